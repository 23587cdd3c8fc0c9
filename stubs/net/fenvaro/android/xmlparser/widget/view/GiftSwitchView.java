// Stand-in for the promotion SDK's gift icon (net.fenvaro.android.xmlparser.widget.view.GiftSwitchView): a plain
// image view; GiftUtils.setupGiftView shows it and opens the gift wall from it.
package net.fenvaro.android.xmlparser.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class GiftSwitchView extends AppCompatImageView {

    public GiftSwitchView(Context context) {
        super(context);
    }

    public GiftSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Ties the icon to the screen that shows it (tag); the stand-in has no gift triggers. */
    public void bind(String tag) {
        setTag(tag);
    }
}
