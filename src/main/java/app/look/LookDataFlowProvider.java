/*
 * Exposes the Flow returned by LookRepository.observeLooks through a getter; each call asks the
 * repository again rather than keeping a flow.
 */
package app.look;

import app.makeup.data.LookRepository;

public final class LookDataFlowProvider {
    public final LookRepository lookDataRepository;

    public LookDataFlowProvider(LookRepository lookDataRepository) {
        this.lookDataRepository = lookDataRepository;
    }

    public final kotlinx.coroutines.flow.Flow getGetLookDataFlow() {
        return this.lookDataRepository.observeLooks();
    }
}
