/*
 * Runs the sticker shop against a local content server, with the device reported online. The
 * server serves a config listing one group, the group's sticker list and the image files. The
 * first two tests open the shop, wait for the group list, open the group's detail fragment and
 * start its download. They then check the files written, the group's downloaded flag and how often
 * each path was requested. A third test checks that recreating the screen does not duplicate the
 * list fragment. png and waitFor are also used by the splicing shop test.
 */
package com.fenvaro.lib.photos.stickershop.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.download.server.ContentServer;
import com.fenvaro.lib.photos.stickershop.R;

import config.ServerConfig;

import detail.ShopDetailFragment;

import entity.Sticker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.faceunity.camera6.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(AppTestRunner.class)
public class StickerShopActivityTest {
    /** Screens opened here are closed after the test, as Android would destroy them. */
    @org.junit.Rule
    public final com.faceunity.camera6.OpenedScreens screens = new com.faceunity.camera6.OpenedScreens();

    /**
     * Serves paths under STICKER/ and counts requests per path through hits; it is started in
     * setUp and stopped in tearDown.
     */
    private final ContentServer server = new ContentServer();
    /**
     * The exact PNG bytes served for the two stickers, kept so the downloaded files can be
     * compared byte for byte.
     */
    private byte[] heart;
    private byte[] star;

    /**
     * Encodes a solid 8 by 8 bitmap of the given color as PNG. PNG ignores the quality value, and
     * different colors give different bytes, so each served file can be told apart.
     */
    static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Polls for up to 20 seconds, running queued main-thread work and sleeping 20 ms between
     * checks. It then idles once more so work posted by the last step runs. It returns quietly on
     * timeout, leaving the assertions that follow to report the failure.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() throws Exception {
        heart = png(Color.RED);
        star = png(Color.YELLOW);
        // The config has one group, cute, with id 7. Its sticker list names heart and star at
        // positions 1 and 2, and each downloadPath matches a served file.
        server.put("STICKER/sticker_config.json", "{\"versionCode\":\"3\",\"sqlLiteVersionCode\":1,\"noUpdateSqlLiteVersionCode\":0,"
                        + "\"stickerGroup\":[{\"id\":7,\"name\":\"cute\",\"enName\":\"Cute\",\"versionCode\":\"1\",\"needPay\":0,"
                        + "\"position\":1,\"thumbPath\":\"STICKER/cute/thumb.png\"}]}")
                .put("STICKER/cute/sticker.json", "{\"versionCode\":\"1\",\"sticker\":["
                        + "{\"id\":71,\"name\":\"heart.png\",\"position\":1,\"thumbPath\":\"STICKER/cute/t1.png\",\"downloadPath\":\"STICKER/cute/heart.png\",\"isSvg\":false},"
                        + "{\"id\":72,\"name\":\"star.png\",\"position\":2,\"thumbPath\":\"STICKER/cute/t2.png\",\"downloadPath\":\"STICKER/cute/star.png\",\"isSvg\":false}]}")
                .put("STICKER/cute/thumb.png", png(Color.BLUE))
                .put("STICKER/cute/heart.png", heart)
                .put("STICKER/cute/star.png", star)
                .start();
        ServerConfig.standbyBaseUrl = server.baseUrl();
        Application app = RuntimeEnvironment.getApplication();
        // The device is online: the shop's config fetch waits for a validated network.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsGroupsThenDownloadsAndShowsTheStickersOfTheOpenedGroup() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerShopActivity.class)
                .putExtra("key_shop_style_type", "default");
        StickerShopActivity activity = screens.opened(Robolectric.buildActivity(StickerShopActivity.class, intent).setup()).get();

        RecyclerView list = activity.findViewById(R.id.shop_list_recycler);
        // The list must hold its one group and have a bound row before that row can be clicked.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShopDetailFragment detail = (ShopDetailFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.shop_fragment_container);
        assertEquals("cute", detail.groupName);
        // The download button is clicked only once the detail fragment holds its group.
        waitFor(() -> detail.group != null);
        detail.downloadButton.performClick();
        // Waits on both conditions, because the assertions below need the files on disk and the
        // flag set, not only the two rows.
        waitFor(() -> detail.adapter.getItemCount() == 2 && detail.group.downloaded);

        assertEquals(2, detail.adapter.getItemCount());
        Sticker first = detail.adapter.stickers.get(0);
        assertArrayEquals(heart, Files.readAllBytes(new File(first.localPath).toPath()));
        assertArrayEquals(star, Files.readAllBytes(new File(detail.adapter.stickers.get(1).localPath).toPath()));
        assertTrue(detail.group.downloaded);
        // One hit on sticker.json means the group's list was fetched exactly once for this open
        // and download.
        assertEquals(1, server.hits("STICKER/cute/sticker.json"));
    }

    @Test
    public void aStickerTheServerLacksLeavesTheGroupToDownloadAgain() throws Exception {
        // The group's list names a sticker whose file the server does not have (it answers 404).
        server.put("STICKER/cute/sticker.json", "{\"versionCode\":\"1\",\"sticker\":["
                + "{\"id\":73,\"name\":\"moon.png\",\"position\":1,\"thumbPath\":\"STICKER/cute/t3.png\",\"downloadPath\":\"STICKER/cute/moon.png\",\"isSvg\":false}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerShopActivity.class)
                .putExtra("key_shop_style_type", "default");
        StickerShopActivity activity = screens.opened(Robolectric.buildActivity(StickerShopActivity.class, intent).setup()).get();
        RecyclerView list = activity.findViewById(R.id.shop_list_recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShopDetailFragment detail = (ShopDetailFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.shop_fragment_container);
        waitFor(() -> detail.group != null);
        detail.downloadButton.performClick();
        String retry = activity.getString(R.string.stickershop_retry);
        // Stops waiting on either outcome. The test can then tell whether the group was marked
        // downloaded despite the failed file, or whether the button was set to the retry text.
        waitFor(() -> detail.group.downloaded || retry.contentEquals(detail.downloadButton.getText()));

        assertFalse(detail.group.downloaded);
        assertEquals(retry, detail.downloadButton.getText().toString());
        // Exactly one request for moon.png shows the failed file was not fetched again on its own.
        assertEquals(1, server.hits("STICKER/cute/moon.png"));
    }

    @Test
    public void aTurnOfTheScreenKeepsOneGroupList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerShopActivity.class)
                .putExtra("key_shop_style_type", "default");
        org.robolectric.android.controller.ActivityController<StickerShopActivity> shop =
                screens.opened(Robolectric.buildActivity(StickerShopActivity.class, intent).setup());
        // recreate destroys the activity and builds a new one from its saved state, as a rotation
        // would, and the fragment manager restores the fragments it held.
        shop.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Counting ShopListFragment instances after recreation catches a second list added on top
        // of the restored one; exactly one must remain.
        assertEquals(1, shop.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof fragment.ShopListFragment).count());
    }
}
