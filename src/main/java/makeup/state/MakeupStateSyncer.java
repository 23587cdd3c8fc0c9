package makeup.state;

import app.beauty.look.LookParams;
import app.makeup5.LookSkin;
import app.preview.MakeupSdkController;

import oi.Intrinsics;

/**
 * 从 MakeupSdkController 读取当前参数，写入复用的 LookSkin 对象。
 */
public final class MakeupStateSyncer {

    public final MakeupSdkController controller;
    public final LookSkin state;

    public MakeupStateSyncer(MakeupSdkController makeupSdkController) {
        Intrinsics.h(makeupSdkController, "makeupSdkController");
        this.controller = makeupSdkController;
        // syncState never writes the 255 and null set here, so they stay fixed for this object's
        // lifetime.
        this.state = new LookSkin(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 255, null);
    }

    /**
     * Returns the same LookSkin on every call, changed in place, so callers holding an earlier
     * result see the newest values.
     */
    public final LookSkin syncState() {
        LookParams params = controller.getLookParams();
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
