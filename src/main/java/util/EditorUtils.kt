package util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.SystemClock
import java.io.IOException

/**
 * Helpers of the photo editor.
 */
object EditorUtils {
    private var lastClickTime = 0L

    /** A bitmap from the app's assets, or null when there is none at that path. */
    @JvmStatic
    fun loadAssetBitmap(context: Context, path: String): Bitmap? =
        try {
            context.assets.open(path).use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            null
        }

    /**
     * Whether a feature of the editor may be used in this app. Features need no download or other
     * app here, so they are always available; the parameters say what to offer otherwise.
     */
    @JvmStatic
    fun isFeatureAvailable(
        context: Context, functionType: String?, intentUri: String?, intentFrom: String?,
        downloadTipTitle: String?, downloadTipContent: String?, uris: List<Uri>?, jumpAppTipTitle: String?,
        jumpAppIcon: Int, editorType: String?, intentAction: String?, privateDirectory: Boolean,
    ): Boolean = true

    /**
     * Long side of a saved single photo: the photo's own long side, capped by the device. Weak
     * devices (level 0 or below) keep 3000 px at most, others 4096, or twice the screen width when
     * high quality is off and the picture only goes to the editor.
     */
    @JvmStatic
    fun computeSaveSize(width: Int, height: Int, deviceLevel: Int, screenWidth: Int, highQuality: Boolean, toGallery: Boolean): Int {
        val longSide = maxOf(width, height)
        val cap = when {
            deviceLevel <= 0 -> 3000
            !highQuality && !toGallery -> maxOf(screenWidth * 2, 1080)
            else -> 4096
        }
        return if (longSide <= 0) minOf(cap, 1920) else minOf(longSide, cap)
    }

    /** True when at least intervalMs passed since the last click that was let through. */
    @JvmStatic
    fun checkClickInterval(intervalMs: Long): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < intervalMs) {
            return false
        }
        lastClickTime = now
        return true
    }

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /** Decodes a picture with its long side at most maxSize, keeping its shape. */
    @JvmStatic
    fun decodeUri(context: Context, uri: Uri, maxSize: Int): Bitmap? {
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null
        }
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSize) {
            sample *= 2
        }
        val options = BitmapFactory.Options()
        options.inSampleSize = sample
        val decoded = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
            ?: return null
        val longSide = maxOf(decoded.width, decoded.height)
        if (longSide <= maxSize) {
            return decoded
        }
        val scale = maxSize.toFloat() / longSide
        return Bitmap.createScaledBitmap(decoded, maxOf(1, (decoded.width * scale).toInt()), maxOf(1, (decoded.height * scale).toInt()), true)
    }
}
