/*
 * Robolectric tests of the library's timeline page. Each test inserts photos at fixed local times,
 * opens the library and polls the adapter until the expected rows appear. The tests then drive
 * taps, a long press, a pinch and a grouping change through the page's fields. The helpers rows()
 * and cell() are shared: rows() turns the adapter's list into "group" markers and file names.
 * cell() lays the list out at a fixed size before it looks up a holder by position, so it must run
 * before any view lookup.
 */
package app.gallery.ui;

import static fenvaro.gallery.ui.base.libs.LibraryScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.faceunity.camera6.AppTestRunner;
import com.faceunity.camera6.OpenedScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.ids.ViewIds;
import fenvaro.gallery.data.structure.bean.MediaItem;
import fenvaro.gallery.data.structure.bean.MediaObject;
import fenvaro.gallery.data.structure.bean.TimeLineGroupItem;
import fenvaro.gallery.ui.base.detail.GalleryDetailActivity;
import fenvaro.gallery.ui.base.libs.GalleryLibsActivity;
import fenvaro.gallery.ui.base.libs.LibraryScreens;
import fenvaro.gallery.widgets.widgets.ScaleRecyclerView;
import holder.MediaHolder;
import mediaevent.MediaEventHub;

@RunWith(AppTestRunner.class)
public class TimelineFragmentTest {

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    /**
     * Builds an epoch time in the default time zone from a one-based month, hence month - 1 for
     * Calendar. clear() drops the current time's seconds and milliseconds, so at(2023, 11, 14, 9)
     * is exactly 14 November 2023, 09:00:00.000 local time.
     */
    private static long at(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, 0);
        return calendar.getTimeInMillis();
    }

    private static List<String> rows(TimelineFragment timeline) {
        List<String> rows = new ArrayList<>();
        // A TimeLineGroupItem header becomes "group". Every other row is cast to MediaItem and
        // reduced to its file name, so any other row type fails the cast.
        for (Object row : timeline.adapter.getCurrentItems()) {
            rows.add(row instanceof TimeLineGroupItem ? "group" : new java.io.File(((MediaItem) row).getPath()).getName());
        }
        return rows;
    }

    public static View cell(TimelineFragment timeline, int position, int id) {
        RecyclerView list = timeline.recyclerView;
        // Measuring and laying out at 1080 by 1920 makes the list bind holders, since
        // findViewHolderForAdapterPosition only finds laid-out holders. A position outside that
        // area gives null, and holder.itemView then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder instanceof MediaHolder) {
            // Only media holders get setImageReady. A header's holder is searched as it is.
            MediaHolder.setImageReady((MediaHolder) holder, true);
        }
        return holder.itemView.findViewById(id);
    }

    /** A finger held on the view past the long-press time, then lifted. */
    public static void longPress(View view) {
        // Both events carry the same down time, so the view reads them as one gesture. idle(1000)
        // runs between them so the press outlasts the long-press timeout before the lift.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(1000);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle(100);
    }

    @Test
    public void timelineGroupsByDayAndMonthOpensSelectsRangesAndChangesColumns() throws Exception {
        LibraryScreens.insertPhoto("DCIM/Camera/", "a.jpg", at(2023, 11, 14, 9));
        LibraryScreens.insertPhoto("DCIM/Camera/", "b.jpg", at(2023, 11, 14, 18));
        LibraryScreens.insertPhoto("DCIM/Camera/", "c.jpg", at(2023, 11, 2, 12));
        GalleryLibsActivity library = LibraryScreens.openLibrary(screens);
        TimelineFragment timeline = LibraryScreens.page(library, TimelineFragment.class);
        // Polls at most 150 times with idle(200) between reads, waiting for five rows: two day
        // headers and three photos.
        for (int wait = 0; wait < 150 && rows(timeline).size() < 5; wait++) {
            idle(200);
        }
        // By day (the default): two days, newest first.
        assertEquals(List.of("group", "b.jpg", "a.jpg", "group", "c.jpg"), rows(timeline));

        // A tap opens the photo in the detail viewer.
        cell(timeline, 1, ViewIds.image).performClick();
        // The intent the tap started is checked only by its target class.
        Intent detail = shadowOf(library).getNextStartedActivity();
        assertEquals(GalleryDetailActivity.class.getName(), detail.getComponent().getClassName());

        // A finger's long press starts selecting with that photo; a tap adds another; a day's check adds that day.
        longPress(cell(timeline, 1, ViewIds.image));
        assertTrue(timeline.isSelectMode());
        // The long press on row 1 (b.jpg) leaves exactly that one item selected.
        assertEquals(List.of(timeline.adapter.getCurrentItems().get(1)), new ArrayList<>(timeline.selectedItems));
        cell(timeline, 2, ViewIds.image).performClick();
        assertEquals(2, timeline.selectedItems.size());
        // Position 3 is the second day's header. Clicking its viewIdR child adds that day's one
        // photo, c.jpg, so 2 + 1 gives three.
        cell(timeline, 3, ViewIds.viewIdR).performClick();
        assertEquals(3, timeline.selectedItems.size());
        for (MediaItem item : timeline.selectedItems) {
            assertTrue(rows(timeline).contains(new java.io.File(item.getPath()).getName()));
        }

        // A pinch changes the columns.
        int columns = timeline.layoutManager.getSpanCount();
        ((ScaleRecyclerView) timeline.recyclerView).getOnScaleListener().onZoomIn();
        // onZoomIn must lower the span count by exactly one from whatever it was before.
        assertEquals(columns - 1, timeline.layoutManager.getSpanCount());

        // By month: the two days fall into one group.
        MediaEventHub.getInstance().setGroupMode(1);
        // After group mode 1 is set, the page regroups; four rows means one header over the three
        // November photos.
        for (int wait = 0; wait < 150 && rows(timeline).size() != 4; wait++) {
            idle(200);
        }
        // Order inside the month stays newest first: b (14th, 18:00), a (14th, 09:00), c (2nd,
        // 12:00).
        assertEquals(List.of("group", "b.jpg", "a.jpg", "c.jpg"), rows(timeline));
    }

    /** A timeline that fits its page: the scroll bar's thumb rests at the top. */
    @Test
    public void aTimelineThatFitsItsPageKeepsTheScrollThumbAtTheTop() throws Exception {
        LibraryScreens.insertPhoto("DCIM/Camera/", "a.jpg", at(2023, 11, 14, 9));
        TimelineFragment timeline = LibraryScreens.page(LibraryScreens.openLibrary(screens), TimelineFragment.class);
        // One photo gives two rows: its day header and itself.
        for (int wait = 0; wait < 150 && rows(timeline).size() < 2; wait++) {
            idle(200);
        }
        // Called only for its layout pass; the returned view is ignored.
        cell(timeline, 1, ViewIds.image);
        assertEquals(0f, timeline.scrollBarLayout.mScrollBar.getTranslationY(), 0f);
    }
}
