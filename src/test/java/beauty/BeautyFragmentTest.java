package beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.graphics.ColorUtils;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.faceunity.camera6.AppTestRunner;
import com.faceunity.camera6.OpenedScreens;
import com.faceunity.camera6.view.Camera6MainActivity;
import com.faceunity.fu_ui.view.CameraFragment;
import com.faceunity.fu_ui.widget.custom.seekbar.DiscreteSeekBar;
import com.fenvaro.camera.beauty.fu.data.base.entity.makeup.MakeupCustomBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

import app.checksum.ViewIds;
import app.filters.SelectionAdapter;
import app.filters.SkinAdapter;
import app.ui.binding.IconRowBinding;
import app.ui.binding.FaceBeautyPanelBinding;
import beauty.model.BeautyBean;
import beauty.viewmodel.EffectPanelViewModel;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;
import render.EffectSessionHolder;

/** The camera screen's beauty panel, opened from the program's start: skin, shape and makeup tabs, recover and clear (values, the combination), saving a custom makeup. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeautyFragmentTest {
    @Rule public final OpenedScreens screens = new OpenedScreens();

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private CameraFragment startCamera() {
        ActivityController<Camera6MainActivity> main = com.faceunity.fu_ui.view.CameraFragmentTest.start(screens);
        return (CameraFragment) main.get().getSupportFragmentManager().findFragmentById(app.base.ViewIds.viewSlotI);
    }

    /** Drags the bar to the given fraction of its track, as a finger would. */
    private static void drag(DiscreteSeekBar bar, float fraction) {
        float y = bar.getHeight() / 2f;
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * fraction;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    private static double valueOf(String key) {
        return EffectSessionHolder.getInstance().getFaceBeauty().getValue(key);
    }

    /** Taps the row at position of the panel's list and returns its bean. */
    private static BeautyBean tapRow(FaceBeautyPanelBinding binding, int position) {
        RecyclerView list = binding.itemRecycler;
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(300);
        return ((SelectionAdapter) list.getAdapter()).getItemAt(position);
    }

    /** Where the view shows on the screen. */
    public static android.graphics.Rect bounds(View view) {
        android.graphics.Rect rect = new android.graphics.Rect();
        view.getGlobalVisibleRect(rect);
        return rect;
    }

    /** A finger's tap at the middle of where the view shows, sent to its window; the click it makes then runs. */
    public static void tapCentre(View view) {
        android.graphics.Rect rect = bounds(view);
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rect.exactCenterX(), rect.exactCenterY(), 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, rect.exactCenterX(), rect.exactCenterY(), 0));
        idle(100);
    }

    /** The view is shown uncut by the panel and the screen. */
    public static void assertWhole(View view) {
        android.graphics.Rect rect = new android.graphics.Rect();
        assertTrue(view.getGlobalVisibleRect(rect));
        assertEquals(view.getWidth() + "x" + view.getHeight(), rect.width() + "x" + rect.height());
    }

    /**
     * Each name (a text, or the texts in a group such as a tab strip or a list) reads on the camera panels' fixed dark
     * background as it shows over a light window (4.5:1), and each picture's sign on what the picture shows around it (3:1).
     */
    public static void assertReadsOnPanel(View... views) {
        for (View view : views) {
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View child = ((ViewGroup) view).getChildAt(i);
                    if (child.isShown() && (child instanceof TextView || child instanceof ViewGroup)) assertReadsOnPanel(child);
                }
            } else if (view instanceof TextView) {
                TextView text = (TextView) view;
                assertTrue(text.getText().toString(), ColorUtils.calculateContrast(text.getCurrentTextColor(), panel(view)) >= 4.5);
            } else {
                assertTrue(view.getResources().getResourceEntryName(view.getId()), signContrast(view) >= 3);
            }
        }
    }

    /** The panels' background as it shows over a light window (it is 90 % opaque). */
    private static int panel(View view) {
        return ColorUtils.compositeColors(view.getContext().getColor(hd.filter.camera.R.color.infra_panel_background), Color.WHITE);
    }

    /** Drawn over the panel: the strongest contrast in the view's middle, where its sign lies, with the view's own colour near its top. */
    public static double signContrast(View view) {
        return signContrast(view, panel(view));
    }

    /** The same, drawn over the page colour given. */
    public static double signContrast(View view, int page) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        shot.eraseColor(page);
        view.draw(new Canvas(shot));
        int under = shot.getPixel(view.getWidth() / 2, view.getHeight() / 6);
        double most = 0;
        for (int x = view.getWidth() / 4; x < view.getWidth() * 3 / 4; x++) {
            for (int y = view.getHeight() / 4; y < view.getHeight() * 3 / 4; y++) {
                most = Math.max(most, ColorUtils.calculateContrast(shot.getPixel(x, y), under));
            }
        }
        return most;
    }

    /** Pixels of the view's drawing that change much when it is mirrored left to right: next to none for a plain disc, many for a sign that points one way. */
    public static int lopsided(View view) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        int count = 0;
        for (int x = 0; x < shot.getWidth(); x++) {
            for (int y = 0; y < shot.getHeight(); y++) {
                int a = shot.getPixel(x, y), b = shot.getPixel(shot.getWidth() - 1 - x, y);
                if (Math.abs(Color.alpha(a) - Color.alpha(b)) + Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) > 192) count++;
            }
        }
        return count;
    }

    @SuppressWarnings("unchecked")
    private static List<MakeupCustomBean> awaitSaved(EffectPanelViewModel model, Predicate<List<MakeupCustomBean>> done)
            throws InterruptedException {
        List<MakeupCustomBean> saved = null;
        for (int i = 0; i < 100; i++) {
            idle(20);
            saved = (List<MakeupCustomBean>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, cont) -> FlowKt.first(model.getEmptyListFlow(), cont));
            if (done.test(saved)) return saved;
            Thread.sleep(20);
        }
        return saved;
    }

    @Test
    public void beautyTabsSetIntensitiesRecoverClearAndSaveACustomMakeup() throws InterruptedException {
        // In day mode too the panel is dark.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        CameraFragment camera = startCamera();
        camera.requireView().findViewById(ViewIds.beautyTab).performClick();
        idle(500);
        BeautyFragment panel = (BeautyFragment) camera.getChildFragmentManager().findFragmentByTag("BeautyFragment");
        assertNotNull(panel);
        FaceBeautyPanelBinding binding = panel.viewBinding;
        DiscreteSeekBar bar = binding.beautySeekBar;

        // Skin: a chosen item's bar sets its value on the renderer; recover puts the defaults back.
        assertEquals(ViewIds.skinTab, binding.beautyTopCheckGroup.getCheckedRadioButtonId());
        // Its tab names and close read on it.
        assertReadsOnPanel(binding.tabOneRadio, binding.tabTwoRadio, binding.tabThreeRadio, binding.backButton);
        BeautyBean skin = tapRow(binding, 1);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The bar shows whole in the panel, and recover has its own place beside the tabs.
        assertWhole(bar);
        assertWhole(binding.beautyBottomRecoverBtn);
        assertFalse(android.graphics.Rect.intersects(bounds(binding.beautyBottomRecoverBtn), bounds(binding.beautyTopCheckGroup)));
        // Reset (the slider row's end) and Restore (over the list) show their words whole.
        for (TextView word : new TextView[] {binding.valueText, binding.subtitleText}) {
            assertTrue(word.getText().length() > 0);
            assertWhole(word);
        }
        drag(bar, 0.75f);
        double min = skin.getModelAttributeData().getMinValue(), max = skin.getModelAttributeData().getMaxValue();
        assertEquals((max - min) * bar.getProgress() / 100.0 + min, valueOf(skin.getKey()), 1e-9);
        assertTrue(binding.beautyBottomRecoverBtn.isEnabled());
        assertReadsOnPanel(binding.beautyBottomRecoverBtn);
        int lit = binding.valueText.getCurrentTextColor();
        // The edited cell's changed marker is a small badge beside its picture, not over it.
        IconRowBinding cell = ((SelectionAdapter.SelectionViewHolder) binding.itemRecycler.findViewHolderForAdapterPosition(1)).binding;
        assertTrue(cell.iconStart.isShown() && cell.iconStart.getWidth() * 4 <= cell.iconCenter.getWidth());
        assertFalse(android.graphics.Rect.intersects(bounds(cell.iconStart), bounds(cell.iconCenter)));
        binding.beautyBottomRecoverBtn.performClick();
        idle(100);
        assertEquals(skin.getModelAttributeData().getDefaultValue(), valueOf(skin.getKey()), 1e-9);

        // Shape: the same through its own list; clear sets the stand values.
        binding.beautyTopCheckGroup.check(ViewIds.shapeTab);
        idle(300);
        BeautyBean shape = tapRow(binding, 0);
        drag(bar, 0.25f);
        min = shape.getModelAttributeData().getMinValue();
        max = shape.getModelAttributeData().getMaxValue();
        double dragged = (max - min) * bar.getProgress() / 100.0 + min;
        assertEquals(dragged, valueOf(shape.getKey()), 1e-9);
        binding.valueText.performClick();
        idle(100);
        assertEquals(shape.getModelAttributeData().getStandValue(), valueOf(shape.getKey()), 1e-9);

        // Makeup: a class opens its makeups; a chosen lipstick reaches the renderer with the bar's intensity.
        binding.beautyTopCheckGroup.check(ViewIds.makeupTab);
        idle(500);
        // The camera starts on the "natural" combination (the style panel restores it); the recover row clears it.
        assertEquals("natural.bundle", EffectSessionHolder.getInstance().getItemParam("makeup_combination"));
        View clearCombination = panel.requireView().findViewById(ViewIds.clearCombinationButton);
        assertTrue(clearCombination.isShown());
        // Its words and its Clear show whole, in the list's place under the tabs.
        assertWhole(panel.requireView().findViewById(ViewIds.clearCombinationText));
        assertWhole(clearCombination);
        assertFalse(android.graphics.Rect.intersects(bounds(clearCombination), bounds(binding.beautyTopCheckGroup)));
        assertEquals(View.GONE, binding.beautyBottomSaveBtn.getVisibility());
        clearCombination.performClick();
        idle(300);
        assertNull(EffectSessionHolder.getInstance().getItemParam("makeup_combination"));
        // Reset is dimmed while off.
        assertFalse(binding.valueText.isEnabled());
        assertNotEquals(lit, binding.valueText.getCurrentTextColor());
        // The makeup classes' icons and names show light on the dark panel.
        IconRowBinding lipClass = ((SkinAdapter.SkinViewHolder) binding.itemRecycler.findViewHolderForAdapterPosition(0)).binding;
        assertNotNull(lipClass.iconCenter.getDrawable());
        assertTrue(android.graphics.Color.luminance(lipClass.caption.getCurrentTextColor()) > 0.8f);
        binding.itemRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(500);
        RecyclerView makeups = panel.getCategoryBindingOrNull().firstList;
        // The class's makeups take the list's place: they and their close show whole.
        assertWhole(panel.getCategoryBindingOrNull().closeButton);
        assertWhole(makeups);
        makeups.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(300);
        Object lip = EffectSessionHolder.getInstance().getItemParam("makeup_intensity_lip");
        assertNotNull(lip);
        drag(bar, 0.5f);
        assertEquals(0.5, (Double) EffectSessionHolder.getInstance().getItemParam("makeup_intensity_lip"), 0.02);

        // Save: an empty name is refused (nothing saved), a name saves the makeup chosen now.
        panel.getCategoryBindingOrNull().closeButton.performClick();
        idle(300);
        assertEquals(View.VISIBLE, binding.beautyBottomSaveBtn.getVisibility());
        assertReadsOnPanel(binding.beautyBottomSaveBtn);
        binding.beautyBottomSaveBtn.performClick();
        idle(500);
        DialogFragment dialog = (DialogFragment) camera.getChildFragmentManager().findFragmentByTag("RenameMakeupFragment");
        assertNotNull(dialog);
        EditText name = dialog.requireDialog().findViewById(res.Ids.input_edit);
        View ok = dialog.requireDialog().findViewById(res.Ids.helper_text);
        assertEquals("01", name.getText().toString());
        name.setText("  ");
        assertFalse(ok.isEnabled());
        ok.performClick();
        idle(300);
        assertNull(camera.getChildFragmentManager().findFragmentByTag("RenameMakeupFragment"));
        EffectPanelViewModel customMakeups = panel.getFaceViewModel();
        assertTrue(awaitSaved(customMakeups, list -> false).isEmpty());

        binding.beautyBottomSaveBtn.performClick();
        idle(500);
        dialog = (DialogFragment) camera.getChildFragmentManager().findFragmentByTag("RenameMakeupFragment");
        name = dialog.requireDialog().findViewById(res.Ids.input_edit);
        name.setText("Party");
        dialog.requireDialog().findViewById(res.Ids.helper_text).performClick();
        List<MakeupCustomBean> saved = awaitSaved(customMakeups, list -> !list.isEmpty());
        assertEquals(1, saved.size());
        assertEquals("Party", saved.get(0).getName());
        assertNotEquals(null, saved.get(0).getParams().get("LIP"));
    }
}
