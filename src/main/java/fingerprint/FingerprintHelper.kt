package fingerprint

import android.content.Context
import androidx.biometric.BiometricManager

/**
 * Whether the device can authenticate the user with an enrolled biometric (a fingerprint).
 */
object FingerprintHelper {
    fun isFingerprintAvailable(context: Context): Boolean =
        BiometricManager.from(context)
            .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS
}
