/*
 * A look entry with a key, its parent key, title and text resources, an optional color and four
 * mutable option slots (skin, shape, makeup, filter). It is built from XML attributes, from plain
 * values, or by copying another look, and the copy gives the new bean its own option objects.
 * matchesOptions compares only the four option slots, while isBuiltIn records which constructor
 * path produced the bean.
 */
package app.makeup5;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.InflateException;

import app.makeup.data.LookStyleable;
import kotlin.jvm.internal.Intrinsics;

public final class LookBean {
    public final int getTitleResId() {
        return this.titleResId;
    }
    public final String getKey() {
        return this.key;
    }
    public final String getParentKey() {
        return this.parentKey;
    }
    public final String getTitle() {
        return this.title;
    }
    public final int getTextResId() {
        return this.textResId;
    }
    public final LookSkin getPrimaryOptions() {
        return this.primaryOptions;
    }
    public final LookShape getSecondaryOptions() {
        return this.secondaryOptions;
    }
    public final LookMakeup getTertiaryOptions() {
        return this.tertiaryOptions;
    }
    public final LookFilter getColorOptions() {
        return this.colorOptions;
    }
    public final int getColor() {
        return this.color;
    }
    public final boolean hasColor() {
        return this.hasColor;
    }

    public final String key;
    public final String parentKey;
    public final int titleResId;
    public String title;
    public final int textResId;
    public LookSkin primaryOptions;
    public LookShape secondaryOptions;
    public LookMakeup tertiaryOptions;
    public LookFilter colorOptions;
    public final int color;
    /**
     * Needed because color is 0 both when the attribute is absent and when it explicitly holds 0.
     */
    public final boolean hasColor;
    /**
     * False for beans read from XML, true for beans built from values, and carried over unchanged
     * by the copy constructor.
     */
    public final boolean builtIn;

    public LookBean(Context context, AttributeSet attrs, String parentKey) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        Intrinsics.checkNotNullParameter(parentKey, "parentKey");
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, LookStyleable.lookAttrs, 0, 0);
        Intrinsics.checkNotNullExpressionValue(obtainStyledAttributes, "obtainStyledAttributes(...)");
        // A key is required; the TypedArray is recycled before throwing so the pooled array is
        // returned on this failure path too.
        if (!obtainStyledAttributes.hasValue(LookStyleable.attrKey)) {
            obtainStyledAttributes.recycle();
            throw new InflateException("LookBean need a [key]!!");
        }
        String string = obtainStyledAttributes.getString(LookStyleable.attrKey);
        // Falls back to an empty key if getString returns null even though hasValue was true.
        this.key = string == null ? "" : string;

        this.parentKey = parentKey;
        // Reads the same attribute twice: titleResId is its resource id, 0 when the title is a
        // literal string, and title is its resolved text.
        this.titleResId = obtainStyledAttributes.getResourceId(LookStyleable.attrTitle, 0);
        this.title = obtainStyledAttributes.getString(LookStyleable.attrTitle);
        this.textResId = obtainStyledAttributes.getResourceId(LookStyleable.attrTextResId, 0);
        this.color = obtainStyledAttributes.getColor(LookStyleable.attrColor, 0);
        this.hasColor = obtainStyledAttributes.hasValue(LookStyleable.attrColor);
        // Every read happens before this call, since a recycled TypedArray must not be read again.
        obtainStyledAttributes.recycle();
        this.builtIn = false;
    }
    /**
     * Unlike the XML path, parentKey and title may be null here and titleResId is fixed at 0.
     */
    public LookBean(String key, String parentKey, String title, int textResId, int color, boolean hasColor) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
        this.parentKey = parentKey;
        this.title = title;
        this.titleResId = 0;
        this.textResId = textResId;
        this.color = color;
        this.hasColor = hasColor;
        this.builtIn = true;
    }
    public LookBean(LookBean other) {
        Intrinsics.checkNotNullParameter(other, "other");
        this.key = other.key;
        this.parentKey = other.parentKey;
        this.title = other.title;
        this.titleResId = other.titleResId;
        this.textResId = other.textResId;
        LookMakeup tertiaryOptions = other.tertiaryOptions;
        // Each non-null option is rebuilt through its own copy constructor, so assigning a new
        // option on the copy leaves other's slots unchanged; null slots stay null.
        this.tertiaryOptions = tertiaryOptions != null ? new LookMakeup(tertiaryOptions) : null;
        LookFilter colorOptions = other.colorOptions;
        this.colorOptions = colorOptions != null ? new LookFilter(colorOptions) : null;
        LookShape secondaryOptions = other.secondaryOptions;
        this.secondaryOptions = secondaryOptions != null ? new LookShape(secondaryOptions) : null;
        LookSkin primaryOptions = other.primaryOptions;
        this.primaryOptions = primaryOptions != null ? new LookSkin(primaryOptions) : null;
        this.color = other.color;
        this.hasColor = other.hasColor;
        this.builtIn = other.builtIn;
    }
    public final boolean matchesOptions(LookBean other) {
        Intrinsics.checkNotNullParameter(other, "other");
        // areEqual is null-safe, so two looks whose slots are all null match; key, title and color
        // are not compared.
        return Intrinsics.areEqual(this.tertiaryOptions, other.tertiaryOptions) && Intrinsics.areEqual(this.secondaryOptions, other.secondaryOptions) && Intrinsics.areEqual(this.primaryOptions, other.primaryOptions) && Intrinsics.areEqual(this.colorOptions, other.colorOptions);
    }
    public final boolean isBuiltIn() {
        return this.builtIn;
    }
    public final void setPrimaryOptions(LookSkin lookSkin) {
        this.primaryOptions = lookSkin;
    }
    public final void setSecondaryOptions(LookShape lookShape) {
        this.secondaryOptions = lookShape;
    }
    public final void setTertiaryOptions(LookMakeup lookMakeup) {
        this.tertiaryOptions = lookMakeup;
    }
    public final void setColorOptions(LookFilter lookFilter) {
        this.colorOptions = lookFilter;
    }
    public final void setTitle(String title) {
        this.title = title;
    }
}
