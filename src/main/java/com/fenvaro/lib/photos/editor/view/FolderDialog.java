/*
 * Shows a name prompt from R.layout.editor_dialog_folder, coloured with backgroundColor and
 * textColor, under the given title and path. All settings come through the constructor, and the
 * views are wired in onCreate. Cancel dismisses. Confirm passes the trimmed input to
 * onConfirmListener and does not dismiss the dialog itself.
 */
package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.fenvaro.lib.photos.editor.R;

/**
 * Asks for the name of a new folder under path. Confirming hands the typed name, possibly empty,
 * to onConfirmListener.
 */
public class FolderDialog extends AppCompatDialog {
    public interface OnConfirmListener {
        void onConfirm(String folderName);
    }

    public final int backgroundColor;
    public final int textColor;
    public final String title;
    public final String path;
    public final boolean rename;
    public final boolean isFile;
    public final String oldName;
    public final int position;
    public final boolean cancelable;
    /**
     * Set this before the user confirms; when none is set, confirm does nothing.
     */
    public OnConfirmListener onConfirmListener;
    /**
     * Null until onCreate has run.
     */
    public EditText nameInput;

    public FolderDialog(Context context, int backgroundColor, int textColor, String title, String path, boolean rename,
                        boolean isFile, String oldName, int position, boolean cancelable) {
        super(context);
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.title = title;
        this.path = path;
        this.rename = rename;
        this.isFile = isFile;
        this.oldName = oldName;
        this.position = position;
        this.cancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_dialog_folder);
        // With cancelable false, neither back nor a tap outside closes the dialog, leaving only
        // the two buttons.
        setCancelable(cancelable);
        // getWindow() can return null, so the background is set only when a window exists.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
        }
        TextView titleView = findViewById(R.id.tv_folder_title);
        TextView pathView = findViewById(R.id.tv_folder_path);
        nameInput = findViewById(R.id.et_folder_name);
        TextView cancel = findViewById(R.id.tv_folder_cancel);
        TextView confirm = findViewById(R.id.tv_folder_confirm);
        titleView.setTextColor(textColor);
        pathView.setTextColor(textColor);
        nameInput.setTextColor(textColor);
        // An empty title keeps whatever title text the layout has.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        pathView.setText(path);
        // When oldName is given the field starts with it; otherwise the field starts empty.
        if (!TextUtils.isEmpty(oldName)) {
            nameInput.setText(oldName);
        }
        cancel.setOnClickListener(v -> dismiss());
        confirm.setOnClickListener(v -> {
            if (onConfirmListener != null) {
                // Surrounding spaces are dropped, so "  Trips " arrives as "Trips", and blank
                // input arrives as an empty string.
                onConfirmListener.onConfirm(nameInput.getText().toString().trim());
            }
        });
    }
}
