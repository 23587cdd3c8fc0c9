package app.makeup5;

import Ij.B_2;

import oi.t_2;

public abstract class BundleNameKt {
    // Appends ".bundle" unless the name already ends with it.
    public static final String withBundleSuffix(String name) {
        t_2.h(name, "<this>");
        // Example: "face" becomes "face.bundle", and "face.bundle" is returned unchanged.
        return !B_2.F(name, ".bundle", false, 2, null) ? name + ".bundle" : name;
    }
}
