/*
 * Base for selectable makeup entries holding a list of sub-options and the current pick;
 * updateSubOptions replaces both together, pointing the selection at the first element.
 */
package app.makeup5;

import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class MakeupSelection {
    public MakeupSubOption selected;

    /**
     * Starts empty, so hasSubOptions is false until updateSubOptions runs.
     */
    public List<MakeupSubOption> subOptions = CollectionsKt.emptyList();

    public final MakeupSubOption getSelected() {
        return this.selected;
    }

    public final List<MakeupSubOption> getSubOptions() {
        return this.subOptions;
    }

    /** The item's intensity; items without one report 0 and ignore writes. */
    public double getIntensity() {
        return 0.0;
    }

    public void setIntensity(double intensity) {
    }

    public final boolean hasSubOptions() {
        return !this.subOptions.isEmpty();
    }

    public final void setSelected(MakeupSubOption makeupSubOption) {
        this.selected = makeupSubOption;
    }

    public final void updateSubOptions(List<MakeupSubOption> subList) {
        Intrinsics.checkNotNullParameter(subList, "subList");
        this.subOptions = subList;
        // Stores the given list itself rather than a copy; an empty list leaves selected null and
        // hasSubOptions false.
        this.selected = (MakeupSubOption) CollectionsKt.firstOrNull(subList);
    }
}
