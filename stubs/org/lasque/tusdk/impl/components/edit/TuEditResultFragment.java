// Stands in for the TuSDK renderer (not served): an edit screen over one photo. It shows the photo in lsq_imageView;
// lsq_doneButton and lsq_cancelButton end it. The stand-in edits nothing: the photo stays as it came.
package org.lasque.tusdk.impl.components.edit;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;

public class TuEditResultFragment extends TuFragment {
    private Bitmap image;
    private ImageSqlInfo imageSqlInfo;
    private File tempFilePath;

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public ImageSqlInfo getImageSqlInfo() {
        return imageSqlInfo;
    }

    public void setImageSqlInfo(ImageSqlInfo imageSqlInfo) {
        this.imageSqlInfo = imageSqlInfo;
    }

    public File getTempFilePath() {
        return tempFilePath;
    }

    public void setTempFilePath(File tempFilePath) {
        this.tempFilePath = tempFilePath;
    }

    @Override
    protected void loadView(ViewGroup view) {
        super.loadView(view);
        View imageView = findByName("lsq_imageView");
        if (imageView instanceof ImageView && image != null) ((ImageView) imageView).setImageBitmap(image);
        onClick("lsq_doneButton", v -> handleCompleteButton());
        onClick("lsq_cancelButton", v -> handleBackButton());
    }

    /** The view of the given id name in the root layout, or null. */
    protected View findByName(String name) {
        int id = getResources().getIdentifier(name, "id", requireContext().getPackageName());
        return id == 0 ? null : getViewById(id);
    }

    protected void onClick(String name, View.OnClickListener listener) {
        View view = findByName(name);
        if (view != null) view.setOnClickListener(listener);
    }

    /** A sub-editor goes back to the screen that opened it. */
    protected void handleCompleteButton() {
        getParentFragmentManager().popBackStack();
    }

    protected void handleBackButton() {
        getParentFragmentManager().popBackStack();
    }
}
