/*
 * Background download of one sticker bundle through WorkManager. Input data names the sticker id
 * and the category, type and bundle that make up both the remote path and the file under
 * filesDir/StickerStorage.rootDir. The outcome is then written back to the sticker's Room row.
 * Success marks the row downloaded, and final failure resets it. Retries leave the row untouched.
 */
package com.faceunity.fu_ui.database

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.faceunity.fu_ui.database.repository.StickerRepository
import java.io.File

class StickerDownload {
    class StickerDownLoadWork(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {
        override suspend fun doWork(): Result {
            // A missing id becomes -1, which is then looked up as an ordinary id.
            val id = inputData.getInt("sticker_id", -1)

            // These !! calls run before the try, so a missing key throws instead of producing a
            // retry.
            val categoryName = inputData.getString("categoryName")!!
            val bundleType = inputData.getString("bundleType")!!
            val bundleName = inputData.getString("bundleName")!!
            println("StickerDownLoadWork  bundleName:$bundleName")
            return try {
                val path = applicationContext.filesDir

                val rootDir = File(path, StickerStorage.rootDir).canonicalFile
                val stickerDir = File(path, StickerStorage.rootDir + "/" + categoryName + "/" + bundleType)
                val file = File(stickerDir, bundleName)
                // The canonical path must lie under rootDir. For example, a bundleName of
                // "../../x" resolves outside rootDir, so the worker fails without downloading.
                if (!file.canonicalPath.startsWith(rootDir.path + File.separator)) {
                    Result.failure()
                } else {
                    // The call is a blocking execute on the worker's coroutine. A null body, as
                    // from a non-success response, is retried.
                    val responseBody = FuCDNServices.service.downloadSticker("$categoryName/$bundleType/$bundleName").execute().body()
                    if (responseBody != null) {
                        // 处理下载的数据
                        val bodyStream = responseBody.byteStream()

                        if (!stickerDir.exists()) {
                            // 目录不存在，则创建目录
                            stickerDir.mkdirs()
                        }
                        // Both streams are closed by use even if the copy throws, and the catch
                        // below turns that into a retry.
                        file.outputStream().use { outputStream ->
                            bodyStream.use { inputStream ->
                                inputStream.copyTo(outputStream)
                            }
                        }
                        Result.success()
                    } else {
                        Result.retry()
                    }
                }
            } catch (e: Exception) {
                // Any exception, including IO errors while writing the file, becomes a retry.
                Result.retry()
            }.let {
                // runAttemptCount starts at 0, so a retry on the fourth run (count 3) becomes a
                // failure.
                val afterRetry = if (it is Result.Retry && runAttemptCount >= 3) {
                    Result.failure()
                } else
                    it
                when (afterRetry) {
                    is Result.Success -> {
                        val db = StickerRepository.database
                        val bean = db.repository().findSticker(id)
                        // The copy keeps all other columns and changes only downloadState.
                        db.repository().updateSticker(bean.copy().apply {
                            userCount = bean.userCount
                            // 下载完成
                            downloadState = 2
                        })
                        println("StickerDownLoadWork doWork() Result.Success")
                    }
                    is Result.Failure -> {
                        val db = StickerRepository.database
                        val bean = db.repository().findSticker(id)
                        db.repository().updateSticker(bean.copy().apply {
                            userCount = bean.userCount
                            // 未下载
                            downloadState = 0
                        })
                        println("StickerDownLoadWork doWork() Result.Failure")
                    }
                    is Result.Retry -> {
                        // The row is not updated, so the sticker keeps its current state until a
                        // later run finishes.
                        println("StickerDownLoadWork doWork() Result.Retry  runAttemptCount:$runAttemptCount")
                    }
                }
                afterRetry
            }
        }
    }
}
