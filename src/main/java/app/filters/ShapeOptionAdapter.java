/*
 * Lists a MakeupOptionGroup's sub-options as shape cards. Each card has a cover image, a tinted
 * title and a highlight overlay that shows on the selected card. The adapter tracks the highlight
 * in selectedIndex, and the constructor, selectItem and bind all treat default options as no
 * highlight. Taps go to selectItem, which reports the option to the listener and rebinds the old
 * and new cards. setSelectedIndex moves the highlight without calling the listener.
 */
package app.filters;

import app.ui.binding.ShapeCardBinding;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.checksum.ColorIds;
import app.makeup.model.MakeupOptionGroup;
import app.makeup.model.MakeupSubOption;

import java.util.Objects;

import resources.Drawables;

public final class ShapeOptionAdapter extends RecyclerView.Adapter<ShapeOptionAdapter.ShapeViewHolder> {
    public final MakeupOptionGroup host;
    public final LayoutInflater inflater;
    public final OnSubOptionSelectedListener listener;
    public final ColorStateList highlightTint;
    public int selectedIndex;

    public ShapeOptionAdapter(Context context, MakeupOptionGroup makeupSubOptionHost, OnSubOptionSelectedListener listener) {
        this.host = makeupSubOptionHost;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        highlightTint = androidx.core.content.res.ResourcesCompat.getColorStateList(
                context.getResources(), ColorIds.default_label_tint, null);

        // Finds the group's selected option while ignoring default options. Running off the end
        // leaves index equal to the size, which becomes -1. Example: with options D (default), X,
        // Y and D selected, the loop ends at 3, giving -1; with X selected, it gives 1.
        int index = 0;
        for (MakeupSubOption option : makeupSubOptionHost.getOptions()) {
            if (!option.getDefaultValue() &&
                    Objects.equals(option, makeupSubOptionHost.getSelectedOption())) {
                break;
            }
            ++index;
        }
        index = index < makeupSubOptionHost.getOptions().size() ? index : -1;
        this.selectedIndex = index;
    }

    private void selectItem(int index) {
        int previous = selectedIndex;
        MakeupSubOption select = host.getOptions().get(index);
        listener.onSubOptionSelected(host, select);
        // Choosing a default option clears the highlight instead of marking its card.
        selectedIndex = select.getDefaultValue() ? -1 : index;
        notifyItemChanged(previous);
        notifyItemChanged(selectedIndex);
    }

    @Override
    public void onBindViewHolder(@NonNull ShapeViewHolder holder, int position) {
        holder.bind(host.getOptions().get(position));
    }

    @NonNull
    @Override
    public ShapeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ShapeCardBinding binding =
                ShapeCardBinding.inflate(inflater, parent, false);
        return new ShapeViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return host.getOptions().size();
    }

    /**
     * Unlike selectItem, this does not call the listener, and it takes the index as given.
     */
    public void setSelectedIndex(int index) {
        int previous = selectedIndex;
        selectedIndex = index;
        notifyItemChanged(previous);
        notifyItemChanged(selectedIndex);
    }

    public final class ShapeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ShapeCardBinding binding;

        public ShapeViewHolder(ShapeCardBinding viewBinding) {
            super(viewBinding.getRoot());
            binding = viewBinding;
            itemView.setOnClickListener(this);
        }

        public void bind(MakeupSubOption item) {
            // Uses the option's resource image, or clears the image when there is none; the color
            // branch below may still replace it.
            if (item.hasResource()) {
                binding.cover.setImageResource(item.getResourceId());
            } else {
                binding.cover.setImageDrawable(null);
            }
            // Default options get a transparent filter and the shared highlight tint. Other
            // options take their first color, if any: it swaps the cover for a base drawable
            // tinted with OVERLAY and tints the title the same color.
            if (item.getDefaultValue()) {
                binding.cover.setColorFilter(Color.TRANSPARENT);
                binding.title.setBackgroundTintList(highlightTint);
            } else {
                Number color = kotlin.collections.ArraysKt.firstOrNull(item.getColorArray());
                if (color != null) {
                    int it = color.intValue();
                    binding.cover.setImageResource(Drawables.color_base);
                    binding.cover.setColorFilter(it, PorterDuff.Mode.OVERLAY);
                    binding.title.setBackgroundTintList(ColorStateList.valueOf(it));
                } else {
                    // With no color, any filter and tint left from a recycled card are dropped.
                    binding.cover.clearColorFilter();
                    binding.title.setBackgroundTintList(null);
                }
            }
            binding.title.setText(item.getLabel());
            // The highlight compares selectedIndex with the binding position, so -1 shows no
            // highlight.
            boolean show = selectedIndex == getBindingAdapterPosition();
            binding.lightMakeupItemCoverageLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            int index = getBindingAdapterPosition();
            if (index != RecyclerView.NO_POSITION) {
                selectItem(index);
            }
        }
    }
}
