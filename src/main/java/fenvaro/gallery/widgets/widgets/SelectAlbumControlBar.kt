/*
 * Action bar for album selection that enables rename, delete and pin actions according to how many
 * albums are selected, and forwards taps to a DialogActions callback. Child views are looked up in
 * onFinishInflate, so updateSelection and clicks work only after inflation. updateSelection also
 * sets the pin view's selected state and label from the first selected album.
 */
package fenvaro.gallery.widgets.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.fastscroll.DialogActions
import fenvaro.gallery.data.structure.bean.AlbumItem
import app.ids.ViewIds
import strings.StringRes
class SelectAlbumControlBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private lateinit var renameView: View
    private lateinit var deleteView: View
    private lateinit var markTopView: View

    private lateinit var renameLayout: ViewGroup
    private lateinit var deleteLayout: ViewGroup
    private lateinit var markTopLayout: ViewGroup

    var mCallback: DialogActions? = null

    fun updateSelection(selectAlbums: List<AlbumItem>) {
        val size = selectAlbums.size

        // Rename and pin need exactly one album, while delete needs at least one; with two albums
        // selected, only delete is enabled.
        renameLayout.isEnabled = size == 1

        renameView.isEnabled = size == 1

        deleteLayout.isEnabled = size > 0

        deleteView.isEnabled = size > 0

        markTopLayout.isEnabled = size == 1

        markTopView.isEnabled = size == 1


        if (size >= 1) {
            val album = selectAlbums[0]

            // The pin state follows the first album in the list, which is the only album whenever
            // pin is enabled.
            markTopView.isSelected = album.isPinned
        } else {
            markTopView.isSelected = false
        }


        // 同步  id=markTopView
        if (markTopView is TextView) {
            (markTopView as TextView).setText(
                if ((markTopView as TextView).isSelected) {
                    StringRes.markTopSelected
                } else {
                    StringRes.markTopUnselected
                })
        }

    }
    /**
     * Taps are routed by layout id: rename goes to onSecondary, delete to onPrimary and pin to
     * onDismiss; with no callback set, taps do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.renameLayout -> {
                mCallback?.onSecondary()
            }

            ViewIds.deleteLayout -> {
                mCallback?.onPrimary()
            }

            ViewIds.markTopLayout -> {
                mCallback?.onDismiss()
            }

        }

    }

    /**
     * Click listeners are attached to the container layouts, so a tap anywhere in a row's area
     * triggers its action.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        renameView = findViewById(ViewIds.renameView)

        deleteView = findViewById(ViewIds.deleteView)

        markTopView = findViewById(ViewIds.markTopView)

        renameLayout = findViewById(ViewIds.renameLayout)

        renameLayout.setOnClickListener(this)

        deleteLayout = findViewById(ViewIds.deleteLayout)

        deleteLayout.setOnClickListener(this)

        markTopLayout = findViewById(ViewIds.markTopLayout)

        markTopLayout.setOnClickListener(this)
    }
}
