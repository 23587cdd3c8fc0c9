/*
 * Holds the animated start, end and offset of a trim path together with its merge mode. Every
 * change in any of the three animations is relayed to the listeners added through addListener,
 * such as fill paths that apply the trim. The constructor registers the animations on the owning
 * layer.
 */
package app.render.content;

import java.util.ArrayList;
import java.util.List;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.layer.BaseLayer;
import app.shape.model.TrimPathData;

public class TrimPathContent implements Content, BaseKeyframeAnimation.AnimationListener {
 public final String name;
 public final boolean hidden;
 /**
  * Listeners are called in the order they were added; the list never shrinks and accepts the same
  * listener more than once.
  */
 public final List<BaseKeyframeAnimation.AnimationListener> listeners = new ArrayList<>();
 public final TrimPathData.MergeMode mergeMode;
 public final BaseKeyframeAnimation<Float, Float> startAnimation;
 public final BaseKeyframeAnimation<Float, Float> endAnimation;
 public final BaseKeyframeAnimation<Float, Float> offsetAnimation;

 public TrimPathContent(BaseLayer layer, TrimPathData trimPath) {
  name = trimPath.getName();
  hidden = trimPath.isHidden();
  mergeMode = trimPath.getMergeMode();
  endAnimation = trimPath.getEnd().createAnimation();
  startAnimation = trimPath.getStart().createAnimation();
  offsetAnimation = trimPath.getOffset().createAnimation();

  layer.addAnimation(endAnimation);
  layer.addAnimation(startAnimation);
  layer.addAnimation(offsetAnimation);

  endAnimation.addUpdateListener(this);
  startAnimation.addUpdateListener(this);
  offsetAnimation.addUpdateListener(this);
 }

 @Override
 public void onValueChanged() {
  for (int i = 0; i < listeners.size(); i++) {
   listeners.get(i).onValueChanged();
  }
 }

 @Override
 public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
 }

 public void addListener(BaseKeyframeAnimation.AnimationListener listener) {
  listeners.add(listener);
 }

 /**
  * These getters expose the raw animations, so callers read the current values themselves.
  */
 public BaseKeyframeAnimation<Float, Float> getStart() {
  return startAnimation;
 }

 public BaseKeyframeAnimation<Float, Float> getOffset() {
  return offsetAnimation;
 }

 public BaseKeyframeAnimation<Float, Float> getEnd() {
  return endAnimation;
 }

 public TrimPathData.MergeMode getMergeMode() {
  return mergeMode;
 }

 public boolean isHidden() {
  return hidden;
 }
}
