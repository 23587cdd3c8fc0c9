/*
 * Wraps a layout whose root is itself the image view, so both fields hold the same
 * AppCompatImageView. inflate loads IntegerIds.singleImage detached, and bind only checks and
 * casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.checksum.IntegerIds;

/**
 * 单图像视图绑定类，管理单个图像显示
 */
public final class SingleImageBinding {
    // 根视图
    @NonNull
    public final AppCompatImageView rootView;

    // 图像视图（与根视图为同一视图）
    @NonNull
    public final AppCompatImageView imageImageView;

    // 构造方法
    public SingleImageBinding(
            @NonNull AppCompatImageView rootView,
            @NonNull AppCompatImageView imageImageView
    ) {
        this.rootView = rootView;
        this.imageImageView = imageImageView;
    }

    @NonNull
    public AppCompatImageView getRoot() {
        return rootView;
    }

    // 绑定方法
    @NonNull
    public static SingleImageBinding bind(@NonNull View rootView) {
        // There is no child lookup here, so the only checks are this null test and the cast below,
        // which throws ClassCastException if the root is not an AppCompatImageView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        AppCompatImageView rootImageView = (AppCompatImageView) rootView;
        return new SingleImageBinding(rootImageView, rootImageView);
    }

    // 加载布局
    @NonNull
    public static SingleImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(IntegerIds.singleImage, parent, false);
        // parent must be non-null when attachToParent is true; the detached inflate keeps the
        // image view itself as rootView.
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }
}
