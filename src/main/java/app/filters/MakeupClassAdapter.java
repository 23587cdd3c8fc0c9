/*
 * Shows the makeup beans of one MakeupClassBean as image tiles and puts a check mark on the chosen
 * tile. submitOptions loads a class and records which bean its current getBean() points at. A tap,
 * or setSelectedPosition, then goes through selectItem, which writes the chosen bean back into
 * that class with setBean and notifies the OnItemSelectedListener. selectedPosition and
 * selectedOption are the shared state. When selectedOption is null, selectItem still notifies the
 * listener, passing a null class.
 */
package app.filters;

import app.ui.binding.FrameImageBinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.makeup.model.MakeupBean;
import app.makeup.model.MakeupClassBean;

import java.util.List;
import java.util.Objects;

/**
 * 美妆分类
 *
 */
public final class MakeupClassAdapter extends ListAdapter<MakeupBean, MakeupClassAdapter.OptionViewHolder> {
    public static final DiffCallback DIFF_CALLBACK = new DiffCallback();
    public final OnItemSelectedListener listener;
    public final LayoutInflater inflater;
    public int selectedPosition;
    public MakeupClassBean selectedOption;

    public MakeupClassAdapter(Context context, OnItemSelectedListener listener) {
        super(DIFF_CALLBACK);
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        selectedPosition = RecyclerView.NO_POSITION;
    }

    /**
     * Order matters here: the class is updated before the listener runs, so the listener sees the
     * new bean in it. The old and new rows are rebound afterwards.
     */
    private void selectItem(int position) {
        MakeupBean selected = getItem(position);
        MakeupClassBean currentSelected = selectedOption;
        if (currentSelected != null) {
            currentSelected.setBean(selected);
        }
        listener.onOptionSelected(currentSelected, selected);
        int last = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(position);
        notifyItemChanged(last);
    }

    @Override
    public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameImageBinding viewBinding =
                FrameImageBinding.inflate(inflater, parent, false);
        return new OptionViewHolder(viewBinding);
    }

    public void submitOptions(MakeupClassBean option) {
        // Matching is by key against the class's current bean, and with no current bean the key
        // compared is null. Example: beans with keys a, b, c and current key b give selected = 1;
        // with no match it stays -1.
        int selected = -1;
        if (option != null) {
            List<MakeupBean> beans = option.getBeans();
            if (beans != null) {
                for (int count = 0; count < beans.size(); count++) {
                    MakeupBean optionBean = beans.get(count);
                    MakeupBean selectedBean = option.getBean();
                    if (Objects.equals(optionBean.getKey(), selectedBean == null ? null : selectedBean.getKey())) {
                        selected = count;
                        break;
                    }
                }
            }
        }
        // The selection is stored before submitList, so rows bound from the new list already see
        // it; a null class clears the list.
        selectedPosition = selected;
        super.submitList(option == null ? null : option.getBeans());
        selectedOption = option;
    }

    /**
     * Any other value clears the selection, including in the stored class: the current position
     * again, a negative index, or an index past the end. Example: with 2 selected, a call with 2
     * deselects it.
     */
    public void setSelectedPosition(int position) {
        if (position != selectedPosition && position >= 0 && position < getItemCount()) {
            selectItem(position);
        } else {
            int lastPosition = selectedPosition;
            selectedPosition = RecyclerView.NO_POSITION;
            if (selectedOption != null) {
                selectedOption.setBean(null);
            }
            notifyItemChanged(lastPosition);
        }
    }

    public final class OptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final FrameImageBinding binding;

        public OptionViewHolder(FrameImageBinding viewBinding) {
            super(viewBinding.getRoot());
            binding = viewBinding;
            itemView.setOnClickListener(this);
        }

        public final void bind(MakeupBean item) {
            binding.photoImage.setImageResource(item.getResId());
            // The check mark is derived from selectedPosition on each bind, so selection changes
            // rely on the notifyItemChanged calls above.
            binding.ivMakeupCheckedIndicator.setVisibility(selectedPosition == getAbsoluteAdapterPosition()
                    ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            int position = getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                selectItem(position);
            }
        }
    }

    /**
     * Tiles are the same item when their keys match and unchanged when the beans are equal.
     */
    private static final class DiffCallback extends DiffUtil.ItemCallback<MakeupBean> {
        @Override
        public boolean areContentsTheSame(@NonNull MakeupBean o, @NonNull MakeupBean n) {
            return o.equals(n);
        }

        @Override
        public boolean areItemsTheSame(@NonNull MakeupBean o, @NonNull MakeupBean n) {
            return Objects.equals(o.getKey(), n.getKey());
        }
    }
}
