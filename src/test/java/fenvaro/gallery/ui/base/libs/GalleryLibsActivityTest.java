/*
 * Exercises the library screen, GalleryLibsActivity, built through LibraryScreens helpers. The
 * tests cover its two tabs and pages, toolbar and selection-bar icons that stay readable by day
 * and by night, and selection surviving a rotation at two screen sizes. They also check that every
 * album cell is named. Photos are inserted first so the timeline and album adapters have content,
 * and AlbumScreens.waitFor holds each check until the adapter has loaded. Contrast is measured
 * against ColorDrawable backgrounds, so those casts must hold.
 */
package fenvaro.gallery.ui.base.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.faceunity.camera6.AppTestRunner;
import com.faceunity.camera6.OpenedScreens;
import com.faceunity.camera6.view.Camera6MainActivity;
import com.faceunity.camera6.view.LaunchActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import album.ui.AlbumScreens;
import album.ui.BaseAlbumFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.gallery.holder2.AlbumViewHolder;
import app.gallery.holder2.PlainViewHolder;
import app.camera.settings.MmkvPreferences;
import app.gallery.ui.TimelineFragment;
import app.gallery.ui.TimelineFragmentTest;
import beauty.BeautyFragmentTest;
import gallery.ui.IdRes;
import hd.filter.camera.R;

@RunWith(AppTestRunner.class)
public class GalleryLibsActivityTest {

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void albumButtonOpensTheLibraryWithFilesAndAlbumsTabs() {
        GalleryLibsActivity library = LibraryScreens.openLibrary(screens);
        TabLayout tabs = library.findViewById(IdRes.TAB_LAYOUT);
        // There must be exactly two tabs, each a custom TextView, matched by a pager with two
        // pages, plus a search item in the toolbar menu.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Files", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertEquals("Albums", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        ViewPager2 pager = library.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getItemCount());
        assertNotNull(((androidx.appcompat.widget.Toolbar) library.findViewById(IdRes.TOOLBAR)).getMenu().findItem(IdRes.SEARCH_MENU_ITEM));
        assertNotNull(LibraryScreens.page(library, TimelineFragment.class));
        assertNotNull(LibraryScreens.page(library, BaseAlbumFragment.class));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void toolbarAndSelectBarSignsReadByDayAndByNight() throws Exception {
        LibraryScreens.insertPhoto("DCIM/Camera/", "a.jpg", 1700000000000L);
        for (int mode : new int[]{AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.MODE_NIGHT_YES}) {
            AppCompatDelegate.setDefaultNightMode(mode);
            GalleryLibsActivity library = LibraryScreens.openLibrary(screens);
            // The window's decor background must be a ColorDrawable. The toolbar icons are
            // measured against its colour and need a contrast of 3 to 1, the WCAG minimum for
            // non-text graphics.
            int page = ((ColorDrawable) library.getWindow().getDecorView().getBackground()).getColor();
            Toolbar toolbar = library.findViewById(IdRes.TOOLBAR);
            android.graphics.drawable.Drawable search = toolbar.getMenu().findItem(IdRes.SEARCH_MENU_ITEM).getIcon();
            assertTrue(LibraryScreens.contrast(toolbar.getNavigationIcon(), page) >= 3);
            assertTrue(LibraryScreens.contrast(search, page) >= 3);
            assertTrue(LibraryScreens.drawsASign(search));

            // Selecting: the bar's cancel reads on the bar, and each cell's action (open the photo) is a named sign.
            TimelineFragment timeline = LibraryScreens.page(library, TimelineFragment.class);
            // Waits for more than one adapter item so that position 1, the cell long-pressed next,
            // exists.
            AlbumScreens.waitFor(() -> timeline.adapter.getItemCount() > 1);
            app.gallery.ui.TimelineFragmentTest.cell(timeline, 1, app.ids.ViewIds.image).performLongClick();
            LibraryScreens.idle(300);
            View bar = library.findViewById(IdRes.SELECT_TOP_VIEW);
            ImageView cancel = bar.findViewById(IdRes.btnCancel);
            assertEquals("Cancel", cancel.getContentDescription().toString());
            // The cancel icon is measured against the selection bar's own background rather than
            // the page's.
            assertTrue(LibraryScreens.contrast(cancel.getDrawable(), ((ColorDrawable) bar.getBackground()).getColor()) >= 3);
            ImageView action = ((holder.MediaHolder) timeline.recyclerView.findViewHolderForAdapterPosition(1)).getActionIcon();
            assertEquals(View.VISIBLE, action.getVisibility());
            assertEquals("View", action.getContentDescription().toString());
            assertTrue(LibraryScreens.drawsASign(action.getDrawable()));
            // Cancelling ends selection before the next mode's pass opens a new library.
            cancel.performClick();
        }
    }

    @Test
    public void selectingOutlivesTurningThePhone() throws Exception {
        LibraryScreens.insertPhoto("DCIM/Camera/", "a.jpg", 1700000000000L);
        // Two sizes times two night modes give four passes, each opening its own library
        // controller.
        for (String size : new String[]{"w320dp-h470dp-port", "w411dp-h891dp-port"}) {
            for (int mode : new int[]{AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.MODE_NIGHT_YES}) {
                RuntimeEnvironment.setQualifiers(size);
                AppCompatDelegate.setDefaultNightMode(mode);
                // The controller is kept, rather than just the activity, so that the same screen
                // can be recreated after the turn.
                ActivityController<GalleryLibsActivity> library = LibraryScreens.openLibraryScreen(screens);
                TimelineFragment timeline = LibraryScreens.page(library.get(), TimelineFragment.class);
                AlbumScreens.waitFor(() -> timeline.adapter.getItemCount() > 1);
                TimelineFragmentTest.longPress(TimelineFragmentTest.cell(timeline, 1, app.ids.ViewIds.image));

                // The phone turns (only its orientation changes): the library is made again, still selecting the photo.
                RuntimeEnvironment.setQualifiers(mode == AppCompatDelegate.MODE_NIGHT_YES ? "+land-night" : "+land");
                // The + prefix adds land, and night in night mode, to the current qualifiers, so
                // only orientation changes. recreate then rebuilds the activity, and the timeline
                // is fetched again from the new one.
                library.recreate();
                LibraryScreens.idle(300);
                TimelineFragment turned = LibraryScreens.page(library.get(), TimelineFragment.class);
                // After recreation exactly one photo, the long-pressed one, must still be
                // selected, with the top selection bar shown.
                assertTrue(turned.isSelectMode());
                assertEquals(1, turned.getSelectedCount());
                assertEquals(View.VISIBLE, library.get().findViewById(IdRes.SELECT_TOP_VIEW).getVisibility());
                BeautyFragmentTest.assertWhole(turned.requireView().findViewById(IdRes.selectBottomControlBar));
                // A finger at the centre of the bottom bar's Share reaches it (the share sheet opens), and at the
                // top bar's cancel ends selecting.
                shadowOf(library.get()).clearNextStartedActivities();
                // Started activities were cleared just before, so the chooser found next comes
                // from this tap at the centre of Share.
                BeautyFragmentTest.tapCentre(turned.requireView().findViewById(IdRes.shareLayout));
                LibraryScreens.idle(300);
                assertEquals(Intent.ACTION_CHOOSER, shadowOf(library.get()).getNextStartedActivity().getAction());
                // A tap at cancel's centre must end selection on the recreated timeline.
                BeautyFragmentTest.tapCentre(library.get().findViewById(IdRes.btnCancel));
                LibraryScreens.idle(300);
                assertFalse(turned.isSelectMode());
            }
        }
    }

    @Test
    public void everyAlbumCellIsNamedAndTheBuildersSectionMarksAreLines() throws Exception {
        LibraryScreens.insertPhoto("Pictures/Trip/", "a.jpg", 1700100000000L);
        GalleryLibsActivity library = LibraryScreens.openLibrary(screens);
        BaseAlbumFragment albums = LibraryScreens.page(library, BaseAlbumFragment.class);
        // Waits until the album names include Trip, the folder a.jpg was inserted under.
        AlbumScreens.waitFor(() -> AlbumScreens.names(albums.mAdapter).contains("Trip"));
        RecyclerView list = albums.mRecyclerView;
        AlbumScreens.cell(list, "Trip", 0);
        int sections = 0;
        // Every position except the adapter's last is inspected. Album rows must carry a non-empty
        // title that is not the text null, and any other row must be a PlainViewHolder.
        for (int i = 0; i < albums.mAdapter.getItemCount() - 1; i++) {
            RecyclerView.ViewHolder cell = list.findViewHolderForAdapterPosition(i);
            if (cell instanceof AlbumViewHolder) {
                String name = ((AlbumViewHolder) cell).titleView.getText().toString();
                // The failure message names the album's bucket id and the title shown.
                assertTrue("album " + albums.mAdapter.getItem(i).getBucketId() + " is named \"" + name + "\"",
                        !name.isEmpty() && !name.equals("null"));
            } else {
                // The builder's section marks (the albums after the app's own, the tools) span the row.
                assertTrue(cell instanceof PlainViewHolder);
                // A section row's width must be within 60 pixels of the list's width.
                assertEquals(list.getWidth(), cell.itemView.getWidth(), 60);
                sections++;
            }
        }
        // Exactly two section rows are expected among the positions checked.
        assertEquals(2, sections);
    }
}
