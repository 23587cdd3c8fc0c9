/*
 * Base for a makeup option group that holds its sub-options and the currently selected one; it
 * starts with an empty list and no selection.
 */
package app.makeup.model;

import kotlin.collections.CollectionsKt;


import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class MakeupOptionGroup {
   public MakeupSubOption selectedOption;
   public List<MakeupSubOption> options = CollectionsKt.emptyList();

   public final MakeupSubOption getSelectedOption() {
      return this.selectedOption;
   }

   public final List<MakeupSubOption> getOptions() {
      return this.options;
   }

   public final boolean hasOptions() {
      return this.options.isEmpty() ^ true;
   }

   public final void setSelectedOption(MakeupSubOption selectedOption) {
      this.selectedOption = selectedOption;
   }

   public final void setOptions(List subList) {
      Intrinsics.checkNotNullParameter(subList, "subList");
      this.options = subList;
      // Replacing the list resets the selection to its first item, or to null when the list is
      // empty.
      this.selectedOption = (MakeupSubOption)CollectionsKt.firstOrNull(subList);
   }
}
