/*
 * Background job that refreshes BillingManager and reports success. schedule enqueues it as a
 * unique periodic request named KuxunVipWorker, every 24 hours with a 24-hour flex window. The
 * first run waits 24 hours and runs only with a connected network. VipStartupLifecycle calls
 * schedule on each first activity creation, and the unique name with UPDATE keeps one request
 * instead of stacking copies.
 */
package fenvaro.iab.lib.vip.utils.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit
import vip.BillingManager

class KuxunVipWorker(
  context: Context,
  params: WorkerParameters,
) : CoroutineWorker(context, params) {

  override suspend fun doWork(): Result {
    BillingManager.get().refresh()
    // Success is returned whenever refresh returns normally, so a completed run is never marked
    // for retry.
    return Result.success()
  }

  companion object {

    /**
     * 配置每 24 小时执行一次的定时任务
     * @param context 上下文
     */
    fun schedule(context: Context) {
      // 1. 定义约束条件
      val constraints = Constraints.Builder()
        // 仅在有网络连接时运行
        .setRequiredNetworkType(NetworkType.CONNECTED)
        // 可根据需要添加其他约束，如 setRequiresBatteryNotLow(true)
        .build()

      // 2. 创建定时任务
      val periodicWorkRequest =
        PeriodicWorkRequestBuilder<KuxunVipWorker>(24, TimeUnit.HOURS, 24, TimeUnit.HOURS)
          // 初始延迟
          .setInitialDelay(24, TimeUnit.HOURS)
          // 仅在有网络连接时运行
          .setConstraints(constraints)
          .build()

      // 3. 使用 WorkManager 入队任务
      // enqueueUniquePeriodicWork的执行流程：
      // 1. 检查是否存在同名任务。
      // 2. 若无匹配任务：立即入队新任务并持久化到数据库。
      // 3. 若存在匹配任务：根据策略（KEEP/REPLACE/UPDATE）决定操作。
      WorkManager.getInstance(context)
        .enqueueUniquePeriodicWork(
          "KuxunVipWorker",
          ExistingPeriodicWorkPolicy.UPDATE, // 使用 UPDATE，防止重复排期
          periodicWorkRequest
        )
    }
  }

}
