/*
 * Set of immutable events that a selection flow reports through one `SelectorAction` type. `Start`
 * carries a total count, `Progress` carries a percentage-style value, the current and total counts
 * and the item being handled, `Completed` carries the selected items, and `Cancel` is a shared
 * singleton. Each type defines value equality, hashing and a readable `toString`, so events with
 * equal fields compare equal.
 */
package fenvaro.gallery.selector.ui;

import fenvaro.gallery.selector.data.MediaItem;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public interface SelectorAction {

    public static final class Cancel implements SelectorAction {
        /**
         * Shared instance; `equals` still accepts any other `Cancel`, so a second instance
         * compares equal too.
         */
        public static final Cancel INSTANCE = new Cancel();

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return !(other instanceof Cancel) ? false : true;
        }

        public int hashCode() {
            // A fixed hash keeps every `Cancel` in the same bucket, which matches its equality to
            // any other `Cancel`.
            return -821816192;
        }

        public String toString() {
            return "Cancel";
        }
    }

    public static final class Completed implements SelectorAction {
        /**
         * The list passed in is stored by reference, so later changes to it alter this event's
         * equality, hash and printed form.
         */
        public final ArrayList selectedItems;

        public Completed(ArrayList selectedItems) {
            Intrinsics.checkNotNullParameter(selectedItems, "selectedItems");
            this.selectedItems = selectedItems;
        }

        public final ArrayList getSelectedItems() {
            return this.selectedItems;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // Equality is element-wise list equality, so two events with equal items in the same
            // order are equal.
            return !(other instanceof Completed) ? false : Intrinsics.areEqual(this.selectedItems, ((Completed) other).selectedItems);
        }

        public int hashCode() {
            return this.selectedItems.hashCode();
        }

        public String toString() {
            return "Completed(selectedItems=" + this.selectedItems + ")";
        }
    }

    public static final class Progress implements SelectorAction {
        public final int currentItem;
        public final MediaItem item;
        public final int progress;
        public final int totalItem;

        public Progress(int progress, int currentItem, int totalItem, MediaItem item) {
            Intrinsics.checkNotNullParameter(item, "item");
            this.progress = progress;
            this.currentItem = currentItem;
            this.totalItem = totalItem;
            this.item = item;
        }

        public final int getCurrentItem() {
            return this.currentItem;
        }

        public final MediaItem getItem() {
            return this.item;
        }

        public final int getProgress() {
            return this.progress;
        }

        public final int getTotalItem() {
            return this.totalItem;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Progress)) {
                return false;
            }
            Progress progress = (Progress) other;
            // All four fields must match, with the item compared by its own `equals`.
            return this.progress == progress.progress && this.currentItem == progress.currentItem && this.totalItem == progress.totalItem && Intrinsics.areEqual(this.item, progress.item);
        }

        public int hashCode() {
            // Fields are folded with multiplier 31 in declaration order, for example progress 1,
            // currentItem 2 and totalItem 3 give ((1·31+2)·31+3)·31 before the item's hash is
            // added.
            return (((((Integer.hashCode(this.progress) * 31) + Integer.hashCode(this.currentItem)) * 31) + Integer.hashCode(this.totalItem)) * 31) + this.item.hashCode();
        }

        public String toString() {
            return "Progress(progress=" + this.progress + ", currentItem=" + this.currentItem + ", totalItem=" + this.totalItem + ", item=" + this.item + ")";
        }
    }

    public static final class Start implements SelectorAction {
        public final int totalItem;

        public Start(int totalItem) {
            this.totalItem = totalItem;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // Two starts are equal exactly when their totals are equal.
            return !(other instanceof Start) ? false : this.totalItem == ((Start) other).totalItem;
        }

        public int hashCode() {
            return Integer.hashCode(this.totalItem);
        }

        public String toString() {
            return "Start(totalItem=" + this.totalItem + ")";
        }
    }
}
