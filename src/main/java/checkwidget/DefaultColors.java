package checkwidget;

import hd.filter.camera.R;

/** The TickRadioButton's colours when its layout sets none. */
public final class DefaultColors {
    public static final int checked = R.color.tick_radio_checked;
    public static final int unchecked = R.color.tick_radio_unchecked;
}
