package app.fragment.delegates

import Lj.d0_2
import Lj.g_2
import app.editor.preview.PreviewFragment
import app.media.storage.MediaStorage
import java.io.File

// Stores the file through MediaStorage, deletes the local copy, then on the main
// dispatcher dismisses the progress dialog and shows the stored result.
suspend fun cacheFileCoroutine(fragment: VideoEditFragment, file: File) {
    val resolver = fragment.requireContext().contentResolver
    val (uri, name) = MediaStorage.saveVideo(resolver, file)
    // Runs whether or not saving produced a uri, so the local copy is removed either way.
    if (file.exists()) file.delete()
    g_2.g(d0_2.c()) {
        // requireContext() throws IllegalStateException once detached; catching it drops the UI
        // update instead of crashing.
        try {
            fragment.progressDialog?.G4()
            fragment.progressDialog = null
            if (uri != null) {
                // The preview is added only when handleSavedMedia returns false.
                if (!fragment.uiCallback.handleSavedMedia(
                        fragment.requireContext(),
                        fragment.parentFragmentManager,
                        uri,
                        name,
                        true
                    )
                ) {
                    fragment.childFragmentManager.r().apply {
                        b(LicenseException.q, PreviewFragment(uri, 2))
                        i()
                    }
                }
            }
        } catch (e: IllegalStateException) {
            // Ignored.
        }
    }
}
