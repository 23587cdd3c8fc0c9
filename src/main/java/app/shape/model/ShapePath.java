/*
 * Named, indexed shape outline with an animatable shape value and a hidden flag. createContent
 * wraps the outline in a FillPathContent for the given layer and passes no composition. The index
 * is only read by toString here.
 */
package app.shape.model;

import app.render.content.Content;
import app.render.content.FillPathContent;
import app.render.layer.BaseLayer;
import app.shape.animatable.AnimatableShapeValue;

import com.airbnb.lottie.D_2;
import com.airbnb.lottie.h_2;

public class ShapePath implements ShapeContent
{
    public final String name;
    /**
     * Has no getter; in this class only toString reads it.
     */
    public final int index;
    public final AnimatableShapeValue shapeData;
    public final boolean hidden;

    public ShapePath(final String name, final int index, final AnimatableShapeValue shape, final boolean hidden) {
        this.name = name;
        this.index = index;
        // The constructor parameter named shape is stored under the field name shapeData, which
        // getShapeData returns.
        this.shapeData = shape;
        this.hidden = hidden;
    }

    @Override
    public Content createContent(final D_2 lottieDrawable, final h_2 composition, final BaseLayer layer) {
        // The composition parameter is not passed on; the content receives only the drawable, the
        // layer and this path.
        return new FillPathContent(lottieDrawable, layer, this);
    }

    public String getName() {
        return this.name;
    }

    public AnimatableShapeValue getShapeData() {
        return this.shapeData;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    @Override
    public String toString() {
        // Prints just the name and index; the shape data and the hidden flag are left out.
        return "ShapePath{name=" + this.name + ", index=" + this.index + '}';
    }
}
