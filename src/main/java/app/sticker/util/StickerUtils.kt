package app.sticker.util

import android.content.Context
import app.checksum.CameraNavigator
import app.sticker.repository.FuUrlProvider
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerBean
import config.FuPaths
import java.io.File

object StickerUtils {
    /** The downloaded bundle of a sticker, where StickerDownloadWorker saves it. */
    @JvmStatic
    fun resolvePath(stickerBean: StickerBean, context: Context): String =
        File(context.filesDir, FuPaths.rootDir() + "/${stickerBean.categoryName}/${stickerBean.bundleType}/${stickerBean.bundleName}").path

    /** The key of the effect a sticker loads: its bundle's path, as the loaded prop holds it. */
    @JvmStatic
    fun stickerKey(stickerBean: StickerBean, context: Context): String = resolvePath(stickerBean, context)

    @JvmStatic
    fun getStickerId(stickerBean: StickerBean, context: Context): String = resolvePath(stickerBean, context)

    /** A sticker's icon on the download server, beside its bundle: sticker/category/type/icon. */
    @JvmStatic
    fun getImageSource(stickerBean: StickerBean, fuCallback: CameraNavigator): String =
        FuUrlProvider(fuCallback).resourceUrl + "${stickerBean.categoryName}/${stickerBean.bundleType}/${stickerBean.iconPath}"
}
