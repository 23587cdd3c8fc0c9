/*
 * Binds a FrameLayout-rooted item that shows a ColorfulCircleView together with an indicator
 * image. inflate loads IntegerIds.colorCircle detached, optionally adds it to the parent, then
 * passes the root to bind. bind resolves both children by ID and wraps them with the cast root; a
 * missing child aborts with a NullPointerException that names its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.fenvaro.camera.makeup.commonui.widget.circle.ColorfulCircleView;

import app.checksum.IntegerIds;
import app.checksum.ViewIds;
import views.ViewFinder;

/**
 * 色彩圆圈绑定类，管理带颜色圆圈和图标的视图
 */
public final class ColorCircleBinding {
    // 根布局
    @NonNull
    public final FrameLayout rootFrameLayout;

    // 装饰图标
    @NonNull
    public final AppCompatImageView ivMakeupCheckedIndicator;

    // 色彩圆圈
    @NonNull
    public final ColorfulCircleView colorCircle;

    // 构造方法
    public ColorCircleBinding(
            @NonNull FrameLayout rootFrameLayout,
            @NonNull AppCompatImageView ivMakeupCheckedIndicator,
            @NonNull ColorfulCircleView colorCircle
    ) {
        this.rootFrameLayout = rootFrameLayout;
        this.ivMakeupCheckedIndicator = ivMakeupCheckedIndicator;
        this.colorCircle = colorCircle;
    }

    // 返回根布局
    @NonNull
    public FrameLayout getRoot() {
        return rootFrameLayout;
    }

    // 加载布局
    @NonNull
    public static ColorCircleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(IntegerIds.colorCircle, parent, false);
        // Inflating detached keeps rootView as the layout root that bind expects; with
        // attachToParent true, parent must be non-null.
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    // 绑定视图
    @NonNull
    public static ColorCircleBinding bind(@NonNull View rootView) {
        // 查找装饰图标
        AppCompatImageView ivMakeupCheckedIndicator = ViewFinder.find(rootView, ViewIds.decorationIcon);
        // The indicator is checked first, so when both children are missing the message names only
        // decorationIcon.
        if (ivMakeupCheckedIndicator == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.decorationIcon)
            );
        }

        // 查找色彩圆圈
        ColorfulCircleView colorCircle = ViewFinder.find(rootView, ViewIds.itemContent);
        // FrameImageBinding binds this same itemContent ID as a ShapeableImageView, so the two
        // bindings are not interchangeable: the view at that ID must match the type declared here,
        // and the root must also pass the FrameLayout cast that follows.
        if (colorCircle == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.itemContent)
            );
        }

        // 根布局强制转换
        FrameLayout rootFrameLayout = (FrameLayout) rootView;

        // 返回绑定实例
        return new ColorCircleBinding(
                rootFrameLayout,
                ivMakeupCheckedIndicator,
                colorCircle
        );
    }
}
