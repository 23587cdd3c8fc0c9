package gallery.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.faceunity.camera6.AppTestRunner;
import com.faceunity.camera6.OpenedScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import app.gallery.model.SearchResultGroupItem;
import fenvaro.gallery.ui.base.libs.GalleryLibsActivity;
import fenvaro.gallery.ui.base.libs.LibraryScreens;
import gallery.ui.IdRes;
import hd.filter.camera.R;

@RunWith(AppTestRunner.class)
public class SearchFragmentTest {

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    private static long taken(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day, 12, 0, 0);
        return calendar.getTimeInMillis();
    }

    /** The library's search menu opens the search screen. */
    private static SearchFragment openSearch(GalleryLibsActivity library) {
        Toolbar toolbar = library.findViewById(IdRes.TOOLBAR);
        toolbar.getMenu().performIdentifierAction(IdRes.SEARCH_MENU_ITEM, 0);
        LibraryScreens.idle(300);
        SearchFragment search = (SearchFragment) library.getSupportFragmentManager().findFragmentByTag("SearchFragment");
        assertNotNull(search);
        return search;
    }

    /** Types the query and returns the result groups the strip lists, title -> count. */
    @SuppressWarnings("unchecked")
    private static Map<String, Integer> search(SearchFragment search, String query) {
        ((EditText) search.requireView().findViewById(R.id.search_edit_text)).setText(query);
        LibraryScreens.idle(1500);
        Fragment strip = search.getChildFragmentManager().findFragmentByTag("SelectedStripFragment");
        assertNotNull(strip);
        RecyclerView groups = strip.requireView().findViewById(R.id.strip_groups);
        Map<String, Integer> result = new LinkedHashMap<>();
        for (SearchResultGroupItem group : ((ListAdapter<SearchResultGroupItem, ?>) groups.getAdapter()).getCurrentList()) {
            result.put(group.getTitle(), group.getCount());
        }
        return result;
    }

    @Test
    public void searchByDateGroupsThePhotosOfThatYearByMonth() throws Exception {
        LibraryScreens.insertPhoto("DCIM/Camera/", "IMG_1.jpg", taken(2024, 3, 5));
        LibraryScreens.insertPhoto("DCIM/Camera/", "IMG_2.jpg", taken(2024, 3, 20));
        LibraryScreens.insertPhoto("DCIM/Camera/", "IMG_3.jpg", taken(2023, 7, 1));
        SearchFragment search = openSearch(LibraryScreens.openLibrary(screens));

        Map<String, Integer> groups = search(search, "2024");
        assertEquals(Integer.valueOf(2), groups.get("2024"));
        assertEquals(Integer.valueOf(2), groups.get("03/2024"));
        assertEquals(null, groups.get("07/2023"));
    }
}
