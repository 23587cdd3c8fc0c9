/*
 * Runs as a WorkManager job that downloads one makeup combination bundle, named in the input data,
 * into filesDir/makeup/comb. It tracks progress in a MakeupDao row keyed by file name. Rows
 * already downloaded, local, none or downloading end the job at once; otherwise the row is set to
 * downloading before the fetch. Afterwards the row becomes downloaded with a path, or remote on an
 * empty body or an I/O error.
 */
package com.fenvaro.camera.beauty.fu.data.base.task.makeup

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.data.dao.MakeupDao
import app.json.model.DownloadState
import app.makeup.model.MakeupCombBundle
import com.fenvaro.camera.beauty.fu.data.base.FuRemoteDataService
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class MakeupCombDownloadWorker(
    appContext: Context,
    params: WorkerParameters,
    private val ossDataService: FuRemoteDataService,
    private val cndDataService: FuRemoteDataService,
    private val fuMakeupDataDao: MakeupDao
) : CoroutineWorker(appContext, params) {
    override suspend fun doWork(): Result {
        // With no file name in the input, the job fails before touching the database.
        val fileName = inputData.getString(KEY_MAKEUP_COMB_FILE_NAME) ?: return Result.failure()

        val makeupCombBundle = fuMakeupDataDao.getCombBundleByFileName(fileName)
        when (makeupCombBundle?.state) {
            DownloadState.STATE_DOWNLOADED,
            DownloadState.STATE_LOCAL,
            DownloadState.STATE_NONE -> return Result.success()
            // A row already downloading returns success without fetching, leaving the running
            // download alone. A null row, remote, or any other state falls through to the
            // download.
            DownloadState.STATE_DOWNLOADING -> return Result.success()
            else -> {}
        }

        var dotBundle: MakeupCombBundle? = makeupCombBundle
        if (dotBundle == null) {
            dotBundle = MakeupCombBundle(0, fileName, null, DownloadState.STATE_DOWNLOADING)
            fuMakeupDataDao.upsertCombBundle(dotBundle)
            // The new row is upserted with id 0 and no path, then read back so that later updates
            // use the stored row. If that read returns null, every dotBundle?. update below is
            // skipped.
            dotBundle = fuMakeupDataDao.getCombBundleByFileName(fileName)
        } else {
            dotBundle.state = DownloadState.STATE_DOWNLOADING
            fuMakeupDataDao.upsertCombBundle(dotBundle)
        }

        try {
            // The call is made synchronously on this worker. A null call, response or body all
            // lead to the remote branch.
            val responseBody = cndDataService.downloadMakeupCombBundle(fileName)?.execute()?.body()
            if (responseBody != null) {
                val file = File(applicationContext.filesDir, "makeup/comb")
                // If mkdirs fails, opening the output stream throws FileNotFoundException, which
                // is an IOException and is handled by the catch below.
                if (!file.exists() || !file.isDirectory) {
                    file.mkdirs()
                }
                val fileComb = File(file, fileName)
                // Any existing file with this name is overwritten. use closes both streams even if
                // copyTo throws partway.
                val fos = FileOutputStream(fileComb)
                fos.use { output ->
                    val bis = responseBody.byteStream()
                    bis.use { input ->
                        input.copyTo(output)
                    }
                }
                dotBundle?.filePath = fileComb.absolutePath
                dotBundle?.state = DownloadState.STATE_DOWNLOADED
                dotBundle?.run { fuMakeupDataDao.upsertCombBundle(this) }
            } else {
                dotBundle?.state = DownloadState.STATE_REMOTE
                dotBundle?.run { fuMakeupDataDao.upsertCombBundle(this) }
            }
        } catch (e: IOException) {
            // An I/O error also marks the row remote, so a later run can try again.
            dotBundle?.state = DownloadState.STATE_REMOTE
            dotBundle?.run { fuMakeupDataDao.upsertCombBundle(this) }
            // The row is updated before rethrowing, so the exception leaves doWork only after the
            // state is recorded.
            throw e
        }
        // Success covers both a completed download and the empty-body remote case. Callers must
        // read the row's state to tell them apart.
        return Result.success()
    }

    companion object {
        const val KEY_MAKEUP_COMB_FILE_NAME: String = "key_makeup_comb_file_name"
    }
}
