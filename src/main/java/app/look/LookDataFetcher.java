/*
 * Passes the continuation to LookRepository.countLooks and returns its result unchanged, so a
 * suspension marker or the count reaches the caller as is.
 */
package app.look;

import app.makeup.data.LookRepository;

public final class LookDataFetcher {
    public final LookRepository lookDataRepository;

    public LookDataFetcher(LookRepository lookDataRepository) {
        this.lookDataRepository = lookDataRepository;
    }

    public final Object fetch(kotlin.coroutines.Continuation continuation) {
        return this.lookDataRepository.countLooks(continuation);
    }
}
