package app.ui.binding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.faceunity.fu_ui.widget.camera.CameraToolBarView;
import com.faceunity.fu_ui.widget.camera.CameraZoomAndFocusView;
import com.faceunity.fu_ui.widget.camera.ShootFlashView;
import com.faceunity.fu_ui.widget.custom.CountDownView;
import com.faceunity.fu_ui.widget.custom.GridView;
import com.faceunity.fu_ui.widget.custom.NoModeFlashView;

import app.checksum.IntegerIds;
import app.checksum.ViewIds;
import o2.a_2;

/**
 * Holds typed references to every view of the camera layout, found once by bind so callers never
 * search the tree again. All fields are final and set only by the constructor. When built through
 * bind, every child view has passed a null check, and the root is the bound view itself.
 */
public final class CameraLayoutBinding {
    /**
     * When created by bind this is the same object as rootContainer, because the bound view is
     * passed for both parameters.
     */
    public final FrameLayout rootLayout;

    public final View overlayView;

    public final AppCompatImageButton actionButton;

    public final LinearLayout toolbarLayout;

    public final AppCompatTextView titleText;

    public final AppCompatTextView subtitleText;

    public final AppCompatImageView iconImage;

    public final FrameLayout previewContainer;

    /**
     * Nested binding for the controls included under ViewIds.cameraControls. Its children are
     * reached through this object, not through fields of this class.
     */
    public final CameraControlsBinding toolbarBinding;

    public final FrameLayout cameraContainer;

    public final GLSurfaceView glSurface;

    /**
     * When created by bind this is the same reference as rootLayout and as the value of getRoot().
     */
    public final FrameLayout rootContainer;

    public final FrameLayout topContainer;

    public final FrameLayout bottomContainer;

    public final FrameLayout leftContainer;

    public final CameraToolBarView toolBar;

    public final CameraZoomAndFocusView zoomFocusView;

    public final CountDownView countDownView;

    public final AppCompatTextView countText;

    public final AppCompatTextView modeText;

    public final FrameLayout flashModeContainer;

    public final NoModeFlashView noModeFlashView;

    public final GridView gridView;

    public final ConstraintLayout controlPanel;

    public final AppCompatImageView captureIcon;

    public final FrameLayout sideContainer;

    public final FrameLayout sheetContainer;

    public final View dividerView;

    public final AppCompatImageView switchCameraIcon;

    public final AppCompatTextView labelText;

    public final AppCompatTextView valueText;

    public final AppCompatTextView hintText;

    public final AppCompatTextView statusText;

    public final ShootFlashView shootFlashView;

    /**
     * Stores the arguments exactly as given, with no null or type checks. Only bind guarantees
     * that each view is present. A caller using this constructor directly must supply views that
     * match the layout.
     */
    public CameraLayoutBinding(FrameLayout rootLayout, View overlayView, AppCompatImageButton actionButton,
            LinearLayout toolbarLayout, AppCompatTextView titleText, AppCompatTextView subtitleText,
            AppCompatImageView iconImage, FrameLayout previewContainer, CameraControlsBinding toolbarBinding,
            FrameLayout cameraContainer, GLSurfaceView glSurface, FrameLayout rootContainer,
            FrameLayout topContainer, FrameLayout bottomContainer, FrameLayout leftContainer,
            CameraToolBarView toolBar, CameraZoomAndFocusView zoomFocusView, CountDownView countDownView,
            AppCompatTextView countText, AppCompatTextView modeText, FrameLayout flashModeContainer,
            NoModeFlashView noModeFlashView, GridView gridView, ConstraintLayout controlPanel,
            AppCompatImageView captureIcon, FrameLayout sideContainer, FrameLayout sheetContainer, View dividerView,
            AppCompatImageView switchCameraIcon, AppCompatTextView labelText, AppCompatTextView valueText,
            AppCompatTextView hintText, AppCompatTextView statusText, ShootFlashView shootFlashView) {
        this.rootLayout = rootLayout;
        this.overlayView = overlayView;
        this.actionButton = actionButton;
        this.toolbarLayout = toolbarLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.previewContainer = previewContainer;
        this.toolbarBinding = toolbarBinding;
        this.cameraContainer = cameraContainer;
        this.glSurface = glSurface;
        this.rootContainer = rootContainer;
        this.topContainer = topContainer;
        this.bottomContainer = bottomContainer;
        this.leftContainer = leftContainer;
        this.toolBar = toolBar;
        this.zoomFocusView = zoomFocusView;
        this.countDownView = countDownView;
        this.countText = countText;
        this.modeText = modeText;
        this.flashModeContainer = flashModeContainer;
        this.noModeFlashView = noModeFlashView;
        this.gridView = gridView;
        this.controlPanel = controlPanel;
        this.captureIcon = captureIcon;
        this.sideContainer = sideContainer;
        this.sheetContainer = sheetContainer;
        this.dividerView = dividerView;
        this.switchCameraIcon = switchCameraIcon;
        this.labelText = labelText;
        this.valueText = valueText;
        this.hintText = hintText;
        this.statusText = statusText;
        this.shootFlashView = shootFlashView;
    }

    /**
     * Looks up each required child of view in the fixed order below and stops at the first null
     * result. id always holds the id currently being tried, so the code after the nested ifs
     * reports exactly the one that failed. For example, if the overlay is found but
     * ViewIds.cameraActionButton is not, the message names the action button's resource and no
     * later id is checked. The order therefore decides which view is reported when several are
     * absent.
     */
    public static CameraLayoutBinding bind(View view) {
        int id;

        id = ViewIds.cameraOverlay;
        View overlayView = a_2.a(view, id);
        if (overlayView != null) {
            id = ViewIds.cameraActionButton;
            // Each cast is checked only at run time. A view found under this id but of another
            // class fails here with ClassCastException, not with the missing-view exception.
            AppCompatImageButton actionButton = (AppCompatImageButton) a_2.a(view, id);
            if (actionButton != null) {
                id = ViewIds.cameraToolbarLayout;
                LinearLayout toolbarLayout = (LinearLayout) a_2.a(view, id);
                if (toolbarLayout != null) {
                    id = ViewIds.cameraTitleText;
                    AppCompatTextView titleText = (AppCompatTextView) a_2.a(view, id);
                    if (titleText != null) {
                        id = ViewIds.cameraSubtitleText;
                        AppCompatTextView subtitleText = (AppCompatTextView) a_2.a(view, id);
                        if (subtitleText != null) {
                            id = ViewIds.cameraIconImage;
                            AppCompatImageView iconImage = (AppCompatImageView) a_2.a(view, id);
                            if (iconImage != null) {
                                id = ViewIds.cameraPreviewContainer;
                                FrameLayout previewContainer = (FrameLayout) a_2.a(view, id);
                                if (previewContainer != null) {
                                    id = ViewIds.cameraControls;
                                    View toolbarView = a_2.a(view, id);
                                    if (toolbarView != null) {
                                        // The included controls layout is bound in full at this
                                        // point, before the remaining ids are checked. Any
                                        // exception thrown by that nested bind propagates out of
                                        // this method unchanged, and none of the later ids are
                                        // tried.
                                        CameraControlsBinding toolbarBinding = CameraControlsBinding.bind(toolbarView);

                                        id = ViewIds.cameraContainer;
                                        FrameLayout cameraContainer = (FrameLayout) a_2.a(view, id);
                                        if (cameraContainer != null) {
                                            id = ViewIds.cameraGlSurface;
                                            GLSurfaceView glSurface = (GLSurfaceView) a_2.a(view, id);
                                            // The root cast below requires the layout root to be a
                                            // FrameLayout. Any other root type fails with
                                            // ClassCastException even though all earlier children
                                            // were found.
                                            if (glSurface != null) {
                                                // the root view is bound both as the binding root and as its own container field
                                                FrameLayout rootContainer = (FrameLayout) view;
                                                id = ViewIds.cameraTopContainer;
                                                FrameLayout topContainer = (FrameLayout) a_2.a(view, id);
                                                if (topContainer != null) {
                                                    id = ViewIds.cameraBottomContainer;
                                                    FrameLayout bottomContainer = (FrameLayout) a_2.a(view, id);
                                                    if (bottomContainer != null) {
                                                        id = ViewIds.cameraLeftContainer;
                                                        FrameLayout leftContainer = (FrameLayout) a_2.a(view, id);
                                                        if (leftContainer != null) {
                                                            id = ViewIds.cameraToolBar;
                                                            CameraToolBarView toolBar = (CameraToolBarView) a_2.a(view,
                                                                    id);
                                                            if (toolBar != null) {
                                                                id = ViewIds.cameraZoomFocus;
                                                                CameraZoomAndFocusView zoomFocusView = (CameraZoomAndFocusView) a_2
                                                                        .a(view, id);
                                                                if (zoomFocusView != null) {
                                                                    id = ViewIds.cameraCountDown;
                                                                    CountDownView countDownView = (CountDownView) a_2.a(view, id);
                                                                    if (countDownView != null) {
                                                                        id = ViewIds.cameraCountText;
                                                                        AppCompatTextView countText = (AppCompatTextView) a_2.a(view, id);
                                                                        if (countText != null) {
                                                                            id = ViewIds.cameraModeText;
                                                                            AppCompatTextView modeText = (AppCompatTextView) a_2.a(view, id);
                                                                            if (modeText != null) {
                                                                                id = ViewIds.flashModeContainer;
                                                                                FrameLayout flashModeContainer = (FrameLayout) a_2
                                                                                        .a(view, id);
                                                                                if (flashModeContainer != null) {
                                                                                    id = ViewIds.noModeFlash;
                                                                                    NoModeFlashView noModeFlashView = (NoModeFlashView) a_2
                                                                                            .a(view, id);
                                                                                    if (noModeFlashView != null) {
                                                                                        id = ViewIds.cameraGrid;
                                                                                        GridView gridView = (GridView) a_2.a(view, id);
                                                                                        if (gridView != null) {
                                                                                            id = ViewIds.cameraControlPanel;
                                                                                            ConstraintLayout controlPanel = (ConstraintLayout) a_2
                                                                                                    .a(view, id);
                                                                                            if (controlPanel != null) {
                                                                                                id = ViewIds.captureIcon;
                                                                                                AppCompatImageView captureIcon = (AppCompatImageView) a_2
                                                                                                        .a(view, id);
                                                                                                if (captureIcon != null) {
                                                                                                    id = ViewIds.cameraSideContainer;
                                                                                                    FrameLayout sideContainer = (FrameLayout) a_2
                                                                                                            .a(view, id);
                                                                                                    if (sideContainer != null) {
                                                                                                        id = ViewIds.cameraSheetContainer;
                                                                                                        FrameLayout sheetContainer = (FrameLayout) a_2.a(view, id);
                                                                                                        if (sheetContainer != null) {
                                                                                                            id = ViewIds.cameraDivider;
                                                                                                            View dividerView = a_2.a(view, id);
                                                                                                            if (dividerView != null) {
                                                                                                                id = ViewIds.switchCameraIcon;
                                                                                                                AppCompatImageView switchCameraIcon = (AppCompatImageView) a_2
                                                                                                                        .a(view, id);
                                                                                                                if (switchCameraIcon != null) {
                                                                                                                    id = ViewIds.cameraLabelText;
                                                                                                                    AppCompatTextView labelText = (AppCompatTextView) a_2.a(view, id);
                                                                                                                    if (labelText != null) {
                                                                                                                        id = ViewIds.cameraValueText;
                                                                                                                        AppCompatTextView valueText = (AppCompatTextView) a_2.a(view, id);
                                                                                                                        if (valueText != null) {
                                                                                                                            // Bound from ViewIds.messageText, the same id
                                                                                                                            // EditLayoutBinding uses for its statusText.
                                                                                                                            // Renaming or removing that id affects both
                                                                                                                            // bindings.
                                                                                                                            id = ViewIds.messageText;
                                                                                                                            AppCompatTextView hintText = (AppCompatTextView) a_2.a(view, id);
                                                                                                                            if (hintText != null) {
                                                                                                                                id = ViewIds.cameraStatusText;
                                                                                                                                AppCompatTextView statusText = (AppCompatTextView) a_2
                                                                                                                                        .a(view, id);
                                                                                                                                if (statusText != null) {
                                                                                                                                    id = ViewIds.shootFlash;
                                                                                                                                    ShootFlashView shootFlashView = (ShootFlashView) a_2.a(view, id);
                                                                                                                                    if (shootFlashView != null) {
                                                                                                                                        // rootContainer fills both the rootLayout and
                                                                                                                                        // rootContainer parameters, so the two fields and
                                                                                                                                        // getRoot() all return one view.
                                                                                                                                        return new CameraLayoutBinding(
                                                                                                                                            rootContainer, overlayView, actionButton, toolbarLayout, titleText, subtitleText, iconImage, previewContainer, toolbarBinding, cameraContainer, glSurface, rootContainer, topContainer, bottomContainer, leftContainer, toolBar, zoomFocusView, countDownView, countText, modeText, flashModeContainer, noModeFlashView, gridView, controlPanel, captureIcon, sideContainer, sheetContainer, dividerView, switchCameraIcon, labelText, valueText, hintText, statusText, shootFlashView);
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null, with id still holding that lookup's id.
        // getResourceName throws Resources.NotFoundException if the id is unknown to these
        // resources, and that exception then replaces the one below.
        String missingId = view.getResources().getResourceName(id);
        // A missing required view is signalled as a NullPointerException. Its message carries the
        // full resource name in package:type/entry form.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates with no parent, so the layout_* attributes on the layout's root are not turned into
     * LayoutParams. The result is not attached anywhere.
     */
    public static CameraLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false. parent only supplies the LayoutParams for the root,
     * and attaching is done separately by addView. parent must be non-null when attachToParent is
     * true, or addView throws NullPointerException.
     */
    public static CameraLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(IntegerIds.cameraLayout, parent, false);
        if (attachToParent) {
            // Attaching happens before bind runs. If a required view is missing, the exception is
            // thrown with root already added to parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * For bindings produced by bind, this returns the same FrameLayout as rootContainer.
     */
    public FrameLayout getRoot() {
        return rootLayout;
    }
}
