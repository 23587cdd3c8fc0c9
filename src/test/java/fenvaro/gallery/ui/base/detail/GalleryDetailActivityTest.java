/*
 * Robolectric tests drive the gallery's full-screen viewer against the shadow MediaStore. Helpers
 * insert photos, videos and a motion photo, then open the viewer in one of two ways: through
 * GalleryLauncher from a bare activity, or from a timeline cell. They poll until its pager holds
 * the expected number of pages. Each test then acts through views, toolbar menu ids or fragment
 * methods, and checks the intents, toasts, dialogs, files or MediaStore rows that result. Storage
 * writes that need consent go through allowMediaRequest, which plays the consent screen and hands
 * RESULT_OK back to the viewer.
 */
package fenvaro.gallery.ui.base.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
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
import android.app.PendingIntent;
import android.graphics.drawable.Drawable;
import android.graphics.Canvas;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.graphics.ColorUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import com.android.providers.media.PermissionActivity;
import fenvaro.gallery.ui.base.libs.GalleryLibsActivity;
import fenvaro.gallery.ui.base.libs.LibraryScreens;
import app.gallery.ui.TimelineFragment;
import app.gallery.ui.TimelineFragmentTest;
import app.ids.ViewIds;
import fenvaro.gallery.ui.base.picker.GalleryPickerActivity;
import java.util.ArrayList;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import java.io.File;
import app.fastscroll.ActionDialog;
import fenvaro.gallery.data.structure.bean.VideoItem;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.faceunity.camera6.AppTestRunner;
import com.faceunity.camera6.MyApplication;
import com.faceunity.camera6.OpenedScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import fenvaro.gallery.data.structure.bean.MediaItem;
import fenvaro.gallery.ui.base.libs.GalleryLibsDetailActivity;
import gallery.ui.GalleryLauncher;

/** The detail viewer, opened on the last capture as GalleryLauncher.openDetail opens it. */
@RunWith(AppTestRunner.class)
public class GalleryDetailActivityTest {
    /**
     * Every screen these tests build is passed to this rule through opened, including the library
     * opened by LibraryScreens.openLibrary; only the consent screen in allowMediaRequest is built
     * and destroyed on its own.
     */
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    /**
     * Creates the camera-folder row first and fills its file afterwards, so the uri exists before
     * any bytes are written. DATE_ADDED sets the order the viewer shows, newest first, so 3000
     * comes before 2000 before 1000.
     */
    public static Uri insertPhoto(ContentResolver resolver, String name, long added) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Camera/");
        values.put(MediaStore.MediaColumns.DATE_ADDED, added);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // A 4×3 ARGB bitmap compressed at quality 90 gives a real, decodable JPEG of a few
            // hundred bytes; the size checks later read that length back from disk.
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return uri;
    }

    /**
     * Polls condition for at most ten seconds of wall-clock time. Each turn advances the main
     * looper by 20 ms of simulated time, running posted callbacks and timers. It then sleeps 10 ms
     * of real time so work on other threads can progress.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // The condition is evaluated once more after the loop, so a timeout ends in an assertion
        // failure here instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Works like insertPhoto but uses the video collection. The file holds 16 zero bytes rather
     * than encoded video, and the tests that use it only check which item and uri the viewer
     * picks.
     */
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

    /** A motion photo as phones save one: a JPEG whose XMP gives the length of the MP4 clip appended to it. */
    static Uri insertMotionPhoto(ContentResolver resolver, String name) throws Exception {
        // The clip is a minimal MP4 built box by box, each box being a 4-byte size then a 4-byte
        // type. ftyp is 4+8+4 = 16 bytes and mvhd is 4+4+4+8+4+84 = 108. moov wraps mvhd as 8+108
        // = 116, so clip.size() is 132.
        java.io.ByteArrayOutputStream clip = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream mp4 = new java.io.DataOutputStream(clip);
        mp4.writeInt(16); mp4.writeBytes("ftypisom"); mp4.writeInt(0);
        mp4.writeInt(116); mp4.writeBytes("moov");
        mp4.writeInt(108); mp4.writeBytes("mvhd"); mp4.writeInt(0); mp4.writeLong(0); mp4.writeInt(1000); mp4.write(new byte[84]);
        // The XMP packet opens with its namespace and a NUL, the form an APP1 segment carries. It
        // gives the clip's byte count, 132, as the offset, so the clip is found by stepping that
        // many bytes back from the end of the file.
        byte[] xmp = ("http://ns.adobe.com/xap/1.0/\0<x:xmpmeta xmlns:x=\"adobe:ns:meta/\"><rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\">"
                + "<rdf:Description xmlns:GCamera=\"http://ns.google.com/photos/1.0/camera/\" GCamera:MicroVideo=\"1\" GCamera:MicroVideoOffset=\""
                + clip.size() + "\"/></rdf:RDF></x:xmpmeta>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        // The row is made through insertPhoto, so it keeps that uri and DATE_ADDED 2000; its plain
        // JPEG is then overwritten in place.
        Uri uri = insertPhoto(resolver, name, 2000);
        java.io.ByteArrayOutputStream image = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, image);
        byte[] jfif = image.toByteArray();
        // A JPEG starts with the 2-byte SOI marker, then the APP0 marker. Bytes 4 and 5 hold
        // APP0's big-endian length, which counts the length bytes but not the marker. Adding 4
        // gives the offset where APP0 ends, so a length of 16 gives 20.
        int app0End = 4 + ((jfif[4] & 0xFF) << 8 | (jfif[5] & 0xFF));
        // Mode wt truncates the existing file, so no byte of the first JPEG survives beyond what
        // is written here.
        try (java.io.DataOutputStream jpeg = new java.io.DataOutputStream(resolver.openOutputStream(uri, "wt"))) {
            // The plain photo is rewritten: Exif and XMP segments after the JFIF one, then the picture, then the clip.
            jpeg.write(jfif, 0, app0End);
            // Each segment length counts its own two length bytes: 8 is 2 plus the six-byte Exif
            // header, and the XMP segment is 2 plus the packet.
            jpeg.writeShort(0xFFE1); jpeg.writeShort(8); jpeg.writeBytes("Exif\0\0");
            jpeg.writeShort(0xFFE1); jpeg.writeShort(2 + xmp.length); jpeg.write(xmp);
            // Writing the clip after the rest of the encoder's output makes the last 132 bytes of
            // the file exactly the clip, matching the offset in the XMP.
            jpeg.write(jfif, app0End, jfif.length - app0End);
            clip.writeTo(jpeg);
        }
        return uri;
    }

    /** Opens the detail screen on [uri] within the folder it was saved in, from a camera screen. */
    private GalleryLibsDetailActivity openDetail(Uri uri, String albumPath, int count) throws Exception {
        // Delegates to the static form with this test's rule, so every screen it opens is
        // registered with screens.
        return openDetail(screens, uri, albumPath, count);
    }

    /**
     * The caller is a bare activity, so the started intent can only come from GalleryLauncher.
     * Robolectric records it instead of starting anything. The test checks its target class, then
     * builds the viewer from that same intent.
     */
    public static GalleryLibsDetailActivity openDetail(OpenedScreens screens, Uri uri, String albumPath, int count) throws Exception {
        Activity camera = screens.opened(Robolectric.buildActivity(Activity.class)).setup().get();
        GalleryLauncher.Companion.openDetail(camera, uri, albumPath, false);
        Intent opened = shadowOf(camera).getNextStartedActivity();
        assertEquals(GalleryLibsDetailActivity.class.getName(), opened.getComponent().getClassName());
        GalleryLibsDetailActivity detail = screens.opened(Robolectric.buildActivity(GalleryLibsDetailActivity.class, opened)).setup().get();
        // A one-element array lets the lambda store the pager it finds, since a lambda may only
        // capture effectively final locals.
        ViewPager2[] pager = new ViewPager2[1];
        // The wait needs the pager, its adapter, exactly count pages and a current item. A list
        // that loads with a different count times out rather than passing early.
        waitFor(() -> (pager[0] = detail.findViewById(hd.filter.camera.R.id.viewPager)) != null
                && pager[0].getAdapter() != null && pager[0].getAdapter().getItemCount() == count
                && detail.getDetailFragment().getCurrentMediaItem() != null);
        return detail;
    }

    /**
     * Reads the row's DATA column for its absolute path and returns the parent directory, which is
     * used as the album path. The row must exist, since the cursor is read right after
     * moveToFirst.
     */
    private static String folderOf(Uri uri) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return new File(cursor.getString(0)).getParent();
        }
    }

    /**
     * Three items in one folder, added at 1000, 2000 and 3000, show newest first as c.jpg, b.jpg,
     * a.mp4. Opening on b.jpg therefore lands on index 1, and page 2 is the video.
     */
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
        // Play shows its other sign once it has been pressed to play.
        View play = detail.findViewById(hd.filter.camera.R.id.widget_detail_play);
        // getCurrent returns the state the drawable draws now, so a different current drawable
        // after the click shows the button switched state.
        Drawable paused = ((ImageView) play).getDrawable().getCurrent();
        play.performClick();
        assertNotSame(paused, ((ImageView) play).getDrawable().getCurrent());
    }

    /**
     * The motion photo is opened alone, with a null album path and one page. The wait covers the
     * viewer finding the appended clip and showing the live badge. After the click, the page's
     * player must be set to play when ready.
     */
    @Test
    public void tappingTheLiveBadgeOfAMotionPhotoPlaysItsClip() throws Exception {
        Uri photo = insertMotionPhoto(RuntimeEnvironment.getApplication().getContentResolver(), "live.jpg");
        GalleryLibsDetailActivity detail = openDetail(photo, null, 1);
        View live = detail.findViewById(hd.filter.camera.R.id.fragment_detail_live);
        waitFor(() -> live.getVisibility() == View.VISIBLE);
        live.performClick();
        androidx.media3.ui.PlayerView clip = detail.findViewById(hd.filter.camera.R.id.fragment_detail_player_view);
        assertTrue(((androidx.media3.exoplayer.ExoPlayer) clip.getPlayer()).getExoPlayer().getPlayWhenReady());
    }

    @Test
    public void anEditorsNewlySavedPhotoIsTheOneTheViewerShows() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Uri older = insertPhoto(app.getContentResolver(), "a.jpg", 1000);
        // The first viewer settles on a one-item list without b.jpg, so the second viewer starts
        // while what was loaded predates the saved photo.
        openDetail(older, null, 1);
        // An editor saves a new photo and hands it on at once, before the gallery reads the store again.
        Uri saved = insertPhoto(app.getContentResolver(), "b.jpg", 2000);
        Activity editor = screens.opened(Robolectric.buildActivity(Activity.class)).setup().get();
        // openPreview receives the editor screen, null, the saved uri, its MIME type and true. The
        // intent it starts is taken from the editor's shadow and builds the second viewer.
        new app.checksum.CameraNavigatorImpl(app).openPreview(editor, null, saved, "image/jpeg", true);
        GalleryLibsDetailActivity detail = screens.opened(Robolectric.buildActivity(GalleryLibsDetailActivity.class,
                shadowOf(editor).getNextStartedActivity())).setup().get();
        // Up to 90 turns of 10 ms simulated plus 10 ms real time, with nothing asserted inside the
        // loop. The check below catches both a missing item and the wrong one.
        for (int i = 0; i < 90 && detail.getDetailFragment().getCurrentMediaItem() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        MediaItem shown = detail.getDetailFragment().getCurrentMediaItem();
        assertTrue(shown != null && shown.getPath().endsWith("b.jpg"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the dialog's background is drawn
    public void renameShowsTheFileNameRefusesAnEmptyOneAndKeepsTheExtension() throws Exception {
        // In day mode (Settings > Night mode off), over the viewer that stays dark.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Uri photo = insertPhoto(app.getContentResolver(), "b.jpg", 2000);
        GalleryLibsDetailActivity detail = openDetail(photo, null, 1);
        Toolbar toolbar = detail.findViewById(hd.filter.camera.R.id.fragment_detail_toolbar);
        toolbar.getMenu().performIdentifierAction(hd.filter.camera.R.id.action_rename, 0);

        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(hd.filter.camera.R.id.gallery_dialog_input);
        // The title, the field and the buttons read on the dialog's background.
        Drawable window = dialog.getWindow().getDecorView().getBackground();
        // The window background is drawn into a 100×100 bitmap, and its centre pixel, away from
        // the drawing's edges, is taken as the card colour. NATIVE graphics mode is what makes
        // this drawing yield real pixels.
        Bitmap shot = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        window.setBounds(0, 0, 100, 100);
        window.draw(new Canvas(shot));
        int card = shot.getPixel(50, 50);
        for (int id : new int[] {hd.filter.camera.R.id.gallery_dialog_title, hd.filter.camera.R.id.gallery_dialog_input, hd.filter.camera.R.id.gallery_dialog_cancel, hd.filter.camera.R.id.gallery_dialog_confirm}) {
            // Each of the four text colours must reach a contrast ratio of at least 4.5 against
            // that pixel.
            assertTrue(ColorUtils.calculateContrast(((TextView) dialog.findViewById(id)).getCurrentTextColor(), card) >= 4.5);
        }
        // The field holds the file's own name, without its extension.
        assertEquals("b", input.getText().toString());
        input.setText("");
        ((ActionDialog) dialog).confirmButton.performClick();
        // Runs the work the click posted, so the refusal's toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Refused: the name is called invalid and the item keeps its name.
        assertEquals(app.getString(hd.filter.camera.R.string.name_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(detail.getDetailFragment().getCurrentMediaItem().getPath().endsWith("b.jpg"));
        // The file check proves the refusal left the disk untouched, not only the in-memory item.
        assertTrue(new File(detail.getDetailFragment().getCurrentMediaItem().getPath()).exists());
        // The new name keeps the extension.
        input.setText("sunset");
        ((ActionDialog) dialog).confirmButton.performClick();
        // The rename needs the system's write consent, so it only completes once allowMediaRequest
        // answers. The wait then expects sunset with the kept .jpg.
        allowMediaRequest(detail);
        waitFor(() -> detail.getDetailFragment().getCurrentMediaItem().getPath().endsWith("/sunset.jpg"));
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

        // The menu item with id SHARE opens a chooser wrapping ACTION_ATTACH_DATA typed
        // image/jpeg, not a send intent.
        toolbar.getMenu().performIdentifierAction(hd.filter.camera.R.id.SHARE, 0);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("image/jpeg", setAs.getType());
    }

    @Test
    public void aPhotoShowsItsMonthAndItsActionsAndTheSlideshowMovesOnPastAVideoSeenBefore() throws Exception {
        // The video's DATE_TAKEN is the latest of the three, so the pages run video, b.jpg, a.jpg,
        // as the pager moves below rely on. Opening on b.jpg lands on page 1.
        Uri older = LibraryScreens.insertPhoto("Pictures/Trip/", "a.jpg", 1700100000000L);
        Uri photo = LibraryScreens.insertPhoto("Pictures/Trip/", "b.jpg", 1700100100000L);
        // The video row is inserted inline so it can carry DATE_TAKEN instead of DATE_ADDED; its
        // file is 16 zero bytes.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "v.mp4");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/Trip/");
        values.put(MediaStore.MediaColumns.DATE_TAKEN, 1700100200000L);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (OutputStream out = resolver.openOutputStream(resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values))) {
            out.write(new byte[16]);
        }
        GalleryLibsDetailActivity detail = openDetail(photo, folderOf(photo), 3);
        BaseGalleryDetailFragment fragment = (BaseGalleryDetailFragment) detail.getDetailFragment();
        // The subtitle settles on the year and month of the shown photo, written with a dot as
        // 2023.11.
        waitFor(() -> "2023.11".equals(((TextView) detail.findViewById(hd.filter.camera.R.id.fragment_detail_subtitle)).getText().toString()));
        // A photo outside the recycle bin and the vault offers neither restore nor unlock.
        assertEquals(View.GONE, detail.findViewById(hd.filter.camera.R.id.recycleLayout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(hd.filter.camera.R.id.privateLayout).getVisibility());

        // The newer video is looked at, then the photo again; the slideshow started there moves on.
        ViewPager2 pager = detail.findViewById(hd.filter.camera.R.id.viewPager);
        pager.setCurrentItem(0, false);
        waitFor(() -> fragment.getCurrentMediaItem() instanceof VideoItem);
        pager.setCurrentItem(1, false);
        waitFor(() -> fragment.getCurrentMediaItem().getPath().endsWith("b.jpg"));
        // The slideshow is started on b.jpg after the video has been visited. 4000 ms of idling
        // covers the three-second step timed in slideshowTurnsToTheNextPhoto, so it must end on
        // a.jpg.
        fragment.prepareSlideshow();
        LibraryScreens.idle(4000);
        assertTrue(fragment.getCurrentMediaItem().getPath().endsWith("a.jpg"));
    }

    @Test
    public void favouriteMarksTheItemAndFileInfoShowsItsDetails() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Uri photo = insertPhoto(app.getContentResolver(), "b.jpg", 2000);
        GalleryLibsDetailActivity detail = openDetail(photo, null, 1);
        MediaItem item = detail.getDetailFragment().getCurrentMediaItem();

        // The click must mark the item object itself selected, and the favourite icon's selected
        // state must follow.
        detail.findViewById(hd.filter.camera.R.id.favoriteLayout).performClick();
        waitFor(item::isSelected);
        assertTrue(detail.findViewById(hd.filter.camera.R.id.favoriteIcon).isSelected());

        Toolbar toolbar = detail.findViewById(hd.filter.camera.R.id.fragment_detail_toolbar);
        toolbar.getMenu().performIdentifierAction(hd.filter.camera.R.id.action_info2, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The info dialog is a child of the detail fragment, tagged with its class's simple name.
        // The idle above lets its transaction commit first. The size row must read the on-disk
        // length, a space and B, so a 640-byte file gives 640 B.
        DialogFragment info = (DialogFragment) detail.getDetailFragment().getChildFragmentManager()
                .findFragmentByTag(ImageInfoDialogFragment.class.getSimpleName());
        // The size row shows the file's own size (a few hundred bytes).
        assertEquals(new File(item.getPath()).length() + " B",
                ((TextView) info.requireView().findViewById(hd.filter.camera.R.id.sizeText)).getText().toString());
    }

    @Test
    public void theDetailsPanelShowsTheFilesOwnSize() throws Exception {
        Uri photo = insertPhoto(RuntimeEnvironment.getApplication().getContentResolver(), "b.jpg", 2000);
        GalleryLibsDetailActivity detail = openDetail(photo, null, 1);
        // Only the prefix is compared, so the panel may append more after the size; a 640-byte
        // file needs text starting with 640 B.
        String bytes = new File(detail.getDetailFragment().getCurrentMediaItem().getPath()).length() + " B";
        TextView size = detail.findViewById(hd.filter.camera.R.id.fragment_detail_drag_detail_size);
        waitFor(() -> size.getText().toString().startsWith(bytes));
    }

    @Test
    public void rotateLocksTheOtherOrientation() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Uri photo = insertPhoto(app.getContentResolver(), "b.jpg", 2000);
        GalleryLibsDetailActivity detail = openDetail(photo, null, 1);
        Toolbar toolbar = detail.findViewById(hd.filter.camera.R.id.fragment_detail_toolbar);
        // Auto-rotate is off here, so a tap asks for the orientation the screen is not in.
        toolbar.getMenu().performIdentifierAction(hd.filter.camera.R.id.action_rotate2, 0);
        // Robolectric's default configuration is portrait, so the other orientation requested here
        // is landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());
    }
    @Test
    public void theViewerShowsAnUnpaidUserABannerAndASubscriberNone() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Uri photo = insertPhoto(app.getContentResolver(), "b.jpg", 2000);
        // The tag marks the ad helper's placeholder view. The checks look for it anywhere in the
        // window's decor view.
        String ad = com.fenvaro.promotion.ads.helper.AdsHelper.TAG_PLACEHOLDER;
        assertNotNull(openDetail(photo, null, 1).getWindow().getDecorView().findViewWithTag(ad));
        try {
            // A purchase of monthly_purchase with type subs is granted, and restorePurchases is
            // called. The wait needs isPro before the second viewer opens.
            com.android.billingclient.api.PlayStoreStandIn.grantPurchase("monthly_purchase", "subs");
            billing.InAppBillingAndAdsManager billing = ((app.base.DaggerAppComponent.SingletonC) app.generatedComponent()).inAppBillingAndAdsManager();
            billing.restorePurchases();
            waitFor(billing::isPro);
            // A fresh viewer is opened so the banner decision is taken again with the pro state.
            assertNull(openDetail(photo, null, 1).getWindow().getDecorView().findViewWithTag(ad));
        } finally {
            // The grant is undone in finally, so later tests start unpaid even if an assertion
            // here fails.
            com.android.billingclient.api.PlayStoreStandIn.reset();
        }
    }

    /** The system's consent screen for the screen's last MediaStore request (trash, delete, write), answered "Allow". */
    public static void allowMediaRequest(Activity screen) {
        // Robolectric records startIntentSenderForResult calls instead of running them. The last
        // one must exist, or the action never asked for consent.
        ShadowActivity.IntentSenderRequest request = shadowOf(screen).getLastIntentSenderRequest();
        assertNotNull(request);
        PendingIntent consent = ((RoboIntentSender) request.intentSender).getPendingIntent();
        // PermissionActivity is built from the pending intent's saved intent, set up and
        // destroyed, so its creation-time handling runs. The result is then dispatched by hand to
        // the screen's registry with the request's code and RESULT_OK, since nothing delivers it
        // otherwise.
        Robolectric.buildActivity(PermissionActivity.class, shadowOf(consent).getSavedIntent()).setup().destroy();
        ((androidx.activity.ComponentActivity) screen).getActivityResultRegistry().dispatchResult(request.requestCode, Activity.RESULT_OK, new Intent());
        // Idling runs what the screen's result callback posted, so the trash, delete or write
        // continues before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True only when the query returns a non-null cursor with at least one row. The delete test
     * relies on a trashed photo no longer being returned here.
     */
    private static boolean inMediaStore(Uri uri) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            return cursor != null && cursor.moveToFirst();
        }
    }

    @Test
    public void deleteTrashesThePhotoOnceTheSystemAgrees() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Uri older = insertPhoto(app.getContentResolver(), "a.jpg", 1000);
        Uri photo = insertPhoto(app.getContentResolver(), "b.jpg", 2000);
        // Two photos leave the viewer a page after the shown one goes. Checking both rows proves
        // only the shown photo was trashed.
        GalleryLibsDetailActivity detail = openDetail(photo, folderOf(photo), 2);
        // The recycle bin is on: the delete button asks the system to move the photo to its trash.
        detail.findViewById(hd.filter.camera.R.id.deleteLayout).performClick();
        allowMediaRequest(detail);
        assertTrue(!inMediaStore(photo));
        assertTrue(inMediaStore(older));
    }

    @Test
    public void shareSendsThePhotoAndPrintHandsItToThePrinter() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Uri photo = insertPhoto(app.getContentResolver(), "b.jpg", 2000);
        GalleryLibsDetailActivity detail = openDetail(photo, null, 1);
        detail.findViewById(hd.filter.camera.R.id.shareLayout).performClick();
        // The share chooser is started through the application context, so it is read from the
        // application's shadow, not the activity's.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(photo.getLastPathSegment(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        assertEquals("image/jpeg", send.getType());

        Toolbar toolbar = detail.findViewById(hd.filter.camera.R.id.fragment_detail_toolbar);
        // The menu item with id FILE_INFO prints here. With no print service, the only trace is
        // the PrintManager log line checked below.
        toolbar.getMenu().performIdentifierAction(hd.filter.camera.R.id.FILE_INFO, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The photo goes to the system's print service (this host has none, as its log says).
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("PrintManager").stream()
                .anyMatch(log -> log.msg.contains("print not available")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void labelIsKeptOnThePhotoAndShown() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Uri photo = insertPhoto(app.getContentResolver(), "b.jpg", 2000);
        GalleryLibsDetailActivity detail = openDetail(photo, null, 1);
        MediaItem item = detail.getDetailFragment().getCurrentMediaItem();
        // The details panel's "add label".
        detail.findViewById(hd.filter.camera.R.id.fragment_detail_drag_detail_label_add).performClick();
        // The add-label click opens a TextInputDialogFragment under the detail fragment; idling
        // commits it so the lookup by tag finds it.
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment input = (DialogFragment) detail.getDetailFragment().getChildFragmentManager()
                .findFragmentByTag("TextInputDialogFragment");
        // On the bar's white, cancel and confirm show their signs, and the field says what it takes.
        int white = ((android.graphics.drawable.ColorDrawable) ((View) input.requireView().findViewById(hd.filter.camera.R.id.confirm).getParent()).getBackground()).getColor();
        for (int id : new int[]{hd.filter.camera.R.id.cancel, hd.filter.camera.R.id.confirm}) {
            Drawable sign = ((ImageView) input.requireView().findViewById(id)).getDrawable();
            // Each icon needs a contrast of at least 3 against the bar and must draw a visible
            // sign. The hint text, checked below, needs 4.5.
            assertTrue(LibraryScreens.contrast(sign, white) >= 3 && LibraryScreens.drawsASign(sign));
        }
        EditText field = input.requireView().findViewById(hd.filter.camera.R.id.input);
        assertEquals("Label", field.getHint().toString());
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(field.getCurrentHintTextColor(), white) >= 4.5);
        // The surrounding spaces must be trimmed: the item's getChecksum has to become exactly
        // Trip, and the label view must show the same.
        field.setText("  Trip ");
        input.requireView().findViewById(hd.filter.camera.R.id.confirm).performClick();
        waitFor(() -> "Trip".equals(item.getChecksum()));
        assertEquals("Trip", ((TextView) detail.findViewById(hd.filter.camera.R.id.fragment_detail_file_label)).getText().toString());
    }

    @Test
    public void slideshowTurnsToTheNextPhoto() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        insertPhoto(app.getContentResolver(), "a.jpg", 1000);
        Uri newest = insertPhoto(app.getContentResolver(), "b.jpg", 2000);
        GalleryLibsDetailActivity detail = openDetail(newest, folderOf(newest), 2);
        ViewPager2 pager = detail.findViewById(hd.filter.camera.R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        Toolbar toolbar = detail.findViewById(hd.filter.camera.R.id.fragment_detail_toolbar);
        toolbar.getMenu().performIdentifierAction(hd.filter.camera.R.id.SLIDESHOW, 0);
        // Three seconds a photo (the slideshow setting's default).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(0, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void libraryOpensTheGalleryAndClosesTheViewer() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Uri photo = insertPhoto(app.getContentResolver(), "b.jpg", 2000);
        GalleryLibsDetailActivity detail = openDetail(photo, null, 1);
        Toolbar toolbar = detail.findViewById(hd.filter.camera.R.id.fragment_detail_toolbar);
        toolbar.getMenu().performIdentifierAction(hd.filter.camera.R.id.LIBRARY, 0);
        // The library is started through the application context, so it is read from the
        // application's shadow, and the same action must finish the viewer.
        Intent library = shadowOf(app).getNextStartedActivity();
        assertEquals(GalleryLibsActivity.class.getName(), library.getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void moveTakesThePhotoToThePickedAlbum() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Uri photo = insertPhoto(app.getContentResolver(), "b.jpg", 2000);
        // A photo saved in Pictures/Trip makes a Trip album exist for the picker to list.
        ContentValues trip = new ContentValues();
        trip.put(MediaStore.MediaColumns.DISPLAY_NAME, "t.jpg");
        trip.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        trip.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/Trip/");
        Uri tripPhoto = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, trip);
        try (OutputStream out = app.getContentResolver().openOutputStream(tripPhoto)) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        GalleryLibsDetailActivity detail = openDetail(photo, folderOf(photo), 1);
        Toolbar toolbar = detail.findViewById(hd.filter.camera.R.id.fragment_detail_toolbar);
        toolbar.getMenu().performIdentifierAction(hd.filter.camera.R.id.MOVE, 0);

        // MOVE starts the picker for a result. The recorded intent both builds the picker and, in
        // receiveResult, identifies which request the result answers.
        Intent opened = shadowOf(detail).getNextStartedActivityForResult().intent;
        GalleryPickerActivity picker = screens.opened(Robolectric.buildActivity(GalleryPickerActivity.class, opened)).setup().get();
        androidx.recyclerview.widget.RecyclerView[] grid = new androidx.recyclerview.widget.RecyclerView[1];
        ArrayList<View> named = new ArrayList<>();
        // The album grid fills after loading, so the wait looks for any view whose text contains
        // Trip and keeps the matches in named.
        waitFor(() -> {
            grid[0] = picker.findViewById(hd.filter.camera.R.id.crop_album_list);
            named.clear();
            if (grid[0] != null) grid[0].findViewsWithText(named, "Trip", View.FIND_VIEWS_WITH_TEXT);
            return !named.isEmpty();
        });
        // findContainingItemView climbs from the text to its grid cell, which takes the click.
        grid[0].findContainingItemView(named.get(0)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker's result intent is handed back to the viewer by hand, since Robolectric
        // passes no results between activities.
        shadowOf(detail).receiveResult(opened, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // Scoped storage: the system grants the write first, then the photo moves.
        allowMediaRequest(detail);
        waitFor(() -> app.getString(hd.filter.camera.R.string.move_success).equals(ShadowToast.getTextOfLatestToast()));
        // The moved file must now sit at Trip/b.jpg under the shared Pictures directory.
        assertTrue(new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "Trip/b.jpg").exists());
    }

    @Test
    public void aPhotoAddedMeanwhileJoinsTheViewersList() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Uri photo = insertPhoto(app.getContentResolver(), "b.jpg", 2000);
        GalleryLibsDetailActivity detail = openDetail(photo, folderOf(photo), 1);
        // The repository reads the media again and posts MemoryUpdatedEvent: the viewer reloads
        // its folder and stays on the photo it shows.
        insertPhoto(app.getContentResolver(), "c.jpg", 3000);
        ViewPager2 pager = detail.findViewById(hd.filter.camera.R.id.viewPager);
        // c.jpg in the same folder grows the list to two pages. Being newer, it sits before b.jpg,
        // yet the second wait requires the current item to stay b.jpg.
        waitFor(() -> pager.getAdapter().getItemCount() == 2);
        waitFor(() -> detail.getDetailFragment().getCurrentMediaItem().getPath().endsWith("b.jpg"));
    }

    @Test
    public void timelineReopensTheViewerOnTheChangedMedia() throws Exception {
        LibraryScreens.insertPhoto("DCIM/Camera/", "a.jpg", 1000);
        LibraryScreens.insertPhoto("DCIM/Camera/", "b.jpg", 2000);
        Uri newest = LibraryScreens.insertPhoto("DCIM/Camera/", "c.jpg", 3000);
        GalleryLibsActivity library = LibraryScreens.openLibrary(screens);
        TimelineFragment timeline = LibraryScreens.page(library, TimelineFragment.class);
        // The timeline has four entries for three photos, and the rows passed below count that
        // extra entry: rows 1, 2 and 3 hold c.jpg, b.jpg and a.jpg.
        waitFor(() -> timeline.adapter.getCurrentItems().size() == 4);
        // b.jpg, second of the day.
        ActivityController<GalleryDetailActivity> first = openFromTimeline(library, timeline, 2, 3);
        assertTrue(first.get().detailFragment.getCurrentMediaItem().getPath().endsWith("b.jpg"));
        // Back to the timeline; another app deletes the newest photo.
        first.pause().stop().destroy();
        RuntimeEnvironment.getApplication().getContentResolver().delete(newest, null, null);
        // After the delete the timeline drops to three entries, so b.jpg becomes row 1 and the new
        // viewer has two pages.
        waitFor(() -> timeline.adapter.getCurrentItems().size() == 3);
        // The viewer opens while the hub still holds the previous list, then gets the new one.
        GalleryDetailActivity second = openFromTimeline(library, timeline, 1, 2).get();
        waitFor(() -> second.detailFragment.getCurrentMediaItem().getPath().endsWith("b.jpg")
                && second.detailFragment.getFragment() != null);
        // shownPage reads the page the pager actually bound, catching a pager left on a page from
        // the old list while the current item is already right.
        assertEquals(second.detailFragment.getCurrentMediaItem().getMediaId(), shownPage(second));
    }

    @Test
    public void timelineReopensTheViewerOnAnotherPhoto() throws Exception {
        LibraryScreens.insertPhoto("DCIM/Camera/", "a.jpg", 1000);
        LibraryScreens.insertPhoto("DCIM/Camera/", "b.jpg", 2000);
        LibraryScreens.insertPhoto("DCIM/Camera/", "c.jpg", 3000);
        GalleryLibsActivity library = LibraryScreens.openLibrary(screens);
        TimelineFragment timeline = LibraryScreens.page(library, TimelineFragment.class);
        waitFor(() -> timeline.adapter.getCurrentItems().size() == 4);
        // The first viewer, on b.jpg, is opened and torn down at once. The second asks for row 3,
        // a.jpg, over the same three photos.
        openFromTimeline(library, timeline, 2, 3).pause().stop().destroy();
        // Same media, a.jpg this time: the pager's list is reloaded and its page moves at once.
        GalleryDetailActivity second = openFromTimeline(library, timeline, 3, 3).get();
        waitFor(() -> second.detailFragment.getFragment() != null);
        assertTrue(second.detailFragment.getCurrentMediaItem().getPath().endsWith("a.jpg"));
        assertEquals(second.detailFragment.getCurrentMediaItem().getMediaId(), shownPage(second));
    }

    @Test
    public void timelineReopensTheViewerOnTheClickedPhotoAfterOneIsAdded() throws Exception {
        LibraryScreens.insertPhoto("DCIM/Camera/", "a.jpg", 1000);
        LibraryScreens.insertPhoto("DCIM/Camera/", "b.jpg", 2000);
        LibraryScreens.insertPhoto("DCIM/Camera/", "c.jpg", 3000);
        GalleryLibsActivity library = LibraryScreens.openLibrary(screens);
        TimelineFragment timeline = LibraryScreens.page(library, TimelineFragment.class);
        waitFor(() -> timeline.adapter.getCurrentItems().size() == 4);
        openFromTimeline(library, timeline, 2, 3).pause().stop().destroy();
        // Another app adds a newer photo; b.jpg is now the third of the day.
        LibraryScreens.insertPhoto("DCIM/Camera/", "d.jpg", 4000);
        // With d.jpg the timeline has five entries and b.jpg moves to row 3. In the four-page
        // viewer it becomes page 2, after d.jpg and c.jpg.
        waitFor(() -> timeline.adapter.getCurrentItems().size() == 5);
        GalleryDetailActivity second = openFromTimeline(library, timeline, 3, 4).get();
        waitFor(() -> second.detailFragment.getFragment() != null);
        assertTrue(second.detailFragment.getCurrentMediaItem().getPath().endsWith("b.jpg"));
        assertEquals(2, ((ViewPager2) second.findViewById(hd.filter.camera.R.id.viewPager)).getCurrentItem());
        assertEquals(second.detailFragment.getCurrentMediaItem().getMediaId(), shownPage(second));
    }

    /** The media id of the page the pager shows at its current position. */
    private static long shownPage(GalleryDetailActivity detail) {
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0. The holder at the
        // current position gives the stable id of the page bound there.
        ViewPager2 pager = detail.findViewById(hd.filter.camera.R.id.viewPager);
        return ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem()).getItemId();
    }

    /**
     * Clicks the image of the timeline cell at row and builds the viewer from the intent the
     * library recorded. It waits until the pager holds count pages, then returns the controller so
     * the test can drive its lifecycle later.
     */
    private ActivityController<GalleryDetailActivity> openFromTimeline(GalleryLibsActivity library, TimelineFragment timeline, int row, int count) throws Exception {
        TimelineFragmentTest.cell(timeline, row, ViewIds.image).performClick();
        Intent opened = shadowOf(library).getNextStartedActivity();
        ActivityController<GalleryDetailActivity> detail = screens.opened(Robolectric.buildActivity(GalleryDetailActivity.class, opened)).setup();
        waitFor(() -> ((ViewPager2) detail.get().findViewById(hd.filter.camera.R.id.viewPager)).getAdapter().getItemCount() == count);
        return detail;
    }
}
