/*
 * Runs as a WorkManager coroutine worker that turns "sticker" events from EventQuery, queried with
 * the fixed argument 7, into stored use counts. It sorts the events by value, largest first, and
 * reads a sticker id out of each event name. Each value is written as userCount onto a copy of the
 * matching stored sticker, and the copies are saved through the repository. Any exception,
 * including a malformed event name, retries for the first three attempts and then fails.
 */
package com.faceunity.fu_ui.data.remote

import analytics.EventQuery
import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerBean
import app.camera.settings.StickerRepository

class RemoteUseCountAnalysisWork(
    appContext: Context,
    params: WorkerParameters,
    private val repository: StickerRepository
) : CoroutineWorker(appContext, params) {
    override suspend fun doWork(): Result {
        return try {
            val statisticsBlock = EventQuery.queryEvent(
                applicationContext,
                "sticker",
                7
            )
            val sortedList = statisticsBlock.sortedWith(UseCountComparator())
            val stickerUseCountList = sortedList.map {
                // The sticker id is the third ':'-separated part of the event name
                val id = it.eventName.split(":")[2].toInt()
                id to it.value
            }
            updateStickerUseCounts(stickerUseCountList)
            Result.success()
        } catch (e: Exception) {
            // runAttemptCount starts at 0, so attempts 0, 1 and 2 retry, and the fourth failure
            // returns failure.
            if (runAttemptCount < 3) {
                Result.retry()
            } else {
                Result.failure()
            }
        }
    }

    private suspend fun updateStickerUseCounts(stickerUseCountList: List<Pair<Int, Number>>) {
        val stickerMap = repository.loadStickers().associateBy { it.stickerId }
        val updateStickerList = arrayListOf<StickerBean>()
        for (pair in stickerUseCountList) {
            // Setting the count on a copy leaves the bean from loadStickers unchanged. An id with
            // no stored sticker gives null and is skipped.
            val stickerBean = stickerMap[pair.first]?.copy()?.also {
                it.userCount = pair.second.toInt()
            }
            stickerBean?.let {
                updateStickerList.add(it)
            }
        }
        Log.e("dbTest", "syncDb  updateStickerList.size: ${updateStickerList.size}")
        repository.updateStickersDownloadState(updateStickerList, true)
    }

}

/** The stored row with all its columns. */
private fun StickerBean.copy(): StickerBean = StickerBean(stickerId, categoryName, bundleType, bundleName, iconPath, isPro, innerOrder).also {
    // These fields are not constructor parameters, so they are set afterwards. Leaving one out
    // would drop its stored value when the copy is saved.
    it.description = description
    it.userCount = userCount
    it.downloadStatus = downloadStatus
    it.isNewOrUpdate = isNewOrUpdate
}
