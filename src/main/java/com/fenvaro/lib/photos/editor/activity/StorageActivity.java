/*
 * Lets the user browse folders on external storage and pick or create one as the save folder.
 * onCreate lists the storage root's subdirectories into a DirectoryAdapter and shows the current
 * path in a horizontal PathAdapter. Tapping a path entry sets rootPath, trims pathHistory back to
 * it and relists. The back key opens a FolderDialog, and confirming returns the chosen folder's
 * absolute path under storagePath with RESULT_OK.
 */
package com.fenvaro.lib.photos.editor.activity;

import common.PathAdapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.editor.view.FolderDialog;

import java.io.File;
import java.util.ArrayList;

import adapter.DirectoryAdapter;

import util.StatusBarUtils;

public class StorageActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int DEFAULT_MODE = 0;
    public RecyclerView fileRecycler;
    public ImageView ivBack;
    public TextView tvPath;
    public RelativeLayout bottomLayout;
    /**
     * Starts at the external storage root and is replaced by whichever folder the path bar opens.
     */
    public String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Absolute paths of the listed folder's subdirectories; they are copied into the adapter's own
     * items list.
     */
    public final ArrayList currentDirectories = new ArrayList<>();
    /**
     * Starts with the root path at index 0; historyIndex points at the current entry, and the path
     * bar handler removes the entries above the one chosen.
     */
    public final ArrayList pathHistory = new ArrayList<>();
    public DirectoryAdapter directoryAdapter;
    public String styleType = "default";
    public int textColor;
    public int backgroundColor;

    public RecyclerView shortcutRecycler;
    public PathAdapter shortcutAdapter;
    public int historyIndex = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.applyImmersive(this);
        setContentView(R.layout.editor_activity_storage);
        Intent intent = getIntent();
        if (intent != null) {
            styleType = intent.getStringExtra("key_style_type");
            if ("white".equals(styleType)) {
                // Only white loads colours; other styles leave both colours at 0.
                textColor = getResources().getColor(2131100019);
                backgroundColor = getResources().getColor(2131100014);
            }
        }

        ivBack = findViewById(R.id.iv_content_back);
        tvPath = findViewById(R.id.tv_content_dir);
        // Replacing the whole string with "/sdcard" leaves none of rootPath, so the label reads
        // "/sdcard".
        tvPath.setText(rootPath.replace(rootPath, "/sdcard"));
        ImageView file_type = findViewById(R.id.iv_content_type);
        fileRecycler = findViewById(R.id.rv_storage_list);
        bottomLayout = findViewById(R.id.rl_storage_bottom);
        pathHistory.add(rootPath);
        currentDirectories.addAll(listSubdirectories(rootPath));
        fileRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets a fresh items list filled from currentDirectories; selectedName starts
        // as null.
        DirectoryAdapter fileAdapter = new DirectoryAdapter(1);
        fileAdapter.selectedName = null;
        ArrayList arrayList = new ArrayList();
        fileAdapter.items = arrayList;
        fileAdapter.activity = this;
        if (currentDirectories.size() > 0) {
            arrayList.clear();
            arrayList.addAll(currentDirectories);
        }
        fileAdapter.inflater = LayoutInflater.from(this);
        directoryAdapter = fileAdapter;
        fileAdapter.styleType = styleType;
        fileAdapter.textColor = textColor;
        fileRecycler.setAdapter(directoryAdapter);
        directoryAdapter.listener = this;
        ivBack.setOnClickListener(this);

        shortcutRecycler = findViewById(R.id.rv_storage_shortcut);
        //横向滑动
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        shortcutRecycler.setLayoutManager(linearLayoutManager);
        shortcutAdapter = new PathAdapter(3);
        shortcutAdapter.onItemClickListener = path -> {
            // A crumb opens that folder; the history is cut back to it.
            rootPath = path;
            // Removes entries from the top until the tapped path sits at historyIndex or only the
            // root is left; for example, [root, A, B] at index 2 and a tap on A removes B and
            // stops at index 1.
            while (historyIndex > 0 && !path.equals(pathHistory.get(historyIndex))) {
                pathHistory.remove(historyIndex);
                historyIndex--;
            }
            refreshFileList(rootPath);
            shortcutAdapter.setPath(rootPath);
        };
        shortcutAdapter.styleType = styleType;
        shortcutAdapter.textColor = textColor;
        shortcutRecycler.setAdapter(shortcutAdapter);
        shortcutAdapter.setPath(rootPath);

        if ("white".equals(styleType)) {
            StatusBarUtils.applyLightTheme(this);
            ivBack.setColorFilter(textColor);
            tvPath.setTextColor(textColor);
            bottomLayout.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * Returns the absolute paths of the direct subdirectories in listFiles order, skipping plain
     * files, or an empty list when listFiles gives null. A path that is not a directory, including
     * a missing one, comes back as a single entry of itself.
     */
    public static ArrayList listSubdirectories(String filePath) {
        ArrayList subdirectoryPaths = new ArrayList();
        File directory = new File(filePath);
        if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory() && file.exists())
                        subdirectoryPaths.add(file.getAbsolutePath());
                }
            }
        } else {
            subdirectoryPaths.add(directory.getAbsolutePath());
        }

        return subdirectoryPaths;
    }

    public final void refreshFileList(String path) {
        // Null paths, and paths shorter than the text of DIRECTORY_DCIM, are ignored and the list
        // stays as it was.
        if (path != null && path.length() >= Environment.DIRECTORY_DCIM.length()) {
            String subStr = path.substring(Environment.DIRECTORY_DCIM.length());
            "".equals(subStr);
            // The adapter's list is cleared and refilled in place, so the adapter keeps the same
            // list object.
            currentDirectories.clear();
            currentDirectories.addAll(listSubdirectories(path));
            ArrayList items = directoryAdapter.items;
            items.clear();
            items.addAll(currentDirectories);
            directoryAdapter.notifyDataSetChanged();
        }
    }

    public final void showCreateFolderDialog() {
        // With no selection the name is null and the candidate ends in "/null"; unless such a
        // folder exists, the dialog opens on rootPath.
        String name = (String) directoryAdapter.selectedName;
        String currentPath = rootPath + "/" + name;
        String dialogPath = new File(currentPath).isDirectory() ? currentPath : rootPath;
        int bgColor;
        int txColor;
        if ("white".equals(styleType)) {
            bgColor = backgroundColor;
            txColor = textColor;
        } else {
            // Non-white styles use a resource colour with white text.
            bgColor = getResources().getColor(2131099918);
            txColor = Color.WHITE;
        }
        // The dialog is skipped once the activity is finishing or destroyed.
        if (!isFinishing() && !isDestroyed()) {
            FolderDialog addFolderDialog = new FolderDialog(this, bgColor, txColor, "", dialogPath, false, false, "", -1, true);
            addFolderDialog.onConfirmListener = folderName -> {
                // An empty name picks the folder the dialog was opened on; a name creates that folder
                // there. Either way the folder becomes the save path handed back to the settings.
                File folder = TextUtils.isEmpty(folderName) ? new File(dialogPath) : new File(dialogPath, folderName);
                // mkdirs also creates missing parents; on failure a toast shows and the dialog
                // stays open.
                if (!folder.isDirectory() && !folder.mkdirs()) {
                    Toast.makeText(this, R.string.editor_folder_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                addFolderDialog.dismiss();
                // storagePath is the key EditorSettingActivity reads for request code 33.
                setResult(RESULT_OK, new Intent().putExtra("storagePath", folder.getAbsolutePath()));
                finish();
            };
            addFolderDialog.show();
        }
    }

    @Override
    public final void onBackPressed() {
        // 路径与自身比较，恒为真：返回键总是弹出文件夹对话框
        if (rootPath.equals(rootPath)) {
            showCreateFolderDialog();
        } else {
            pathHistory.remove(historyIndex);
            historyIndex--;
            if (historyIndex < 0)
                historyIndex = 0;
            shortcutRecycler.scrollToPosition(historyIndex);
            rootPath = (String) pathHistory.get(historyIndex);
            refreshFileList(rootPath);
            tvPath.setText(rootPath.replace(rootPath, "/sdcard"));
            shortcutAdapter.setPath(rootPath);
        }
    }

    @Override
    public void onClick(View v) {
        // Finishing without setResult gives the caller RESULT_CANCELED, which
        // EditorSettingActivity ignores.
        int id = v.getId();
        if (id == R.id.iv_content_back)
            finish();
    }
}
