/*
 * Saves a video into media storage and passes the result to the fragment's UI. The save and delete
 * run on the caller's dispatcher; only the dialog and display steps move to Main. There, an
 * IllegalStateException, such as one from requireContext on a detached fragment, is swallowed.
 */
package app.fragment.delegates

import hd.filter.camera.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.editor.preview.PreviewFragment
import app.mediasave.MediaStorage
import java.io.File

// Stores the file through MediaStorage, deletes the local copy, then on the main
// dispatcher dismisses the progress dialog and shows the stored result.
suspend fun cacheFileCoroutine(fragment: VideoEditFragment, file: File) {
    val resolver = fragment.requireContext().contentResolver
    val (uri, name) = MediaStorage.saveVideo(resolver, file)
    // The local file is deleted even when saving returns a null uri.
    if (file.exists()) file.delete()
    withContext(Dispatchers.Main) {
        try {
            fragment.progressDialog?.dismissAllowingStateLoss()
            fragment.progressDialog = null
            if (uri != null) {
                // If openPicker returns false, a PreviewFragment is added inline instead.
                if (!fragment.uiCallback.openPicker(
                        fragment.requireContext(),
                        fragment.parentFragmentManager,
                        uri,
                        name,
                        true
                    )
                ) {
                    fragment.childFragmentManager.beginTransaction().apply {
                        add(R.id.result_container, PreviewFragment(uri, 2))
                        commit()
                    }
                }
            }
        } catch (e: IllegalStateException) {
            // Ignored.
        }
    }
}
