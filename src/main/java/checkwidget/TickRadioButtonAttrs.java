package checkwidget;

import hd.filter.camera.R;

/** Attributes of the TickRadioButton: its tick icon and its two colours. */
public final class TickRadioButtonAttrs {
    public static final int[] styleable = R.styleable.TickRadioButton;
    public static final int icon = R.styleable.TickRadioButton_icon;
    public static final int checkedColor = R.styleable.TickRadioButton_checkedColor;
    public static final int uncheckedColor = R.styleable.TickRadioButton_uncheckedColor;
}
