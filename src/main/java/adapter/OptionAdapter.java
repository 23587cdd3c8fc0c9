/*
 * Shows a row of option labels with at most one highlighted. setSelection stores the index and
 * rebinds every row. A tap only reports its position to onItemClickListener, so the owner decides
 * whether to call setSelection. Labels come from OptionItem.title, and the starting -1 means
 * nothing is selected.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.R;

import java.util.List;

import model.OptionItem;

/**
 * One row of choices on the editor settings screen; the selected choice is highlighted.
 */
public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public final Context context;
    public final List items;
    public final String styleType;
    public OnItemClickListener onItemClickListener;
    public int selection = -1;

    public OptionAdapter(Context context, List items, String styleType) {
        this.context = context;
        this.items = items;
        this.styleType = styleType;
    }

    public void setSelection(int position) {
        selection = position;
        // The full rebind is what clears the old highlight and draws the new one.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.editor_item_option, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // items is a raw List, so each entry must be an OptionItem.
        OptionItem item = (OptionItem) items.get(position);
        holder.title.setText(item.title);
        boolean selected = position == selection;
        holder.title.setSelected(selected);
        // The white style draws dark labels; the default style light ones.
        int normal = "white".equals(styleType) ? Color.BLACK : Color.WHITE;
        // A selected label is always white, so with the white style a chosen label turns from
        // black to white.
        holder.title.setTextColor(selected ? Color.WHITE : normal);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at tap time, so a row that moved since binding reports
                // where it is now. With no listener set, the tap is ignored.
                onItemClickListener.onItemClick(holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView title;

        public Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_option);
        }
    }
}
