package album.ui;

import static fenvaro.gallery.ui.base.libs.LibraryScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.PermissionActivity;
import com.faceunity.camera6.OpenedScreens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.gallery.adapter.AlbumAdapter;
import fenvaro.gallery.data.structure.bean.AlbumItem;

/** The albums as the user sees and taps them, and the system's answer to a MediaStore request. */
public final class AlbumScreens {
    private AlbumScreens() {
    }

    public static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            idle(100);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        org.junit.Assert.assertTrue(condition.getAsBoolean());
    }

    /** The named albums in the order the grid shows them. */
    public static List<String> names(AlbumAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (AlbumItem album : adapter.getItems()) {
            if (album.getName() != null && !"null".equals(album.getPath())) {
                names.add(album.getName());
            }
        }
        return names;
    }

    public static AlbumItem album(AlbumAdapter adapter, String name) {
        for (AlbumItem album : adapter.getItems()) {
            if (name.equals(album.getName())) {
                return album;
            }
        }
        return null;
    }

    /** The cell of the named album (or of the first album with that bucket id when name is null). */
    public static View cell(RecyclerView list, String name, int bucketId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        AlbumAdapter adapter = (AlbumAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            AlbumItem album = adapter.getItem(i);
            if (album != null && (name != null ? name.equals(album.getName()) : album.getBucketId() == bucketId)) {
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no album " + name + " / " + bucketId + " in " + names(adapter));
    }

    /**
     * The user allows the last MediaStore request (trash, delete, write) the screen made: the consent
     * screen applies it and the screen gets RESULT_OK.
     */
    public static void allowMediaRequest(OpenedScreens screens, Activity host, ShadowActivity.IntentSenderRequest before) {
        waitFor(() -> shadowOf(host).getLastIntentSenderRequest() != before);
        ShadowActivity.IntentSenderRequest request = shadowOf(host).getLastIntentSenderRequest();
        Intent consent = shadowOf(host).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), consent.getComponent().getClassName());
        screens.opened(Robolectric.buildActivity(PermissionActivity.class, consent).setup());
        shadowOf(host).callOnActivityResult(request.requestCode, Activity.RESULT_OK, null);
        idle(100);
    }

    /** The photos MediaStore holds in the folder, in the recycle bin or out of it. */
    public static int count(String folder, boolean trashed) {
        Bundle args = new Bundle();
        args.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, MediaStore.MediaColumns.RELATIVE_PATH + "=?");
        args.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, new String[]{folder});
        args.putInt(MediaStore.QUERY_ARG_MATCH_TRASHED, trashed ? MediaStore.MATCH_ONLY : MediaStore.MATCH_EXCLUDE);
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, args, null)) {
            return cursor.getCount();
        }
    }
}
