/*
 * Binds a content detail item: a header with an avatar and a name, a main image, an action button
 * with its own layout, a bottom label image, and time and duration texts. inflate loads
 * IntegerIds.itemDetail detached, optionally adds it to the parent, and passes the root to bind.
 * bind resolves the nine children by ID in constructor order. The first missing child stops
 * binding with a NullPointerException naming its resource, and the root is cast to
 * ConstraintLayout only after every lookup succeeds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.checksum.IntegerIds;
import app.checksum.ViewIds;
import views.ViewFinder;

/**
 * 内容项详情绑定类
 */
public final class ItemDetailBinding {
    // 根布局
    @NonNull
    public final ConstraintLayout rootConstraintLayout;

    // 头部布局
    @NonNull
    public final ConstraintLayout headerLayout;

    // 头像
    @NonNull
    public final AppCompatImageView avatarImageView;

    // 名称
    @NonNull
    public final AppCompatTextView nameLabelTextView;

    // 主要图像
    @NonNull
    public final ImageView photoImage;

    // 操作按钮
    @NonNull
    public final AppCompatImageView actionButton;

    // 操作按钮布局
    @NonNull
    public final ConstraintLayout actionLayout;

    // 底部标签
    @NonNull
    public final AppCompatImageView bottomLabel;

    // 时间
    @NonNull
    public final AppCompatTextView timeLabelTextView;

    // 时长
    @NonNull
    public final AppCompatTextView durationText;

    // 构造方法
    public ItemDetailBinding(
            @NonNull ConstraintLayout rootConstraintLayout,
            @NonNull ConstraintLayout headerLayout,
            @NonNull AppCompatImageView avatarImageView,
            @NonNull AppCompatTextView nameLabelTextView,
            @NonNull ImageView photoImage,
            @NonNull AppCompatImageView actionButton,
            @NonNull ConstraintLayout actionLayout,
            @NonNull AppCompatImageView bottomLabel,
            @NonNull AppCompatTextView timeLabelTextView,
            @NonNull AppCompatTextView durationText
    ) {
        // Plain assignment of ten references. The constructor trusts its arguments, and since
        // several share a type, the argument order must match the field list exactly.
        this.rootConstraintLayout = rootConstraintLayout;
        this.headerLayout = headerLayout;
        this.avatarImageView = avatarImageView;
        this.nameLabelTextView = nameLabelTextView;
        this.photoImage = photoImage;
        this.actionButton = actionButton;
        this.actionLayout = actionLayout;
        this.bottomLabel = bottomLabel;
        this.timeLabelTextView = timeLabelTextView;
        this.durationText = durationText;
    }

    // 返回根布局
    @NonNull
    public ConstraintLayout getRoot() {
        return rootConstraintLayout;
    }

    // 加载布局
    @NonNull
    public static ItemDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(IntegerIds.itemDetail, parent, false);
        // The root is added by hand because it was inflated detached, which lets bind receive the
        // item root instead of the parent; parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    // 绑定视图
    @NonNull
    public static ItemDetailBinding bind(@NonNull View rootView) {
        // 查找头部布局
        ConstraintLayout headerLayout = ViewFinder.find(rootView, ViewIds.headerContainer);
        // Lookups proceed in the constructor's argument order, so an error names the earliest
        // missing view and later views are not searched.
        if (headerLayout == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.headerContainer)
            );
        }

        // 查找头像
        AppCompatImageView avatarImageView = ViewFinder.find(rootView, ViewIds.detailAvatar);
        if (avatarImageView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.detailAvatar)
            );
        }

        // 查找名称
        AppCompatTextView nameLabelTextView = ViewFinder.find(rootView, ViewIds.nameLabel);
        if (nameLabelTextView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.nameLabel)
            );
        }

        // 查找主要图像
        ImageView photoImage = ViewFinder.find(rootView, ViewIds.mainContentImage);
        // This slot is typed as a plain ImageView, unlike the AppCompat image views around it, so
        // the variable accepts any ImageView subclass.
        if (photoImage == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.mainContentImage)
            );
        }

        // 查找操作按钮
        AppCompatImageView actionButton = ViewFinder.find(rootView, ViewIds.actionButton);
        // The action button and the action layout are bound from separate IDs, actionButton and
        // actionButtonLayout, so callers can set listeners or visibility on either one on its own.
        if (actionButton == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.actionButton)
            );
        }

        // 查找操作按钮布局
        ConstraintLayout actionLayout = ViewFinder.find(rootView, ViewIds.actionButtonLayout);
        if (actionLayout == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.actionButtonLayout)
            );
        }

        // 查找底部标签
        AppCompatImageView bottomLabel = ViewFinder.find(rootView, ViewIds.bottomLabel);
        if (bottomLabel == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.bottomLabel)
            );
        }

        // 查找时间
        AppCompatTextView timeLabelTextView = ViewFinder.find(rootView, ViewIds.timeLabel);
        // Time and duration are distinct AppCompatTextViews, bound from timeLabel and
        // durationLabel; both are required even if a caller leaves one of them empty.
        if (timeLabelTextView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.timeLabel)
            );
        }

        // 查找时长
        AppCompatTextView durationText = ViewFinder.find(rootView, ViewIds.durationLabel);
        // This is the last required child; after it, the root cast throws ClassCastException if
        // the layout root is not a ConstraintLayout.
        if (durationText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.durationLabel)
            );
        }

        // 根布局强制转换
        ConstraintLayout rootConstraintLayout = (ConstraintLayout) rootView;

        // 返回绑定实例
        return new ItemDetailBinding(
                rootConstraintLayout,
                headerLayout,
                avatarImageView,
                nameLabelTextView,
                photoImage,
                actionButton,
                actionLayout,
                bottomLabel,
                timeLabelTextView,
                durationText
        );
    }
}
