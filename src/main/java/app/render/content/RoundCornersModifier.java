/*
 * Rounds the corners of an animated shape. modifyShape walks the input curves, copies each point
 * that is not a plain corner, and splits each plain corner into points that bound a cubic arc
 * sized by the animated radius. resizeShapeData first counts how many output curves are needed and
 * reuses one cached ShapeData while that count stays the same, so each result overwrites the
 * previous one. floorMod wraps indices so that the curve before curve 0 is the last curve.
 */
package app.render.content;

import android.graphics.PointF;

import com.airbnb.lottie.LottieDrawable;

import java.util.ArrayList;
import java.util.List;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.model.CubicCurveData;
import com.airbnb.lottie.model.content.ShapeData;
import app.shape.model.ShapeTransformItem;

public class RoundCornersModifier implements ShapeModifier, BaseKeyframeAnimation.AnimationListener {
 public final String name;
 public final LottieDrawable drawable;
 public final BaseKeyframeAnimation<Float, Float> cornerRadiusAnimation;
 /**
  * Shared output buffer that resizeShapeData returns and modifyShape fills; callers get the same
  * object back on later calls.
  */
 public ShapeData shapeData;

 public RoundCornersModifier(LottieDrawable drawable, BaseLayer layer, ShapeTransformItem roundedCorners) {
  this.name = roundedCorners.getName();
  this.drawable = drawable;
  this.cornerRadiusAnimation = roundedCorners.getTransform().createAnimation();
  layer.addAnimation(this.cornerRadiusAnimation);
  this.cornerRadiusAnimation.addUpdateListener(this);
 }

 @Override
 public void onValueChanged() {
  this.drawable.invalidateSelf();
 }

 @Override
 public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
 }

 // Replaces every sharp corner by two points joined by a rounded curve.
 @Override
 public ShapeData modifyShape(ShapeData shapeData) {
  List<CubicCurveData> curves = shapeData.getCurves();
  // Fewer than three curves, or a zero radius, returns the input object itself unchanged.
  if (curves.size() <= 2) {
   return shapeData;
  }
  float radius = this.cornerRadiusAnimation.getValue();
  if (radius == 0.0f) {
   return shapeData;
  }
  ShapeData newShapeData = resizeShapeData(shapeData);
  // The cached buffer starts at (0,0), so the original start point is copied in; a rounded first
  // corner moves it again below.
  newShapeData.setInitialPoint(shapeData.getInitialPoint().x, shapeData.getInitialPoint().y);
  List<CubicCurveData> newCurves = newShapeData.getCurves();
  boolean lastCurveConverted = false;
  boolean shapeClosed = shapeData.isClosed();
  int indexIntoNewCurves = 0;
  for (int i = 0; i < curves.size(); i++) {
   CubicCurveData oldCurve = curves.get(i);
   CubicCurveData oldPreviousCurve = curves.get(floorMod(i - 1, curves.size()));
   CubicCurveData oldGrandParentCurve = curves.get(floorMod(i - 2, curves.size()));
   PointF previousOutPoint = (i != 0 || shapeClosed) ? oldPreviousCurve.getControlPoint2() : shapeData.getInitialPoint();
   PointF previousInPoint = (i != 0 || shapeClosed) ? oldPreviousCurve.getControlPoint1() : previousOutPoint;
   PointF vertex = oldCurve.getVertex();
   PointF oldGrandParentOutPoint = oldGrandParentCurve.getControlPoint2();
   PointF outPoint = oldCurve.getControlPoint2();
   // On an open shape, the first and last curves are never rounded.
   lastCurveConverted = !shapeData.isClosed() && (i == 0 || i == curves.size() - 1);
   // A point is rounded only when the previous curve's two control points coincide and the current
   // vertex equals them too. resizeShapeData applies the same test, and the two must stay in step
   // or the writes below overrun or underfill the buffer.
   if (!previousInPoint.equals(previousOutPoint) || !vertex.equals(previousOutPoint) || lastCurveConverted) {
    CubicCurveData newPreviousCurve = newCurves.get(floorMod(indexIntoNewCurves - 1, newCurves.size()));
    CubicCurveData newCurrentCurve = newCurves.get(indexIntoNewCurves);
    PointF oldPreviousInPoint = oldPreviousCurve.getControlPoint1();
    newPreviousCurve.setControlPoint1(oldPreviousInPoint.x, oldPreviousInPoint.y);
    PointF oldPreviousOutPoint = oldPreviousCurve.getControlPoint2();
    newPreviousCurve.setControlPoint2(oldPreviousOutPoint.x, oldPreviousOutPoint.y);
    newCurrentCurve.setVertex(vertex.x, vertex.y);
    indexIntoNewCurves++;
   } else {
    // Each offset is the radius as a fraction of the adjacent segment, capped at one half. For
    // radius 10 and a segment of length 40 it is 0.25, so the arc starts a quarter of the way from
    // the corner; a segment of length 10 gives 1.0, capped to 0.5, the midpoint.
    float startOffset = Math.min(radius / (float) Math.hypot(previousOutPoint.x - oldGrandParentOutPoint.x, previousOutPoint.y - oldGrandParentOutPoint.y), 0.5f);
    float endOffset = Math.min(radius / (float) Math.hypot(outPoint.x - previousOutPoint.x, outPoint.y - previousOutPoint.y), 0.5f);
    float startX = previousOutPoint.x + ((oldGrandParentOutPoint.x - previousOutPoint.x) * startOffset);
    float startY = previousOutPoint.y + ((oldGrandParentOutPoint.y - previousOutPoint.y) * startOffset);
    float endX = previousOutPoint.x + ((outPoint.x - previousOutPoint.x) * endOffset);
    float endY = previousOutPoint.y + ((outPoint.y - previousOutPoint.y) * endOffset);
    // 0.5519 places the handles so that the cubic curve approximates a circular arc
    float cp1x = startX - ((startX - previousOutPoint.x) * 0.5519f);
    float cp1y = startY - ((startY - previousOutPoint.y) * 0.5519f);
    float cp2x = endX - ((endX - previousOutPoint.x) * 0.5519f);
    float cp2y = endY - ((endY - previousOutPoint.y) * 0.5519f);
    CubicCurveData newPreviousCurve2 = newCurves.get(floorMod(indexIntoNewCurves - 1, newCurves.size()));
    CubicCurveData newCurrentCurve2 = newCurves.get(indexIntoNewCurves);
    CubicCurveData newNextCurve = newCurves.get(indexIntoNewCurves + 1);
    // The previous new curve gets both control points at the arc start. The current one takes the
    // two handle points and the end, and the next one's vertex becomes the end, so a rounded
    // corner fills two slots.
    newPreviousCurve2.setControlPoint1(startX, startY);
    newPreviousCurve2.setControlPoint2(startX, startY);
    if (i == 0) {
     newShapeData.setInitialPoint(startX, startY);
    }
    newCurrentCurve2.setVertex(cp1x, cp1y);
    newCurrentCurve2.setControlPoint1(cp2x, cp2y);
    newCurrentCurve2.setControlPoint2(endX, endY);
    newNextCurve.setVertex(endX, endY);
    indexIntoNewCurves += 2;
   }
  }
  return newShapeData;
 }

 // Returns the cached shape, rebuilt only when the number of needed curves changes.
 public final ShapeData resizeShapeData(ShapeData shapeData) {
  List<CubicCurveData> oldCurves = shapeData.getCurves();
  boolean shapeClosed = shapeData.isClosed();
  int newPointCount = 0;
  boolean lastCurveConverted = false;
  // Counts one output curve for each kept point and two for each rounded one.
  for (int i = oldCurves.size() - 1; i >= 0; i--) {
   CubicCurveData oldCurve = oldCurves.get(i);
   CubicCurveData oldPreviousCurve = oldCurves.get(floorMod(i - 1, oldCurves.size()));
   PointF previousOutPoint = (i != 0 || shapeClosed) ? oldPreviousCurve.getControlPoint2() : shapeData.getInitialPoint();
   PointF previousInPoint = (i != 0 || shapeClosed) ? oldPreviousCurve.getControlPoint1() : previousOutPoint;
   PointF vertex = oldCurve.getVertex();
   lastCurveConverted = !shapeData.isClosed() && (i == 0 || i == oldCurves.size() - 1);
   if (!previousInPoint.equals(previousOutPoint) || !vertex.equals(previousOutPoint) || lastCurveConverted) {
    newPointCount++;
   } else {
    newPointCount += 2;
   }
  }
  // A new buffer of blank curves is made only when the count differs, so a shape whose
  // rounded-corner count stays the same reuses one object.
  if (this.shapeData == null || this.shapeData.getCurves().size() != newPointCount) {
   List<CubicCurveData> newCurves = new ArrayList<>(newPointCount);
   for (int i = 0; i < newPointCount; i++) {
    newCurves.add(new CubicCurveData());
   }
   this.shapeData = new ShapeData(new PointF(0.0f, 0.0f), false, newCurves);
  }
  this.shapeData.setClosed(shapeClosed);
  return this.shapeData;
 }

 /**
  * Unlike %, the result takes the sign of y: for floorMod(-1, 5), floorDiv gives -1, so -1 - (-5)
  * gives 4, the last index.
  */
 public static int floorMod(int x, int y) {
  return x - (floorDiv(x, y) * y);
 }

 // Integer division rounded toward negative infinity.
 public static int floorDiv(int x, int y) {
  int r = x / y;
  // When the signs differ and the division is inexact, the truncated quotient is one too high; a y
  // of zero makes the division throw ArithmeticException.
  if ((x ^ y) < 0 && r * y != x) {
   return r - 1;
  }
  return r;
 }

 public BaseKeyframeAnimation getCornerRadius() {
  return this.cornerRadiusAnimation;
 }
}
