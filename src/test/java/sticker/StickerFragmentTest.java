/*
 * Robolectric tests of the camera's sticker panel, run against the app's real database and a local
 * ContentServer. Each test seeds two categories and four stickers straight into the
 * stickerCategory and stickerBean tables, points the base-URL preference at the server, starts the
 * camera and opens the panel. The outcomes are then read from three places: the download_status
 * column, the bundle path of the newest prop in the effect session's container, and the
 * RecyclerView cells. page and cell wait through the shared await and idle helpers for views that
 * appear asynchronously, and the server is stopped after every test.
 */
package sticker;

import static com.faceunity.fu_ui.view.CameraFragmentTest.await;
import static com.faceunity.fu_ui.view.CameraFragmentTest.idle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static fenvaro.gallery.ui.base.detail.GalleryDetailActivityTest.insertPhoto;
import static fenvaro.gallery.ui.base.detail.GalleryDetailActivityTest.waitFor;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.faceunity.camera6.AppTestRunner;
import com.faceunity.camera6.MyApplication;
import com.faceunity.camera6.OpenedScreens;
import com.faceunity.camera6.view.Camera6MainActivity;
import com.faceunity.core.model.prop.bgSegCustom.BgSegCustom;
import com.faceunity.fu_ui.view.CameraFragment;
import com.fenvaro.lib.photos.download.server.ContentServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.base.DaggerAppComponent;
import app.camera.settings.MmkvPreferences;
import app.checksum.CameraNavigatorImpl;
import app.checksum.FuSdkInitConfigurator;
import app.checksum.ViewIds;
import app.prompt.DeleteChoiceDialog;
import app.sticker.ui.PrimaryBgPickerFragment;
import app.sticker.ui.SecondaryBgPickerFragment;
import app.sticker.ui.StickerTabFragment;
import app.ui.binding.ImageCardBinding;
import app.ui.binding.ImageGridBinding;
import beauty.BeautyFragmentTest;
import app.prompt.SubscriptionDialogFragment;
import fenvaro.gallery.selector.ui.GallerySelectorActivity;
import objects.ObjectProcessor;
import prop.Prop;
import render.EffectSessionHolder;

/**
 * The camera screen's sticker panel, opened from the program's start: the categories as tabs, a sticker applied,
 * one downloaded (StickerDownloadWorker) from the local server, a PRO sticker locked, downloaded stickers deleted one and all, and the background page (choose, add).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerFragmentTest {
    @Rule public final OpenedScreens screens = new OpenedScreens();

    /**
     * JUnit creates a new instance for each test method, so every test gets its own server with
     * its own served files and hit counts.
     */
    private final ContentServer server = new ContentServer();
    /**
     * Set by openPanel; later read by the PRO and background tests for the host activity's
     * fragment manager and for the result it receives.
     */
    private ActivityController<Camera6MainActivity> main;

    @After
    public void stopServer() {
        server.stop();
    }

    private static SupportSQLiteDatabase db() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // This is the app's own database, so rows inserted here are the ones the panel's queries
        // read. The SQL bypasses the app's data layer, so its table and column names must match
        // the schema exactly.
        return ((DaggerAppComponent.SingletonC) app.generatedComponent()).appDatabase().getOpenHelper().getWritableDatabase();
    }

    /** Two categories and their stickers, as the config sync stores them: (id, category, type, bundle, pro, status). */
    private static void seed() {
        // The category_order values 1 and 2 put cute before funny, so the tabs read Mine, cute,
        // funny, Background: four tabs, which openPanel waits for.
        db().execSQL("INSERT INTO stickerCategory (name, title, category_order, sticker_count, is_new_or_update) VALUES (?, ?, ?, ?, 0)",
                new Object[] {"cute", "", 1, 2});
        db().execSQL("INSERT INTO stickerCategory (name, title, category_order, sticker_count, is_new_or_update) VALUES (?, ?, ?, ?, 0)",
                new Object[] {"funny", "", 2, 2});
        // Status 2 marks a sticker as on the device and 0 as not; the tests show this when a
        // download turns sticker 2 to 2 and deletion turns stickers to 0. Within cute, bear's
        // order 2 puts it before cat's order 1; within funny, crown comes before dog.
        sticker(1, "cute", "ar", "bear.bundle", false, 2, 2);
        sticker(2, "cute", "ar", "cat.bundle", false, 0, 1);
        sticker(3, "funny", "sticker", "crown.bundle", true, 2, 2);
        sticker(4, "funny", "ar", "dog.bundle", false, 2, 1);
    }

    private static void sticker(int id, String category, String type, String bundle, boolean pro, int status, int order) {
        // icon_path is derived from the bundle name, for example "bear.bundle.png". The pro flag
        // is stored as 1 or 0, and description and user_count are fixed.
        db().execSQL("INSERT INTO stickerBean (sticker_id, category_name, bundle_type, bundle_name, icon_path, is_pro, inner_order,"
                + " description, user_count, download_status, is_new_or_update) VALUES (?, ?, ?, ?, ?, ?, ?, ?, 0, ?, 0)",
                new Object[] {id, category, type, bundle, bundle + ".png", pro ? 1 : 0, order, "", status});
    }

    private static int status(int id) {
        // The cursor is closed by try-with-resources. A missing sticker id fails the assertion
        // instead of returning a default status.
        try (Cursor cursor = db().query("SELECT download_status FROM stickerBean WHERE sticker_id = ?", new Object[] {id})) {
            assertTrue(cursor.moveToFirst());
            return cursor.getInt(0);
        }
    }

    private static String path(String category, String type, String bundle) {
        // Builds the location where the panel keeps a bundle, for example
        // filesDir/sticker/cute/ar/cat.bundle. This mirrors the server key
        // "sticker/cute/ar/cat.bundle" and is compared with the renderer's bundle path.
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "sticker/" + category + "/" + type + "/" + bundle).getPath();
    }

    private static Prop rendered() {
        List<Prop> props = EffectSessionHolder.getInstance().getPropContainer().getProps();
        // The newest prop is taken as the applied one; an empty container gives null, which the
        // PRO test compares against.
        return props.isEmpty() ? null : props.get(props.size() - 1);
    }

    /** Seeds the stickers, points the download server setting at the local server, starts the camera and opens its sticker panel. */
    private StickerTabFragment openPanel() throws Exception {
        // Rows and the base URL must be in place before the camera starts, so the panel's first
        // query and any download see them.
        seed();
        server.start();
        MmkvPreferences.INSTANCE.putString(CameraNavigatorImpl.KEY_BASE_URL, server.baseUrl());
        main = com.faceunity.fu_ui.view.CameraFragmentTest.start(screens);
        CameraFragment camera = (CameraFragment) main.get().getSupportFragmentManager().findFragmentById(app.base.ViewIds.viewSlotI);
        camera.requireView().findViewById(ViewIds.stickersTab).performClick();
        idle(500);
        // The panel is looked up under the tag "CameraFragment" in the camera fragment's child
        // manager, not in the activity's manager.
        StickerTabFragment panel = (StickerTabFragment) camera.getChildFragmentManager().findFragmentByTag("CameraFragment");
        assertNotNull(panel);
        await(() -> panel.tabLayout.getTabCount() == 4);
        return panel;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(StickerTabFragment panel, int tab, Class<T> type) throws InterruptedException {
        panel.tabLayout.getTabAt(tab).select();
        idle(500);
        // Both category tabs use the StickerFragment class, so matching by type alone could return
        // the wrong page; isShown keeps only the page on screen. If no page is shown after the
        // wait, get() throws.
        await(() -> panel.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> type.isInstance(f) && f.getView() != null && f.getView().isShown()));
        return (T) panel.getChildFragmentManager().getFragments().stream()
                .filter(f -> type.isInstance(f) && f.getView() != null && f.getView().isShown()).findFirst().get();
    }

    private static View cell(RecyclerView list, int position) throws InterruptedException {
        // The RecyclerView lays out its rows asynchronously, so this waits for a view holder to
        // exist at that position before its view is used.
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void categoriesAreTabsAndATappedStickerReachesTheRenderer() throws Exception {
        StickerTabFragment panel = openPanel();
        assertEquals("Mine", panel.tabLayout.getTabAt(0).getText().toString());
        assertEquals("cute", panel.tabLayout.getTabAt(1).getText().toString());
        assertEquals("funny", panel.tabLayout.getTabAt(2).getText().toString());
        assertEquals("Background", panel.tabLayout.getTabAt(3).getText().toString());

        app.sticker.ui.StickerFragment cute = page(panel, 1, app.sticker.ui.StickerFragment.class);
        assertEquals("cute", cute.getCategory().getName());
        await(() -> cute.getAdapter().getItemCount() == 2);
        // Highest inner order first: the bear, downloaded, is applied on the renderer.
        assertEquals("bear.bundle", cute.getAdapter().getCurrentList().get(0).getBundleName());
        // The bear already has status 2, so the tap applies it from the files dir with no
        // download.
        cell(cute.binding.recyclerView, 0).performClick();
        idle(300);
        assertEquals(path("cute", "ar", "bear.bundle"), rendered().getBundlePath());
    }

    @Test
    public void aStickerNotOnTheDeviceDownloadsFromTheServerThenApplies() throws Exception {
        byte[] bundle = {9, 8, 7};
        // The file is registered before openPanel starts the server, so the worker's request can
        // be answered.
        server.put("sticker/cute/ar/cat.bundle", bundle);
        StickerTabFragment panel = openPanel();
        app.sticker.ui.StickerFragment cute = page(panel, 1, app.sticker.ui.StickerFragment.class);
        await(() -> cute.getAdapter().getItemCount() == 2);
        assertEquals("cat.bundle", cute.getAdapter().getCurrentList().get(1).getBundleName());
        // On a sticker that is not downloaded the container is visible; the final check waits for
        // it to turn GONE once the download ends.
        assertEquals(View.VISIBLE, ImageGridBinding.bind(cell(cute.binding.recyclerView, 1)).container.getVisibility());

        cell(cute.binding.recyclerView, 1).performClick();
        // Waits for all three conditions together: the row's status at 2, a prop in the container,
        // and that prop pointing at cat's local path.
        await(() -> status(2) == 2 && rendered() != null && path("cute", "ar", "cat.bundle").equals(rendered().getBundlePath()));
        assertArrayEquals(bundle, Files.readAllBytes(new File(path("cute", "ar", "cat.bundle")).toPath()));
        // Exactly one request: the bundle is fetched once and then applied from disk, not fetched
        // again.
        assertEquals(1, server.hits("sticker/cute/ar/cat.bundle"));
        await(() -> ImageGridBinding.bind(cute.binding.recyclerView.findViewHolderForAdapterPosition(1).itemView).container.getVisibility() == View.GONE);
    }

    @Test
    public void aProStickerAsksForThePurchaseAndStaysLocked() throws Exception {
        StickerTabFragment panel = openPanel();
        // Captured before the tap so that equality afterwards shows the container's newest prop
        // did not change; it may be null.
        Prop before = rendered();
        app.sticker.ui.StickerFragment funny = page(panel, 2, app.sticker.ui.StickerFragment.class);
        await(() -> funny.getAdapter().getItemCount() == 2);
        assertEquals("crown.bundle", funny.getAdapter().getCurrentList().get(0).getBundleName());
        View crown = cell(funny.binding.recyclerView, 0);
        // secondImage is the lock shown on a PRO cell; the same check after the dialog shows the
        // lock remains.
        assertEquals(View.VISIBLE, ImageGridBinding.bind(crown).secondImage.getVisibility());

        crown.performClick();
        idle(300);
        // The dialog lives in the activity's fragment manager, not the panel's, and is dismissed
        // without any purchase.
        SubscriptionDialogFragment tip = (SubscriptionDialogFragment) main.get().getSupportFragmentManager().findFragmentByTag("ProSelectedTip");
        assertNotNull(tip);
        tip.dismiss();
        idle(300);
        // Unpaid: nothing is applied and the lock stays.
        assertEquals(before, rendered());
        assertEquals(View.VISIBLE, ImageGridBinding.bind(cell(funny.binding.recyclerView, 0)).secondImage.getVisibility());
    }

    @Test
    public void downloadedStickersAreDeletedOneThenAll() throws Exception {
        StickerTabFragment panel = openPanel();
        // The Mine tab at index 0 is hosted by SecondaryBgPickerFragment.
        SecondaryBgPickerFragment mine = page(panel, 0, SecondaryBgPickerFragment.class);
        RecyclerView list = mine.binding.recyclerView;
        // The leading cell, then the three downloaded stickers.
        await(() -> list.getAdapter().getItemCount() == 4);
        // The leading cell shows a sign of what it does: delete, then done in the editing mode.
        assertTrue(BeautyFragmentTest.signContrast(ImageGridBinding.bind(cell(list, 0)).avatar) >= 3);

        // "Delete one": the leading cell asks, the single choice enters the editing mode, a tap deletes that sticker.
        cell(list, 0).performClick();
        idle(300);
        // The delete choice is added to the page's child fragment manager under the tag
        // "StickerDeleteTip".
        DeleteChoiceDialog choice = (DeleteChoiceDialog) mine.getChildFragmentManager().findFragmentByTag("StickerDeleteTip");
        assertNotNull(choice);
        choice.binding.subtitle.performClick();
        idle(300);
        assertTrue(BeautyFragmentTest.signContrast(ImageGridBinding.bind(cell(list, 0)).avatar) >= 3);
        // Which sticker sits at position 1 depends on the list's order, so the check after it
        // counts that exactly one of stickers 1, 3 and 4 went to status 0 instead of naming which
        // one.
        cell(list, 1).performClick();
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(1, java.util.stream.IntStream.of(1, 3, 4).filter(id -> status(id) == 0).count());

        // Back to the normal mode, then "delete all".
        cell(list, 0).performClick();
        idle(300);
        cell(list, 0).performClick();
        idle(300);
        choice = (DeleteChoiceDialog) mine.getChildFragmentManager().findFragmentByTag("StickerDeleteTip");
        assertNotNull(choice);
        choice.binding.title.performClick();
        // One cell left: only the leading cell survives deleting all stickers.
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(0, status(1));
        assertEquals(0, status(3));
        assertEquals(0, status(4));
        // Cat was never downloaded and stays at 0.
        assertEquals(0, status(2));
    }

    @Test
    public void theBackgroundPageAppliesABackgroundAndAddsOneFromTheGallery() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The photo must exist before the selector opens, so its grid shows exactly one item.
        Uri photo = insertPhoto(app.getContentResolver(), "beach.jpg", 1000);
        StickerTabFragment panel = openPanel();
        PrimaryBgPickerFragment backgrounds = page(panel, 3, PrimaryBgPickerFragment.class);
        RecyclerView list = backgrounds.binding.recyclerView;

        // A shipped outline background; its cell shows it is chosen (a sign on its badge), the others not.
        cell(list, 1).performClick();
        idle(300);
        assertTrue(rendered() instanceof ObjectProcessor);
        assertEquals(FuSdkInitConfigurator.INSTANCE.getHumanOutlineBundle(), rendered().getBundlePath());
        assertTrue(BeautyFragmentTest.signContrast(ImageCardBinding.bind(cell(list, 1)).badge) >= 3);
        // The same contrast threshold of 3 separates the chosen badge (at or above 3) from an
        // unchosen one (below 3).
        assertTrue(BeautyFragmentTest.signContrast(ImageCardBinding.bind(cell(list, 2)).badge) < 3);
        // "Add" shows its sign.
        View add = ImageCardBinding.bind(cell(list, 0)).image;
        await(() -> BeautyFragmentTest.signContrast(add) >= 3);

        // "Add" opens the gallery selector through the camera's navigator; the picked photo becomes the background.
        cell(list, 0).performClick();
        idle(300);
        ShadowActivity host = shadowOf(main.get());
        // The panel starts the selector for a result through the host activity, so the intent is
        // taken from the host's shadow.
        Intent selectorIntent = host.getNextStartedActivityForResult().intent;
        assertEquals(GallerySelectorActivity.class.getName(), selectorIntent.getComponent().getClassName());
        ActivityController<GallerySelectorActivity> controller = screens.opened(Robolectric.buildActivity(GallerySelectorActivity.class, selectorIntent).setup());
        GallerySelectorActivity selector = controller.get();
        // A one-element array lets the lambda assign the found view, because Java lambdas may only
        // capture effectively final locals.
        RecyclerView[] grid = new RecyclerView[1];
        waitFor(() -> {
            grid[0] = selector.findViewById(hd.filter.camera.R.id.selector_page_grid);
            return grid[0] != null && grid[0].getChildCount() == 1;
        });
        grid[0].getChildAt(0).performClick();
        // Activation marks the cell as picked; the next button is pressed only after that.
        waitFor(() -> grid[0].getChildAt(0).isActivated());
        selector.findViewById(hd.filter.camera.R.id.selector_next_btn).performClick();
        waitFor(selector::isFinishing);
        // Hands the selector's result code and intent to the host as the system would; the request
        // is matched by the intent the host started.
        host.receiveResult(selectorIntent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        idle(300);
        assertTrue(rendered() instanceof BgSegCustom);
        assertEquals(FuSdkInitConfigurator.INSTANCE.getSegmentBundle(), rendered().getBundlePath());
        // Waits until the adapter's list holds 12 entries. The picked photo is then at index 1,
        // and the Add entry at index 0 has no custom URI.
        await(() -> backgrounds.bgStickerAdapter.getCurrentList().size() == 12);
        assertEquals(photo, ((beauty.model.BgPropBean) backgrounds.bgStickerAdapter.getCurrentList().get(1)).getCustomBgUri());
        assertNull(((beauty.model.BgPropBean) backgrounds.bgStickerAdapter.getCurrentList().get(0)).getCustomBgUri());
    }
}
