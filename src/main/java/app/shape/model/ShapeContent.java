package app.shape.model;

import app.render.content.Content;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.BaseLayer;

/**
 * A shape model (ShapePath, ShapeFill, ShapeTransformItem ...) that makes the content drawing it
 * in a layer.
 */
public interface ShapeContent {
    Content createContent(LottieDrawable lottieDrawable, LottieComposition lottieComposition, BaseLayer baseLayer);
}
