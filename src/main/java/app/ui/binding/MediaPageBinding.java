package app.ui.binding;

import android.view.View;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import app.checksum.ViewIds;
import app.views.ViewFinder;

/**
 * 页面视图绑定类，负责管理与之关联的布局文件内的所有视图引用。
 */
public final class MediaPageBinding {
    /**
     * 本绑定关联的顶层布局根视图（约束布局）
     */
    @NonNull
    public final ConstraintLayout rootView;

    // 以下为布局中各视图的引用，用于直接访问界面元素
    @NonNull
    public final AppCompatImageView navigationBackButton; // 导航返回按钮
    @NonNull
    public final ConstraintLayout headerLayout; // 头部区域布局
    @NonNull
    public final AppCompatTextView headerTitle; // 头部标题文本
    /**
     * Typed as plain View, so the divider may be any view class in the layout.
     */
    @NonNull
    public final View headerDivider; // 头部分隔线
    @NonNull
    public final ConstraintLayout bottomActionsLayout; // 底部操作区域布局
    @NonNull
    public final AppCompatImageView shareActionIcon; // 分享操作图标
    @NonNull
    public final ConstraintLayout shareActionLayout; // 分享操作按钮布局
    @NonNull
    public final AppCompatTextView shareActionLabel; // 分享操作文字标签
    /**
     * The lookup for this field must find a SubsamplingScaleImageView or a subclass of it.
     */
    @NonNull
    public final SubsamplingScaleImageView mainScalingImageView; // 可缩放图片视图
    @NonNull
    public final AppCompatImageView secondaryActionIcon; // 次要操作图标
    @NonNull
    public final AppCompatImageView mediaTypeHintIcon; // 媒体类型提示图标
    @NonNull
    public final ConstraintLayout profileLayout; // 用户资料布局
    @NonNull
    public final AppCompatTextView profileName; // 用户名称文本
    @NonNull
    public final AppCompatImageView profileIcon; // 用户资料图标
    @NonNull
    public final ConstraintLayout descriptionLayout; // 媒体描述布局
    @NonNull
    public final AppCompatTextView descriptionText; // 媒体描述文本
    /**
     * The layout must declare a VideoView or a subclass for this field.
     */
    @NonNull
    public final VideoView mainVideoView; // 视频播放主视图
    @NonNull
    public final AppCompatImageView central3DIcon; // 中央3D效果图标
    @NonNull
    public final AppCompatImageView backgroundVideoIcon; // 后台视频图标
    /**
     * bind sets neither an adapter nor a layout manager on this list.
     */
    @NonNull
    public final RecyclerView mediaContentRecyclerView; // 媒体内容列表视图
    @NonNull
    public final AppCompatImageView multiSelectIcon; // 多选模式图标
    @NonNull
    public final ConstraintLayout multiSelectActionsLayout; // 多选操作区域布局
    @NonNull
    public final AppCompatImageView multiSelectActionIcon; // 多选操作图标

    /**
     * 构造方法，初始化所有视图引用
     */
    public MediaPageBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView navigationBackButton,
            @NonNull ConstraintLayout headerLayout,
            @NonNull AppCompatTextView headerTitle,
            @NonNull View headerDivider,
            @NonNull ConstraintLayout bottomActionsLayout,
            @NonNull AppCompatImageView shareActionIcon,
            @NonNull ConstraintLayout shareActionLayout,
            @NonNull AppCompatTextView shareActionLabel,
            @NonNull SubsamplingScaleImageView mainScalingImageView,
            @NonNull AppCompatImageView secondaryActionIcon,
            @NonNull AppCompatImageView mediaTypeHintIcon,
            @NonNull ConstraintLayout profileLayout,
            @NonNull AppCompatTextView profileName,
            @NonNull AppCompatImageView profileIcon,
            @NonNull ConstraintLayout descriptionLayout,
            @NonNull AppCompatTextView descriptionText,
            @NonNull VideoView mainVideoView,
            @NonNull AppCompatImageView central3DIcon,
            @NonNull AppCompatImageView backgroundVideoIcon,
            @NonNull RecyclerView mediaContentRecyclerView,
            @NonNull AppCompatImageView multiSelectIcon,
            @NonNull ConstraintLayout multiSelectActionsLayout,
            @NonNull AppCompatImageView multiSelectActionIcon
    ) {
        // Assignments only. Nothing here checks for null, so instances built outside bind rely on
        // the caller.
        this.rootView = rootView;
        this.navigationBackButton = navigationBackButton;
        this.headerLayout = headerLayout;
        this.headerTitle = headerTitle;
        this.headerDivider = headerDivider;
        this.bottomActionsLayout = bottomActionsLayout;
        this.shareActionIcon = shareActionIcon;
        this.shareActionLayout = shareActionLayout;
        this.shareActionLabel = shareActionLabel;
        this.mainScalingImageView = mainScalingImageView;
        this.secondaryActionIcon = secondaryActionIcon;
        this.mediaTypeHintIcon = mediaTypeHintIcon;
        this.profileLayout = profileLayout;
        this.profileName = profileName;
        this.profileIcon = profileIcon;
        this.descriptionLayout = descriptionLayout;
        this.descriptionText = descriptionText;
        this.mainVideoView = mainVideoView;
        this.central3DIcon = central3DIcon;
        this.backgroundVideoIcon = backgroundVideoIcon;
        this.mediaContentRecyclerView = mediaContentRecyclerView;
        this.multiSelectIcon = multiSelectIcon;
        this.multiSelectActionsLayout = multiSelectActionsLayout;
        this.multiSelectActionIcon = multiSelectActionIcon;
    }

    /**
     * 获取顶层根视图
     *
     * @return 约束布局根视图
     */
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root given to bind. This class has no inflate, so the layout is always
        // inflated elsewhere.
        return rootView;
    }

    /**
     * 绑定根视图中的各个子视图，缺少任一视图时抛出异常
     */
    @NonNull
    public static MediaPageBinding bind(@NonNull View rootView) {
        // All twenty-three children are checked in field order. The first missing one throws
        // NullPointerException with its resource name, and binding stops there.
        AppCompatImageView navigationBackButton = ViewFinder.find(rootView, ViewIds.navigationBackButton);
        // getResourceName throws Resources.NotFoundException for an id that is not a resource.
        // That exception would replace the NullPointerException.
        if (navigationBackButton == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.navigationBackButton)
            );
        }

        // Container layouts and their children are each looked up from rootView. Nothing checks
        // that a child sits inside its container.
        ConstraintLayout headerLayout = ViewFinder.find(rootView, ViewIds.headerLayout);
        if (headerLayout == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.headerLayout)
            );
        }

        AppCompatTextView headerTitle = ViewFinder.find(rootView, ViewIds.headerTitle);
        if (headerTitle == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.headerTitle)
            );
        }

        // Any view type satisfies this lookup, because the target type is View.
        View headerDivider = ViewFinder.find(rootView, ViewIds.headerDivider);
        if (headerDivider == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.headerDivider)
            );
        }

        ConstraintLayout bottomActionsLayout = ViewFinder.find(rootView, ViewIds.bottomActionsLayout);
        if (bottomActionsLayout == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.bottomActionsLayout)
            );
        }

        AppCompatImageView shareActionIcon = ViewFinder.find(rootView, ViewIds.shareActionIcon);
        if (shareActionIcon == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.shareActionIcon)
            );
        }

        ConstraintLayout shareActionLayout = ViewFinder.find(rootView, ViewIds.shareActionLayout);
        if (shareActionLayout == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.shareActionLayout)
            );
        }

        AppCompatTextView shareActionLabel = ViewFinder.find(rootView, ViewIds.shareActionLabel);
        if (shareActionLabel == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.shareActionLabel)
            );
        }

        // The scaling image view, the video view and the media icons are all required together. A
        // layout variant lacking any one of them cannot bind.
        SubsamplingScaleImageView mainScalingImageView = ViewFinder.find(rootView, ViewIds.mainScalingImage);
        if (mainScalingImageView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.mainScalingImage)
            );
        }

        AppCompatImageView secondaryActionIcon = ViewFinder.find(rootView, ViewIds.secondaryActionIcon);
        if (secondaryActionIcon == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.secondaryActionIcon)
            );
        }

        AppCompatImageView mediaTypeHintIcon = ViewFinder.find(rootView, ViewIds.mediaTypeHintIcon);
        if (mediaTypeHintIcon == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.mediaTypeHintIcon)
            );
        }

        ConstraintLayout profileLayout = ViewFinder.find(rootView, ViewIds.profileLayout);
        if (profileLayout == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.profileLayout)
            );
        }

        AppCompatTextView profileName = ViewFinder.find(rootView, ViewIds.profileName);
        if (profileName == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.profileName)
            );
        }

        AppCompatImageView profileIcon = ViewFinder.find(rootView, ViewIds.profileIcon);
        if (profileIcon == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.profileIcon)
            );
        }

        ConstraintLayout descriptionLayout = ViewFinder.find(rootView, ViewIds.descriptionLayout);
        if (descriptionLayout == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.descriptionLayout)
            );
        }

        AppCompatTextView descriptionText = ViewFinder.find(rootView, ViewIds.descriptionText);
        if (descriptionText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.descriptionText)
            );
        }

        // A non-VideoView under ViewIds.mainVideo throws ClassCastException here, not
        // NullPointerException.
        VideoView mainVideoView = ViewFinder.find(rootView, ViewIds.mainVideo);
        if (mainVideoView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.mainVideo)
            );
        }

        AppCompatImageView central3DIcon = ViewFinder.find(rootView, ViewIds.central3DIcon);
        if (central3DIcon == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.central3DIcon)
            );
        }

        AppCompatImageView backgroundVideoIcon = ViewFinder.find(rootView, ViewIds.backgroundVideoIcon);
        if (backgroundVideoIcon == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.backgroundVideoIcon)
            );
        }

        // Found under ViewIds.mediaContentList. The field name and id name differ, so search by id
        // when renaming.
        RecyclerView mediaContentRecyclerView = ViewFinder.find(rootView, ViewIds.mediaContentList);
        if (mediaContentRecyclerView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.mediaContentList)
            );
        }

        AppCompatImageView multiSelectIcon = ViewFinder.find(rootView, ViewIds.multiSelectIcon);
        if (multiSelectIcon == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.multiSelectIcon)
            );
        }

        ConstraintLayout multiSelectActionsLayout = ViewFinder.find(rootView, ViewIds.multiSelectActionsLayout);
        if (multiSelectActionsLayout == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.multiSelectActionsLayout)
            );
        }

        // This is the last lookup. Only the root cast below can still fail.
        AppCompatImageView multiSelectActionIcon = ViewFinder.find(rootView, ViewIds.multiSelectActionIcon);
        if (multiSelectActionIcon == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.multiSelectActionIcon)
            );
        }

        // The root must be a ConstraintLayout. Otherwise this cast throws ClassCastException, even
        // after every child was found.
        return new MediaPageBinding(
                (ConstraintLayout) rootView,
                navigationBackButton,
                headerLayout,
                headerTitle,
                headerDivider,
                bottomActionsLayout,
                shareActionIcon,
                shareActionLayout,
                shareActionLabel,
                mainScalingImageView,
                secondaryActionIcon,
                mediaTypeHintIcon,
                profileLayout,
                profileName,
                profileIcon,
                descriptionLayout,
                descriptionText,
                mainVideoView,
                central3DIcon,
                backgroundVideoIcon,
                mediaContentRecyclerView,
                multiSelectIcon,
                multiSelectActionsLayout,
                multiSelectActionIcon
        );
    }
}
