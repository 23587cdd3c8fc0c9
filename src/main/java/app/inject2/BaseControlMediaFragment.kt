/*
 * Base fragment that turns a media grid's selection into actions: the bottom control bar's
 * callbacks lead to delete, share, the collage action sheet, a popup menu (move, copy, private)
 * and favorites. Every action goes to the activity-scoped GalleryViewModel2. Under scoped storage,
 * a system request or the album picker runs first, and onActivityResult continues the action once
 * it returns RESULT_OK. selectedList holds a snapshot of the selection across those steps, and
 * selectedAlbum holds the move target across the write request. progressLiveData from the view
 * model drives mProgressDialog, which, like the control bar, exists only after onViewCreated.
 */
package app.inject2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.fragment.app.activityViewModels

import com.bumptech.glide.Glide
import settings.AlbumNames
import fenvaro.gallery.data.structure.bean.AlbumItem
import fenvaro.gallery.data.structure.bean.ImageItem
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.data.structure.bean.VideoItem
import fenvaro.gallery.ui.base.picker.GalleryPickerActivity
import fenvaro.gallery.ui.base.widgets.SelectBottomControlBar
import app.dialog3.ActionSheetDialog
import app.dialog3.MediaProgressDialog
import app.dialog3.SelectBarCallback
import gift.GiftUtils
import callback.GalleryCallback
import callback.GalleryCallbackProvider
import app.gallery.callback.MediaListListener
import app.gallery.model.ProgressData
import resources2.FileOperationHelper
import strings.StringRes
import app.gallery.util.DialogUtils
import app.gallery.util.MediaIntentsKt.createThemedContext
import app.gallery.util.MediaCallbackKt.notifyUrisOne
import app.gallery.util.MediaCallbackKt.notifyUrisThree
import app.gallery.util.MediaCallbackKt.notifyUrisTwo
import app.inject2.DetailActivityProvider
import app.gallery.util.MediaIntentsKt.requestDeleteMedia
import app.gallery.util.MediaIntentsKt.requestWriteMedia
import app.gallery.util.MediaIntentsKt.shareMultipleUris
import app.gallery.util.MediaIntentsKt.trashMediaSafely
import app.version.AndroidVersion
import app.version.ThemeResources
import app.gallery2.GalleryViewModel2
import gallery.ui.IdRes
import views.MenuRes

/**
 * Selection state (selectedItems), the adapter and postSelectionReset come from the base class.
 * This class decides what each selection action does and finishes multi-step actions when results
 * come back.
 */
abstract class BaseControlMediaFragment : HiltBaseDialogFragment(), ActionSheetDialog.ActionListener {
    /**
     * Registered in onAttach and launched only from showNoteEncryptDialog. Its result goes to
     * handleEncryptResult.
     */
    private lateinit var noteEncryptLauncher: ActivityResultLauncher<Intent>
    /**
     * Starts as the fallback provider. onAttach replaces it with the host activity, or with this
     * fragment, when either implements DetailActivityProvider. getGridLayoutId and openMediaDetail
     * read it.
     */
    private var callback: DetailActivityProvider = DefaultMediaFragmentCallback()
    private var inSelectMode = false
    private var showZoom = false
    lateinit var mSelectBottomControlBar: SelectBottomControlBar
    lateinit var mProgressDialog: MediaProgressDialog
    /**
     * Move target kept across the write request. It is set in the PICK_ALBUM_REQUEST_CODE branch
     * and read in the REQUEST_WRITE_MEDIA_CODE branch.
     */
    private var selectedAlbum: AlbumItem? = null
    private var lastClickedView: View? = null
    /**
     * Holds -1 until an item is clicked. restoreSavedState reads it with Bundle.getInt, which
     * gives 0 when the key is absent.
     */
    private var sharePosition = -1
    /**
     * Created on the first collage tap and reused after that. onConfigurationChanged dismisses and
     * clears it, so the next tap builds a fresh sheet.
     */
    private var albumPickerDialog: ActionSheetDialog? = null
    private var showRecyclerCheck = false
    private var showCollageButton = true
    /**
     * Snapshot of selectedItems taken before an asynchronous or system-mediated step.
     * onActivityResult and mediaListListener act on the items captured when that step began.
     */
    val selectedList = mutableListOf<MediaItem>()

    /**
     * Scoped to the host activity, so fragments in that activity share this instance and its
     * progressLiveData.
     */
    val mediaViewModel: GalleryViewModel2 by activityViewModels()
    private val selectBarCallback = object : SelectBarCallback {
        override fun onDelete() {
            context?.let { ctx ->
                DialogUtils.showDeleteDialog(ctx, showRecyclerCheck) { throw2RecyclerBin ->
                    delete(throw2RecyclerBin)
                }
            }
        }

        override fun onShare() {
            val selectUris = mutableListOf<Uri>()
            // Items whose getFileUri returns null are skipped. Without a context the list stays
            // empty, and shareMultipleUris is still called with it.
            context?.let { ctx ->
                selectedItems.forEach { item ->
                    item.getFileUri(ctx)?.let { selectUris.add(it) }
                }
            }
            shareMultipleUris(this@BaseControlMediaFragment, ArrayList(selectUris), "image/*")
        }

        override fun onCollage(view: View) {
            context?.let { ctx -> GiftUtils.logEvent(ctx, "multi_select_collage") }
            activity ?: return
            if (albumPickerDialog == null) {
                albumPickerDialog = ActionSheetDialog()
            }
            // The listener is set again on every show, so the reused sheet reports back to this
            // fragment through ActionSheetDialog.ActionListener.
            albumPickerDialog?.setActionListener(this@BaseControlMediaFragment)
            albumPickerDialog?.show(
                childFragmentManager,
                ActionSheetDialog::class.simpleName
            )
        }

        override fun onMore(view: View) {
            val hostActivity = activity ?: return
            val popupWindow = PopupMenu(
                createThemedContext(this@BaseControlMediaFragment, hostActivity),
                view
            )
            // getGridLayoutId picks the menu resource based on callback.isEnabled().
            popupWindow.inflate(getGridLayoutId())
            popupWindow.setOnMenuItemClickListener(menuItemListener)
            popupWindow.show()
        }

        override fun onFavorite(isFavorite: Boolean) {
            // Only the title is set here. Within this class the dialog is shown only by
            // updateEncryptProgress.
            mProgressDialog.setProgressTitle(ThemeResources.favoriteProgressTitle)
            mediaViewModel.add2Favorite(selectedItems, isFavorite)
        }
    }
    /**
     * Open so subclasses can supply their own bar callback. onViewCreated installs whatever this
     * returns.
     */
    open val selectBarCallbackProperty: SelectBarCallback get() = selectBarCallback

    private val menuItemListener = PopupMenu.OnMenuItemClickListener { item ->
        when (item?.itemId) {
            // Move and copy both open the picker. The request code chooses the onActivityResult
            // branch: 9 for move, 16 for copy.
            IdRes.menuMove -> {
                launchGalleryPicker(PICK_ALBUM_REQUEST_CODE)
            }

            IdRes.menuCopy -> {
                launchGalleryPicker(PICK_MEDIA_ALBUM_REQUEST_CODE)
            }

            // After the user confirms, encryption setup starts. The actual move to private runs in
            // onEncryptComplete or handleEncryptResult.
            IdRes.menuPrivate -> {
                context?.let { ctx ->
                    DialogUtils.showPrivateDialog(ctx) { showNoteEncryptDialog() }
                }
            }
        }
        // Returning false for every item reports the click as not consumed.
        false
    }

    private fun showNoteEncryptDialog() {
        val hostActivity = activity ?: return
        // The cast throws ClassCastException if the host is not an AppCompatActivity.
        FileOperationHelper.startEncrypt(
            hostActivity as AppCompatActivity,
            launcher = { intent, _ ->
                noteEncryptLauncher.launch(intent)
            },
            onEncryptComplete = { onEncryptComplete() }
        )
    }

    /**
     * Runs from FileOperationHelper's completion callback. The title update is guarded because
     * mProgressDialog exists only after onViewCreated.
     */
    private fun onEncryptComplete() {
        if (this::mProgressDialog.isInitialized) {
            mProgressDialog.setProgressTitle(StringRes.privateProgressTitle)
        }
        mediaViewModel.move2Private(selectedItems, mediaListListener)
    }

    /**
     * Only RESULT_OK continues. Any other result starts no move and leaves the selection
     * untouched.
     */
    private fun handleEncryptResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            if (this::mProgressDialog.isInitialized) {
                mProgressDialog.setProgressTitle(StringRes.privateProgressTitle)
            }
            mediaViewModel.move2Private(selectedItems, mediaListListener)
        }
    }

    private fun updateEncryptProgress(progress: ProgressData) {
        // Outside select mode every progress update is ignored, including cancellation.
        if (!isInSelectMode()) return
        when {
            // Traced for 12 items: isFinished sets max 12, progress 0 and text "0 / 12", then
            // shows the dialog. A later update with processedCount 5 writes "5 / 12", but only
            // while the dialog is visible.
            progress.isFinished -> {
                mProgressDialog.setMax(progress.totalCount)
                mProgressDialog.setProgress(0)
                mProgressDialog.setProgressText("0 / ${progress.totalCount}")
                mProgressDialog.show()
            }
            // Cancellation clears the selection before the dialog is closed.
            progress.isCancelled -> {
                postSelectionReset()
                if (mProgressDialog.isShowing) {
                    mProgressDialog.dismiss()
                }
            }
            else -> {
                if (mProgressDialog.isShowing) {
                    mProgressDialog.setProgress(progress.processedCount)
                    mProgressDialog.setProgressText("${progress.processedCount} / ${progress.totalCount}")
                }
            }
        }
    }

    /**
     * Receives completions from copyMediaToAlbum and move2Private. Both callbacks branch on scoped
     * storage.
     */
    private val mediaListListener = object : MediaListListener {
        override fun onListAdded(mediaList: List<MediaItem>) {
            // selectedList is replaced with the items the view model reports. The delete request
            // and the REQUEST_MOVE_TO_ALBUM_CODE branch then use these items.
            selectedList.clear()
            selectedList.addAll(mediaList)
            if (AlbumNames.isScopedStorage()) {
                // The originals are removed through a delete request handled in onActivityResult
                requestDeleteMedia(this@BaseControlMediaFragment, selectedList, REQUEST_MOVE_TO_ALBUM_CODE)
            } else {
                mediaViewModel.refreshMediaItems(selectedList)
                postSelectionReset()
            }
        }

        override fun onListChanged(oldList: List<MediaItem>, newList: List<MediaItem>) {
            super.onListChanged(oldList, newList)
            if (AlbumNames.isScopedStorage()) {
                // The toast appears only when the reported old list is as long as the snapshot.
                // For example, 4 of 4 moved shows it; 3 of 4 shows nothing.
                if (oldList.size == selectedList.size) {
                    context?.let { ctx -> Toast.makeText(ctx, StringRes.moveResultMessage, Toast.LENGTH_SHORT).show() }
                }
                if (mProgressDialog.isShowing) {
                    mProgressDialog.dismiss()
                }
                // Under scoped storage this returns without resetting the selection or replacing
                // items. The REQUEST_WRITE_MEDIA_CODE branch resets the selection after starting
                // the move.
                return
            }
            // Without scoped storage the selection is reset first, then the view model swaps the
            // old items for the new ones.
            postSelectionReset()
            mediaViewModel.moveMediaItems(oldList, newList)
        }
    }

    /**
     * Scans the live selection and stops at the first ImageItem. An empty selection returns false.
     */
    fun containsImageItem(): Boolean {
        for (item in selectedItems) {
            if (item is ImageItem) {
                return true
            }
        }
        return false
    }

    private fun launchGalleryPicker(requestCode: Int) {
        val pickerIntent = Intent(context, GalleryPickerActivity::class.java)
        // A selection of only videos, or an empty one, sets supportMoviesDir to true. A single
        // image makes it false.
        val supportMoviesDir = !containsImageItem()
        // When the fragment has arguments, that same Bundle is edited and sent. The added keys and
        // the removal of "key-album-name" therefore stay in the fragment's arguments afterwards.
        val extras = arguments ?: Bundle()
        extras.putBoolean("supportMoviesDir", supportMoviesDir)
        extras.putBoolean("key-select-album", true)
        extras.remove("key-album-name")
        pickerIntent.putExtras(extras)
        // The result arrives in onActivityResult, not through a registered launcher.
        startActivityForResult(pickerIntent, requestCode)
    }

    /**
     * isPrivate skips the system requests even under scoped storage and goes straight to the view
     * model.
     */
    fun delete(throw2RecyclerBin: Boolean, isPrivate: Boolean = false) {
        selectedList.clear()
        selectedList.addAll(selectedItems)
        // Under scoped storage the system request runs first. The view model update happens in
        // onActivityResult once the request returns RESULT_OK.
        if (AlbumNames.isScopedStorage() && !isPrivate) {
            if (throw2RecyclerBin) {
                trashMediaSafely(this, selectedList, REQUEST_MOVE_TO_RECYCLE_BIN_CODE)
            } else {
                // REQUEST_DELETE_MEDIA_CODE has the same value, 2, as
                // DELETE_PERMANENTLY_REQUEST_CODE. This result is therefore handled by that
                // branch, which calls dropMedia.
                requestDeleteMedia(this, selectedList, REQUEST_DELETE_MEDIA_CODE)
            }
        } else {
            // Without scoped storage, or for private items, no system confirmation is needed, and
            // the view model acts on the snapshot at once.
            mProgressDialog.setProgressTitle(StringRes.deleteProgressTitle)
            if (throw2RecyclerBin) {
                mediaViewModel.moveMediaToTrash(selectedList)
            } else {
                mediaViewModel.dropMedia(selectedList)
            }
        }
    }

    override fun onCameraClicked() {
        // The limit is 20: 20 selected items pass. With 21, a toast formatted with 20 appears and
        // the selection is kept.
        if (selectedItems.size > 20) {
            activity?.let { ctx -> Toast.makeText(ctx, ctx.getString(StringRes.selectLimitMessage, 20), Toast.LENGTH_SHORT).show() }
            return
        }

        notifyUrisOne(this, selectedItems)
        postSelectionReset()
    }

    /**
     * Any VideoItem aborts before the count check. A valid batch holds only images and at most 9
     * of them.
     */
    override fun onImageLibraryClicked() {
        for (mediaItem in selectedItems) {
            if (mediaItem is VideoItem) {
                Toast.makeText(requireActivity(), StringRes.videoNotSupportedMessage, Toast.LENGTH_SHORT).show()
                return
            }
        }
        if (selectedItems.size > 9) {
            activity?.let { ctx -> Toast.makeText(ctx, ctx.getString(StringRes.selectLimitMessage, 9), Toast.LENGTH_SHORT).show() }
            return
        }

        notifyUrisTwo(this, selectedItems)
        postSelectionReset()
    }

    override fun onEditProfileClicked() {
        // 50 items pass. With 51, the action is refused with a toast formatted with 50.
        if (selectedItems.size > 50) {
            activity?.let { ctx -> Toast.makeText(ctx, ctx.getString(StringRes.selectLimitMessage, 50), Toast.LENGTH_SHORT).show() }
            return
        }

        notifyUrisThree(this, selectedItems)
        postSelectionReset()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are dropped for every request code, so the selection stays
        // as it was.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                DELETE_PERMANENTLY_REQUEST_CODE -> {
                    mediaViewModel.dropMedia(selectedList)
                    postSelectionReset()
                }
                REQUEST_MOVE_TO_RECYCLE_BIN_CODE -> {
                    // View model entries are removed only under scoped storage. The selection is
                    // reset in both cases.
                    if (AlbumNames.isScopedStorage()) {
                        mediaViewModel.deleteMediaItems(selectedList)
                    }
                    postSelectionReset()
                }

                REQUEST_MOVE_TO_ALBUM_CODE -> {
                    mediaViewModel.updateMediaItems(selectedList)
                    postSelectionReset()
                }

                PICK_MEDIA_ALBUM_REQUEST_CODE -> {
                    // Both picker branches read the chosen album from the "key-result-pick-album"
                    // extra. If it is missing, nothing happens.
                    val pickedAlbum: AlbumItem? = data?.getParcelableExtra("key-result-pick-album")
                    if (pickedAlbum != null) {
                        mProgressDialog.setProgressTitle(StringRes.copyProgressTitle)
                        // Copy passes selectedItems directly instead of the selectedList snapshot.
                        mediaViewModel.moveMediaToAlbum(pickedAlbum, selectedItems)
                    }
                }

                PICK_ALBUM_REQUEST_CODE -> {
                    val pickedAlbum: AlbumItem? = data?.getParcelableExtra("key-result-pick-album")
                    if (pickedAlbum != null) {
                        selectedAlbum = pickedAlbum
                        mProgressDialog.setProgressTitle(StringRes.moveProgressTitle)
                        selectedList.clear()
                        selectedList.addAll(selectedItems)
                        // Under scoped storage, write access is requested first. The move runs in
                        // the REQUEST_WRITE_MEDIA_CODE branch using the album stored in
                        // selectedAlbum.
                        if (AlbumNames.isScopedStorage()) {
                            try {
                                // A RuntimeException here is only logged. selectedAlbum and
                                // selectedList stay set, and the selection is not reset.
                                requestWriteMedia(this, selectedList, REQUEST_WRITE_MEDIA_CODE)
                            } catch (e: RuntimeException) {
                                Log.e("BaseControlMediaFragment", "Request modify permission failed: $e")
                            }
                        } else {
                            // Without scoped storage the copy starts at once, and its completion
                            // reaches mediaListListener.
                            mediaViewModel.copyMediaToAlbum(pickedAlbum, selectedList, mediaListListener)
                        }
                    }
                }

                REQUEST_WRITE_MEDIA_CODE -> {
                    // Reads the album captured in the PICK_ALBUM_REQUEST_CODE branch. If it is
                    // null, nothing runs.
                    val targetAlbum: AlbumItem? = selectedAlbum
                    if (targetAlbum != null) {
                        mediaViewModel.copyMediaToAlbum(targetAlbum, selectedList, mediaListListener)
                        postSelectionReset()
                    }
                }
            }
        }
    }

    override fun onSelectionChanged() {
        super.onSelectionChanged()
        // mSelectBottomControlBar is lateinit, so this method needs onViewCreated to have run
        // first.
        mSelectBottomControlBar.updateState(selectedItems)
    }

    override fun isSelectable(): Boolean {
        return true
    }

    override fun updateSelectMode(isSelectMode: Boolean) {
        super.updateSelectMode(isSelectMode)
        inSelectMode = isSelectMode
        // Zoom is shown exactly while select mode is on.
        showZoom = isSelectMode
        mSelectBottomControlBar.visibility = if (isSelectMode) View.VISIBLE else View.GONE
    }

    override fun isShowZoom(): Boolean {
        return showZoom
    }

    override fun onItemClick(view: View, position: Int) {
        // The position and view are recorded before the detail screen opens. sharePosition is also
        // saved and restored with the instance state.
        sharePosition = position
        lastClickedView = view
        if (activity != null) {
            openMediaDetail(view, sharePosition)
        }
    }

    override fun isInSelectMode(): Boolean {
        return inSelectMode
    }

    /**
     * Chooses between two popup menu resources for onMore, depending on the provider's
     * isEnabled().
     */
    private fun getGridLayoutId(): Int {
        return if (callback.isEnabled()) MenuRes.moreMenuEnabled
        else MenuRes.moreMenuDefault
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registration happens in onAttach, before onCreate, because the Activity Result API
        // requires it before the fragment is created.
        noteEncryptLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleEncryptResult(result)
        }
        // The host activity takes precedence. A subclass implementing DetailActivityProvider is
        // used only when the activity does not implement it.
        if (activity is DetailActivityProvider) {
            callback = activity as DetailActivityProvider
        } else if (this is DetailActivityProvider) {
            callback = this
        }
    }

    /**
     * Fallback used until onAttach finds a provider. With no body, it has only
     * DetailActivityProvider's own member implementations.
     */
    private class DefaultMediaFragmentCallback : DetailActivityProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Without arguments the defaults stay: no recycler check, and the collage button is
            // shown.
            showRecyclerCheck = it.getBoolean("key-show-recycler_check", false)
            showCollageButton = it.getBoolean("key-show-collage-btn", true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created once per view. delete, onFavorite and the picker branches use it without an
        // isInitialized check.
        mProgressDialog = MediaProgressDialog(view.context)
        mSelectBottomControlBar = view.findViewById(IdRes.selectBottomControlBar)
        mSelectBottomControlBar.setCollageAdVisible(AndroidVersion.checks.isDisabled)
        mSelectBottomControlBar.collageForCreative = AndroidVersion.checks.isCustomSupported
        mSelectBottomControlBar.mCallback = selectBarCallbackProperty
        mSelectBottomControlBar.showCollage = showCollageButton
        // Restores the bar's visibility and contents when select mode was restored from the saved
        // bundle.
        if (inSelectMode) {
            mSelectBottomControlBar.visibility = View.VISIBLE
            mSelectBottomControlBar.updateState(selectedItems)
        }

        // Tied to the view lifecycle, so updates stop when the view is destroyed.
        mediaViewModel.progressLiveData.observe(
            viewLifecycleOwner
        ) { progress ->
            updateEncryptProgress(progress)
        }
    }

    override fun restoreSavedState(savedInstanceState: Bundle) {
        super.restoreSavedState(savedInstanceState)
        savedInstanceState.let {
            // Keys are prefixed with the runtime subclass's simple name. In a subclass named
            // PhotosFragment, for example, the key becomes "PhotosFragmentkey-in-select-mode".
            val key = this@BaseControlMediaFragment.javaClass.simpleName
            inSelectMode = it.getBoolean("${key}key-in-select-mode", false)
            showZoom = it.getBoolean("${key}key-show-zoom", false)
            sharePosition = it.getInt("${key}key-share-position")
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws after state is
        // saved. Clearing the field forces a new sheet on the next collage tap.
        albumPickerDialog?.dismissAllowingStateLoss()
        albumPickerDialog = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val key = this@BaseControlMediaFragment.javaClass.simpleName
        outState.putBoolean("${key}key-in-select-mode", inSelectMode)
        outState.putBoolean("${key}key-show-zoom", showZoom)
        outState.putInt("${key}key-share-position", sharePosition)

        // The view model's progress is reset only after the fragment state has been written.
        mediaViewModel.resetProgress()
    }

    fun openMediaDetail(view: View, position: Int) {
        val context = activity ?: return
        // Adapter entries that are not a MediaItem are ignored.
        val item = adapter.getItemAt(position)
        if (item is MediaItem) {
            val glide = Glide.with(this@BaseControlMediaFragment)
            // Glide requests for this fragment are paused before the transition. Nothing in this
            // class resumes them.
            glide.pauseRequests()

            val intent = Intent(context, callback.getActivityClass())
            setClickedItem(item)
            setClickedPosition(position)
            val previousTag = this@BaseControlMediaFragment::class.simpleName
            val extras = arguments ?: Bundle()
            // As in launchGalleryPicker, the fragment's own arguments are reused as the intent
            // extras when they exist.
            extras.putParcelable("args-items", item)
            extras.putString("args-from-fragment", previousTag)
            intent.putExtras(extras)

            // The shared element's transition name is the item's mediaId as a string. The detail
            // activity's shared view must use the same name.
            val optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                context,
                Pair.create(
                    view,
                    item.mediaId.toString()
                )
            )
            // Request code 1 has no branch in onActivityResult.
            startActivityForResult(intent, 1, optionsCompat.toBundle())
            // The item is removed from the view model right after the detail activity is launched.
            mediaViewModel.removeMediaItem(item)

            // The external gallery callback is optional. Without a holder, the click is not
            // reported.
            val callbackHolder = GalleryCallbackProvider.getHolder()
            if (callbackHolder != null) {
                val galleryCallback: GalleryCallback = callbackHolder.getGalleryCallback()
                galleryCallback.onItemClicked(context.applicationContext, item)
            }
        }
    }

    companion object {
        /**
         * The value 2 is also used by REQUEST_DELETE_MEDIA_CODE.
         */
        private const val DELETE_PERMANENTLY_REQUEST_CODE = 2
        private const val REQUEST_MOVE_TO_ALBUM_CODE = 5
        private const val REQUEST_MOVE_TO_RECYCLE_BIN_CODE = 4
        private const val PICK_ALBUM_REQUEST_CODE = 9
        private const val PICK_MEDIA_ALBUM_REQUEST_CODE = 16
        private const val REQUEST_WRITE_MEDIA_CODE = 8
        private const val REQUEST_DELETE_MEDIA_CODE = 2
    }
}
