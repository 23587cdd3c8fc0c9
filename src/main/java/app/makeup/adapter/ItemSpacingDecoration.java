package app.makeup.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Pair;
import android.view.View;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a horizontal list: spacing on both sides of every item, a wider start before the
 * first and end after the last, and, where the list is made of sections (a ConcatAdapter), a
 * rounded divider of the given width, colour and height between two sections.
 */
public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int startSpacing;
    private final int endSpacing;
    private final int dividerWidth;
    private final float dividerHeight;
    private final float dividerRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ItemSpacingDecoration(int spacing, int startSpacing, int endSpacing, int dividerWidth, int dividerColor, float dividerHeight, float dividerRadius) {
        this.spacing = spacing;
        this.startSpacing = startSpacing;
        this.endSpacing = endSpacing;
        this.dividerWidth = dividerWidth;
        this.dividerHeight = dividerHeight;
        this.dividerRadius = dividerRadius;
        paint.setColor(dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int left = position == 0 ? startSpacing : spacing;
        int right = position == state.getItemCount() - 1 ? endSpacing : spacing;
        if (startsSection(parent, position)) {
            left += spacing + dividerWidth;
        }
        outRect.set(left, 0, right, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !startsSection(parent, position)) {
                continue;
            }
            float right = child.getLeft() - spacing;
            float centerY = (child.getTop() + child.getBottom()) / 2f;
            rect.set(right - dividerWidth, centerY - dividerHeight / 2f, right, centerY + dividerHeight / 2f);
            c.drawRoundRect(rect, dividerRadius, dividerRadius, paint);
        }
    }

    /** Whether the item at position is the first of a section other than the first. */
    private static boolean startsSection(RecyclerView parent, int position) {
        if (position <= 0 || !(parent.getAdapter() instanceof ConcatAdapter)) {
            return false;
        }
        ConcatAdapter adapter = (ConcatAdapter) parent.getAdapter();
        Pair<RecyclerView.Adapter<? extends RecyclerView.ViewHolder>, Integer> here = adapter.getWrappedAdapterAndPosition(position);
        return here.second == 0;
    }
}
