package app.sticker.util

import android.content.Context
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerBean
import config.FuPaths
import java.io.File

object StickerUtils {
    /** The downloaded bundle of a sticker, where StickerDownloadWorker saves it. */
    @JvmStatic
    fun resolvePath(stickerBean: StickerBean, context: Context): String =
        File(context.filesDir, FuPaths.rootDir() + "/${stickerBean.categoryName}/${stickerBean.bundleType}/${stickerBean.bundleName}").path
}
