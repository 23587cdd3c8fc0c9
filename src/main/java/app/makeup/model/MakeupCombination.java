/*
 * Describes one makeup combination group read from XML layout attributes. Name, description,
 * optional style resource and mode are fixed at construction, while the combination list, the
 * selection and the new flag change later. Equality and hashing cover name, description, style,
 * list contents and mode, but not the two flags, so toggling selection does not change the hash.
 */
package app.makeup.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import attrs.AttrIds;
import kotlin.jvm.internal.Intrinsics;

public final class MakeupCombination {
   public final List combinations;
   public final String description;
   public final Integer styleResId;
   public final String name;
   public boolean selected;
   // Set while the group's version is newer than the one the user has seen (its tab shows a badge).
   public boolean isNewFlag;
   /**
    * Backing list: the constructor assigns this same instance to combinations, so both fields
    * start empty and always show the same contents.
    */
   public final List mutableCombinations = (List)(new ArrayList());
   public final int mode;

   public MakeupCombination(Context context, AttributeSet attrs) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(attrs, "attrs");
      this.combinations = this.mutableCombinations;
      // The attribute indices read below index into this styled array, and it is recycled at the
      // end, so no read may follow recycle.
      TypedArray array = context.obtainStyledAttributes(attrs, AttrIds.combinationAttrIdList, 0, 0);
      Intrinsics.checkNotNullExpressionValue(array, "obtainStyledAttributes(...)");
      String text = array.getString(AttrIds.attrName);
      // A missing name or description becomes an empty string, keeping both fields non-null for
      // equals and hashCode.
      if (text == null) {
         text = "";
      }

      this.name = text;
      text = array.getString(AttrIds.attrDescription);
      if (text == null) {
         text = "";
      }

      this.description = text;
      Integer resId;
      // styleResId stays null when the attribute is absent, which tells that case apart from an
      // explicit resource id.
      if (array.hasValue(AttrIds.attrStyleResId)) {
         resId = array.getResourceId(AttrIds.attrStyleResId, 0);
      } else {
         resId = null;
      }

      this.styleResId = resId;
      this.mode = array.getInt(AttrIds.attrMode, 0);
      array.recycle();
   }

   public final List getCombinations() {
      return this.combinations;
   }

   public final int getMode() {
      return this.mode;
   }

   public final String getName() {
      return this.name;
   }

   public final String getDescription() {
      return this.description;
   }

   public final boolean getSelected() {
      return this.selected;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof MakeupCombination)) {
         return false;
      } else {
         MakeupCombination combination = (MakeupCombination)other;
         if (!Intrinsics.areEqual(this.name, combination.name)) {
            return false;
         } else if (!Intrinsics.areEqual(this.description, combination.description)) {
            return false;
         } else if (!Intrinsics.areEqual(this.styleResId, combination.styleResId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.mutableCombinations, combination.mutableCombinations)) {
            return false;
         } else {
            return this.mode == combination.mode;
         }
      }
   }

   /**
    * Clears and then copies, keeping the same list instance so references held through
    * combinations stay valid. Passing this group's own list empties it, because it is cleared
    * before addAll reads it.
    */
   public final void replaceCombinations(List combinationList) {
      Intrinsics.checkNotNullParameter(combinationList, "combinationList");
      this.mutableCombinations.clear();
      this.mutableCombinations.addAll(combinationList);
   }

   public final void setSelected(boolean selected) {
      this.selected = selected;
   }

   @Override
   public int hashCode() {
      int nameHash = this.name.hashCode();
      int result = this.description.hashCode();
      Integer resId = this.styleResId;
      int resIdHash;
      if (resId != null) {
         resIdHash = resId;
      } else {
         resIdHash = 0;
      }

      // The list hash enters twice because both list fields are the same object, so its hash
      // counts in two terms.
      result = (((nameHash * 31 + result) * 31 + resIdHash) * 31 + this.mutableCombinations.hashCode()) * 31 + this.combinations.hashCode();
      return result * 31 + this.mode;
   }
}
