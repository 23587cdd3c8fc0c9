/*
 * Shows a dialog describing one media item, passed in the arguments under "media_item".
 * newInstance builds the fragment with that bundle, and onCreateView binds the rows' text views
 * and containers. onViewCreated then fills them from the item and, for images, from EXIF data read
 * from the file, and onStart centers and sizes the window. Rows without data keep the visibility
 * set in the layout or are hidden.
 */
package fenvaro.gallery.ui.base.detail

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.DialogFragment
import app.gallery.DateUtils.INSTANCE as DateUtils
import app.gallery.ExifUtils.INSTANCE as ExifUtils
import common.DisplayUtils
import fenvaro.gallery.data.structure.bean.ImageItem
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.data.structure.bean.VideoItem
import strings.StringRes
import gallery.ui.DimenRes
import gallery.ui.IdRes
import gallery.ui.LayoutRes
import java.io.File
import java.io.IOException

/**
 * @Description: 图片信息对话框
 */
class ImageInfoDialogFragment : DialogFragment() {
    /**
     * Bound in onCreateView; reading any of these before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var name: AppCompatTextView
    lateinit var time: AppCompatTextView
    lateinit var location: AppCompatTextView
    lateinit var resolution: AppCompatTextView
    lateinit var size: AppCompatTextView
    lateinit var path: AppCompatTextView
    lateinit var device: AppCompatTextView
    lateinit var focalLength: AppCompatTextView
    lateinit var aperture: AppCompatTextView
    lateinit var duration: AppCompatTextView
    /**
     * The containers carry each row's visibility; the text views above hold only the values.
     */
    lateinit var resolutionLayout: LinearLayout
    lateinit var deviceLayout: LinearLayout
    lateinit var locationLayout: LinearLayout
    lateinit var focalLengthLayout: LinearLayout
    lateinit var apertureLayout: LinearLayout
    lateinit var durationLayout: LinearLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = View.inflate(context, LayoutRes.mediaInfoDialog, container)
        name = rootView.findViewById(IdRes.nameText)
        time = rootView.findViewById(IdRes.timeText)
        location = rootView.findViewById(IdRes.locationText)
        resolution = rootView.findViewById(IdRes.resolutionText)
        duration = rootView.findViewById(IdRes.durationText)
        size = rootView.findViewById(IdRes.sizeText)
        path = rootView.findViewById(IdRes.pathText)
        device = rootView.findViewById(IdRes.deviceText)
        focalLength = rootView.findViewById(IdRes.focalLengthText)
        aperture = rootView.findViewById(IdRes.apertureText)
        resolutionLayout = rootView.findViewById(IdRes.resolutionLayout)
        deviceLayout = rootView.findViewById(IdRes.deviceLayout)
        locationLayout = rootView.findViewById(IdRes.locationLayout)
        focalLengthLayout = rootView.findViewById(IdRes.focalLengthLayout)
        apertureLayout = rootView.findViewById(IdRes.apertureLayout)
        durationLayout = rootView.findViewById(IdRes.durationLayout)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears the window's default background so only the inflated layout draws.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Without an item or a path the dialog keeps its layout defaults.
        val mediaItem = arguments?.getParcelable<MediaItem>("media_item") ?: return
        val filePath = mediaItem.effectivePath ?: return
        val file = File(filePath)
        // A missing file shows a toast and closes the dialog; with no context it just returns,
        // leaving the dialog open with its layout defaults.
        if (!file.exists()) {
            context?.let {
                Toast.makeText(it, StringRes.fileNotExist, Toast.LENGTH_SHORT).show()
                dismiss()
            }
            return
        }
        name.text = file.name
        time.text = DateUtils.formatDateTime(mediaItem.dateTaken)

        if (mediaItem is ImageItem) {
            // A zero width or height counts as unknown and hides the row.
            if (mediaItem.width == 0 || mediaItem.height == 0)  {
                resolutionLayout.visibility = View.GONE
            } else {
                resolution.text = "${mediaItem.width} x ${mediaItem.height}"
            }
            if (ExifUtils.isSupportedMimeType(mediaItem.parentPath)) try {
                val exifInterface = ExifInterface(filePath)
                val make = exifInterface.getAttribute(ExifInterface.TAG_MAKE)
                val model = exifInterface.getAttribute(ExifInterface.TAG_MODEL)
                // The device row needs both make and model; make "A" and model "B" show "A B".
                if (make != null && model != null) {
                    device.text = "$make $model"
                    deviceLayout.visibility = View.VISIBLE
                }
                // 0.0 is the default for a missing or unparsable tag and hides the row; 4.5 shows
                // as "4.5mm".
                if (exifInterface.getAttributeDouble(ExifInterface.TAG_FOCAL_LENGTH, 0.0) != 0.0) {
                    focalLength.text =
                        "${exifInterface.getAttributeDouble(ExifInterface.TAG_FOCAL_LENGTH, 0.0)}mm"
                    focalLengthLayout.visibility = View.VISIBLE
                }
                // The tag's raw string is shown after "f/" without parsing.
                val fNumber = exifInterface.getAttribute(ExifInterface.TAG_F_NUMBER)
                if (fNumber != null) {
                    aperture.text = "f/$fNumber"
                    apertureLayout.visibility = View.VISIBLE
                }
            } catch (e: IOException) {
                // An unreadable file leaves the EXIF rows with the layout's visibility.
            }
        } else if (mediaItem is VideoItem) {
            // A resolution object wins over width and height; the row is shown only when either
            // gives a value.
            val videoResolution = mediaItem.resolution
            if (videoResolution != null) {
                resolution.text = videoResolution.toString()
                resolutionLayout.visibility = View.VISIBLE
            } else if (mediaItem.width != 0 && mediaItem.height != 0) {
                resolution.text = "${mediaItem.width} x ${mediaItem.height}"
                resolutionLayout.visibility = View.VISIBLE
            } else {
                resolutionLayout.visibility = View.GONE
            }
            // Videos always show the duration row, formatted from the item's duration.
            durationLayout.visibility = View.VISIBLE
            duration.text = DateUtils.formatDuration(mediaItem.duration)
        }

        // The readers keep the file's size (_size) in orientation; size holds date_modified.
        var fileSize = mediaItem.orientation.toLong()
        // A negative stored size falls back to the file's length on disk; zero is kept as is.
        if (fileSize < 0 && mediaItem.path != null) {
            fileSize = File(mediaItem.path!!).length()
        }
        size.text = DisplayUtils.formatSize(fileSize)
        // Hidden items show a fixed label in place of their path.
        if (mediaItem.isHidden) {
            path.setText(StringRes.hiddenPath)
        } else {
            path.text = mediaItem.path
        }
        // The location row appears only when thumbnailPath is set. Its text joins the non-null
        // parts in order with ", ", so locationName "A" and dateString "B" give "A, B", and all
        // null gives an empty row.
        if (mediaItem.thumbnailPath != null) {
            val coordinate = StringBuilder()
            mediaItem.locationName?.let { coordinate.append(it) }
            mediaItem.previewPath?.let { coordinate.append(if (coordinate.isEmpty()) it else ", $it") }
            mediaItem.originalPath?.let { coordinate.append(if (coordinate.isEmpty()) it else ", $it") }
            mediaItem.dateString?.let { coordinate.append(if (coordinate.isEmpty()) it else ", $it") }

            locationLayout.visibility = View.VISIBLE
            location.text = coordinate.toString()
        }
    }

    /**
     * Each time the dialog starts, the window is centered and sized to fixed dimension resources,
     * then its decor background is cleared.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setGravity(Gravity.CENTER)
        context?.let {
            dialog?.window?.setLayout(
                it.resources.getDimensionPixelSize(DimenRes.infoDialogWidth),
                it.resources.getDimensionPixelSize(DimenRes.infoDialogHeight)
            )
        }
        dialog?.window?.decorView?.setBackgroundResource(0)
    }

    companion object ImageInfoDialogFactory {
        /**
         * Puts the item in the arguments bundle, which survives fragment recreation, so
         * onViewCreated can read it back under the same key.
         */
        fun newInstance(mediaItem: MediaItem): ImageInfoDialogFragment {
            val args = Bundle().apply {
                putParcelable("media_item", mediaItem)
            }
            return ImageInfoDialogFragment().apply {
                arguments = args
            }
        }
    }
}
