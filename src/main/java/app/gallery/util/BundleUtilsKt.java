/*
 * Copies a list of parcelables into and out of a Bundle under a string key, each time through a
 * new ArrayList, so the list that goes in or comes out is never the caller's own list object.
 */
package app.gallery.util;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class BundleUtilsKt {
    public static final <T> ArrayList<T> getParcelableList(Bundle bundle, String key) {
        Intrinsics.checkNotNullParameter(bundle, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        ArrayList list = new ArrayList();
        ArrayList parcelableArrayList = bundle.getParcelableArrayList(key);
        // A missing key gives null here, so the caller gets an empty list instead of null.
        if (parcelableArrayList != null) {
            list.addAll(parcelableArrayList);
        }
        return list;
    }

    public static final void putParcelableList(Bundle bundle, String key, List list) {
        Intrinsics.checkNotNullParameter(bundle, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(list, "list");
        // The Bundle call accepts only an ArrayList, so copying first lets any List implementation
        // be stored.
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(list);
        bundle.putParcelableArrayList(key, arrayList);
    }
}
