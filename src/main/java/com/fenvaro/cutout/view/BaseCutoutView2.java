/*
 * Edits a cutout over a bitmap: finger gestures become brush strokes, erase strokes, closed filled
 * outlines or placed shapes, each stored as a CutoutData entry in an undoable history and later
 * painted into mask bitmaps. onTouchEvent shifts each touch y by offset and passes the point to
 * handleTouchAction. That method maps view coordinates to bitmap pixels through fitScale and
 * offsetX/offsetY and extends the path for the current operateMode. In shape mode it hands the
 * point to handleShapeSelection, updateShapeBounds and updateRotationScale, which keep a
 * rotatable, scalable frame with corner and edge handles. undo and redo rebuild visibleData as the
 * first historyIndex entries of historyData, and updateFitMatrix needs both a bitmap and a
 * measured size, so setBitmap and onSizeChanged each call it.
 */
package com.fenvaro.cutout.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import calc.MathUtils;

import com.fenvaro.cutout.model.CutoutData;
import com.fenvaro.cutout.model.CutoutParameter;

import drawer.ShapeHandleDrawer;

import java.util.ArrayList;
import java.util.List;

import util.BitmapUtils;
import util.CutoutPath;
import util.DisplayUtils;

import widget.CutoutLayerView;
import widget.CutoutViewListener;

/**
 * Operate modes: 0 closed outline (filled), 1 brush stroke, 2 shape, other values erase.
 */
public abstract class BaseCutoutView2 extends DetailView {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Y of the touch-down point in view coordinates with offset already added; later points are
     * compared with it to measure drag and tap distances.
     */
    public float downY;
    public Bitmap previewBitmap;
    /**
     * Current touch point in view coordinates, y shifted by offset; drags and the rotation and
     * distance math in shape mode read it.
     */
    public float touchX;
    public float touchY;
    public String saveName;
    /**
     * Point of the previous move event; edge-handle stretches compare against it to pick the grow
     * or shrink direction.
     */
    public float lastX;
    public float lastY;
    public CutoutViewListener viewListener;
    /**
     * Reference point for the angle and distance helpers in shape mode; set on down and again on
     * release, so each gesture measures from where the finger started.
     */
    public float anchorX;
    public float anchorY;
    /**
     * Frame center captured on release; shape transforms re-place the frame from this point minus
     * scaledOffsetX/scaledOffsetY.
     */
    public float shapeCenterX;
    public float shapeCenterY;
    public String savePath;
    /**
     * Previous pointer position during a shape drag, used by the 3 px hold near the view center in
     * handleShapeSelection.
     */
    public float prevShapeX;
    public float prevShapeY;
    /**
     * Canvas over resultBitmap, recreated by each mask render.
     */
    public Canvas maskCanvas;
    public CutoutPath currentPath;
    /**
     * Created at the first handled event and recycled on release or cancel.
     */
    public VelocityTracker velocityTracker;
    /**
     * Grab offset in bitmap units between the touch and the frame center when the shape body is
     * grabbed, so the shape does not jump under the finger; zeroed for every other shape mode
     * while moving.
     */
    public float dragOffsetX;
    public float dragOffsetY;
    public BitmapShader shader;
    /**
     * View-space offset of the shape path's own left/top origin after scaling, written by
     * updateShapeBounds.
     */
    public float scaledOffsetX;
    public float scaledOffsetY;
    public Bitmap tempBitmap;
    public Bitmap resultBitmap;
    public float downX;
    /**
     * Rebuilt on each touch to map view points into bitmap pixels.
     */
    public final Matrix inverseMatrix = new Matrix();
    /**
     * Bitmap-to-view fit: uniform scale by fitScale, then translation by offsetX/offsetY.
     */
    public final Matrix displayMatrix = new Matrix();
    /**
     * View-space position of the fitted bitmap's top-left corner.
     */
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
    /**
     * View area inset by viewPadding on every side; the bitmap is fitted inside it.
     */
    public final RectF viewRect = new RectF();
    public int viewPadding = 20;
    /**
     * Bounding box of drawn points in view coordinates. updateFitMatrix starts it inverted, left
     * at viewWidth and right at 0, so the first min/max comparisons take the first point.
     */
    public float cropLeft = 0.0f;
    public float cropRight = 0.0f;
    public float cropBottom = 0.0f;
    public float cropTop = 0.0f;
    /**
     * Stroke width in bitmap pixels for stored entries and mask paints; halfStrokeWidth holds half
     * the on-screen width.
     */
    public float strokeWidth = 10.0f;
    /**
     * Brush size in dp as last set; converted to pixels whenever widths are recomputed.
     */
    public float paintSize = 10.0f;
    public float brushSize = 10.0f;
    public float halfStrokeWidth = 25.0f;
    public boolean preview = false;
    public final Matrix scaleMatrix = new Matrix();
    public boolean zoomed = false;
    public final Matrix tempMatrix = new Matrix();
    /**
     * Magnifier extent in pixels; the constructor replaces it with the px value of 50 dp, and
     * magnifierSize is twice that.
     */
    public int magnifierHalfSize = 150;
    public int magnifierSize = 300;
    /**
     * True between gestures; set false on down and true on release, cancel or setUp. Shape moves
     * in handleShapeSelection only run while it is false.
     */
    public boolean idle = true;
    public int touchSlop = 0;
    public boolean noDrawing = true;
    /**
     * Count of history entries currently shown, from 0 to historyData.size(); entries at or past
     * it form the redo tail.
     */
    public int historyIndex = 0;
    /**
     * Entries currently drawn, in drawing order; the mask bitmaps are painted from this list.
     */
    public final ArrayList<CutoutData> visibleData = new ArrayList<>();
    /**
     * Full ordered list of committed entries, including those undone.
     */
    public final ArrayList<CutoutData> historyData = new ArrayList<>();
    /**
     * Shape translation in bitmap space, stored with a committed shape and applied before its
     * scale when masks are drawn.
     */
    public float shapeOffsetX = 0.0f;
    public float shapeOffsetY = 0.0f;
    /**
     * Square hit areas for the delete, scale and confirm handles; only their position changes,
     * moved by updateShapeBounds onto the rotated frame corners.
     */
    public final Rect deleteHandleBounds = new Rect();
    public final Rect scaleHandleBounds = new Rect();
    public final Rect confirmHandleBounds = new Rect();
    /**
     * Shape frame in view coordinates: the scaled shape plus boundsPadding on each side. Hit tests
     * use it, and its center is the rotation center.
     */
    public final RectF boundsRect = new RectF();
    /**
     * Frame corners as x,y pairs in the order top-left, top-right, bottom-left, bottom-right,
     * after rotation.
     */
    public final float[] rotatedCorners = new float[8];
    public final float[] corners = new float[8];
    /**
     * Rotated corners pulled halfway toward the frame center; handed to the handle drawer.
     */
    public final float[] innerCorners = new float[8];
    /**
     * Bounds of the shape path in its own coordinates; edge stretches recompute it from
     * transformedPath.
     */
    public final RectF shapeRect = new RectF();
    /**
     * Shape scale factors, kept at or above 1 by updateRotationScale.
     */
    public float shapeScaleX = 1.0f;
    public float shapeScaleY = 1.0f;
    /**
     * Shape rotation in degrees, reduced modulo 360 and baked into transformedPath.
     */
    public float rotation = 0.0f;
    /**
     * Angle from the previous rotation step, so each move applies only the change.
     */
    public float lastDegree = 0.0f;
    /**
     * View-per-bitmap scale factors; updateFitMatrix sets them per axis, setShapePath sets both to
     * the smaller one.
     */
    public float viewScaleX = 1.0f;
    public float viewScaleY = 1.0f;
    /**
     * Padding in pixels between the scaled shape and its frame.
     */
    public final int boundsPadding = 20;
    public final Matrix shapeMatrix = new Matrix();
    /**
     * Vertical shift added to every touch y so the working point sits away from the finger; equals
     * baseOffset divided by the current zoom.
     */
    public float offset = 60.0f;
    public float baseOffset = 60.0f;
    public boolean showPoint = false;
    /**
     * Handle draw size; updatePaintSizes divides handleBaseSize by the zoom.
     */
    public int handleSize = 30;
    public final int handleBaseSize = 30;
    public int accentColor = Color.BLUE;
    /**
     * True when the touched handle should let the shape keep moving even while the frame is held
     * at the view center.
     */
    public boolean dragHandle = false;
    public boolean moved = false;
    /**
     * Whether the frame center is within 3 px of the view center on that axis during the current
     * move.
     */
    public boolean fixedX = false;
    public boolean fixedY = false;
    /**
     * Whether the current move may translate the shape; cleared to hold the frame centered.
     */
    public boolean allowMove = true;
    public int saveType = 3;
    public int saveCount = 0;
    public boolean save = false;
    /**
     * Current tool, also stored as each entry's mode: 0 closed outline, 1 brush, 2 shape, 3 erase
     * path.
     */
    public int operateMode = 0;
    /**
     * History position code from getCurrentSate, reported to viewListener.
     */
    public int state = 3;
    /**
     * Active shape interaction: 0 body drag, 1 delete, 2 pinch, 3 scale/rotate handle, 4 confirm,
     * 5 to 8 the left, top, right and bottom edges, 9 nothing hit.
     */
    public int shapeMode = 0;
    /**
     * Pointer spacing at the previous pinch step; each step uses the change from it.
     */
    public float lastPinchDistance = 1.0f;
    /**
     * Uniform bitmap-to-view scale, the smaller of viewScaleX and viewScaleY; dividing a screen
     * width by it gives a bitmap width.
     */
    public float fitScale = 0.0f;
    /**
     * Accumulated shape scale input; lastScaleDelta is its value at the previous step, 0 meaning
     * none recorded yet in this gesture.
     */
    public float scaleDelta = 0.0f;
    public float lastScaleDelta = 0.0f;
    public boolean shapeVisible = false;
    /**
     * True when an edge handle was picked; on release the stretched path becomes the new
     * originalShapePath.
     */
    public boolean handleSelected = false;
    /**
     * Set by setCutoutParameter so updateFitMatrix keeps the restored crop box.
     */
    public boolean restored = false;
    /**
     * Cleared during a shape pinch so the same gesture does not also draw.
     */
    public boolean canDrag = true;
    /**
     * Pointer positions recorded when the second finger lands; pinch zoom and the pointer-up check
     * measure from them.
     */
    public float touchX1 = 0.0f;
    public float touchX2 = 0.0f;
    public float touchY1 = 0.0f;
    public float touchY2 = 0.0f;
    public boolean isDoubleTap = false;
    /**
     * Time of the last tap release; a down within 500 ms of it counts as a double tap.
     */
    public long lastClickTime = 0L;
    /**
     * View zoom applied through setScale, kept between 1 and 8 by pinch.
     */
    public float scale = 1.0f;
    /**
     * True from a second pointer landing or a zoom pinch until release; a single-finger drag does
     * not draw while it is set.
     */
    public boolean isScaling = false;
    public final float baseDashWidth = 25.0f;
    public float shadowRadius = 2.0f;
    public final float baseShadowRadius = 2.0f;
    public int shadowColor = -1;
    /**
     * Whether the single-finger drag has passed the zoom-dependent slop; without it a scaling
     * gesture discards its path.
     */
    public boolean movedBeyondSlop = false;
    /**
     * Set when a second finger lifts near where it landed, so the final release discards rather
     * than stores the path.
     */
    public boolean resetPending = false;
    /**
     * Two child layers filling this view; overlay is added second and so is drawn above base.
     */
    public final CutoutLayerView overlayView;
    public final CutoutLayerView baseView;
    public final Context context;
    public final ShapeHandleDrawer handleDrawer;
    public final PaintFlagsDrawFilter drawFilter;
    public final Paint dimPaint;
    public final Paint strokePaint;
    public final Paint strokeAlphaPaint;
    public final Paint gridPaint;
    public final int dashStrokeWidth;
    public final Paint dashedPaint;
    public final Paint eraserPaint;
    public final Paint xferPaint;
    public final Paint shadowPaint;
    public final Paint fillPaint;
    public final Paint outlinePaint;
    public final BitmapDrawable tileDrawable;
    public final ShapeDrawable magnifierDrawable;
    /**
     * In-progress brush stroke in bitmap coordinates (mode 1).
     */
    public final CutoutPath brushPath = new CutoutPath();
    /**
     * In-progress erase stroke in bitmap coordinates (mode 3).
     */
    public final CutoutPath eraserPath = new CutoutPath();
    public final CutoutPath shapePath = new CutoutPath();
    /**
     * Shape path as given to setShapePath, or as left by an edge stretch; each rotation step
     * rebuilds transformedPath from it.
     */
    public final CutoutPath originalShapePath = new CutoutPath();
    /**
     * In-progress closed outline in bitmap coordinates (mode 0).
     */
    public final CutoutPath lassoPath = new CutoutPath();
    /**
     * Shape path with rotation and edge stretches applied; commitShape stores a copy of it.
     */
    public final CutoutPath transformedPath = new CutoutPath();
    /**
     * The current gesture in raw view coordinates; stored as the entry's screenPath.
     */
    public final Path drawPath = new Path();
    /**
     * The current gesture in view coordinates relative to the fitted bitmap's top-left corner.
     */
    public final Path offsetPath = new Path();
    public final Drawable rotateDrawable;
    public final Drawable moveDrawable;
    public final Drawable scaleDrawable;

    public BaseCutoutView2(Context context) {
        this(context, null);
    }

    public BaseCutoutView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCutoutView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Base is added before overlay so overlay draws on top; both match the parent size.
        overlayView = new CutoutLayerView(this, context, 1);
        baseView = new CutoutLayerView(this, context, 0);
        addView(baseView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(overlayView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        this.context = context;
        // Inset from the view edges, 10 dp in pixels.
        viewPadding = DisplayUtils.dp2px(context, 10.0f);
        // The touch shift starts at the px value of -50 dp; updatePaintSizes and setOffset later
        // divide it by the zoom.
        baseOffset = DisplayUtils.dp2px(context, -50.0f);
        offset = baseOffset;
        shadowColor = getResources().getColor(2131099777);
        new BlurMaskFilter(10.0f, BlurMaskFilter.Blur.NORMAL);
        Resources res = context.getResources();
        handleDrawer = new ShapeHandleDrawer(res);
        res.getColor(2131099788);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
        handleSize = res.getDimensionPixelSize(2131165332);
        // Initial widths come from brushSize in screen pixels; updateFitMatrix and setPaintSize
        // later convert them to bitmap pixels.
        strokeWidth = DisplayUtils.dp2px(context, brushSize);
        halfStrokeWidth = (int) (strokeWidth * 0.5f);

        dimPaint = new Paint();
        dimPaint.setAlpha(80);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.BLUE);

        strokeAlphaPaint = new Paint();
        strokeAlphaPaint.setAntiAlias(true);
        strokeAlphaPaint.setStrokeJoin(Paint.Join.ROUND);
        strokeAlphaPaint.setStrokeCap(Paint.Cap.ROUND);
        strokeAlphaPaint.setAlpha(254);

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeJoin(Paint.Join.ROUND);
        gridPaint.setStrokeCap(Paint.Cap.ROUND);
        gridPaint.setStrokeWidth(2.0f);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAlpha(125);
        gridPaint.setColor(Color.WHITE);

        dashStrokeWidth = res.getDimensionPixelSize(2131165334);
        dashedPaint = new Paint();
        dashedPaint.setAntiAlias(true);
        dashedPaint.setStrokeJoin(Paint.Join.ROUND);
        dashedPaint.setStrokeCap(Paint.Cap.ROUND);
        dashedPaint.setStrokeWidth(dashStrokeWidth);
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setColor(Color.RED);
        // Red dashes of 20 px with 20 px gaps, phase 10; updateFitMatrix and updatePaintSizes
        // replace the effect with scaled lengths.
        dashedPaint.setPathEffect(new DashPathEffect(new float[]{20.0f, 20.0f}, 10.0f));

        eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        eraserPaint.setAntiAlias(true);
        eraserPaint.setColor(Color.RED);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeWidth(strokeWidth);

        xferPaint = new Paint();
        // DST_IN keeps destination pixels in proportion to source alpha, and alpha 0 makes every
        // pixel under the path transparent; getDrawBitmap uses this to cut drawn areas out of a
        // copy.
        xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        xferPaint.setAntiAlias(true);
        xferPaint.setDither(true);
        xferPaint.setAlpha(0);
        xferPaint.setStyle(Paint.Style.STROKE);
        xferPaint.setStrokeJoin(Paint.Join.ROUND);
        xferPaint.setStrokeCap(Paint.Cap.ROUND);
        xferPaint.setStrokeWidth(strokeWidth);

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(Color.WHITE);
        shadowPaint.setStrokeCap(Paint.Cap.ROUND);
        shadowPaint.setStrokeJoin(Paint.Join.ROUND);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeWidth(5.0f);
        shadowPaint.setAlpha(200);
        // The shadow radius is used for both blur and offset; updatePaintSizes divides it by the
        // zoom.
        shadowPaint.setShadowLayer(shadowRadius, shadowRadius, shadowRadius, shadowColor);

        int fillColor = getResources().getColor(2131099783);
        fillPaint = new Paint();
        fillPaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStrokeWidth(1.0f);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        accentColor = context.getResources().getColor(2131099788);
        int outlineStrokeWidth = DisplayUtils.dp2px(context, 2.0f);
        outlinePaint = new Paint();
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStrokeJoin(Paint.Join.ROUND);
        outlinePaint.setStrokeCap(Paint.Cap.ROUND);
        outlinePaint.setStrokeWidth(outlineStrokeWidth);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(accentColor);

        // Background tile repeated on both axes.
        Bitmap tileBitmap = BitmapUtils.createTransparentBackground(context);
        tileDrawable = new BitmapDrawable(context.getResources(), tileBitmap);
        tileDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        tileDrawable.setDither(true);

        magnifierHalfSize = DisplayUtils.dp2px(context, 50.0f);
        // The magnifier is a square twice the 50 dp half size.
        magnifierSize = magnifierHalfSize * 2;
        magnifierDrawable = new ShapeDrawable(new RectShape());
        magnifierDrawable.setBounds(0, 0, magnifierSize, magnifierSize);
        scaleMatrix.setScale(1.0f, 1.0f);
        // System touch slop in pixels, the base of the drag threshold in onTouchEvent.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        rotateDrawable = res.getDrawable(2131231189);
        moveDrawable = res.getDrawable(2131231190);
        scaleDrawable = res.getDrawable(2131231450);

        // All three handle areas share one square size; updateShapeBounds positions them.
        int bounds = res.getDimensionPixelSize(2131165335);
        deleteHandleBounds.set(0, 0, bounds, bounds);
        scaleHandleBounds.set(0, 0, bounds, bounds);
        confirmHandleBounds.set(0, 0, bounds, bounds);
        DisplayUtils.dp2px(context, 1.0f);
    }

    /**
     * Encodes the history position: 3 when history is empty, 2 when every entry is shown, 1 when
     * none is, 0 in between. Example: 4 entries at index 4 give 2, index 0 gives 1, index 2 gives
     * 0. The empty check comes first, so an empty history gives 3 although its index also equals
     * its size.
     */
    private int getCurrentSate() {
        int size = historyData.size();
        if (size == 0) {
            return 3;
        } else if (historyIndex == size) {
            return 2;
        } else if (historyIndex == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    private void setBoundsLimit(RectF bounds) {
        // Grows the crop box to include the given rectangle and never shrinks it; null leaves it
        // unchanged.
        if (bounds != null) {
            this.cropLeft = Math.min(this.cropLeft, bounds.left);
            this.cropRight = Math.max(this.cropRight, bounds.right);
            this.cropTop = Math.min(this.cropTop, bounds.top);
            this.cropBottom = Math.max(this.cropBottom, bounds.bottom);
        }
    }

    /**
     * Stores the current shape as a history entry.
     */
    public final void commitShape() {
        // Nothing is stored when no shape is placed, so a second confirm or a mode change without
        // a shape adds no entry.
        if (transformedPath.isEmpty()) {
            return;
        }

        noDrawing = false;
        // The frame is in view coordinates, the same space as the crop box built by drawing.
        setBoundsLimit(boundsRect);
        CutoutData data = new CutoutData();
        data.mode = 2;
        data.strokeWidth = 1f;
        // A fresh copy, because transformedPath is reset below and reused for the next shape.
        currentPath = new CutoutPath();
        currentPath.addPath(transformedPath);
        data.translateX = shapeOffsetX;
        data.translateY = shapeOffsetY;
        data.scaleX = shapeScaleX;
        data.scaleY = shapeScaleY;
        data.path = currentPath;
        data.left = cropLeft;
        data.right = cropRight;
        data.top = cropTop;
        data.bottom = cropBottom;
        data.rotation = rotation;
        visibleData.add(data);
        historyData.add(data);
        brushPath.reset();
        eraserPath.reset();
        originalShapePath.reset();
        transformedPath.reset();
        // After an undo, history is longer than the shown list before this add; replacing history
        // with the shown list drops the undone entries so redo cannot bring them back. Example: 5
        // entries with 2 undone, then a commit, leaves 4.
        if (historyData.size() != visibleData.size()) {
            historyData.clear();
            historyData.addAll(visibleData);
        }
        // The index points past the last entry, which getCurrentSate reports as state 2.
        historyIndex = historyData.size();
        state = 2;
        if (viewListener != null) {
            historyData.size();
            viewListener.onStateChanged(2);
            viewListener.onShapeChanged();
        }
    }

    /**
     * Fits the bitmap into the view and rescales the paint widths.
     */
    public final void updateFitMatrix() {
        Paint paint = dashedPaint;
        if (bitmap == null) {
            return;
        }
        // The fit is rebuilt from scratch on each call, so repeated size changes do not compound.
        Matrix matrix = this.displayMatrix;
        matrix.reset();
        RectF rect = this.viewRect;
        // Example: a 1000 × 800 fit area and a 2000 × 1000 bitmap give viewScaleX 0.5, viewScaleY
        // 0.8 and fitScale 0.5, so the bitmap shows at 1000 × 500.
        viewScaleX = rect.width() * 1.0f / bitmap.getWidth();
        viewScaleY = rect.height() * 1.0f / bitmap.getHeight();
        fitScale = Math.min(viewScaleX, viewScaleY);
        matrix.postScale(fitScale, fitScale);
        // Centers the scaled bitmap in viewRect. With viewRect spanning 20 to 1020 and 20 to 820,
        // centers 520 and 420 minus scaled bitmap centers 500 and 250 give offsets 20 and 170.
        offsetX = rect.centerX() - bitmapRect.centerX() * fitScale;
        offsetY = rect.centerY() - bitmapRect.centerY() * fitScale;
        matrix.postTranslate(offsetX, offsetY);

        touchX = viewWidth / 2;
        touchY = viewHeight / 2;
        // Dividing a screen width by fitScale gives bitmap pixels: 20 px on screen at fitScale 0.5
        // is 40 px in the bitmap.
        float paintPx = DisplayUtils.dp2px(context, paintSize);
        halfStrokeWidth = 0.5f * paintPx;
        strokeWidth = (int) (paintPx / fitScale);

        // Dash widths get the same conversion, so the outline keeps its on-screen look when drawn
        // in bitmap space.
        float w2 = (int) (dashStrokeWidth / fitScale);
        float w4 = baseDashWidth / fitScale;
        paint.setPathEffect(new DashPathEffect(new float[]{w4, w4}, w4 / 2.0f));
        paint.setStrokeWidth(w2);
        // Restored sessions and sessions that already have entries keep their crop box.
        if (!restored && visibleData.size() == 0) {
            this.cropLeft = this.viewWidth;
            this.cropTop = this.viewHeight;
            this.cropRight = 0.0f;
            this.cropBottom = 0.0f;
        }
        invalidate();
    }

    /**
     * Maps a view point into bitmap space and feeds it to the path of the current operate mode.
     */
    public final void handleTouchAction(MotionEvent event, float x, float y) {
        Path scaledPath2 = offsetPath;
        CutoutPath scaledPath = brushPath;
        CutoutPath scaledPath3 = eraserPath;
        CutoutPath io = lassoPath;
        Path scaledPath4 = drawPath;
        // Without a bitmap or bitmapRect there is no mapping, and the event is ignored.
        if (bitmap == null) {
            return;
        }
        Matrix matrix = inverseMatrix;
        if (matrix == null || bitmapRect == null) {
            return;
        }

        // bitmapRect as set in this class starts at 0,0, so after scaling its left/top stay 0 and
        // the translation adds nothing; the net map is px = (x - offsetX) / fitScale. Example:
        // fitScale 0.5, offsetX 20 and x 120 give px 200.
        matrix.reset();
        float[] coordinate = new float[]{x, y};
        float scale2 = 1.0f / fitScale;
        matrix.postScale(scale2, scale2);
        RectF src = new RectF();
        matrix.mapRect(src, bitmapRect);
        matrix.postTranslate(-src.left, -src.top);
        matrix.mapPoints(coordinate);
        float offX = offsetX * scale2;
        float offY = offsetY * scale2;
        float px = coordinate[0] - offX;
        float py = coordinate[1] - offY;

        // Shape and erase points do not grow the crop box; the box uses view coordinates, not
        // bitmap ones.
        if (operateMode != 2 && operateMode != 3) {
            this.cropLeft = Math.min(x, this.cropLeft);
            this.cropTop = Math.min(y, this.cropTop);
            this.cropBottom = Math.max(y, this.cropBottom);
            this.cropRight = Math.max(x, this.cropRight);
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Each gesture starts a new path for the stored entry.
                currentPath = new CutoutPath();
                if (operateMode == 3) {
                    scaledPath3.moveTo(px, py);
                } else if (operateMode == 1) {
                    noDrawing = false;
                    scaledPath.moveTo(px, py);
                } else if (operateMode == 2) {
                    // Before the hit test, the previous shape point is seeded with the down point.
                    prevShapeX = downX;
                    prevShapeY = downY;
                    handleShapeSelection(px, py, true, (int) x, (int) y);
                } else if (operateMode == 0) {
                    noDrawing = false;
                    io.moveTo(px, py);
                }
                // currentPath is in bitmap coordinates; drawPath keeps raw view points and
                // offsetPath keeps view points relative to the bitmap origin.
                currentPath.moveTo(px, py);
                scaledPath4.moveTo(x, y);
                scaledPath2.moveTo(x - offsetX, y - offsetY);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (operateMode == 3) {
                    scaledPath3.lineTo(px, py);
                } else if (operateMode == 1) {
                    scaledPath.lineTo(px, py);
                } else if (operateMode == 2) {
                    handleShapeSelection(px, py, false, (int) x, (int) y);
                } else if (operateMode == 0) {
                    io.lineTo(px, py);
                }
                // Guards against a move with no path started yet by opening one at this point.
                if (this.currentPath == null) {
                    this.currentPath = new CutoutPath();
                    this.currentPath.moveTo(px, py);
                }
                currentPath.lineTo(px, py);
                scaledPath4.lineTo(x, y);
                scaledPath2.lineTo(x - offsetX, y - offsetY);
            }
            break;
            case MotionEvent.ACTION_UP:
                // Shape points are not stored on release; shapes become entries only through
                // commitShape.
                if (operateMode != 2) {
                    CutoutData data = new CutoutData();
                    // Outlines are closed and stored with width 1 because they are filled; brush
                    // and erase entries keep the current bitmap-space stroke width.
                    if (operateMode == 0) {
                        io.close();
                        currentPath.close();
                        scaledPath4.close();
                        data.strokeWidth = 1.0f;
                    } else {
                        data.strokeWidth = strokeWidth;
                    }
                    data.mode = operateMode;
                    data.path = currentPath;
                    // Each entry keeps a snapshot of the crop box as it stood after this gesture.
                    data.left = cropLeft;
                    data.right = cropRight;
                    data.top = cropTop;
                    data.bottom = cropBottom;
                    // A copy, since drawPath is reset below.
                    data.screenPath = new Path(scaledPath4);
                    visibleData.add(data);
                    historyData.add(data);
                    scaledPath.reset();
                    scaledPath3.reset();
                    io.reset();
                    scaledPath4.reset();
                    scaledPath2.reset();
                    // Same truncation as in commitShape: a new entry after an undo discards the
                    // redo tail.
                    if (historyData.size() != visibleData.size()) {
                        historyData.clear();
                        historyData.addAll(visibleData);
                    }
                    historyIndex = historyData.size();
                    state = 2;
                    if (viewListener != null) {
                        viewListener.onStateChanged(2);
                    }
                }
                break;
        }
    }

    @Override
    public final boolean dispatchTouchEvent(final MotionEvent event) {
        // Every event goes straight to this view's onTouchEvent, so the layer children never
        // receive touches.
        return onTouchEvent(event);
    }

    /**
     * Picks the shape handle under the touch on down, then moves the shape while dragging.
     */
    public final void handleShapeSelection(float pointX, float pointY, boolean pointDown,
                                           int pointOriginX, int pointOriginY) {
        RectF boundsRect2 = boundsRect;
        // Hit test on down only. pointOriginY carries the offset added in onTouchEvent, and
        // subtracting offset undoes that shift before testing.
        if (pointDown) {
            handleSelected = false;
            // Edge handles only respond while the shape is within 3 degrees of upright; the checks
            // run in order, so edges win over the corner handles and those over the body.
            boolean upright = Math.abs(rotation) < 3.0f;
            float originX = pointOriginX;
            float originY = pointOriginY;
            if (handleDrawer.leftHandle.contains(originX, originY - offset) && upright) {
                shapeMode = 5;
                dragHandle = true;
                handleSelected = true;
            } else if (handleDrawer.topHandle.contains(originX, originY - offset) && upright) {
                shapeMode = 6;
                dragHandle = true;
                handleSelected = true;
            } else if (handleDrawer.rightHandle.contains(originX, originY - offset) && upright) {
                shapeMode = 7;
                dragHandle = true;
                handleSelected = true;
            } else if (handleDrawer.bottomHandle.contains(originX, originY - offset) && upright) {
                shapeMode = 8;
                dragHandle = true;
                handleSelected = true;
            } else if (deleteHandleBounds.contains(pointOriginX, (int) (originY - offset))) {
                shapeMode = 1;
                dragHandle = false;
            } else if (scaleHandleBounds.contains(pointOriginX, (int) (originY - offset))) {
                shapeMode = 3;
                dragHandle = true;
            } else if (confirmHandleBounds.contains(pointOriginX, (int) (originY - offset))) {
                shapeMode = 4;
                dragHandle = false;
            } else if (boundsRect2.contains(originX, originY - offset)) {
                shapeMode = 0;
                dragHandle = false;
                dragOffsetX = (touchX - boundsRect2.centerX()) / viewScaleX;
                dragOffsetY = (touchY - boundsRect2.centerY()) / viewScaleY;
            } else {
                dragHandle = false;
                shapeMode = 9;
            }
        }
        shapeVisible = shapeMode != 9;
        // Delete and confirm act whenever this runs in their mode, on down and on move alike.
        if (shapeMode == 1) {
            originalShapePath.reset();
            transformedPath.reset();
            if (viewListener != null) {
                viewListener.onShapeChanged();
            }
        } else if (shapeMode == 4) {
            commitShape();
        }
        // Moves apply only during a gesture and not on the down itself.
        if (!pointDown && !idle) {
            int mode = shapeMode;
            if (mode == 9) {
                return;
            }
            // Only a body drag keeps the grab offset.
            if (mode != 0) {
                dragOffsetX = 0.0f;
                dragOffsetY = 0.0f;
            }
            // For moves other than scale and pinch, the frame is held when its center is within 3
            // px of the view center on an axis and the pointer moved under 3 px since the last
            // step. It is released when neither axis is centered, either step exceeds 3 px, or a
            // handle is dragged. Example: center 1 px off horizontally with a 2 px step holds; a 4
            // px step moves.
            if (mode != 3 && mode != 2) {
                float moveX = boundsRect2.centerX() - this.viewWidth / 2;
                float moveY = boundsRect2.centerY() - this.viewHeight / 2;
                fixedX = Math.abs(moveX) < 3.0f;
                fixedY = Math.abs(moveY) < 3.0f;
                float dx = Math.abs(pointOriginX - prevShapeX);
                float dy = Math.abs(pointOriginY - prevShapeY);
                if (fixedX && dx < 3.0f) {
                    allowMove = false;
                }
                if (fixedY && dy < 3.0f) {
                    allowMove = false;
                }
                if (!fixedX && !fixedY || dx > 3.0f || dy > 3.0f || dragHandle) {
                    allowMove = true;
                }
            } else {
                allowMove = true;
            }
            // shapeOffset comes from MathUtils.offsetToCenter with the shape's right and bottom
            // extents, its scale and the bitmap-space point, minus the grab offset; the frame
            // follows in view space with the grab offset converted back by viewScale.
            if (allowMove) {
                RectF t = this.shapeRect;
                shapeOffsetX = MathUtils.offsetToCenter(t.width() + t.left, shapeScaleX,
                        2.0f, pointX) - dragOffsetX;
                float offsetToCenterY = MathUtils.offsetToCenter(t.height() + t.top, shapeScaleY,
                        2.0f, pointY);
                float offsetYCopy = dragOffsetY;
                shapeOffsetY = offsetToCenterY - offsetYCopy;
                updateShapeBounds((int) (pointOriginX - dragOffsetX * viewScaleX),
                        (int) (pointOriginY - offsetYCopy * viewScaleY));
            }
            // Stored after each applied or held move, so the 3 px test always compares consecutive
            // steps.
            prevShapeX = pointOriginX;
            prevShapeY = pointOriginY;
        }
    }

    /**
     * Places the shape frame around the given center and moves the handles to its corners.
     */
    public final void updateShapeBounds(int shapeBoundsCX, int shapeBoundsCY) {
        // factor is half the combined shape and view scale, so rect.width() × factor is half the
        // on-screen width. Example: width 100, shapeScaleX 2 and viewScaleX 0.5 give factor 0.5
        // and half width 50; with left 0 and center 500 the frame runs from 430 to 570 after 20 px
        // padding.
        float factorX4 = shapeScaleX * viewScaleX / 2.0f;
        float factorY = shapeScaleY * viewScaleY / 2.0f;
        RectF rect = shapeRect;
        float halfWidth = rect.width() * factorX4;
        float halfHeight = rect.height() * factorY;
        float originOffsetX = rect.left * factorX4;
        scaledOffsetX = originOffsetX;
        float originOffsetY = rect.top * factorY;
        scaledOffsetY = originOffsetY;
        float padding = boundsPadding;
        RectF shapeBounds = boundsRect;
        // The int casts keep the frame on whole pixels.
        float left = (int) (shapeBoundsCX - halfWidth + originOffsetX - padding);
        float top = (int) (shapeBoundsCY - halfHeight + originOffsetY - padding);
        float right = (int) (shapeBoundsCX + halfWidth + originOffsetX + padding);
        float bottom = (int) (shapeBoundsCY + halfHeight + originOffsetY + padding);
        shapeBounds.set(left, top, right, bottom);

        // Unrotated corners in the pair order top-left, top-right, bottom-left, bottom-right.
        float[] cornerPts = corners;
        cornerPts[0] = left;
        cornerPts[1] = top;
        cornerPts[2] = right;
        cornerPts[3] = top;
        cornerPts[4] = left;
        cornerPts[5] = bottom;
        cornerPts[6] = right;
        cornerPts[7] = bottom;
        Matrix matrix = shapeMatrix;
        matrix.reset();
        // Corners are rotated about the frame center; a 0.5 scale about the same center then gives
        // the inner points halfway to it.
        matrix.setRotate(rotation, shapeBounds.centerX(), shapeBounds.centerY());
        float[] iconPts = rotatedCorners;
        matrix.mapPoints(iconPts, cornerPts);
        matrix.setScale(0.5f, 0.5f, shapeBounds.centerX(), shapeBounds.centerY());
        float[] scalePts = innerCorners;
        matrix.mapPoints(scalePts, iconPts);
        // Each Rect is moved by the difference between its center and the target point, so its
        // center lands on it: delete on the top-left corner, scale on the bottom-right, confirm on
        // the top-right.
        deleteHandleBounds.offset(((int) iconPts[0] - deleteHandleBounds.centerX()),
                ((int) iconPts[1] - deleteHandleBounds.centerY()));
        scaleHandleBounds.offset(((int) iconPts[6] - scaleHandleBounds.centerX()),
                ((int) iconPts[7] - scaleHandleBounds.centerY()));
        confirmHandleBounds.offset(((int) iconPts[2] - confirmHandleBounds.centerX()),
                ((int) iconPts[3] - confirmHandleBounds.centerY()));
        handleDrawer.updateCorners(iconPts);
        handleDrawer.updateInnerCorners(scalePts);
    }

    public final void invalidateOverlay() {
        // Repaints only the top layer, for feedback during a gesture without redrawing the base.
        View view = overlayView;
        if (view != null) {
            view.invalidate();
        }
    }

    public float getBitmapRadio() {
        return bitmapRadio;
    }

    public RectF getCropRectFScale() {
        RectF cropRectF = new RectF();
        // A zero edge means nothing was drawn, and an empty rect is returned. Otherwise the box
        // grows by half strokeWidth on each side. Example: box 100, 50, 300, 200 with strokeWidth
        // 10 gives 95, 45, 305, 205.
        if (cropLeft != 0.0f && cropTop != 0.0f && cropRight != 0.0f && cropBottom != 0.0f) {
            float half = strokeWidth / 2.0f;
            cropRectF.set((int) (cropLeft - half),
                    (int) (cropTop - half),
                    (int) (cropRight + half),
                    (int) cropBottom + half);
        }
        return cropRectF;
    }

    public Bitmap getDrawBitmap() {
        // Works on a mutable copy of the bitmap; the copy and its canvas are kept in resultBitmap
        // and maskCanvas.
        Bitmap drawBitmap = bitmap;
        resultBitmap = drawBitmap.copy(drawBitmap.getConfig(), true);
        maskCanvas = new Canvas(resultBitmap);
        maskCanvas.setDrawFilter(drawFilter);
        // Entries are drawn in list order with xferPaint, which clears the pixels they cover;
        // erase entries (mode 3) are not drawn here.
        for (CutoutData data : visibleData) {
            int mode = data.mode;
            if (mode == 1) {
                xferPaint.setStyle(Paint.Style.STROKE);
                xferPaint.setStrokeWidth(data.strokeWidth);
                maskCanvas.drawPath(data.path, xferPaint);
            } else if (mode == 2) {
                xferPaint.setMaskFilter(null);
                xferPaint.setStrokeWidth(data.strokeWidth);
                xferPaint.setStyle(Paint.Style.FILL);
                maskCanvas.save();
                maskCanvas.translate(data.translateX, data.translateY);
                maskCanvas.scale(data.scaleX, data.scaleY);
                maskCanvas.drawPath(data.path, xferPaint);
                maskCanvas.restore();
            } else if (mode == 0) {
                xferPaint.setStrokeWidth(data.strokeWidth);
                xferPaint.setStyle(Paint.Style.FILL);
                maskCanvas.drawPath(data.path, xferPaint);
            }
        }
        // xferPaint is shared with other rendering, so its mask filter and style are put back
        // afterwards.
        xferPaint.setMaskFilter(null);
        xferPaint.setStyle(Paint.Style.STROKE);
        return resultBitmap;
    }

    public Bitmap getEraserBitmap() {
        // Marks entries on a copy of the bitmap instead of clearing them: brush strokes in red,
        // shapes filled red, outlines dashed, and erase entries cleared with xferPaint. Entries
        // without a path are skipped.
        Bitmap source = bitmap;
        resultBitmap = source.copy(source.getConfig(), true);
        maskCanvas = new Canvas(resultBitmap);
        maskCanvas.setDrawFilter(drawFilter);
        for (CutoutData data : visibleData) {
            int mode = data.mode;
            Path p = data.path;
            if (p != null) {
                if (mode == 1) {
                    eraserPaint.setColor(Color.RED);
                    eraserPaint.setStrokeWidth(data.strokeWidth);
                    maskCanvas.drawPath(data.path, eraserPaint);
                } else if (mode == 2) {
                    fillPaint.setColor(Color.RED);
                    maskCanvas.save();
                    maskCanvas.translate(data.translateX, data.translateY);
                    maskCanvas.scale(data.scaleX, data.scaleY);
                    maskCanvas.drawPath(data.path, fillPaint);
                    maskCanvas.restore();
                } else if (mode == 0) {
                    maskCanvas.drawPath(p, dashedPaint);
                } else {
                    xferPaint.setStrokeWidth(data.strokeWidth);
                    maskCanvas.drawPath(data.path, xferPaint);
                }
            }
        }
        return resultBitmap;
    }

    public int getNextSize() {
        // Number of entries redo can bring back; 0 when every entry is shown.
        return historyData.size() - historyIndex;
    }

    public float getOffset() {
        return this.offset;
    }

    public int getOperateMode() {
        return this.operateMode;
    }

    public Bitmap getPreviewBitmap() {
        return previewBitmap;
    }

    public String getSaveName() {
        return saveName;
    }

    public int getSaveType() {
        return this.saveType;
    }

    public int getShapeMode() {
        return shapeMode;
    }

    public Path getShapePath() {
        return shapePath;
    }

    public int getState() {
        return this.state;
    }

    /**
     * Crops the bitmap to its visible content, or to the drawn area when it has none.
     */
    public final Bitmap cropBitmap(Bitmap bitmap) {
        // Padding around detected content, 10 dp in pixels.
        int padding = DisplayUtils.dp2px(context, 10.0f);
        // Without an input the view's own bitmap is returned.
        if (bitmap == null) {
            return this.bitmap;
        }
        int maxWidth = bitmap.getWidth();
        int maxHeight = bitmap.getHeight();
        boolean hasTransparency = BitmapUtils.hasTransparency(bitmap);
        RectF cropRect = new RectF();
        // Content bounds are only searched when the bitmap has transparency; otherwise cropRect
        // stays empty and the drawn area is used.
        if (hasTransparency) {
            cropRect = BitmapUtils.getContentBounds(bitmap);
        }
        if (cropRect.width() != 0.0f && cropRect.height() != 0.0f) {
            cropRect.set((int) (cropRect.left - padding),
                    (int) (cropRect.top - padding),
                    (int) (cropRect.right + padding),
                    (int) cropRect.bottom + padding);
        } else {
            // Maps the view-space crop box into bitmap pixels per axis. Example: a 2000 × 1000
            // bitmap in a 1000 × 500 view scales by 2, so 95, 45, 305, 205 becomes 190, 90, 610,
            // 410.
            cropRect = new RectF();
            RectF scaleRect = getCropRectFScale();
            final float scaleW = maxWidth * 1.0f / this.viewWidth;
            final float scaleH = maxHeight * 1.0f / this.viewHeight;
            Matrix matrix = new Matrix();
            matrix.setScale(scaleW, scaleH);
            matrix.mapRect(cropRect, scaleRect);
        }
        // Clamps the box to the bitmap so createBitmap gets a region inside it.
        if (cropRect.left < 0.0f) {
            cropRect.left = 0.0f;
        }
        if (cropRect.top < 0.0f) {
            cropRect.top = 0.0f;
        }
        if (cropRect.right > maxWidth) {
            cropRect.right = maxWidth;
        }
        if (cropRect.bottom > maxHeight) {
            cropRect.bottom = maxHeight;
        }

        // An empty box after clamping returns the view's bitmap uncropped; otherwise the cut
        // region is redrawn into a new ARGB_8888 bitmap of the same size.
        if (cropRect.width() > 0.0f && cropRect.height() > 0.0f) {
            Bitmap cropped = Bitmap.createBitmap(bitmap, (int) cropRect.left, (int) cropRect.top,
                    (int) cropRect.width(), (int) cropRect.height());
            Bitmap result = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawColor(Color.TRANSPARENT);
            canvas.drawBitmap(cropped, 0.0f, 0.0f, null);
            return result;
        }
        return this.bitmap;
    }

    public final int undo() {
        // Steps back one entry, stopping at 0, and rebuilds the shown list from the first
        // historyIndex entries. Example: 3 entries at index 3 go to index 2 with two shown and
        // state 0; at index 0 it stays 0 and returns 1, or 3 when history is empty.
        historyIndex--;
        if (historyIndex <= 0) {
            historyIndex = 0;
        }
        visibleData.clear();
        for (int i = 0; i < historyIndex; i++) {
            visibleData.add(historyData.get(i));
        }
        invalidate();
        return state = getCurrentSate();
    }

    @Override
    public final void invalidate() {
        // Does not call the superclass; only the two layers are marked for redraw.
        View view = baseView;
        if (view != null) {
            view.invalidate();
        }
        View overlay = overlayView;
        if (overlay != null) {
            overlay.invalidate();
        }
    }

    public final int redo() {
        // Steps forward one entry, capped at the history size. Example: 3 entries at index 1 go to
        // 2 and return 0; at index 3 it stays 3 and returns 2.
        historyIndex++;
        if (historyIndex >= historyData.size()) {
            historyIndex = historyData.size();
        }
        visibleData.clear();
        for (int i = 0; i < historyIndex; i++) {
            visibleData.add(historyData.get(i));
        }
        invalidate();
        return state = getCurrentSate();
    }

    public final void resetPaths() {
        // Drops the in-progress gesture paths; currentPath, the shape paths and stored entries
        // stay.
        brushPath.reset();
        eraserPath.reset();
        lassoPath.reset();
        offsetPath.reset();
        drawPath.reset();
    }

    /**
     * Rotates and scales the shape around its frame center from the handle drag or pinch.
     */
    public final void updateRotationScale(MotionEvent event, boolean pinch) {
        RectF bounds = boundsRect;
        // DisplayUtils.getAngle receives the frame center, the anchor and the current touch point;
        // its result is reduced modulo 360.
        float angle = DisplayUtils.getAngle(bounds.centerX(), bounds.centerY(),
                anchorX, anchorY, touchX, touchY) % 360.0f;
        float degree2 = angle - lastDegree;
        // A step is applied only when it is non-zero and under 9 degrees, so a large jump between
        // events, such as crossing the 0/360 boundary, is dropped while lastDegree still moves on.
        // Example: 358 to 2 gives -356 and is ignored.
        if (degree2 != 0.0f && Math.abs(degree2) < 9.0f) {
            rotation = (rotation + degree2) % 360.0f;
            // Snaps back to upright when within 1 degree and the measured angle is within 2
            // degrees.
            if (Math.abs(rotation) < 1.0f && Math.abs(angle) < 2.0f) {
                rotation = 0.0f;
            }
            // Rotation is applied to a fresh copy of originalShapePath each time, so steps do not
            // compound on an already rotated path.
            transformedPath.reset();
            transformedPath.addPath(originalShapePath);
            Matrix matrix = shapeMatrix;
            matrix.reset();
            matrix.setRotate(rotation, shapeRect.centerX(), shapeRect.centerY());
            transformedPath.transform(matrix);
        }
        lastDegree = angle;
        // The first step of a gesture seeds the baseline, so it adds no scale.
        if (lastScaleDelta == 0.0f) {
            lastScaleDelta = scaleDelta;
        }
        // Pinch input grows half as fast as the corner handle. Example: a change of 0.02 with
        // viewScaleX 0.5 adds 0.4 on the handle and 0.2 on pinch.
        float scale4 = pinch ? 5.0f : 10.0f;
        float factor = (scaleDelta - lastScaleDelta) / viewScaleX * scale4;
        shapeScaleX += factor;
        shapeScaleY += factor;
        // The shape never shrinks below its initial path size on either axis.
        if (shapeScaleX < 1.0f) {
            shapeScaleX = 1.0f;
        }
        if (shapeScaleY < 1.0f) {
            shapeScaleY = 1.0f;
        }
        lastScaleDelta = scaleDelta;
        // Routes the frame center, less the path origin offset, through handleTouchAction with the
        // current event's action, so handleShapeSelection re-places the frame around the new
        // transform.
        handleTouchAction(event, shapeCenterX - scaledOffsetX, shapeCenterY - scaledOffsetY);
    }

    /**
     * Rescales stroke, offset, dash, magnifier and handle sizes for the current zoom.
     */
    public final void updatePaintSizes() {
        Paint paint = shadowPaint;
        // Screen widths shrink with the zoom, so strokes, offset, dashes, handles and the
        // magnifier keep their on-screen size while the view is scaled. Example: 20 px at zoom 2
        // with fitScale 0.5 gives half width 5 and strokeWidth 20 bitmap pixels.
        float physical = DisplayUtils.dp2px(context, paintSize);
        float zoom = this.scale;
        float zoomedWidth = physical / zoom;
        halfStrokeWidth = 0.5f * zoomedWidth;
        strokeWidth = zoomedWidth / fitScale;
        offset = baseOffset / zoom;
        float w2 = dashStrokeWidth / zoom;
        float w4 = baseDashWidth / zoom;
        DashPathEffect effect = new DashPathEffect(new float[]{w4, w4}, w4 / 2.0f);
        dashedPaint.setPathEffect(effect);
        dashedPaint.setStrokeWidth(w2);
        // strokePaint is not changed here; only the mask paints take the new width.
        xferPaint.setStrokeWidth(strokeWidth);
        eraserPaint.setStrokeWidth(strokeWidth);
        magnifierSize = (int) (magnifierHalfSize * 2 / scale);
        handleSize = (int) (handleBaseSize / scale);
        shadowRadius = baseShadowRadius / scale;
        paint.setStrokeWidth(5.0f / scale);
        paint.setShadowLayer(shadowRadius, shadowRadius, shadowRadius, shadowColor);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        // Recomputes the fit area and, when a bitmap is set, rebuilds bitmapRect and the fit.
        float padding = viewPadding;
        viewRect.set(padding, padding, w - viewPadding, h - viewPadding);
        if (bitmap != null) {
            bitmapRect = new RectF(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight());
            updateFitMatrix();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        // In preview, single-finger events are skipped and reported handled; two-finger events
        // still run so zooming works.
        if (!preview || event.getPointerCount() != 1) {
            // Without a bitmap the superclass handles the event.
            if (bitmap == null) {
                handled = super.onTouchEvent(event);
            } else {
                // Works on a copy of the event, recycled at the end of this branch.
                MotionEvent evt = MotionEvent.obtain(event);
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(event);
                // The action mask strips the pointer index, so pointer down and up events reach
                // their own cases.
                int n = evt.getAction() & MotionEvent.ACTION_MASK;
                RectF bounds = boundsRect;
                switch (n) {
                    case MotionEvent.ACTION_DOWN: {
                        idle = false;
                        moved = false;
                        currentPath = new CutoutPath();
                        downX = evt.getX();
                        // The shift applied to y here is undone in the handle hit tests.
                        downY = evt.getY() + offset;
                        // The window runs from the last tap release to this down.
                        isDoubleTap = System.currentTimeMillis() - lastClickTime < 500L;
                        float startX = downX;
                        touchX = startX;
                        float startY = downY;
                        touchY = startY;
                        anchorX = startX;
                        lastX = startX;
                        anchorY = startY;
                        lastY = startY;
                        handleTouchAction(evt, startX, startY);
                        invalidateOverlay();
                    }
                    break;
                    case MotionEvent.ACTION_MOVE: {
                        touchX = evt.getX();
                        touchY = evt.getY() + offset;
                        float xDis = touchX - lastX;
                        float yDis = touchY - lastY;
                        // Movement under 0.1 px counts as none and leaves every path unchanged.
                        moved = Math.abs(xDis) > 0.1f || Math.abs(yDis) > 0.1f;
                        if (moved) {
                            if (evt.getPointerCount() == 2) {
                                // In shape mode after a pinch start, the spacing change grows
                                // scaleDelta. Example: spacing up 50 px in a 1000 px view adds 50
                                // × 8 / 1000 / 2 = 0.2.
                                if (operateMode == 2 && shapeMode == 2 && !preview) {
                                    // pinch on a shape scales the shape
                                    canDrag = false;
                                    float newDis = getPointerSpacing(evt);
                                    float dis = (newDis - lastPinchDistance) * 8.0f;
                                    scaleDelta = dis / viewWidth / 2.0f + scaleDelta;
                                    updateRotationScale(evt, true);
                                    lastPinchDistance = newDis;
                                } else {
                                    // pinch elsewhere zooms the whole view
                                    float x1 = evt.getX(0);
                                    float x2 = evt.getX(1);
                                    float y1 = evt.getY(0);
                                    float y2 = evt.getY(1);
                                    double xDis2 = x1 - touchX1;
                                    double yDis2 = x2 - touchX2;
                                    double yDis3 = y1 - touchY1;
                                    double yDis4 = y2 - touchY2;
                                    velocityTracker.computeCurrentVelocity(1000);
                                    float xVv = Math.abs(velocityTracker.getXVelocity());
                                    float yVv = Math.abs(velocityTracker.getYVelocity());
                                    // While zoomed and both velocity axes are non-zero, the pivot
                                    // moves against the midpoint motion of the two fingers since
                                    // they landed, then is pushed back toward the view bounds by
                                    // the branches below.
                                    if (scale > 1.0f && xVv > 0.0f && yVv > 0.0f) {
                                        float pivotX = 0.0f;
                                        float px = getPivotX() + -(float) (yDis2 / 2.0 + xDis2 / 2.0);
                                        float py = getPivotY() + -(float) (yDis4 / 2.0 + yDis3 / 2.0);
                                        if (px < 0.0f && py < 0.0f) {
                                            py = 0.0f;
                                        } else if (px > 0.0f && py < 0.0f) {
                                            if (px > getWidth()) {
                                                pivotX = getWidth();
                                                py = 0.0f;
                                            } else {
                                                py = 0.0f;
                                                pivotX = px;
                                            }
                                        } else if (px < 0.0f && py > 0.0f) {
                                            if (py > getHeight()) {
                                                py = getHeight();
                                            }
                                        } else {
                                            pivotX = px > getWidth() ? getWidth() : px;
                                            if (py > getHeight()) {
                                                py = getHeight();
                                            }
                                        }
                                        setPivotX(pivotX);
                                        setPivotY(py);
                                    }
                                    isScaling = true;
                                    // The new zoom is the old one plus three times the spacing
                                    // change over the view width, clamped to 1 to 8. Example: +100
                                    // px in a 1000 px view from zoom 2 gives 2.3.
                                    float newDis = getPointerSpacing(evt);
                                    double dis = (newDis - lastPinchDistance) * 3.0f;
                                    lastPinchDistance = newDis;
                                    double currentScale = scale;
                                    float zoomed = (float) (dis / getWidth() + currentScale);
                                    float newScale = 1.0f;
                                    if (!(zoomed <= 1.0f)) {
                                        if (zoomed >= 8.0f) {
                                            newScale = 8.0f;
                                        } else {
                                            newScale = zoomed;
                                        }
                                    }
                                    if (scale != newScale) {
                                        scale = newScale;
                                        setScale(newScale);
                                    }
                                }
                                invalidateOverlay();
                            } else {
                                int mode = shapeMode;
                                // Corner scale handle: scaleDelta comes from
                                // DisplayUtils.getDistanceChange around the frame center, then
                                // rotation and scale are updated together.
                                if (mode == 3) {
                                    scaleDelta = DisplayUtils.getDistanceChange(bounds.centerX(),
                                            bounds.centerY(), anchorX, anchorY, touchX, touchY);
                                    updateRotationScale(evt, false);
                                    invalidateOverlay();
                                } else {
                                    RectF rect = shapeRect;
                                    Matrix matrix = shapeMatrix;
                                    float stretch;
                                    // Edge handles stretch by a fixed 2 % per move event
                                    // regardless of distance: moving outward, left handle leftward
                                    // or right handle rightward, grows; the other way shrinks. No
                                    // movement on the axis counts as outward.
                                    if (mode == 5 || mode == 7) {
                                        // left/right handles stretch horizontally
                                        float dx = touchX - lastX;
                                        if (mode == 5 ? dx < 0.0f : !(dx < 0.0f)) {
                                            stretch = 1.02f;
                                        } else {
                                            stretch = 0.98f;
                                        }
                                        matrix.reset();
                                        matrix.setScale(stretch, 1.0f, rect.centerX(), rect.centerY());
                                        transformedPath.transform(matrix);
                                        // shapeRect follows the stretched path, so the frame is
                                        // rebuilt with the new size.
                                        transformedPath.computeBounds(rect, true);
                                        handleTouchAction(evt, shapeCenterX - scaledOffsetX,
                                                shapeCenterY - scaledOffsetY);
                                        lastX = touchX;
                                        invalidateOverlay();
                                    } else if (mode == 6 || mode == 8) {
                                        // top/bottom handles stretch vertically
                                        float dy = touchY - lastY;
                                        if (mode == 6 ? dy < 0.0f : !(dy < 0.0f)) {
                                            stretch = 1.02f;
                                        } else {
                                            stretch = 0.98f;
                                        }
                                        matrix.reset();
                                        matrix.setScale(1.0f, stretch, rect.centerX(), rect.centerY());
                                        transformedPath.transform(matrix);
                                        transformedPath.computeBounds(rect, true);
                                        handleTouchAction(evt, shapeCenterX - scaledOffsetX,
                                                shapeCenterY - scaledOffsetY);
                                        lastY = touchY;
                                        invalidateOverlay();
                                    } else if (canDrag && !isScaling) {
                                        float dragDx = Math.abs(touchX - downX);
                                        float dragDy = Math.abs(touchY - downY);
                                        if (scale >= 7.5f) {
                                            movedBeyondSlop = dragDx > 0.0f || dragDy > 0.0f;
                                        } else if (scale > 6.0f) {
                                            float slop = touchSlop / 2;
                                            movedBeyondSlop = dragDx > slop || dragDy > slop;
                                        } else if (scale > 3.0f) {
                                            float slop = touchSlop / 2;
                                            movedBeyondSlop = dragDx > slop || dragDy > slop;
                                        } else {
                                            float slop = touchSlop;
                                            movedBeyondSlop = dragDx > slop || dragDy > slop;
                                        }
                                        // The point is drawn whether or not it passed the slop;
                                        // the flag only decides on release whether a scaling
                                        // gesture keeps the path.
                                        handleTouchAction(evt, touchX, touchY);
                                        invalidateOverlay();
                                    }
                                }
                            }
                        }
                        // Updated on every move so the next step and the stretch direction compare
                        // with this point.
                        lastX = touchX;
                        lastY = touchY;
                    }
                    break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        // The tracker is released at the end of each gesture and obtained again on
                        // the next.
                        if (velocityTracker != null) {
                            velocityTracker.recycle();
                            velocityTracker = null;
                        }
                        canDrag = true;
                        System.currentTimeMillis();
                        float upX = evt.getX();
                        float upY = evt.getY() + offset;
                        float x1 = Math.abs(upX - downX);
                        float y1 = Math.abs(upY - downY);
                        // A release within 2 px of the down point is a tap and starts the
                        // double-tap window.
                        if (x1 < 2.0f && y1 < 2.0f) {
                            lastClickTime = System.currentTimeMillis();
                            // double tap resets the zoom
                            if (isDoubleTap && scale > 1.0f) {
                                isDoubleTap = false;
                                scale = 1.0f;
                                setScale(1.0f);
                                // Paint sizes and the pivot follow the reset zoom, the pivot
                                // returning to the view center.
                                updatePaintSizes();
                                float px = getWidth() / 2;
                                float py = getHeight() / 2;
                                setPivotX(px);
                                setPivotY(py);
                            }
                        }
                        moved = false;
                        idle = true;
                        fixedX = false;
                        fixedY = false;
                        // Clearing lastScaleDelta makes the next gesture seed a new baseline.
                        lastScaleDelta = 0.0f;
                        anchorX = upX;
                        anchorY = upY;
                        // Frame center saved for the next shape transform.
                        shapeCenterX = bounds.centerX();
                        shapeCenterY = bounds.centerY();
                        // If two fingers were involved, the path is discarded instead of stored
                        // when in outline mode, when the release is within 7 px of the down point,
                        // when the drag never passed the slop, or when a pointer-up asked for it.
                        // Otherwise the release goes to handleTouchAction, which stores the entry.
                        boolean tap = x1 < 7.0f && y1 < 7.0f;
                        if (isScaling && (operateMode == 0 || tap || !movedBeyondSlop || resetPending)) {
                            resetPaths();
                        } else {
                            handleTouchAction(evt, upX, upY);
                        }
                        movedBeyondSlop = false;
                        resetPending = false;
                        if (shapeMode == 3 || shapeMode == 2) {
                            shapeVisible = true;
                        }
                        // An edge stretch becomes the new base shape, so later rotations start
                        // from it.
                        if (handleSelected) {
                            originalShapePath.reset();
                            originalShapePath.addPath(transformedPath);
                        }
                        // Shape interaction ends with each release; the next down hit-tests again.
                        shapeMode = 0;
                        invalidateOverlay();
                        // After a zoom, widths are recomputed for the new scale.
                        if (isScaling) {
                            updatePaintSizes();
                        }
                        isScaling = false;
                    }
                    break;
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        // A second finger marks a scaling gesture. Unless an edge handle is
                        // active, the shape switches to pinch mode and the starting spacing is
                        // recorded. A path that has not passed the slop is dropped.
                        int mode = shapeMode;
                        boolean onEdgeHandle = mode == 6 || mode == 8 || mode == 5 || mode == 7;
                        isScaling = true;
                        if (evt.getPointerCount() == 2) {
                            touchX1 = evt.getX(0);
                            touchY1 = evt.getY(0);
                            touchX2 = evt.getX(1);
                            touchY2 = evt.getY(1);
                            if (!onEdgeHandle) {
                                shapeMode = 2;
                                lastPinchDistance = getPointerSpacing(evt);
                            }
                            if (!movedBeyondSlop) {
                                resetPaths();
                            }
                        }
                    }
                    break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // getPointerCount still includes the finger going up, so 2 means one
                        // finger remains.
                        if (evt.getPointerCount() == 2) {
                            float x = evt.getX(0);
                            float y = evt.getY(0);
                            double xDis = x - touchX1;
                            double yDis = y - touchY1;
                            // If the first pointer stayed within 50 px of where it was when the
                            // second landed and the drag never passed the slop, the gesture was a
                            // pinch: its paths are dropped and the release is told to discard too.
                            boolean nearStart = Math.abs(xDis) < 50.0 && Math.abs(yDis) < 50.0;
                            if (!movedBeyondSlop && nearStart) {
                                resetPaths();
                                resetPending = true;
                            }
                            touchX1 = 0.0f;
                            touchY1 = 0.0f;
                            touchX2 = 0.0f;
                            touchY2 = 0.0f;
                            // An outline cannot continue after a pinch, so its partial path is
                            // cleared.
                            if (operateMode == 0) {
                                lassoPath.reset();
                            }
                        }
                        break;
                    default:
                        break;
                }
                evt.recycle();
            }
        }
        int action = event.getAction();
        // On every release or cancel the base layer is repainted, including events skipped above.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            View base = baseView;
            if (base != null) {
                base.invalidate();
            }
        }
        return handled;
    }

    public void setBitmap(Bitmap value) {
        // bitmapRect and the fit are built only when bitmapRect does not exist yet; otherwise
        // onSizeChanged rebuilds them when the size changes.
        this.bitmap = value;
        requestLayout();
        if (this.bitmap != null && bitmapRect == null) {
            bitmapRect = new RectF(0.0f, 0.0f, this.bitmap.getWidth(), this.bitmap.getHeight());
            updateFitMatrix();
        }
    }

    public void setBitmapRadio(float radio) {
        this.bitmapRadio = radio;
    }

    public void setCutoutParameter(CutoutParameter parameter) {
        if (parameter != null) {
            // Marks the view as restored, so updateFitMatrix keeps the saved crop box.
            restored = true;
            List<CutoutData> tList = parameter.historyList;
            if (tList != null && tList.size() > 0) {
                // Saved entries are appended to the current lists; an empty saved shown list
                // clears the shown entries instead.
                historyData.addAll(tList);
            }
            List<CutoutData> dList = parameter.dataList;
            if (dList != null && dList.size() > 0) {
                visibleData.addAll(dList);
            } else {
                visibleData.clear();
            }
            cropBottom = parameter.bottom;
            cropTop = parameter.top;
            cropRight = parameter.right;
            cropLeft = parameter.left;
            // The saved offset becomes both the current and the base offset, without the zoom
            // division setOffset applies.
            offset = parameter.offset;
            baseOffset = offset;
            operateMode = parameter.operateMode;
            state = parameter.state;
            saveType = parameter.saveType;
            noDrawing = parameter.noDrawing;
            historyIndex = parameter.historyIndex;
            showPoint = false;
            if (viewListener != null) {
                getNextSize();
                viewListener.onStateChanged(state);
            }
            invalidate();
        }
    }

    public void setCutoutPreview(boolean preview) {
        this.preview = preview;
        invalidate();
    }

    public void setCutoutViewListener(CutoutViewListener listener) {
        this.viewListener = listener;
    }

    public void setDrawMode(boolean mode) {
    }

    public void setOffset(float offset) {
        baseOffset = offset;
        // Divided by the zoom as in updatePaintSizes, so the shift keeps its on-screen size.
        // Example: -150 at zoom 3 gives -50.
        this.offset = offset / scale;
        invalidate();
    }

    public void setOperateMode(int operateMode) {
        // Leaving shape mode stores the placed shape; commitShape does nothing when no shape is
        // placed.
        if (this.operateMode == 2 && operateMode != 2) {
            commitShape();
        }
        this.operateMode = operateMode;
    }

    public void setPaintSize(int paintSize) {
        float size = paintSize;
        brushSize = size;
        this.paintSize = size;
        // Screen width is divided by the zoom, then converted to bitmap pixels by dividing by
        // fitScale, while halfStrokeWidth keeps the screen value. Example: 30 px at zoom 1
        // with fitScale 0.5 gives a 60 px stroke and half width 15.
        this.strokeWidth = DisplayUtils.dp2px(context, size) / this.scale;
        halfStrokeWidth = (int) (this.strokeWidth * 0.5f);
        // Without a bitmap or a fit, strokeWidth stays in screen pixels until updateFitMatrix
        // converts it.
        if (bitmap != null && fitScale != 0.0f) {
            float ratio = 1.0f / fitScale;
            strokeWidth = (int) (strokeWidth * ratio);
        }
        // The three stroke paints take the new width; dash and shadow sizes are set by
        // updatePaintSizes.
        xferPaint.setStrokeWidth(strokeWidth);
        eraserPaint.setStrokeWidth(strokeWidth);
        strokePaint.setStrokeWidth(strokeWidth);
    }

    public void setPreviewBitmap(Bitmap previewBitmap) {
        this.previewBitmap = previewBitmap;
        invalidate();
    }

    public void setSave(boolean save) {
        this.save = save;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    public void setScale(float scale) {
        // Scales this whole view, layers included, about its current pivot.
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setShapeMode(int shapeMode) {
        this.shapeMode = shapeMode;
    }

    public void setShapePath(Path path) {
        // Ignored until a bitmap is set, since the placement depends on its size.
        if (bitmap != null) {
            shapeVisible = true;
            scaleDelta = 0.0f;
            rotation = 0.0f;
            lastDegree = 0.0f;
            shapeMode = 0;

            originalShapePath.reset();
            // The given path is copied, and shapeRect takes the bounds of the copy.
            originalShapePath.addPath(path);
            originalShapePath.computeBounds(shapeRect, true);

            transformedPath.reset();
            transformedPath.addPath(originalShapePath);

            // viewScale uses the smaller fit ratio on both axes, and shapeScale is 9 divided by
            // it, so the shape shows at 9 times its path size on screen. Example: a ratio of 0.5
            // gives shapeScale 18.
            viewScaleX = Math.min(viewRect.width() * 1.0f / bitmap.getWidth(),
                    viewRect.height() * 1.0f / bitmap.getHeight());
            viewScaleY = viewScaleX;
            shapeScaleX = 9.0f / viewScaleX;
            shapeScaleY = 9.0f / viewScaleY;
            // Integer division halves the bitmap size before it goes to MathUtils.offsetToCenter
            // with the shape extents and scale.
            float halfBitmapWidth = bitmap.getWidth() / 2;
            shapeOffsetX = MathUtils.offsetToCenter(shapeRect.width() + shapeRect.left, shapeScaleX, 2.0f,
                    halfBitmapWidth);
            float halfBitmapHeight = bitmap.getHeight() / 2;
            shapeOffsetY = MathUtils.offsetToCenter(shapeRect.height() + shapeRect.top, shapeScaleY, 2.0f,
                    halfBitmapHeight);

            // The frame starts at the view center, which is also the anchor and the saved center
            // for the first transform.
            int px = viewWidth / 2;
            int py = viewHeight / 2;
            anchorX = px;
            anchorY = py;
            shapeCenterX = px;
            shapeCenterY = py;

            updateShapeBounds(px, py);
            invalidate();
        }
    }

    public void setShowPoint(boolean showPoint) {
        this.showPoint = showPoint;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUp(boolean up) {
        // Sets the idle flag directly, which gates shape moves in handleShapeSelection.
        this.idle = up;
    }
}
