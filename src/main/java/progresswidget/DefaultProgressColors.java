package progresswidget;

import hd.filter.camera.R;

/** The OptimizedRoundProgressbar's colours when its layout sets none. */
public final class DefaultProgressColors {
    public static final int first = R.color.round_progress_first;
    public static final int second = R.color.round_progress_second;
}
