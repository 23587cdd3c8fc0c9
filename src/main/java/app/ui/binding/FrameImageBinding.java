/*
 * Binds a FrameLayout-rooted item that shows a ShapeableImageView photo together with an indicator
 * image. inflate loads IntegerIds.frameImage without attaching, optionally adds the root to the
 * parent, and passes it to bind. bind resolves both children by ID, casts the root and returns an
 * immutable holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.imageview.ShapeableImageView;

import app.checksum.IntegerIds;
import app.checksum.ViewIds;
import views.ViewFinder;

/**
 * 图像框绑定类，管理带图标的图像显示
 */
public final class FrameImageBinding {
    // 根布局
    @NonNull
    public final FrameLayout rootFrameLayout;

    // 装饰图标
    @NonNull
    public final AppCompatImageView ivMakeupCheckedIndicator;

    // 照片
    @NonNull
    public final ShapeableImageView photoImage;

    // 构造方法
    public FrameImageBinding(
            @NonNull FrameLayout rootFrameLayout,
            @NonNull AppCompatImageView ivMakeupCheckedIndicator,
            @NonNull ShapeableImageView photoImage
    ) {
        // No checks happen here; the non-null guarantee on these fields comes from bind.
        this.rootFrameLayout = rootFrameLayout;
        this.ivMakeupCheckedIndicator = ivMakeupCheckedIndicator;
        this.photoImage = photoImage;
    }

    // 返回根布局
    @NonNull
    public FrameLayout getRoot() {
        return rootFrameLayout;
    }

    // 加载布局
    @NonNull
    public static FrameImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(IntegerIds.frameImage, parent, false);
        // Attaching is done by hand after a detached inflate, so the root, not the parent, reaches
        // bind; a null parent with attachToParent true throws.
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    // 绑定视图
    @NonNull
    public static FrameImageBinding bind(@NonNull View rootView) {
        // 查找装饰图标
        AppCompatImageView ivMakeupCheckedIndicator = ViewFinder.find(rootView, ViewIds.decorationIcon);
        if (ivMakeupCheckedIndicator == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.decorationIcon)
            );
        }

        // 查找照片
        ShapeableImageView photoImage = ViewFinder.find(rootView, ViewIds.itemContent);
        // The photo reuses the itemContent ID that ColorCircleBinding binds as a
        // ColorfulCircleView, so this binding suits only layouts that hold a ShapeableImageView
        // there. The root must also be a FrameLayout, or the following cast throws.
        if (photoImage == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.itemContent)
            );
        }

        // 根布局强制转换
        FrameLayout rootFrameLayout = (FrameLayout) rootView;

        // 返回绑定实例
        return new FrameImageBinding(
                rootFrameLayout,
                ivMakeupCheckedIndicator,
                photoImage
        );
    }
}
