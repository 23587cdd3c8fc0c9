package app.makeup5;

import Zh.C_2;
import Zh.s_2;

import java.util.List;

import oi.t_2;

public abstract class MakeupSelection {
    public MakeupSubOption selected;

    public List<MakeupSubOption> subOptions = s_2.p();

    public final MakeupSubOption getSelected() {
        return this.selected;
    }

    public final List<MakeupSubOption> getSubOptions() {
        return this.subOptions;
    }

    public final boolean hasSubOptions() {
        return !this.subOptions.isEmpty();
    }

    public final void setSelected(MakeupSubOption makeupSubOption) {
        this.selected = makeupSubOption;
    }

    /**
     * This always overwrites selected, dropping any earlier choice.
     */
    public final void updateSubOptions(List<MakeupSubOption> subList) {
        t_2.h(subList, "subList");
        // The list is stored as given, not copied, so later changes by the caller show through
        // getSubOptions.
        this.subOptions = subList;
        this.selected = (MakeupSubOption) C_2.t0(subList);
    }
}
