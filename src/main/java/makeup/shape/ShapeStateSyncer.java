/*
 * Copies the face-shape intensities the MakeupSdkController currently holds into a single
 * LookShape. The LookShape is created once in the constructor, and each getApplyingShape call
 * overwrites its 26 fields in place and returns it. All callers therefore share one object, and a
 * later call changes what an earlier caller is holding.
 */
package makeup.shape;

import androidx.annotation.NonNull;

import app.beauty.look.ShapeParameters;
import app.makeup5.LookShape;
import app.preview.MakeupSdkController;
import kotlin.jvm.internal.Intrinsics;

/**
 * Reads the face shape the controller holds into a reused LookShape, in the order looks are built
 * from the controller (app.look.MakeupLookBuilder).
 */
public final class ShapeStateSyncer {

    @NonNull
    public final MakeupSdkController controller;
    /**
     * Built once and never replaced; a caller that needs a snapshot has to copy it before the next
     * getApplyingShape call.
     */
    public final LookShape state;

    public ShapeStateSyncer(@NonNull MakeupSdkController makeupSdkController) {
        Intrinsics.checkNotNullParameter(makeupSdkController, "makeupSdkController");
        this.controller = makeupSdkController;
        this.state = new LookShape();
    }

    /**
     * Returns the same LookShape on every call, changed in place.
     */
    @NonNull
    public final LookShape getApplyingShape() {
        // Fetched fresh on each call, so the result reflects the controller's parameters at the
        // moment of the call.
        ShapeParameters p = controller.getShapeParameters();
        // Each setter takes the getter on its own line, pairing them by position rather than by
        // name, so reordering these lines changes which intensity lands in which field.
        state.setFaceSlim(p.getCheekThinningIntensity());
        state.setFaceWidth(p.getCheekVIntensity());
        state.setEyeSize(p.getCheekNarrowIntensity());
        state.setEyeSpacing(p.getCheekShortIntensity());
        state.setEyeTilt(p.getCheekSmallIntensity());
        state.setNoseWidth(p.getCheekBonesIntensity());
        state.setNoseHeight(p.getLowerJawIntensity());
        state.setMouthWidth(p.getEyeEnlargingIntensity());
        state.setMouthHeight(p.getEyeCircleIntensity());
        state.setLipThickness(p.getChinIntensity());
        state.setChinLength(p.getForHeadIntensity());
        state.setJawWidth(p.getNoseIntensity());
        state.setCheekSize(p.getMouthIntensity());
        state.setBrowHeight(p.getCanthusIntensity());
        state.setBrowTilt(p.getEyeSpaceIntensity());
        state.setEyeCorner(p.getEyeRotateIntensity());
        state.setLipCorner(p.getLongNoseIntensity());
        state.setForeheadHeight(p.getPhiltrumIntensity());
        state.setTempleWidth(p.getSmileIntensity());
        state.setSkinSmooth(p.getBrowHeightIntensity());
        state.setSkinTone(p.getBrowSpaceIntensity());
        state.setChinWidth(p.getEyeLidIntensity());
        state.setCheekHollow(p.getEyeHeightIntensity());
        state.setNoseBridge(p.getBrowThickIntensity());
        state.setEarSize(p.getLipThickIntensity());
        state.setFaceLength(p.getFaceThreeIntensity());
        return state;
    }
}
