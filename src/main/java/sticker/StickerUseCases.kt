package sticker

import android.content.Context
import app.media.storage.AppConfigures
import app.sticker.source.StickerDataSource
import com.fenvaro.camera.makeup.domain.data.StickerCategory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import makeup.sticker.model.DbSticker
import makeup.sticker.model.StickerMapper

/** The sticker categories of the sticker panel's tabs, in their order. */
class AllStickerCategoriesUseCase(private val repository: StickerDataSource) {
    fun execute(): Flow<List<StickerCategory>> = repository.observeDownloadedStickers().map { list ->
        list.map { StickerCategory(it.name, it.title, it.order, it.stickerCount, it.isNewOrUpdate) }
    }
}

/** The stickers on the device (the "mine" tab). */
class LocalStickersUseCase(
    private val repository: StickerDataSource,
    private val appConfigures: AppConfigures,
    private val context: Context,
) {
    fun execute(): Flow<List<DbSticker>> = repository.observeAllStickers().map { list ->
        list.map { StickerMapper.fromDbSticker(it, appConfigures, context) }
    }
}

/** The newest stickers first. */
class LatestStickersUseCase(
    private val repository: StickerDataSource,
    private val appConfigures: AppConfigures,
    private val context: Context,
) {
    fun execute(): Flow<List<DbSticker>> = repository.observeHistory().map { list ->
        list.map { StickerMapper.fromDbSticker(it, appConfigures, context) }
    }
}

/** The most used stickers, with the pro ones among them, each once. */
class HotAndProMixStickersUseCase(
    private val repository: StickerDataSource,
    private val appConfigures: AppConfigures,
    private val context: Context,
) {
    fun execute(): Flow<List<DbSticker>> =
        combine(repository.observeFavorites(), repository.observeCategories()) { hot, pro ->
            (hot + pro).distinctBy { it.stickerId }.map { StickerMapper.fromDbSticker(it, appConfigures, context) }
        }
}

/** The sticker with the given bundle name, or null. */
class StickerByBundleNameUseCase(
    private val repository: StickerDataSource,
    private val appConfigures: AppConfigures,
    private val context: Context,
) {
    suspend fun execute(bundleName: String): DbSticker? =
        repository.getStickerByName(bundleName)?.let { StickerMapper.fromDbSticker(it, appConfigures, context) }
}
