/*
 * Downloads one sticker bundle named by the input data and saves it as a file in the app's files
 * directory, under rootDir/category/bundleType/bundleName. It then records the download state on
 * the stored sticker: 2 on success, and 0 on a null body or a final failure. A thrown exception
 * retries once, unless JobCleanup.isOverLimit() is true, and otherwise fails. Missing string
 * inputs throw before the try block, so this worker does not catch them.
 */
package com.faceunity.fu_ui.data.remote

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.fenvaro.camera.beauty.fu.data.base.FuRemoteDataService
import config.FuPaths
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerBean
import app.camera.settings.JobCleanup
import app.camera.settings.StickerRepository
import java.io.File
import java.io.FileOutputStream

class StickerDownloadWorker(
    appContext: Context,
    params: WorkerParameters,
    private val repository: StickerRepository,
    private val cndDataService: FuRemoteDataService
) : CoroutineWorker(appContext, params) {

    companion object {
        private val TAG = StickerDownloadWorker::class.java.simpleName
    }

    override suspend fun doWork(): Result {

        val index = inputData.getInt("sticker_id", -1)
        val categoryName = inputData.getString("categoryName")!!
        val bundleType = inputData.getString("bundleType")!!
        val bundleName = inputData.getString("bundleName")!!
        return try {
            // The remote path joins the three inputs with '/'. For example, category a, type b and
            // name c give a/b/c.
            val call = cndDataService.downloadSticker("${categoryName}/${bundleType}/${bundleName}")
            val response = call.execute()
            val responseBody = response.body()
            if (responseBody == null) {
                updateStickerState(index, 0)
                Log.d(TAG, "doWork() Result.Failure")
                Result.failure()
            } else {
                val bundleDir = getBundleDir(categoryName, bundleType)
                val inputStream = responseBody.byteStream()
                val file = File(bundleDir, bundleName)
                // use closes both streams even if copying throws, and that exception goes to the
                // retry branch. FileOutputStream replaces any existing file with the same name.
                FileOutputStream(file).use { outputStream ->
                    inputStream.use {
                        it.copyTo(outputStream)
                    }
                }
                updateStickerState(index, 2)
                Log.i(TAG, "doWork() Result.Success")
                Result.success()
            }
        } catch (e: Exception) {
            // runAttemptCount is 0 on the first run, so there is at most one retry. The second
            // failure marks the sticker with state 0.
            if (runAttemptCount < 1 && !JobCleanup.isOverLimit()) {
                Log.d(TAG, "doWork() Result.Retry  runAttemptCount:$runAttemptCount")
                Result.retry()
            } else {
                updateStickerState(index, 0)
                Log.d(TAG, "doWork() Result.Failure")
                Result.failure()
            }
        }
    }

    fun getBundleDir(categoryName: String, bundleType: String): File {
        // The directory is created when it is missing, and the bundle file is placed in it under
        // bundleName.
        val mDirFile = File(applicationContext.filesDir, FuPaths.rootDir() + "/${categoryName}/$bundleType")
        if (!mDirFile.exists()) {
            mDirFile.mkdirs()
        }
        return mDirFile
    }

    suspend fun updateStickerState(stickerId: Int, downloadState: Int) {
        // Loads the stored sticker, changes its state and writes the whole bean back through
        // updateStickerCount.
        val stickerBean: StickerBean = repository.getStickerType(stickerId)
        stickerBean.downloadStatus = downloadState
        // Only state 2 also clears the new-or-updated mark. Other states leave it unchanged.
        if (downloadState == 2) {
            stickerBean.isNewOrUpdate = false
        }
        repository.updateStickerCount(stickerBean)
    }
}
