/*
 * Checks that the makeup view model of the main camera activity stores a saved custom makeup, and
 * that applying the same id with a new name updates that entry instead of adding one. The activity
 * is reached as a user would reach it: the launch screen starts with the guide marked as shown,
 * the looper runs past its delay, and the main activity is built from the intent the launch screen
 * started. Saving does not finish within the call, so results are polled from the model's list
 * flow while the main looper advances.
 */
package beauty.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.faceunity.camera6.AppTestRunner;
import com.faceunity.camera6.OpenedScreens;
import com.faceunity.camera6.view.Camera6MainActivity;
import com.faceunity.camera6.view.LaunchActivity;
import com.fenvaro.camera.beauty.fu.data.base.entity.makeup.MakeupCustomBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import app.camera.settings.MmkvPreferences;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;

/** The camera activity's custom makeups (what the beauty panel's save and rename dialog writes through). */
@RunWith(AppTestRunner.class)
public class MakeupViewModel2Test {
    /**
     * Closes both activities opened in customMakeups when the test ends, so neither acts in a
     * later test.
     */
    @Rule public final OpenedScreens screens = new OpenedScreens();

    private MakeupViewModel2 customMakeups() {
        // Marks the first-run guide as seen, so the main screen opens on the camera rather than on
        // the onboarding pages.
        MmkvPreferences.INSTANCE.putBoolean("key_is_guide_showed", true);
        ActivityController<LaunchActivity> launch = screens.opened(Robolectric.buildActivity(LaunchActivity.class).setup());
        // 2000 ms of looper time lets the launch screen's delayed start of the main screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(launch.get()).getNextStartedActivity();
        ActivityController<Camera6MainActivity> main = screens.opened(Robolectric.buildActivity(Camera6MainActivity.class, next).setup());
        // The view model is scoped to the main activity, so this is the instance that the
        // activity's own panels get.
        return new ViewModelProvider(main.get()).get(MakeupViewModel2.class);
    }

    @SuppressWarnings("unchecked")
    private static List<MakeupCustomBean> awaitSaved(MakeupViewModel2 model, Predicate<List<MakeupCustomBean>> done)
            throws InterruptedException {
        List<MakeupCustomBean> saved = null;
        // Polls up to 500 times, each advancing the looper 20 ms and sleeping 20 ms, so about 10 s
        // before giving up. The last list read is returned even if the predicate never held, so
        // the assertions report the mismatch.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // runBlocking blocks the test thread until first has taken the flow's first emitted
            // value; from Java it returns Object, hence the unchecked cast.
            saved = (List<MakeupCustomBean>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, cont) -> FlowKt.first(model.getEmptyListFlow(), cont));
            if (done.test(saved)) return saved;
            Thread.sleep(20);
        }
        return saved;
    }

    @Test
    public void savingAddsACustomMakeupAndRenamingUpdatesThatOne() throws InterruptedException {
        MakeupViewModel2 model = customMakeups();
        // The id the model assigns is read back below instead of assuming it stays 0.
        model.onItemSaved(new MakeupCustomBean(0, "01", Collections.emptyMap(), null));
        List<MakeupCustomBean> saved = awaitSaved(model, list -> !list.isEmpty());
        assertEquals(1, saved.size());
        assertEquals("01", saved.get(0).getName());

        MakeupCustomBean first = saved.get(0);
        // Only the name changes. The second poll waits for the first entry to be named "Party",
        // and the list must then still hold one entry with the original id.
        model.onItemApplied(new MakeupCustomBean(first.getId(), "Party", first.getParams(), first.getFilterName()));
        List<MakeupCustomBean> renamed = awaitSaved(model, list -> !list.isEmpty() && list.get(0).getName().equals("Party"));
        assertEquals(1, renamed.size());
        assertEquals(first.getId(), renamed.get(0).getId());
        assertEquals("Party", renamed.get(0).getName());
    }
}
