/*
 * Walks the export sheet from progress to the finished file and its share actions, on a bare
 * AppCompatActivity. ExportProgressFragment is shown once during export, fed progress through the
 * activity's ExportViewModel, and dismissed. It is shown again with the saved file's path, content
 * Uri and MIME type, and each click is judged by the Intent the activity starts next. The package
 * manager shadow gets a handler for one share target's package and none for another, so the second
 * click goes to the install prompt. The main looper is idled after each step so that fragment
 * commits and posted work finish first.
 */
package app.export.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.common.CameraPresenter;
import app.common.ExportViewModel;

import com.faceunity.camera6.AppTestRunner;
import com.fenvaro.editor.export.ui.preview.PreviewActivity;

import hd.filter.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class ExportProgressFragmentTest {
    /** Screens opened here are closed after the test, as Android would destroy them. */
    @org.junit.Rule
    public final com.faceunity.camera6.OpenedScreens screens = new com.faceunity.camera6.OpenedScreens();

    /**
     * Runs every task queued on the main looper, which fragment commits and posted view work wait
     * on.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scrolling alone does not create the row's view holder, so the list is measured 4000 wide and
     * at most 400 tall and laid out before the holder is read; the looper then runs whatever the
     * binding posted, so the row is ready to click.
     */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 4000, list.getMeasuredHeight());
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        idle();
        return row;
    }

    @Test
    public void showsProgressThenTheSavedFileAndSharesItToTheChosenApp() {
        AppCompatActivity activity = screens.opened(Robolectric.buildActivity(AppCompatActivity.class).setup()).get();
        // Scoped to the activity; progress set on this model reaches the sheet, as the 42.5% text
        // shows.
        ExportViewModel exportViewModel = new ViewModelProvider(activity).get(ExportViewModel.class);

        ExportProgressFragment.Companion.show(activity.getSupportFragmentManager(), CameraPresenter.ALL);
        idle();
        // The sheet is found under its canonical class name, the tag show gave it.
        ExportProgressFragment exporting = (ExportProgressFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ExportProgressFragment.class.getCanonicalName());
        // 0.425 is shown here as 42.5%: the fraction times 100 with one decimal place.
        exportViewModel.setProgress(0.425f);
        idle();
        assertEquals("42.5%", exporting.<TextView>requireView().<TextView>findViewById(R.id.export_progress_text).getText().toString());
        // While exporting the share list is locked.
        assertFalse(exporting.requireView().findViewById(R.id.export_recycler).isEnabled());
        // Dismissed before showWithFile, so only the finished sheet holds the tag when it is
        // looked up again.
        exporting.dismiss();
        idle();

        // The finished image: its cover, and the share targets for an image.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The path is what the preview receives and the Uri is what the share intent streams, as
        // the checks below show; with an image type, the play badge stays hidden.
        ExportProgressFragment.Companion.showWithFile(activity.getSupportFragmentManager(), "/sdcard/DCIM/Camera/edit.jpg",
                uri, "image/jpeg", false, CameraPresenter.IMAGE);
        idle();
        ExportProgressFragment done = (ExportProgressFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ExportProgressFragment.class.getCanonicalName());
        View view = done.requireView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.export_cover_image).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.export_play_image).getVisibility());
        RecyclerView targets = view.findViewById(R.id.export_recycler);
        assertTrue(targets.isEnabled());
        ExportTargetAdapter adapter = (ExportTargetAdapter) targets.getAdapter();
        // An image gets eight targets, and the target at position 1 is the one the share check
        // uses next.
        assertEquals(8, adapter.getItemCount());
        assertEquals("Instagram", adapter.getItems().get(1).activityName);

        // Instagram handles shares here, so the file goes straight to it.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").setPackage("com.instagram.android");
        ComponentName instagram = new ComponentName("com.instagram.android", "com.instagram.share.ShareActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(instagram);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // addDataType throws a checked exception for a malformed type, which is rethrown as an
        // AssertionError so the test method need not declare it.
        try {
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(instagram, filter);
        row(targets, 1).performClick();
        // The share goes out wrapped in a chooser, and the inner intent in EXTRA_INTENT carries
        // the target package and the file's Uri as its stream.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.instagram.android", shared.getPackage());
        assertEquals(uri, shared.getParcelableExtra(Intent.EXTRA_STREAM));

        // WhatsApp is not installed: the user is offered the store page instead.
        row(targets, 3).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog install = (AlertDialog) ShadowDialog.getLatestDialog();
        install.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp"), store.getData());
        assertEquals("com.android.vending", store.getPackage());

        // The cover opens the full-screen preview.
        view.findViewById(R.id.export_cover_image).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertNotNull(preview);
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/Camera/edit.jpg", preview.getStringExtra("preview_path"));
    }
}
