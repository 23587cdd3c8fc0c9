/*
 * Implements LookDataDao with no storage at all. Insert, update and delete finish at once with
 * Unit, observeAll emits a single empty list, and countLooks yields null.
 */
package app.sticker.repository;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import kotlin.collections.CollectionsKt;

import app.makeup.entity.LookEntity;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import dao.LookDataDao;

public final class NoOpCallbacks implements LookDataDao {

    @Override
    public Object countLooks(Continuation continuation) {
        // A null result is returned directly instead of a suspension marker, so callers receive
        // null as the count, not zero.
        return null;
    }

    @Override
    public Flow observeAll() {
        return FlowKt.flowOf(CollectionsKt.emptyList());
    }

    @Override
    public Object update(LookEntity look, Continuation continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public Object insert(LookEntity look, Continuation continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public Object delete(LookEntity look, Continuation continuation) {
        return Unit.INSTANCE;
    }
}
