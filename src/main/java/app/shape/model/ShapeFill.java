/*
 * Immutable description of a shape fill: an animatable color and opacity, a path fill rule, a name
 * and two flags. createContent turns the description into a FillContent bound to the given layer
 * and passes this object along, so the content reads these values from it. The composition
 * argument is not passed on. No argument is null-checked, so nulls reach the getters unchanged.
 */
package app.shape.model;

import android.graphics.Path;

import app.render.content.Content;
import app.render.content.FillContent;
import app.render.layer.BaseLayer;
import app.shape.animatable.AnimatableColorValue;
import app.shape.animatable.AnimatableFloatValue;

import com.airbnb.lottie.D_2;
import com.airbnb.lottie.h_2;

public class ShapeFill implements ShapeContent
{
    public final AnimatableColorValue color;
    /**
     * An Android Path fill rule, which decides how overlapping or self-intersecting subpaths are
     * filled, for example winding versus even-odd.
     */
    public final Path.FillType fillType;
    public final AnimatableFloatValue opacity;
    public final String name;
    /**
     * Has no getter in this class; toString is the only method here that reads it, while enabled
     * is the flag exposed through isEnabled.
     */
    public final boolean fillEnabled;
    public final boolean enabled;

    @Override
    public Content createContent(final D_2 lottieDrawable, final h_2 lottieComposition, final BaseLayer baseLayer) {
        // Only the drawable, the layer and this model are handed to FillContent; the composition
        // parameter is dropped.
        return new FillContent(lottieDrawable, baseLayer, this);
    }

    public ShapeFill(final String name, final boolean fillEnabled, final Path.FillType fillType, final AnimatableColorValue color, final AnimatableFloatValue opacity, final boolean enabled) {
        this.name = name;
        this.fillEnabled = fillEnabled;
        this.fillType = fillType;
        this.color = color;
        this.opacity = opacity;
        this.enabled = enabled;
    }

    public AnimatableColorValue getColor() {
        return this.color;
    }

    public Path.FillType getFillType() {
        return this.fillType;
    }

    public String getName() {
        return this.name;
    }

    public AnimatableFloatValue getOpacity() {
        return this.opacity;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public String toString() {
        // Only the fillEnabled flag contributes a value to this text; no other field is printed.
        return "ShapeFill{color=, fillEnabled=" + this.fillEnabled + '}';
    }
}
