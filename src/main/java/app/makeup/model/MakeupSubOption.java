/*
 * Builds one makeup sub-option from XML attributes, requiring a key and gathering a label, an
 * optional drawable resource, a list of display colors and a map of named parameters. Colors and
 * clear flags share that map under fixed names, colors as doubles and clear flags as booleans, so
 * readers must cast by key. The copy constructor gives the copy its own color list and map while
 * reusing the key, label and resource fields.
 */
package app.makeup.model;

import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.InflateException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import attrs.AttrIds;
import kotlin.jvm.internal.Intrinsics;

public final class MakeupSubOption {
   /**
    * Colors to show for this option, in order: the one primary color found, then the second and
    * third eye colors when they are non-zero.
    */
   public final List colors = (List)(new ArrayList());
   public final boolean defaultValue;
   public final boolean hasResource;
   public final String key;
   public final String label;
   /**
    * Key of the enclosing group, passed in by the caller rather than read from attributes.
    */
   public final String parentKey;
   public final int resourceId;
   /**
    * Public view of valueStore; both fields refer to the same insertion-ordered map.
    */
   public final Map values;
   public final Map valueStore = new LinkedHashMap();

   public MakeupSubOption(Context context, AttributeSet attrs, String parentKey) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(attrs, "attrs");
      Intrinsics.checkNotNullParameter(parentKey, "parentKey");
      this.values = this.valueStore;
      TypedArray array = context.obtainStyledAttributes(attrs, AttrIds.subOptionAttrs, 0, 0);
      Intrinsics.checkNotNullExpressionValue(array, "obtainStyledAttributes(...)");
      // A missing key aborts inflation; the array is recycled before throwing so it is still
      // returned for reuse.
      if (!array.hasValue(AttrIds.attrKey)) {
         array.recycle();
         throw new InflateException("MakeupSubOption need a [key]!!");
      } else {
         String rawKey = array.getString(AttrIds.attrKey);
         String keyValue = rawKey;
         // A key attribute that is present but does not resolve to a string becomes an empty key.
         if (rawKey == null) {
            keyValue = "";
         }

         this.key = keyValue;
         this.parentKey = parentKey;
         this.label = array.getString(AttrIds.attrLabel);
         this.hasResource = array.hasValue(AttrIds.attrResourceId);
         // Reads 0 when no resource is set, so check hasResource rather than testing for 0.
         int value = array.getResourceId(AttrIds.attrResourceId, 0);
         this.resourceId = value;
         // Colors are stored as doubles in the values map.
         if (array.hasValue(AttrIds.attrLipColor)) {
            // Only the first matching color attribute in this chain is used; for example, an
            // option with both lip and blusher colors records just the lip color.
            value = array.getColor(AttrIds.attrLipColor, 0);
            this.colors.add(value);
            // Opaque colors have the top bit set, so they are negative; for example, 0xFF00FF00 is
            // stored as -16711936.0.
            this.values.put("makeup_lip_color", (double) value);
         } else if (array.hasValue(AttrIds.attrBlusherColor)) {
            value = array.getColor(AttrIds.attrBlusherColor, 0);
            this.colors.add(value);
            this.values.put("makeup_blusher_color", (double) value);
         } else if (array.hasValue(AttrIds.attrPupilColor)) {
            value = array.getColor(AttrIds.attrPupilColor, 0);
            this.colors.add(value);
            this.values.put("makeup_pupil_color", (double) value);
         } else if (array.hasValue(AttrIds.attrEyeBrowColor)) {
            value = array.getColor(AttrIds.attrEyeBrowColor, 0);
            this.colors.add(value);
            this.values.put("makeup_eyeBrow_color", (double) value);
         } else if (array.hasValue(AttrIds.attrEyelashColor)) {
            value = array.getColor(AttrIds.attrEyelashColor, 0);
            this.colors.add(value);
            this.values.put("makeup_eyelash_color", (double) value);
         } else if (array.hasValue(AttrIds.attrEyeLinerColor)) {
            value = array.getColor(AttrIds.attrEyeLinerColor, 0);
            this.colors.add(value);
            this.values.put("makeup_eyeLiner_color", (double) value);
         } else if (array.hasValue(AttrIds.attrEyeColor)) {
            value = array.getColor(AttrIds.attrEyeColor, 0);
            this.colors.add(value);
            this.values.put("makeup_eye_color", (double) value);
         } else if (array.hasValue(AttrIds.attrFoundationColor)) {
            value = array.getColor(AttrIds.attrFoundationColor, 0);
            this.colors.add(value);
            this.values.put("makeup_foundation_color", (double) value);
         } else if (array.hasValue(AttrIds.attrHighlightColor)) {
            value = array.getColor(AttrIds.attrHighlightColor, 0);
            this.colors.add(value);
            this.values.put("makeup_highlight_color", (double) value);
         } else if (array.hasValue(AttrIds.attrShadowColor)) {
            value = array.getColor(AttrIds.attrShadowColor, 0);
            this.colors.add(value);
            this.values.put("makeup_shadow_color", (double) value);
         }

         // The second and third eye colors are read independently of the chain above. A value of 0
         // is still stored in the map but kept out of colors, so the color list and the map can
         // differ.
         if (array.hasValue(AttrIds.attrEyeColor2)) {
            value = array.getColor(AttrIds.attrEyeColor2, 0);
            if (value != 0) {
               this.colors.add(value);
            }

            this.values.put("makeup_eye_color2", (double) value);
         }

         if (array.hasValue(AttrIds.attrEyeColor3)) {
            value = array.getColor(AttrIds.attrEyeColor3, 0);
            if (value != 0) {
               this.colors.add(value);
            }

            this.values.put("makeup_eye_color3", (double) value);
         }

         // Defaults to false when the attribute is absent.
         this.defaultValue = array.getBoolean(AttrIds.attrDefaultValue, false);
         // Each clear flag is stored only when its attribute is present, so an absent key differs
         // from an explicit false.
         if (array.hasValue(AttrIds.attrClearLipStick)) {
            Map target = this.values;
            boolean clear = array.getBoolean(AttrIds.attrClearLipStick, false);
            target.put("clear_lip_stick", clear);
         }

         if (array.hasValue(AttrIds.attrClearBlusher)) {
            Map target = this.values;
            boolean clear = array.getBoolean(AttrIds.attrClearBlusher, false);
            target.put("clear_blusher", clear);
         }

         if (array.hasValue(AttrIds.attrClearEyePupil)) {
            Map target = this.values;
            boolean clear = array.getBoolean(AttrIds.attrClearEyePupil, false);
            target.put("clear_eye_pupil", clear);
         }

         if (array.hasValue(AttrIds.attrClearEyeBrow)) {
            Map target = this.values;
            boolean clear = array.getBoolean(AttrIds.attrClearEyeBrow, false);
            target.put("clear_eye_brow", clear);
         }

         if (array.hasValue(AttrIds.attrClearEyeShadow)) {
            Map target = this.values;
            boolean clear = array.getBoolean(AttrIds.attrClearEyeShadow, false);
            target.put("clear_eye_shadow", clear);
         }

         if (array.hasValue(AttrIds.attrClearEyeLiner)) {
            Map target = this.values;
            boolean clear = array.getBoolean(AttrIds.attrClearEyeLiner, false);
            target.put("clear_eye_liner", clear);
         }

         if (array.hasValue(AttrIds.attrClearEyeLash)) {
            Map target = this.values;
            boolean clear = array.getBoolean(AttrIds.attrClearEyeLash, false);
            target.put("clear_eye_lash", clear);
         }

         if (array.hasValue(AttrIds.attrClearFoundation)) {
            Map target = this.values;
            boolean clear = array.getBoolean(AttrIds.attrClearFoundation, false);
            target.put("clear_foundation", clear);
         }

         if (array.hasValue(AttrIds.attrClearHighLight)) {
            Map target = this.values;
            boolean clear = array.getBoolean(AttrIds.attrClearHighLight, false);
            target.put("clear_high_light", clear);
         }

         if (array.hasValue(AttrIds.attrClearShadow)) {
            Map target = this.values;
            boolean clear = array.getBoolean(AttrIds.attrClearShadow, false);
            target.put("clear_shadow", clear);
         }

         // Recycled only after every read above; any read moved below this line would use a
         // released array.
         array.recycle();
      }
   }

   /**
    * Copies entries into fresh collections, so later changes to either option's map or color list
    * do not affect the other.
    */
   public MakeupSubOption(MakeupSubOption other) {
      Intrinsics.checkNotNullParameter(other, "other");
      this.values = this.valueStore;
      this.key = other.key;
      this.parentKey = other.parentKey;
      this.label = other.label;
      this.hasResource = other.hasResource;
      this.resourceId = other.resourceId;
      this.defaultValue = other.defaultValue;
      this.values.putAll(other.values);
      this.colors.addAll(other.colors);
   }

   public final int[] getColorArray() {
      // Unboxes the color list into a new int array on each call; the array is empty when no color
      // was found.
      return CollectionsKt.toIntArray(this.colors);
   }

   public final boolean getDefaultValue() {
      return this.defaultValue;
   }

   public final String getKey() {
      return this.key;
   }

   public final String getLabel() {
      return this.label;
   }

   public final String getParentKey() {
      return this.parentKey;
   }

   /**
    * Returns the live map, so callers that write to it change this option.
    */
   public final Map getValues() {
      return this.values;
   }

   public final boolean hasResource() {
      return this.hasResource;
   }

   public final int getResourceId() {
      return this.resourceId;
   }
}
