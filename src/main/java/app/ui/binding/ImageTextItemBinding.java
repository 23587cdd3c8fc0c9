/*
 * Binds a ConstraintLayout list item made of two ShapeableImageViews, a corner badge image and a
 * bottom text label. inflate loads IntegerIds.imageTextItem detached, optionally attaches it, and
 * delegates to bind. bind looks up the four children in constructor order and throws a
 * NullPointerException with the resource name of the first one missing. Only after every lookup
 * succeeds does it cast the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import app.checksum.IntegerIds;
import app.checksum.ViewIds;
import views.ViewFinder;

/**
 * 图像-文本项绑定类
 */
public final class ImageTextItemBinding {
    // 根布局
    @NonNull
    public final ConstraintLayout rootConstraintLayout;

    // 头像
    @NonNull
    public final ShapeableImageView customItemSelectedCoverage;

    // 左上角标签
    @NonNull
    public final AppCompatImageView badgeImage;

    // 缩略图
    @NonNull
    public final ShapeableImageView thumbnailImage;

    // 底部文字
    @NonNull
    public final AppCompatTextView labelText;

    // 构造方法
    public ImageTextItemBinding(
            @NonNull ConstraintLayout rootConstraintLayout,
            @NonNull ShapeableImageView customItemSelectedCoverage,
            @NonNull AppCompatImageView badgeImage,
            @NonNull ShapeableImageView thumbnailImage,
            @NonNull AppCompatTextView labelText
    ) {
        // Assigns the views exactly as passed; nothing here verifies they are non-null, which bind
        // handles on the normal path.
        this.rootConstraintLayout = rootConstraintLayout;
        this.customItemSelectedCoverage = customItemSelectedCoverage;
        this.badgeImage = badgeImage;
        this.thumbnailImage = thumbnailImage;
        this.labelText = labelText;
    }

    // 加载布局
    @NonNull
    public static ImageTextItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(IntegerIds.imageTextItem, parent, false);
        // A detached inflate keeps the returned view as the item root; when attachToParent is true
        // the caller must pass a non-null parent, or addView throws.
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    // 绑定视图
    @NonNull
    public static ImageTextItemBinding bind(@NonNull View rootView) {
        // 查找头像
        ShapeableImageView customItemSelectedCoverage = ViewFinder.find(rootView, ViewIds.itemAvatar);
        // The field customItemSelectedCoverage is filled from ViewIds.itemAvatar. Field names and
        // ID names differ throughout, so match each field to its ID by this method when editing
        // the layout.
        if (customItemSelectedCoverage == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.itemAvatar)
            );
        }

        // 查找左上角标签
        AppCompatImageView badgeImage = ViewFinder.find(rootView, ViewIds.topLeftBadge);
        if (badgeImage == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.topLeftBadge)
            );
        }

        // 查找缩略图
        ShapeableImageView thumbnailImage = ViewFinder.find(rootView, ViewIds.thumbnailImage);
        // The thumbnail shares its ShapeableImageView type with the avatar, so if the two IDs were
        // swapped in the layout, both lookups would still pass.
        if (thumbnailImage == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.thumbnailImage)
            );
        }

        // 查找底部文字
        AppCompatTextView labelText = ViewFinder.find(rootView, ViewIds.bottomText);
        if (labelText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.bottomText)
            );
        }

        // 根布局强制转换
        ConstraintLayout rootConstraintLayout = (ConstraintLayout) rootView;

        // 返回绑定实例
        return new ImageTextItemBinding(
                rootConstraintLayout,
                customItemSelectedCoverage,
                badgeImage,
                thumbnailImage,
                labelText
        );
    }

    // 获取根布局
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same ConstraintLayout that bind cast from its argument.
        return rootConstraintLayout;
    }
}
