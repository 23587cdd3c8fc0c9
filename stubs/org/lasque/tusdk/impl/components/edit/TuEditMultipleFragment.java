// Stands in for the TuSDK renderer (not served): the multi-edit screen. lsq_filterButton and lsq_skinButton open the
// filter and skin editors; done saves the photo, unchanged, and hands it to the component.
package org.lasque.tusdk.impl.components.edit;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;

public class TuEditMultipleFragment extends TuEditResultFragment {
    private TuEditMultipleComponent component;

    public void setComponent(TuEditMultipleComponent component) {
        this.component = component;
    }

    @Override
    protected void loadView(ViewGroup view) {
        super.loadView(view);
        if (component == null) return;
        onClick("lsq_filterButton", v -> openEditor(component.componentOption().editFilterOption().fragment(requireContext())));
        onClick("lsq_skinButton", v -> openEditor(component.componentOption().editSkinOption().fragment(requireContext())));
    }

    private void openEditor(TuEditResultFragment editor) {
        editor.setImage(getImage());
        editor.setImageSqlInfo(getImageSqlInfo());
        editor.setTempFilePath(getTempFilePath());
        getParentFragmentManager().beginTransaction().replace(getId(), editor).addToBackStack(null).commit();
    }

    @Override
    protected void handleCompleteButton() {
        if (component == null || getImage() == null) {
            handleBackButton();
            return;
        }
        File dir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir != null ? dir : requireContext().getFilesDir(), "lsq_edit_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            getImage().compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            component.onEditFinished(this, null, new Error(e));
            return;
        }
        TuSdkResult result = new TuSdkResult();
        result.image = getImage();
        result.imageFile = file;
        result.imageSqlInfo = new ImageSqlInfo();
        result.imageSqlInfo.path = file.getAbsolutePath();
        result.imageSqlInfo.width = getImage().getWidth();
        result.imageSqlInfo.height = getImage().getHeight();
        component.onEditFinished(this, result, null);
    }

    @Override
    protected void handleBackButton() {
        if (component != null) component.onEditFinished(this, null, null);
        else super.handleBackButton();
    }
}
