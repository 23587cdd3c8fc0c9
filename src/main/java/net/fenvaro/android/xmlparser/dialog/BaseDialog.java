/*
 * Builds an AppCompat dialog from settings gathered by the nested Builder, then offers setters
 * that find child views by id inside that content view. The Builder holds the context only weakly
 * and resolves a theme id, using the context theme's alertDialogTheme when given 0. create() hands
 * the builder to the constructor, which copies the view, width fraction and cancel flags and
 * records whether the alert dialog theme is light. onCreate installs the view and the cancel
 * flags, and onStart sizes the window to the chosen fraction of screen width. The view must be set
 * on the Builder before addOnClickListener or any child setter is used.
 */
package net.fenvaro.android.xmlparser.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.R;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class BaseDialog extends AppCompatDialog {

    /**
     * Read once in the constructor from the isLightTheme attribute of the context's
     * alertDialogTheme; false when that attribute is absent.
     */
    private boolean isLight;
    private View view;
    private float widthScale;
    private boolean cancelable;
    private boolean canceledOnTouchOutside;

    public BaseDialog(Builder builder) {
        this(builder, builder.themeResId);
    }

    /**
     * The builder's weak reference is dereferenced directly, so the context must still be
     * reachable when the dialog is built.
     */
    public BaseDialog(Builder builder, int theme) {
        super(builder.weakReference.get(), theme);
        view = builder.view;
        widthScale = builder.widthScale;
        cancelable = builder.cancelable;
        canceledOnTouchOutside = builder.canceledOnTouchOutside;

        // The light flag always comes from the context's alertDialogTheme, even when a different
        // theme id was passed in.
        TypedValue typedValue = new TypedValue();
        builder.weakReference.get().getTheme().resolveAttribute(R.attr.alertDialogTheme, typedValue, true);
        int[] attribute = new int[]{R.attr.isLightTheme};
        TypedArray array = getContext().obtainStyledAttributes(typedValue.resourceId, attribute);
        isLight = array.getBoolean(0, false);
        // The TypedArray is recycled as soon as the single value has been read.
        array.recycle();

        // A window feature must be requested before content is set, so this runs here rather than
        // after setContentView in onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (null == window) {
            return;
        }
        // Only the width is changed, and it is truncated to whole pixels. For example, a 1080 px
        // wide screen with the default 0.96 gives 1036 px (1036.8 truncated).
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams param = window.getAttributes();
        param.width = (int) (metrics.widthPixels * widthScale);
        window.setAttributes(param);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view comes from the Builder; the cancel flags are applied at the same point
        // so they hold from the first show.
        setContentView(view);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);

    }

    public static final class Builder {

        private WeakReference<Context> weakReference;
        private View view;
        private int themeResId;
        /**
         * The default fills 96 percent of the screen width; onStart multiplies the screen width by
         * this value.
         */
        private float widthScale = 0.96F;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            this.weakReference = new WeakReference<>(context);
            // A theme id of 0 means none was given, so the resource id of the context theme's
            // alertDialogTheme attribute is used instead.
            if (themeResId == 0) {
                TypedValue typedValue = new TypedValue();
                context.getTheme().resolveAttribute(R.attr.alertDialogTheme, typedValue, true);
                this.themeResId = typedValue.resourceId;
            } else {
                this.themeResId = themeResId;
            }
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setView(int resId) {
            // The layout is inflated with no parent, so its root layout parameters are not
            // resolved against any container.
            this.view = LayoutInflater.from(weakReference.get()).inflate(resId, null);
            return this;
        }

        /**
         * Zero is ignored here, keeping the id resolved in the constructor.
         */
        public Builder setThemeResId(int themeResId) {
            if (themeResId != 0) {
                this.themeResId = themeResId;
            }
            return this;
        }

        public Builder setWidthScale(float widthScale) {
            this.widthScale = widthScale;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Acts on the view held at this moment, so setView must come first.
         */
        public Builder addOnClickListener(int id, View.OnClickListener listener) {
            view.findViewById(id).setOnClickListener(listener);
            return this;
        }

        public BaseDialog create() {
            // The stored theme id is passed explicitly; the single-argument constructor reads the
            // same field from the builder.
            return new BaseDialog(this, themeResId);
        }

    }

    /**
     * Each of these setters searches the content view by id on every call.
     */
    public void setVisibility(int id, int visibility) {
        view.findViewById(id).setVisibility(visibility);
    }

    /**
     * The cast requires the found child to be an AppCompatImageView; setImageBitmap and
     * setImageTint depend on the same cast.
     */
    public void setImageResource(int id, int resId) {
        ((AppCompatImageView) view.findViewById(id)).setImageResource(resId);
    }

    public void setImageBitmap(int id, Bitmap bitmap) {
        ((AppCompatImageView) view.findViewById(id)).setImageBitmap(bitmap);
    }

    /**
     * setSupportImageTintList is a restricted AppCompat API, so the lint check is suppressed.
     */
    @SuppressLint("RestrictedApi")
    public void setImageTint(int id, ColorStateList tint) {
        ((AppCompatImageView) view.findViewById(id)).setSupportImageTintList(tint);
    }

    public void setBackgroundColor(int id, int color) {
        view.findViewById(id).setBackgroundColor(color);
    }

    /**
     * The cast requires the child to be a TextView or a subclass of it.
     */
    public void setText(int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    public void setTextColor(int id, int color) {
        ((TextView) view.findViewById(id)).setTextColor(color);
    }

    public View getView() {
        return view;
    }

    public void addOnClickListener(int id, View.OnClickListener listener) {
        view.findViewById(id).setOnClickListener(listener);
    }

    /**
     * Returns the value captured at construction; later theme changes are not reflected.
     */
    public boolean isLightTheme() {
        return isLight;
    }

}
