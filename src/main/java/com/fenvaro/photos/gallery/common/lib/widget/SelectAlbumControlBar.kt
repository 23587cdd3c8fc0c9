/*
 * Control bar for picking an album: child views are looked up once inflation finishes, and the
 * select, create-album and confirm buttons share one click handler. Each branch reaches the
 * SelectAlbumFragment by casting mCallback to h1 and reading v, so mCallback must have that form.
 * A null mCallback makes every click do nothing. Confirm hands the first chosen album to the
 * fragment's view model and closes the fragment.
 */
package com.fenvaro.photos.gallery.common.lib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.h1
import callback.SelectAlbumCallback
import com.fenvaro.photos.gallery.common.lib.ui.album.AlbumItemCallback
import com.fenvaro.photos.gallery.common.lib.ui.album.NewAlbumCallback
import com.fenvaro.photos.gallery.common.lib.ui.album.SelectAlbumFragment
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import dialog.AlbumDialogs

class SelectAlbumControlBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Assigned only in onFinishInflate, which runs when the bar is inflated from XML; reading any
     * of these earlier throws UninitializedPropertyAccessException. The title, cancel and hint
     * views get no listener here.
     */
    lateinit var titleView: View
    lateinit var cancelView: View
    lateinit var hintView: View
    lateinit var selectButton: ViewGroup
    lateinit var createAlbumButton: ViewGroup
    lateinit var confirmButton: ViewGroup

    var mCallback: SelectAlbumCallback? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        titleView = findViewById(2131298188)
        cancelView = findViewById(2131298165)
        hintView = findViewById(2131298177)
        selectButton = findViewById(2131298187)
        selectButton.setOnClickListener(this)
        createAlbumButton = findViewById(2131298164)
        createAlbumButton.setOnClickListener(this)
        confirmButton = findViewById(2131298176)
        confirmButton.setOnClickListener(this)
    }

    /**
     * Dispatches on the clicked view's id, matching the ids onFinishInflate gave selectButton,
     * createAlbumButton and confirmButton in that order.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            2131298187 -> {
                mCallback?.also { c ->
                    val fragment = (c as h1).v as SelectAlbumFragment
                    val selectedAlbums = fragment.selectedAlbums
                    // Only the first selected album gets a dialog; with none selected, or when the
                    // fragment has no context, nothing opens.
                    if (selectedAlbums.size > 0) {
                        val item: AlbumItem = selectedAlbums[0]
                        fragment.context?.also { context ->
                            AlbumDialogs.showAlbumDialog(
                                context,
                                item,
                                AlbumItemCallback(fragment, item)
                            )
                        }
                    }
                }
            }
            2131298164 -> {
                mCallback?.also { c ->
                    val fragment = (c as h1).v as SelectAlbumFragment
                    // No dialog opens while the fragment has no context.
                    fragment.context?.also { context ->
                        AlbumDialogs.showNewAlbumDialog(
                            context,
                            fragment.existingAlbums,
                            NewAlbumCallback(fragment)
                        )
                    }
                }
            }
            2131298176 -> {
                mCallback?.also { c ->
                    val fragment = (c as h1).v as SelectAlbumFragment
                    val targetAlbums = fragment.targetAlbums
                    // Clearing first replaces earlier targets instead of extending them: with
                    // selection [A, B] the targets become [A, B] and A goes to selectAlbum.
                    targetAlbums.clear()
                    targetAlbums.addAll(fragment.selectedAlbums)
                    if (targetAlbums.isNotEmpty()) {
                        val item: AlbumItem = targetAlbums[0]
                        fragment.getViewModel().selectAlbum(item)
                    }
                    // Dismisses even when nothing was selected, in which case selectAlbum is not
                    // called.
                    fragment.dismiss()
                }
            }
        }
    }


}
