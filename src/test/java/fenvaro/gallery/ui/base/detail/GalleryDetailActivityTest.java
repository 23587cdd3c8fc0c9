package fenvaro.gallery.ui.base.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.widget.EditText;
import androidx.appcompat.widget.Toolbar;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import java.io.File;
import app.fastscroll.ActionDialog;
import fenvaro.gallery.data.structure.bean.VideoItem;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.viewpager2.widget.ViewPager2;

import com.faceunity.camera6.AppTestRunner;
import com.faceunity.camera6.MyApplication;
import com.faceunity.camera6.OpenedScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import fenvaro.gallery.data.structure.bean.MediaItem;
import fenvaro.gallery.ui.base.libs.GalleryLibsDetailActivity;
import gallery.ui.GalleryLauncher;

/** The detail viewer, opened on the last capture as GalleryLauncher.openDetail opens it. */
@RunWith(AppTestRunner.class)
public class GalleryDetailActivityTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    public static Uri insertPhoto(ContentResolver resolver, String name, long added) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Camera/");
        values.put(MediaStore.MediaColumns.DATE_ADDED, added);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return uri;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    static Uri insertVideo(ContentResolver resolver, String name, long added) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Camera/");
        values.put(MediaStore.MediaColumns.DATE_ADDED, added);
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            out.write(new byte[16]);
        }
        return uri;
    }

    /** Opens the detail screen on [uri] within the folder it was saved in, from a camera screen. */
    private GalleryLibsDetailActivity openDetail(Uri uri, String albumPath, int count) throws Exception {
        return openDetail(screens, uri, albumPath, count);
    }

    public static GalleryLibsDetailActivity openDetail(OpenedScreens screens, Uri uri, String albumPath, int count) throws Exception {
        Activity camera = screens.opened(Robolectric.buildActivity(Activity.class)).setup().get();
        GalleryLauncher.Companion.openDetail(camera, uri, albumPath, false);
        Intent opened = shadowOf(camera).getNextStartedActivity();
        assertEquals(GalleryLibsDetailActivity.class.getName(), opened.getComponent().getClassName());
        GalleryLibsDetailActivity detail = screens.opened(Robolectric.buildActivity(GalleryLibsDetailActivity.class, opened)).setup().get();
        ViewPager2[] pager = new ViewPager2[1];
        waitFor(() -> (pager[0] = detail.findViewById(hd.filter.camera.R.id.viewPager)) != null
                && pager[0].getAdapter() != null && pager[0].getAdapter().getItemCount() == count
                && detail.getDetailFragment().getCurrentMediaItem() != null);
        return detail;
    }

    private static String folderOf(Uri uri) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return new File(cursor.getString(0)).getParent();
        }
    }

    @Test
    public void opensTheLastCaptureAmongItsFolderSwipesAndPlaysAVideo() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Uri video = insertVideo(app.getContentResolver(), "a.mp4", 1000);
        Uri middle = insertPhoto(app.getContentResolver(), "b.jpg", 2000);
        insertPhoto(app.getContentResolver(), "c.jpg", 3000);

        GalleryLibsDetailActivity detail = openDetail(middle, folderOf(middle), 3);
        BaseDetailFragment fragment = detail.getDetailFragment();
        // Newest first: the capture sits between the newer photo and the older video.
        assertEquals(1, fragment.getCurrentIndex());
        assertTrue(fragment.getCurrentMediaItem().getPath().endsWith("b.jpg"));

        ViewPager2 pager = detail.findViewById(hd.filter.camera.R.id.viewPager);
        pager.setCurrentItem(2, false);
        waitFor(() -> fragment.getCurrentMediaItem() instanceof VideoItem);
        // The video page hands its uri to the one shared player.
        PlayerManager player = PlayerManager.companion.obtain();
        waitFor(() -> player.player != null && player.player.getExoPlayer().getCurrentMediaItem() != null);
        assertEquals(((VideoItem) fragment.getCurrentMediaItem()).getPreviewUri(),
                player.player.getExoPlayer().getCurrentMediaItem().localConfiguration.uri);
    }

    @Test
    public void renameRefusesAnEmptyName() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Uri photo = insertPhoto(app.getContentResolver(), "b.jpg", 2000);
        GalleryLibsDetailActivity detail = openDetail(photo, null, 1);
        Toolbar toolbar = detail.findViewById(hd.filter.camera.R.id.fragment_detail_toolbar);
        toolbar.getMenu().performIdentifierAction(hd.filter.camera.R.id.action_rename, 0);

        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(hd.filter.camera.R.id.gallery_dialog_input);
        input.setText("");
        ((ActionDialog) dialog).confirmButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Refused: the name is called invalid and the item keeps its name.
        assertEquals(app.getString(hd.filter.camera.R.string.name_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(detail.getDetailFragment().getCurrentMediaItem().getPath().endsWith("b.jpg"));
        assertTrue(new File(detail.getDetailFragment().getCurrentMediaItem().getPath()).exists());
    }

    @Test
    public void editHandsThePhotoToAnEditorAndSetAsToAChooser() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Uri photo = insertPhoto(app.getContentResolver(), "b.jpg", 2000);
        GalleryLibsDetailActivity detail = openDetail(photo, null, 1);
        Toolbar toolbar = detail.findViewById(hd.filter.camera.R.id.fragment_detail_toolbar);

        toolbar.getMenu().performIdentifierAction(hd.filter.camera.R.id.action_edit, 0);
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals("image/*", edit.getType());
        assertEquals(photo.getLastPathSegment(), edit.getData().getLastPathSegment());

        toolbar.getMenu().performIdentifierAction(hd.filter.camera.R.id.SHARE, 0);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
    }

    @Test
    public void favouriteMarksTheItemAndFileInfoShowsItsDetails() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Uri photo = insertPhoto(app.getContentResolver(), "b.jpg", 2000);
        GalleryLibsDetailActivity detail = openDetail(photo, null, 1);
        MediaItem item = detail.getDetailFragment().getCurrentMediaItem();

        detail.findViewById(hd.filter.camera.R.id.favoriteLayout).performClick();
        waitFor(item::isSelected);
        assertTrue(detail.findViewById(hd.filter.camera.R.id.favoriteIcon).isSelected());

        Toolbar toolbar = detail.findViewById(hd.filter.camera.R.id.fragment_detail_toolbar);
        toolbar.getMenu().performIdentifierAction(hd.filter.camera.R.id.action_info2, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(detail.getDetailFragment().getChildFragmentManager()
                .findFragmentByTag(ImageInfoDialogFragment.class.getSimpleName()));
    }

    @Test
    public void rotateLocksTheOtherOrientation() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Uri photo = insertPhoto(app.getContentResolver(), "b.jpg", 2000);
        GalleryLibsDetailActivity detail = openDetail(photo, null, 1);
        Toolbar toolbar = detail.findViewById(hd.filter.camera.R.id.fragment_detail_toolbar);
        // Auto-rotate is off here, so a tap asks for the orientation the screen is not in.
        toolbar.getMenu().performIdentifierAction(hd.filter.camera.R.id.action_rotate2, 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());
    }
}
