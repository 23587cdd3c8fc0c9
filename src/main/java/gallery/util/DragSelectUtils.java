package gallery.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** What DragSelectTouchListener asks of the list: the hotspot size, an empty adapter, the item under a touch. */
public abstract class DragSelectUtils {
    /** The dimension resource in pixels; -1 (hotspots off) when the theme lacks it. */
    public static int resolveThemeInt(Context context, int dimenRes) {
        try {
            return context.getResources().getDimensionPixelSize(dimenRes);
        } catch (android.content.res.Resources.NotFoundException e) {
            return -1;
        }
    }

    public static boolean isAdapterEmpty(RecyclerView.Adapter<?> adapter) {
        return adapter.getItemCount() == 0;
    }

    /** Adapter position of the item under the touch, or -1 (RecyclerView.NO_POSITION). */
    public static int findItemPosition(RecyclerView view, MotionEvent event) {
        View child = view.findChildViewUnder(event.getX(), event.getY());
        return child == null ? RecyclerView.NO_POSITION : view.getChildAdapterPosition(child);
    }
}
