/*
 * Shows each sub-option of a MakeupOptionGroup as a colored circle in a RecyclerView and puts a
 * check mark on the option the group reports as selected. The list and the selection both live in
 * the group, so the adapter keeps no selection of its own and compares options with
 * Objects.equals. A tap on a row goes through the holder's onClick to notifySelection. That method
 * hands the tapped option to the listener and then rebinds the rows of the old and new selection
 * so their check marks update.
 */
package app.filters;

import app.ui.binding.ColorCircleBinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.makeup.model.MakeupOptionGroup;
import app.makeup.model.MakeupSubOption;

import com.fenvaro.camera.makeup.commonui.widget.circle.CircleFillColors;
import com.fenvaro.camera.makeup.commonui.widget.circle.CircleFillColors.FillMode;

import java.util.Iterator;
import java.util.Objects;

public final class ColorCircleAdapter extends RecyclerView.Adapter<ColorCircleAdapter.ColorViewHolder> {
    public final MakeupOptionGroup host;
    public final LayoutInflater inflater;
    public final OnSubOptionSelectedListener listener;

    public ColorCircleAdapter(Context context, MakeupOptionGroup makeupSubOptionHost, OnSubOptionSelectedListener listener) {
        this.host = makeupSubOptionHost;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Finds the old selection before calling the listener and the new one after it, so both
     * affected rows are rebound if the listener changes the group's selected option. Example: with
     * options A, B, C, B selected and C tapped, previousPosition is 1; if the group then reports
     * C, selectedPosition is 2 and rows 1 and 2 are refreshed.
     */
    private void notifySelection(int index) {
        int previousPosition = 0;
        Iterator<MakeupSubOption> iterator = host.getOptions().iterator();
        while (true) {
            // Reaching the end without a match means nothing was selected, so the position becomes
            // -1.
            if (!iterator.hasNext()) {
                previousPosition = -1;
                break;
            }
            MakeupSubOption next = iterator.next();
            if (Objects.equals(next, host.getSelectedOption())) {
                break;
            }
            previousPosition++;
        }
        OnSubOptionSelectedListener callback = listener;
        callback.onSubOptionSelected(host, host.getOptions().get(index));
        int selectedPosition = -1;
        int position = 0;
        for (MakeupSubOption option : host.getOptions()) {
            if (Objects.equals(option, host.getSelectedOption())) {
                selectedPosition = position;
                break;
            }
            ++position;
        }
        notifyItemChanged(previousPosition);
        notifyItemChanged(selectedPosition);
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ColorCircleBinding binding =
                ColorCircleBinding.inflate(inflater, parent, false);
        return new ColorViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return host.getOptions().size();
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
        holder.bind(host.getOptions().get(position));
    }

    public final class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ColorCircleBinding binding;

        public ColorViewHolder(ColorCircleBinding viewBinding) {
            super(viewBinding.getRoot());
            binding = viewBinding;
            itemView.setOnClickListener(this);
        }

        public void bind(MakeupSubOption item) {
            int[] colorArray = item.getColorArray();
            // The array length picks the fill mode, and slots beyond the length are passed as 0,
            // so two colors give (c0, c1, 0, 0, DOUBLE). Lengths other than 1 to 4 never call
            // setCircleFillColor.
            switch (colorArray.length) {
                default:
                    break;
                case 4:
                    binding.colorCircle.setCircleFillColor(new CircleFillColors(
                            colorArray[0], colorArray[1], colorArray[2],
                            colorArray[3], FillMode.QUADRUPLE));
                    break;
                case 3:
                    binding.colorCircle.setCircleFillColor(new CircleFillColors(
                            colorArray[0], colorArray[1], colorArray[2],
                            0, FillMode.TRIPLE));
                    break;
                case 2:
                    binding.colorCircle.setCircleFillColor(new CircleFillColors(
                            colorArray[0], colorArray[1],
                            0, 0, FillMode.DOUBLE));
                    break;
                case 1:
                    binding.colorCircle.setCircleFillColor(new CircleFillColors(
                            colorArray[0], 0, 0, 0, FillMode.SINGLE));
                    break;
            }

            // The check mark is recomputed from the group on every bind, so any rebind shows the
            // group's current choice.
            boolean show = Objects.equals(item, host.getSelectedOption());
            binding.ivMakeupCheckedIndicator.setVisibility(
                    show ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            // The binding position is NO_POSITION while the holder has no valid place in the
            // adapter, for example during removal, and such taps are dropped.
            int index = getBindingAdapterPosition();
            if (index != RecyclerView.NO_POSITION) {
                notifySelection(index);
            }
        }
    }
}
