/*
 * Named group of child shape contents with a hidden flag. createContent builds a ContentGroup from
 * this group and, unlike the fill and path models, also passes along the composition. The children
 * list is kept by reference, so the group, its getter and its toString all see the caller's list.
 */
package app.shape.model;

import app.render.content.Content;
import app.render.content.ContentGroup;
import app.render.layer.BaseLayer;

import com.airbnb.lottie.D_2;
import com.airbnb.lottie.h_2;

import java.util.Arrays;
import java.util.List;

public class ShapeGroup implements ShapeContent
{
    public final String name;
    /**
     * Stored as given, with no copy and no null check. Changes the caller later makes to the list
     * show through getShapes and toString.
     */
    public final List<ShapeContent> shapes;
    public final boolean hidden;

    public ShapeGroup(final String name, final List<ShapeContent> shapes, final boolean hidden) {
        this.name = name;
        this.shapes = shapes;
        this.hidden = hidden;
    }

    @Override
    public Content createContent(final D_2 lottieDrawable, final h_2 lottieComposition, final BaseLayer baseLayer) {
        return new ContentGroup(lottieDrawable, baseLayer, this, lottieComposition);
    }

    public List<ShapeContent> getShapes() {
        return this.shapes;
    }

    public String getName() {
        return this.name;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    @Override
    public String toString() {
        // Arrays.toString calls each child's toString, so nested groups print recursively. A null
        // shapes list throws NullPointerException here.
        return "ShapeGroup{name='" + this.name + "' Shapes: " + Arrays.toString(this.shapes.toArray()) + '}';
    }
}
