/*
 * Robolectric tests of the camera's style panel, which applies makeup combinations, run against a
 * local ContentServer. Each test serves bundle files, points the base-URL preference at the
 * server, marks the active network as connected and validated, starts the camera and opens the
 * panel from its style tab. What the renderer received is then read back through the effect
 * session's item parameters, such as makeup_combination and makeup_intensity. The file's own idle
 * and await move the main looper forward in virtual time with short real sleeps between, so
 * downloads on other threads can finish and post back. A custom makeup is saved and read back
 * through the activity's MakeupViewModel2.
 */
package style;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import beauty.BeautyFragmentTest;
import com.faceunity.camera6.AppTestRunner;
import com.faceunity.camera6.OpenedScreens;
import com.faceunity.camera6.view.Camera6MainActivity;
import com.faceunity.fu_ui.view.CameraFragment;
import com.faceunity.fu_ui.widget.custom.seekbar.DiscreteSeekBar;
import com.fenvaro.camera.beauty.fu.data.base.entity.makeup.MakeupCustomBean;
import com.fenvaro.lib.photos.download.server.ContentServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.camera.settings.MmkvPreferences;
import app.checksum.CameraNavigatorImpl;
import app.checksum.ViewIds;
import app.json.model.DownloadState;
import app.makeup.model.StyleItem;
import app.ui.binding.TabbedSeekBarBinding;
import beauty.viewmodel.MakeupViewModel2;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;
import render.EffectSessionHolder;

/** The camera screen's style panel, opened from the program's start: combinations, intensity, a remote combination's download, renaming a custom makeup. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StyleFragmentTest {
    @Rule public final OpenedScreens screens = new OpenedScreens();
    private final ContentServer server = new ContentServer();
    private ActivityController<Camera6MainActivity> main;

    @After
    public void stopServer() {
        server.stop();
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward by the given time and runs every task that falls
        // due in it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 20 ms looper time and 20 ms real sleep, about 4 s each way. A
        // timeout returns quietly, so callers assert the condition again afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle(20);
            Thread.sleep(20);
        }
    }

    private CameraFragment startCamera() {
        main = com.faceunity.fu_ui.view.CameraFragmentTest.start(screens);
        // Also stores the activity controller in main, which the tests use later for filesDir and
        // the view model.
        return (CameraFragment) main.get().getSupportFragmentManager().findFragmentById(app.base.ViewIds.viewSlotI);
    }

    private static Object rendered(String key) {
        return EffectSessionHolder.getInstance().getItemParam(key);
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling first makes the adapter bind that position; if no holder exists after 300 ms,
        // itemView throws.
        list.scrollToPosition(position);
        idle(300);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The device is online: a download waits for a connected network. */
    private static void goOnline() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The capabilities are attached to the network that getActiveNetwork returns, so any check
        // of the active network's capabilities finds both INTERNET and VALIDATED.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    @SuppressWarnings("unchecked")
    private static List<MakeupCustomBean> saved(MakeupViewModel2 model) throws InterruptedException {
        // Blocks the test thread until the flow's first emission. The suspend function is called
        // from Java with the continuation passed explicitly, and runBlocking's Object result needs
        // the unchecked cast.
        return (List<MakeupCustomBean>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> FlowKt.first(model.getEmptyListFlow(), cont));
    }

    @Test
    public void combinationsApplyWithIntensityARemoteOneDownloadsAndACustomMakeupIsRenamed() throws Exception {
        byte[] bundle = {7, 1, 2, 3};
        // put returns the server itself, so registering the file and starting the server chain on
        // one line.
        server.put("makeup/comb/glitter.bundle", bundle).start();
        MmkvPreferences.INSTANCE.putString(CameraNavigatorImpl.KEY_BASE_URL, server.baseUrl());
        goOnline();
        // In day mode too the panel is dark.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        CameraFragment camera = startCamera();
        camera.requireView().findViewById(ViewIds.styleTab).performClick();
        idle(500);
        StyleFragment panel = (StyleFragment) camera.getChildFragmentManager().findFragmentByTag("StyleFragment");
        assertNotNull(panel);
        TabbedSeekBarBinding binding = panel.binding;
        RecyclerView list = binding.listView;
        assertEquals(2, binding.tabLayout.getTabCount());
        assertEquals("Party", binding.tabLayout.getTabAt(1).getText().toString());
        // Each part has its own place: close, clear, the Makeup / Filter choice, the preview, the bar, the list, its tabs.
        View[] parts = {binding.backButton, binding.clearButton, binding.firstRadio, binding.secondRadio,
                binding.styleButton, binding.seekBar, binding.listView, binding.tabLayout};
        // Each pair is compared once, with j always greater than i: 8 parts give 28 pairs, and the
        // failure message names both indices.
        for (int i = 0; i < parts.length; i++) {
            for (int j = i + 1; j < parts.length; j++) {
                assertFalse(i + " over " + j, android.graphics.Rect.intersects(BeautyFragmentTest.bounds(parts[i]), BeautyFragmentTest.bounds(parts[j])));
            }
        }
        // Its close, clear, choice names and tab names read on it.
        BeautyFragmentTest.assertReadsOnPanel(binding.backButton, binding.clearButton, binding.firstRadio, binding.secondRadio, binding.tabLayout);

        // A shipped combination applies; the bar sets its intensity.
        row(list, 1).performClick();
        idle(300);
        assertEquals("natural.bundle", rendered("makeup_combination"));
        DiscreteSeekBar bar = binding.seekBar;
        assertEquals(View.VISIBLE, binding.styleSeekbarGroup.getVisibility());
        // The touch lands at 60% of the track between the paddings. For example, width 500 with
        // paddings of 20 gives 20 + 460 × 0.6 = 296.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.6f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        idle(100);
        // Intensity is the progress divided by 100, so progress 60 gives 0.6. The next check
        // allows ±2 because the touch position is turned into a whole progress value.
        assertEquals(bar.getProgress() / 100.0, (Double) rendered("makeup_intensity"), 1e-9);
        assertEquals(60, bar.getProgress(), 2);

        // A remote one in the second tab downloads from the server into filesDir/makeup/comb, then applies.
        binding.tabLayout.getTabAt(1).select();
        idle(300);
        // The row at position 2 is treated as glitter, the first item of the ConcatAdapter's third
        // child adapter; tapping it later renders glitter.bundle, which confirms the match.
        View glitterRow = row(list, 2);
        StyleItem glitter = (StyleItem) ((app.filters.StyleAdapter) ((androidx.recyclerview.widget.ConcatAdapter) list.getAdapter()).getAdapters().get(2)).getCurrentList().get(0);
        assertEquals(DownloadState.STATE_REMOTE, glitter.getDownloadState());
        glitterRow.performClick();
        File file = new File(main.get().getFilesDir(), "makeup/comb/glitter.bundle");
        // The assertion repeats the condition because await does not fail when it runs out of
        // rounds.
        await(() -> glitter.getDownloadState() == DownloadState.STATE_DOWNLOADED);
        assertEquals(DownloadState.STATE_DOWNLOADED, glitter.getDownloadState());
        assertArrayEquals(bundle, Files.readAllBytes(file.toPath()));
        // One request: the file is served once, and the applying tap reads it from disk.
        assertEquals(1, server.hits("makeup/comb/glitter.bundle"));
        // In this test the second tap is the one that applies the now-downloaded combination.
        row(list, 2).performClick();
        idle(300);
        assertEquals("glitter.bundle", rendered("makeup_combination"));

        // A saved custom makeup heads the list; a long press renames it, refusing an empty name.
        MakeupViewModel2 customMakeups = new ViewModelProvider(main.get()).get(MakeupViewModel2.class);
        // Saving with the name "01" adds an entry at the head of the list; the wait watches the
        // ConcatAdapter's total grow to 5.
        customMakeups.onItemSaved(new MakeupCustomBean(0, "01", Collections.emptyMap(), null));
        await(() -> list.getAdapter().getItemCount() == 5);
        list.scrollToPosition(0);
        idle(300);
        // Its cell and the combinations' are list cells: several show side by side.
        assertTrue(list.getChildCount() >= 4 && list.getChildAt(0).getRight() <= list.getChildAt(1).getLeft());
        row(list, 0).performLongClick();
        idle(500);
        DialogFragment dialog = (DialogFragment) panel.getChildFragmentManager().findFragmentByTag("RenameMakeupFragment");
        EditText name = dialog.requireDialog().findViewById(res.Ids.input_edit);
        View ok = dialog.requireDialog().findViewById(res.Ids.helper_text);
        assertEquals("01", name.getText().toString());
        // An empty name must disable the confirm view; a non-empty one enables it again.
        name.setText("");
        assertFalse(ok.isEnabled());
        name.setText("Evening");
        assertTrue(ok.isEnabled());
        ok.performClick();
        await(() -> {
            try {
                // BooleanSupplier cannot throw a checked exception, so an interruption counts as
                // not done yet.
                return saved(customMakeups).get(0).getName().equals("Evening");
            } catch (InterruptedException e) {
                return false;
            }
        });
        // A single saved entry shows that the rename changed the existing makeup instead of adding
        // a second one.
        assertEquals(1, saved(customMakeups).size());
        assertEquals("Evening", saved(customMakeups).get(0).getName());
    }

    @Test
    public void aSecondRemoteCombinationTappedWhileTheFirstDownloadsLeavesBothDownloaded() throws Exception {
        server.put("makeup/comb/glitter.bundle", new byte[]{1}).put("makeup/comb/neon.bundle", new byte[]{2}).start();
        MmkvPreferences.INSTANCE.putString(CameraNavigatorImpl.KEY_BASE_URL, server.baseUrl());
        goOnline();
        CameraFragment camera = startCamera();
        camera.requireView().findViewById(ViewIds.styleTab).performClick();
        idle(500);
        StyleFragment panel = (StyleFragment) camera.getChildFragmentManager().findFragmentByTag("StyleFragment");
        RecyclerView list = panel.binding.listView;
        panel.binding.tabLayout.getTabAt(1).select();
        idle(300);
        // Reads the live list of the third child adapter; download state is checked on its items,
        // glitter at 0 and neon at 1.
        List<StyleItem> party = ((app.filters.StyleAdapter) ((androidx.recyclerview.widget.ConcatAdapter) list.getAdapter()).getAdapters().get(2)).getCurrentList();
        View glitterRow = row(list, 2);
        View neonRow = row(list, 3);
        // Neon is tapped while Glitter still downloads; each ends downloaded, to be applied.
        glitterRow.performClick();
        neonRow.performClick();
        await(() -> party.get(0).getDownloadState() == DownloadState.STATE_DOWNLOADED && party.get(1).getDownloadState() == DownloadState.STATE_DOWNLOADED);
        assertEquals(DownloadState.STATE_DOWNLOADED, party.get(0).getDownloadState());
        assertEquals(DownloadState.STATE_DOWNLOADED, party.get(1).getDownloadState());
        // Tapping glitter after both downloads have finished applies it straight from disk.
        row(list, 2).performClick();
        idle(300);
        assertEquals("glitter.bundle", rendered("makeup_combination"));
    }
}
