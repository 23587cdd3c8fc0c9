/*
 * Lists folder paths as rows that show each folder's own name. A tap makes the hosting
 * StorageActivity move into that folder: it pushes the folder on the activity's path history,
 * reloads the file list, extends the path crumbs and then passes the click to an optional
 * listener. The owner must fill items, activity and inflater before the list is shown.
 */
package adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.editor.activity.StorageActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Sub-folders of the folder the storage screen shows. A tap opens the folder and selects its name.
 */
public class DirectoryAdapter extends RecyclerView.Adapter<DirectoryAdapter.Holder> {
    public final int kind;
    public Object selectedName;
    public ArrayList items = new ArrayList();
    public StorageActivity activity;
    public LayoutInflater inflater;
    public String styleType;
    public int textColor;
    public View.OnClickListener listener;

    public DirectoryAdapter(int kind) {
        this.kind = kind;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // inflater must be set before the first row is created.
        return new Holder(inflater.inflate(R.layout.editor_item_directory, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // items holds path strings, and the row shows only the last path segment, so
        // "/storage/DCIM/Camera" shows "Camera".
        String path = (String) items.get(position);
        String name = new File(path).getName();
        holder.name.setText(name);
        // Only the "white" style takes textColor; every other style draws white text.
        holder.name.setTextColor("white".equals(styleType) ? textColor : Color.WHITE);
        holder.itemView.setOnClickListener(v -> {
            selectedName = name;
            // The folder opens in place: it goes on the history and the path crumbs.
            activity.rootPath = path;
            activity.pathHistory.add(path);
            // historyIndex points at the entry just added, which is the end of the history.
            activity.historyIndex = activity.pathHistory.size() - 1;
            activity.refreshFileList(path);
            activity.shortcutAdapter.setPath(path);
            activity.shortcutRecycler.scrollToPosition(activity.shortcutAdapter.getItemCount() - 1);
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView name;

        public Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_directory_name);
        }
    }
}
