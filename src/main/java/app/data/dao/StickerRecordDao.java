package app.data.dao;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Raw types: element and result types go unchecked, so callers cast them.
 */
public interface StickerRecordDao {

    Flow observeAll();

    Object insertItems(List items, Continuation continuation);

    Object clearAll(Continuation continuation);

    Object deleteItems(List items, Continuation continuation);

}
