/*
 * Robolectric tests, with native graphics so pixels can be read back, for the cutout views:
 * BaseCutoutView2, through empty anonymous subclasses, and ShapeView. The static helpers build a
 * solid red picture, lay a view out at an exact square size, and send one-finger or two-finger
 * MotionEvents through dispatchTouchEvent. Each test sets the picture before layout and then acts
 * by touch or by shape. It reads the result from getDrawBitmap, the undo and redo return values,
 * or the zoom held in scale.
 */
package com.fenvaro.cutout.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.faceunity.camera6.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutoutViewTest {

    /**
     * Every pixel is opaque red, so a pixel the cut clears shows alpha 0 and an untouched one
     * compares equal to Color.RED.
     */
    static Bitmap picture(int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    /**
     * EXACTLY on both axes pins the view to size by size, and layout at the origin makes view
     * coordinates match the touch coordinates used below.
     */
    static void layout(View view, int size) {
        view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, size, size);
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the last argument is the meta state; the
        // event goes back to the pool once it has been dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void lassoCutsTheEnclosedPixelsOutAndUndoRedoFollowTheHistory() {
        BaseCutoutView2 view = new BaseCutoutView2(RuntimeEnvironment.getApplication()) {
        };
        view.setBitmap(picture(90));
        layout(view, 200);
        // The 90 px picture is fitted into the 180 px area inside the 10 px padding: scale 2 from
        // (10, 10). The working point sits offset pixels from the finger, so the finger is moved
        // by that much to trace view square 40..160, which is picture square 15..75.
        float lift = -view.getOffset();
        touch(view, MotionEvent.ACTION_DOWN, 40, 40 + lift);
        touch(view, MotionEvent.ACTION_MOVE, 160, 40 + lift);
        touch(view, MotionEvent.ACTION_MOVE, 160, 160 + lift);
        touch(view, MotionEvent.ACTION_MOVE, 40, 160 + lift);
        // UP returns to the starting corner and closes the square; ending the stroke is expected
        // to add one visible entry and set state 2.
        touch(view, MotionEvent.ACTION_UP, 40, 40 + lift);
        assertEquals(1, view.visibleData.size());
        assertEquals(2, view.getState());

        Bitmap cut = view.getDrawBitmap();
        // Picture pixel (45, 45) lies inside the traced square 15..75, while (5, 5) lies above and
        // to the left of it and (85, 45) to its right, so those two stay red.
        assertEquals(0, Color.alpha(cut.getPixel(45, 45)));
        assertEquals(Color.RED, cut.getPixel(5, 5));
        assertEquals(Color.RED, cut.getPixel(85, 45));

        // Undone, the entry stays in history for redo: state 1, nothing more to undo.
        assertEquals(1, view.undo());
        assertEquals(Color.RED, view.getDrawBitmap().getPixel(45, 45));
        // Redo applies the same entry again, which returns state 2 and clears pixel (45, 45) once
        // more.
        assertEquals(2, view.redo());
        assertEquals(0, Color.alpha(view.getDrawBitmap().getPixel(45, 45)));
    }

    /**
     * Builds a two-pointer event with ids 0 and 1 at (x0, 100) and (x1, 100). The trailing
     * arguments are meta state, button state, x and y precision of 1, device id, edge flags,
     * source and flags.
     */
    static void pinch(View view, int action, float x0, float x1) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            props[i].id = i;
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = 100;
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void eachPinchMoveZoomsByItsOwnSpreadOnly() {
        BaseCutoutView2 view = new BaseCutoutView2(RuntimeEnvironment.getApplication()) {
        };
        view.setBitmap(picture(90));
        layout(view, 200);
        touch(view, MotionEvent.ACTION_DOWN, 80, 100);
        // The second finger goes down as pointer index 1, packed into the action by
        // ACTION_POINTER_INDEX_SHIFT, and the event still carries the first finger at x 80, so the
        // fingers start 40 px apart.
        pinch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 80, 120);
        // Three moves each spread the fingers 20 px more: 60 px in all on a 200 px view gives
        // zoom 1 + 3 * 60 / 200.
        for (int i = 1; i <= 3; i++) {
            // Move i puts the fingers at 80 - 10i and 120 + 10i, which gives spreads of 60, 80 and
            // 100 px.
            pinch(view, MotionEvent.ACTION_MOVE, 80 - 10 * i, 120 + 10 * i);
        }
        // The 0.01 tolerance leaves room only for float rounding around 1.9.
        assertEquals(1.9f, view.scale, 0.01f);
    }

    @Test
    public void shapeViewErasesThePictureInsideTheCentredShape() {
        ShapeView view = new ShapeView(RuntimeEnvironment.getApplication());
        view.setBitmap(picture(100));
        Path circle = new Path();
        // A circle of radius 10 about (10, 10) fills a 20 by 20 box at the origin; where it ends
        // up is left to the view.
        circle.addCircle(10, 10, 10, Path.Direction.CW);
        view.setShapePath(circle);
        layout(view, 220);

        Bitmap result = view.getDrawBitmap();
        // The result has the view's size, not the picture's 100 px, so (110, 110) is the view's
        // centre and (20, 20) lies near its corner.
        assertEquals(220, result.getWidth());
        // The picture fills the padded area; the shape sits on its centre.
        assertEquals(0, Color.alpha(result.getPixel(110, 110)));
        assertEquals(Color.RED, result.getPixel(20, 20));
        // A positive width shows that the view worked out a non-empty transformed rectangle for
        // the shape.
        assertTrue(view.transformedRect.width() > 0);
    }
}
