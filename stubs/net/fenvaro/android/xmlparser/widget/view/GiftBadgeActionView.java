// Stand-in for the promotion SDK's gift badge in a toolbar menu
// (net.fenvaro.android.xmlparser.widget.view.GiftBadgeActionView): a tinted image; no gifts arrive.
package net.fenvaro.android.xmlparser.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class GiftBadgeActionView extends AppCompatImageView {

    public GiftBadgeActionView(Context context) {
        super(context);
    }

    public GiftBadgeActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGiftColor(int color) {
        setColorFilter(color);
    }

    /** Asks for new gifts; the stand-in has none, so no badge shows. */
    public void checkGift() {
    }
}
