/*
 * Binds the views of the camera screen layout (fragment_camera) through one table of ids rather
 * than a separate lookup per view. bind walks that table in order, storing each view found by
 * ViewFinder.findChildView in a parallel array and throwing on the first null. The private
 * constructor then reads that array by fixed indices. The one entry it skips, index 14, is handed
 * to CameraControlsBinding.bind so the bottom controls get their own nested binding. The ids array
 * and the constructor indices must stay in step.
 */
package databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.faceunity.fu_ui.widget.camera.CameraToolBarView;
import com.faceunity.fu_ui.widget.camera.CameraZoomAndFocusView;
import com.faceunity.fu_ui.widget.camera.ShootFlashView;
import com.faceunity.fu_ui.widget.custom.CountDownView;
import com.faceunity.fu_ui.widget.custom.GridView;

import app.ui.binding.CameraControlsBinding;
import hd.filter.camera.R;
import views.ViewFinder;

/**
 * Binding of the camera screen (fragment_camera): the preview, the toolbar and overlays, the
 * bottom controls (an included CameraControlsBinding) and the four panel frames.
 */
public final class FragmentCameraBinding {
    /**
     * The root passed to bind, cast to ConstraintLayout.
     */
    public final ConstraintLayout rootView;

    public final FrameLayout previewContainer;

    public final GLSurfaceView cameraGlSurfaceView;

    public final View previewShapeBlack;

    public final FrameLayout editFrameLayout;

    public final View bottomNaviPadding;

    public final CameraZoomAndFocusView cameraZoomAndFocusView;

    public final CameraToolBarView cameraToolBarView;

    public final AppCompatTextView tipsView;

    public final View musicSwitch;

    public final ConstraintLayout burstShootLayout;

    public final AppCompatTextView burstShootText;

    public final View burstShootNum;

    public final View burstShootClose;

    public final View cameraAutoZoomBtn;

    /**
     * A nested binding built from the view at index 14 of the lookup table, not a view itself; its
     * own fields reach the individual bottom controls.
     */
    public final CameraControlsBinding cameraBottomLayout;

    public final FrameLayout panelContainer;

    public final FrameLayout cameraStickerView;

    public final FrameLayout cameraStyleView;

    public final FrameLayout cameraBeautyView;

    public final FrameLayout cameraFilterView;

    public final CountDownView countDownView;

    public final View cameraPermissionLayout;

    public final ShootFlashView selfFlashView;

    public final GridView gridView;

    /**
     * views must hold the lookups in the order of the ids array in bind. Index 14 is not read here
     * because that view arrives already wrapped in cameraBottomLayout. Inserting an id shifts
     * every later index, so each affected views[n] below must shift with it, or the casts will
     * throw or fields will get the wrong views.
     */
    private FragmentCameraBinding(ConstraintLayout rootView, View[] views, CameraControlsBinding cameraBottomLayout) {
        this.rootView = rootView;
        this.previewContainer = (FrameLayout) views[0];
        this.cameraGlSurfaceView = (GLSurfaceView) views[1];
        this.previewShapeBlack = views[2];
        this.editFrameLayout = (FrameLayout) views[3];
        this.bottomNaviPadding = views[4];
        this.cameraZoomAndFocusView = (CameraZoomAndFocusView) views[5];
        this.cameraToolBarView = (CameraToolBarView) views[6];
        this.tipsView = (AppCompatTextView) views[7];
        this.musicSwitch = views[8];
        this.burstShootLayout = (ConstraintLayout) views[9];
        this.burstShootText = (AppCompatTextView) views[10];
        this.burstShootNum = views[11];
        this.burstShootClose = views[12];
        this.cameraAutoZoomBtn = views[13];
        // Index 15 follows 13 because index 14, cameraBottomLayout, is taken from the separate
        // parameter.
        this.panelContainer = (FrameLayout) views[15];
        this.cameraStickerView = (FrameLayout) views[16];
        this.cameraStyleView = (FrameLayout) views[17];
        this.cameraBeautyView = (FrameLayout) views[18];
        this.cameraFilterView = (FrameLayout) views[19];
        this.countDownView = (CountDownView) views[20];
        this.cameraPermissionLayout = views[21];
        this.selfFlashView = (ShootFlashView) views[22];
        this.gridView = (GridView) views[23];
        this.cameraBottomLayout = cameraBottomLayout;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentCameraBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentCameraBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view the layout root; attaching, when asked, is done by
        // addView on the next lines.
        View view = inflater.inflate(R.layout.fragment_camera, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Looks the views up in field order and fails on the first one missing, naming it.
     */
    public static FragmentCameraBinding bind(View view) {
        // The position of each id here is its index in the constructor. For example,
        // R.id.cameraBottomLayout is at index 14, the slot bind hands to CameraControlsBinding.
        int[] ids = {
                R.id.previewContainer, R.id.cameraGlSurfaceView, R.id.previewShapeBlack,
                R.id.editFrameLayout, R.id.bottomNaviPadding, R.id.cameraZoomAndFocusView,
                R.id.cameraToolBarView, R.id.tipsView, R.id.musicSwitch, R.id.burstShootLayout,
                R.id.burstShootText, R.id.burstShootNum, R.id.burstShootClose,
                R.id.cameraAutoZoomBtn, R.id.cameraBottomLayout, R.id.panelContainer,
                R.id.cameraStickerView, R.id.cameraStyleView, R.id.cameraBeautyView,
                R.id.cameraFilterView, R.id.countDownView, R.id.cameraPermissionLayout,
                R.id.selfFlashView, R.id.gridView,
        };
        View[] views = new View[ids.length];
        // For 24 ids the loop makes 24 lookups and stops at the first null. Earlier results are
        // discarded, so no partial binding is ever built.
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewFinder.findChildView(view, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ids[i])));
            }
        }
        // views[14] is the view found for R.id.cameraBottomLayout. It is bound before the
        // constructor runs, so a failure inside CameraControlsBinding.bind also prevents this
        // binding from being built.
        return new FragmentCameraBinding((ConstraintLayout) view, views, CameraControlsBinding.bind(views[14]));
    }
}
