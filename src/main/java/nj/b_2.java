package nj;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.resolve.sam.SamConversionResolver;
import kotlin.reflect.jvm.internal.impl.storage.CacheWithNullableValues;
import kotlin.reflect.jvm.internal.impl.storage.StorageManager;

public final class b_2 implements SamConversionResolver {
    public final Iterable a;
    public final CacheWithNullableValues b;

    public b_2(StorageManager storageManager, Iterable samWithReceiverResolvers) {
        Intrinsics.checkNotNullParameter(storageManager, "storageManager");
        Intrinsics.checkNotNullParameter(samWithReceiverResolvers, "samWithReceiverResolvers");
        // Keeps the same Iterable reference, so later changes to it stay visible here.
        a = samWithReceiverResolvers;
        // createCacheWithNullableValues() is called once, at construction.
        b = storageManager.createCacheWithNullableValues();
    }
}
