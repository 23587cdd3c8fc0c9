// Stands in for the TuSDK renderer (not served): the multi-edit component. It shows the multi-edit screen with the photo;
// as the stand-in edits nothing, the photo is saved unchanged when the user is done.
package org.lasque.tusdk.impl.components;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.edit.TuEditMultipleComponentOption;
import org.lasque.tusdk.impl.components.edit.TuEditMultipleFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

public class TuEditMultipleComponent extends TuSdkComponent {
    private final TuEditMultipleComponentOption componentOption = new TuEditMultipleComponentOption();
    private Bitmap image;
    private ImageSqlInfo imageSqlInfo;
    private File tempFilePath;
    private boolean autoDismissWhenCompleted;

    public TuEditMultipleComponent(Activity activity, TuSdkComponentDelegate delegate) {
        super(activity, delegate);
    }

    public TuEditMultipleComponentOption componentOption() {
        return componentOption;
    }

    public TuEditMultipleComponent setImage(Bitmap image) {
        this.image = image;
        return this;
    }

    public TuEditMultipleComponent setImageSqlInfo(ImageSqlInfo imageSqlInfo) {
        this.imageSqlInfo = imageSqlInfo;
        return this;
    }

    public TuEditMultipleComponent setTempFilePath(File tempFilePath) {
        this.tempFilePath = tempFilePath;
        return this;
    }

    public TuEditMultipleComponent setAutoDismissWhenCompleted(boolean autoDismissWhenCompleted) {
        this.autoDismissWhenCompleted = autoDismissWhenCompleted;
        return this;
    }

    @Override
    public void showComponent() {
        TuEditMultipleFragment fragment = componentOption.editMultipleOption().fragment(activity());
        fragment.setImage(image);
        fragment.setImageSqlInfo(imageSqlInfo);
        fragment.setTempFilePath(tempFilePath);
        fragment.setComponent(this);
        new TuSdkHelperComponent(activity()).presentModalNavigationActivity(fragment, true);
    }

    /** The multi-edit screen ended: with the saved photo, or with a null result when the user left it. */
    public void onEditFinished(TuFragment fragment, TuSdkResult result, Error error) {
        if (autoDismissWhenCompleted || result == null) {
            fragment.getParentFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        notifyResult(result, error, fragment);
    }
}
