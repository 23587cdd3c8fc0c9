package app.look;

import kotlin.Unit;

import app.makeup.data.LookRepository;
import app.makeup5.LookBean;

public final class LookDataInserter {
    public final LookRepository lookDataRepository;

    public LookDataInserter(LookRepository lookDataRepository) {
        this.lookDataRepository = lookDataRepository;
    }

    public final Object insert(LookBean lookBean, di.f_2 continuation) {
        Object objInsert = this.lookDataRepository.insert(lookBean, continuation);
        // If the result is the very object ei.c_2.g() returns, it is passed through unchanged; any
        // other result becomes Unit.INSTANCE.
        return objInsert == ei.c_2.g() ? objInsert : Unit.INSTANCE;
    }
}
