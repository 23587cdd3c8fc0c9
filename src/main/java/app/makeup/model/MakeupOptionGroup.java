package app.makeup.model;

import collections.CollectionUtils;
import collections.CollectionBuilders;

import java.util.List;

import intrinsics.KotlinIntrinsics;

public abstract class MakeupOptionGroup {
   public MakeupSubOption selectedOption;
   /**
    * Starts empty, so hasOptions is false and no option is selected until setOptions is called.
    */
   public List options = CollectionBuilders.emptyList();

   public final MakeupSubOption getSelectedOption() {
      return this.selectedOption;
   }

   public final List getOptions() {
      return this.options;
   }

   public final boolean hasOptions() {
      return this.options.isEmpty() ^ true;
   }

   public final void setSelectedOption(MakeupSubOption selectedOption) {
      this.selectedOption = selectedOption;
   }

   public final void setOptions(List subList) {
      KotlinIntrinsics.checkNotNullParameter(subList, "subList");
      this.options = subList;
      // Selects the first option, or null for an empty list, replacing any earlier selection.
      this.selectedOption = (MakeupSubOption)CollectionUtils.firstOrNull(subList);
   }
}
