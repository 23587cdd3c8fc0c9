/*
 * Follows the start flow in one test. Each activity is built from the intent the previous one
 * started, beginning with the launcher intent, and the flow ends when no activity is started
 * within FLOW_WAIT of looper time. After each start the screen is reported. If the guide's next
 * button is shown, it is clicked until it disappears, and the screen is reported again. The screen
 * counter is shared by all reports, so PNG names sort in the order screens were reached. Native
 * graphics mode makes the window's drawing produce real pixels.
 */
package com.faceunity.camera6;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: starts the application, then its launcher activity, and follows
 * the flow from there: each activity the current one starts, and the first-run guide, whose next
 * button is pressed until the guide is gone. Each screen reached is printed with the texts it
 * shows and saved as a PNG under target/screens/.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    /**
     * A relative path, resolved against the working directory of the test run.
     */
    private static final File SCREENS = new File("target/screens");
    /** How long, in looper time, an activity may take to start the next one. */
    private static final Duration FLOW_WAIT = Duration.ofSeconds(10);
    /**
     * Caps the clicks, so a guide whose button never hides cannot loop forever; after 10 clicks
     * walkGuide returns true.
     */
    private static final int MAX_GUIDE_PAGES = 10;

    /**
     * Incremented by each report; the first screen is saved as "01-…".
     */
    private int screen;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Returns without failing when the package declares no launcher activity.
        if (launch == null) {
            System.out.println("No launcher activity in the build yet.");
            return;
        }
        Intent next = launch;
        // The loop ends when waitForNextActivity returns null. Activities are never closed here,
        // so each one stays created.
        while (next != null) {
            Activity activity = launchActivity(next);
            report(activity, "");
            if (walkGuide(activity)) {
                report(activity, "after the guide");
            }
            next = waitForNextActivity(activity);
        }
    }

    private static Activity launchActivity(Intent intent) throws ClassNotFoundException {
        // The class is loaded by name from the intent's component, so the intent must be explicit;
        // asSubclass throws ClassCastException for a class that is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and visible; the 100 ms idle
        // lets its posted work run before the screen is read.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(Duration.ofMillis(100));
        return activity;
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * On the first-run guide, reports each page and presses its button until the guide is gone;
     * true when there was a guide.
     */
    private boolean walkGuide(Activity activity) throws Exception {
        for (int page = 1; page <= MAX_GUIDE_PAGES; page++) {
            View button = activity.findViewById(hd.filter.camera.R.id.guide_next);
            // A missing or hidden button means there is no guide (page 1) or the guide is done
            // (later pages), so true only when at least one click happened.
            if (button == null || !button.isShown()) {
                return page > 1;
            }
            // Page 1 was already reported by the caller as the plain launch screen.
            if (page > 1) {
                report(activity, "guide page " + page);
            }
            button.performClick();
            // 500 ms of looper time lets the page change settle before the next check.
            idle(Duration.ofMillis(500));
        }
        return true;
    }

    private static Intent waitForNextActivity(Activity activity) {
        Duration step = Duration.ofMillis(100);
        // Checks before each idle, so an intent that is already started is returned at once; with
        // 100 ms steps and a 10 s FLOW_WAIT, there are at most 100 checks.
        for (Duration waited = Duration.ZERO; waited.compareTo(FLOW_WAIT) < 0; waited = waited.plus(step)) {
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // followed once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            idle(step);
        }
        return null;
    }

    private void report(Activity activity, String label) throws Exception {
        screen++;
        String name = activity.getClass().getSimpleName() + (label.isEmpty() ? "" : " (" + label + ")");
        System.out.println("Activity: " + activity.getClass().getName() + (label.isEmpty() ? "" : " - " + label));
        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        for (String text : texts) {
            System.out.println("    " + text);
        }
        // Each run of characters other than letters and digits becomes one hyphen: screen 3
        // labelled "LaunchActivity (guide page 2)" is saved as
        // "03-LaunchActivity-guide-page-2-.png".
        File png = new File(SCREENS, String.format("%02d-%s.png", screen, name.replaceAll("[^A-Za-z0-9]+", "-")));
        save(decor, png);
        System.out.println("    screen: " + png.getPath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is not visible, so whole hidden subtrees
        // are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out, so blank labels print no line.
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Lays the window out at the display size and draws it into a PNG.
     */
    private static void save(View decor, File png) throws Exception {
        DisplayMetrics metrics = decor.getResources().getDisplayMetrics();
        // Measuring and laying out at exactly the display's pixel size makes the view fill the
        // bitmap created next, which has the same size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Creates target/screens on the first save.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
