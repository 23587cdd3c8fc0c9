/*
 * Adapter that always reports exactly one row: a fixed icon and label, tinted with a day or night
 * color. When not enabled, the row is dimmed to half opacity and its root view is disabled.
 * setEnabled and setNightMode store a flag and ask RecyclerView to rebind the row, and
 * onBindViewHolder reapplies both flags. A click on the row calls the supplied function while the
 * holder still has a position.
 */
package app.makeup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ThreeImageTextBinding;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import app.makeup3.Colors;
import app.makeup3.Drawables;
import app.makeup3.Strings;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

public final class ProHeaderAdapter extends RecyclerView.Adapter<ProHeaderAdapter.ProHeaderViewHolder> {
    public final Context context;
    /**
     * Starts false, so the header shows dimmed and disabled until setEnabled(true) is called.
     */
    public boolean enabled;
    public boolean nightMode;
    /**
     * Called with no arguments on each accepted click, and its result is ignored.
     */
    public final Function0<Unit> onClickListener;

    public ProHeaderAdapter(Context context, Function0<Unit> onClickedListener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(onClickedListener, "onClickedListener");
        this.context = context;
        this.onClickListener = onClickedListener;
    }

    /**
     * Reads the color from the context on every call: the night color resource when nightMode is
     * set, otherwise the normal one.
     */
    private final int resolveTintColor() {
        if (this.nightMode) {
            return ContextCompat.getColor(this.context, Colors.night);
        }
        return ContextCompat.getColor(this.context, Colors.normal);
    }

    @Override
    public int getItemCount() {
        // Fixed at one row, so the range notifications in the setters cover positions 0 to 0.
        return 1;
    }

    @Override
    public void onBindViewHolder(ProHeaderViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.setItemEnabled(this.enabled);
        holder.binding.imageTwo.setColorFilter(resolveTintColor());
        holder.binding.text.setTextColor(resolveTintColor());
    }

    @Override
    public ProHeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ThreeImageTextBinding threeImageTextBindingInflate = ThreeImageTextBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(threeImageTextBindingInflate, "inflate(...)");
        return new ProHeaderViewHolder(threeImageTextBindingInflate);
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Notifies even when the value is unchanged, unlike setNightMode, so setting the same
        // value still triggers a rebind.
        notifyItemRangeChanged(0, getItemCount());
    }

    public final void setNightMode(boolean nightMode) {
        // The change check avoids a rebind when the mode is already current.
        if (this.nightMode != nightMode) {
            this.nightMode = nightMode;
            notifyItemRangeChanged(0, getItemCount());
        }
    }

    public final class ProHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ThreeImageTextBinding binding;

        public ProHeaderViewHolder(ThreeImageTextBinding threeImageTextBinding) {
            super(threeImageTextBinding.getRoot());
            Intrinsics.checkNotNullParameter(threeImageTextBinding, "binding");
            this.binding = threeImageTextBinding;
            View skinItemPro = threeImageTextBinding.skinItemPro;
            Intrinsics.checkNotNullExpressionValue(skinItemPro, "skinItemPro");
            // The header never shows the badge or the dot.
            skinItemPro.setVisibility(View.GONE);
            View skinItemDot = threeImageTextBinding.skinItemDot;
            Intrinsics.checkNotNullExpressionValue(skinItemDot, "skinItemDot");
            skinItemDot.setVisibility(View.GONE);
            // Icon and label never change, so they are set once here rather than in
            // onBindViewHolder.
            threeImageTextBinding.imageTwo.setImageResource(Drawables.headerIcon);
            threeImageTextBinding.text.setText(Strings.headerText);
            // The tint is applied here at creation and again on each bind, so it follows
            // the current nightMode.
            threeImageTextBinding.imageTwo.setColorFilter(ProHeaderAdapter.this.resolveTintColor());
            threeImageTextBinding.text.setTextColor(ProHeaderAdapter.this.resolveTintColor());
            threeImageTextBinding.getRoot().setOnClickListener(this);
        }

        /**
         * Enabled means full opacity and disabled means 0.5 alpha on icon and text; disabling the
         * root view also stops it from dispatching clicks.
         */
        public final void setItemEnabled(boolean enabled) {
            if (enabled) {
                this.binding.imageTwo.setAlpha(1.0f);
                this.binding.text.setAlpha(1.0f);
            } else {
                this.binding.imageTwo.setAlpha(0.5f);
                this.binding.text.setAlpha(0.5f);
            }
            this.binding.getRoot().setEnabled(enabled);
        }

        @Override
        public void onClick(View v) {
            Intrinsics.checkNotNullParameter(v, "v");
            // Clicks are ignored while getAbsoluteAdapterPosition() reports -1.
            if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                ProHeaderAdapter.this.onClickListener.invoke();
            }
        }
    }
}
