/*
 * Loads the photo whose path comes in the "camera" extra and offers two buttons. Back finishes
 * without touching the file; save copies it into the public DCIM/Camera folder, registers the copy
 * with the media store, shows a toast only on success, and finishes either way. The copy runs on
 * the main thread inside the click handler.
 */
package hd.filter.camera.activity;

import android.content.ContentValues;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import hd.filter.camera.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the photo just taken (the path in the "camera" extra, a temporary file). Save copies it
 * into the album; back leaves it unsaved.
 */
public class PreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_photo);
        final String path = getIntent().getStringExtra("camera");
        Glide.with(this).load(path).into((ImageView) findViewById(R.id.preview_photo));
        findViewById(R.id.preview_back).setOnClickListener(v -> finish());
        findViewById(R.id.preview_save).setOnClickListener(v -> {
            // With no path the copy is skipped but the screen still finishes; a failed copy also
            // finishes with no message.
            if (path != null && saveToAlbum(new File(path)) != null) {
                Toast.makeText(this, R.string.lsq_save_saveToAlbum_succeed, Toast.LENGTH_SHORT).show();
            }
            finish();
        });
    }

    /** Copies the photo into DCIM/Camera and records it in the media store; null when it fails. */
    private File saveToAlbum(File photo) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // The copy keeps the source's file name, so FileOutputStream overwrites any file of that
        // name already in the folder.
        File target = new File(dir, photo.getName());
        try {
            // Fails only when the folder neither exists nor can be created; mkdirs also creates
            // missing parents.
            if (!dir.isDirectory() && !dir.mkdirs()) return null;
            try (InputStream in = new FileInputStream(photo); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at end of stream; try-with-resources
                // closes both streams even when a write throws.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, target.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // From Android 10 (Q) on, the media scanner registers the file and the method returns
        // before the insert; on older versions the DATA column carries the absolute path and the
        // row is inserted directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaScannerConnection.scanFile(this, new String[]{target.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
            return target;
        } else {
            values.put(MediaStore.Images.Media.DATA, target.getAbsolutePath());
        }
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return target;
    }
}
