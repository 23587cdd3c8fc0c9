/*
 * Drives the gallery's search screen under Robolectric: each test seeds photos, opens the library,
 * triggers the toolbar's search item and reads what the screen shows. Photos go into the media
 * store through LibraryScreens and, where place or label matter, also into the app's Room database
 * through photo() and offMainThread(), since Room rejects main-thread writes. search() types a
 * query and returns the strip's result groups, in order, as title to count; the tests compare
 * these against the seeded dates, places and labels. Label tables are filled with raw SQL on a
 * worker thread before the screen opens, so the screen's first load already sees them.
 */
package gallery.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.faceunity.camera6.AppTestRunner;
import com.faceunity.camera6.OpenedScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

import androidx.sqlite.db.SupportSQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import app.gallery.model.SearchResultGroupItem;
import app.label.dao.LabelImage;
import fenvaro.gallery.data.db.AppMediaDatabase;
import fenvaro.gallery.data.structure.bean.ImageItem;
import gallery.ui.label.CategoryFragment;
import gallery.ui.label.LabelCategoryAdapter;
import kotlin.Pair;
import fenvaro.gallery.ui.base.libs.GalleryLibsActivity;
import fenvaro.gallery.ui.base.libs.LibraryScreens;
import gallery.ui.IdRes;
import hd.filter.camera.R;

@RunWith(AppTestRunner.class)
public class SearchFragmentTest {

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    /**
     * Builds a capture time at noon on the given date in the default time zone. The month is
     * one-based here and shifted down because Calendar counts months from zero, so taken(2024, 3,
     * 5) sets Calendar month 2, which is March 5th.
     */
    private static long taken(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day, 12, 0, 0);
        // set() leaves the milliseconds field untouched, so the result carries the current
        // instant's milliseconds; that moves it by under a second and leaves the day unchanged.
        return calendar.getTimeInMillis();
    }

    /** The library's search menu opens the search screen. */
    private static SearchFragment openSearch(GalleryLibsActivity library) {
        Toolbar toolbar = library.findViewById(IdRes.TOOLBAR);
        // performIdentifierAction runs the item's action as if it were chosen from the menu; flags
        // 0 ask for no extra behaviour.
        toolbar.getMenu().performIdentifierAction(IdRes.SEARCH_MENU_ITEM, 0);
        // The idle lets pending main-thread work, such as the fragment transaction, run, so the
        // tag lookup below can find the screen.
        LibraryScreens.idle(300);
        SearchFragment search = (SearchFragment) library.getSupportFragmentManager().findFragmentByTag("SearchFragment");
        assertNotNull(search);
        return search;
    }

    /** Types the query and returns the result groups the strip lists, title -> count. */
    @SuppressWarnings("unchecked")
    private static Map<String, Integer> search(SearchFragment search, String query) throws InterruptedException {
        ((EditText) search.requireView().findViewById(R.id.search_edit_text)).setText(query);
        // setText fires the field's text listeners; the 1.5 seconds of idle give the query time to
        // run and the strip fragment time to be added.
        LibraryScreens.idle(1500);
        Fragment strip = search.getChildFragmentManager().findFragmentByTag("SelectedStripFragment");
        assertNotNull(strip);
        RecyclerView groups = strip.requireView().findViewById(R.id.strip_groups);
        // Results can arrive later than the idle, so this polls until the adapter's list is
        // non-empty. A query that is expected to find nothing therefore can't use this helper,
        // which is why the dot test writes its own wait for an empty list.
        fenvaro.gallery.ui.base.detail.GalleryDetailActivityTest.waitFor(() -> !((ListAdapter<?, ?>) groups.getAdapter()).getCurrentList().isEmpty());
        // LinkedHashMap keeps the strip's order of groups; if two groups shared a title, only the
        // later count would remain.
        Map<String, Integer> result = new LinkedHashMap<>();
        for (SearchResultGroupItem group : ((ListAdapter<SearchResultGroupItem, ?>) groups.getAdapter()).getCurrentList()) {
            result.put(group.getTitle(), group.getCount());
        }
        return result;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void searchByDateGroupsThePhotosOfThatYearByMonth() throws Exception {
        // Two photos in March 2024 and one in July 2023, so a year query must count two and leave
        // the other year out.
        LibraryScreens.insertPhoto("DCIM/Camera/", "IMG_1.jpg", taken(2024, 3, 5));
        LibraryScreens.insertPhoto("DCIM/Camera/", "IMG_2.jpg", taken(2024, 3, 20));
        LibraryScreens.insertPhoto("DCIM/Camera/", "IMG_3.jpg", taken(2023, 7, 1));
        SearchFragment search = openSearch(LibraryScreens.openLibrary(screens));

        // The year query yields a group for the year and one per month inside it, titled
        // month/year, and each of them counts the March pair.
        Map<String, Integer> groups = search(search, "2024");
        assertEquals(Integer.valueOf(2), groups.get("2024"));
        assertEquals(Integer.valueOf(2), groups.get("03/2024"));
        assertEquals(null, groups.get("07/2023"));
        // The page is white in both modes (night is the default): its rows and back read on it.
        RecyclerView rows = search.getChildFragmentManager().findFragmentByTag("SelectedStripFragment").requireView().findViewById(R.id.strip_groups);
        // Every group must have its row laid out, which holds while the few groups fit on screen;
        // the contrast loop below then checks each row.
        assertEquals(groups.size(), rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            // 4.5:1 is the common minimum contrast for body text against the white page; the back
            // icon below is held to the 3:1 minimum used for graphics.
            assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(((TextView) rows.getChildAt(i)).getCurrentTextColor(), 0xFFFFFFFF) >= 4.5);
        }
        android.widget.ImageView back = search.requireView().findViewById(IdRes.backButton);
        assertTrue(LibraryScreens.contrast(back.getDrawable(), 0xFFFFFFFF) >= 3);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void clearIsACrossOnThePagesWhiteAndATapAtItsCentreEmptiesTheSearchByDayAndByNight() {
        // The same checks run by day and by night, and each pass opens a fresh library so that the
        // mode set here applies when its views are built.
        for (int mode : new int[]{AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.MODE_NIGHT_YES}) {
            AppCompatDelegate.setDefaultNightMode(mode);
            SearchFragment search = openSearch(LibraryScreens.openLibrary(screens));
            EditText field = search.requireView().findViewById(R.id.search_edit_text);
            field.setText("2024");
            LibraryScreens.idle(300);
            ImageView clear = search.requireView().findViewById(IdRes.clearButton);
            assertEquals("Clear", clear.getContentDescription().toString());
            assertTrue(LibraryScreens.drawsASign(clear.getDrawable()));
            assertTrue(LibraryScreens.contrast(clear.getDrawable(), 0xFFFFFFFF) >= 3);
            // No idle follows the tap, so the field has to be empty as soon as the tap has been
            // handled.
            beauty.BeautyFragmentTest.tapCentre(clear);
            assertEquals("", field.getText().toString());
        }
    }

    @Test
    public void clearingTheSearchAfterThePhoneTurnsTakesItsResultsAway() throws Exception {
        LibraryScreens.insertPhoto("DCIM/Camera/", "IMG_T1.jpg", taken(2024, 3, 5));
        ActivityController<GalleryLibsActivity> library = LibraryScreens.openLibraryScreen(screens);
        // The helper's own wait guarantees that the results are on screen before the turn.
        search(openSearch(library.get()), "2024");

        // The phone turns with the results shown: the search and its results are made again.
        RuntimeEnvironment.setQualifiers("+land");
        library.recreate();
        LibraryScreens.idle(300);
        SearchFragment turned = (SearchFragment) library.get().getSupportFragmentManager().findFragmentByTag("SearchFragment");
        // The restored screen's clear button has to reach the restored results, not only the ones
        // made before the turn.
        beauty.BeautyFragmentTest.tapCentre(turned.requireView().findViewById(IdRes.clearButton));
        LibraryScreens.idle(300);
        // Once the field is empty, neither the strip nor the media grid may remain among the
        // search screen's children.
        for (Fragment child : turned.getChildFragmentManager().getFragments()) {
            assertFalse(child instanceof SelectedStripFragment || child instanceof MediaGridFragment);
        }
    }

    private static AppMediaDatabase database() {
        // One database instance for the application, so the rows written here are the ones the
        // screens read.
        return AppMediaDatabase.Companion.getInstance(RuntimeEnvironment.getApplication());
    }

    /** A photo with the place and label the app keeps for it (its row, as geocoding and labelling leave it). */
    private static int photo(String name, String country, String city, String label) throws Exception {
        // Every photo made here is taken on 1 May 2024, so only its place and label set it apart.
        Uri uri = LibraryScreens.insertPhoto("DCIM/Camera/", name, taken(2024, 5, 1));
        // The app row is keyed by the media store id parsed from the inserted uri, which links the
        // two records.
        ImageItem row = new ImageItem((int) ContentUris.parseId(uri));
        // The country goes in through setLocationName, the city through setPreviewPath and the
        // label text through setChecksum; null leaves a field unset.
        row.setLocationName(country);
        row.setPreviewPath(city);
        row.setChecksum(label);
        offMainThread(() -> database().mediaDao().insertImage(row));
        // Tests pass the returned id into ImageLabel rows and compare it in their assertions.
        return row.getMediaId();
    }

    /** Room refuses the main thread; the app writes these rows from its workers. */
    private static void offMainThread(Runnable write) throws InterruptedException {
        // join blocks the test until the write ends, so the rows exist before any screen opens and
        // values stored by the worker are visible afterwards.
        Thread worker = new Thread(write);
        worker.start();
        worker.join();
    }

    /** The titles a memories row (times or places) of the search screen shows. */
    private static List<String> titles(SearchFragment search, int rowId) {
        // Only children that the RecyclerView has laid out are read, so items scrolled out of view
        // are left out of the list.
        RecyclerView row = search.requireView().findViewById(rowId);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            titles.add(((TextView) row.getChildAt(i).findViewById(R.id.label_image_title)).getText().toString());
        }
        return titles;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void searchByPlaceListsThePlacesByCountryAndFindsATypedOne() throws Exception {
        photo("IMG_P1.jpg", "Portugal", "Lisbon", null);
        photo("IMG_P2.jpg", "Portugal", "Porto", null);
        photo("IMG_P3.jpg", "Iceland", "Reykjavik", null);
        SearchFragment search = openSearch(LibraryScreens.openLibrary(screens));
        // Places are grouped by country, so three photos in two countries settle at two entries.
        fenvaro.gallery.ui.base.detail.GalleryDetailActivityTest.waitFor(() -> titles(search, R.id.location_rv_city).size() == 2);

        List<String> places = titles(search, R.id.location_rv_city);
        assertEquals(2, places.size());
        // The titles are compared as a set because the row's order of countries is not fixed by
        // the test.
        assertEquals(java.util.Set.of("Portugal", "Iceland"), new java.util.HashSet<>(places));
        // A place opens its photos.
        RecyclerView row = search.requireView().findViewById(R.id.location_rv_city);
        // indexOf works as a child index because titles() reads the children in layout order.
        row.getChildAt(places.indexOf("Portugal")).performClick();
        LibraryScreens.idle(300);
        // The place page goes on the activity's fragment manager, not on the search screen's.
        Fragment place = search.requireActivity().getSupportFragmentManager().findFragmentByTag("LocationDialogFragment");
        assertNotNull(place);
        Toolbar placeBar = place.requireView().findViewById(IdRes.toolbar);
        assertEquals("Portugal", placeBar.getTitle().toString());
        // The place's page is white in both modes: its back reads on it.
        assertTrue(LibraryScreens.contrast(placeBar.getNavigationIcon(), 0xFFFFFFFF) >= 3);
        // Both Portuguese photos, Lisbon and Porto, appear on the place page.
        assertEquals(2, ((RecyclerView) place.requireView().findViewById(IdRes.recyclerView)).getAdapter().getItemCount());
        // Returns to the search screen before typing; popBackStackImmediate runs the pop at once.
        search.requireActivity().getSupportFragmentManager().popBackStackImmediate();
        // A country query gives one group for the country holding both photos and one group per
        // city, titled city,country; Reykjavik's photo is in none of them.
        Map<String, Integer> groups = search(search, "Portugal");
        assertEquals(Integer.valueOf(2), groups.get("Portugal"));
        assertEquals(Integer.valueOf(1), groups.get("Lisbon,Portugal"));
        assertEquals(null, groups.get("Iceland"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aSearchOfOnlyADotTakesTheFoundPlacesAway() throws Exception {
        photo("IMG_D1.jpg", "Portugal", "Lisbon", null);
        SearchFragment search = openSearch(LibraryScreens.openLibrary(screens));
        // This first search proves that the place is found, so the empty list checked later has to
        // come from the dot query.
        assertEquals(Integer.valueOf(1), search(search, "Portugal").get("Portugal"));

        ((EditText) search.requireView().findViewById(R.id.search_edit_text)).setText(".");
        LibraryScreens.idle(1500);
        RecyclerView groups = search.getChildFragmentManager().findFragmentByTag("SelectedStripFragment").requireView().findViewById(R.id.strip_groups);
        // The wait is written out here because search() only waits for a non-empty list.
        fenvaro.gallery.ui.base.detail.GalleryDetailActivityTest.waitFor(() -> ((ListAdapter<SearchResultGroupItem, ?>) groups.getAdapter()).getCurrentList().isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void searchByLabelFindsTheLabelledPhotosAndTheLabelCategoriesAreListed() throws Exception {
        // Text labels given through setChecksum: two picnic photos and one harbour photo.
        int dog = photo("IMG_L1.jpg", null, null, "picnic");
        photo("IMG_L2.jpg", null, null, "picnic");
        photo("IMG_L3.jpg", null, null, "harbour");
        // Raw SQL writes a category, a label in it and that label's link to the first photo;
        // INSERT OR REPLACE lets the fixed ids be written again without a key conflict.
        offMainThread(() -> {
            SupportSQLiteDatabase db = database().getOpenHelper().getWritableDatabase();
            db.execSQL("INSERT OR REPLACE INTO LabelCategory (category_id, title) VALUES (?, ?)", new Object[]{71, "Animals"});
            db.execSQL("INSERT OR REPLACE INTO Label (label_id, title, category_id, label_type) VALUES (?, ?, ?, ?)", new Object[]{71, "Dog", 71, 2});
            db.execSQL("INSERT OR REPLACE INTO ImageLabel (label_id, image_id) VALUES (?, ?)", new Object[]{71, dog});
        });
        SearchFragment search = openSearch(LibraryScreens.openLibrary(screens));
        // The category row loads in the background, so the wait ends once the adapter lists
        // something.
        fenvaro.gallery.ui.base.detail.GalleryDetailActivityTest.waitFor(() -> !((LabelCategoryAdapter) ((RecyclerView) search.requireView().findViewById(R.id.location_rv_category)).getAdapter()).getCurrentList().isEmpty());

        RecyclerView categories = search.requireView().findViewById(R.id.location_rv_category);
        List<? extends Pair<? extends LabelImage, ? extends ImageItem>> listed = ((LabelCategoryAdapter) categories.getAdapter()).getCurrentList();
        // There is one category, and only the first photo is linked to it, so the list pairs the
        // category with that photo.
        assertEquals(1, listed.size());
        assertEquals("Animals", listed.get(0).getFirst().getTitle());
        assertEquals(dog, listed.get(0).getSecond().getMediaId());

        // A search for the text label counts the two picnic photos and leaves harbour out.
        Map<String, Integer> groups = search(search, "picnic");
        assertEquals(Integer.valueOf(2), groups.get("picnic"));
        assertEquals(null, groups.get("harbour"));
    }

    @Test
    public void aLabelCategoryOpensThePhotosLabelledInIt() throws Exception {
        // Two photos with no text label; only the first is linked to Cat below, so the category
        // has to open that photo alone.
        int cat = photo("IMG_C1.jpg", null, null, null);
        photo("IMG_C2.jpg", null, null, null);
        offMainThread(() -> {
            SupportSQLiteDatabase db = database().getOpenHelper().getWritableDatabase();
            db.execSQL("INSERT OR REPLACE INTO LabelCategory (category_id, title) VALUES (?, ?)", new Object[]{72, "Pets"});
            db.execSQL("INSERT OR REPLACE INTO Label (label_id, title, category_id, label_type) VALUES (?, ?, ?, ?)", new Object[]{72, "Cat", 72, 2});
            db.execSQL("INSERT OR REPLACE INTO ImageLabel (label_id, image_id) VALUES (?, ?)", new Object[]{72, cat});
        });
        GalleryLibsActivity library = LibraryScreens.openLibrary(screens);
        SearchFragment search = openSearch(library);
        // Waits for a laid-out category row, because performClick needs a child view and not just
        // adapter data.
        fenvaro.gallery.ui.base.detail.GalleryDetailActivityTest.waitFor(() -> ((RecyclerView) search.requireView().findViewById(R.id.location_rv_category)).getChildCount() > 0);

        RecyclerView categories = search.requireView().findViewById(R.id.location_rv_category);
        categories.getChildAt(0).performClick();
        LibraryScreens.idle(1000);
        // The category page goes on the library activity's fragment manager.
        CategoryFragment category = (CategoryFragment) library.getSupportFragmentManager().findFragmentByTag("CategoryFragment");
        assertNotNull(category);
        fenvaro.gallery.ui.base.detail.GalleryDetailActivityTest.waitFor(() -> !category.getMediaItems().isEmpty());
        assertEquals("Pets", category.mTitle.getText().toString());
        assertEquals(1, category.getMediaItems().size());
        assertEquals(cat, category.getMediaItems().get(0).getMediaId());
    }

    @Test
    public void aLabelNeitherCountsNorCoversAPhotoInTheRecycleBin() throws Exception {
        // These ids have no media store entry, so their rows exist only in the app database.
        ImageItem kept = new ImageItem(9101);
        ImageItem trashed = new ImageItem(9102);
        trashed.setLocked(true); // its row's recycled flag
        trashed.setSize(2L); // its row's date_modified: the newer photo
        // The worker hands its results back through this array because the lambda cannot assign
        // local variables; join makes the stored values visible afterwards.
        int[] countAndCover = new int[2];
        offMainThread(() -> {
            database().mediaDao().insertImage(kept);
            database().mediaDao().insertImage(trashed);
            SupportSQLiteDatabase db = database().getOpenHelper().getWritableDatabase();
            db.execSQL("INSERT OR REPLACE INTO Label (label_id, title, category_id, label_type) VALUES (?, ?, ?, ?)", new Object[]{73, "Boat", 73, 2});
            // Both photos carry label 73. The LabelWithCover view must count only the one that is
            // not recycled and take its cover from it, even though the recycled one is newer.
            db.execSQL("INSERT INTO ImageLabel (label_id, image_id) VALUES (73, 9101), (73, 9102)");
            try (android.database.Cursor row = db.query("SELECT count, cover_id FROM LabelWithCover WHERE label_id = 73")) {
                row.moveToFirst();
                countAndCover[0] = row.getInt(0);
                countAndCover[1] = row.getInt(1);
            }
        });
        assertEquals(1, countAndCover[0]);
        assertEquals(9101, countAndCover[1]);
    }
}
