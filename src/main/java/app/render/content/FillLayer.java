/*
 * Draws a solid color fill through the inherited Layer behavior. The constructor hands the fill's
 * opacity, alpha, fill rule, blur, shadow, mask and fill type to Layer. It also keeps an animated
 * color registered on the owning BaseLayer, so each change notifies this object. Before each draw,
 * the current color and any color filter installed through addValueCallback are written into the
 * inherited paint.
 */
package app.render.content;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;

import keyframe.BaseKeyframeAnimation;
import keyframe.ColorAnimation;
import keyframe.ValueCallbackAnimation;
import layer.BaseLayer;
import value.ValueCallback;
import app.shape.model.ColorFillData;

public class FillLayer extends Layer {
 public final BaseLayer layer;
 public final String name;
 public final boolean hidden;
 public final BaseKeyframeAnimation<Integer, Integer> colorAnimation;
 public BaseKeyframeAnimation<ColorFilter, ColorFilter> colorFilterAnimation;

 public FillLayer(LottieDrawable drawable, BaseLayer layer, ColorFillData colorFill) {
  super(drawable, layer, colorFill.getOpacity().createAnimation(), colorFill.getAlpha().createAnimation(), colorFill.getFillRule(), colorFill.getBlurRadius(), colorFill.getShadowRadius(), colorFill.getMaskMode(), colorFill.getFillType());

  this.layer = layer;
  name = colorFill.getName();
  hidden = colorFill.isHidden();
  colorAnimation = colorFill.getColor().createAnimation();
  // The animation is added to the layer and this fill is registered as a listener, so the fill is
  // notified of each new color value.
  colorAnimation.addUpdateListener(this);
  layer.addAnimation(colorAnimation);
 }

 @Override
 public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
  if (hidden) {
   return;
  }

  // The cast assumes the color animation is a ColorAnimation; any other type throws
  // ClassCastException here.
  paint.setColor(((ColorAnimation) colorAnimation).getColor());

  if (colorFilterAnimation != null) {
   paint.setColorFilter(colorFilterAnimation.getValue());
  }
  super.draw(canvas, parentMatrix, parentAlpha);
 }

 @Override
 public String getName() {
  return name;
 }

 @Override
 public <T> void addValueCallback(T property, ValueCallback<T> callback) {
  super.addValueCallback(property, callback);
  if (property == LottieProperty.COLOR) {
   colorAnimation.setValueCallback((ValueCallback<Integer>) callback);
  } else if (property == LottieProperty.COLOR_FILTER) {
   // A new filter callback replaces the old one: the previous animation is detached from the layer
   // first, and a null callback leaves no filter animation at all.
   if (colorFilterAnimation != null) {
    layer.removeAnimation(colorFilterAnimation);
   }

   if (callback == null) {
    colorFilterAnimation = null;
   } else {
    colorFilterAnimation =
            new ValueCallbackAnimation<>((ValueCallback<ColorFilter>) callback);
    colorFilterAnimation.addUpdateListener(this);
    layer.addAnimation(colorFilterAnimation);
   }
  }
 }
}
