/*
 * Copies eight skin values from the controller's current SkinParameters into one LookSkin owned by
 * this object. syncState returns that same instance every time, so a reference kept from an
 * earlier call changes whenever syncState runs again.
 */
package makeup.state;

import app.beauty.look.SkinParameters;
import app.makeup5.LookSkin;
import app.preview.MakeupSdkController;

import kotlin.jvm.internal.Intrinsics;

/**
 * 从 MakeupSdkController 读取当前参数，写入复用的 LookSkin 对象。
 */
public final class MakeupStateSyncer {

    public final MakeupSdkController controller;
    public final LookSkin state;

    public MakeupStateSyncer(MakeupSdkController makeupSdkController) {
        Intrinsics.checkNotNullParameter(makeupSdkController, "makeupSdkController");
        this.controller = makeupSdkController;
        // Starts at the defaults; syncState overwrites all eight fields.
        this.state = new LookSkin();
    }

    public final LookSkin syncState() {
        // Fetched once per sync, so all eight setters read from the same parameters object.
        SkinParameters params = controller.getSkinParameters();
        state.setBrightness(params.getBrightness());
        state.setContrast(params.getContrast());
        state.setSaturation(params.getSaturation());
        state.setWarmth(params.getWarmth());
        state.setTint(params.getTint());
        state.setSharpness(params.getSharpness());
        state.setSmoothness(params.getSmoothness());
        state.setWhitening(params.getWhitening());
        return state;
    }
}
