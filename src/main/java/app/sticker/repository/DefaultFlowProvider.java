package app.sticker.repository;

import flow.Flow;
import flow.FlowKt;

import collections.CollectionUtils2;

import dao.MakeupDataDao;

/**
 * Emits a single empty list and completes, with no later updates.
 */
public final class DefaultFlowProvider implements MakeupDataDao {

    @Override
    public Flow observeState() {
        return FlowKt.flowOf(CollectionUtils2.emptyList());
    }
}
