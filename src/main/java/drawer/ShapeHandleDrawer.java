package drawer;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The four edge handles of the cutout shape frame. Each sits on the middle of a frame edge, as
 * given by the frame's rotated corners.
 */
public class ShapeHandleDrawer {
    public final RectF leftHandle = new RectF();
    public final RectF topHandle = new RectF();
    public final RectF rightHandle = new RectF();
    public final RectF bottomHandle = new RectF();
    public final float[] corners = new float[8];
    public final float[] innerCorners = new float[8];
    public final float halfSize;

    public ShapeHandleDrawer(Resources resources) {
        halfSize = 12.0f * resources.getDisplayMetrics().density;
    }

    private void place(RectF handle, float x1, float y1, float x2, float y2) {
        float cx = (x1 + x2) / 2.0f;
        float cy = (y1 + y2) / 2.0f;
        handle.set(cx - halfSize, cy - halfSize, cx + halfSize, cy + halfSize);
    }

    /** Corners in the order top-left, top-right, bottom-left, bottom-right. */
    public void updateCorners(float[] points) {
        System.arraycopy(points, 0, corners, 0, 8);
        place(leftHandle, points[0], points[1], points[4], points[5]);
        place(topHandle, points[0], points[1], points[2], points[3]);
        place(rightHandle, points[2], points[3], points[6], points[7]);
        place(bottomHandle, points[4], points[5], points[6], points[7]);
    }

    /** The corners pulled halfway to the center, where the frame's guide lines end. */
    public void updateInnerCorners(float[] points) {
        System.arraycopy(points, 0, innerCorners, 0, 8);
    }

    public void draw(Canvas canvas, Paint paint) {
        canvas.drawLine(innerCorners[0], innerCorners[1], innerCorners[6], innerCorners[7], paint);
        canvas.drawLine(innerCorners[2], innerCorners[3], innerCorners[4], innerCorners[5], paint);
        canvas.drawOval(leftHandle, paint);
        canvas.drawOval(topHandle, paint);
        canvas.drawOval(rightHandle, paint);
        canvas.drawOval(bottomHandle, paint);
    }
}
