/*
 * Content that transforms a shape's curve data and returns the result.
 */
package app.render.content;

import com.airbnb.lottie.model.content.ShapeData;

public interface ShapeModifier extends Content {
    ShapeData modifyShape(ShapeData inputShapeData);
}
