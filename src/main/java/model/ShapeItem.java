package model;

/**
 * A shape offered by the shape cutout tool.
 */
public class ShapeItem {
    public String name;
}
