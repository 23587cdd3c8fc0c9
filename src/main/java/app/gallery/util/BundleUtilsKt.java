package app.gallery.util;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import oi.t_2;

public abstract class BundleUtilsKt {
    /**
     * Never returns null. A missing key gives an empty list. The result is a new list, so changing
     * it leaves the bundle's list untouched.
     */
    public static final ArrayList getParcelableList(Bundle bundle, String key) {
        t_2.h(bundle, "<this>");
        t_2.h(key, "key");
        ArrayList list = new ArrayList();
        ArrayList parcelableArrayList = bundle.getParcelableArrayList(key);
        if (parcelableArrayList != null) {
            list.addAll(parcelableArrayList);
        }
        return list;
    }

    /**
     * The list is copied into an ArrayList because putParcelableArrayList accepts only that type.
     */
    public static final void putParcelableList(Bundle bundle, String key, List list) {
        t_2.h(bundle, "<this>");
        t_2.h(key, "key");
        t_2.h(list, "list");
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(list);
        bundle.putParcelableArrayList(key, arrayList);
    }
}
