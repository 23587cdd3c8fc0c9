package fenvaro.gallery.ui.base.widgets;

import galleryres.Ids;

import N.b_2;

import X.C0_2;
import X.a0_2;
import X.d1_2;
import X.o0_2;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * Keeps the bottom margin of its content view in line with the system bar insets.
 */
public class SelectDetailFitSystemLayout extends FrameLayout {

    /**
     * Set in onFinishInflate. Until then, or when there is no child with Ids.contentLayout, inset
     * changes have no effect.
     */
    public ViewGroup contentView;

    public SelectDetailFitSystemLayout(Context context) {
        this(context, null);
    }

    public SelectDetailFitSystemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectDetailFitSystemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupForInsets(context);
    }

    private void setupForInsets(@NonNull final Context context) {
        a0_2.B0(this, (view, insets) -> onApplyWindowInsets(view, insets));
        a0_2.k0(this);

        // On API 30 and above, the window controller is used only for Activity contexts. Below 30,
        // the legacy flags lay the content out behind the system bars with stable insets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (context instanceof Activity) {
                final d1_2 controller
                        = o0_2.a(((Activity) context).getWindow(), this);
                if (controller != null) {
                    controller.f(
                            C0_2.n_2.e()
                    );
                }
            }
        } else {
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @NonNull
    public final C0_2 onApplyWindowInsets(final View v, @NonNull final C0_2 insets) {
        return applyBottomMargin(insets);
    }

    @NonNull
    public final C0_2 applyBottomMargin(@NonNull final C0_2 insets) {
        final b_2 bars = insets.f(C0_2.n_2.e());
        // Example: bars.d = 130 and bars.b = 60 give 70 px. When b exceeds d, the margin is
        // negative.
        final int bottomMargin = bars.d - bars.b;
        // The margin goes on the content child rather than on this layout, so the frame itself
        // keeps its full size.
        if (contentView != null) {
            final ViewGroup.LayoutParams params = contentView.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
                marginLayoutParams.bottomMargin = bottomMargin;
                contentView.setLayoutParams(params);
            }
        }
        // The insets are returned unconsumed, so children still receive them.
        return insets;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // A child with this id that is not a ViewGroup throws here. Insets that arrive before this
        // point are not applied until the next dispatch.
        contentView = (ViewGroup) findViewById(Ids.contentLayout);
    }
}
