/*
 * A sticker grid for one category, which a subclass completes by supplying two view models and
 * injecting the billing manager and navigator. Once the view exists, two collectors run. One
 * submits the category's stickers to the ListAdapter. The other stores the current background path
 * and rebinds every cell, so the chosen sticker shows as selected. A tap passes through the PRO
 * check to useSticker. From there the sticker is applied, ignored while it downloads, or
 * downloaded by a WorkManager job whose outcome is observed until it succeeds or fails.
 */
package app.sticker.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.checksum.CameraNavigator
import app.checksum.StringIds
import app.sticker.util.StickerUtils
import app.ui.binding.ImageGridBinding
import app.ui.binding.RecyclerBinding
import beauty.viewmodel.EffectPanelViewModel
import beauty.viewmodel.MakeupViewModel
import billing.InAppBillingAndAdsManager
import com.bumptech.glide.Glide
import com.faceunity.fu_ui.data.remote.StickerDownloadWorker
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerBean
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory
import hd.filter.camera.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The grid of one sticker category. A tap on a PRO sticker first asks for the purchase (it stays
 * locked until the user owns it); a downloaded sticker is applied, one not yet downloaded is
 * downloaded (StickerDownloadWorker) and applied once it arrives.
 */
abstract class StickerListFragment : Fragment {
    /**
     * Lets the fragment be recreated with no arguments; the category then comes from the saved
     * arguments, if there are any.
     */
    constructor() : super()
    constructor(stickerCategory: StickerCategory) : super() {
        arguments = Bundle().apply { putParcelable(KEY_CATEGORY, stickerCategory) }
    }

    /**
     * Supplied by the subclass. The panel view model feeds the item list and the download state,
     * and the main one applies stickers and reports the background.
     */
    abstract fun getSharedViewModel(): EffectPanelViewModel
    abstract fun getMainViewModel(): MakeupViewModel

    /**
     * These lateinit fields must be set before the view is bound or a sticker is tapped, or
     * reading them throws.
     */
    lateinit var inAppBillingAndAdsManager: InAppBillingAndAdsManager
    lateinit var fuCallback: CameraNavigator
    lateinit var binding: RecyclerBinding
    val adapter = Adapter()
    private var selectedPath: String? = null

    /**
     * Read from the arguments on each access. It is null when the fragment was built without a
     * category.
     */
    val category: StickerCategory?
        get() = arguments?.let { BundleCompat.getParcelable(it, KEY_CATEGORY, StickerCategory::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RecyclerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), SPAN_COUNT)
        // With no item animator, rebinding from notifyDataSetChanged swaps cell contents without
        // animation.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.adapter = adapter
        // Without a category the grid stays empty and no collector starts.
        val name = category?.name ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                getSharedViewModel().getItemFlow(name).collect { adapter.submitList(it) }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // This collector stops when the view leaves RESUMED and starts again on resume,
            // picking up the latest background.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                getMainViewModel().backgroundFlow.collect {
                    selectedPath = it?.bundlePath
                    // Every cell is rebound because the selection mark of any of them may change.
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    fun onStickerClicked(sticker: StickerBean) {
        val activity = activity ?: return
        if (sticker.isPro && !inAppBillingAndAdsManager.isPurchased()) {
            // Runs useSticker only through the unlock callback, so a locked sticker is neither
            // applied nor downloaded before the purchase.
            inAppBillingAndAdsManager.requestUnlock(activity) { useSticker(sticker) }
        } else {
            useSticker(sticker)
        }
    }

    private fun useSticker(sticker: StickerBean) {
        when (sticker.downloadStatus) {
            STATE_DOWNLOADED -> getMainViewModel().applySticker(requireContext(), sticker)
            // A tap on a sticker that is already downloading does nothing. Any status other than
            // downloaded or downloading starts a download.
            STATE_DOWNLOADING -> {}
            else -> download(sticker)
        }
    }

    /** Marks the sticker downloading, then has StickerDownloadWorker fetch its bundle; applies it once it is there. */
    private fun download(sticker: StickerBean) {
        val context = requireContext().applicationContext
        // Works on a copy marked downloading, which applyMakeup stores so the grid can show
        // progress; the tapped sticker itself is left as it is.
        val downloading = sticker.duplicate().apply {
            setDownloaded(sticker.getDownloaded())
            setLevel(STATE_DOWNLOADING)
        }
        val request = OneTimeWorkRequest.Builder(StickerDownloadWorker::class.java).setInputData(
            Data.Builder().putInt("sticker_id", sticker.stickerId).putString("categoryName", sticker.categoryName)
                .putString("bundleType", sticker.bundleType).putString("bundleName", sticker.bundleName).build()
        ).build()
        val workManager = WorkManager.getInstance(context)
        // Uses the fragment's scope and the fragment as the LiveData owner. The result is
        // therefore observed until the fragment is destroyed, even after its view is gone.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) { getSharedViewModel().applyMakeup(downloading) }
            // Enqueued only after the downloading state has been written.
            workManager.enqueue(request)
            workManager.getWorkInfoByIdLiveData(request.id).observe(this@StickerListFragment) { info ->
                when (info?.state) {
                    // Applies the original tapped sticker, not the copy marked downloading.
                    WorkInfo.State.SUCCEEDED -> getMainViewModel().applySticker(context, sticker)
                    WorkInfo.State.FAILED ->
                        Toast.makeText(context, R.string.sticker_download_failed_panels, Toast.LENGTH_SHORT).show()
                    else -> {}
                }
            }
        }
    }

    inner class Adapter : ListAdapter<StickerBean, Adapter.Holder>(DIFF) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val binding = ImageGridBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // Each cell is a fifth of the screen width; for example, 1080 px gives 216 px cells.
            binding.root.layoutParams.width = parent.resources.displayMetrics.widthPixels / SPAN_COUNT
            return Holder(binding)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) = holder.bind(getItem(position))

        inner class Holder(val binding: ImageGridBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bind(sticker: StickerBean) {
                Glide.with(binding.avatar).load(StickerUtils.getImageSource(sticker, fuCallback))
                    .placeholder(StringIds.stringLowerY).into(binding.avatar)
                binding.background.visibility = View.GONE
                // The new mark, the PRO lock while unpaid, the download mark until the bundle is on the device.
                binding.firstImage.visibility = if (sticker.isNewOrUpdate) View.VISIBLE else View.GONE
                binding.secondImage.visibility =
                    if (sticker.isPro && !inAppBillingAndAdsManager.isPurchased()) View.VISIBLE else View.GONE
                binding.container.visibility = if (sticker.downloadStatus == STATE_DOWNLOADED) View.GONE else View.VISIBLE
                // Marked selected only when the sticker is downloaded and its resolved bundle path
                // equals the current background path.
                binding.thirdImage.isSelected =
                    sticker.downloadStatus == STATE_DOWNLOADED && selectedPath == StickerUtils.resolvePath(sticker, itemView.context)
                itemView.setOnClickListener { onStickerClicked(sticker) }
            }
        }
    }

    companion object {
        const val KEY_CATEGORY = "key_args_category"
        /**
         * Sets both the number of columns and the divisor for the cell width.
         */
        const val SPAN_COUNT = 5
        /**
         * These values are compared against StickerBean.downloadStatus.
         */
        const val STATE_DOWNLOADING = 1
        const val STATE_DOWNLOADED = 2

        private val DIFF = object : DiffUtil.ItemCallback<StickerBean>() {
            // Items are matched by sticker id. A matched item is rebound only when its download
            // status, new mark or description differs.
            override fun areItemsTheSame(o: StickerBean, n: StickerBean) = o.stickerId == n.stickerId
            override fun areContentsTheSame(o: StickerBean, n: StickerBean) =
                o.downloadStatus == n.downloadStatus && o.isNewOrUpdate == n.isNewOrUpdate && o.description == n.description
        }
    }
}
