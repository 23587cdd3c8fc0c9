package app.data.dao;

import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory;

import app.sticker.model.StickerBean;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Methods taking a Continuation are suspend entry points, and Flow methods return streams to
 * collect rather than a single result. getCategoryByName, getStickerById and getStickerByName
 * return directly and so block the caller.
 */
public interface StickerDao {

    Flow<List<StickerCategory>> observeCategories();

    Object insertCategories(List<StickerCategory> categories, Continuation<? super Unit> continuation);

    Object updateCategory(StickerCategory category, Continuation<? super Unit> continuation);

    StickerCategory getCategoryByName(String name);

    Flow<List<StickerBean>> observeStickersByCategory(String categoryName);

    /**
     * The state is passed as plain text, not as an enum.
     */
    Flow<List<StickerBean>> observeStickersByCategoryAndState(String categoryName, String state);

    /**
     * Takes an id string, while observeStickersByCategory takes the category name.
     */
    Flow<List<StickerBean>> observeStickersByCategoryId(String categoryId);

    Object insertStickers(List<StickerBean> stickers, Continuation<? super Unit> continuation);

    Object updateStickers(List<StickerBean> stickers, Continuation<? super Unit> continuation);

    Object deleteAllStickers(Continuation<? super Unit> continuation);

    Object updateSticker(StickerBean sticker, Continuation<? super Unit> continuation);

    Object clearDownloadState(Continuation<? super Unit> continuation);

    StickerBean getStickerById(int id);

    StickerBean getStickerByName(String name);

    Flow<StickerCategory> observeCategory(String name);

    Flow<List<StickerBean>> observeDownloadedStickers();

    Flow<List<StickerBean>> observeFavorites();

    Flow<List<StickerBean>> observeRecent(String keyword);

    Flow<List<StickerBean>> observeSearch(String keyword);

    Flow<List<StickerBean>> observeAllStickers();

    Flow<List<StickerBean>> observeHistory();

    Object upsertStickers(List<StickerBean> items, Continuation<? super Unit> continuation);

    Object deleteCategories(List<StickerCategory> items, Continuation<? super Unit> continuation);

    Object deleteStickers(List<StickerBean> items, Continuation<? super Unit> continuation);
}
