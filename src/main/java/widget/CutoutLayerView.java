/*
 * Renders one layer of a cutout editor by reading the owner's fields on each draw. It keeps only
 * the owner and a layer number, so the screen changes only when the owner alters its fields and
 * this view redraws. Any layer value other than 0 draws the overlay, and neither layer draws any
 * picture content while the owner has no bitmap.
 */
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.fenvaro.cutout.model.CutoutData;
import com.fenvaro.cutout.view.BaseCutoutView2;

/**
 * One drawing layer of a cutout view. Layer 0 shows the picture over the transparency grid with
 * the stored selections on it; layer 1 shows the stroke in progress and the shape frame.
 */
public class CutoutLayerView extends View {
    private final BaseCutoutView2 owner;
    private final int layer;

    public CutoutLayerView(BaseCutoutView2 owner, Context context, int layer) {
        super(context);
        this.owner = owner;
        this.layer = layer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both layers draw through the owner's draw filter, so picture and overlay get the same
        // paint-flag changes.
        canvas.setDrawFilter(owner.drawFilter);
        if (layer == 0) {
            drawBase(canvas);
        } else {
            drawOverlay(canvas);
        }
    }

    private void drawBase(Canvas canvas) {
        // The grid fills the whole view and is drawn before the bitmap check, so a cutout with no
        // picture still shows it.
        owner.tileDrawable.setBounds(0, 0, getWidth(), getHeight());
        owner.tileDrawable.draw(canvas);
        if (owner.bitmap == null) {
            return;
        }
        canvas.save();
        // Picture and selections are in bitmap coordinates; displayMatrix maps them onto the view,
        // and the restore at the end of this method removes it.
        canvas.concat(owner.displayMatrix);
        if (owner.preview) {
            // The preview shows the picture with the selections cut out.
            canvas.drawBitmap(owner.getDrawBitmap(), 0.0f, 0.0f, null);
        } else {
            canvas.drawBitmap(owner.bitmap, 0.0f, 0.0f, null);
            for (CutoutData data : owner.visibleData) {
                if (data.path == null) {
                    continue;
                }
                // Mode 1 paths erase and every other mode fills.
                Paint paint = data.mode == 1 ? owner.eraserPaint : owner.fillPaint;
                // Each entry gets its own save and restore, so one entry's offset and scale never
                // carry into the next.
                canvas.save();
                // Only mode 2 entries carry an offset and scale, applied inside the display
                // matrix: with translateX 10 and scaleX 2, a path point at x 5 lands at bitmap x
                // 20.
                if (data.mode == 2) {
                    canvas.translate(data.translateX, data.translateY);
                    canvas.scale(data.scaleX, data.scaleY);
                }
                canvas.drawPath(data.path, paint);
                canvas.restore();
            }
        }
        canvas.restore();
    }

    private void drawOverlay(Canvas canvas) {
        if (owner.bitmap == null) {
            return;
        }
        if (!owner.drawPath.isEmpty()) {
            // The stroke in progress is drawn without displayMatrix, so drawPath is kept in view
            // coordinates.
            canvas.drawPath(owner.drawPath, owner.outlinePaint);
        }
        if (owner.shapeVisible && !owner.transformedPath.isEmpty()) {
            canvas.save();
            canvas.concat(owner.displayMatrix);
            // The shape takes the same translate-then-scale as a mode 2 entry, on top of the
            // display matrix.
            canvas.translate(owner.shapeOffsetX, owner.shapeOffsetY);
            canvas.scale(owner.shapeScaleX, owner.shapeScaleY);
            canvas.drawPath(owner.transformedPath, owner.fillPaint);
            canvas.restore();
            canvas.save();
            // The frame is in view coordinates and turns by rotation degrees around its own
            // centre.
            canvas.rotate(owner.rotation, owner.boundsRect.centerX(), owner.boundsRect.centerY());
            canvas.drawRect(owner.boundsRect, owner.outlinePaint);
            canvas.restore();
            // The handles are drawn after the frame's restore, so they stay upright, each at the
            // bounds the owner computed for it.
            owner.handleDrawer.draw(canvas, owner.outlinePaint);
            owner.rotateDrawable.setBounds(owner.deleteHandleBounds);
            owner.rotateDrawable.draw(canvas);
            owner.moveDrawable.setBounds(owner.confirmHandleBounds);
            owner.moveDrawable.draw(canvas);
            owner.scaleDrawable.setBounds(owner.scaleHandleBounds);
            owner.scaleDrawable.draw(canvas);
        }
    }
}
