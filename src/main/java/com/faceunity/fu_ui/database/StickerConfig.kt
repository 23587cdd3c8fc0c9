/*
 * Keeps a local sticker database in step with a remotely hosted sticker configuration and with
 * locally recorded usage events, using two WorkManager coroutine workers. ConfigFileAnalysisWork
 * loads the config and string list from FuCDNServices, falling back to FuOSSServices. When the
 * header version check fails or the language-changed flag is set, it diffs categories and then
 * stickers against the stored rows and applies deletes, inserts and updates through
 * StickerRepository. Each successful run also enqueues the unique periodic
 * RemoteUseCountAnalysisWork, which reads events through EventQuery and writes each event's value
 * into the matching sticker's userCount.
 */
package com.faceunity.fu_ui.database

import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.fenvaro.promotion.statistics.po.QueryEvent
import com.faceunity.fu_ui.database.dbBean.StickerBean
import com.faceunity.fu_ui.database.dbBean.StickerCategoryBean
import com.faceunity.fu_ui.database.jsonBean.JsonGroup
import com.faceunity.fu_ui.database.repository.StickerRepository
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import listdiff.ListDiffer
import prefs.Prefs
import statistics.EventQuery

object StickerConfig {

    class RemoteUseCountAnalysisWork(
        appContext: Context,
        params: WorkerParameters,
    ) : CoroutineWorker(appContext, params) {

        override suspend fun doWork(): Result {
            var workState: Result
            try {
                val eventList = EventQuery.queryEvent(applicationContext)
                val logs = arrayListOf<Pair<Int, Int>>()
                // Sorting ascending by value means that when two events name the same sticker id,
                // the pair with the larger value comes later in logs, and both copies reach
                // updateStickers in that order.
                eventList.sortedWith(compareBy<QueryEvent> { it.value })
                    .forEach {
                        // The sticker id is the third colon-separated segment of the event name,
                        // so "a:b:42" gives 42. A name with fewer than three segments or a
                        // non-numeric segment throws, and the catch below turns that into a retry.
                        val stickerId = it.eventName.split(":")[2].toInt()
                        println("dbTest RemoteUseCountAnalysisWork stickerId:$stickerId  it.value:${it.value}")
                        logs.add(Pair(stickerId, it.value))
                    }
                updateUserCounts(logs)
                workState = Result.success()
            } catch (e: Exception) {
                // Any exception, including one from the repository calls, asks WorkManager to run
                // the work again.
                workState = Result.retry()
            }
            if (workState is Result.Retry) {
                // runAttemptCount is 0 on the first run, so runs with counts 0, 1 and 2 may retry,
                // and from count 3 on a retry becomes a failure.
                if (runAttemptCount >= 3) {
                    workState = Result.failure()
                }
            }
            val isFailed = workState is Result.Failure
            println("dbTest RemoteUseCountAnalysisWork result:$workState")
            return workState
        }

        /**
         * Turns the (stickerId, value) pairs into updated sticker rows by looking each id up in
         * the full stored sticker list.
         */
        suspend fun updateUserCounts(logs: ArrayList<Pair<Int, Int>>) {
            val stickerAllList = StickerRepository.getInstance().getStickers()
            val updateStickerList = mutableListOf<StickerBean>()
            logs.forEach { pair ->
                val newStickerBean = stickerAllList.find { stickerBean ->
                    stickerBean.stickerId == pair.first
                }?.copy()?.apply {
                    // The event value replaces the stored use count; it is not added to it.
                    userCount = pair.second
                }
                // Ids with no stored sticker are skipped, so only known stickers are written back.
                if (newStickerBean != null) {
                    updateStickerList.add(newStickerBean)
                }
            }

            Log.e("dbTest", "syncDb  updateStickerList.size: ${updateStickerList.size}")
            StickerRepository.getInstance().updateStickers(updateStickerList)
        }

    }

    class ConfigFileAnalysisWork(
        val appContext: Context,
        params: WorkerParameters,
    ) : CoroutineWorker(appContext, params) {

        // 每12小时启动一次
        fun enqueueRemoteUseCountWork(context: Context) {
            // The periodic use-count work runs only while a network connection is available.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val request = PeriodicWorkRequestBuilder<RemoteUseCountAnalysisWork>(12, TimeUnit.HOURS)
                .addTag("remoteUseCountAnalysis")
                .setConstraints(constraints)
                .build()
            // With KEEP, an existing unique work named "remoteUseCountAnalysis" stays as it is and
            // this request is dropped, so calling this after every config sync does not restart
            // the 12-hour schedule.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork("remoteUseCountAnalysis", ExistingPeriodicWorkPolicy.KEEP, request)
        }

        override suspend fun doWork(): Result {
            var workState: Result
            try {
                var stickerJsonGroup: JsonGroup
                var stickerStringList: List<String>
                try {
                    // If either CDN call throws, both values are loaded again from FuOSSServices.
                    // An exception there goes to the outer catch and becomes a retry.
                    stickerJsonGroup = FuCDNServices.loadStickerConfig()
                    stickerStringList = FuCDNServices.loadStickerString()
                    println("dbTest  FuCDNServices  stickerJsonGroup = ${stickerJsonGroup.header}  stickerJsonGroup.stickerCategories.size = ${stickerJsonGroup.stickerCategories.size}  stickerJsonGroup.stickers.size = ${stickerJsonGroup.stickers.size}  stickerStringList.size = ${stickerStringList.size}")
                } catch (e: Exception) {
                    stickerJsonGroup = FuOSSServices.loadStickerConfig()
                    stickerStringList = FuOSSServices.loadStickerString()
                    println("dbTest  FuOSSServices  stickerJsonGroup = ${stickerJsonGroup.header}  stickerJsonGroup.stickerCategories.size = ${stickerJsonGroup.stickerCategories.size}  stickerJsonGroup.stickers.size = ${stickerJsonGroup.stickers.size}  stickerStringList.size = ${stickerStringList.size}")
                }

                val languageCode = Prefs.getStore().getString("key_language_tag", "") as String
                val languageChangeKey = Prefs.getStore().getBoolean("key_is_language_changed", false) as Boolean
                // Only the first header entry is checked. An empty header list throws, which leads
                // to a retry.
                val jsonHead = stickerJsonGroup.header[0]
                println("dbTest  jsonHead.versionSame() = ${jsonHead.versionSame()}  languageCode=${languageCode}  isLanguageChanged=${languageChangeKey}")
                if (!jsonHead.versionSame()) {
                    // 如果版本发生变化则更新全部数据，否则仅其他语言变化时数据
                    syncStickerDatabase(stickerJsonGroup.changeLanguageCode(stickerStringList, languageCode))
                    // The version is saved only after syncStickerDatabase returns, so a sync that
                    // throws leaves the previous version stored.
                    Prefs.put(jsonHead.version, "key_sticker_config_version")
                } else if (languageChangeKey) {
                    syncStickerDatabase(stickerJsonGroup.changeLanguageCode(stickerStringList, languageCode))
                    // The flag is cleared only after a successful sync, so a failed language sync
                    // stays pending for the next attempt.
                    Prefs.put(false, "key_is_language_changed")
                }

                println("dbTest  insertStickerList finish")

                // 远程分析已下载贴纸的使用次数
                enqueueRemoteUseCountWork(appContext)
                workState = Result.success()
            } catch (e: Exception) {
                println("dbTest  Exception  e = ${e.localizedMessage}")
                workState = Result.retry()
            }
            if (workState is Result.Retry) {
                if (runAttemptCount >= 3) {
                    workState = Result.failure()
                }
            }
            val isFailed = workState is Result.Failure
            println("dbTest doWork() result:$workState")
            return workState
        }

        /**
         * Applies a config to the database, categories first and then stickers. Each set is
         * matched against stored rows by id: config-only entries are inserted, stored-only rows
         * are deleted, and entries found in both are updated.
         */
        suspend fun syncStickerDatabase(jsonGroup: JsonGroup) {
            val categoryAll = jsonGroup.stickerCategories
            val oltCategoryList = StickerRepository.getInstance().categoryDao().getStickerCategories()

            val insertCategoryList = mutableListOf<StickerCategoryBean>()
            val keepCategoryList = mutableListOf<StickerCategoryBean>()
            val deleteCategoryList = mutableListOf<StickerCategoryBean>()
            // Matches stored categories to the config by id and sorts them into insert, keep and delete lists
            ListDiffer(oltCategoryList, categoryAll) { dbCategory, jsonCategory ->
                dbCategory.categoryId == jsonCategory.categoryId
            }.calculate().dispatch { dbCategory, jsonCategory ->
                when {
                    // A null stored side means the id exists only in the config. For example,
                    // stored ids {1, 2} and config ids {2, 3} give insert 3, delete 1 and keep 2.
                    dbCategory == null -> insertCategoryList.add(jsonCategory!!.toDbBean())
                    jsonCategory == null -> deleteCategoryList.add(dbCategory)
                    else -> keepCategoryList.add(jsonCategory.toDbBean())
                }
            }
            println(
                "dbTest deleteCategoryList.size = ${deleteCategoryList.size}"
                        + "  deleteCategoryList=$deleteCategoryList"
                        + "  insertCategoryList.size = ${insertCategoryList.size}"
                        + "  insertCategoryList=$insertCategoryList"
                        + "  keepCategoryList.size = ${keepCategoryList.size}"
                        + "  keepCategoryList=$keepCategoryList"
            )

            // Deletes run before inserts and updates, so removed categories are gone before the
            // new and kept rows are written.
            StickerRepository.getInstance().categoryDao().deleteCategories(deleteCategoryList)
            StickerRepository.getInstance().categoryDao().insertCategories(insertCategoryList)
            // Kept categories are rebuilt wholly from the config with toDbBean, so the config's
            // values replace the stored values.
            StickerRepository.getInstance().categoryDao().updateCategories(keepCategoryList)

            val stickerAll = jsonGroup.stickers
            // Stickers are read through the repository rather than a DAO, matching the repository
            // calls used to write them below.
            val oltStickerList = StickerRepository.getInstance().getStickers()

            val insertStickerList = mutableListOf<StickerBean>()
            val keepStickerList = mutableListOf<StickerBean>()
            val deleteStickerList = mutableListOf<StickerBean>()
            // Matches stored stickers to the config by id and sorts them into insert, keep and delete lists
            ListDiffer(oltStickerList, stickerAll) { dbSticker, jsonSticker ->
                dbSticker.stickerId == jsonSticker.stickerId
            }.calculate().dispatch { dbSticker, jsonSticker ->
                when {
                    dbSticker == null -> insertStickerList.add(jsonSticker!!.toDbBean())
                    jsonSticker == null -> deleteStickerList.add(dbSticker)
                    // A kept sticker takes the config's fields but keeps its stored download state
                    // and use count.
                    else -> keepStickerList.add(jsonSticker.toDbBean().apply {
                        downloadState = dbSticker.downloadState
                        userCount = dbSticker.userCount
                    })
                }
            }
            println(
                "dbTest deleteStickerList.size = ${deleteStickerList.size}"
                        + "  deleteStickerList=$deleteStickerList"
                        + "  insertStickerList.size = ${insertStickerList.size}"
                        + "  insertStickerList=$insertStickerList"
                        + "  keepStickerList.size = ${keepStickerList.size}"
                        + "  keepStickerList=$keepStickerList"
            )

            // The same order as for categories is used here: delete, then insert, then update.
            // Inserted stickers start from the config's values alone.
            StickerRepository.getInstance().deleteStickers(deleteStickerList)
            StickerRepository.getInstance().insertStickers(insertStickerList)
            StickerRepository.getInstance().updateStickers(keepStickerList)
        }

    }

}
