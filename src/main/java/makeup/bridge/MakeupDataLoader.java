/*
 * Exposes the repository's makeup data as a single stream and lets callers ask the repository to
 * emit an update.
 */
package makeup.bridge;

import androidx.annotation.NonNull;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Intrinsics;

import app.makeup.data.MakeupDataRepository;

public final class MakeupDataLoader {

    @NonNull
    public final MakeupDataRepository repository;

    public MakeupDataLoader(@NonNull MakeupDataRepository makeupDataRepository) {
        Intrinsics.checkNotNullParameter(makeupDataRepository, "makeupDataRepository");
        this.repository = makeupDataRepository;
    }

    @NonNull
    public final kotlinx.coroutines.flow.Flow observeMakeupData() {
        // merge collects both repository flows at once and passes on each value as it arrives, so
        // full-data and update emissions interleave in no fixed order.
        return kotlinx.coroutines.flow.FlowKt.merge(this.repository.observeMakeupData(), this.repository.observeMakeupUpdates());
    }

    /**
     * When the repository call suspends, the COROUTINE_SUSPENDED marker is returned so that the
     * caller waits on the continuation. Otherwise the repository's result is dropped and Unit is
     * returned.
     */
    public final Object refreshMakeupData(Continuation continuation) {
        Object refresh = this.repository.emitUpdateTime(continuation);
        if (refresh == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return refresh;
        }
        return Unit.INSTANCE;
    }
}
