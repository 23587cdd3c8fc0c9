package checkwidget;

import hd.filter.camera.R;

/** The TickRadioButton's icon when its layout sets none. */
public final class DefaultDrawables {
    public static final int tick = R.drawable.tick_radio_icon;
}
