/*
 * Paint whose constructors can set a PorterDuff transfer mode, whose alpha is clamped to 0–255,
 * and whose setTextLocales does nothing. Below API 30, alpha is written into the colour's top byte
 * instead of going through the platform setter.
 */
package paint;

import androidx.core.math.MathUtils;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

public class AlphaPaint extends Paint {

    public AlphaPaint() {
        super();
    }

    public AlphaPaint(int flags) {
        super(flags);
    }

    public AlphaPaint(PorterDuff.Mode mode) {
        super();
        setXfermode(new PorterDuffXfermode(mode));
    }

    public AlphaPaint(int flags, PorterDuff.Mode mode) {
        super(flags);
        setXfermode(new PorterDuffXfermode(mode));
    }

    @Override
    public void setTextLocales(LocaleList localesList) {
    }

    @Override
    public void setAlpha(int alpha) {
        int clampedAlpha = MathUtils.clamp(alpha, 0b0, 0xFF);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            int colorValue = getColor();
            // Example: colour 0x80FF0000 with alpha 300 clamps to 255. The top byte is cleared and
            // set to 0xFF, giving 0xFFFF0000.
            colorValue = colorValue & ~(0xFF << 24);
            colorValue = colorValue | (clampedAlpha << 24);
            setColor(colorValue);
        } else
            super.setAlpha(clampedAlpha);
    }
}
