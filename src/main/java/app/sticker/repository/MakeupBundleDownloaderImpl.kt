package app.sticker.repository

import android.content.Context
import app.makeup.data.MakeupBundleDownloader
import app.makeup.entity.StickerEntity
import app.makeup.entity.StickerPaths
import app.media.storage.AppConfigures
import app.sticker.source.StickerDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * Fetches makeup comb bundles (files/makeup/comb/<name>) and sticker bundles (the sticker's folder
 * path) from the download server. A file already on the device is not fetched again. Each flow
 * emits 1 while downloading, then 2 once the file is in place or 3 when the download failed.
 * Given the sticker store, a sticker's stored row records the outcome (2 on the device, 0 not), as
 * the camera's sticker download worker does, so the "mine" tab lists it.
 */
class MakeupBundleDownloaderImpl @JvmOverloads constructor(
    private val stickers: StickerDataSource? = null,
) : MakeupBundleDownloader {

    private val appConfigures = object : AppConfigures {
        override fun isFuReady(): Boolean = true
    }

    override fun download(context: Context, makeupBundleFileName: String): Flow<Int> =
        fetch(appConfigures.getBaseUrl(true) + "makeup/comb/" + makeupBundleFileName,
            File(context.filesDir, "makeup/comb/$makeupBundleFileName"))

    override fun downloadBundle(context: Context, sticker: StickerEntity): Flow<Int> =
        fetch(appConfigures.getResourceUrl() + sticker.categoryName + "/" + sticker.bundleType + "/" + sticker.bundleName,
            File(StickerPaths.resolveFolderPath(sticker, appConfigures, context.filesDir.path))).onEach { state ->
            if (state != 1 && stickers != null) {
                sticker.downloadState = if (state == 2) 2 else 0
                stickers.updateStickerDescription(sticker)
            }
        }

    private fun fetch(url: String, target: File): Flow<Int> = flow {
        if (target.exists()) {
            emit(2)
            return@flow
        }
        emit(1)
        val saved = runCatching {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) return@use false
                target.parentFile?.mkdirs()
                val part = File(target.path + ".part")
                part.outputStream().use { out -> body.byteStream().use { it.copyTo(out) } }
                part.renameTo(target)
            }
        }.getOrDefault(false)
        emit(if (saved) 2 else 3)
    }.flowOn(Dispatchers.IO)

    private companion object {
        val client = OkHttpClient()
    }
}
