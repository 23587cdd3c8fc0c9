/*
 * Exposes a category's stickers as a flow of app-level Sticker lists, converting each list of
 * stored entities through StickerMapper with the app configuration and context. The upstream flow
 * is collected only when this flow is collected, and each upstream emission yields one mapped
 * list.
 */
package app.makeup.sticker

import android.content.Context
import app.sticker.source.StickerDataSource
import app.makeup.entity.StickerEntity
import app.media.storage.AppConfigures
import makeup.sticker.model.Sticker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import makeup.sticker.model.StickerMapper

class StickerSource(
    private val repository: StickerDataSource,
    private val appConfigures: AppConfigures,
    private val context: Context
) {
    /**
     * Being an inner class lets it reach the outer appConfigures and context.
     */
    private inner class StickerMapFlow(
        private val upstream: Flow<List<StickerEntity>>
    ) : Flow<List<Sticker>> {
        override suspend fun collect(collector: FlowCollector<List<Sticker>>) {
            upstream.collect(object : FlowCollector<List<StickerEntity>> {
                override suspend fun emit(value: List<StickerEntity>) {
                    val stickers = value.map { StickerMapper.fromDbSticker(it, appConfigures, context) }
                    collector.emit(stickers)
                }
            })
        }
    }

    fun loadStickers(categoryName: String): Flow<List<Sticker>> {
        return StickerMapFlow(repository.observeStickersByCategory(categoryName))
    }
}
