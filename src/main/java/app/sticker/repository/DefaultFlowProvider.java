/*
 * Supplies a MakeupDataDao whose observeAll emits one empty list and then completes, so collectors
 * never see any makeup data.
 */
package app.sticker.repository;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import kotlin.collections.CollectionsKt;

import dao.MakeupDataDao;

public final class DefaultFlowProvider implements MakeupDataDao {

    @Override
    public Flow observeAll() {
        return FlowKt.flowOf(CollectionsKt.emptyList());
    }
}
