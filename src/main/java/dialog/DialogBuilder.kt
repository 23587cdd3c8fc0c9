package dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * The purchase screens' dialog: an AlertDialog in the app's theme.
 */
class DialogBuilder(context: Context) : AlertDialog.Builder(context)
