/*
 * Shows a grid of albums and lets the user either return one album to the calling activity or open
 * a child media picker whose selected items can be copied or moved into the album named in the
 * arguments. Arguments are read in onCreate, the progress dialog and sort settings are prepared in
 * onAttach, views are bound in onCreateView, and onViewCreated then observes the activity-scoped
 * AlbumListViewModel and starts loading albums, so this lifecycle order must hold. Selection
 * changes arrive as SelectionEvent posts on the EventBus and are mirrored into selectedItems, the
 * view model's updatedAlbums LiveData, the tips text and the OK button. A back-press callback and
 * the child back stack keep the picker and the album grid in step.
 */
package fenvaro.gallery.ui.base.picker

import format.AlbumNameFormatter.formatName as formatAlbumName
import app.gallery.adapter.DefaultAlbumAdapter as AlbumAdapter
import albumlist.AlbumSelectListener
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import fenvaro.gallery.data.structure.bean.AlbumItem
import fenvaro.gallery.data.structure.bean.ImageItem
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.data.structure.bean.VideoItem
import album.ui.GridSpacingItemDecoration
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import events.ProgressEvent
import app.gallery.util.FragmentUtilsKt.addFragment
import app.gallery.util.MediaIntentsKt.forEachFragment
import app.gallery.util.MediaIntentsKt.performFragmentTransaction
import app.gallery.util.MediaIntentsKt.requestWriteMedia
import hd.filter.camera.R
import hd.filter.camera.R as StringR
import app.util2.EventBusRegistrar
import app.util2.ThemeHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.dialog3.MediaProgressDialog
import events.SelectionEvent
import app.settings.AppSettings
import app.gallery.sort.AlbumSortOption
import settings.AlbumNames
import hd.filter.camera.R as ThemeR
import app.version.AndroidVersion
import app.gallery2.AlbumListViewModel

class PickerFragmentArgs : BaseFragment(), View.OnClickListener {

    @JvmField
    protected var mediaType //指图片或视频列表
            = 1

    @JvmField
    protected var supportMoviesDir //是否可获取Movies目录的视频
            = true

    @JvmField
    protected var albumName //相册名
            : String? = null

    @JvmField
    protected var selectAlbum //是否选择目标相册
            = false

    lateinit var mAlbumTitle: AppCompatTextView
    lateinit var mTitle: AppCompatTextView
    lateinit var mTips: AppCompatTextView
    lateinit var mOkBtn: AppCompatTextView
    lateinit var mCancelBtn: AppCompatImageView
    lateinit var mAlbumAdapter: AlbumAdapter
    lateinit var mPickerListFragment: MediaPickerFragment

    /**
     * Becomes true once mPickerListFragment has been created by an album click; later clicks reuse
     * that instance and only retarget it through updatePickerAlbum.
     */
    @JvmField
    protected var isAddedPickerListFragment = false

    /**
     * True while the child MediaPickerFragment is on screen; it decides what Back and the cancel
     * button do, drives the restore path in onViewCreated, and is written to the saved state.
     */
    @JvmField
    protected var pickerShowChild = false

    /**
     * Album last opened in the child picker, saved with the instance state so the header can be
     * retitled after recreation.
     */
    @JvmField
    protected var albumItem: AlbumItem? = null

    private lateinit var mProgressDialog: MediaProgressDialog

    val viewModel: AlbumListViewModel by activityViewModels()

    /**
     * Items the user has picked, kept free of duplicates by onSelectSizeChange; this is the list
     * the OK dialog copies or moves, and its contents are replaced in place when the view model's
     * saved selection comes back.
     */
    protected var selectedItems: MutableList<MediaItem> = ArrayList()
    /**
     * Separate copy of selectedItems taken at the moment a scoped-storage move is chosen, handed
     * to requestWriteMedia.
     */
    protected val pendingDeletes: MutableList<MediaItem> = ArrayList()
    /**
     * Filled from AppSettings in onAttach and passed to loadAlbums, so it must be set before
     * onViewCreated runs.
     */
    protected var sortParams: AlbumSortOption = AlbumSortOption()

    /**
     * Column count handed to loadAlbums; onCreate raises it to 14 only when
     * AndroidVersion.sdkVersion equals 5. It is separate from the span counts set in bindViews.
     */
    protected var columnCount = 3

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // observeViewModel uses mAlbumAdapter, created by bindViews in onCreateView, and
        // mProgressDialog, created in onAttach.
        observeViewModel()
        loadAlbumData()

        // After recreation the FragmentManager has already restored the child picker, so its
        // reference is looked up rather than created, and the header, back callback, tips and OK
        // button are put back into the picker state.
        if (pickerShowChild) {
            forEachFragment(childFragmentManager) { fragment ->
                if (fragment is MediaPickerFragment) {
                    mPickerListFragment = fragment
                    mPickerListFragment.replaceItems(selectedItems)
                }
            }

            val item = albumItem
            if (item != null) {
                mTitle.text = formatAlbumName(item, mTitle.context)
            }
            backCallback.isEnabled = true
            updateTipsText(mTips)
            updateOkButton()
        }

        // One-shot restore of the selection: the first value emitted by updatedAlbums replaces
        // selectedItems, then all observers this view lifecycle has on that LiveData are removed,
        // so later publishes from this fragment do not feed back into it.
        val selectedLiveData = viewModel.updatedAlbums
        selectedLiveData.observe(viewLifecycleOwner) { items ->
            selectedItems.clear()
            selectedItems.addAll(items)
            selectedLiveData.removeObservers(viewLifecycleOwner)
            updateOkButton()
        }
    }

    @Suppress("DEPRECATION")
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 8 matches the requestWriteMedia call in onClick; once the user grants write
        // access, the deferred move runs with the current selection and albumName.
        if (requestCode == 8 &&
            resultCode == Activity.RESULT_OK
        ) {
            val name = albumName
            if (name != null) {
                viewModel.moveMediaBetweenAlbums(name, selectedItems)
            }
        }
    }

    /**
     * Starts disabled so the activity handles Back normally on the album grid; it is enabled
     * whenever the child picker is shown and disabled again by exitSelectMode.
     */
    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            if (pickerShowChild) {
                exitSelectMode()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as lifecycle owner, so the dispatcher drops the callback
        // when the fragment is destroyed.
        if (activity != null) {
            (activity as FragmentActivity).onBackPressedDispatcher.addCallback(
                this,
                backCallback
            )
        }

        // Paired with unregister in onDetach, so SelectionEvent posts reach onSelectSizeChange
        // only while the fragment is attached.
        EventBusRegistrar.register(this)

        // Created here because the progress observer set up later in observeViewModel uses it.
        mProgressDialog = MediaProgressDialog(context)
        //从APP设置中获取排序规则
        AppSettings.getInstance(context).apply {
            // Sort mode and order must be in place here, before loadAlbums reads sortParams in
            // onViewCreated.
            sortParams.setSortMode(getAlbumSortMode(3))
            sortParams.sortOrder = getAlbumSortOrder(2)
        }
    }

    override fun onDetach() {
        super.onDetach()
        EventBusRegistrar.unregister(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_gallery_picker, container, false)
        bindViews(rootView)
        return rootView
    }

    private fun observeViewModel() {
        // 观察相册列表
        viewModel.albumList.observe(viewLifecycleOwner) { albums ->
            mAlbumAdapter.setData(albums)
        }

        // 观察加载进度
        viewModel.progressLiveData.observe(viewLifecycleOwner) { progress ->
            when {
                // When isFinished is set, the dialog is reset to zero of totalCount and shown;
                // with totalCount 12 it reads "0 / 12".
                progress.isFinished -> {
                    mProgressDialog.setMax(progress.totalCount)
                    mProgressDialog.setProgress(0)
                    mProgressDialog.setMessage("0 / ${progress.totalCount}")
                    mProgressDialog.show()
                }
                // A cancelled run dismisses the dialog, posts a ProgressEvent to other subscribers
                // and closes the host activity.
                progress.isCancelled -> {
                    if (mProgressDialog.isShowing) {
                        mProgressDialog.dismiss()
                    }
                    EventBus.getDefault().post(ProgressEvent())
                    activity?.finish()
                }
                else -> {
                    // Intermediate updates only touch the dialog while it is showing;
                    // processedCount 5 of 12 sets progress 5 and the text "5 / 12".
                    if (mProgressDialog.isShowing) {
                        mProgressDialog.setProgress(progress.processedCount)
                        mProgressDialog.setMessage("${progress.processedCount} / ${progress.totalCount}")
                    }
                }
            }
        }
    }

    private val pickerListener: AlbumSelectListener = object :
        AlbumSelectListener {
        override fun onItemClick(v: View, position: Int) {
            super.onItemClick(v, position)
            // Positions without an item are ignored.
            val albumItem = mAlbumAdapter.getItem(position) ?: return

            // With selectAlbum false a click opens the child picker for that album; with it true
            // the click returns the album to the caller instead.
            if (!selectAlbum) {
                this@PickerFragmentArgs.albumItem = albumItem
                // The album is stored on every click, but the picker is only added when it is not
                // already shown.
                if (!pickerShowChild) {
                    pickerShowChild = true
                    backCallback.isEnabled = true
                    // The picker fragment is created once and reused; after it exists, only its
                    // album is switched.
                    if (!isAddedPickerListFragment) {
                        mPickerListFragment = MediaPickerFragment
                            .newInstance(arguments, -1, this@PickerFragmentArgs.albumItem, mediaType)
                        isAddedPickerListFragment = true
                    } else {
                        updatePickerAlbum(albumItem)
                    }

                    // Gives the picker the current selection before it is added, so it starts from
                    // what was already picked.
                    mPickerListFragment.replaceItems(selectedItems)
                    // Adding to the back stack lets exitSelectMode remove the picker again with
                    // popBackStack.
                    performFragmentTransaction(childFragmentManager, true) { (it as androidx.fragment.app.FragmentTransaction).run {
                        add(R.id.container, mPickerListFragment)
                        addToBackStack(MediaPickerFragment::class.java.simpleName)
                    } }
                    mTitle.text = formatAlbumName(
                        albumItem,
                        mTitle.context
                    )
                    mCancelBtn.setImageResource(R.drawable.ic_cancel)
                }
            } else {
                // Returns the clicked album to the calling activity under "key-result-pick-album"
                // and finishes it.
                val intent = Intent()
                intent.putExtra("key-result-pick-album", albumItem)
                activity?.apply {
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    private fun bindViews(rootView: View) {
        mAlbumTitle = rootView.findViewById(R.id.picker_title)
        mTitle = rootView.findViewById(R.id.title)
        mTips = rootView.findViewById(R.id.tips)
        mCancelBtn = rootView.findViewById<AppCompatImageView>(R.id.cancel).apply {
            setOnClickListener(this@PickerFragmentArgs)
        }
        mOkBtn = rootView.findViewById<AppCompatTextView>(R.id.ok).apply {
            setOnClickListener(this@PickerFragmentArgs)
            // OK stays disabled until updateOkButton sees a non-empty selection.
            isEnabled = false
        }
        val albumList: RecyclerView = rootView.findViewById(R.id.crop_album_list)
        mAlbumAdapter = AlbumAdapter(layoutInflater, pickerListener)
        albumList.adapter = mAlbumAdapter
        val context = rootView.context
        // Six columns in landscape, three otherwise.
        if (rootView.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            albumList.layoutManager = GridLayoutManager(context, 6)
        } else {
            albumList.layoutManager = GridLayoutManager(context, 3)
        }
        albumList.addItemDecoration(
            GridSpacingItemDecoration(
                context,
                R.dimen.item_grid_space_h,
                R.dimen.item_grid_space_v,
                R.dimen.item_grid_space_edge
            )
        )

        // With a target album name and not in select-album mode, the header names the album items
        // will go to; otherwise the screen only picks an album, so the title and OK button are
        // hidden and the album title is shown.
        if (albumName != null && !selectAlbum) {
            mTips.text = getString(StringR.string.selected_count_tips, albumName)
            mTips.isSelected = true
            mTitle.text = getString(StringR.string.selected_time_down_to_delete)
            mTitle.isSelected = true
        } else {
            mAlbumTitle.visibility = View.VISIBLE
            mTitle.visibility = View.GONE
            mOkBtn.visibility = View.GONE
            mCancelBtn.setImageResource(R.drawable.ic_cancel)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When arguments exist, any missing key reads as 0, null or false and overrides the field
        // defaults; with no arguments the defaults of 1 and true stay.
        arguments?.apply {
            mediaType = getInt("args-media-type")
            albumName = getString("key-album-name")
            supportMoviesDir = getBoolean("supportMoviesDir")
            selectAlbum = getBoolean("key-select-album")
        }

        // Restored here, before onViewCreated reads pickerShowChild and albumItem.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState)
        }

        if (AndroidVersion.sdkVersion == 5) {
            columnCount = 14
        }
    }

    /**
     * Publishes a copy rather than selectedItems itself, because the restore observer clears
     * selectedItems before adding the emitted items, which would empty a shared list.
     */
    private fun publishSelection() {
        val outerList: MutableList<MediaItem> = ArrayList()
        outerList.addAll(selectedItems)
        viewModel.updatedAlbums.value = outerList
    }

    private fun restoreState(savedInstanceState: Bundle) {
        val simpleName = PickerFragmentArgs::class.java.simpleName
        // Keys are prefixed with the class's simple name, matching the writes in
        // onSaveInstanceState; a missing album key reads back as null.
        pickerShowChild = savedInstanceState.getBoolean(simpleName + "key-picker-show-child")
        albumItem = savedInstanceState.getParcelable(simpleName + "key-album-item")
    }

    private fun loadAlbumData() {
        viewModel.loadAlbums(columnCount, mediaType, supportMoviesDir, sortParams)
    }

    /**
     * Only the picker flag and album go into the Bundle; the selection itself is published to the
     * activity-scoped view model, which outlives this fragment's recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val simpleName = PickerFragmentArgs::class.java.simpleName
        outState.putBoolean(simpleName + "key-picker-show-child", pickerShowChild)
        val ai = albumItem
        if (ai != null) {
            outState.putParcelable(simpleName + "key-album-item", ai)
        }
        publishSelection()
    }

    fun updateOkButton() {
        mOkBtn.isEnabled = selectedItems.isNotEmpty()
    }

    /**
     * Picks a message from the mix of images and videos in the selection. For 2 images and 1 video
     * both single-type branches are skipped and selected_pick_photos_photos shows the total 3; 1
     * video alone shows selected_pick_video. If no item is an image or video, the text is left
     * unchanged.
     */
    fun updateTipsText(view: TextView) {
        val selectedSize = selectedItems.size
        // An empty selection falls back to the plain tip naming the album.
        if (selectedSize == 0) {
            view.text = getString(StringR.string.selected_count_tips, albumName)
            return
        }
        var imageCount = 0
        var videoCount = 0
        for (item in selectedItems) {
            if (item is ImageItem) {
                imageCount++
                continue
            }
            if (item is VideoItem) {
                videoCount++
            }
        }
        if (imageCount == 0 && videoCount != 0) {
            if (videoCount == 1) {
                view.text = getString(StringR.string.selected_pick_video, videoCount, albumName)
            } else {
                view.text = getString(StringR.string.selected_pick_videos, videoCount, albumName)
            }
        } else {
            if (imageCount != 0 && videoCount == 0) {
                if (imageCount == 1) {
                    view.text = getString(StringR.string.selected_pick_photo, imageCount, albumName)
                } else {
                    view.text = getString(StringR.string.selected_pick_photos, imageCount, albumName)
                }
                return
            }
            if (imageCount != 0) {
                view.text = getString(StringR.string.selected_pick_photos_photos, selectedSize, albumName)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Cancel leaves the child picker when it is shown, otherwise hands Back to the
            // activity.
            R.id.cancel -> if (pickerShowChild) {
                exitSelectMode()
            } else {
                activity?.onBackPressed()
            }
            R.id.ok -> {
                if (selectedItems.size > 0) {
                    val context = this.context
                    if (context != null) {
                        // Dialog style follows the app's dark-mode setting.
                        val currentMode =
                            ThemeHelper.getInstance(context).isDarkMode.let {
                                if (it) R.style.dark_dialog_style else R.style.light_dialog_style
                            }

                        val builder = AlertDialogBuilder(context, currentMode)
                        val dialogView = layoutInflater.inflate(R.layout.dialog_item_choose, null)
                        val chooseTips = dialogView.findViewById<AppCompatTextView>(R.id.choose_tips)
                        chooseTips.isSelected = true
                        updateTipsText(chooseTips)
                        builder.setView(dialogView)
                        // Item 0 copies and item 1 moves; neither runs when albumName is null.
                        builder.setItems(
                            arrayOf<CharSequence>(
                                getString(StringR.string.gallery_dialog_operation_copy),
                                getString(StringR.string.gallery_dialog_operation_move)
                            )
                        ) { _, which ->
                            albumName?.let { name ->
                                when (which) {
                                    0 -> {
                                        mProgressDialog.setOperationTitle(StringR.string.gallery_dialog_operation_processing)
                                        viewModel.addMediaToAlbum(name, selectedItems)
                                    }
                                    1 -> {
                                        mProgressDialog.setOperationTitle(StringR.string.gallery_dialog_operation_processing)
                                        // Under scoped storage the move first needs write access
                                        // to the selected media, so it is deferred to
                                        // onActivityResult with request code 8; otherwise it runs
                                        // at once.
                                        if (AlbumNames.isScopedStorage()) {
                                            pendingDeletes.clear()
                                            pendingDeletes.addAll(selectedItems)
                                            requestWriteMedia(
                                                this@PickerFragmentArgs,
                                                pendingDeletes,
                                                8
                                            )
                                        } else {
                                            viewModel.moveMediaBetweenAlbums(
                                                name,
                                                selectedItems
                                            )
                                        }
                                    }
                                }
                            }
                        }
                        builder.setNegativeButton(android.R.string.cancel, null)

                        val alertDialog = builder.create()
                        alertDialog.show()
                        // Button colour and background are set after show(), since the dialog's
                        // buttons and content are created when it is shown.
                        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                            ContextCompat.getColor(context, ThemeR.color.dialog_button_text)
                        )
                        alertDialog.window?.setBackgroundDrawableResource(ThemeR.drawable.dialog_background)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Runs on the main thread for each SelectionEvent: type 0 adds the item only if absent and
     * type 1 removes it only if present, so repeated events cannot duplicate it. Any other type
     * changes nothing, yet the tips, OK button and published selection are still refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectSizeChange(event: SelectionEvent) {
        val item = event.item
        val isContains = selectedItems.contains(item)
        when (event.type) { // ACTION_ADD
            0 -> {
                if (!isContains) {
                    selectedItems.add(item)
                }
            } // ACTION_REMOVE
            1 -> {
                if (isContains) {
                    selectedItems.remove(item)
                }
            }
        }
        updateTipsText(mTips)
        updateOkButton()
        publishSelection()
    }

    /**
     * Reverses the child-picker state: Back returns to default handling, the picker added by the
     * album click is popped, and the header and icon return to the album-grid look;
     * mPickerListFragment keeps the instance for reuse.
     */
    fun exitSelectMode() {
        backCallback.isEnabled = false
        pickerShowChild = false
        childFragmentManager.popBackStack()
        mTitle.text = getString(StringR.string.selected_time_down_to_delete)
        mCancelBtn.setImageResource(R.drawable.ic_back)
    }

    /**
     * Needs mPickerListFragment to be initialised; the album click only calls this once
     * isAddedPickerListFragment is true.
     */
    fun updatePickerAlbum(albumItem: AlbumItem) {
        mPickerListFragment.updateAlbum(albumItem, mediaType)
    }

    companion object {
        /**
         * The bundle supplies the keys read in onCreate and is also passed on to
         * MediaPickerFragment.newInstance when the child picker is created.
         */
        fun newInstance(bundle: Bundle?): PickerFragmentArgs {
            val fragment = PickerFragmentArgs()
            fragment.arguments = bundle
            return fragment
        }
    }
}
