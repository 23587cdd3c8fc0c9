package beauty.model;

import oi.Intrinsics;

import ui.j_2;

public final class FilterCategoryBean {

    public final int text;
    public final j_2 itemRang;

    public FilterCategoryBean(int text, j_2 itemRang) {
        // itemRang is checked up front, so hashCode calls itemRang.hashCode without a null test.
        Intrinsics.h(itemRang, "itemRang");
        this.text = text;
        this.itemRang = itemRang;
    }

    public final j_2 getItemRang() {
        return this.itemRang;
    }

    public final int getText() {
        return this.text;
    }

    @Override
    public String toString() {
        return "FilterCategoryBean(text=" + this.text + ", itemRang=" + this.itemRang + ")";
    }

    @Override
    public int hashCode() {
        // Equality and hashing delegate to j_2's own equals and hashCode.
        return (Integer.hashCode(this.text) * 31) + this.itemRang.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FilterCategoryBean)) {
            return false;
        }
        FilterCategoryBean categoryBean = (FilterCategoryBean) obj;
        if (this.text != categoryBean.text || !Intrinsics.c(this.itemRang, categoryBean.itemRang)) {
            return false;
        }
        return true;
    }
}
