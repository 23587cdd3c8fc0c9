/*
 * Counts live activities to bracket billing work. The first create launches, on the main
 * dispatcher of AppScope, a BillingManager refresh followed by scheduling the daily worker. The
 * destroy that brings the count back to zero releases BillingManager. Every activity shares one
 * counter, so creates and destroys must pair up.
 */
package fenvaro.iab.lib.vip.utils.startup

import android.app.Activity
import android.app.Application
import android.os.Bundle
import core.AppScope
import fenvaro.iab.lib.vip.utils.worker.KuxunVipWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import vip.BillingManager

object VipStartupLifecycle {

  // 简单计数法统计 Activity 的 onCreate/onDestroy 次数
  private var activeCount: Int = 0

  val callbacks: Application.ActivityLifecycleCallbacks =
    object : Application.ActivityLifecycleCallbacks {

      override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Post-increment compares the old value: going from 0 to 1 starts the refresh, while a
        // later create from 1 to 2 does not.
        if (activeCount++ == 0) { // ← 首个活动页面
          AppScope.get().launch(Dispatchers.Main) {
            BillingManager.get().refresh()
            // 排期每 24 小时执行一次的后台任务
            KuxunVipWorker.schedule(activity)
          }
        }
      }

      override fun onActivityDestroyed(activity: Activity) { // 页面全部销毁时释放
        // Pre-decrement checks the new value, so only the last of, say, two destroys (1 to 0)
        // releases.
        if (--activeCount == 0) {
          BillingManager.get().release()
        }
      }

      // 可以忽略的事件
      override fun onActivityStarted(activity: Activity) = Unit

      override fun onActivityResumed(activity: Activity) = Unit

      override fun onActivityPaused(activity: Activity) = Unit

      override fun onActivityStopped(activity: Activity) = Unit

      override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle
      ) = Unit

    }

}
