package resources2

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity
import app.lock.AppLockManager
import com.fenvaro.notes.encryption.ui.activity.AppLockActivity
import com.fenvaro.notes.encryption.ui.activity.EncryptionRegisterActivity
import com.fenvaro.notes.encryption.ui.activity.EncryptionSettingsActivity
import com.fenvaro.notes.encryption.ui.activity.SendVerifyEmailActivity

/**
 * Entry of the private vault and the app lock: starts the lock store, and moves files into the
 * vault only once a lock password is set.
 */
object FileOperationHelper {

    private val excludedActivities: Set<Class<*>> = setOf(
        AppLockActivity::class.java,
        EncryptionRegisterActivity::class.java,
        EncryptionSettingsActivity::class.java,
        SendVerifyEmailActivity::class.java
    )

    fun init(application: Application) {
        AppLockManager.init(application)
    }

    /**
     * The lock's own screens are neither covered by the lock screen nor kept from screenshots.
     */
    fun isExcludedActivity(activity: Activity): Boolean = activity.javaClass in excludedActivities

    /**
     * With an unlock method set (fingerprint, pattern or PIN), the items go into the vault at once
     * (onEncryptComplete).
     * Otherwise the register flow is launched first; it ends with RESULT_OK once a password is
     * set, and the caller's result handler (or the callback handed to the launcher) moves them.
     */
    fun startEncrypt(
        activity: AppCompatActivity,
        launcher: (Intent, (ActivityResult) -> Unit) -> Unit,
        onEncryptComplete: () -> Unit
    ) {
        if (AppLockManager.isLockRequired) {
            onEncryptComplete()
        } else {
            val intent = Intent(activity, EncryptionRegisterActivity::class.java)
                .putExtra("register_callback", "register_callback_other")
            launcher(intent) { result ->
                if (result.resultCode == Activity.RESULT_OK) onEncryptComplete()
            }
        }
    }
}
