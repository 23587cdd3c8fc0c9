/*
 * A text view that centers its start drawable and its text together as one block. It picks the
 * left compound drawable, or the right one in a right-to-left locale. It then adds the drawable
 * width, text width and drawable padding, and shifts the canvas horizontally before the normal
 * text drawing.
 */
package com.fenvaro.lib.photos.stickershop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DrawableCenterTextView extends AppCompatTextView {
    public boolean isRtl;

    public DrawableCenterTextView(Context context) {
        this(context, null);
    }

    public DrawableCenterTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DrawableCenterTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (!(context.getResources() == null || context.getResources().getConfiguration() == null)) {
            // Layout direction 1 is right-to-left. If resources or configuration are missing,
            // isRtl stays false.
            this.isRtl = TextUtils.getLayoutDirectionFromLocale(context.getResources().getConfiguration().locale) == 1;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Drawable[] compoundDrawables = getCompoundDrawables();
        Drawable drawable = compoundDrawables[isRtl ? 2 : 0];
        if (drawable != null) {
            int intrinsicWidth = drawable.getIntrinsicWidth();
            float measureText = getPaint().measureText(getText().toString());
            Rect rect = new Rect();
            getPaint().getTextBounds(getText().toString(), 0, getText().toString().length(), rect);
            // The block width is the drawable width plus the measured text plus the padding. With
            // width 24, text 100 and padding 8, the block is 132. In a 300 px view, the
            // left-to-right shift is (300-132)/2 = 84.
            float compoundDrawablePadding = ((float) intrinsicWidth) + measureText + ((float) getCompoundDrawablePadding());
            canvas.save();
            // Shift the content so that drawable and text are centered together
            if (isRtl) {
                // In right-to-left mode the shift is the negative of that amount, so the block
                // moves left. This applies even when the block is wider than the view, where the
                // left-to-right branch does not shift at all.
                canvas.translate((compoundDrawablePadding - ((float) getWidth())) / 2.0f, 0.0f);
            } else if (((float) getWidth()) > compoundDrawablePadding) {
                canvas.translate((((float) getWidth()) - compoundDrawablePadding) / 2.0f, 0.0f);
            }
        }
        super.onDraw(canvas);
    }
}
