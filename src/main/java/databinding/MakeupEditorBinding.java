/*
 * Binds the makeup_editor layout, which exposes only its FrameLayout root for other content to be
 * placed in.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The makeup editor screen: the container its photo or video editor goes in.
 */
public final class MakeupEditorBinding {
    @NonNull
    public final FrameLayout rootView;

    private MakeupEditorBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MakeupEditorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent. The root is added by hand so that the return
     * value is the root, not the parent.
     */
    @NonNull
    public static MakeupEditorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(hd.filter.camera.R.layout.makeup_editor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * No children are looked up, so the only requirement on rootView is that it is a FrameLayout;
     * any other view class throws ClassCastException.
     */
    @NonNull
    public static MakeupEditorBinding bind(@NonNull View rootView) {
        return new MakeupEditorBinding((FrameLayout) rootView);
    }
}
