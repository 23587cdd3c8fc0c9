/*
 * Pairs a name with an animatable transform. createContent hands this item to a
 * RoundCornersModifier for the given layer, and its second argument, a composition, is not used.
 */
package app.shape.model;

import app.render.content.Content;
import app.render.content.RoundCornersModifier;
import com.airbnb.lottie.model.layer.BaseLayer;
import app.shape.animatable.AnimatableTransform;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieComposition;

public class ShapeTransformItem implements ShapeContent
{
    /**
     * Not null-checked by the constructor, so a null transform reaches getTransform callers as is.
     */
    public final AnimatableTransform transform;
    public final String name;

    @Override
    public Content createContent(final LottieDrawable lottieDrawable, final LottieComposition layer, final BaseLayer baseLayer) {
        // Only the drawable, the base layer and this item are passed; the composition parameter is
        // ignored.
        return new RoundCornersModifier(lottieDrawable, baseLayer, this);
    }

    public ShapeTransformItem(final String name, final AnimatableTransform transform) {
        this.name = name;
        this.transform = transform;
    }

    public AnimatableTransform getTransform() {
        return this.transform;
    }

    public String getName() {
        return this.name;
    }
}
