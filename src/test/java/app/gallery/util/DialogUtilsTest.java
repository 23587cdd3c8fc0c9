/*
 * Tests the album rename dialog against real folders in the activity's cache directory. A "Trip"
 * album and a sibling "Taken" folder are created, the dialog is shown for Trip, and names are
 * typed and confirmed one after another. The callback records each accepted rename as the name
 * plus the new path. An empty list therefore means each refused name was stopped before the
 * callback ran.
 */
package app.gallery.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.faceunity.camera6.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ids.ViewIds;
import fenvaro.gallery.data.structure.bean.AlbumItem;
import hd.filter.camera.R;
import kotlin.Unit;

/** The album rename dialog refuses an empty name and a name another album already has. */
@RunWith(AppTestRunner.class)
public class DialogUtilsTest {

    @Test
    public void renameAlbumRefusesEmptyAndTakenNamesAndPassesTheNewPath() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        File pictures = new File(activity.getCacheDir(), "Pictures");
        File trip = new File(pictures, "Trip");
        assertTrue(trip.mkdirs());
        // "Taken" shares Trip's parent folder, so renaming Trip to it clashes with an existing
        // name.
        assertTrue(new File(pictures, "Taken").mkdirs());
        AlbumItem album = new AlbumItem();
        album.setName("Trip");
        album.setPath(trip.getPath());
        List<String> renamed = new ArrayList<>();

        // The callback is a Kotlin function type, so the Java lambda must return Unit.INSTANCE.
        DialogUtils.showRenameDialog(activity, album, (name, path) -> {
            renamed.add(name + " " + path);
            return Unit.INSTANCE;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.gallery_dialog_input);
        assertEquals("Trip", input.getText().toString());

        // Three refused inputs: empty, " Trip2" with a leading space, and "Taken", which exists.
        // The main looper is idled after each click so any toast gets posted.
        for (String refused : new String[]{"", " Trip2", "Taken"}) {
            input.setText(refused);
            dialog.findViewById(ViewIds.dialogConfirm).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertTrue(renamed.isEmpty());
        // The last toast comes from the "Taken" attempt, the final one in the loop.
        assertEquals(activity.getString(R.string.name_exists), ShadowToast.getTextOfLatestToast());

        input.setText("Holiday");
        dialog.findViewById(ViewIds.dialogConfirm).performClick();
        // The accepted name yields a path in the same parent folder: Pictures/Holiday next to
        // Pictures/Trip.
        assertEquals(List.of("Holiday " + new File(pictures, "Holiday").getPath()), renamed);
        dialog.dismiss();
        controller.destroy();
    }
}
