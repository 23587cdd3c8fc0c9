/*
 * Routes gallery selections to editor screens. The single-selection and collage callbacks check
 * the uri list, then go through checkPermissionThen, which runs the launch at once when the
 * "gallery_plugin" module is present, or after a DownloadDialog has fetched it. onUrisTwo first
 * turns content uris into file paths on an IO coroutine, then switches to the main thread for the
 * module check and the collage launch. openImage and openVideo instead get the
 * InAppBillingAndAdsManager from AppInitializer and launch the editor inside runIfEntitled. The
 * boolean passed to each launch lambda is true only when a download happened during that call.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.startup.AppInitializer
import app.dialog3.DownloadDialog
import app.sticker.repository.EditorLauncher
import billing.InAppBillingAndAdsManager
import com.fenvaro.camera.makeup.commonui.startup.InAppBillingAndAdsInitializer
import downloads.PluginInstaller
import download.StateUpdateListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.google.android.play.core.splitcompat.SplitCompat
import callback.GalleryCallback
import app.ads.EditorPluginLauncher.INSTANCE as EditorPluginLauncher
import res.R

/**
 * [GalleryCallback] that opens the editor plugin screens, going through the
 * "gallery_plugin" download dialog first when needed.
 */
class GalleryPlugin : GalleryCallback {
    /**
     * Returns false whatever context is passed.
     */
    override fun checkFlagA(context: Context): Boolean = false

    override fun onUrisOne(activity: Activity?, selectedUris: ArrayList<Uri>?) {
        // A null activity or a null or empty selection returns silently, with no toast.
        if (activity == null || selectedUris.isNullOrEmpty()) return
        checkPermissionThen(activity) { granted ->
            openGallery(activity, selectedUris, granted)
        }
    }

    override fun onUrisThree(activity: Activity?, selectedUris: ArrayList<Uri>?) {
        if (activity == null) return
        // A collage needs 2 to 50 uris inclusive. For example, one uri shows the minimum warning,
        // and 51 uris show the maximum warning with 50 formatted in. Nothing is launched in either
        // case.
        if (selectedUris.isNullOrEmpty() || selectedUris.size < 2) {
            val msg = activity.getString(R.string.collage_min_warning)
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
            return
        }
        if (selectedUris.size > 50) {
            val msg = activity.getString(R.string.collage_max_warning, 50)
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
            return
        }
        checkPermissionThen(activity) { granted ->
            openCollage(activity, selectedUris, granted)
        }
    }

    override fun onUrisTwo(activity: Activity?, uris: ArrayList<Uri>?) {
        if (activity == null || uris.isNullOrEmpty()) return
        // The resolver queries run on Dispatchers.IO in a new scope created on each call, so they
        // stay off the main thread.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            try {
                val contentResolver = activity.contentResolver
                // Resolve each uri to its file path; uris that fail or have none are skipped.
                val paths = uris.mapNotNull { uri ->
                    kotlin.runCatching {
                        // use closes the cursor even when reading throws. A null cursor fails the
                        // moveToNext check, so that uri gives null.
                        contentResolver.query(uri, null, null, null, null).use { cursor ->
                            if (cursor?.moveToNext() == true) {
                                // Only the DATA column of the first row is read. runCatching turns
                                // any exception from the query or the read into null, so that uri
                                // is dropped.
                                cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA))
                            } else null
                        }
                    }.getOrNull()
                }.toTypedArray()
                // Switches to the main thread because checkPermissionThen may show a dialog
                // fragment and toasts.
                withContext(Dispatchers.Main) {
                    // If no uri resolved to a path, nothing opens and no message is shown.
                    if (paths.isEmpty()) return@withContext
                    checkPermissionThen(activity) {
                        EditorPluginLauncher.startCollage(activity, paths, 0)
                    }
                }
            } catch (t: Exception) {
                // The per-uri runCatching already absorbs query failures, so this mainly logs
                // exceptions thrown while launching the main-thread block.
                Log.e(TAG, "go2Collage exception", t)
            }
        }
    }

    override fun openImage(activity: Activity?, mediaUri: Uri?, trackId: String?, requestCode: Int) {
        activity ?: return
        // AppInitializer returns the component built by InAppBillingAndAdsInitializer, creating it
        // on first use. The cast requires that component to be an InAppBillingAndAdsManager.
        val manager = AppInitializer.getInstance(activity)
            .initializeComponent(InAppBillingAndAdsInitializer::class.java)
            as InAppBillingAndAdsManager
        // The activity must be a FragmentActivity or the cast throws. The editor opens only
        // through runIfEntitled.
        manager.runIfEntitled(activity as FragmentActivity) { openUriInEditor(activity, mediaUri) }
    }

    override fun openVideo(
        activity: Activity?,
        mediaUri: Uri?,
        trackId: String?,
        authority: String?,
        requestCode: Int,
    ) {
        activity ?: return
        val manager = AppInitializer.getInstance(activity)
            .initializeComponent(InAppBillingAndAdsInitializer::class.java)
            as InAppBillingAndAdsManager
        // Uses the same entitlement gating as openImage. trackId, authority and requestCode are
        // not passed on.
        manager.runIfEntitled(activity as FragmentActivity) { openUriInViewer(activity, mediaUri) }
    }

    /**
     * Runs [then] with false right away when [PluginInstaller.isInstalled] reports the
     * "gallery_plugin" module. Otherwise shows a [DownloadDialog] and runs [then] with true
     * once the download succeeds; on error the dialog is closed and the message is shown.
     */
    private fun checkPermissionThen(activity: Activity, then: (Boolean) -> Unit) {
        if (PluginInstaller.isInstalled("gallery_plugin")) {
            then(false)
            return
        }
        val dialog = DownloadDialog()
        // The activity must be a FragmentActivity for the dialog to use its
        // supportFragmentManager.
        dialog.show("gallery_plugin", (activity as FragmentActivity).supportFragmentManager, object : StateUpdateListener() {
            override fun onProgress(notifyStatus: Int) {
                // Each progress status from the download is forwarded to the dialog.
                dialog.setProgress(notifyStatus)
            }

            override fun onError(msg: String, shouldRequestIntent: Boolean) {
                try {
                    // DialogFragment.dismiss can throw IllegalStateException when the fragment
                    // state no longer allows it. Swallowing it lets the toast still appear.
                    dialog.dismiss()
                } catch (e: IllegalStateException) {
                    // dismiss is best-effort
                }
                // On error, then is never called, so the pending launch is abandoned.
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
            }

            override fun onSuccess() {
                try {
                    dialog.dismiss()
                } catch (t: Exception) {
                    // best-effort
                }
                // Installs before then(true), so the callback runs only after SplitCompat has been
                // given the downloaded module.
                SplitCompat.install(activity.createPackageContext(activity.packageName, 0))
                then(true)
            }
        })
    }

    companion object {
        private val TAG = GalleryPlugin::class.java.simpleName

        private fun openGallery(activity: Activity, selectedUris: ArrayList<Uri>, granted: Boolean) {
            EditorPluginLauncher.loadNativeLibraries(activity)
            EditorPluginLauncher.openTemplateEditor(activity, selectedUris)
        }

        private fun openCollage(activity: Activity, selectedUris: ArrayList<Uri>, granted: Boolean) {
            EditorPluginLauncher.loadNativeLibraries(activity)
            EditorPluginLauncher.openSlideShowEditor(activity, selectedUris)
        }

        private fun openUriInEditor(activity: Activity, uri: Uri?) {
            // openUriInEditor and openUriInViewer make the same launchEditor call, passing null
            // for its last two arguments.
            EditorLauncher.INSTANCE.launchEditor(activity, uri, null, null)
        }

        private fun openUriInViewer(activity: Activity, uri: Uri?) {
            EditorLauncher.INSTANCE.launchEditor(activity, uri, null, null)
        }
    }
}
