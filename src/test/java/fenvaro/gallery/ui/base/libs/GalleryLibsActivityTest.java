package fenvaro.gallery.ui.base.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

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

import java.time.Duration;

import album.ui.BaseAlbumFragment;
import app.camera.settings.MmkvPreferences;
import app.gallery.ui.TimelineFragment;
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
        assertEquals(2, tabs.getTabCount());
        assertEquals("Files", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertEquals("Albums", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        ViewPager2 pager = library.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getItemCount());
        assertNotNull(((androidx.appcompat.widget.Toolbar) library.findViewById(IdRes.TOOLBAR)).getMenu().findItem(IdRes.SEARCH_MENU_ITEM));
        assertNotNull(LibraryScreens.page(library, TimelineFragment.class));
        assertNotNull(LibraryScreens.page(library, BaseAlbumFragment.class));
    }
}
