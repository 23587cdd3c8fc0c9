/*
 * Saves a batch of stickers through the data source as a coroutine suspend call: each sticker is
 * copied with two fields reset to 0, mapped with StickerMapper, and the resulting list is handed
 * to updateStickerNames.
 */
package app.makeup.sticker;

import java.util.ArrayList;

import kotlin.Unit;

import app.sticker.source.StickerDataSource;
import makeup.sticker.model.DbSticker;
import makeup.sticker.model.StickerMapper;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.Continuation;

public final class StickerBatchSaver {

    public final StickerDataSource stickerRepository;

    public StickerBatchSaver(StickerDataSource stickerRepository) {
        this.stickerRepository = stickerRepository;
    }

    public Object saveStickers(DbSticker[] stickers, Continuation continuation) {
        // The list is sized to the input, and an empty array still produces an empty list that is
        // passed on.
        ArrayList entities = new ArrayList<>(stickers.length);
        for (int i = 0; i < stickers.length; i++) {
            // mask 5119: every field except the two set to 0 keeps its current value
            entities.add(StickerMapper.toDbSticker(DbSticker.copy$default(stickers[i], 0, null, null,
                    null, null, null, null,
                    null, false, 0, 0,
                    0, false, 5119, null)));
        }
        Object res = stickerRepository.updateStickerNames(entities, continuation);
        // If the repository suspends, its COROUTINE_SUSPENDED marker has to be returned unchanged
        // so the caller's continuation is resumed later; any other result is replaced by Unit,
        // which marks the call as finished.
        return res == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? res : Unit.INSTANCE;
    }
}
