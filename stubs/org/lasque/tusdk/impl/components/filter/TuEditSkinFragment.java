// Stands in for the TuSDK renderer (not served): the skin editor. It finds no face and renders nothing, so the photo stays
// as it came; lsq_configView is its parameter panel.
package org.lasque.tusdk.impl.components.filter;

import android.view.View;
import android.view.ViewGroup;

import org.lasque.tusdk.impl.components.edit.TuEditResultFragment;
import org.lasque.tusdk.impl.view.widget.ParameterConfigViewInterface;

public class TuEditSkinFragment extends TuEditResultFragment {
    @Override
    protected void viewDidLoad(ViewGroup view) {
        super.viewDidLoad(view);
        onFaceDetectionResult(false);
    }

    /** Face detection ended; use is true when a face was found. */
    protected void onFaceDetectionResult(boolean use) {
    }

    protected void handleAction(int action) {
    }

    protected void onParameterConfigDataChanged(ParameterConfigViewInterface view, int index, float progress) {
    }

    public View getConfigView() {
        return findByName("lsq_configView");
    }

    protected void requestRender() {
    }

    public void setConfigViewShowState(boolean show) {
        View configView = getConfigView();
        if (configView != null) configView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
