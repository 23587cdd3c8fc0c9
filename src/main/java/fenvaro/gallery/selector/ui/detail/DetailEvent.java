/*
 * Event values a detail screen emits: a request to scroll the pager to a position, carrying the
 * item used for the shared-element transition; a signal that the transition item is ready; and a
 * request to finish with the selection. The two signals are stateless singletons reached through
 * INSTANCE. Their equals accepts any instance of the same class, so a freshly constructed copy
 * still compares equal to INSTANCE. ScrollToPositionForTransition compares by both fields, so two
 * events for the same position and item are equal.
 */
package fenvaro.gallery.selector.ui.detail;

import fenvaro.gallery.selector.data.MediaItem;

import kotlin.jvm.internal.Intrinsics;

public interface DetailEvent {

    final class ScrollToPositionForTransition implements DetailEvent {
        public final int position;
        public final MediaItem mediaItem;

        public ScrollToPositionForTransition(int position, MediaItem mediaItem) {
            // A null mediaItem fails here with Kotlin's null-parameter exception, which is why
            // hashCode can call mediaItem.hashCode() without a null check.
            Intrinsics.checkNotNullParameter(mediaItem, "mediaItem");
            this.position = position;
            this.mediaItem = mediaItem;
        }

        public final MediaItem getMediaItem() {
            return mediaItem;
        }

        public final int getPosition() {
            return position;
        }

        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof ScrollToPositionForTransition)) return false;
            ScrollToPositionForTransition that = (ScrollToPositionForTransition) other;
            if (this.position != that.position) return false;
            if (!Intrinsics.areEqual(this.mediaItem, that.mediaItem)) return false;
            return true;
        }

        public int hashCode() {
            // Combines the two fields with the usual factor 31. These are the same fields equals
            // compares, so equal events always hash alike.
            int _hash = Integer.hashCode(this.position);
            _hash = 31 * _hash + this.mediaItem.hashCode();
            return _hash;
        }

        public String toString() {
            return "ScrollToPositionForTransition(typeFilters=" + this.position + ", mediaItem=" + this.mediaItem + ")";
        }
    }

    // 转场动画加载完成事件
    final class OnTransitionItemReady implements DetailEvent {
        public static final OnTransitionItemReady INSTANCE = new OnTransitionItemReady();

        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof OnTransitionItemReady)) return false;

            return true;
        }

        public int hashCode() {
            // Returns a fixed value, which is consistent with equals treating every instance as
            // equal.
            return 618657848;
        }

        public String toString() {
            return "OnTransitionItemReady";
        }
    }

    // 返回选中结果
    final class FinishResult implements DetailEvent {
        public static final FinishResult INSTANCE = new FinishResult();

        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof FinishResult)) return false;

            return true;
        }

        public int hashCode() {
            return -260269324;
        }

        public String toString() {
            return "FinishResult";
        }
    }
}
