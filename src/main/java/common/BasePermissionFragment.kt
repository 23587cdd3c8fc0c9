package common

import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.util2.PermissionHelper

/**
 * A page that needs the media permissions. While they are missing it shows its tips and asks for
 * them; a user who turned them down is shown the page's own dialog (openPermissionDialog)
 * instead of the system's. Once they are granted the page loads (onPermissionGranted).
 */
abstract class BasePermissionFragment : Fragment() {

    private var permissionGranted = false

    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            if (PermissionHelper.INSTANCE.hasPermissions(requireContext())) {
                onPermissionsAvailable()
            } else {
                markPermissionDenied()
                setTipsVisible(true)
            }
        }

    abstract fun isPermissionDenied(): Boolean

    abstract fun openPermissionDialog(isGotoSettings: Boolean)

    abstract fun setTipsVisible(isShowTips: Boolean)

    abstract fun markPermissionDenied()

    abstract fun onPermissionGranted()

    /** Whether the permissions are held, so the tips are not needed. */
    fun isPermissionTipsShown() = permissionGranted

    /**
     * Asks for the permissions: the system request, or the page's dialog once they were turned
     * down ([isGotoSettings]: the dialog offers the settings screen).
     */
    fun requestPermission(isGotoSettings: Boolean) {
        if (isPermissionDenied()) {
            openPermissionDialog(isGotoSettings)
        } else {
            permissionLauncher.launch(PermissionHelper.INSTANCE.requiredPermissions)
        }
    }

    /** The user chose to grant them in the system settings; the result comes back to the activity. */
    fun onPermissionRestored() {
        PermissionHelper.INSTANCE.openAppSettings(requireActivity())
    }

    /** Runs once the page's own onViewCreated has found its views (the tips among them). */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (PermissionHelper.INSTANCE.hasPermissions(requireContext())) {
            onPermissionsAvailable()
        } else {
            setTipsVisible(true)
            requestPermission(false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Back from the settings screen with the permissions granted there.
        if (!permissionGranted && PermissionHelper.INSTANCE.hasPermissions(requireContext())) {
            onPermissionsAvailable()
        }
    }

    private fun onPermissionsAvailable() {
        permissionGranted = true
        setTipsVisible(false)
        onPermissionGranted()
    }
}
