/*
 * A detail page for one media item that picks the toolbar menu for the item, carries out the extra
 * menu actions, and decides whether a changed item list is restored or first sent through a delete
 * request. When the list changes and the delete flow is on, the items are copied into mediaList
 * and handed to requestDeleteMedia. An OK result for that request then restores the same mediaList
 * through the view model. The note-encryption launcher is registered in onAttach, before the
 * fragment is created. FileOperationHelper is handed a lambda that launches through this launcher,
 * and an OK result fetches the current item with deleteListener.
 */
package fenvaro.gallery.ui.base.detail

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import kotlin.Function1
import settings.AlbumNames
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.data.structure.bean.VideoItem
import gallery.ui.DetailMenuConfig
import gallery.ui.GalleryLauncher
import gallery.ui.GridConstants
import gallery.ui.IdRes
import gallery.ui.LayoutRes
import app.gallery.util.MediaIntentsKt.requestDeleteMedia
import resources2.FileOperationHelper

open class MediaDetailFragment : HiltBaseDetailFragment() {

    /**
     * Bound in initViews; it is lateinit, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var contentFrame: FrameLayout
    /**
     * Registered in onAttach because registerForActivityResult must be called before the fragment
     * is created; onNoteEncryptResult receives its results.
     */
    private lateinit var noteEncryptLauncher: ActivityResultLauncher<Intent>

    companion object {
        // A null args is allowed. The args are stored as fragment arguments, so they come back
        // when the fragment is recreated.
        fun newInstance(args: Bundle?): MediaDetailFragment {
            return MediaDetailFragment().apply {
                arguments = args
            }
        }
    }

    override fun initViews(view: View) {
        super.initViews(view)
        contentFrame = view.findViewById(IdRes.CONTENT_FRAME)
    }

    override fun getLayoutResId() = LayoutRes.MEDIA_DETAIL

    /**
     * A shared element transition is used only when the page opened with an initialItem.
     */
    override fun isSharedTransition(): Boolean = initialItem != null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 5 is the one passed to requestDeleteMedia
        if (resultCode == Activity.RESULT_OK && requestCode == 5)
            // This restores mediaList, the copy filled in onMediaListChanged. A cancelled request,
            // or any other request code, leaves the items as they are.
            viewModel.restoreMediaItems(mediaList)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        noteEncryptLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                onNoteEncryptResult(result)
            }
    }

    /**
     * The hidden check comes first in the new menus, so a hidden video gets MENU_HIDDEN, not
     * MENU_VIDEO_NEW. The legacy menus ignore isHidden.
     */
    override fun getMenuResId(mediaItem: MediaItem): Int {
        return if (DetailMenuConfig.isNewMenu) {
            when {
                mediaItem.isHidden -> GridConstants.MENU_HIDDEN
                mediaItem is VideoItem -> GridConstants.MENU_VIDEO_NEW
                else -> GridConstants.MENU_PHOTO_NEW
            }
        } else {
            if (mediaItem is VideoItem) GridConstants.MENU_VIDEO_LEGACY
            else GridConstants.MENU_PHOTO_LEGACY
        }
    }

    /**
     * Camera mode always takes its own menu; otherwise the base class decides.
     */
    override fun toolbarMenuId() =
        if (isCameraMode()) GridConstants.MENU_CAMERA else super.toolbarMenuId()

    override fun isToolbarMenuEnabled() = DetailMenuConfig.isMenuEnabled

    override fun onMediaItemChanged(mediaItem: MediaItem) {
        super.onMediaItemChanged(mediaItem)
        // Nothing happens while the fragment has no activity. The cast throws if the host is not
        // an AppCompatActivity.
        activity?.run {
            FileOperationHelper.startEncrypt(
                this as AppCompatActivity,
                { intent, complete -> launchNoteEncryption(intent, complete) }
            ) { shareCurrentItem() }
        }
    }

    override fun onMediaListChanged(items: List<MediaItem>) {
        if (AlbumNames.isDeleteFlowEnabled()) {
            // The list is cleared first, so mediaList holds exactly these items when an OK result
            // restores it later.
            mediaList.clear()
            mediaList.addAll(items)
            requestDeleteMedia(this, mediaList, 5)
        } else {
            viewModel.restoreMediaItems(items)
        }
    }

    /**
     * This returns true for every id, including ones no branch matches. The item actions do
     * nothing when there is no current item.
     */
    override fun onExtraMenuItem(menuItem: MenuItem): Boolean {
        val id = menuItem.itemId
        when {
            id == IdRes.SLIDESHOW -> prepareSlideshow()
            id == IdRes.FILE_INFO -> currentMediaItem?.let { showFileInfo(it) }
            id == IdRes.SHARE -> currentMediaItem?.let { shareItem(it) }
            id == IdRes.MOVE_TO_ALBUM -> currentMediaItem?.let { pickAlbumToMove(it) }
            id == IdRes.MOVE -> currentMediaItem?.let { moveItem(it) }
            // Both flags are set before finish, so they are already set while the activity closes
            // after the library has been opened.
            id == IdRes.LIBRARY -> activity?.let {
                GalleryLauncher.openLibrary(context = it)
                DetailMenuConfig.isRefreshRequired = true
                DetailMenuConfig.isResultPending = true
                it.finish()
            }
        }
        return true
    }

    private fun shareCurrentItem() {
        currentMediaItem?.let { viewModel.fetchMediaItems(listOf(it), deleteListener) }
    }

    /**
     * The result does not come back here; it arrives in onNoteEncryptResult through the launcher
     * registered in onAttach.
     */
    private fun launchNoteEncryption(intent: Intent, complete: Function1<ActivityResult, Unit>) {
        noteEncryptLauncher.launch(intent)
    }

    private fun onNoteEncryptResult(result: ActivityResult) {
        // A cancelled or failed result does nothing.
        if (result.resultCode == Activity.RESULT_OK) {
            currentMediaItem?.let { viewModel.fetchMediaItems(listOf(it), deleteListener) }
        }
    }
}
