package share

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import java.io.File

/**
 * Sends one file by its path, for builds whose "set as" cannot take a content uri: the file goes
 * out as ACTION_ATTACH_DATA, through a chooser when asked, with the request code when not -1.
 */
object ShareHelper {
    @JvmStatic
    fun shareFile(fragment: Fragment, path: String?, requestCode: Int, chooser: Boolean) {
        if (path == null) return
        val intent = Intent(Intent.ACTION_ATTACH_DATA).setData(Uri.fromFile(File(path)))
        val target = if (chooser) Intent.createChooser(intent, null) else intent
        if (requestCode == -1) fragment.startActivity(target) else fragment.startActivityForResult(target, requestCode)
    }
}
