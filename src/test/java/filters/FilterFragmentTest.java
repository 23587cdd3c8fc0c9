package filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.faceunity.camera6.AppTestRunner;
import com.faceunity.camera6.OpenedScreens;
import com.faceunity.camera6.view.Camera6MainActivity;
import com.faceunity.fu_ui.view.CameraFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import app.checksum.ViewIds;
import app.makeup5.FilterBean;
import app.ui.binding.SeekBarPanelBinding;
import beauty.BeautyFragmentTest;
import beauty.EffectParams;
import com.faceunity.fu_ui.widget.custom.seekbar.DiscreteSeekBar;
import render.EffectSessionHolder;

/** The camera screen's filter panel, opened from the program's start: category tabs, a filter, its intensity. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterFragmentTest {
    @Rule public final OpenedScreens screens = new OpenedScreens();

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private CameraFragment startCamera() {
        ActivityController<Camera6MainActivity> main = com.faceunity.fu_ui.view.CameraFragmentTest.start(screens);
        return (CameraFragment) main.get().getSupportFragmentManager().findFragmentById(app.base.ViewIds.viewSlotI);
    }

    @Test
    public void filterTabShowsCategoriesAndAChosenFilterWithItsIntensityReachesTheRenderer() {
        // In day mode too the panel is dark.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        CameraFragment camera = startCamera();
        camera.requireView().findViewById(ViewIds.filterTab).performClick();
        idle(500);
        FilterFragment panel = (FilterFragment) camera.getChildFragmentManager().findFragmentByTag("FilterFragment");
        assertNotNull(panel);
        SeekBarPanelBinding binding = panel.viewBinding;
        assertTrue(binding.tabLayout.getTabCount() > 1);
        assertEquals(panel.getTabItems().size(), binding.tabLayout.getTabCount());
        // Each category's name has room on its tab, and several filters show side by side.
        for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
            TabLayout.TabView tab = binding.tabLayout.getTabAt(i).view;
            for (int c = 0; c < tab.getChildCount(); c++) {
                if (!(tab.getChildAt(c) instanceof android.widget.TextView)) continue;
                android.widget.TextView name = (android.widget.TextView) tab.getChildAt(c);
                assertTrue(name.getText().toString(), name.getWidth() >= name.getPaint().measureText(name.getText().toString()));
            }
        }
        assertTrue(binding.recyclerView.getChildCount() > 3);
        // The compare button and the category names read on the panel.
        BeautyFragmentTest.assertReadsOnPanel(binding.backButton, binding.tabLayout);

        // A filter of the second category: its tab scrolls the list to that group; tapping it applies it.
        TabLayout.Tab second = binding.tabLayout.getTabAt(1);
        second.select();
        idle(500);
        RecyclerView list = binding.recyclerView;
        // The list shows each category's filters in tab order, so the second group starts after the first's.
        kotlin.ranges.IntRange firstGroup = ((app.makeup5.FilterCategory) panel.getTabItems().get(0)).getRange();
        int first = firstGroup.getLast() - firstGroup.getFirst() + 1;
        FilterBean chosen = panel.getFilterItems().get(((app.makeup5.FilterCategory) panel.getTabItems().get(1)).getRange().getFirst());
        assertNotEquals("origin", chosen.getFilterName());
        list.scrollToPosition(first);
        idle(500);
        double initial = chosen.getIntensity();
        list.findViewHolderForAdapterPosition(first).itemView.performClick();
        idle(500);
        EffectParams params = EffectSessionHolder.getInstance().getFaceBeauty();
        assertEquals(chosen.getFilterName(), params.getFilterName());
        assertEquals(initial, params.getFilterIntensity(), 1e-9);
        DiscreteSeekBar bar = binding.filterSeekBar;
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The bar shows whole in the panel.
        BeautyFragmentTest.assertWhole(bar);

        // Dragging the intensity bar to its three-quarter point sets that intensity.
        float y = bar.getHeight() / 2f;
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.75f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
        assertEquals(75, bar.getProgress(), 2);
        assertEquals(bar.getProgress() / 100.0, params.getFilterIntensity(), 1e-9);
        assertEquals(chosen.getFilterName(), params.getFilterName());
        double dragged = bar.getProgress() / 100.0;
        assertNotEquals(initial, dragged, 1e-9);

        // "origin" (the first group) takes the one shared selection from the second group and hides the bar.
        View chosenRow = list.findViewHolderForAdapterPosition(first).itemView;
        assertEquals(View.VISIBLE, chosenRow.findViewById(ViewIds.imageContentLayout).getVisibility());
        // Its chosen block does not cover its name, which shows whole.
        View name = chosenRow.findViewById(ViewIds.labelText);
        assertFalse(android.graphics.Rect.intersects(BeautyFragmentTest.bounds(chosenRow.findViewById(ViewIds.imageContentLayout)), BeautyFragmentTest.bounds(name)));
        BeautyFragmentTest.assertWhole(name);
        list.scrollToPosition(0);
        idle(500);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(500);
        assertEquals("origin", params.getFilterName());
        assertEquals(View.GONE, bar.getVisibility());
        list.scrollToPosition(first);
        idle(500);
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(first).itemView.findViewById(ViewIds.imageContentLayout).getVisibility());

        // Back on the first filter, the intensity dragged for it is kept (not its default).
        list.findViewHolderForAdapterPosition(first).itemView.performClick();
        idle(500);
        assertEquals(chosen.getFilterName(), params.getFilterName());
        assertEquals(dragged, params.getFilterIntensity(), 1e-9);
        assertEquals(bar.getProgress(), (int) Math.round(dragged * 100));
    }

    @Test
    public void aChosenFilterStillShowsChosenWhenThePanelsViewIsBuiltAgain() {
        CameraFragment camera = startCamera();
        camera.requireView().findViewById(ViewIds.filterTab).performClick();
        idle(500);
        FilterFragment panel = (FilterFragment) camera.getChildFragmentManager().findFragmentByTag("FilterFragment");
        kotlin.ranges.IntRange firstGroup = ((app.makeup5.FilterCategory) panel.getTabItems().get(0)).getRange();
        int first = firstGroup.getLast() - firstGroup.getFirst() + 1;
        RecyclerView list = panel.viewBinding.recyclerView;
        list.scrollToPosition(first);
        idle(500);
        list.findViewHolderForAdapterPosition(first).itemView.performClick();
        idle(500);
        // The panel keeps its fragment while its view is destroyed and built again.
        camera.getChildFragmentManager().beginTransaction().detach(panel).commitNow();
        camera.getChildFragmentManager().beginTransaction().attach(panel).commitNow();
        idle(500);
        list = panel.viewBinding.recyclerView;
        list.scrollToPosition(first);
        idle(500);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(first).itemView.findViewById(ViewIds.imageContentLayout).getVisibility());
    }
}
