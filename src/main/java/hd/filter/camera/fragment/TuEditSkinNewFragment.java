/*
 * Skin editor that applies a preset itself when face detection succeeds. The parent handles the
 * result first, and the extra steps run only when use is true.
 */
package hd.filter.camera.fragment;

import org.lasque.tusdk.impl.components.filter.TuEditSkinFragment;
import org.lasque.tusdk.impl.view.widget.ParameterConfigViewInterface;

public class TuEditSkinNewFragment extends TuEditSkinFragment {


    @Override
    protected void onFaceDetectionResult(boolean use) {
        super.onFaceDetectionResult(use);
        // 检测到人脸后，将第一个参数设为0.5并隐藏参数配置视图
        if (use) {
            handleAction(0);
            super.onParameterConfigDataChanged((ParameterConfigViewInterface) getConfigView(), 0, 0.5f);
            // Redraws so the preview reflects the value just set.
            requestRender();
            handleAction(35);

            setConfigViewShowState(false);

        }
    }
}
