/*
 * Stores app-lock and note-encryption settings in a private SharedPreferences file and enforces
 * the lock for the whole process. init must run before anything else, because every property and
 * method reads the lateinit application and preferences fields. A process observer sets locked
 * when the app goes to background. When the app returns to foreground, the observer shows
 * AppLockActivity over the last started activity if the lock is active and that activity is not
 * excluded. An activity lifecycle callback, kept registered only while the lock is active, records
 * that activity and sets or clears FLAG_SECURE. Email captcha send and verify calls go through a
 * network service, and both turn any exception into a null or false result.
 */
package app.lock

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.WindowManager
import androidx.core.content.edit
import fingerprint.FingerprintHelper
import app.captcha.EmailServiceProvider
import com.fenvaro.notes.encryption.model.Password
import com.fenvaro.notes.encryption.ui.activity.AppLockActivity
import resources2.FileOperationHelper
import foreground.ProcessObserver
import observer.ProcessStateListener
import java.lang.ref.WeakReference
import okhttp3.ResponseBody
import retrofit2.Response

object AppLockManager {

    private const val SP_NAME = "sp_notes_encryption"
    private const val KEY_PASSWORD = "password"
    private const val KEY_PASSWORD_TYPE = "password_type"
    private const val KEY_PASSWORD_CACHE = "password_cache"
    private const val KEY_BIND_EMAIL = "bind_email"
    private const val KEY_ENABLE_APP_LOCK = "enable_app_lock"
    private const val KEY_ENABLE_FINGERPRINT_UNLOCK = "enable_fingerprint_unlock"
    private const val KEY_ENABLE_PATTERN_UNLOCK = "enable_pattern_unlock"
    private const val KEY_ENABLE_PIN_UNLOCK = "enable_pin_unlock"
    private const val KEY_ENABLE_NOTE_ENCRYPTION = "enable_note_encryption"

    private lateinit var application: Application
    private lateinit var sharedPreferences: SharedPreferences

    /**
     * Last activity passed to onActivityStarted, held weakly so a finished activity can still be
     * collected. It is only updated while LifecycleCallbacks is registered, so it can be null or
     * out of date when the lock is off.
     */
    private var activityRef: WeakReference<Activity>? = null
    /**
     * Set to true on going to background and reset on the next foreground change, so the lock
     * screen is started at most once per return.
     */
    private var locked = false

    /**
     * Each setter writes through with edit, which applies asynchronously. Assigning null makes the
     * getter return null.
     */
    var password: String?
        get() = sharedPreferences.getString(KEY_PASSWORD, null)
        set(value) {
            sharedPreferences.edit { putString(KEY_PASSWORD, value) }
        }

    var passwordType: String?
        get() = sharedPreferences.getString(KEY_PASSWORD_TYPE, null)
        set(value) {
            sharedPreferences.edit { putString(KEY_PASSWORD_TYPE, value) }
        }

    var passwordCache: String?
        get() = sharedPreferences.getString(KEY_PASSWORD_CACHE, null)
        set(value) {
            sharedPreferences.edit { putString(KEY_PASSWORD_CACHE, value) }
        }

    var bindEmail: String?
        get() = sharedPreferences.getString(KEY_BIND_EMAIL, null)
        set(value) {
            sharedPreferences.edit { putString(KEY_BIND_EMAIL, value) }
        }

    val isAppLockEnabled: Boolean
        get() = sharedPreferences.getBoolean(KEY_ENABLE_APP_LOCK, false)

    /**
     * Fingerprint counts only when both the stored flag and device availability hold. A change in
     * hardware availability can therefore change isLockRequired without any preference write.
     */
    val isFingerprintUnlockEnabled: Boolean
        get() =
            sharedPreferences.getBoolean(KEY_ENABLE_FINGERPRINT_UNLOCK, false) &&
                    FingerprintHelper.isFingerprintAvailable(application)

    val isPatternUnlockEnabled: Boolean
        get() = sharedPreferences.getBoolean(KEY_ENABLE_PATTERN_UNLOCK, false)

    val isPinUnlockEnabled: Boolean
        get() = sharedPreferences.getBoolean(KEY_ENABLE_PIN_UNLOCK, false)

    val isNoteEncryptionEnabled: Boolean
        get() = sharedPreferences.getBoolean(KEY_ENABLE_NOTE_ENCRYPTION, false)

    val isLockRequired: Boolean
        get() = isFingerprintUnlockEnabled || isPatternUnlockEnabled || isPinUnlockEnabled

    /**
     * Requires the master switch plus at least one method. For example, PIN on with the master
     * switch off gives false, so no lock screen and no FLAG_SECURE.
     */
    val isAppLockActive: Boolean
        get() = isLockRequired && isAppLockEnabled

    /**
     * valueOf throws IllegalArgumentException if the stored name matches no Password constant. A
     * null type gives null.
     */
    val passwordEnum: Password?
        get() = passwordType?.let { Password.valueOf(it) }

    fun init(application: Application) {
        this.application = application
        sharedPreferences = application.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

        registerLifecycleCallbacks(application)
    }

    /**
     * Registration at the end follows the settings as they are at call time.
     */
    private fun registerLifecycleCallbacks(application: Application) {
        ProcessObserver.Builder()
            .setDebug(false)
            .setListener(object : ProcessStateListener {
                override fun onAppForegroundChanged(
                    isForeground: Boolean,
                    processName: String,
                    isFirstLaunch: Boolean
                ) {
                    if (isForeground) {
                        // 进入前台
                        if (locked) {
                            // 处于锁定状态，那么锁定应用
                            locked = false
                            // Nothing happens if no activity was recorded or it has been
                            // collected.
                            activityRef?.get()?.apply {
                                if (isAppLockActive) {
                                    if (!FileOperationHelper.isExcludedActivity(this)) {
                                        AppLockActivity.start(this)
                                    }
                                }
                            }
                        }
                    } else {
                        // 进入后台
                        locked = true
                    }
                }
            })
            .setApplication(application)
            .build()

        // 注册 Activity 生命周期监听
        if (isAppLockActive) {
            application.registerActivityLifecycleCallbacks(LifecycleCallbacks)
        } else {
            application.unregisterActivityLifecycleCallbacks(LifecycleCallbacks)
        }
    }

    /**
     * Only the enum name is stored, not any secret value.
     */
    fun savePassword(password: Password) {
        passwordType = password.name
    }

    /**
     * Reruns registerLifecycleCallbacks so the activity callback registration follows the new
     * switch state.
     */
    fun setAppLockEnabled(enabled: Boolean) {
        sharedPreferences.edit { putBoolean(KEY_ENABLE_APP_LOCK, enabled) }
        registerLifecycleCallbacks(application)
    }

    fun setFingerprintUnlockEnabled(enabled: Boolean) {
        sharedPreferences.edit { putBoolean(KEY_ENABLE_FINGERPRINT_UNLOCK, enabled) }
        updateActivityCallbacks()
    }

    fun setPatternUnlockEnabled(enabled: Boolean) {
        sharedPreferences.edit { putBoolean(KEY_ENABLE_PATTERN_UNLOCK, enabled) }
        updateActivityCallbacks()
    }

    fun setPinUnlockEnabled(enabled: Boolean) {
        sharedPreferences.edit { putBoolean(KEY_ENABLE_PIN_UNLOCK, enabled) }
        updateActivityCallbacks()
    }

    /**
     * Unregistering first means repeated toggles leave at most one registration from this path.
     * Re-registration happens only when the lock is active.
     */
    private fun updateActivityCallbacks() {
        application.unregisterActivityLifecycleCallbacks(LifecycleCallbacks)
        if (isAppLockActive) {
            application.registerActivityLifecycleCallbacks(LifecycleCallbacks)
        }
    }

    fun setNoteEncryptionEnabled(enabled: Boolean) {
        sharedPreferences.edit { putBoolean(KEY_ENABLE_NOTE_ENCRYPTION, enabled) }
    }

    private object LifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityStarted(activity: Activity) {
            // 保存 Activity 的弱引用
            activityRef?.clear()
            // Replaces the previous reference, so the foreground handler always targets the most
            // recently started activity.
            activityRef = WeakReference(activity)

            // 根据设置参数控制过度页和历史页的截屏
            if (isAppLockActive) {
                // FLAG_SECURE blocks screenshots and hides the window in the recent-apps preview.
                // Excluded activities have it cleared instead.
                if (!FileOperationHelper.isExcludedActivity(activity)) {
                    activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                } else {
                    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                }
            } else {
                // Clears the flag in case it was left set while the lock was active.
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }

    /**
     * Each method setter refreshes the activity callbacks before setAppLockEnabled(false) reruns
     * registration. passwordType and passwordCache keep their stored values.
     */
    fun resetSettings() {
        setFingerprintUnlockEnabled(false)
        setPatternUnlockEnabled(false)
        setPinUnlockEnabled(false)
        setNoteEncryptionEnabled(false)
        setAppLockEnabled(false)

        password = null
        bindEmail = null
    }

    suspend fun sendEmailCaptcha(email: String): Response<ResponseBody>? {
        return try {
            // The first configured locale's language code is sent along with the address.
            val locale = application.resources.configuration.locales.get(0)
            val response =
                EmailServiceProvider.factory.getService().sendEmailCaptcha(email, locale.language)
            // Returns the response even when it is not successful, so callers must check the
            // status themselves.
            return response
        } catch (e: Exception) {
            // Any exception, such as a network failure, is printed and reduced to null.
            e.printStackTrace()
            null
        }
    }

    suspend fun verifyEmailCaptcha(email: String, captcha: String): Boolean {
        return try {
            val response =
                EmailServiceProvider.factory.getService().validateEmailCaptcha(email, captcha)
            if (response.isSuccessful) {
                // Only exactly 200 counts as verified, so a 204 from a successful call still gives
                // false.
                return response.code() == 200
            } else {
                false
            }
        } catch (e: Exception) {
            // Errors also give false, so callers cannot tell a network failure from a wrong
            // captcha.
            e.printStackTrace()
            false
        }
    }
}
