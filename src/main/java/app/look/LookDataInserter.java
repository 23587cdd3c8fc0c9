package app.look;

import kotlin.Unit;

import app.makeup.data.LookRepository;
import app.makeup5.LookBean;

public final class LookDataInserter {
    public final LookRepository lookDataRepository;

    public LookDataInserter(LookRepository lookDataRepository) {
        this.lookDataRepository = lookDataRepository;
    }

    public final Object insert(LookBean lookBean, kotlin.coroutines.Continuation continuation) {
        Object objInsert = this.lookDataRepository.saveLook(lookBean, continuation);
        // If the result is the very object kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() returns, it is passed through unchanged; any
        // other result becomes Unit.INSTANCE.
        return objInsert == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() ? objInsert : Unit.INSTANCE;
    }
}
