package com.fenvaro.cutout.model;

import android.graphics.Path;

import util.CutoutPath;

/**
 * One stored cutout stroke: its mode (0 lasso, 1 brush, 2 shape, other erase), its path in bitmap
 * pixels, and the crop bounds when it was made. A shape also keeps its placement.
 */
public class CutoutData {
    public int mode;
    public float strokeWidth;
    public CutoutPath path;
    public Path screenPath;
    public float left;
    public float top;
    public float right;
    public float bottom;
    public float translateX;
    public float translateY;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float rotation;
}
