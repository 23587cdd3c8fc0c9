/*
 * Drives the media selector along the path a real caller takes. Photos go into the media store,
 * and the camera navigator launches through a test ActivityResultRegistry that keeps the intent
 * rather than starting anything. That intent builds GallerySelectorActivity under Robolectric, and
 * the selector's result is fed back by hand so the navigator's parseResult turns it into URI and
 * MIME-type pairs. Other tests show that a preview pick lands in the shared SelectionManager the
 * grid reads, that a chosen folder limits the preview, and that a cancelled result parses to
 * nothing.
 */
package fenvaro.gallery.selector.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static fenvaro.gallery.ui.base.detail.GalleryDetailActivityTest.insertPhoto;
import static fenvaro.gallery.ui.base.detail.GalleryDetailActivityTest.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.faceunity.camera6.AppTestRunner;
import com.faceunity.camera6.MyApplication;
import com.faceunity.camera6.OpenedScreens;

import fenvaro.gallery.selector.data.MediaItem;
import fenvaro.gallery.selector.ui.detail.GallerySelectorDetailActivity;
import selection.SelectionManager;
import app.gallery3.MediaItemUtilsKt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.base.DaggerAppComponent;
import app.checksum.CameraNavigator;
import kotlin.Pair;

/** The media selector, opened through the camera's navigator as the background panel's "add" opens it. */
@RunWith(AppTestRunner.class)
public class GallerySelectorActivityTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    /** The host's result registry: keeps the launched intent and hands a result back to the launcher. */
    static final class HostRegistry extends ActivityResultRegistry {
        /**
         * Null until onLaunch runs, so the assert after launchCamera proves the navigator launched
         * through the supplied launcher.
         */
        Intent launched;
        /**
         * Kept for dispatchResult, which routes a result to the callback registered with this
         * code, here the one under "add".
         */
        int requestCode;

        /**
         * Builds the intent the contract would start instead of starting it; for
         * StartActivityForResult that is the input intent, so the test gets exactly what the
         * navigator built.
         */
        @Override
        public <I, O> void onLaunch(int requestCode, ActivityResultContract<I, O> contract, I input, ActivityOptionsCompat options) {
            this.requestCode = requestCode;
            this.launched = contract.createIntent(RuntimeEnvironment.getApplication(), input);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void picksUpToTheLimitAndReturnsThePicksToTheCaller() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Added values 3000, 2000 and 1000 put c, b and a at grid positions 0, 1 and 2 when shown
        // newest first; a's URI is not kept because its pick is the one refused.
        Uri newest = insertPhoto(app.getContentResolver(), "c.jpg", 3000);
        Uri middle = insertPhoto(app.getContentResolver(), "b.jpg", 2000);
        insertPhoto(app.getContentResolver(), "a.jpg", 1000);
        // Cast to the generated singleton component to reach its cameraNavigator accessor;
        // parseResult is later called on this same object.
        CameraNavigator navigator = ((DaggerAppComponent.SingletonC) app.generatedComponent()).cameraNavigator();

        HostRegistry registry = new HostRegistry();
        List<ActivityResult> results = new ArrayList<>();
        // Registered without a lifecycle owner, so the callback is active at once and results::add
        // gathers every result dispatched to it; the test expects exactly one.
        ActivityResultLauncher<Intent> launcher = registry.register("add", new ActivityResultContracts.StartActivityForResult(), results::add);
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        // The background panel's "add": one request for up to two photos.
        navigator.launchCamera(host.get(), launcher, 1, 1, 2, false, true, null, true);
        assertNotNull(registry.launched);

        // Built from the captured intent, so the selector sees exactly the extras the navigator
        // put there, including the limit of two.
        ActivityController<GallerySelectorActivity> controller = Robolectric.buildActivity(GallerySelectorActivity.class, registry.launched).setup();
        GallerySelectorActivity selector = controller.get();
        // Its back is an arrow that says what it does.
        androidx.appcompat.widget.Toolbar bar = selector.findViewById(hd.filter.camera.R.id.selector_toolbar);
        assertEquals("Back", bar.getNavigationContentDescription().toString());
        assertTrue(fenvaro.gallery.ui.base.libs.LibraryScreens.drawsASign(bar.getNavigationIcon()));
        // A one-element array lets the lambda assign the grid, since a Java lambda can only
        // capture effectively final locals.
        RecyclerView[] grid = new RecyclerView[1];
        waitFor(() -> {
            grid[0] = selector.findViewById(hd.filter.camera.R.id.selector_page_grid);
            return grid[0] != null && grid[0].getChildCount() == 3;
        });
        // Newest first: a tap picks, a third pick is refused past the limit of two.
        grid[0].getChildAt(1).performClick();
        grid[0].getChildAt(0).performClick();
        // Click order decides result order: b, then c, are picked; the click on a, at position 2,
        // would be the third pick and only raises the toast.
        grid[0].getChildAt(2).performClick();
        // isActivated is how a cell shows it is picked; cells 0 and 1 carry it, cell 2 does not.
        waitFor(() -> grid[0].getChildAt(0).isActivated());
        assertTrue(grid[0].getChildAt(1).isActivated());
        assertTrue(!grid[0].getChildAt(2).isActivated());
        // The expected text is formatted from the same string resource with 2 as its argument, so
        // the check follows the limit rather than the wording.
        assertEquals(app.getString(hd.filter.camera.R.string.selector_max_selection, 2), ShadowToast.getTextOfLatestToast());
        View next = selector.findViewById(hd.filter.camera.R.id.selector_next_btn);
        assertEquals(View.VISIBLE, next.getVisibility());

        next.performClick();
        // The result code and intent are read only once the selector is finishing, after Next has
        // set them.
        waitFor(selector::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        // The selector was built on its own, not started by the host, so nothing routes its result
        // back; it is dispatched by hand with the code onLaunch kept, which calls results::add.
        registry.dispatchResult(registry.requestCode, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        controller.pause().stop().destroy();
        host.pause().stop().destroy();

        assertEquals(1, results.size());
        // Each entry is a kotlin Pair of content URI and MIME type, in click order: middle (b)
        // first, then newest (c).
        List<?> picked = navigator.parseResult(results.get(0));
        assertEquals(2, picked.size());
        assertEquals(middle, ((Pair<?, ?>) picked.get(0)).getFirst());
        assertEquals(newest, ((Pair<?, ?>) picked.get(1)).getFirst());
        assertEquals("image/jpeg", ((Pair<?, ?>) picked.get(1)).getSecond());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCellsPreviewOpensTheItemAndAPickThereIsSelectedInTheGrid() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // b's larger added value puts it at position 0 and a at position 1, so the preview opened
        // from cell 1 should start on page 1 of 2.
        insertPhoto(app.getContentResolver(), "b.jpg", 2000);
        Uri older = insertPhoto(app.getContentResolver(), "a.jpg", 1000);
        CameraNavigator navigator = ((DaggerAppComponent.SingletonC) app.generatedComponent()).cameraNavigator();
        HostRegistry registry = new HostRegistry();
        ActivityResultLauncher<Intent> launcher = registry.register("add", new ActivityResultContracts.StartActivityForResult(), r -> { });
        Activity host = screens.opened(Robolectric.buildActivity(Activity.class)).setup().get();
        navigator.launchCamera(host, launcher, 1, 1, 2, false, true, null, true);
        ActivityController<GallerySelectorActivity> controller = screens.opened(Robolectric.buildActivity(GallerySelectorActivity.class, registry.launched)).setup();
        GallerySelectorActivity selector = controller.get();
        RecyclerView[] grid = new RecyclerView[1];
        waitFor(() -> {
            grid[0] = selector.findViewById(hd.filter.camera.R.id.selector_page_grid);
            return grid[0] != null && grid[0].getChildCount() == 2;
        });

        // The older photo's preview mark shows its sign, and a finger on it opens the preview on it, not a pick.
        View mark = grid[0].getChildAt(1).findViewById(hd.filter.camera.R.id.selector_cell_preview);
        assertTrue(beauty.BeautyFragmentTest.signContrast(mark) >= 3);
        beauty.BeautyFragmentTest.tapCentre(mark);
        // The tap on the preview mark must not pick: the shared selection stays empty.
        assertTrue(SelectionManager.INSTANCE.getData().isEmpty());
        Intent opened = shadowOf(selector).getNextStartedActivity();
        assertEquals(GallerySelectorDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Paused and stopped as when the preview covers it, then restarted below so the grid can
        // show the preview's pick.
        controller.pause().stop();
        GallerySelectorDetailActivity preview = screens.opened(Robolectric.buildActivity(GallerySelectorDetailActivity.class, opened)).setup().get();
        ViewPager2 pager = preview.findViewById(hd.filter.camera.R.id.selector_detail_pager);
        // Both photos are pages and the pager starts on index 1, the older photo whose mark was
        // tapped.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == 2 && pager.getCurrentItem() == 1);
        preview.findViewById(hd.filter.camera.R.id.select_button).performClick();
        assertEquals("1 selected", ((TextView) preview.findViewById(hd.filter.camera.R.id.selector_detail_count)).getText().toString());
        preview.getOnBackPressedDispatcher().onBackPressed();
        waitFor(preview::isFinishing);

        // Back in the selector, the pick made in the preview is the grid's selection.
        controller.restart().resume();
        // SelectionManager is one shared object read by both screens, so the preview's pick is the
        // grid's; contentUri maps the picked MediaItem back to the inserted URI.
        assertEquals(older, MediaItemUtilsKt.contentUri((MediaItem) SelectionManager.INSTANCE.getData().get(0)));
        waitFor(() -> grid[0].getChildAt(1).isActivated());
        assertTrue(!grid[0].getChildAt(0).isActivated());
        assertEquals(View.VISIBLE, selector.findViewById(hd.filter.camera.R.id.selector_next_btn).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFolderChosenInTheAlbumListPreviewsItsOwnPhotosNotASiblingFolders() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        insertPhoto(app.getContentResolver(), "b.jpg", 2000);
        insertPhoto(app.getContentResolver(), "a.jpg", 1000);
        // The newest photo is in "Camera2", whose name begins with "Camera", so its folder is listed first.
        fenvaro.gallery.ui.base.libs.LibraryScreens.insertPhoto("DCIM/Camera2/", "c.jpg", 3000);
        CameraNavigator navigator = ((DaggerAppComponent.SingletonC) app.generatedComponent()).cameraNavigator();
        HostRegistry registry = new HostRegistry();
        ActivityResultLauncher<Intent> launcher = registry.register("add", new ActivityResultContracts.StartActivityForResult(), r -> { });
        Activity host = screens.opened(Robolectric.buildActivity(Activity.class)).setup().get();
        navigator.launchCamera(host, launcher, 1, 1, 2, false, true, null, true);
        GallerySelectorActivity selector = screens.opened(Robolectric.buildActivity(GallerySelectorActivity.class, registry.launched)).setup().get();
        RecyclerView[] grid = new RecyclerView[1];
        waitFor(() -> {
            grid[0] = selector.findViewById(hd.filter.camera.R.id.selector_page_grid);
            return grid[0] != null && grid[0].getChildCount() == 3;
        });

        // The album tab lists the folders; "Camera" shows its two photos, and a preview of one pages those two.
        beauty.BeautyFragmentTest.tapCentre(selector.findViewById(hd.filter.camera.R.id.selector_first_tab));
        RecyclerView folders = selector.findViewById(hd.filter.camera.R.id.selector_album_dropdown_list);
        // Only the row whose name equals "Camera" exactly is tapped; "Camera2" fails the equals
        // check.
        waitFor(() -> folders.getChildCount() == 3);
        for (int i = 0; i < folders.getChildCount(); i++) {
            View row = folders.getChildAt(i);
            if ("Camera".equals(((TextView) row.findViewById(hd.filter.camera.R.id.selector_album_name)).getText().toString())) {
                beauty.BeautyFragmentTest.tapCentre(row);
            }
        }
        // The grid drops from three cells to the two photos of the chosen folder.
        waitFor(() -> grid[0].getChildCount() == 2);
        beauty.BeautyFragmentTest.tapCentre(grid[0].getChildAt(0).findViewById(hd.filter.camera.R.id.selector_cell_preview));
        Intent opened = shadowOf(selector).getNextStartedActivity();
        GallerySelectorDetailActivity preview = screens.opened(Robolectric.buildActivity(GallerySelectorDetailActivity.class, opened)).setup().get();
        ViewPager2 pager = preview.findViewById(hd.filter.camera.R.id.selector_detail_pager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() > 0);
        // Two pages, not three: the preview pages the chosen folder, not every photo.
        assertEquals(2, pager.getAdapter().getItemCount());
    }

    @Test
    public void aCancelledSelectorReturnsNothing() {
        CameraNavigator navigator = ((DaggerAppComponent.SingletonC) ((MyApplication) RuntimeEnvironment.getApplication()).generatedComponent()).cameraNavigator();
        // A cancelled result with a null intent parses to an empty list; no activity is needed to
        // check this.
        assertTrue(navigator.parseResult(new ActivityResult(Activity.RESULT_CANCELED, null)).isEmpty());
    }
}
