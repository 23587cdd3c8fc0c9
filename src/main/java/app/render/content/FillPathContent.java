/*
 * Builds the outline path of a fill shape from its animated shape data and caches it until the
 * shape or a linked trim path reports a change. setContents passes earlier shape modifiers to the
 * shape animation and collects trim paths in simultaneous mode. getPath then copies the animated
 * path, sets even-odd fill and applies those trims to the copy.
 */
package app.render.content;

import android.graphics.Path;

import com.airbnb.lottie.LottieDrawable;

import java.util.ArrayList;
import java.util.List;

import keyframe.BaseKeyframeAnimation;
import keyframe.PathKeyframeAnimation;
import layer.BaseLayer;
import app.shape.model.ShapePath;
import app.shape.model.TrimPathData;

public class FillPathContent implements PathContent, BaseKeyframeAnimation.AnimationListener {
 public final Path path = new Path();
 public final LottieDrawable drawable;
 public final boolean hidden;
 public final String name;
 public final MergePaths trimPaths = new MergePaths();
 public final PathKeyframeAnimation shapeAnimation;
 /**
  * This flag is true while path holds a current result; invalidatePath clears it so that the next
  * getPath rebuilds the path.
  */
 public boolean pathDirty;

 public FillPathContent(LottieDrawable drawable, BaseLayer layer, ShapePath fill) {
  this.name = fill.getName();
  this.hidden = fill.isHidden();
  this.drawable = drawable;
  this.shapeAnimation = fill.getShapeData().createAnimation();
  layer.addAnimation(shapeAnimation);
  shapeAnimation.addUpdateListener(this);
 }

 private void invalidatePath() {
  pathDirty = false;
  drawable.invalidateSelf();
 }

 @Override
 public void onValueChanged() {
  invalidatePath();
 }

 @Override
 public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
  List<ShapeModifier> pathModifiers = null;
  for (int i = 0; i < contentsBefore.size(); i++) {
   Content content = contentsBefore.get(i);
   // Only trim paths in SIMULTANEOUSLY mode are merged here; other content counts only if it is a
   // ShapeModifier, and pathModifiers stays null when none is found.
   if ((content instanceof TrimPathContent)
           && ((TrimPathContent) content).getMergeMode() == TrimPathData.MergeMode.SIMULTANEOUSLY) {
    TrimPathContent trimPath = (TrimPathContent) content;
    trimPaths.addTrimPath(trimPath);
    trimPath.addListener(this);
   } else if (content instanceof ShapeModifier) {
    if (pathModifiers == null) {
     pathModifiers = new ArrayList<>();
    }
    pathModifiers.add((ShapeModifier) content);
   }
  }
  //noinspection ConstantConditions
  shapeAnimation.setShapeModifiers(pathModifiers);
 }

 @Override
 public Path getPath() {
  if (pathDirty) {
   return path;
  }

  path.reset();

  if (hidden) {
   pathDirty = true;
   return path;
  }

  Path path = shapeAnimation.getValue();
  // A null shape value yields the reset, empty path without setting the flag, so the next call
  // tries again.
  if (path == null) {
   return this.path;
  }
  this.path.set(path);
  this.path.setFillType(Path.FillType.EVEN_ODD);
  trimPaths.applyTrimPath(this.path);
  pathDirty = true;
  return this.path;
 }
}
