/*
 * Checks the splicing layout shop end to end against a local content server. A stored group named
 * splicingCollage2 is opened, its two layout images are downloaded and one is picked. Closing then
 * returns the picked file's local path as the result. The server is started and the group stored
 * before each test, and the server is stopped after it.
 */
package com.fenvaro.lib.photos.stickershop.activity;

import static com.fenvaro.lib.photos.stickershop.activity.StickerShopActivityTest.png;
import static com.fenvaro.lib.photos.stickershop.activity.StickerShopActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.faceunity.camera6.AppTestRunner;
import com.faceunity.camera6.OpenedScreens;
import com.fenvaro.lib.photos.download.server.ContentServer;
import com.fenvaro.lib.photos.stickershop.R;

import config.ServerConfig;

import database.DownloadDatabaseHelper;

import entity.StickerGroup;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class SplicingShopActivityTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();
    /**
     * Serves the group's sticker list and its two strip images; ServerConfig.standbyBaseUrl is
     * pointed at it so the shop's requests reach it.
     */
    private final ContentServer server = new ContentServer();

    @Before
    public void setUp() throws Exception {
        // The list names two entries at positions 1 and 2, and their downloadPath keys match the
        // two images put next, so both downloads can succeed; the thumb paths are not served.
        server.put("STICKER/splicingCollage2/sticker.json", "{\"versionCode\":\"1\",\"sticker\":["
                        + "{\"id\":81,\"name\":\"strip1.png\",\"position\":1,\"thumbPath\":\"STICKER/splicingCollage2/t1.png\",\"downloadPath\":\"STICKER/splicingCollage2/strip1.png\",\"isSvg\":false},"
                        + "{\"id\":82,\"name\":\"strip2.png\",\"position\":2,\"thumbPath\":\"STICKER/splicingCollage2/t2.png\",\"downloadPath\":\"STICKER/splicingCollage2/strip2.png\",\"isSvg\":false}]}")
                .put("STICKER/splicingCollage2/strip1.png", png(Color.GREEN))
                .put("STICKER/splicingCollage2/strip2.png", png(Color.MAGENTA))
                .start();
        ServerConfig.standbyBaseUrl = server.baseUrl();
        // The group as the shop's config listing stored it.
        Application app = RuntimeEnvironment.getApplication();
        StickerGroup group = new StickerGroup(8, "sticker", "splicingCollage2");
        group.groupName = "splicingCollage2";
        // The insert runs on its own thread and join waits for it, so the group row is stored
        // before the screen opens.
        Thread insert = new Thread(() ->
                DownloadDatabaseHelper.getInstance(app).downloadDao().insertStickerGroups(Collections.singletonList(group)));
        insert.start();
        insert.join();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadsTheLayoutsAndClosingHandsThePickedOneBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplicingShopActivity.class)
                .putExtra("groupName", "splicingCollage2")
                .putExtra("selectPath", "layouts/current.png")
                .putExtra("key_shop_style_type", "default");
        SplicingShopActivity activity = screens.opened(Robolectric.buildActivity(SplicingShopActivity.class, intent)).setup().get();

        // Each wait polls the main looper until the condition holds or time runs out; the download
        // is started only once the fragment holds its group.
        waitFor(() -> activity.shopFragment.group != null);
        activity.shopFragment.downloadButton.performClick();
        waitFor(() -> activity.shopFragment.adapter.getItemCount() == 2);
        assertEquals(2, activity.shopFragment.adapter.getItemCount());

        RecyclerView layouts = activity.findViewById(R.id.shop_detail_stickers);
        waitFor(() -> layouts.findViewHolderForAdapterPosition(1) != null);
        // Picks the second layout and closes the shop; idle then runs the main-thread work the
        // close queued.
        layouts.findViewHolderForAdapterPosition(1).itemView.performClick();
        activity.findViewById(R.id.splicing_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result replaces the passed selectPath with the local path of the entry at position
        // 1.
        assertEquals(activity.shopFragment.adapter.stickers.get(1).localPath,
                shadowOf(activity).getResultIntent().getStringExtra("selectPath"));
    }
}
