package app.ui.format;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Locale;

/**
 * A native-ad layout format the ads engine looks up by type id: its layout for a width-to-height
 * ratio, its column span, its layout params and its three count texts.
 */
public abstract class BaseFormat {

    public abstract int getLayoutMode(float currentRatio);

    public abstract String getTypeName();

    public abstract String getPrimaryText(Context context, int fileCount);

    public abstract String getSecondaryText(Context context, int fileCount);

    public abstract String getFallbackText(Context context, int fileCount);

    public int getTypeId() {
        return 0;
    }

    /** The number of grid columns the format takes. */
    public int getColumnSpan() {
        return 2;
    }

    /** Full width, wrapping its height. */
    public ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** The count as text; textCode names which of the format's texts it is. */
    public final String formatCountText(Context context, int count, int textCode) {
        return String.format(Locale.getDefault(), "%d", count);
    }
}
