package app.makeup.data

import android.content.Context
import app.makeup.entity.StickerEntity
import kotlinx.coroutines.flow.Flow

/**
 * Fetches makeup and sticker bundles. Each flow reports the state codes of the download: 1 while
 * it runs, 2 once the bundle is on the device, 3 when it failed.
 */
interface MakeupBundleDownloader {
    fun download(context: Context, makeupBundleFileName: String): Flow<Int>

    fun downloadBundle(context: Context, sticker: StickerEntity): Flow<Int>
}
