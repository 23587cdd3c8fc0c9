/*
 * Opens the shop detail screen with an editor type and an optional canvas size, then reads which
 * template group its detail fragment was given.
 */
package com.fenvaro.lib.photos.stickershop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.faceunity.camera6.AppTestRunner;
import com.faceunity.camera6.OpenedScreens;
import com.fenvaro.lib.photos.stickershop.R;

import detail.ShopDetailFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ShopDetailActivityTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    /**
     * Leaves the size extra out when canvasSize is null, so the screen's own default applies. It
     * idles the main looper so the fragment transaction is committed before the container is read.
     */
    private ShopDetailFragment open(String editorType, Integer canvasSize) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class)
                .putExtra("shop_editor_type", editorType);
        if (canvasSize != null) {
            intent.putExtra("shop_image_size", canvasSize);
        }
        ShopDetailActivity activity = screens.opened(Robolectric.buildActivity(ShopDetailActivity.class, intent)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (ShopDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void opensTheTemplateGroupOfItsEditorTypeAndCanvasSize() {
        // The group name joins the editor type, Collage and the size, so poster with 3 gives
        // posterCollage3.
        assertEquals("posterCollage3", open("poster", 3).groupName);
        // Without a size the canvas is size 2.
        assertEquals("splicingCollage2", open("splicing", null).groupName);
        // Other editors have no template group.
        assertEquals("", open("free", 4).groupName);
    }
}
