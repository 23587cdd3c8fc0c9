// Stands in for the TuSDK renderer (not served): the album picker, here the system's content picker; the picked photo is
// copied to a temporary file and handed on unchanged.
package org.lasque.tusdk.impl.components;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public class TuAlbumComponent extends TuSdkComponent {
    public TuAlbumComponent(Activity activity, TuSdkComponentDelegate delegate) {
        super(activity, delegate);
    }

    @Override
    public void showComponent() {
        if (!(activity() instanceof ComponentActivity)) {
            notifyResult(null, new Error("The album opens only from a ComponentActivity"), null);
            return;
        }
        ComponentActivity host = (ComponentActivity) activity();
        @SuppressWarnings("unchecked")
        ActivityResultLauncher<String>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = host.getActivityResultRegistry().register("lsq_album_" + System.nanoTime(),
                new ActivityResultContracts.GetContent(), uri -> {
                    launcher[0].unregister();
                    onPicked(host, uri);
                });
        launcher[0].launch("image/*");
    }

    private void onPicked(Activity host, Uri uri) {
        if (uri == null) {
            notifyResult(null, null, null);
            return;
        }
        File file = new File(host.getCacheDir(), "lsq_album_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = host.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new IOException("Cannot read " + uri);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException e) {
            notifyResult(null, new Error(e), null);
            return;
        }
        TuSdkResult result = new TuSdkResult();
        result.imageFile = file;
        result.image = BitmapFactory.decodeFile(file.getPath());
        if (result.image == null) {
            notifyResult(null, new Error("Not an image: " + uri), null);
            return;
        }
        notifyResult(result, null, null);
    }
}
