/*
 * Context extension functions that report this install's user record to a statistics service at
 * most once per calendar day. reportUser takes the first stored User or creates one with a random
 * UUID. It skips the upload if the last one happened earlier the same day; otherwise it posts form
 * fields synchronously and stores the upload time only on a 200 response code. The other helpers
 * read the version name, and read the app name and enabled flag from the Application when it
 * implements StatisticsAppConfig.
 */
@file:JvmName("StatisticsUtilsKt")

package app.statistics2

import statistics.StatisticsAppConfig
import app.statistics.StatisticsApi
import errors.ConfigException
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import com.fenvaro.promotion.statistics.db.StatisticsDatabase
import com.fenvaro.promotion.statistics.po.User
import java.util.Calendar
import java.util.UUID

/**
 * execute() runs the request on the calling thread, so this blocks and must not run on the main
 * thread. Returns true when the record was uploaded now or already today; returns false for an
 * empty app, a failed request, a non-200 code or any exception.
 */
fun Context.reportUser(statisticsDatabase: StatisticsDatabase, app: String?): Boolean {
    var item_user = statisticsDatabase.userDao().getUsers()
    val isNew = item_user.isEmpty()
    var currentUser = if (isNew) {
        val userid = UUID.randomUUID().toString()
        User(userid)
    } else {
        item_user[0]
    }
    // This check comes after the user is built, so an empty app name returns false without storing
    // anything.
    if (app.isNullOrEmpty())
        return false
    currentUser.appName = app
    currentUser.appVer = this.getVersionName()
    if (!isNew) {
        // Computes the first local midnight after the last upload. An upload at 23:50 gives 00:00
        // the next day, so a call ten minutes later uploads again.
        var calendar = Calendar.getInstance()
        calendar.timeInMillis = currentUser.uploadTime
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val tomorrow = calendar.timeInMillis
        if (System.currentTimeMillis() < tomorrow) {
            return true
        }
    }
    try {
        val head = hashMapOf(
            Pair("Content-Type", "application/x-www-form-urlencoded"),
            Pair("Accept", "application/json")
        )
        val body = hashMapOf(
            Pair("uu", currentUser.id),
            Pair("aa", if (isNew) "1" else "0"),
            Pair("ii", currentUser.appName),
            Pair("app_ver", currentUser.appVer),
            Pair("rr", System.currentTimeMillis().toString())
        )
        val result = StatisticsApi.getService(applicationContext)
            .statisticsUser(head, body)
            .execute()
        if (result.isSuccessful) {
            val userResult = result.body()
            userResult?.let {
                if (it.head.code == 200) {
                    // A new user is inserted only after a successful report, so if the first
                    // report fails, the next call generates a new UUID.
                    if (isNew) {
                        currentUser.uploadTime = System.currentTimeMillis()
                        statisticsDatabase.userDao().insertUser(currentUser)
                    } else {
                        statisticsDatabase.userDao()
                            .updateUploadTime(currentUser.id, System.currentTimeMillis())
                    }
                    return true
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return false
}

/**
 * Falls back to "1.0.0" when the package lookup fails.
 */
fun Context.getVersionName(): String {
    return try {
        val packageInfo = this.packageManager.getPackageInfo(this.packageName, 0)
        packageInfo.versionName
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        "1.0.0"
    }
}

/**
 * Throws ConfigException when the Application does not implement StatisticsAppConfig or returns an
 * empty name. Returns null only when applicationContext is not an Application.
 */
fun Context.getAppName(): String? {
    val application = this.getApplication()
    if (application != null) {
        if (application is StatisticsAppConfig) {
            if (TextUtils.isEmpty(application.statisticsAppName())) {
                throw ConfigException()
            }
            return application.statisticsAppName()
        } else
            throw ConfigException()
    }
    return null
}

fun Context.getApplication(): Application? =
    this.applicationContext as? Application

/**
 * Returns false both when there is no Application and when it does not implement
 * StatisticsAppConfig.
 */
fun Context.isStatisticsEnabled(): Boolean {
    val application = this.getApplication()
    if (application != null) {
        if (application is StatisticsAppConfig)
            return application.statisticsEnabled()
    }
    return false
}
