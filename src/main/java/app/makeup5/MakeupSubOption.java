/*
 * Builds one makeup sub-option from XML attributes: a required key, an icon, an optional default
 * resource, a list of display colors and an option map of named values. Color attributes go into
 * both the list, as ints, and the map, as doubles; clear flags go only into the map, as booleans.
 * The map is a LinkedHashMap shared by two fields, so its keys keep insertion order and
 * getOptionMap returns the live, writable map.
 */
package app.makeup5;

import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.InflateException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import attrs.AttrIds;

public final class MakeupSubOption {

    public final String parentKey;

    public final String key;

    public final int iconResId;

    public final String title;
    public final Map<String, Object> mutableOptionMap;
    /**
     * Same object as mutableOptionMap; entries are in insertion order: at most one base color key,
     * then eye_color2, eye_color3, then any clear flags in the order read below.
     */
    public final Map<String, Object> optionMap;

    public final boolean hasDefault() {
        return this.hasDefault;
    }

    /**
     * Lets callers tell a missing default attribute apart from defaultResId's fallback value 0.
     */
    public final boolean hasDefault;
    public final int defaultResId;
    /**
     * Colors in the order found: the base color first, then eye colors 2 and 3 when they are
     * nonzero.
     */
    public final List<Integer> colorList;
    public MakeupSubOption(Context context, AttributeSet attrs, String parentKey) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        Intrinsics.checkNotNullParameter(parentKey, "parentKey");
        this.mutableOptionMap = new LinkedHashMap<String, Object>();
        this.optionMap = mutableOptionMap;
        this.colorList = new ArrayList<Integer>();
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, AttrIds.subOptionAttrs, 0, 0);
        Intrinsics.checkNotNullExpressionValue(obtainStyledAttributes, "obtainStyledAttributes(...)");
        // A key is required; recycling before the throw returns the TypedArray to its pool on this
        // path too.
        if (!obtainStyledAttributes.hasValue(AttrIds.attrKey)) {
            obtainStyledAttributes.recycle();
            throw new InflateException("MakeupSubOption need a [key]!!");
        }
        String string = obtainStyledAttributes.getString(AttrIds.attrKey);
        // Falls back to an empty key if getString returns null even though hasValue was true.
        this.key = string != null ? string : "";
        this.parentKey = parentKey;
        // Resource id of the icon attribute, 0 when absent or not a resource reference.
        this.iconResId = obtainStyledAttributes.getResourceId(AttrIds.attrIcon, 0);
        this.title = obtainStyledAttributes.getString(AttrIds.attrIcon);
        this.hasDefault = obtainStyledAttributes.hasValue(AttrIds.attrDefault);
        this.defaultResId = obtainStyledAttributes.getResourceId(AttrIds.attrDefault, 0);
        // Only the first base color attribute present is used, checked in the order lip, blusher,
        // pupil, eyebrow, eyelash, eyeliner, eye, foundation, highlight, shadow; a sub-option
        // setting both lip and blusher colors records only the lip one. If none is set, colorList
        // starts empty and no base color key is added.
        if (obtainStyledAttributes.hasValue(AttrIds.attrLipColor)) {
            int color = obtainStyledAttributes.getColor(AttrIds.attrLipColor, 0);
            this.colorList.add(color);
            // The ARGB int is widened to a signed double, so opaque red 0xFFFF0000 is stored as
            // -65536.0; casting back to int restores the same bits.
            this.optionMap.put("makeup_lip_color", (double) color);
        } else if (obtainStyledAttributes.hasValue(AttrIds.attrBlusherColor)) {
            int color2 = obtainStyledAttributes.getColor(AttrIds.attrBlusherColor, 0);
            this.colorList.add(color2);
            this.optionMap.put("makeup_blusher_color", (double) color2);
        } else if (obtainStyledAttributes.hasValue(AttrIds.attrPupilColor)) {
            int color3 = obtainStyledAttributes.getColor(AttrIds.attrPupilColor, 0);
            this.colorList.add(color3);
            this.optionMap.put("makeup_pupil_color", (double) color3);
        } else if (obtainStyledAttributes.hasValue(AttrIds.attrEyeBrowColor)) {
            int color4 = obtainStyledAttributes.getColor(AttrIds.attrEyeBrowColor, 0);
            this.colorList.add(color4);
            this.optionMap.put("makeup_eyeBrow_color", (double) color4);
        } else if (obtainStyledAttributes.hasValue(AttrIds.attrEyelashColor)) {
            int color5 = obtainStyledAttributes.getColor(AttrIds.attrEyelashColor, 0);
            this.colorList.add(color5);
            this.optionMap.put("makeup_eyelash_color", (double) color5);
        } else if (obtainStyledAttributes.hasValue(AttrIds.attrEyeLinerColor)) {
            int color6 = obtainStyledAttributes.getColor(AttrIds.attrEyeLinerColor, 0);
            this.colorList.add(color6);
            this.optionMap.put("makeup_eyeLiner_color", (double) color6);
        } else if (obtainStyledAttributes.hasValue(AttrIds.attrEyeColor)) {
            int color7 = obtainStyledAttributes.getColor(AttrIds.attrEyeColor, 0);
            this.colorList.add(color7);
            this.optionMap.put("makeup_eye_color", (double) color7);
        } else if (obtainStyledAttributes.hasValue(AttrIds.attrFoundationColor)) {
            int color8 = obtainStyledAttributes.getColor(AttrIds.attrFoundationColor, 0);
            this.colorList.add(color8);
            this.optionMap.put("makeup_foundation_color", (double) color8);
        } else if (obtainStyledAttributes.hasValue(AttrIds.attrHighlightColor)) {
            int color9 = obtainStyledAttributes.getColor(AttrIds.attrHighlightColor, 0);
            this.colorList.add(color9);
            this.optionMap.put("makeup_highlight_color", (double) color9);
        } else if (obtainStyledAttributes.hasValue(AttrIds.attrShadowColor)) {
            int color10 = obtainStyledAttributes.getColor(AttrIds.attrShadowColor, 0);
            this.colorList.add(color10);
            this.optionMap.put("makeup_shadow_color", (double) color10);
        }
        // Unlike the base colors, these two are read independently of the chain above and of each
        // other.
        if (obtainStyledAttributes.hasValue(AttrIds.attrEyeColor2)) {
            int color11 = obtainStyledAttributes.getColor(AttrIds.attrEyeColor2, 0);
            // A zero color is kept out of colorList but still stored in the map as 0.0, so the map
            // records that the attribute was set.
            if (color11 != 0) {
                this.colorList.add(color11);
            }
            this.optionMap.put("makeup_eye_color2", (double) color11);
        }
        if (obtainStyledAttributes.hasValue(AttrIds.attrEyeColor3)) {
            int color12 = obtainStyledAttributes.getColor(AttrIds.attrEyeColor3, 0);
            if (color12 != 0) {
                this.colorList.add(color12);
            }
            this.optionMap.put("makeup_eye_color3", (double) color12);
        }
        // False when absent; stored only as a flag and does not change how colors are collected
        // above.
        this.multiColor = obtainStyledAttributes.getBoolean(AttrIds.attrMultiColor, false);
        // Each clear flag is added only when its attribute is present, so an absent key differs
        // from an explicit false; values are boxed Booleans, unlike the Double color entries.
        if (obtainStyledAttributes.hasValue(AttrIds.attrClearLipStick)) {
            this.optionMap.put("clear_lip_stick", obtainStyledAttributes.getBoolean(AttrIds.attrClearLipStick, false));
        }
        if (obtainStyledAttributes.hasValue(AttrIds.attrClearBlusher)) {
            this.optionMap.put("clear_blusher", obtainStyledAttributes.getBoolean(AttrIds.attrClearBlusher, false));
        }
        if (obtainStyledAttributes.hasValue(AttrIds.attrClearEyePupil)) {
            this.optionMap.put("clear_eye_pupil", obtainStyledAttributes.getBoolean(AttrIds.attrClearEyePupil, false));
        }
        if (obtainStyledAttributes.hasValue(AttrIds.attrClearEyeBrow)) {
            this.optionMap.put("clear_eye_brow", obtainStyledAttributes.getBoolean(AttrIds.attrClearEyeBrow, false));
        }
        if (obtainStyledAttributes.hasValue(AttrIds.attrClearEyeShadow)) {
            this.optionMap.put("clear_eye_shadow", obtainStyledAttributes.getBoolean(AttrIds.attrClearEyeShadow, false));
        }
        if (obtainStyledAttributes.hasValue(AttrIds.attrClearEyeLiner)) {
            this.optionMap.put("clear_eye_liner", obtainStyledAttributes.getBoolean(AttrIds.attrClearEyeLiner, false));
        }
        if (obtainStyledAttributes.hasValue(AttrIds.attrClearEyeLash)) {
            this.optionMap.put("clear_eye_lash", obtainStyledAttributes.getBoolean(AttrIds.attrClearEyeLash, false));
        }
        if (obtainStyledAttributes.hasValue(AttrIds.attrClearFoundation)) {
            this.optionMap.put("clear_foundation", obtainStyledAttributes.getBoolean(AttrIds.attrClearFoundation, false));
        }
        if (obtainStyledAttributes.hasValue(AttrIds.attrClearHighLight)) {
            this.optionMap.put("clear_high_light", obtainStyledAttributes.getBoolean(AttrIds.attrClearHighLight, false));
        }
        if (obtainStyledAttributes.hasValue(AttrIds.attrClearShadow)) {
            this.optionMap.put("clear_shadow", obtainStyledAttributes.getBoolean(AttrIds.attrClearShadow, false));
        }

        // Recycled only after every read, since a recycled TypedArray must not be read again.
        obtainStyledAttributes.recycle();
    }
    public final int[] getColors() {
        // Returns a fresh int array copied from colorList in list order, so changing it does not
        // touch this option.
        return CollectionsKt.toIntArray(this.colorList);
    }
    public final int getDefaultResId() {
        return this.defaultResId;
    }
    public final String getKey() {
        return this.key;
    }
    public final String getTitle() {
        return this.title;
    }
    public final int getIconResId() {
        return this.iconResId;
    }
    public final Map<String, Object> getOptionMap() {
        return this.optionMap;
    }
    public final String getParentKey() {
        return this.parentKey;
    }

    public final boolean multiColor;
    public final boolean isMultiColor() {
        return this.multiColor;
    }
}
