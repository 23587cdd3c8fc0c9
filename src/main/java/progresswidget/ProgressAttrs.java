package progresswidget;

import hd.filter.camera.R;

/** Attributes of the OptimizedRoundProgressbar: the two colours of its sweep. */
public final class ProgressAttrs {
    public static final int[] styleable = R.styleable.OptimizedRoundProgressbar;
    public static final int color1 = R.styleable.OptimizedRoundProgressbar_color1;
    public static final int color2 = R.styleable.OptimizedRoundProgressbar_color2;
}
