/*
 * Background WorkManager job that downloads a JSON config file and hands it to a subclass-supplied
 * parser when its version is new. doWork reads the URLs and type from input data, tries the CDN
 * URL and then the direct URL, and compares the JSON's versionCode with the one saved in
 * SharedPreferences under the type name. enqueueConfigWork builds that input data and schedules
 * the worker as unique work, keyed by the direct path, that waits for a network connection.
 */
package com.fenvaro.lib.photos.download.remote

import android.content.Context
import android.content.SharedPreferences

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import parser.ConfigParser as ConfigUpdateHandler

import okhttp3.Request.Builder as RequestBuilder

import java.util.LinkedHashMap
import java.util.LinkedHashSet

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody

import storage.DownLoadSettings


abstract class DownLoadConfigFileWorker(context: Context, parameters: WorkerParameters) :
    Worker(context, parameters) {


    /**
     * The handler's parseConfig result decides whether the new versionCode is saved, so a failed
     * parse is tried again on the next run.
     */
    abstract fun getUpdateHandler(): ConfigUpdateHandler

    final override fun doWork(): ListenableWorker.Result {
        val data = inputData
        val downloadPath: String? = data.getString(KEY_DOWNLOAD_PATH)
        val downloadPathCdn: String? = data.getString(KEY_DOWNLOAD_PATH_CDN)
        val downloadType: String? = data.getString(KEY_DOWNLOAD_TYPE)
        val factory = OkHttpClient.Builder().build()
        // Without a download type nothing is fetched, yet the work still reports success.
        if (downloadType != null) {
            // Try the CDN path first, then the direct path; stop after the first request that completes.
            var index: Int = 0
            // Index 0 tries the CDN URL and index 1 the direct URL; a null URL leaves request null
            // and that slot is skipped. For example, with no CDN path the first pass does nothing
            // and the second uses downloadPath.
            while (index <= 1) {
                var request: Request? = null
                if (index == 0 && downloadPathCdn != null) {
                    val builder = RequestBuilder()
                    builder.url(downloadPathCdn)
                    request = builder.build()
                } else if (index > 0 && downloadPath != null) {
                    val builder = RequestBuilder()
                    builder.url(downloadPath)
                    request = builder.build()
                }
                index++
                if (request != null) {
                    try {
                        // execute blocks, which doWork allows because it runs off the main thread;
                        // a network or JSON error jumps to the catch and the loop moves on to the
                        // next URL.
                        val body: ResponseBody? = factory.newCall(request).execute().body
                        if (body != null) {
                            val context: Context = applicationContext
                            DownLoadSettings.init(context)
                            val spfData =
                                context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
                            val spfVersionCodeKey: String = downloadType + "versionCode"
                            // The default "0" means a type that has never been saved compares
                            // against "0".
                            val spfVersionCode: String? = spfData.getString(spfVersionCodeKey, "0")
                            val jsonData: JSONObject = JSON.parseObject(body.string())
                            val versionCode = jsonData.getString("versionCode")
                            var needUpdate = true
                            val sqlVersionCode = jsonData.getIntValue("sqlLiteVersionCode")
                            // A config for a newer database is skipped while this build's version
                            // is at or below noUpdateSqlLiteVersionCode.
                            if (sqlVersionCode > DownLoadSettings.sqlVersionCode) {
                                // Example: the config needs database version 5, this build has 3,
                                // and noUpdateSqlLiteVersionCode is 3; since 3 <= 3 the update is
                                // held back. With a local version of 4 it proceeds.
                                if (DownLoadSettings.sqlVersionCode <= jsonData.getIntValue("noUpdateSqlLiteVersionCode")) {
                                    needUpdate = false
                                }
                            }
                            val editor: SharedPreferences.Editor = spfData.edit()
                            // The flag written is the inverse of needUpdate, so it is true exactly
                            // when the config was held back for database version.
                            editor.putBoolean("needUpdate", !needUpdate).apply()
                            // A versionCode equal to the saved one is skipped, so an unchanged
                            // config is not parsed twice.
                            if (needUpdate && versionCode != spfVersionCode) {
                                if (getUpdateHandler().parseConfig(jsonData, context)) {
                                    editor.putString(spfVersionCodeKey, versionCode).apply()
                                }
                            }
                        }
                        // Any request that completes without throwing ends the loop, even with a
                        // null body or no update, so the direct URL is only tried after the CDN
                        // attempt throws.
                        break
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        // Success is returned even when both attempts failed, so WorkManager never retries this
        // work.
        return ListenableWorker.Result.success()
    }

    companion object {
        @JvmStatic
        fun enqueueConfigWork(
            context: Context, downloadPath: String, downloadPathCdn: String?,
            downloadType: String?, workerClass: Class<*>
        ) {
            val applicationContext: Context = context.applicationContext
            val contentUriTriggers = LinkedHashSet<Constraints.ContentUriTrigger>()
            // Only a connected network is required; the other flags are off, -1 leaves both
            // trigger delays unset, and there are no content URI triggers.
            val constraints: Constraints = Constraints(
                NetworkType.CONNECTED,
                false, false, false, false, -1L, -1L, contentUriTriggers.toSet()
            )
            val values = LinkedHashMap<String, Any?>()
            values[KEY_DOWNLOAD_PATH] = downloadPath
            values[KEY_DOWNLOAD_PATH_CDN] = downloadPathCdn
            values[KEY_DOWNLOAD_TYPE] = downloadType
            val inputData: Data = Data(values)
            Data.toByteArrayInternal(inputData)
            @Suppress("UNCHECKED_CAST")
            val builder: WorkRequest.Builder<*, *> =
                OneTimeWorkRequest.Builder(workerClass as Class<out ListenableWorker>)
            builder.setConstraints(constraints)
            builder.setInputData(inputData)
            val request: OneTimeWorkRequest = builder.build() as OneTimeWorkRequest
            val manager: WorkManager = WorkManagerImpl.getInstance(applicationContext)
            // With KEEP, while work named after the same downloadPath is still pending or running,
            // the new request is dropped.
            manager.enqueueUniqueWork(downloadPath, ExistingWorkPolicy.KEEP, request)
        }

        private const val KEY_DOWNLOAD_PATH = "downloadPath"
        private const val KEY_DOWNLOAD_PATH_CDN = "downloadPathCdn"
        private const val KEY_DOWNLOAD_TYPE = "downloadType"
    }
}
