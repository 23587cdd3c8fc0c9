package app.sticker.repository;

import flow.Flow;
import flow.FlowKt;

import collections.CollectionUtils2;

import app.makeup.entity.LookEntity;

import coroutines.Continuation;

import kotlin.Unit;

import dao.LookDataDao;

/**
 * LookDataDao with nothing behind it. observeState emits one empty list, and start and stop do
 * nothing.
 */
public final class NoOpCallbacks implements LookDataDao {

    @Override
    public Object getInitialState(Continuation continuation) {
        // Returns null directly, without suspending.
        return null;
    }

    @Override
    public Flow observeState() {
        return FlowKt.flowOf(CollectionUtils2.emptyList());
    }

    @Override
    public Object onStop(LookEntity look, Continuation continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public Object onStart(LookEntity look, Continuation continuation) {
        return Unit.INSTANCE;
    }
}
