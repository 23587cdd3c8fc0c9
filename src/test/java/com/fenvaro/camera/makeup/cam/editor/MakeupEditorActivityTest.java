/*
 * Drives the makeup editor screen under Robolectric the way a user reaches it from the gallery.
 * Helpers insert a photo or video into MediaStore, grant a subscription or leave the user unpaid,
 * fire the gallery's edit action, and build the editor activity from the intent that action
 * starts. Tests then find panel fragments by their class-name tags, tap list cells and sliders,
 * and read the app's singleton makeup SDK controller to see which filter, makeup, shape, skin or
 * sticker effect was applied. Saving is checked by counting MediaStore rows and by inspecting the
 * viewer intent, and the sticker tests seed the sticker tables directly and serve bundles from a
 * local content server. Because so much work is asynchronous, most steps go through waitFor or
 * idle, which run the main looper and sleep.
 */
package com.fenvaro.camera.makeup.cam.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.PlayStoreStandIn;
import com.faceunity.camera6.AppTestRunner;
import com.faceunity.camera6.MyApplication;
import com.faceunity.camera6.OpenedScreens;
import com.fenvaro.lib.photos.download.server.ContentServer;
import com.google.android.material.slider.Slider;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import app.base.DaggerAppComponent;
import app.beauty.look.MakeupEffect;
import app.camera.settings.MmkvPreferences;
import app.checksum.AppConfiguration;
import app.checksum.CameraNavigatorImpl;
import app.makeup.sticker2.StickerIntentFragment;
import app.preview.MakeupSdkController;
import app.gallery.util.MediaIntentsKt;
import app.sticker.repository.EditorLauncher;
import beauty.BeautyFragmentTest;
import billing.InAppBillingAndAdsManager;
import fenvaro.gallery.data.structure.bean.ImageItem;
import fenvaro.gallery.data.structure.bean.MediaItem;
import fenvaro.gallery.data.structure.bean.VideoItem;
import fenvaro.gallery.ui.base.libs.GalleryLibsDetailActivity;
import hd.filter.camera.R;

@RunWith(AppTestRunner.class)
public class MakeupEditorActivityTest {

    @Rule public final OpenedScreens screens = new OpenedScreens();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The billing test class is reset after each test, so a purchase granted by vip() or a
        // subscription added in a test does not carry into the next one.
        PlayStoreStandIn.reset();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editsAPhotoAndSavesItAsANewImage() throws Exception {
        vip();
        MakeupEditorActivity activity = open(photo());
        Fragment editor = editor(activity);
        MakeupSdkController sdk = sdk();
        TabLayout tabs = editor.requireView().findViewById(R.id.makeup_edit_tabs);
        // Each tab's label stays whole on one line.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // find returns the first TextView in the tab's view, searching depth-first.
            assertEquals(1, find(tabs.getTabAt(i).view, TextView.class).getLineCount());
        }

        // Look tab: the second built-in look sets its filter and makeup; reset puts back what was there.
        View looks = panel(editor, panel.LookFragment.class);
        // click waits until the list shows more than one cell before tapping position 1.
        click(list(looks), 1);
        // The choice is verified in the SDK controller's state rather than in the views: its
        // filter name and its lip texture key.
        assertEquals("fennen1", sdk.getFilterParameters().getFilterName());
        assertEquals("makeup/lip/lip_03.bundle", sdk.getMakeupValues().get("tex_lip"));
        // idle lets the reset reach the controller before the filter and lip texture are read
        // again.
        looks.findViewById(R.id.fragment_tabbed_reset).performClick();
        idle();
        assertEquals("origin", sdk.getFilterParameters().getFilterName());
        assertNull(sdk.getMakeupValues().get("tex_lip"));

        // Makeup tab: a lip colour.
        tabs.selectTab(tabs.getTabAt(1));
        click(list(panel(editor, panel.MakeupFragment.class)), 1);
        // Only the key's presence is checked, not a particular colour value.
        assertTrue(sdk.getMakeupValues().containsKey("makeup_lip_color"));

        // Filter tab.
        tabs.selectTab(tabs.getTabAt(2));
        click(list(panel(editor, panel.FilterFragment.class)), 1);
        assertEquals("ziran1", sdk.getFilterParameters().getFilterName());

        // Shape and skin tabs: an option, then the slider, changes the face shape and the skin.
        Slider slider = editor.requireView().findViewById(R.id.makeup_edit_slider);
        // The parameters from before the change are kept, so the slider's effect is detected by
        // inequality; this depends on the parameter objects' equals.
        Object shape = sdk.getShapeParameters();
        tabs.selectTab(tabs.getTabAt(3));
        click(list(panel(editor, panel.ShapeFragment.class)), 1);
        // slide taps at 90% of the track's width, which moves the value of the option just chosen.
        slide(slider, 0.9f);
        assertNotEquals(shape, sdk.getShapeParameters());
        Object skin = sdk.getSkinParameters();
        tabs.selectTab(tabs.getTabAt(4));
        click(list(panel(editor, panel.SkinFragment.class)), 1);
        slide(slider, 0.9f);
        assertNotEquals(skin, sdk.getSkinParameters());

        // The image row count before saving; saving must add exactly one row.
        int before = rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.findViewById(R.id.save_button).performClick();
        waitFor(() -> rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) == before + 1);
        // The saved photo is handed on to the host, which shows it in the gallery's viewer.
        idle();
        // Idling first lets the host react to the save and start the viewer.
        assertShownInTheViewer(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tabNamesReadByNightAndByDayCaptionsStandApartAndButtonsShowSigns() throws Exception {
        vip();
        // Night mode, the default: each tab strip's names read on it.
        assertTabNamesRead(editor(open(photo())));
        // Settings > Night mode off, stored and applied as the switch does: they read by day too.
        MmkvPreferences.INSTANCE.encodeValue("key_is_night_mode", false);
        AppConfiguration.Companion.getInstance().applyConfig(app);
        MakeupEditorActivity activity = open(photo());
        Fragment editor = editor(activity);
        assertTabNamesRead(editor);
        TabLayout tabs = editor.requireView().findViewById(R.id.makeup_edit_tabs);

        // Shape and Skin tabs: a gap parts each caption from the next.
        float gap = 4 * app.getResources().getDisplayMetrics().density;
        for (int t = 3; t <= 4; t++) {
            tabs.selectTab(tabs.getTabAt(t));
            // Tab 3 holds the Shape panel and tab 4 the Skin panel.
            RecyclerView list = list(panel(editor, t == 3 ? panel.ShapeFragment.class : panel.SkinFragment.class));
            // More than three cells must be laid out, so several neighbouring captions are
            // compared.
            waitFor(() -> shown(list) > 3);
            // right holds the previous caption's right edge on screen. MIN_VALUE means no caption
            // has been seen yet, so the first caption is only recorded.
            int right = Integer.MIN_VALUE;
            for (int i = 0; i < list.getChildCount(); i++) {
                View caption = list.getChildAt(i).findViewById(R.id.three_image_text);
                // Cells without this caption view are skipped without disturbing the previous
                // edge.
                if (caption == null) continue;
                int[] at = new int[2];
                caption.getLocationOnScreen(at);
                // Example: a caption ending at x=100 followed by one starting at x=110 leaves a 10
                // px gap, which passes when the required gap is 8 px.
                if (right != Integer.MIN_VALUE) assertTrue(at[0] - right >= gap);
                right = at[0] + caption.getWidth();
            }
        }

        // Sticker and compare each draw a sign on their disc.
        for (int id : new int[]{R.id.sticker_button, R.id.makeup_edit_compare}) {
            // Each button's drawn sign must reach a contrast of at least 3:1 with its disc, as
            // measured by BeautyFragmentTest.signContrast.
            assertTrue(beauty.BeautyFragmentTest.signContrast(activity.findViewById(id)) >= 3);
        }
    }

    /** The names on the bottom tab strip, and on Look's, Makeup's and Filter's strips, read on the strip as drawn (4.5:1). */
    private static void assertTabNamesRead(Fragment editor) throws InterruptedException {
        // Selects the first three editor tabs in turn. For each one, the bottom strip and the
        // selected panel's own strip are drawn, and every tab label's colour is compared with the
        // strip's background.
        TabLayout tabs = editor.requireView().findViewById(R.id.makeup_edit_tabs);
        // The two arrays pair by index: the Look panel with fragment_tabbed_tabs, the Makeup panel
        // with tabbed_fragment_tabs, and the Filter panel with filter_tab_tabs.
        Class<?>[] panels = {panel.LookFragment.class, panel.MakeupFragment.class, panel.FilterFragment.class};
        int[] strips = {R.id.fragment_tabbed_tabs, R.id.tabbed_fragment_tabs, R.id.filter_tab_tabs};
        for (int t = 0; t < panels.length; t++) {
            tabs.selectTab(tabs.getTabAt(t));
            for (TabLayout strip : new TabLayout[]{tabs, panel(editor, panels[t]).findViewById(strips[t])}) {
                // One pixel just inside the top-left corner stands for the strip's background. It
                // is sampled again for each strip and each selected tab.
                int under = drawn(strip).getPixel(1, 1);
                for (int i = 0; i < strip.getTabCount(); i++) {
                    TabLayout.Tab tab = strip.getTabAt(i);
                    // Tabs with a custom view keep their label there; otherwise the label is
                    // searched in the tab's own view.
                    TextView name = find(tab.getCustomView() != null ? tab.getCustomView() : tab.view, TextView.class);
                    // The tab's text is the failure message, so a failing check names the tab.
                    assertTrue(name.getText().toString(), ColorUtils.calculateContrast(name.getCurrentTextColor(), under) >= 4.5);
                }
            }
        }
    }

    private static Bitmap drawn(View view) {
        // Draws the view at its laid-out size into a new bitmap; a view with zero width or height
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /** The host opened the gallery's detail viewer on the newest row of the table. */
    private void assertShownInTheViewer(Activity editor, Uri table) {
        // The viewer intent is read from the editor's shadow, since the editor is the activity
        // that started it.
        Intent viewer = shadowOf(editor).getNextStartedActivity();
        assertEquals(GalleryLibsDetailActivity.class.getName(), viewer.getComponent().getClassName());
        // Sorting by _id descending puts the most recent insert first, so the first row is the one
        // saving just added.
        try (Cursor c = app.getContentResolver().query(table, new String[]{"_id"}, null, null, "_id DESC")) {
            assertTrue(c.moveToFirst());
            assertEquals(ContentUris.withAppendedId(table, c.getLong(0)), viewer.getData());
        }
    }

    @Test
    public void aUserWithoutProIsOfferedProBeforeTheEditorOpens() throws Exception {
        // vip() is not called, so the user stays unpaid.
        FragmentActivity gallery = screens.opened(Robolectric.buildActivity(FragmentActivity.class)).setup().get();
        edit(gallery, photo());
        idle();
        // The pro tip dialog is attached to the gallery by tag and no activity is started, so the
        // editor never opens.
        assertTrue(gallery.getSupportFragmentManager().findFragmentByTag("ProSelectedTip") instanceof DialogFragment);
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void leavingTheEditorGoesThroughTheInterstitial() throws Exception {
        // Cleared, so only lines logged during this test are searched.
        ShadowLog.clear();
        MakeupEditorActivity activity = openUnpaid(photo());
        activity.getOnBackPressedDispatcher().onBackPressed();
        // No interstitial is loaded here, so the miss is logged and the editor closes at once.
        assertTrue(ShadowLog.getLogsForTag("FA").stream().anyMatch(l -> l.msg.contains("ad_fail=ad_interstitial")));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void vipLeavesTheEditorWithoutAnAd() throws Exception {
        ShadowLog.clear();
        vip();
        MakeupEditorActivity activity = open(photo());
        activity.getOnBackPressedDispatcher().onBackPressed();
        // No FA log line may mention ad_interstitial at all, whether as a failure or otherwise.
        assertFalse(ShadowLog.getLogsForTag("FA").stream().anyMatch(l -> l.msg.contains("ad_interstitial")));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void turningTheScreenKeepsTheEditorsEdits() throws Exception {
        vip();
        FragmentActivity gallery = screens.opened(Robolectric.buildActivity(FragmentActivity.class)).setup().get();
        // The gallery is kept so the editor can be built from the intent it started; the
        // controller is kept because recreate is called on it.
        edit(gallery, photo());
        ActivityController<MakeupEditorActivity> editor = screens.opened(
                Robolectric.buildActivity(MakeupEditorActivity.class, shadowOf(gallery).getNextStartedActivity())).setup();
        waitFor(() -> editor(editor.get()) != null && editor(editor.get()).getView() != null);
        // The edits live in the editor's own view model, which a restored editor keeps.
        Object edits = new ViewModelProvider(editor(editor.get())).get(app.beauty2.BeautyViewModel.class);
        // recreate tears the activity down and builds it again as a configuration change does,
        // restoring the editor fragment.
        editor.recreate();
        idle();
        // Reference equality: the view model read after recreate must be the very same object, not
        // an equal copy.
        assertTrue(edits == new ViewModelProvider(editor(editor.get())).get(app.beauty2.BeautyViewModel.class));
    }

    @Test
    public void editsAVideoAndSavesItAsANewVideo() throws Exception {
        vip();
        MakeupEditorActivity activity = open(video());
        Fragment editor = editor(activity);
        MakeupSdkController sdk = sdk();
        TabLayout tabs = editor.requireView().findViewById(R.id.video_edit_tabs);
        // The Look panel shows first, so no tab is selected before choosing a look.
        click(list(panel(editor, panel.LookFragment.class)), 1);
        assertEquals("fennen1", sdk.getFilterParameters().getFilterName());
        tabs.selectTab(tabs.getTabAt(2));
        click(list(panel(editor, panel.FilterFragment.class)), 1);
        assertEquals("ziran1", sdk.getFilterParameters().getFilterName());

        int before = rows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        // Exporting writes into cacheDir/export.
        activity.findViewById(R.id.exportButton).performClick();
        File[] exported = new File(app.getCacheDir(), "export").listFiles();
        // Polls up to 500 times at 20 ms (about 10 seconds) until the first exported file exists
        // and is non-empty.
        for (int i = 0; i < 500 && (exported == null || exported.length == 0 || exported[0].length() == 0); i++) {
            Thread.sleep(20);
            exported = new File(app.getCacheDir(), "export").listFiles();
        }
        // Robolectric has no decoder: the clip's length is what a device's decoder reads from the file.
        ShadowMediaMetadataRetriever.addMetadata(exported[0].getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        // Saving must add exactly one video row.
        waitFor(() -> rows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) == before + 1);
        idle();
        assertShownInTheViewer(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    @Test
    public void videoTimelineReadsOnTheDarkPageByDayAndAFingerAtItsCentreMovesItThere() throws Exception {
        vip();
        MmkvPreferences.INSTANCE.encodeValue("key_is_night_mode", false);
        AppConfiguration.Companion.getInstance().applyConfig(app);
        // A small and a large screen, both by day, so the timeline is checked on both layouts.
        for (String size : new String[]{"w320dp-h470dp-notnight", "w411dp-h891dp-notnight"}) {
            RuntimeEnvironment.setQualifiers(size);
            // A fresh editor is opened for each size after the qualifiers are set.
            Slider timeline = open(video()).findViewById(R.id.video_edit_timeline);
            // The thumb colour for the slider's current drawable state, or 0 if the tint list has
            // no entry for it, must reach 3:1 against the editor's background colour.
            int thumb = timeline.getThumbTintList().getColorForState(timeline.getDrawableState(), 0);
            assertTrue(ColorUtils.calculateContrast(thumb, app.getColor(R.color.makeup_editor_background)) >= 3);
            BeautyFragmentTest.tapCentre(timeline);
            // The tolerance of 0.05 lets values such as 0.47 or 0.54 pass.
            assertEquals(0.5, timeline.getValue(), 0.05);
        }
    }

    @Test
    public void choosesAndDeletesDownloadedStickers() throws Exception {
        // Seeds sticker 7, bundle cat.bundle, not pro, not yet downloaded.
        androidx.sqlite.db.SupportSQLiteDatabase db = stickerCatalogue(7, "cat.bundle", 0, "Cat");
        // The download server stand-in serves its bundle; the base-URL setting points the app at it.
        ContentServer server = new ContentServer()
                .put("sticker/face/sticker/cat.bundle", new byte[]{1, 2, 3}).start();
        MmkvPreferences.INSTANCE.putString(CameraNavigatorImpl.KEY_BASE_URL, server.baseUrl());

        // The finally block stops the server and resets the base-URL preference even when an
        // assertion fails, so neither carries into later tests.
        try {
            vip();
            MakeupEditorActivity activity = open(photo());
            Fragment editor = editor(activity);
            activity.findViewById(R.id.sticker_button).performClick();
            TabLayout tabs = find(panel(editor, StickerIntentFragment.class), TabLayout.class);
            // The sticker panel is a child fragment of the editor tagged with its class name; page
            // looks up its pages inside it.
            Fragment stickers = editor.getChildFragmentManager().findFragmentByTag(StickerIntentFragment.class.getName());

            // The "hot" page opens first: tapping the sticker fetches its bundle and applies it.
            click(list(page(stickers, 1).requireView()), 0);
            waitFor(() -> sdk().getEffect() != null);
            // The bundle was fetched exactly once, and the applied effect points at a file that
            // exists and whose path ends with the served path.
            assertEquals(1, server.hits("sticker/face/sticker/cat.bundle"));
            assertTrue(sdk().getEffect().getPath().endsWith("sticker/face/sticker/cat.bundle"));
            assertTrue(new File(sdk().getEffect().getPath()).exists());

            // "Mine" lists it after its header; the header offers deleting, "one" then deletes the tapped sticker.
            tabs.selectTab(tabs.getTabAt(0));
            RecyclerView mine = list(page(stickers, 0).requireView());
            // Exactly two cells: the header at position 0 and the downloaded sticker at position
            // 1.
            waitFor(() -> shown(mine) == 2);
            mine.getChildAt(0).performClick();
            idle();
            // The delete tip is a dialog fragment in the page's own child fragment manager; its
            // subtitle view is the choice that deletes one sticker.
            DialogFragment tip = (DialogFragment) page(stickers, 0).getChildFragmentManager().findFragmentByTag("StickerDeleteTip");
            tip.requireDialog().findViewById(R.id.info_subtitle).performClick();
            idle();
            // In delete mode, tapping the sticker cell deletes it, leaving only the header.
            click(mine, 1);
            waitFor(() -> shown(mine) == 1);
            // The sticker's row is read straight from the table: its download_status must be back
            // to 0, the value stickerCatalogue inserts.
            try (Cursor row = db.query("SELECT download_status FROM stickerBean WHERE sticker_id = 7")) {
                assertTrue(row.moveToFirst());
                assertEquals(0, row.getInt(0));
            }

            // Backgrounds: an outline background is chosen.
            tabs.selectTab(tabs.getTabAt(tabs.getTabCount() - 1));
            // Position 1, because position 0 is the add cell.
            click(list(page(stickers, tabs.getTabCount() - 1).requireView()), 1);
            assertEquals(MakeupEffect.EffectType.OUTLINE_BACKGROUND, sdk().getEffect().getType());
        } finally {
            server.stop();
            MmkvPreferences.INSTANCE.putString(CameraNavigatorImpl.KEY_BASE_URL, "");
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stickerPanelControlsShowTheirSignsAndTakeAFinger() throws Exception {
        // Seeds sticker 9, bundle dog.bundle, not pro.
        androidx.sqlite.db.SupportSQLiteDatabase db = stickerCatalogue(9, "dog.bundle", 0, "Dog");
        vip();
        // A small and a large screen, both at night.
        for (String size : new String[]{"w320dp-h470dp-night", "w411dp-h891dp-night"}) {
            // Each pass first sets download_status to 2; the previous pass's delete returned it to
            // 0, and Mine must list the sticker again.
            db.execSQL("UPDATE stickerBean SET download_status = 2 WHERE sticker_id = 9");
            RuntimeEnvironment.setQualifiers(size);
            MakeupEditorActivity activity = open(photo());
            Fragment editor = editor(activity);
            // Taps through touch at the centre rather than performClick, so each control must
            // actually take a finger there.
            BeautyFragmentTest.tapCentre(activity.findViewById(R.id.sticker_button));
            TabLayout tabs = find(panel(editor, StickerIntentFragment.class), TabLayout.class);
            Fragment stickers = editor.getChildFragmentManager().findFragmentByTag(StickerIntentFragment.class.getName());

            // Mine: its header (a bin) asks what to delete, "one" enters delete mode, where the header (a tick) leaves it
            // and a sticker's badge (a cross) deletes it.
            tabs.selectTab(tabs.getTabAt(0));
            RecyclerView mine = list(page(stickers, 0).requireView());
            waitFor(() -> shown(mine) == 2);
            // The header is cell 0 and the sticker is cell 1; the badge is that sticker's own
            // badge view.
            View header = mine.getChildAt(0), badge = mine.getChildAt(1).findViewById(R.id.sticker_cell_badge);
            ImageView sign = header.findViewById(R.id.sticker_cell_image);
            // The header's drawable state is kept, so its change of sign in delete mode can be
            // detected by inequality.
            Drawable.ConstantState bin = sign.getDrawable().getConstantState();
            assertTrue(BeautyFragmentTest.signContrast(sign) >= 3);
            BeautyFragmentTest.tapCentre(header);
            DialogFragment tip = (DialogFragment) page(stickers, 0).getChildFragmentManager().findFragmentByTag("StickerDeleteTip");
            BeautyFragmentTest.tapCentre(tip.requireDialog().findViewById(R.id.info_subtitle));
            idle();
            // After the choice, the sticker's badge shows and the header's sign changes; the new
            // sign must also reach 3:1.
            assertEquals(View.VISIBLE, badge.getVisibility());
            assertNotEquals(bin, sign.getDrawable().getConstantState());
            assertTrue(BeautyFragmentTest.signContrast(sign) >= 3);
            BeautyFragmentTest.tapCentre(header);
            assertEquals(View.GONE, badge.getVisibility());
            // Delete mode is entered a second time, so the badge can be tapped.
            BeautyFragmentTest.tapCentre(header);
            tip = (DialogFragment) page(stickers, 0).getChildFragmentManager().findFragmentByTag("StickerDeleteTip");
            BeautyFragmentTest.tapCentre(tip.requireDialog().findViewById(R.id.info_subtitle));
            idle();
            assertTrue(BeautyFragmentTest.signContrast(badge) >= 3);
            BeautyFragmentTest.tapCentre(badge);
            // Tapping the badge deletes the sticker, leaving only the header.
            waitFor(() -> shown(mine) == 1);

            // Backgrounds: the add cell (a plus) opens the picker; a chosen background lights the clear, which clears it.
            tabs.selectTab(tabs.getTabAt(tabs.getTabCount() - 1));
            RecyclerView backgrounds = list(page(stickers, tabs.getTabCount() - 1).requireView());
            waitFor(() -> shown(backgrounds) > 1);
            // The clear control belongs to the sticker panel's view, not to a page.
            View clear = stickers.requireView().findViewById(R.id.fragment_sticker_clear);
            // Cell 0 is the add cell; its sign must reach 3:1 contrast, which is waited for.
            waitFor(() -> BeautyFragmentTest.signContrast(backgrounds.getChildAt(0).findViewById(R.id.sticker_item_image)) >= 3);
            // The built-in backgrounds show their icons.
            waitFor(() -> ((ImageView) backgrounds.getChildAt(1).findViewById(R.id.sticker_item_image)).getDrawable() != null);
            BeautyFragmentTest.tapCentre(backgrounds.getChildAt(0));
            // Tapping the add cell starts an activity from the editor.
            assertNotNull(shadowOf(activity).getNextStartedActivity());
            BeautyFragmentTest.tapCentre(backgrounds.getChildAt(1));
            // Choosing a built-in background enables the clear control; tapping it removes the
            // effect and disables the control again.
            assertTrue(clear.isEnabled());
            assertTrue(BeautyFragmentTest.signContrast(clear) >= 3);
            BeautyFragmentTest.tapCentre(clear);
            assertNull(sdk().getEffect());
            assertFalse(clear.isEnabled());
        }
    }

    @Test
    public void proStickerOpensThePurchaseScreenAndStaysLockedWhileUnpaid() throws Exception {
        // Seeds sticker 8, bundle crown.bundle, marked pro.
        androidx.sqlite.db.SupportSQLiteDatabase db = stickerCatalogue(8, "crown.bundle", 1, "Crown");
        MakeupEditorActivity activity = openUnpaid(photo());
        Fragment editor = editor(activity);
        activity.findViewById(R.id.sticker_button).performClick();
        // Called only to wait until the sticker panel's view exists.
        panel(editor, StickerIntentFragment.class);
        Fragment stickers = editor.getChildFragmentManager().findFragmentByTag(StickerIntentFragment.class.getName());

        // The pro sticker asks for the pro tip; "subscribe" opens the purchase screen, and the sticker is not applied.
        click(list(page(stickers, 1).requireView()), 0);
        // The tip is attached to the activity's fragment manager, not to the page's; its binding's
        // action layout is the subscribe control.
        app.prompt.SubscriptionDialogFragment tip =
                (app.prompt.SubscriptionDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ProSelectedTip");
        tip.binding.actionLayout.performClick();
        idle();
        Intent paywall = shadowOf(activity).getNextStartedActivity();
        // The started intent must target the purchase activity.
        assertEquals(fenvaro.iab.lib.vip.activity.KuxunVipBillingActivity.class.getName(), paywall.getComponent().getClassName());

        // Buying with the store stand-in leaves the user unpaid: the sticker stays locked.
        PlayStoreStandIn.addSubscription("monthly_purchase", "$4.99", 4_990_000, "P1M");
        ActivityController<fenvaro.iab.lib.vip.activity.KuxunVipBillingActivity> billing =
                Robolectric.buildActivity(fenvaro.iab.lib.vip.activity.KuxunVipBillingActivity.class, paywall).setup();
        idle();
        billing.get().findViewById(R.id.btn_confirm).performClick();
        idle();
        // The purchase activity is paused, stopped and destroyed before VIP status and the effect
        // are read.
        billing.pause().stop().destroy();
        assertFalse(vip.VipStatusManager.getInstance().isVip());
        // The pro sticker was never applied.
        assertNull(sdk().getEffect());
    }

    /** The page fragment a sticker-panel pager shows at the position, once its view is up. */
    private static Fragment page(Fragment stickers, int position) throws InterruptedException {
        // ViewPager2's FragmentStateAdapter tags its page fragments "f" plus the item id, which by
        // default is the position. This waits until that page is attached with a view.
        waitFor(() -> stickers.getChildFragmentManager().findFragmentByTag("f" + position) != null
                && stickers.getChildFragmentManager().findFragmentByTag("f" + position).getView() != null);
        return stickers.getChildFragmentManager().findFragmentByTag("f" + position);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return (T) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private MakeupSdkController sdk() {
        // Read from the app's Dagger singleton component, so every call returns the same
        // controller instance.
        return ((DaggerAppComponent.SingletonC) ((MyApplication) app).generatedComponent()).makeupSdkController();
    }

    private int rows(Uri table) {
        // A null cursor counts as zero rows; try-with-resources closes the cursor.
        try (Cursor c = app.getContentResolver().query(table, null, null, null, null)) {
            return c == null ? 0 : c.getCount();
        }
    }

    /** The user taps the slider at the given fraction of its width. */
    private static void slide(Slider slider, float fraction) throws InterruptedException {
        // Maps the fraction to x inside the track. Example: with padding 20 and width 240, 0.9
        // gives 20 + 0.9 × 200 = 200.
        float x = slider.getTrackSidePadding() + fraction * (slider.getWidth() - 2 * slider.getTrackSidePadding());
        float y = slider.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point, 50 ms apart and sharing down time t, make a tap.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Taps a cell of a panel's list once it shows. */
    private static void click(RecyclerView list, int position) throws InterruptedException {
        // Waits until more cells than the position are shown, so position 1 needs at least two
        // cells.
        waitFor(() -> shown(list) > position);
        list.getChildAt(position).performClick();
        idle();
    }

    /** The list a panel shows; a pager's own list is passed through to the page's list. */
    private static RecyclerView list(View view) {
        // A RecyclerView directly inside a ViewPager2 is the pager's own list, not a panel's list.
        // The search goes into it depth-first to reach the page's list, and returns null if none
        // is found.
        if (view instanceof RecyclerView && !(view.getParent() instanceof ViewPager2)) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = list(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lays the list out, as the next frame does on a device, and counts the cells shown. */
    private static int shown(RecyclerView list) {
        // requestLayout followed by 20 ms of main-looper time lets the list lay out. The count is
        // of attached child views, not adapter items.
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return list.getChildCount();
    }

    private static View panel(Fragment editor, Class<?> type) throws InterruptedException {
        // Panels are child fragments of the editor tagged with their class name. This waits until
        // one is attached with a view and returns that view, failing once waitFor times out.
        waitFor(() -> editor.getChildFragmentManager().findFragmentByTag(type.getName()) != null
                && editor.getChildFragmentManager().findFragmentByTag(type.getName()).getView() != null);
        return editor.getChildFragmentManager().findFragmentByTag(type.getName()).requireView();
    }

    private static void idle() throws InterruptedException {
        // Ten rounds, each advancing the main looper 20 ms and sleeping 20 ms, for 200 ms of sleep
        // in all; this lets both main-thread and background work settle.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static Fragment editor(MakeupEditorActivity activity) {
        // Null until a fragment is attached in editor_container, so callers wait for it first.
        return activity.getSupportFragmentManager().findFragmentById(R.id.editor_container);
    }

    /** A photo in the device's gallery. */
    private MediaItem photo() throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "face.png");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        // Inserts the row first, then writes a 40×30 PNG filled with a single colour into it; the
        // returned item carries the new row id, cast to int.
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 150, 120));
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new ImageItem((int) ContentUris.parseId(uri));
    }

    /** A video in the device's gallery. */
    private MediaItem video() throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "clip.mp4");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        Uri clip = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // A short fixed byte sequence is written, so the row has file content.
        try (OutputStream out = app.getContentResolver().openOutputStream(clip)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        return new VideoItem((int) ContentUris.parseId(clip));
    }

    /** The account owns a subscription, and the app's billing refresh has found it. */
    private void vip() throws InterruptedException {
        // The subscription is granted on the billing side first. restorePurchases then refreshes
        // the app's manager, and the method waits until the manager reports pro.
        PlayStoreStandIn.grantPurchase("monthly_purchase", "subs");
        InAppBillingAndAdsManager manager = ((DaggerAppComponent.SingletonC) ((MyApplication) app).generatedComponent()).inAppBillingAndAdsManager();
        manager.restorePurchases();
        waitFor(manager::isPro);
    }

    /** The gallery's "edit" on an item: it hands the item to the host app's gallery callback. */
    private static void edit(FragmentActivity gallery, MediaItem item) {
        // An empty fragment is added to the gallery, so openMediaItem gets a fragment hosted by
        // that activity; commitNow attaches it at once.
        Fragment detail = new Fragment();
        gallery.getSupportFragmentManager().beginTransaction().add(detail, "detail").commitNow();
        MediaIntentsKt.openMediaItem(detail, item, -1);
    }

    /** Opens the editor as the program does, from the gallery's "edit" (GalleryPlugin -> EditorLauncher), and waits for its editing screen. */
    private MakeupEditorActivity open(MediaItem item) throws InterruptedException {
        // The editor intent is read back from this gallery activity.
        FragmentActivity gallery = screens.opened(Robolectric.buildActivity(FragmentActivity.class)).setup().get();
        edit(gallery, item);
        return editorFrom(gallery);
    }

    /**
     * A user without pro enters the editor after the pro tip's rewarded ad, which the ads stand-in never has ready:
     * the editor is opened from the step that ad hands on to (EditorLauncher).
     */
    private MakeupEditorActivity openUnpaid(MediaItem item) throws InterruptedException {
        Activity gallery = screens.opened(Robolectric.buildActivity(Activity.class)).setup().get();
        // Launched directly through EditorLauncher, skipping the pro tip that an unpaid user would
        // otherwise see first.
        EditorLauncher.INSTANCE.launchEditor(gallery, item.getFileUri(gallery), null, null);
        return editorFrom(gallery);
    }

    private MakeupEditorActivity editorFrom(Activity gallery) throws InterruptedException {
        // Builds the editor from the intent the gallery started, waits until the editor fragment
        // has a view, then idles so the panels can settle.
        Intent started = shadowOf(gallery).getNextStartedActivity();
        MakeupEditorActivity activity = screens.opened(Robolectric.buildActivity(MakeupEditorActivity.class, started)).setup().get();
        waitFor(() -> editor(activity) != null && editor(activity).getView() != null);
        idle();
        return activity;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Allows 10 seconds. Each round checks the condition, then runs 20 ms of main-looper time
        // and sleeps 20 ms; the final assert checks the condition once more, so one that turns
        // true right at the deadline still passes.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The sticker catalogue as the config download leaves it: one category with one sticker, not yet on the device. */
    private androidx.sqlite.db.SupportSQLiteDatabase stickerCatalogue(int id, String bundle, int pro, String name) {
        // Writes straight into the app database's SQLite tables through its open helper, bypassing
        // the DAOs; the values are positional and follow the column lists.
        androidx.sqlite.db.SupportSQLiteDatabase db = ((DaggerAppComponent.SingletonC) ((MyApplication) app).generatedComponent())
                .appDatabase().getOpenHelper().getWritableDatabase();
        db.execSQL("INSERT INTO stickerCategory (name, title, category_order, sticker_count, is_new_or_update) VALUES (?, ?, ?, ?, ?)",
                new Object[]{"face", "Face", 1, 1, 0});
        // The sticker row belongs to the face category inserted above, with the given pro flag and
        // download_status 0.
        db.execSQL("INSERT INTO stickerBean (sticker_id, category_name, bundle_type, bundle_name, icon_path, is_pro, inner_order,"
                + " description, user_count, download_status, is_new_or_update) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{id, "face", "sticker", bundle, "icon.png", pro, 1, name, 50, 0, 0});
        return db;
    }
}
