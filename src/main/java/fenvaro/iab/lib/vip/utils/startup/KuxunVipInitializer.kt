/*
 * Startup initializer that sets up VipStatusManager and then BillingManager, in that order. When
 * the context is an Application, it also registers the callbacks that tie billing refresh and
 * release to the count of live activities.
 */
package fenvaro.iab.lib.vip.utils.startup

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import vip.BillingManager
import vip.VipStatusManager

/**
 * 订阅模块初始化类，负责在App启动时初始化订阅模块的运行环境，
 * 并在 Application 上注册 Activity 生命周期回调。
 */
internal class KuxunVipInitializer : Initializer<Unit> {

  override fun dependencies(): List<Class<out Initializer<*>>> {
    // No other initializer has to run before this one.
    return emptyList()
  }

  fun initialize(context: Context) {

    VipStatusManager.initialize(context)
    BillingManager.initialize(context)

    // 仅当 context 为 Application 时注册 Activity 生命周期回调
    when (context) {
      is Application -> context
      else -> null
    }?.run {
      registerActivityLifecycleCallbacks(VipStartupLifecycle.callbacks)
    }

  }

  override fun create(context: Context) = initialize(context)

}
