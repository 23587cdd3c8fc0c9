/*
 * A FrameLayout that sets the bottom margin of an inner content view, not its own, from the bottom
 * system bar inset. The constructor installs an insets listener and requests a dispatch.
 * onFinishInflate finds the content view by the contentLayout id, and every later dispatch runs
 * applyBottomMargin on it. Below Android R the layout asks for a stable fullscreen layout; from R
 * it shows the system bars when created with an Activity context.
 */
package fenvaro.gallery.ui.base.widgets;

import galleryres.Ids;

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
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * Keeps the bottom margin of its content view in line with the system bar insets.
 */
public class SelectDetailFitSystemLayout extends FrameLayout {

    /**
     * Null until onFinishInflate, and it stays null when no child has that id; applyBottomMargin
     * then changes nothing.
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
        ViewCompat.setOnApplyWindowInsetsListener(this, (view, insets) -> onApplyWindowInsets(view, insets));
        // Asks for a new dispatch, so the listener runs even if the window's insets were already
        // sent before it was installed.
        ViewCompat.requestApplyInsets(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Only an Activity context has a window to control; any other context skips this step.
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

    @NonNull
    public final WindowInsetsCompat applyBottomMargin(@NonNull final WindowInsetsCompat insets) {
        final Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Example: bars.bottom = 130 and bars.top = 60 give 130 px. The margin is never negative.
        final int bottomMargin = bars.bottom;
        if (contentView != null) {
            final ViewGroup.LayoutParams params = contentView.getLayoutParams();
            // The margin is changed only when the content view's params support margins.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
                marginLayoutParams.bottomMargin = bottomMargin;
                contentView.setLayoutParams(params);
            }
        }
        // Returned unconsumed, so the children, including the content view, still receive the
        // insets.
        return insets;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The view found by this id must be a ViewGroup, or this cast throws.
        contentView = (ViewGroup) findViewById(Ids.contentLayout);
    }
}
