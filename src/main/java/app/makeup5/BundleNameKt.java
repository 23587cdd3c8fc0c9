package app.makeup5;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

public abstract class BundleNameKt {
    // Appends ".bundle" unless the name already ends with it.
    public static final String withBundleSuffix(String name) {
        Intrinsics.checkNotNullParameter(name, "<this>");
        // Example: "face" becomes "face.bundle", and "face.bundle" is returned unchanged.
        return !StringsKt.endsWith(name, ".bundle", false) ? name + ".bundle" : name;
    }
}
