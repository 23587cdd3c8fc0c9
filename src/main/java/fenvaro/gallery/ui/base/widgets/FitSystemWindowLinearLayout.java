package fenvaro.gallery.ui.base.widgets;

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
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

/**
 * Keeps its own bottom margin in line with the system bar insets. This only works when the parent
 * gives it MarginLayoutParams.
 */
public class FitSystemWindowLinearLayout extends LinearLayout {

    public FitSystemWindowLinearLayout(Context context) {
        this(context, null);
    }

    public FitSystemWindowLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitSystemWindowLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupForInsets(context);
    }

    private void setupForInsets(@NonNull final Context context) {
        // Installed in the constructor so the first insets dispatch already reaches
        // applyBottomMargin.
        a0_2.B0(this, (view, insets) -> onApplyWindowInsets(view, insets));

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

    // The bottom margin follows the bar insets (bottom minus top).
    @NonNull
    public final C0_2 applyBottomMargin(@NonNull final C0_2 insets) {
        final b_2 bars = insets.f(C0_2.n_2.e());
        // Example: bars.d = 130 and bars.b = 60 give a 70 px margin. When b exceeds d, the margin
        // is negative.
        final int bottomMargin = bars.d - bars.b;
        final ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
            marginLayoutParams.bottomMargin = bottomMargin;
            // Setting the params again requests a layout so the new margin takes effect.
            setLayoutParams(params);
        }
        // The insets are returned unconsumed, so children still receive them.
        return insets;
    }
}
