/*
 * Implements Kotlin reflection's SamConversionResolver by holding the resolvers it is given and a
 * cache obtained from the StorageManager. The constructor rejects null for either argument with a
 * NullPointerException naming that argument.
 */
package nj;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.resolve.sam.SamConversionResolver;
import kotlin.reflect.jvm.internal.impl.storage.CacheWithNullableValues;
import kotlin.reflect.jvm.internal.impl.storage.StorageManager;

public final class SamConversionResolverImpl implements SamConversionResolver {
    /**
     * A raw Iterable, so its elements are untyped here and any cast happens where they are used.
     */
    public final Iterable samWithReceiverResolvers;
    public final CacheWithNullableValues functionTypesForSamInterfaces;

    public SamConversionResolverImpl(StorageManager storageManager, Iterable samWithReceiverResolvers) {
        Intrinsics.checkNotNullParameter(storageManager, "storageManager");
        Intrinsics.checkNotNullParameter(samWithReceiverResolvers, "samWithReceiverResolvers");
        // Keeps the same Iterable reference, so later changes to it stay visible here.
        this.samWithReceiverResolvers = samWithReceiverResolvers;
        // createCacheWithNullableValues() is called once, at construction.
        functionTypesForSamInterfaces = storageManager.createCacheWithNullableValues();
    }
}
