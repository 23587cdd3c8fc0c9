/*
 * Drives the photo edit screen's beauty panel from a tab click through to the face-beauty value
 * the render session holds. The test opens the edit activity on a saved photo and clicks the
 * second beauty tab. It then finds the panel in the edit fragment's child manager by its container
 * id, selects the first list item and taps the seek bar three quarters along its track. The main
 * looper is advanced after each step so fragment transactions and click handling finish before the
 * next lookup. Finally it checks that the session value equals the bar's 0 to 100 progress scaled
 * into the item's own min–max range.
 */
package app.beauty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.faceunity.camera6.AppTestRunner;
import com.faceunity.camera6.OpenedScreens;
import com.faceunity.fu_ui.view.FuEditActivity;
import com.faceunity.fu_ui.view.FuEditActivityTest;
import com.faceunity.fu_ui.widget.custom.seekbar.DiscreteSeekBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.time.Duration;

import app.camera.EditFragment;
import app.checksum.ViewIds;
import app.filters.SelectionAdapter;
import app.ui.binding.FaceBeautyPanelBinding;
import beauty.model.BeautyBean;
import hd.filter.camera.R;
import render.EffectSessionHolder;

/** The edit screen's beauty panel, opened by the screen's beauty tabs. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeautyPanelFragment2Test {
    @Rule public final OpenedScreens screens = new OpenedScreens();

    /**
     * Advances the main looper's clock by millis, running messages posted or delayed to fall
     * within that time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aBeautyTabOpensThePanelOnItsListAndTheBarSetsTheEditedPhotosValue() throws IOException {
        FuEditActivity activity = FuEditActivityTest.open(screens, FuEditActivityTest.savedPhoto(), 0);
        activity.findViewById(R.id.secondBeautyTab).performClick();
        idle(500);
        // The edit fragment is taken as the activity's first fragment, and the panel is looked up
        // in its child fragment manager under beautyContainer.
        EditFragment edit = (EditFragment) activity.getSupportFragmentManager().getFragments().get(0);
        BeautyPanelFragment2 panel = (BeautyPanelFragment2) edit.getChildFragmentManager().findFragmentById(R.id.beautyContainer);
        FaceBeautyPanelBinding binding = panel.viewBinding;
        // The screen's own tabs stand for the panel's: the second one shows the shape list.
        assertEquals(View.GONE, binding.beautyTopCheckGroup.getVisibility());
        assertEquals(ViewIds.shapeTab, binding.beautyTopCheckGroup.getCheckedRadioButtonId());

        // Clicking the first row selects the item whose range the final assertion reads, and the
        // 300 ms idle lets the selection reach the seek bar.
        binding.itemRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(300);
        BeautyBean shape = ((SelectionAdapter) binding.itemRecycler.getAdapter()).getItemAt(0);
        DiscreteSeekBar bar = binding.beautySeekBar;
        // This is the point three quarters along the track between the paddings: with width 1000
        // and paddings of 20 each, 20 + 960 × 0.75 = 740.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.75f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point make a tap, so the bar jumps to that position instead
        // of being dragged; both events use the bar's vertical middle.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        idle(100);
        double min = shape.getModelAttributeData().getMinValue(), max = shape.getModelAttributeData().getMaxValue();
        // Progress 0 to 100 maps linearly onto the item's range: with min −1, max 1 and progress
        // 75, 2 × 75 / 100 − 1 = 0.5, matched to within 1e-9.
        assertEquals((max - min) * bar.getProgress() / 100.0 + min,
                EffectSessionHolder.getInstance().getFaceBeauty().getValue(shape.getKey()), 1e-9);
    }
}
