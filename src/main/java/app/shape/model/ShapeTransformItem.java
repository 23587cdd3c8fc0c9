package app.shape.model;

import app.render.content.Content;
import app.render.content.RoundCornersModifier;
import app.render.layer.BaseLayer;
import app.shape.animatable.AnimatableTransform;

import com.airbnb.lottie.D_2;
import com.airbnb.lottie.h_2;

/**
 * Immutable pair of a name and an animatable transform, both set once by the constructor.
 */
public class ShapeTransformItem implements ShapeContent
{
    public final AnimatableTransform transform;
    public final String name;

    @Override
    public Content createContent(final D_2 lottieDrawable, final h_2 layer, final BaseLayer baseLayer) {
        // Every call builds a new content object bound to this item; nothing is cached here.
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
