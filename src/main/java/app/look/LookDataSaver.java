package app.look;

import kotlin.Unit;

import app.makeup.data.LookRepository;
import app.makeup5.LookBean;

public final class LookDataSaver {
    public final LookRepository lookDataRepository;

    public LookDataSaver(LookRepository lookDataRepository) {
        this.lookDataRepository = lookDataRepository;
    }

    public final Object save(LookBean lookBean, di.f_2 continuation) {
        Object objSave = this.lookDataRepository.save(lookBean, continuation);
        // If the result is the very object ei.c_2.g() returns, it is passed through unchanged; any
        // other result becomes Unit.INSTANCE.
        return objSave == ei.c_2.g() ? objSave : Unit.INSTANCE;
    }
}
