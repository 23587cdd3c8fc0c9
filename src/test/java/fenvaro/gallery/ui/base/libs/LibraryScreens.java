package fenvaro.gallery.ui.base.libs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;

import com.faceunity.camera6.OpenedScreens;
import com.faceunity.camera6.view.Camera6MainActivity;
import com.faceunity.camera6.view.LaunchActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import app.camera.settings.MmkvPreferences;
import hd.filter.camera.R;

/** The way a user reaches the library: LaunchActivity past the first run, the camera, its album button. */
public final class LibraryScreens {
    private LibraryScreens() {
    }

    /** Lets the screens' background loads run (real time) and their results reach the main thread. */
    public static void idle(long millis) {
        for (long waited = 0; waited < millis; waited += 50) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    public static Camera6MainActivity openCamera(OpenedScreens screens) {
        MmkvPreferences.INSTANCE.putBoolean("key_is_guide_showed", true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_MEDIA_LOCATION);
        ActivityController<LaunchActivity> launch = screens.opened(Robolectric.buildActivity(LaunchActivity.class).setup());
        idle(2000);
        Intent next = shadowOf(launch.get()).getNextStartedActivity();
        ActivityController<Camera6MainActivity> main = screens.opened(Robolectric.buildActivity(Camera6MainActivity.class, next).setup());
        idle(100);
        return main.get();
    }

    /** Clicks the camera's album button and opens the screen it starts. */
    public static GalleryLibsActivity openLibrary(OpenedScreens screens) {
        return openLibraryScreen(screens).get();
    }

    /** The same, with the screen's controller (to turn the phone). */
    public static ActivityController<GalleryLibsActivity> openLibraryScreen(OpenedScreens screens) {
        Camera6MainActivity camera = openCamera(screens);
        camera.findViewById(R.id.back_button).performClick();
        idle(100);
        Intent intent = shadowOf(camera).getNextStartedActivity();
        org.junit.Assert.assertEquals(GalleryLibsActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<GalleryLibsActivity> library = screens.opened(Robolectric.buildActivity(GalleryLibsActivity.class, intent).setup());
        idle(1000);
        return library;
    }

    /** The library's page of the given type (the timeline or the albums). */
    @SuppressWarnings("unchecked")
    public static <T> T page(GalleryLibsActivity library, Class<T> type) {
        for (Fragment page : library.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return (T) page;
            }
        }
        return null;
    }

    /** The drawable drawn at 48 x 48 px (needs native graphics); keeps its own tint. */
    private static Bitmap drawn(Drawable sign, int background) {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(background);
        Drawable copy = sign.getConstantState().newDrawable().mutate();
        copy.setBounds(0, 0, 48, 48);
        copy.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The strongest contrast the sign draws on the (opaque) background it sits on. */
    public static double contrast(Drawable sign, int background) {
        Bitmap bitmap = drawn(sign, background);
        double best = 1;
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                best = Math.max(best, ColorUtils.calculateContrast(bitmap.getPixel(x, y), background));
            }
        }
        return best;
    }

    /** False for a bare disc or ring: the middle of its box is one colour. */
    public static boolean drawsASign(Drawable sign) {
        Bitmap bitmap = drawn(sign, 0);
        Set<Integer> colours = new HashSet<>();
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                if ((x - 24) * (x - 24) + (y - 24) * (y - 24) < 18 * 18) {
                    colours.add(bitmap.getPixel(x, y));
                }
            }
        }
        return colours.size() > 1;
    }

    /** A small JPEG in the shared storage folder, as a camera app would save it. */
    public static Uri insertPhoto(String folder, String name, long taken) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        values.put(MediaStore.Images.Media.DATE_TAKEN, taken);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return uri;
    }
}
