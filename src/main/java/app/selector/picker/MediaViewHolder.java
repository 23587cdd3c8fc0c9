/*
 * Renders one square cell of the media grid and reports taps back through SelectorCallback.
 * bindMedia stores the item, loads its thumbnail through Glide at a size computed from the item's
 * dimensions and the cell size, shows a duration for videos, and draws the selection badge.
 * animateThumbScale and refreshSelectionBadge later update the same view from the stored item and
 * scale. Selection state lives in the callback: the holder only mirrors it, re-reading isSelected
 * and getSelectionIndex after each toggle.
 */
package app.selector.picker;

import X.a0_2;

import Yh.p_2;

import android.animation.Animator;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.l_2;

import fenvaro.gallery.selector.data.MediaItem;

import gallery.selector.ViewIds;
import gallery.selector.binding.SquareItemBinding;

import grid.AnimatorListener;
import grid.SelectorCallback;

import selector.format.DurationFormatter;
import selector.ui.ImageScale;

import app.gallery3.MediaItemUtilsKt;

public final class MediaViewHolder extends RecyclerView.F_2 implements View.OnClickListener {

    public final SelectorCallback callback;
    /**
     * Null until the first bindMedia; the click and badge paths check it, so a tap on an unbound
     * cell does nothing.
     */
    @Nullable
    public MediaItem mediaItem;
    public final SquareItemBinding binding;
    public final int maxSize;
    /**
     * The state last drawn by updateSelection; onClick sends its inverse to toggleSelection.
     */
    public boolean selected;
    /**
     * Zoom that makes the loaded thumbnail fill the square, set by bindMedia and read by
     * animateThumbScale; 1 means no zoom.
     */
    public float scale;

    public MediaViewHolder(@NonNull View itemView, @NonNull SelectorCallback selectorCallback, int maxSize) {
        super(itemView);
        this.callback = selectorCallback;
        this.maxSize = maxSize;
        this.binding = SquareItemBinding.bind(itemView);
        this.scale = 1f;
        // Both the cell and its icon route to onClick, which tells them apart by view id.
        binding.getRoot().setOnClickListener(this);
        binding.icon.setOnClickListener(this);
    }

    /**
     * Shows the badge frame with the item's selection index from the callback, or hides it.
     */
    private void updateSelection(boolean selected) {
        this.selected = selected;
        if (selected) {
            binding.frame.setVisibility(View.VISIBLE);
            if (mediaItem != null) {
                binding.titleText.setText(String.valueOf(callback.getSelectionIndex(mediaItem)));
            }
        } else {
            binding.frame.setVisibility(View.GONE);
        }
    }

    /**
     * Animates between the two scale modes using the scale from the last bindMedia: CenterCrop
     * starts at 1 and grows to scale, FitCenter starts at scale and shrinks to 1. Each
     * onAnimationEnd writes the target value so the view rests exactly there.
     */
    public void animateThumbScale() {
        ImageScale mode = callback.getScaleMode();
        if (mode instanceof ImageScale.CenterCrop) {
            binding.ivThumb.setScaleX(1f);
            binding.ivThumb.setScaleY(1f);
            binding.ivThumb.animate()
                    .scaleX(scale)
                    .scaleY(scale)
                    .setListener(new AnimatorListener() {
                        @Override
                        public void onAnimationCancel(@NonNull Animator animator) {
                            AnimatorListener.DefaultImpls.onAnimationCancel(this, animator);
                        }

                        @Override
                        public void onAnimationEnd(@NonNull Animator animator) {
                            binding.ivThumb.setScaleX(scale);
                            binding.ivThumb.setScaleY(scale);
                        }

                        @Override
                        public void onAnimationRepeat(@NonNull Animator animator) {
                            AnimatorListener.DefaultImpls.onAnimationRepeat(this, animator);
                        }

                        @Override
                        public void onAnimationStart(@NonNull Animator animator) {
                            AnimatorListener.DefaultImpls.onAnimationStart(this, animator);
                        }
                    })
                    .start();
        } else if (mode instanceof ImageScale.FitCenter) {
            binding.ivThumb.setScaleX(scale);
            binding.ivThumb.setScaleY(scale);
            binding.ivThumb.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setListener(new AnimatorListener() {
                        @Override
                        public void onAnimationCancel(@NonNull Animator animator) {
                            AnimatorListener.DefaultImpls.onAnimationCancel(this, animator);
                        }

                        @Override
                        public void onAnimationEnd(@NonNull Animator animator) {
                            binding.ivThumb.setScaleX(1f);
                            binding.ivThumb.setScaleY(1f);
                        }

                        @Override
                        public void onAnimationRepeat(@NonNull Animator animator) {
                            AnimatorListener.DefaultImpls.onAnimationRepeat(this, animator);
                        }

                        @Override
                        public void onAnimationStart(@NonNull Animator animator) {
                            AnimatorListener.DefaultImpls.onAnimationStart(this, animator);
                        }
                    })
                    .start();
        } else {
            // Any ImageScale other than these two throws.
            throw new p_2();
        }
    }

    /**
     * Redraws only the badge from the callback's current state, leaving the loaded thumbnail
     * untouched.
     */
    public void refreshSelectionBadge() {
        if (callback.getSelectionMode() == 1) {
            if (mediaItem != null) updateSelection(callback.isSelected(mediaItem));
        } else binding.frame.setVisibility(View.GONE);
    }

    public void bindMedia(@NonNull MediaItem mediaItem) {
        this.mediaItem = mediaItem;
        a0_2.H0(binding.ivThumb, String.valueOf(mediaItem.getId()));
        binding.ivThumb.setTag(String.valueOf(mediaItem.getId()));
        if (mediaItem.getWidth() != 0 && mediaItem.getHeight() != 0) {
            // Load at a size whose shorter side fills the cell; scale is the zoom needed to fill the square.
            float f = Math.max(mediaItem.getWidth(), mediaItem.getHeight()) / (float) maxSize;
            float f1 = mediaItem.getWidth() / f;
            float f2 = mediaItem.getHeight() / f;
            float f3 = 1 / (Math.min(f1, f2) / maxSize);
            float w = f1 * f3;
            float h = f2 * f3;
            // Example: a 4000x3000 item with maxSize 200 gives f 20, f1 200, f2 150, f3 1.333, so
            // w 266.7, h 200 and scale 1.333; a 1000x1000 item gives w and h 200 and scale 1.
            scale = Math.max(w, h) / maxSize;
            var mediaThumb = (l_2) com.bumptech.glide.b_2.v(a)
                    .s(MediaItemUtilsKt.contentUri(mediaItem))
                    .f0((int) w, (int) h);
            ((l_2) mediaThumb.l()).K0(binding.ivThumb);
        } else {
            ((l_2) com.bumptech.glide.b_2.v(a).s(MediaItemUtilsKt.contentUri(mediaItem)).l()).K0(binding.ivThumb);
            // Without both width and height the image loads with no computed size, and no zoom is
            // applied.
            scale = 1f;
        }

        if (MediaItemUtilsKt.isVideo(mediaItem)) {
            binding.durationText.setVisibility(View.VISIBLE);
            binding.durationText.setText(DurationFormatter.INSTANCE.formatDuration(mediaItem.getDuration()));
        } else binding.durationText.setVisibility(View.GONE);

        // Only selection mode 1 shows the badge; any other mode hides the frame.
        if (callback.getSelectionMode() == 1) {
            updateSelection(callback.isSelected(mediaItem));
        } else binding.frame.setVisibility(View.GONE);

        // Applies the end state of animateThumbScale at once, so a rebound cell shows the current
        // mode without animating.
        ImageScale mode = callback.getScaleMode();
        if (mode instanceof ImageScale.CenterCrop) {
            binding.ivThumb.setScaleX(scale);
            binding.ivThumb.setScaleY(scale);
        } else if (mode instanceof ImageScale.FitCenter) {
            binding.ivThumb.setScaleX(1f);
            binding.ivThumb.setScaleY(1f);
        } else throw new p_2();
    }

    @Override
    public void onClick(@Nullable View view) {
        // A view whose id equals ViewIds.preview opens the preview and hands over the thumbnail
        // view; every other click toggles selection.
        if (view != null && Integer.valueOf(ViewIds.preview).equals(view.getId())) {
            if (mediaItem != null) {
                callback.openPreview(mediaItem, binding.ivThumb);
            }
        } else {
            boolean selected = !this.selected;
            if (mediaItem != null) {
                // The badge is redrawn from isSelected rather than from the requested value, so it
                // shows whatever the callback decided.
                callback.toggleSelection(mediaItem, selected);
                if (callback.getSelectionMode() == 1) {
                    updateSelection(callback.isSelected(mediaItem));
                }
            }
        }
    }
}
