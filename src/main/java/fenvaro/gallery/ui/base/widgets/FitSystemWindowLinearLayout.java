/*
 * A LinearLayout that sets its own bottom margin from the system bar insets. Each constructor ends
 * in setupForInsets, which installs an insets listener. From Android R it also shows the system
 * bars through the window's controller; below R it asks for a stable fullscreen layout so content
 * may extend under the bars. Every inset dispatch then runs applyBottomMargin, which copies the
 * bottom bar inset into this view's margin.
 */
package fenvaro.gallery.ui.base.widgets;

import androidx.core.graphics.Insets;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowCompat;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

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
        ViewCompat.setOnApplyWindowInsetsListener(this, (view, insets) -> onApplyWindowInsets(view, insets));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Only an Activity context has a window to control; any other context, such as a
            // wrapped one, skips this step.
            if (context instanceof Activity) {
                final WindowInsetsControllerCompat controller
                        = WindowCompat.getInsetsController(((Activity) context).getWindow(), this);
                if (controller != null) {
                    controller.show(
                            WindowInsetsCompat.Type.systemBars()
                    );
                }
            }
        } else {
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @NonNull
    public final WindowInsetsCompat onApplyWindowInsets(final View v, @NonNull final WindowInsetsCompat insets) {
        return applyBottomMargin(insets);
    }

    // The bottom margin follows the bottom system bar inset.
    @NonNull
    public final WindowInsetsCompat applyBottomMargin(@NonNull final WindowInsetsCompat insets) {
        final Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Example: bars.bottom = 130 gives a 130 px margin.
        final int bottomMargin = bars.bottom;
        final ViewGroup.LayoutParams params = getLayoutParams();
        // Only margin-capable params are changed. Before the parent has given the view params,
        // getLayoutParams yields nothing usable and the margin stays as it is.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
            marginLayoutParams.bottomMargin = bottomMargin;
            setLayoutParams(params);
        }
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }
}
