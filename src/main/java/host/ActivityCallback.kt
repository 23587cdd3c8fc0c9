package host

import adcallback.BannerAdCallback
import admodel.AdResult
import android.net.Uri
import android.view.View
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.view.CutoutBackgroundFragment
import tasks.Task

/**
 * The editor screen's answers to its helpers: the banner ad, finished layer tasks and the cutout
 * background panel's result.
 */
class ActivityCallback(@JvmField val activity: PhotoEditorActivity) : Task.Receiver, BannerAdCallback<AdResult>,
    CutoutBackgroundFragment.OnResultListener {

    override fun onAdLoaded(result: AdResult) {
        activity.adBackgroundLayout.visibility = View.VISIBLE
    }

    override fun onAdError(errorMsg: String) {
        activity.adBackgroundLayout.visibility = View.GONE
    }

    override fun onTaskDone(task: Task) {
        activity.editorView?.invalidate()
    }

    override fun onResult(uri: Uri, width: Int, height: Int) {
        activity.onCutoutResult(uri, width, height)
    }
}
