/*
 * A settings entry for photo size that shows the current choice as its summary and opens a
 * single-choice dialog on click. The choice is stored through TuApplication under the key
 * "Photosize" as the index text "0", "1" or "2". These indexes match the three labels, and
 * CameraOption reads the same key to scale the output size.
 */
package hd.filter.camera.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import hd.filter.camera.R;
import hd.filter.camera.TuApplication;

import org.lasque.tusdk.core.TuSdkContext;

public class SizeDialogPrefrence extends Preference implements
		Preference.OnPreferenceClickListener,
		Preference.OnPreferenceChangeListener {
    private Context mContext;
	private int value;
    /**
     * Labels are looked up when the preference is constructed, and their order must match the
     * stored indexes.
     */
    final String[] SizeDialo = {
            TuSdkContext.getString(R.string.high),
            TuSdkContext.getString(R.string.centre),
            TuSdkContext.getString(R.string.low) };



	public SizeDialogPrefrence(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setOnPreferenceClickListener(this);
		setOnPreferenceChangeListener(this);
	}

    protected void onBindView(View view) {
        // The stored index selects the label; with nothing stored, the first label is shown and
        // null is stored explicitly.
        if(TuApplication.me().getPhotoSize("Photosize")!=null) {
            setSummary(SizeDialo[Integer.parseInt(TuApplication.me().getPhotoSize("Photosize"))]);
        }else{
            setSummary(SizeDialo[0]);
            TuApplication.me().setPhotoSize("Photosize", null);
        }

        super.onBindView(view);
    }

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean result = false;
		// The new value is cast to String and shown as-is as the summary; the change is accepted
		// only for this preference.
		String path = (String) newValue;
		if (preference == this) {
			setSummary(path);
		    result = true;
		}
		return result;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		try{
			if(TuApplication.me().getPhotoSize("Photosize")!=null) {
                showSizeDialog(Integer.parseInt(TuApplication.me().getPhotoSize("Photosize")));
            }else{
                showSizeDialog(0);
            }
		}catch (NullPointerException e){}
		return true;
	}

	private void showSizeDialog(int Photosize) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.pref_camera_picturesize_title);
		builder.setSingleChoiceItems(SizeDialo, Photosize,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
                        // Choosing an item stores its index, updates the summary and closes the
                        // dialog at once, with no confirm button.
                        TuApplication.me().setPhotoSize("Photosize",which+"");
                        setSummary(""+ SizeDialo[which]); // 改变值显示
						value =1;
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		
		builder.show();
	}
	
	/**
	 * Returns false once a size has been picked in this instance's dialog, and true before that.
	 */
	public boolean DialogValue() {
		if(value !=1) {
			return true;
		} else {

			return false;
		}
	}
}
