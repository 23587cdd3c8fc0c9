/*
 * Starts a bundle download for one sticker by mapping it with StickerMapper and passing the result
 * to MakeupBundleDownloader.
 */
package app.makeup.sticker;

import android.content.Context;

import kotlinx.coroutines.flow.Flow;

import app.makeup.data.MakeupBundleDownloader;
import makeup.sticker.model.DbSticker;
import makeup.sticker.model.StickerMapper;

public final class StickerDownloader {

    public final MakeupBundleDownloader downloader;

    public StickerDownloader(MakeupBundleDownloader downloader) {
        this.downloader = downloader;
    }

    public Flow downloadSticker(Context context, DbSticker sticker) {
        // Whatever Flow the downloader returns is passed straight back to the caller, with no
        // extra handling added here.
        return downloader.downloadBundle(context, StickerMapper.toDbSticker(sticker));
    }

}
