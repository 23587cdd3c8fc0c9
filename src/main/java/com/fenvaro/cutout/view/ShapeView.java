/*
 * Shows a bitmap fitted into the padded view and lays a shape path over it, dimming the picture
 * outside the shape and leaving it clear inside. setShapePath loads a path, centers it and sizes
 * it to the view. If the view has no size yet, the call is replayed from onSizeChanged. One finger
 * drags the shape and two fingers scale and rotate it, with updateTransform keeping scaling
 * centered on the shape. onDraw and getDrawBitmap both draw drawPath shifted by translateX/Y and
 * then scaled by scaleX/Y, so those fields and drawPath are the shared state. setShapePath does
 * nothing until setBitmap has supplied a bitmap.
 */
package com.fenvaro.cutout.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import util.CutoutPath;
import util.DisplayUtils;

import listener.ShapeViewListener;

import model.ShapeItem;

public class ShapeView extends AlgorithmView {
    public Bitmap bitmap;
    /**
     * The bitmap's own size in pixels, set in onSizeChanged and used to center the bitmap in
     * viewRect.
     */
    public RectF bitmapBounds;
    public Bitmap cachedBitmap;
    public final Context context;
    /**
     * originalPath rotated by rotationAngle about shapeRect's center, in path coordinates. It is
     * rebuilt from originalPath on each rotation step, so rotations never compound.
     */
    public final CutoutPath drawPath;
    /**
     * Last angle from DisplayUtils.getAngle; only the difference to the next angle rotates the
     * shape.
     */
    public float lastAngle = 0.0f;
    /**
     * Finger spread in pixels at the previous two-finger move. It starts at 1 and is not reset
     * between gestures.
     */
    public float lastPinchDistance = 1.0f;
    public float lastTouchX;
    public float lastTouchY;
    /**
     * True when setShapePath ran before layout and sourcePath must be applied again in
     * onSizeChanged.
     */
    public boolean pendingShapePath = false;
    public float pivotX;
    public float pivotY;
    public final Paint strokePaint;
    /**
     * Offset in view pixels applied after scaling, so a path point p lands at translate + scale ×
     * p.
     */
    public float translateX = 0.0f;
    public float translateY = 0.0f;
    public final Paint clearPaint = new Paint();
    public final RectF viewRect = new RectF();
    public final Matrix bitmapMatrix = new Matrix();
    public final Path sourcePath = new Path();
    /**
     * Scratch copy of drawPath that is handed to the canvas in onDraw and getDrawBitmap.
     */
    public final CutoutPath tempPath;
    public int touchSlop = 0;
    /**
     * The shape path exactly as passed to setShapePath, unrotated and unscaled.
     */
    public final CutoutPath originalPath;
    /**
     * Bounds of originalPath in path coordinates; its center is the rotation pivot.
     */
    public final RectF shapeRect = new RectF();
    /**
     * The shape's box on screen after scale and translation, ignoring rotation. It sets the drag
     * limits and the center used for angle measurement.
     */
    public final RectF transformedRect = new RectF();
    /**
     * Pinching clamps this to at least 1.0, but setShapePath may start it lower.
     */
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float rotationAngle = 0.0f;
    public float widthRatio = 1.0f;
    /**
     * Scale in force when translateX/Y were last adjusted, compared against by updateTransform.
     */
    public float savedScaleX = 1.0f;
    public float savedScaleY = 1.0f;
    public float touchX;
    public float touchY;
    /**
     * Running sum of spread changes, each multiplied by 8 and divided by the view width.
     */
    public float pinchScale = 0.0f;
    /**
     * pinchScale at the previous two-finger move. 0 means no baseline yet, and it is set back to 0
     * on each UP or CANCEL.
     */
    public float startPinchScale = 0.0f;
    public final Matrix transformMatrix = new Matrix();
    public String shapeName;
    public String saveName;
    public ShapeViewListener shapeViewListener;
    public int shapeIndex;
    public float touchDownX;
    public float touchDownY;
    /**
     * Inset of viewRect from the view edges. The constructor replaces it with 10dp before any
     * layout.
     */
    public int padding = 20;
    /**
     * Turned off during a pinch so that leftover one-finger moves do not drag.
     */
    public boolean dragEnabled = true;

    /**
     * Rebuilds transformedRect, the shape's on-screen box. translateX/Y shift by the scale change
     * since savedScaleX/Y times the shape's center, so the shape grows around its center. For
     * example, a shape centered at x 50 going from scale 1.0 to 1.2 moves left by 10. savedScaleX/Y
     * must be updated only after this runs.
     */
    public final void updateTransform() {
        this.transformMatrix.reset();
        float width = this.shapeRect.width();
        float currentScaleX = this.scaleX;
        float scaledWidth = currentScaleX * width;
        float height = this.scaleY * this.shapeRect.height();
        // rectF is shapeRect at the current scale; its left plus the scaled width equals right ×
        // scaleX.
        RectF rectF = new RectF(this.shapeRect.left * currentScaleX, this.shapeRect.top * this.scaleY, this.shapeRect.left * currentScaleX + scaledWidth, this.shapeRect.top * this.scaleY + height);
        // rectF2 is shapeRect at the saved scale, which is the scale translateX/Y were last
        // computed for.
        RectF rectF2 = new RectF(this.shapeRect.left * this.savedScaleX, this.shapeRect.top * this.savedScaleY, this.shapeRect.right * this.savedScaleX, this.shapeRect.bottom * this.savedScaleY);
        float dx = rectF.centerX() - rectF2.centerX();
        float dy = rectF.centerY() - rectF2.centerY();
        this.translateX -= dx;
        this.translateY -= dy;
        this.transformMatrix.postTranslate(this.translateX, this.translateY);
        this.transformMatrix.mapRect(this.transformedRect, rectF);
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    /**
     * Renders the fitted bitmap at view size and erases the shape area to transparent with
     * clearPaint, returning a new bitmap. With an empty drawPath the bitmap comes back uncut.
     * Needs a laid-out view, since Bitmap.createBitmap rejects a zero width or height.
     */
    public Bitmap getDrawBitmap() {
        Bitmap drawBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(drawBitmap);
        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawBitmap(this.bitmap, this.bitmapMatrix, null);
        if (!this.drawPath.isEmpty()) {
            // Same translate-then-scale order as onDraw, so the hole matches what is shown on
            // screen.
            canvas.translate(this.translateX, this.translateY);
            canvas.scale(this.scaleX, this.scaleY);
            this.tempPath.reset();
            this.tempPath.addPath(this.drawPath);
            canvas.drawPath(this.tempPath, this.clearPaint);
        }
        return drawBitmap;
    }

    public String getSaveName() {
        return this.saveName;
    }

    public ShapeItem getShapeItem() {
        return new ShapeItem();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.bitmap == null) {
            return;
        }
        canvas.drawBitmap(this.bitmap, this.bitmapMatrix, null);
        if (this.drawPath.isEmpty()) {
            return;
        }
        // Offscreen layer, so the DST_OUT fill below erases only the dim rectangle drawn inside it
        // and the bitmap beneath stays. Restoring composites the holed layer over the bitmap.
        int saveCount = canvas.saveLayer(new RectF(0.0f, 0.0f, getWidth(), getHeight()), null, 31);
        Paint paint = this.strokePaint;
        // Clears the DST_OUT mode that the previous draw left on this shared paint; otherwise the
        // dim rectangle would erase instead of paint.
        paint.setXfermode(null);
        paint.setColor(Color.BLACK);
        paint.setAlpha(150);
        canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        paint.setAlpha(255);
        canvas.translate(this.translateX, this.translateY);
        canvas.scale(this.scaleX, this.scaleY);
        this.tempPath.reset();
        this.tempPath.addPath(this.drawPath);
        canvas.drawPath(this.tempPath, paint);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int padding = this.padding;
        this.viewRect.set(padding, padding, w - padding, h - padding);
        if (this.bitmap != null) {
            this.bitmapBounds = new RectF(0.0f, 0.0f, this.bitmap.getWidth(), this.bitmap.getHeight());
            if (this.bitmap != null) {
                this.bitmapMatrix.reset();
                // Fit-center scale. Example: with padding 20 and a 1000 × 800 view, viewRect is
                // 960 × 760. A 2000 × 1000 bitmap gets scale min(0.48, 0.76) = 0.48 and is shifted
                // by (500 − 480, 400 − 240) = (20, 160).
                float scale = Math.min((this.viewRect.width() * 1.0f) / this.bitmap.getWidth(), (this.viewRect.height() * 1.0f) / this.bitmap.getHeight());
                this.bitmapMatrix.postScale(scale, scale);
                this.bitmapMatrix.postTranslate(this.viewRect.centerX() - (this.bitmapBounds.centerX() * scale), this.viewRect.centerY() - (this.bitmapBounds.centerY() * scale));
                invalidate();
            }
            // Replays a setShapePath call that came before the view had a size.
            if (this.pendingShapePath) {
                this.pendingShapePath = false;
                setShapePath(this.sourcePath);
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // getAction is not masked, so a second finger going down or up matches none of the
        // branches and reaches the non-MOVE return.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            this.touchDownX = event.getX();
            this.touchDownY = event.getY();
            this.lastTouchX = this.touchDownX;
            this.pivotX = this.touchDownX;
            this.pivotY = this.touchDownY;
            this.lastTouchY = this.touchDownY;
        } else {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Re-arms dragging and clears the pinch baseline for the next gesture.
                this.dragEnabled = true;
                float x = event.getX();
                float y = event.getY();
                this.pivotX = x;
                this.pivotY = y;
                this.startPinchScale = 0.0f;
                return true;
            }
            if (action != MotionEvent.ACTION_MOVE) {
                return true;
            }
            float currentX = event.getX();
            this.touchX = currentX;
            float currentY = event.getY();
            this.touchY = currentY;
            // Moves within touchSlop of the down point are ignored and do not update lastTouchX/Y,
            // so the first drag past the slop moves by the whole distance from the down point.
            if (Math.abs((int) (currentX - this.touchDownX)) <= this.touchSlop && Math.abs((int) (currentY - this.touchDownY)) <= this.touchSlop) {
                return true;
            }
            if (event.getPointerCount() == 2) {
                // Two fingers: scale and rotate the shape
                int snapToZero = 0;
                this.dragEnabled = false;
                float dx = event.getX(0) - event.getX(1);
                float dy = event.getY(0) - event.getY(1);
                float pinchDistance = (float) Math.sqrt((dy * dy) + (dx * dx));
                // Example: in a 1000 px wide view, fingers 10 px further apart than last time add
                // 10 × 8 / 1000 = 0.08.
                this.pinchScale += ((pinchDistance - this.lastPinchDistance) * 8.0f) / (this.viewRect.width() + (this.padding * 2));
                float angle = DisplayUtils.getAngle(this.transformedRect.centerX(), this.transformedRect.centerY(), this.pivotX, this.pivotY, this.touchX, this.touchY) % 360.0f;
                float angleDelta = angle - this.lastAngle;
                // Steps of 9 degrees or more are treated as jumps and skipped, though lastAngle
                // still takes the new value.
                if (angleDelta != 0.0f && Math.abs(angleDelta) < 9.0f) {
                    float rotation = (this.rotationAngle + angleDelta) % 360.0f;
                    this.rotationAngle = rotation;
                    // Snaps to upright when the total rotation is within 1 degree and the measured
                    // angle within 2.
                    if (Math.abs(rotation) < 1.0f && Math.abs(angle) < 2.0f) {
                        snapToZero = 1;
                    }
                    if (snapToZero != 0) {
                        this.rotationAngle = 0.0f;
                    }
                    // Rotation is applied to a fresh copy of originalPath about shapeRect's
                    // center, in path coordinates, before scaling.
                    this.drawPath.reset();
                    this.drawPath.addPath(this.originalPath);
                    this.transformMatrix.reset();
                    this.transformMatrix.setRotate(this.rotationAngle, this.shapeRect.centerX(), this.shapeRect.centerY());
                    this.drawPath.transform(this.transformMatrix);
                }
                this.lastAngle = angle;
                // The first two-finger move of a gesture only sets the baseline, so a stale
                // lastPinchDistance, or its initial 1.0, causes no jump.
                if (this.startPinchScale == 0.0f) {
                    this.startPinchScale = this.pinchScale;
                }
                float currentPinchScale = this.pinchScale;
                // Continuing the example, 0.08 × 8 adds 0.64 to both scales; shrinking stops at
                // 1.0.
                float scaleDelta = (currentPinchScale - this.startPinchScale) * 8.0f;
                float newScaleX = this.scaleX + scaleDelta;
                this.scaleX = newScaleX;
                float newScaleY = this.scaleY + scaleDelta;
                this.scaleY = newScaleY;
                if (newScaleX < 1.0f) {
                    this.scaleX = 1.0f;
                }
                if (newScaleY < 1.0f) {
                    this.scaleY = 1.0f;
                }
                this.startPinchScale = currentPinchScale;
                updateTransform();
                invalidate();
                this.savedScaleX = this.scaleX;
                this.savedScaleY = this.scaleY;
                this.lastPinchDistance = pinchDistance;
            } else if (this.dragEnabled) {
                float deltaX = this.touchX - this.lastTouchX;
                float deltaY = this.touchY - this.lastTouchY;
                float newTranslateX = this.translateX + deltaX;
                float newTranslateY = this.translateY + deltaY;
                float halfWidth = this.transformedRect.width() / 2.0f;
                float halfHeight = this.transformedRect.height() / 2.0f;
                // Limits apply to translateX/Y, the path origin, not to the shape's edges. With a
                // 200 px wide box, translateX must stay between −100 and the viewRect width minus
                // 100. A move that fails on either axis is dropped whole, and lastTouchX/Y still
                // advance, so it is not replayed.
                if (!(newTranslateX < (-halfWidth)) && !(newTranslateY < (-halfHeight)) && !(newTranslateX > this.viewRect.width() - halfWidth) && !(newTranslateY > this.viewRect.height() - halfHeight)) {
                    this.translateX += deltaX;
                    this.translateY += deltaY;
                    updateTransform();
                }
                invalidate();
            }
            this.lastTouchX = this.touchX;
            this.lastTouchY = this.touchY;
        }
        return true;
    }

    /**
     * Only stores the bitmap. bitmapMatrix is fitted in onSizeChanged, so a bitmap set after
     * layout keeps the old matrix until the size changes again.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setSaveName(String name) {
        this.saveName = name;
    }

    /**
     * Loads a shape, resets rotation and centers it in viewRect. The starting scale is half the
     * average of the view-to-shape width and height ratios. Example: a 960 × 760 viewRect and a
     * 100 × 100 shape give (9.6 + 7.6) / 2 / 2 = 4.3. Before layout those ratios are 0, and the
     * values are replaced when the path is replayed.
     */
    public void setShapePath(Path shapePath) {
        if (this.bitmap != null) {
            // Not laid out yet: keep the path and apply it again in onSizeChanged
            this.pendingShapePath = this.viewRect.width() == 0.0f;
            if (this.pendingShapePath) {
                // sourcePath is replaced, so only the last call made before layout is replayed
                // later.
                this.sourcePath.set(shapePath);
            }
            this.rotationAngle = 0.0f;
            this.lastAngle = 0.0f;
            this.originalPath.reset();
            this.originalPath.addPath(shapePath);
            this.originalPath.computeBounds(this.shapeRect, true);
            this.drawPath.reset();
            this.drawPath.addPath(this.originalPath);
            this.widthRatio = this.viewRect.width() / this.shapeRect.width();
            float heightRatio = this.viewRect.height() / this.shapeRect.height();
            float ratio = this.widthRatio;
            float scale = ((ratio + heightRatio) / 2.0f) / 2.0f;
            this.scaleX = scale;
            this.scaleY = scale;
            this.savedScaleX = scale;
            this.savedScaleY = scale;
            this.transformedRect.set(0.0f, 0.0f, this.shapeRect.width() * this.scaleX, this.shapeRect.height() * this.scaleY);
            // Puts the scaled shape center on viewRect's center. updateTransform then shifts
            // nothing, because savedScale equals scale.
            this.translateX = this.viewRect.centerX() - (this.shapeRect.centerX() * this.scaleX);
            this.translateY = this.viewRect.centerY() - (this.shapeRect.centerY() * this.scaleY);
            // Pivot starts at the view center until the first touch.
            this.pivotX = this.viewRect.centerX();
            this.pivotY = this.viewRect.centerY();
            updateTransform();
            invalidate();
        }
    }

    public void setShapeViewListener(ShapeViewListener shapeViewListener) {
        this.shapeViewListener = shapeViewListener;
    }

    public ShapeView(Context context) {
        this(context, null);
    }

    public ShapeView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ShapeView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        this.originalPath = new CutoutPath();
        this.drawPath = new CutoutPath();
        this.tempPath = new CutoutPath();
        // Scaled to the device density; used in onTouchEvent to tell taps from moves.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        DisplayUtils.dp2px(context, 3.0f);
        this.strokePaint = new Paint();
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint.setStrokeWidth(1.0f);
        // This color is overwritten in onDraw, which uses the paint for both the dim fill and the
        // hole.
        this.strokePaint.setColor(-65536);
        this.strokePaint.setStyle(Paint.Style.FILL);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAlpha(120);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(1.0f);
        // In CLEAR mode, clearPaint makes the pixels under the path transparent in getDrawBitmap
        // whatever its color or alpha.
        this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.clearPaint.setAntiAlias(true);
        this.clearPaint.setAlpha(0);
        this.clearPaint.setStyle(Paint.Style.FILL);
        this.clearPaint.setStrokeJoin(Paint.Join.ROUND);
        this.clearPaint.setStrokeCap(Paint.Cap.ROUND);
        this.padding = DisplayUtils.dp2px(context, 10.0f);
    }
}
