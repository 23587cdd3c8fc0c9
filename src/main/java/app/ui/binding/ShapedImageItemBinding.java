/*
 * Binds a ConstraintLayout item with a cover image, an inner image container, an avatar image and
 * a caption. inflate loads IntegerIds.shapedImageItem detached, optionally attaches the root to
 * the parent, and delegates to bind. bind finds the four children in constructor order and throws
 * a NullPointerException naming the first missing resource. It casts the root at the end.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import app.checksum.IntegerIds;
import app.checksum.ViewIds;
import views.ViewFinder;

/**
 * 形状图像项绑定类
 */
public final class ShapedImageItemBinding {
    // 根布局
    @NonNull
    public final ConstraintLayout rootConstraintLayout;

    // 封面图像
    @NonNull
    public final ShapeableImageView coverImage;

    // 图像内容布局
    @NonNull
    public final ConstraintLayout imageContainer;

    // 头像图像
    @NonNull
    public final ShapeableImageView avatarImage;

    // 标签文本
    @NonNull
    public final AppCompatTextView captionText;

    // 构造方法
    public ShapedImageItemBinding(
            @NonNull ConstraintLayout rootConstraintLayout,
            @NonNull ShapeableImageView coverImage,
            @NonNull ConstraintLayout imageContainer,
            @NonNull ShapeableImageView avatarImage,
            @NonNull AppCompatTextView captionText
    ) {
        // Assigns references only; bind is where each one was checked against null.
        this.rootConstraintLayout = rootConstraintLayout;
        this.coverImage = coverImage;
        this.imageContainer = imageContainer;
        this.avatarImage = avatarImage;
        this.captionText = captionText;
    }

    // 获取根布局
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root that bind received, after its cast.
        return rootConstraintLayout;
    }

    // 加载布局
    @NonNull
    public static ShapedImageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(IntegerIds.shapedImageItem, parent, false);
        // Because of the detached inflate, this is the only place the root joins the parent;
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    // 绑定视图
    @NonNull
    public static ShapedImageItemBinding bind(@NonNull View rootView) {
        // 封面图像
        ShapeableImageView coverImage = ViewFinder.find(rootView, ViewIds.coverImage);
        // Cover and avatar are both ShapeableImageViews, bound from coverImage and avatarImage, so
        // if the two IDs were swapped in the layout, both lookups would still pass.
        if (coverImage == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.coverImage)
            );
        }

        // 图像内容布局
        ConstraintLayout imageContainer = ViewFinder.find(rootView, ViewIds.imageContentLayout);
        // The container comes from ViewIds.imageContentLayout and is bound separately from the
        // images.
        if (imageContainer == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.imageContentLayout)
            );
        }

        // 头像图像
        ShapeableImageView avatarImage = ViewFinder.find(rootView, ViewIds.avatarImage);
        if (avatarImage == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.avatarImage)
            );
        }

        // 标签文本
        AppCompatTextView captionText = ViewFinder.find(rootView, ViewIds.labelText);
        // The caption field is filled from ViewIds.labelText. It is the last lookup before the
        // root cast, which throws ClassCastException for a root that is not a ConstraintLayout.
        if (captionText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.labelText)
            );
        }

        // 根布局强制转换
        ConstraintLayout rootConstraintLayout = (ConstraintLayout) rootView;

        // 构造并返回绑定实例
        return new ShapedImageItemBinding(
                rootConstraintLayout,
                coverImage,
                imageContainer,
                avatarImage,
                captionText
        );
    }
}
