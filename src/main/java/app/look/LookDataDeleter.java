package app.look;

import kotlin.Unit;

import app.makeup.data.LookRepository;
import app.makeup5.LookBean;

public final class LookDataDeleter {
    public final LookRepository lookDataRepository;

    public LookDataDeleter(LookRepository lookDataRepository) {
        this.lookDataRepository = lookDataRepository;
    }

    public final Object delete(LookBean lookBean, kotlin.coroutines.Continuation continuation) {
        Object objUpdate = this.lookDataRepository.deleteLook(lookBean, continuation);
        // If the result is the very object kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() returns, it is passed through unchanged; any
        // other result becomes Unit.INSTANCE.
        return objUpdate == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() ? objUpdate : Unit.INSTANCE;
    }
}
