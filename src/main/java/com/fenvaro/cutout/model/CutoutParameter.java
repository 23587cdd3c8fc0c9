package com.fenvaro.cutout.model;

import java.util.List;

/**
 * Saved state of a cutout view, to restore it later.
 */
public class CutoutParameter {
    public List<CutoutData> historyList;
    public List<CutoutData> dataList;
    public float left;
    public float top;
    public float right;
    public float bottom;
    public float offset;
    public int operateMode;
    public int state;
    public int saveType;
    public boolean noDrawing;
    public int historyIndex;
}
