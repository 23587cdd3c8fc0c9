package app.look;

import kotlin.Unit;

import app.makeup.data.LookRepository;
import app.makeup5.LookBean;

public final class LookDataUpdater {
    public final LookRepository lookDataRepository;

    public LookDataUpdater(LookRepository lookDataRepository) {
        this.lookDataRepository = lookDataRepository;
    }

    public final Object update(LookBean lookBean, di.f_2 continuation) {
        Object objUpdate = this.lookDataRepository.update(lookBean, continuation);
        // If the result is the very object ei.c_2.g() returns, it is passed through unchanged; any
        // other result becomes Unit.INSTANCE.
        return objUpdate == ei.c_2.g() ? objUpdate : Unit.INSTANCE;
    }
}
