package com.faceunity.fu_ui.view;

import static com.faceunity.fu_ui.view.CameraFragmentTest.await;
import static com.faceunity.fu_ui.view.CameraFragmentTest.awaitPhotos;
import static com.faceunity.fu_ui.view.CameraFragmentTest.idle;
import static com.faceunity.fu_ui.view.CameraFragmentTest.savedPhotos;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.faceunity.camera6.AppTestRunner;
import com.faceunity.camera6.OpenedScreens;
import hd.filter.camera.R;

/** The edit screen, opened with the extras it reads: the saved file's path, its kind and the edit type. */
@RunWith(AppTestRunner.class)
public class FuEditActivityTest {

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    private final Application app = RuntimeEnvironment.getApplication();

    private File savedPhoto() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(app.getCacheDir(), "saved.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private FuEditActivity open(File file, int mimeType) {
        Intent intent = new Intent(app, FuEditActivity.class)
                .putExtra("path", file.getPath()).putExtra("edit_mime_type", mimeType).putExtra("edit_type", 0);
        ActivityController<FuEditActivity> controller = screens.opened(Robolectric.buildActivity(FuEditActivity.class, intent).setup());
        idle(200);
        return controller.get();
    }

    @Test
    public void savingAnEditedPhotoPutsItUnderDcimCameraAndShowsItInTheResultOverlay() throws IOException {
        FuEditActivity activity = open(savedPhoto(), 0);
        activity.findViewById(R.id.edit_save_view).performClick();
        awaitPhotos(1);
        assertTrue(savedPhotos().get(0), savedPhotos().get(0).matches("IMG_\\d{8}-\\d{6}\\.jpg"));
        View overlay = activity.findViewById(R.id.edit_album_view);
        await(() -> overlay.getVisibility() == View.VISIBLE);
    }
}
