/*
 * Turns an absolute path into parallel name and path lists: entry i of each list is one crumb.
 * Each crumb is bound to a row, and a tap on the row reports that crumb's full path. A path
 * outside external storage gives only the root crumb.
 */
package common;

import android.graphics.Color;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The crumbs of the shown folder's path below external storage, "sdcard" first; a tap opens that
 * folder.
 */
public class PathAdapter extends RecyclerView.Adapter<PathAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemClick(String path);
    }

    public final int kind;
    public OnItemClickListener onItemClickListener;
    public String styleType;
    public int textColor;
    /**
     * names and paths always have the same length, because setPath fills them together.
     */
    public final List<String> names = new ArrayList<>();
    public final List<String> paths = new ArrayList<>();

    public PathAdapter(int kind) {
        this.kind = kind;
    }

    public void setPath(String path) {
        names.clear();
        paths.clear();
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        names.add("sdcard");
        paths.add(root);
        // With root /storage/emulated/0 and the path /storage/emulated/0/DCIM/Camera, the names
        // are sdcard, DCIM and Camera, and the paths are root, root/DCIM and root/DCIM/Camera.
        // Empty parts from repeated or trailing slashes are skipped.
        if (path.startsWith(root)) {
            StringBuilder current = new StringBuilder(root);
            for (String part : path.substring(root.length()).split("/")) {
                if (!part.isEmpty()) {
                    current.append('/').append(part);
                    names.add(part);
                    paths.add(current.toString());
                }
            }
        }
        // The whole list is refreshed, because the number of crumbs can change.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.editor_item_path, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.name.setText(names.get(position) + " >");
        // Only the "white" style uses textColor; any other style, null included, shows white text.
        holder.name.setTextColor("white".equals(styleType) ? textColor : Color.WHITE);
        String path = paths.get(position);
        // The path is captured at bind time, but the listener is read at tap time, so a listener
        // set later still receives the tap.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(path);
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView name;

        public Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_path_name);
        }
    }
}
