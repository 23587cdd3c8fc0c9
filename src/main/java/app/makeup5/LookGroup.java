/*
 * A named group of looks, read from XML attributes or built from values. Its looks live in one
 * list created by each constructor; getLooks hands out that live list and replaceLooks refills it
 * in place, so holders of an earlier getLooks result see the new contents.
 */
package app.makeup5;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import app.makeup.data.LookStyleable;
import kotlin.jvm.internal.Intrinsics;

public final class LookGroup {

    public final Integer iconResId;

    public final String key;
    public final String name;
    public final int nameResId;

    public final List<LookBean> ownedLooks;

    public final List<LookBean> looks;

    public LookGroup(Context context, AttributeSet attrs) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        this.ownedLooks = new ArrayList<LookBean>();
        this.looks = ownedLooks;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, LookStyleable.groupAttrs);
        Intrinsics.checkNotNullExpressionValue(obtainStyledAttributes, "obtainStyledAttributes(...)");

        String string = obtainStyledAttributes.getString(LookStyleable.attrGroupKey);
        // Key and name are required; checkNotNull throws a NullPointerException when either
        // attribute is missing.
        Intrinsics.checkNotNull(string);
        this.key = string;
        this.nameResId = obtainStyledAttributes.getResourceId(LookStyleable.attrGroupName, 0);
        String string2 = obtainStyledAttributes.getString(LookStyleable.attrGroupName);
        Intrinsics.checkNotNull(string2);
        this.name = string2;

        int resourceId = obtainStyledAttributes.getResourceId(LookStyleable.attrGroupIcon, 0);
        // Boxed from the resource id, so the XML path gives 0 rather than null when no icon is
        // set; only the value constructor can store null.
        this.iconResId = resourceId;
        obtainStyledAttributes.recycle();
    }

    public LookGroup(String key, String name, Integer iconResId, List<LookBean> looks) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(looks, "looks");
        this.ownedLooks = new ArrayList<LookBean>();
        this.looks = ownedLooks;
        this.key = key;
        this.nameResId = 0;
        this.name = name;
        this.iconResId = iconResId;
        // Copies the caller's elements, so later changes to the passed list do not reach the
        // group.
        this.looks.addAll(looks);
    }

    public final String getKey() {
        return this.key;
    }
    public final List<LookBean> getLooks() {
        return this.looks;
    }
    public final String getName() {
        return this.name;
    }
    public final int getNameResId() {
        return this.nameResId;
    }
    public final void replaceLooks(List<LookBean> lookList) {
        Intrinsics.checkNotNullParameter(lookList, "lookList");
        // Clears before adding, so passing the group's own getLooks() list leaves the group empty.
        this.ownedLooks.clear();
        this.ownedLooks.addAll(lookList);
    }
}
