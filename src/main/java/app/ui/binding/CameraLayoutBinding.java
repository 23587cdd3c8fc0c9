/*
 * Holds typed references to the views of the camera screen layout, so callers read fields instead
 * of repeating id lookups. inflate builds IntegerIds.cameraLayout, adds it to a parent only when
 * asked, and passes the root to bind. bind checks 32 required children in a fixed order and builds
 * the binding only when every one is found; otherwise it throws, naming the first id that was
 * missing. The child under ViewIds.cameraControls is not stored as a plain view but wrapped by
 * CameraControlsBinding.bind, so one binding sits inside another. Every field is final and set
 * only by the constructor, so a binding never changes after it is built.
 */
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
import views.ViewFinder;

/**
 * Instances normally come from bind or inflate; the public constructor stores whatever it is
 * given, nulls included, without any check.
 */
public final class CameraLayoutBinding {
    /**
     * getRoot returns this. For instances built by bind it is the view bind received, cast to
     * FrameLayout, and it is the same object as rootContainer.
     */
    public final FrameLayout rootLayout;

    /**
     * Filled from ViewIds.cameraOverlay as a plain View with no cast, so a view of any class under
     * that id is accepted.
     */
    public final View previewShapeBlack;

    /**
     * Filled from ViewIds.cameraActionButton; the field name and the id differ, so check the
     * mapping in bind before renaming either.
     */
    public final AppCompatImageButton burstShootClose;

    /**
     * Filled from ViewIds.cameraToolbarLayout and cast to LinearLayout; a different layout class
     * under that id makes bind throw ClassCastException.
     */
    public final LinearLayout burstShootLayout;

    /**
     * Filled from ViewIds.cameraTitleText.
     */
    public final AppCompatTextView burstShootText;

    /**
     * Filled from ViewIds.cameraSubtitleText.
     */
    public final AppCompatTextView burstShootNum;

    /**
     * Filled from ViewIds.cameraIconImage.
     */
    public final AppCompatImageView musicSwitch;

    public final FrameLayout previewContainer;

    /**
     * A nested binding built by CameraControlsBinding.bind from the child with id
     * ViewIds.cameraControls; that child view itself is not kept as a separate field.
     */
    public final CameraControlsBinding cameraBottomLayout;

    /**
     * Filled from ViewIds.cameraContainer.
     */
    public final FrameLayout cameraPermissionLayout;

    /**
     * Filled from ViewIds.cameraGlSurface; once it is found, bind casts the root view, so this is
     * the last lookup that runs before that cast.
     */
    public final GLSurfaceView cameraGlSurfaceView;

    public final FrameLayout rootContainer;

    /**
     * cameraStickerView, cameraStyleView and cameraBeautyView are filled from
     * ViewIds.cameraTopContainer, cameraBottomContainer and cameraLeftContainer, in that order.
     */
    public final FrameLayout cameraStickerView;

    public final FrameLayout cameraStyleView;

    public final FrameLayout cameraBeautyView;

    /**
     * Cast to the library's CameraToolBarView; the view under ViewIds.cameraToolBar must be of
     * that class or a subclass, otherwise bind throws ClassCastException.
     */
    public final CameraToolBarView cameraToolBarView;

    public final CameraZoomAndFocusView cameraZoomAndFocusView;

    /**
     * Filled from ViewIds.cameraCountDown and cast to the library's CountDownView; countText is a
     * separate lookup, ViewIds.cameraCountText.
     */
    public final CountDownView countDownView;

    public final AppCompatTextView countText;

    public final AppCompatTextView modeText;

    /**
     * Filled from ViewIds.flashModeContainer, despite the field name.
     */
    public final FrameLayout editFrameLayout;

    public final NoModeFlashView noModeFlashView;

    public final GridView gridView;

    /**
     * Filled from ViewIds.cameraControlPanel and cast to ConstraintLayout.
     */
    public final ConstraintLayout controlPanel;

    public final AppCompatImageView captureIcon;

    /**
     * Filled from ViewIds.cameraSideContainer.
     */
    public final FrameLayout cameraFilterView;

    /**
     * Filled from ViewIds.cameraSheetContainer.
     */
    public final FrameLayout panelContainer;

    /**
     * Filled from ViewIds.cameraDivider as a plain View, so any view class is accepted under that
     * id.
     */
    public final View bottomNaviPadding;

    /**
     * Filled from ViewIds.switchCameraIcon.
     */
    public final AppCompatImageView cameraAutoZoomBtn;

    public final AppCompatTextView labelText;

    public final AppCompatTextView valueText;

    /**
     * Filled from ViewIds.messageText, the same id that EditLayoutBinding reads into its
     * statusText, so changing that id affects both bindings.
     */
    public final AppCompatTextView tipsView;

    /**
     * Filled from ViewIds.cameraStatusText.
     */
    public final AppCompatTextView statusText;

    /**
     * Filled from ViewIds.shootFlash. It is the last lookup in bind, so a missing shootFlash is
     * reported only when every other id has been found.
     */
    public final ShootFlashView selfFlashView;

    /**
     * Assigns each argument to the field of the same name. bind passes the root view as both
     * rootLayout and rootContainer, and the nested controls binding as cameraBottomLayout, so the
     * parameter order must stay in step with the call in bind.
     */
    public CameraLayoutBinding(FrameLayout rootLayout, View previewShapeBlack, AppCompatImageButton burstShootClose,
            LinearLayout burstShootLayout, AppCompatTextView burstShootText, AppCompatTextView burstShootNum,
            AppCompatImageView musicSwitch, FrameLayout previewContainer, CameraControlsBinding cameraBottomLayout,
            FrameLayout cameraPermissionLayout, GLSurfaceView cameraGlSurfaceView, FrameLayout rootContainer,
            FrameLayout cameraStickerView, FrameLayout cameraStyleView, FrameLayout cameraBeautyView,
            CameraToolBarView cameraToolBarView, CameraZoomAndFocusView cameraZoomAndFocusView, CountDownView countDownView,
            AppCompatTextView countText, AppCompatTextView modeText, FrameLayout editFrameLayout,
            NoModeFlashView noModeFlashView, GridView gridView, ConstraintLayout controlPanel,
            AppCompatImageView captureIcon, FrameLayout cameraFilterView, FrameLayout panelContainer, View bottomNaviPadding,
            AppCompatImageView cameraAutoZoomBtn, AppCompatTextView labelText, AppCompatTextView valueText,
            AppCompatTextView tipsView, AppCompatTextView statusText, ShootFlashView selfFlashView) {
        this.rootLayout = rootLayout;
        this.previewShapeBlack = previewShapeBlack;
        this.burstShootClose = burstShootClose;
        this.burstShootLayout = burstShootLayout;
        this.burstShootText = burstShootText;
        this.burstShootNum = burstShootNum;
        this.musicSwitch = musicSwitch;
        this.previewContainer = previewContainer;
        this.cameraBottomLayout = cameraBottomLayout;
        this.cameraPermissionLayout = cameraPermissionLayout;
        this.cameraGlSurfaceView = cameraGlSurfaceView;
        this.rootContainer = rootContainer;
        this.cameraStickerView = cameraStickerView;
        this.cameraStyleView = cameraStyleView;
        this.cameraBeautyView = cameraBeautyView;
        this.cameraToolBarView = cameraToolBarView;
        this.cameraZoomAndFocusView = cameraZoomAndFocusView;
        this.countDownView = countDownView;
        this.countText = countText;
        this.modeText = modeText;
        this.editFrameLayout = editFrameLayout;
        this.noModeFlashView = noModeFlashView;
        this.gridView = gridView;
        this.controlPanel = controlPanel;
        this.captureIcon = captureIcon;
        this.cameraFilterView = cameraFilterView;
        this.panelContainer = panelContainer;
        this.bottomNaviPadding = bottomNaviPadding;
        this.cameraAutoZoomBtn = cameraAutoZoomBtn;
        this.labelText = labelText;
        this.valueText = valueText;
        this.tipsView = tipsView;
        this.statusText = statusText;
        this.selfFlashView = selfFlashView;
    }

    /**
     * Finds every required child of view by id and returns a binding only if all of them are
     * present. Each lookup runs only after the one before it succeeded, so the first null ends the
     * search and control drops through to the throw at the end. Each result is cast as soon as it
     * is found, so a view of the wrong class fails with ClassCastException rather than the
     * missing-view message.
     */
    public static CameraLayoutBinding bind(View view) {
        // Reassigned before each lookup, so when a lookup returns null it still holds that
        // lookup's id once the nesting unwinds; the error message reads it there.
        int id;

        id = ViewIds.cameraOverlay;
        // A null from ViewFinder.findChildViewById is the only result treated as missing. The
        // order of these lookups decides which id is reported when several are absent.
        View previewShapeBlack = ViewFinder.findChildViewById(view, id);
        if (previewShapeBlack != null) {
            id = ViewIds.cameraActionButton;
            AppCompatImageButton burstShootClose = (AppCompatImageButton) ViewFinder.findChildViewById(view, id);
            if (burstShootClose != null) {
                id = ViewIds.cameraToolbarLayout;
                LinearLayout burstShootLayout = (LinearLayout) ViewFinder.findChildViewById(view, id);
                if (burstShootLayout != null) {
                    id = ViewIds.cameraTitleText;
                    AppCompatTextView burstShootText = (AppCompatTextView) ViewFinder.findChildViewById(view, id);
                    if (burstShootText != null) {
                        id = ViewIds.cameraSubtitleText;
                        AppCompatTextView burstShootNum = (AppCompatTextView) ViewFinder.findChildViewById(view, id);
                        if (burstShootNum != null) {
                            id = ViewIds.cameraIconImage;
                            AppCompatImageView musicSwitch = (AppCompatImageView) ViewFinder.findChildViewById(view, id);
                            if (musicSwitch != null) {
                                id = ViewIds.cameraPreviewContainer;
                                FrameLayout previewContainer = (FrameLayout) ViewFinder.findChildViewById(view, id);
                                if (previewContainer != null) {
                                    id = ViewIds.cameraControls;
                                    // Only the presence of this child is checked here. The nested
                                    // binding is then built from it, and any exception thrown by
                                    // CameraControlsBinding.bind propagates out of this method
                                    // unchanged.
                                    View toolbarView = ViewFinder.findChildViewById(view, id);
                                    if (toolbarView != null) {
                                        CameraControlsBinding cameraBottomLayout = CameraControlsBinding.bind(toolbarView);

                                        id = ViewIds.cameraContainer;
                                        FrameLayout cameraPermissionLayout = (FrameLayout) ViewFinder.findChildViewById(view, id);
                                        if (cameraPermissionLayout != null) {
                                            id = ViewIds.cameraGlSurface;
                                            GLSurfaceView cameraGlSurfaceView = (GLSurfaceView) ViewFinder.findChildViewById(view, id);
                                            // Once the surface view is found, the root itself is
                                            // cast to FrameLayout; a root of another class throws
                                            // ClassCastException at that point, before any later
                                            // lookup runs.
                                            if (cameraGlSurfaceView != null) {
                                                // the root view is bound both as the binding root and as its own container field
                                                FrameLayout rootContainer = (FrameLayout) view;
                                                id = ViewIds.cameraTopContainer;
                                                FrameLayout cameraStickerView = (FrameLayout) ViewFinder.findChildViewById(view, id);
                                                if (cameraStickerView != null) {
                                                    id = ViewIds.cameraBottomContainer;
                                                    FrameLayout cameraStyleView = (FrameLayout) ViewFinder.findChildViewById(view, id);
                                                    if (cameraStyleView != null) {
                                                        id = ViewIds.cameraLeftContainer;
                                                        FrameLayout cameraBeautyView = (FrameLayout) ViewFinder.findChildViewById(view, id);
                                                        if (cameraBeautyView != null) {
                                                            id = ViewIds.cameraToolBar;
                                                            CameraToolBarView cameraToolBarView = (CameraToolBarView) ViewFinder.findChildViewById(view,
                                                                    id);
                                                            if (cameraToolBarView != null) {
                                                                id = ViewIds.cameraZoomFocus;
                                                                CameraZoomAndFocusView cameraZoomAndFocusView = (CameraZoomAndFocusView) ViewFinder
                                                                        .findChildViewById(view, id);
                                                                if (cameraZoomAndFocusView != null) {
                                                                    id = ViewIds.cameraCountDown;
                                                                    CountDownView countDownView = (CountDownView) ViewFinder.findChildViewById(view, id);
                                                                    if (countDownView != null) {
                                                                        id = ViewIds.cameraCountText;
                                                                        AppCompatTextView countText = (AppCompatTextView) ViewFinder.findChildViewById(view, id);
                                                                        if (countText != null) {
                                                                            id = ViewIds.cameraModeText;
                                                                            AppCompatTextView modeText = (AppCompatTextView) ViewFinder.findChildViewById(view, id);
                                                                            if (modeText != null) {
                                                                                // The FrameLayout found under flashModeContainer
                                                                                // becomes editFrameLayout, and the next lookup reads
                                                                                // the NoModeFlashView under noModeFlash.
                                                                                id = ViewIds.flashModeContainer;
                                                                                FrameLayout editFrameLayout = (FrameLayout) ViewFinder
                                                                                        .findChildViewById(view, id);
                                                                                if (editFrameLayout != null) {
                                                                                    id = ViewIds.noModeFlash;
                                                                                    NoModeFlashView noModeFlashView = (NoModeFlashView) ViewFinder
                                                                                            .findChildViewById(view, id);
                                                                                    if (noModeFlashView != null) {
                                                                                        id = ViewIds.cameraGrid;
                                                                                        GridView gridView = (GridView) ViewFinder.findChildViewById(view, id);
                                                                                        if (gridView != null) {
                                                                                            id = ViewIds.cameraControlPanel;
                                                                                            ConstraintLayout controlPanel = (ConstraintLayout) ViewFinder
                                                                                                    .findChildViewById(view, id);
                                                                                            if (controlPanel != null) {
                                                                                                id = ViewIds.captureIcon;
                                                                                                AppCompatImageView captureIcon = (AppCompatImageView) ViewFinder
                                                                                                        .findChildViewById(view, id);
                                                                                                if (captureIcon != null) {
                                                                                                    id = ViewIds.cameraSideContainer;
                                                                                                    FrameLayout cameraFilterView = (FrameLayout) ViewFinder
                                                                                                            .findChildViewById(view, id);
                                                                                                    if (cameraFilterView != null) {
                                                                                                        id = ViewIds.cameraSheetContainer;
                                                                                                        FrameLayout panelContainer = (FrameLayout) ViewFinder.findChildViewById(view, id);
                                                                                                        if (panelContainer != null) {
                                                                                                            id = ViewIds.cameraDivider;
                                                                                                            View bottomNaviPadding = ViewFinder.findChildViewById(view, id);
                                                                                                            if (bottomNaviPadding != null) {
                                                                                                                id = ViewIds.switchCameraIcon;
                                                                                                                AppCompatImageView cameraAutoZoomBtn = (AppCompatImageView) ViewFinder
                                                                                                                        .findChildViewById(view, id);
                                                                                                                if (cameraAutoZoomBtn != null) {
                                                                                                                    id = ViewIds.cameraLabelText;
                                                                                                                    AppCompatTextView labelText = (AppCompatTextView) ViewFinder.findChildViewById(view, id);
                                                                                                                    if (labelText != null) {
                                                                                                                        id = ViewIds.cameraValueText;
                                                                                                                        AppCompatTextView valueText = (AppCompatTextView) ViewFinder.findChildViewById(view, id);
                                                                                                                        if (valueText != null) {
                                                                                                                            // messageText is the id that EditLayoutBinding also
                                                                                                                            // uses, so both layouts must define a TextView under
                                                                                                                            // it for their bindings to succeed.
                                                                                                                            id = ViewIds.messageText;
                                                                                                                            AppCompatTextView tipsView = (AppCompatTextView) ViewFinder.findChildViewById(view, id);
                                                                                                                            if (tipsView != null) {
                                                                                                                                id = ViewIds.cameraStatusText;
                                                                                                                                AppCompatTextView statusText = (AppCompatTextView) ViewFinder
                                                                                                                                        .findChildViewById(view, id);
                                                                                                                                if (statusText != null) {
                                                                                                                                    id = ViewIds.shootFlash;
                                                                                                                                    ShootFlashView selfFlashView = (ShootFlashView) ViewFinder.findChildViewById(view, id);
                                                                                                                                    if (selfFlashView != null) {
                                                                                                                                        // Reached only when all 32 lookups succeeded.
                                                                                                                                        // rootContainer is passed twice, first for
                                                                                                                                        // rootLayout, which getRoot returns, and again for
                                                                                                                                        // the rootContainer field, so the argument order
                                                                                                                                        // must match the constructor's parameters exactly.
                                                                                                                                        return new CameraLayoutBinding(
                                                                                                                                            rootContainer, previewShapeBlack, burstShootClose, burstShootLayout, burstShootText, burstShootNum, musicSwitch, previewContainer, cameraBottomLayout, cameraPermissionLayout, cameraGlSurfaceView, rootContainer, cameraStickerView, cameraStyleView, cameraBeautyView, cameraToolBarView, cameraZoomAndFocusView, countDownView, countText, modeText, editFrameLayout, noModeFlashView, gridView, controlPanel, captureIcon, cameraFilterView, panelContainer, bottomNaviPadding, cameraAutoZoomBtn, labelText, valueText, tipsView, statusText, selfFlashView);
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
        // Reached only by dropping out of the nest. Example: if the views under cameraOverlay and
        // cameraActionButton are found but the one under cameraToolbarLayout is not, id still
        // holds ViewIds.cameraToolbarLayout, and the message becomes "Missing required view with
        // ID: " followed by that id's resource name.
        String missingId = view.getResources().getResourceName(id);
        // Throwing, rather than returning null, means callers never get a partly filled binding.
        // Lookups after the failing one never run, so only the first missing id is reported, even
        // when more are absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Passes a null parent, so the inflated root has no container to build layout params from and
     * is not attached anywhere.
     */
    public static CameraLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false: a non-null parent still lets the inflater build
     * layout params for the root, and the root is then added by hand. When attachToParent is true,
     * parent must be non-null, because addView is called on it.
     */
    public static CameraLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(IntegerIds.cameraLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding starts from the inflated root, not from parent, so the same lookups run whether
        // or not the root was attached.
        return bind(root);
    }

    /**
     * For instances built by bind or inflate, this returns the root view bind received.
     */
    public FrameLayout getRoot() {
        return rootLayout;
    }
}
