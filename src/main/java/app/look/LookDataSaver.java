package app.look;

import kotlin.Unit;

import app.makeup.data.LookRepository;
import app.makeup5.LookBean;

public final class LookDataSaver {
    public final LookRepository lookDataRepository;

    public LookDataSaver(LookRepository lookDataRepository) {
        this.lookDataRepository = lookDataRepository;
    }

    public final Object save(LookBean lookBean, kotlin.coroutines.Continuation continuation) {
        Object objSave = this.lookDataRepository.updateLook(lookBean, continuation);
        // If the result is the very object kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() returns, it is passed through unchanged; any
        // other result becomes Unit.INSTANCE.
        return objSave == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() ? objSave : Unit.INSTANCE;
    }
}
