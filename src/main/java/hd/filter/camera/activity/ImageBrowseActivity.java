/*
 * Lists the .jpg and .png files of the public DCIM/Camera folder in a three-column grid, most
 * recently modified first; the back button just finishes. The folder is read once, on the main
 * thread, in onCreate, so photos added later appear only when the activity is created again.
 */
package hd.filter.camera.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import hd.filter.camera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The photos in DCIM/Camera, newest first, three to a row.
 */
public class ImageBrowseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browse);
        findViewById(R.id.browse_back).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.browse_list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(new PhotoAdapter(photos()));
    }

    /**
     * Returns an empty list when the folder is missing or can't be listed, since listFiles then
     * gives null. The match uses the lower-cased name, so "IMG.JPG" counts but ".jpeg" files
     * don't.
     */
    private static List<File> photos() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File[] files = dir.listFiles((d, name) -> name.toLowerCase().endsWith(".jpg") || name.toLowerCase().endsWith(".png"));
        List<File> photos = new ArrayList<>(files == null ? new ArrayList<>() : Arrays.asList(files));
        // Descending by lastModified: a file changed at 2000 ms comes before one at 1000 ms, and
        // equal times keep their listing order because List.sort is stable.
        photos.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return photos;
    }

    static final class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<File> photos;

        PhotoAdapter(List<File> photos) {
            this.photos = photos;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            // Each cell is a square a third of the screen width, matching the three columns; 1080
            // px gives 360 × 360 cells, and integer division drops any remainder.
            int side = parent.getResources().getDisplayMetrics().widthPixels / 3;
            image.setLayoutParams(new ViewGroup.LayoutParams(side, side));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Glide reads the File directly; the cast holds because onCreateViewHolder makes every
            // item view an ImageView.
            Glide.with(holder.itemView).load(photos.get(position)).into((ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }
    }
}
