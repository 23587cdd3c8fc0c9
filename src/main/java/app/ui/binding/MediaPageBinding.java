/*
 * Gathers a media preview page's ConstraintLayout root and twenty-three child views into one
 * holder whose fields are all final. Only bind is provided, so the caller must already own an
 * inflated view tree and pass its root. bind looks up each child by a ViewIds constant, throws a
 * NullPointerException naming the first missing resource, and casts the root last. Many field
 * names differ from the IDs they are bound to; for example, moreIcon comes from mediaTypeHintIcon.
 * Follow a field through bind before editing its layout view.
 */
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
import views.ViewFinder;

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
    public final AppCompatImageView backImage; // 导航返回按钮
    /**
     * Filled from ViewIds.headerLayout; the title and divider below are found by their own IDs
     * under the root, not through this layout.
     */
    @NonNull
    public final ConstraintLayout headerLayout; // 头部区域布局
    @NonNull
    public final AppCompatTextView headerTitle; // 头部标题文本
    /**
     * Declared as a plain View and filled from ViewIds.headerDivider.
     */
    @NonNull
    public final View previewBottomLine; // 头部分隔线
    /**
     * Filled from ViewIds.bottomActionsLayout in bind.
     */
    @NonNull
    public final ConstraintLayout waterMarkRecyclerviewLayout; // 底部操作区域布局
    /**
     * shareIcon, shareLayout and shareActionLabel come from shareActionIcon, shareActionLayout and
     * shareActionLabel respectively.
     */
    @NonNull
    public final AppCompatImageView shareIcon; // 分享操作图标
    @NonNull
    public final ConstraintLayout shareLayout; // 分享操作按钮布局
    @NonNull
    public final AppCompatTextView shareActionLabel; // 分享操作文字标签
    /**
     * Filled from ViewIds.mainScalingImage. The zoomable image and the VideoView further down are
     * both required, so one layout must contain both.
     */
    @NonNull
    public final SubsamplingScaleImageView previewImage; // 可缩放图片视图
    /**
     * Filled from ViewIds.secondaryActionIcon.
     */
    @NonNull
    public final AppCompatImageView secondActionImage; // 次要操作图标
    /**
     * Filled from ViewIds.mediaTypeHintIcon.
     */
    @NonNull
    public final AppCompatImageView moreIcon; // 媒体类型提示图标
    /**
     * detailLayout, controlsText and controlsIcon are filled from profileLayout, profileName and
     * profileIcon respectively.
     */
    @NonNull
    public final ConstraintLayout detailLayout; // 用户资料布局
    @NonNull
    public final AppCompatTextView controlsText; // 用户名称文本
    @NonNull
    public final AppCompatImageView controlsIcon; // 用户资料图标
    /**
     * Filled from ViewIds.descriptionLayout; descriptionText is found by its own ID under the
     * root.
     */
    @NonNull
    public final ConstraintLayout previewCenterLayout; // 媒体描述布局
    @NonNull
    public final AppCompatTextView descriptionText; // 媒体描述文本
    /**
     * Filled from ViewIds.mainVideo.
     */
    @NonNull
    public final VideoView previewVideoView; // 视频播放主视图
    /**
     * waterMarkImg and waterMarkCancelImg are filled from central3DIcon and backgroundVideoIcon
     * respectively.
     */
    @NonNull
    public final AppCompatImageView waterMarkImg; // 中央3D效果图标
    @NonNull
    public final AppCompatImageView waterMarkCancelImg; // 后台视频图标
    /**
     * Filled from ViewIds.mediaContentList; nothing here sets its adapter or layout manager.
     */
    @NonNull
    public final RecyclerView recyclerView; // 媒体内容列表视图
    /**
     * firstActionImage, previewPlayLayout and waterMarkRecyclerviewPreview are filled from
     * multiSelectIcon, multiSelectActionsLayout and multiSelectActionIcon respectively.
     */
    @NonNull
    public final AppCompatImageView firstActionImage; // 多选模式图标
    @NonNull
    public final ConstraintLayout previewPlayLayout; // 多选操作区域布局
    @NonNull
    public final AppCompatImageView waterMarkRecyclerviewPreview; // 多选操作图标

    /**
     * 构造方法，初始化所有视图引用
     */
    public MediaPageBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView backImage,
            @NonNull ConstraintLayout headerLayout,
            @NonNull AppCompatTextView headerTitle,
            @NonNull View previewBottomLine,
            @NonNull ConstraintLayout waterMarkRecyclerviewLayout,
            @NonNull AppCompatImageView shareIcon,
            @NonNull ConstraintLayout shareLayout,
            @NonNull AppCompatTextView shareActionLabel,
            @NonNull SubsamplingScaleImageView previewImage,
            @NonNull AppCompatImageView secondActionImage,
            @NonNull AppCompatImageView moreIcon,
            @NonNull ConstraintLayout detailLayout,
            @NonNull AppCompatTextView controlsText,
            @NonNull AppCompatImageView controlsIcon,
            @NonNull ConstraintLayout previewCenterLayout,
            @NonNull AppCompatTextView descriptionText,
            @NonNull VideoView previewVideoView,
            @NonNull AppCompatImageView waterMarkImg,
            @NonNull AppCompatImageView waterMarkCancelImg,
            @NonNull RecyclerView recyclerView,
            @NonNull AppCompatImageView firstActionImage,
            @NonNull ConstraintLayout previewPlayLayout,
            @NonNull AppCompatImageView waterMarkRecyclerviewPreview
    ) {
        // Assigns the root and then each child in declaration order, with no checks. bind passes
        // its arguments in this same order. Because many parameters share a type, swapping two of
        // them compiles without complaint and binds the wrong view.
        this.rootView = rootView;
        this.backImage = backImage;
        this.headerLayout = headerLayout;
        this.headerTitle = headerTitle;
        this.previewBottomLine = previewBottomLine;
        this.waterMarkRecyclerviewLayout = waterMarkRecyclerviewLayout;
        this.shareIcon = shareIcon;
        this.shareLayout = shareLayout;
        this.shareActionLabel = shareActionLabel;
        this.previewImage = previewImage;
        this.secondActionImage = secondActionImage;
        this.moreIcon = moreIcon;
        this.detailLayout = detailLayout;
        this.controlsText = controlsText;
        this.controlsIcon = controlsIcon;
        this.previewCenterLayout = previewCenterLayout;
        this.descriptionText = descriptionText;
        this.previewVideoView = previewVideoView;
        this.waterMarkImg = waterMarkImg;
        this.waterMarkCancelImg = waterMarkCancelImg;
        this.recyclerView = recyclerView;
        this.firstActionImage = firstActionImage;
        this.previewPlayLayout = previewPlayLayout;
        this.waterMarkRecyclerviewPreview = waterMarkRecyclerviewPreview;
    }

    /**
     * 获取顶层根视图
     *
     * @return 约束布局根视图
     */
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root field exactly as bind cast it.
        return rootView;
    }

    /**
     * 绑定根视图中的各个子视图，缺少任一视图时抛出异常
     */
    @NonNull
    public static MediaPageBinding bind(@NonNull View rootView) {
        // Each lookup is followed by its own null check, in constructor order, so the first absent
        // view ends binding and is the only one reported; later IDs are never searched.
        AppCompatImageView backImage = ViewFinder.find(rootView, ViewIds.navigationBackButton);
        // The message carries getResourceName of the ID, in the package:type/entry form, not the
        // Java field name, so a crash report must be matched to a field through this method. If
        // the ID has no resource entry, getResourceName throws Resources.NotFoundException
        // instead.
        if (backImage == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.navigationBackButton)
            );
        }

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

        View previewBottomLine = ViewFinder.find(rootView, ViewIds.headerDivider);
        if (previewBottomLine == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.headerDivider)
            );
        }

        ConstraintLayout waterMarkRecyclerviewLayout = ViewFinder.find(rootView, ViewIds.bottomActionsLayout);
        if (waterMarkRecyclerviewLayout == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.bottomActionsLayout)
            );
        }

        AppCompatImageView shareIcon = ViewFinder.find(rootView, ViewIds.shareActionIcon);
        if (shareIcon == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.shareActionIcon)
            );
        }

        ConstraintLayout shareLayout = ViewFinder.find(rootView, ViewIds.shareActionLayout);
        if (shareLayout == null) {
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

        // The zoomable image is only located here; its image source and scale settings are left to
        // whoever holds the binding.
        SubsamplingScaleImageView previewImage = ViewFinder.find(rootView, ViewIds.mainScalingImage);
        if (previewImage == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.mainScalingImage)
            );
        }

        AppCompatImageView secondActionImage = ViewFinder.find(rootView, ViewIds.secondaryActionIcon);
        if (secondActionImage == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.secondaryActionIcon)
            );
        }

        AppCompatImageView moreIcon = ViewFinder.find(rootView, ViewIds.mediaTypeHintIcon);
        if (moreIcon == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.mediaTypeHintIcon)
            );
        }

        // The profile group needs three separate lookups, for the layout, name and icon, each
        // failing on its own, so the layout must keep all three IDs.
        ConstraintLayout detailLayout = ViewFinder.find(rootView, ViewIds.profileLayout);
        if (detailLayout == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.profileLayout)
            );
        }

        AppCompatTextView controlsText = ViewFinder.find(rootView, ViewIds.profileName);
        if (controlsText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.profileName)
            );
        }

        AppCompatImageView controlsIcon = ViewFinder.find(rootView, ViewIds.profileIcon);
        if (controlsIcon == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.profileIcon)
            );
        }

        ConstraintLayout previewCenterLayout = ViewFinder.find(rootView, ViewIds.descriptionLayout);
        if (previewCenterLayout == null) {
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

        // The VideoView is only located here; no video source, controls or playback are configured
        // by this class.
        VideoView previewVideoView = ViewFinder.find(rootView, ViewIds.mainVideo);
        if (previewVideoView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.mainVideo)
            );
        }

        AppCompatImageView waterMarkImg = ViewFinder.find(rootView, ViewIds.central3DIcon);
        if (waterMarkImg == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.central3DIcon)
            );
        }

        AppCompatImageView waterMarkCancelImg = ViewFinder.find(rootView, ViewIds.backgroundVideoIcon);
        if (waterMarkCancelImg == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.backgroundVideoIcon)
            );
        }

        RecyclerView recyclerView = ViewFinder.find(rootView, ViewIds.mediaContentList);
        if (recyclerView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.mediaContentList)
            );
        }

        AppCompatImageView firstActionImage = ViewFinder.find(rootView, ViewIds.multiSelectIcon);
        if (firstActionImage == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.multiSelectIcon)
            );
        }

        ConstraintLayout previewPlayLayout = ViewFinder.find(rootView, ViewIds.multiSelectActionsLayout);
        if (previewPlayLayout == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.multiSelectActionsLayout)
            );
        }

        // This is the last child lookup. The order of these checks is also the order in which
        // several absent views would surface, one per run, as each is restored.
        AppCompatImageView waterMarkRecyclerviewPreview = ViewFinder.find(rootView, ViewIds.multiSelectActionIcon);
        if (waterMarkRecyclerviewPreview == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.multiSelectActionIcon)
            );
        }

        // The root is cast only after all twenty-three lookups pass, so a root that is not a
        // ConstraintLayout throws ClassCastException here rather than earlier.
        return new MediaPageBinding(
                (ConstraintLayout) rootView,
                backImage,
                headerLayout,
                headerTitle,
                previewBottomLine,
                waterMarkRecyclerviewLayout,
                shareIcon,
                shareLayout,
                shareActionLabel,
                previewImage,
                secondActionImage,
                moreIcon,
                detailLayout,
                controlsText,
                controlsIcon,
                previewCenterLayout,
                descriptionText,
                previewVideoView,
                waterMarkImg,
                waterMarkCancelImg,
                recyclerView,
                firstActionImage,
                previewPlayLayout,
                waterMarkRecyclerviewPreview
        );
    }
}
