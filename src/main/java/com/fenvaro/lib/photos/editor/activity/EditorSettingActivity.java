/*
 * Shows the photo editor's save settings: quality, format, size, editing style and save folder.
 * onCreate reads the current choices from the launching intent and builds one OptionAdapter grid
 * per group. It wires click lambdas that update the matching field and set isChange, then marks
 * each group's selected item from the incoming values. The folder is picked through
 * StorageActivity under request code 33 and written to default SharedPreferences at once. The
 * other choices leave as RESULT_OK extras in onBackPressed, or go to preferences when the done
 * button is tapped.
 */
package com.fenvaro.lib.photos.editor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.R;

import java.util.ArrayList;

import adapter.OptionAdapter;

import util.StatusBarUtils;

import model.OptionItem;

public class EditorSettingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * One adapter per option group, each built in onCreate over the item list of the same group.
     */
    public OptionAdapter qualityAdapter, formatAdapter, sizeAdapter, styleAdapter;
    public RecyclerView rvQuality, rvFormat, rvSize, rvStyle;
    public AppCompatImageView ivSavePath;
    public AppCompatTextView tvSavePath;
    public AppCompatImageView ivBack;
    public AppCompatTextView tvTitle;
    public AppCompatImageView ivDone;
    //设置页
    public LinearLayout llRoot, llParent, llSavePath;
    //标题
    public TextView tvQuality, tvFormat, tvSize, tvSavePathTitle, tvStyle;
    //图片质量
    public String[] qualityNames;
    /**
     * One OptionItem per entry of qualityNames, in the same order, so a list position is the index
     * the click handler and the selection switch work with.
     */
    public final ArrayList qualityItems = new ArrayList();
    public String savePath;//保存路径
    //图片格式
    public String[] formats = {"JPEG", "PNG", "WEBP"};
    /**
     * Mirrors formats position for position; formats may be swapped for a PNG-only array, so the
     * format handler reads formats rather than a fixed list.
     */
    public final ArrayList formatItems = new ArrayList();
    //图片尺寸
    public final String[] sizeNames = {"2048", "1920", "1660", "1080", "1024", "720"};
    public final String[] largeSizeNames = {"4096", "3200", "2048", "1920", "1660", "1080", "1024", "720"};
    /**
     * sizeNames with sizes, and largeSizeNames with largeSizes, are parallel arrays: the text at
     * index i labels the pixel value at index i, and onCreate copies both into each size
     * OptionItem.
     */
    public final int[] sizes = {2048, 1920, 1660, 1080, 1024, 720};
    public final int[] largeSizes = {4096, 3200, 2048, 1920, 1660, 1080, 1024, 720};
    /**
     * Holds either the six regular or the eight large sizes, chosen in onCreate; each item's value
     * is what the size handler writes into imageSize.
     */
    public final ArrayList sizeItems = new ArrayList<>();
    //编辑样式
    public String[] styleNames;
    public final ArrayList styleItems = new ArrayList<>();
    /**
     * These defaults match the fallbacks onCreate uses when the intent lacks an extra.
     */
    public String imageFormat = "JPEG";//保存格式
    public int imageQuality = 100;
    public int imageSize = 1920;//保存尺寸
    public SharedPreferences preferences;
    /**
     * When true, the format list shrinks to PNG only.
     */
    public boolean isTransparentBackground = false;//是否透明底
    /**
     * Set by any option click or folder pick and returned to the caller under isChange.
     */
    public boolean isChange = false;
    public String styleType = "default";//主题样式
    public int styleIndex = 0;//0:默认样式，1：white
    /**
     * Assigned only for the white style and left at 0 otherwise; the last block of onCreate
     * applies them to the views.
     */
    public int textColor, backgroundColor;

    public static final int DEFAULT_MODE = 0;

    public boolean showStyle = false;
    public boolean isSingleEditor = false;
    public String settingTitle; // 标题名称

    //跟随系统
    public boolean followSystem = false;
    /**
     * Read from key_device_level; above 0, together with isSingleEditor, it selects the large size
     * list.
     */
    public int deviceLevel = 2;

    //保存到sp
    public final void savePreference(String key, String value) {
        // The write is skipped while preferences is still null, which holds until onCreate assigns
        // it.
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                editor.putString(key, value);
                editor.apply();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 33 is the request code onClick uses to start StorageActivity; the folder it returns
            // under storagePath is shown, saved right away under save_path and flagged as a
            // change.
            if (requestCode == 33) {
                String path = data.getStringExtra("storagePath");
                if (path != null) {
                    isChange = true;
                    savePath = path;
                    tvSavePath.setText(path);
                    savePreference("save_path", path);
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Every current choice goes back with RESULT_OK whether or not anything changed, and the
        // keys are the ones onCreate reads. setResult has to run before super.onBackPressed
        // finishes the activity.
        Intent intent = new Intent();
        intent.putExtra("isChange", isChange);
        intent.putExtra("save_path", savePath);
        intent.putExtra("save_image_format", imageFormat);
        intent.putExtra("save_image_quality", imageQuality);
        intent.putExtra("save_image_size", imageSize);
        intent.putExtra("key_style_type", styleType);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btn_back) {
            onBackPressed();
        } else if (vId == R.id.iv_app_name) {
            // StorageActivity reads key_style_type to pick its colours; the folder it returns
            // arrives in onActivityResult.
            Intent intent_app_name = new Intent(this, StorageActivity.class);
            intent_app_name.putExtra("key_style_type", styleType);
            intent_app_name.putExtra("key_follow_system", followSystem);
            startActivityForResult(intent_app_name, 33);
        } else if (vId == R.id.iv_done) {
            // Saves under the same keys as the result extras, with path and format as strings and
            // quality and size as ints.
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                if (editor != null) {
                    editor.putString("save_path", savePath);
                    editor.putString("save_image_format", imageFormat);
                    editor.putInt("save_image_quality", imageQuality);
                    editor.putInt("save_image_size", imageSize);
                    editor.apply();
                }
            }
            Toast.makeText(getApplication(), getResources().getString(R.string.editor_setting_saved), Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.applyImmersive(this);
        setContentView(R.layout.editor_activity_setting);
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to quality 100, format JPEG, size 1920, style default and
            // device level 2; savePath stays null until the DCIM fallback below.
            savePath = intent.getStringExtra("save_path");
            imageQuality = intent.getIntExtra("save_image_quality", 100);
            imageFormat = intent.getStringExtra("save_image_format");
            if (imageFormat == null) {
                imageFormat = "JPEG";
            }
            imageSize = intent.getIntExtra("save_image_size", 1920);
            styleType = intent.getStringExtra("key_style_type");
            if (styleType == null) {
                styleType = "default";
            }
            deviceLevel = intent.getIntExtra("key_device_level", 2);
            showStyle = intent.getBooleanExtra("key_show_style", false);
            isSingleEditor = intent.getBooleanExtra("key_is_single_editor", false);
            followSystem = intent.getBooleanExtra("key_follow_system", false);
            isTransparentBackground = intent.getBooleanExtra("isTransparentBackground", false);
            settingTitle = intent.getStringExtra("key_setting_title");
            // Following the system overrides any style that was passed: night mode gives default
            // and day mode gives white.
            if (followSystem) {
                int nightFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                boolean isNightMode = nightFlags == Configuration.UI_MODE_NIGHT_YES;
                styleType = isNightMode ? "default" : "white";
            }
            // Only white loads colours and sets styleIndex to 1; any other style leaves textColor
            // and backgroundColor at 0.
            if ("white".equals(styleType)) {
                textColor = getResources().getColor(2131100019);
                backgroundColor = getResources().getColor(2131100014);
                styleIndex = 1;
            }
        }
        rvQuality = findViewById(R.id.rv_save_image_quality);
        rvFormat = findViewById(R.id.rv_save_image_format);
        rvSize = findViewById(R.id.rv_save_image_size);
        ivSavePath = findViewById(R.id.iv_app_name);
        tvSavePath = findViewById(R.id.txt_app_name);
        ivBack = findViewById(R.id.btn_back);
        tvTitle = findViewById(R.id.tv_setting);
        ivDone = findViewById(R.id.iv_done);
        llRoot = findViewById(R.id.ll_root);
        llParent = findViewById(R.id.ll_parent);
        tvQuality = findViewById(R.id.setting_quality);
        tvFormat = findViewById(R.id.setting_image_format);
        tvSize = findViewById(R.id.setting_image_size);
        tvSavePathTitle = findViewById(R.id.txt_save_path);
        tvStyle = findViewById(R.id.setting_style);
        rvStyle = findViewById(R.id.rv_style_type);
        llSavePath = findViewById(R.id.ll_trim);
        // The done button starts hidden and nothing in this class shows it again, so results
        // normally leave through onBackPressed.
        ivDone.setVisibility(View.GONE);
        ivBack.setOnClickListener(this);
        ivSavePath.setOnClickListener(this);
        ivDone.setOnClickListener(this);
        if (!TextUtils.isEmpty(settingTitle)) {
            tvTitle.setText(settingTitle);
        }
        if (isSingleEditor) {
            tvSize.setVisibility(View.GONE);
            rvSize.setVisibility(View.GONE);
        }

        // Above Android 10 (API 29) the save-folder row and its title are hidden, so the folder
        // cannot be changed from this screen.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            llSavePath.setVisibility(View.GONE);
            tvSavePathTitle.setVisibility(View.GONE);
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        if (!showStyle) {
            tvStyle.setVisibility(View.GONE);
            rvStyle.setVisibility(View.GONE);
        }

        qualityNames = new String[]{getString(R.string.editor_quality_high), getString(R.string.editor_quality_medium),
                getString(R.string.editor_quality_low)};
        styleNames = new String[]{getString(R.string.editor_style_default), getString(R.string.editor_style_white)};
        for (String value : qualityNames) {
            OptionItem savePictureQualityData = new OptionItem();
            savePictureQualityData.title = value;
            qualityItems.add(savePictureQualityData);
        }
        // The format list is built from formats after this swap, so with a transparent background
        // it holds one item and position 0 means PNG.
        if (isTransparentBackground) {
            formats = new String[]{"PNG"};
        }

        for (String value : formats) {
            OptionItem pictureFormatData = new OptionItem();
            pictureFormatData.title = value;
            formatItems.add(pictureFormatData);
        }
        // The single editor with deviceLevel above 0 gets eight sizes from 4096 down to 720; every
        // other case gets six from 2048 down.
        if (isSingleEditor && deviceLevel > 0) {
            for (int i = 0; i < largeSizeNames.length; i++) {
                OptionItem pictureSizeData = new OptionItem();
                pictureSizeData.title = largeSizeNames[i];
                pictureSizeData.value = largeSizes[i];
                sizeItems.add(pictureSizeData);
            }
        } else {
            for (int i = 0; i < sizeNames.length; i++) {
                OptionItem pictureSizeData = new OptionItem();
                pictureSizeData.title = sizeNames[i];
                pictureSizeData.value = sizes[i];
                sizeItems.add(pictureSizeData);
            }
        }
        for (String value : styleNames) {
            OptionItem pictureFormatData = new OptionItem();
            pictureFormatData.title = value;
            styleItems.add(pictureFormatData);
        }
        //图片质量
        qualityAdapter = new OptionAdapter(this, qualityItems, styleType);
        // Each option grid shows four items per row.
        rvQuality.setLayoutManager(new GridLayoutManager(this, 4));
        rvQuality.setAdapter(qualityAdapter);
        qualityAdapter.onItemClickListener = position -> {
            // Index 0, 1 and 2 stand for quality 100, 60 and 30, as in the switch below.
            imageQuality = position == 0 ? 100 : position == 1 ? 60 : 30;
            isChange = true;
            qualityAdapter.setSelection(position);
        };
        //图片格式
        formatAdapter = new OptionAdapter(this, formatItems, styleType);
        rvFormat.setLayoutManager(new GridLayoutManager(this, 4));
        rvFormat.setAdapter(formatAdapter);
        formatAdapter.onItemClickListener = position -> {
            // Reading formats here keeps the PNG-only case right: position 0 yields "PNG" there
            // and "JPEG" in the full list.
            imageFormat = formats[position];
            isChange = true;
            formatAdapter.setSelection(position);
        };
        //图片尺寸
        sizeAdapter = new OptionAdapter(this, sizeItems, styleType);
        rvSize.setLayoutManager(new GridLayoutManager(this, 4));
        rvSize.setAdapter(sizeAdapter);
        sizeAdapter.onItemClickListener = position -> {
            // The pixel value is read from the item itself, so this works with either size list.
            imageSize = ((OptionItem) sizeItems.get(position)).value;
            isChange = true;
            sizeAdapter.setSelection(position);
        };
        //编辑样式
        styleAdapter = new OptionAdapter(this, styleItems, styleType);
        rvStyle.setLayoutManager(new GridLayoutManager(this, 4));
        rvStyle.setAdapter(styleAdapter);
        styleAdapter.onItemClickListener = position -> {
            styleIndex = position;
            // Position 1 is the white entry of styleNames; any other position means default.
            styleType = position == 1 ? "white" : "default";
            isChange = true;
            styleAdapter.setSelection(position);
        };

        // A null or empty path falls back to the Camera folder under the public DCIM directory.
        if (TextUtils.isEmpty(savePath)) {
            savePath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).toString() + "/Camera";
        }
        tvSavePath.setText(savePath);

        // Only 100, 60 and 30 map to a selection; any other incoming quality leaves no quality
        // item selected.
        switch (imageQuality) {
            case 100:
                qualityAdapter.setSelection(0);
                break;
            case 60:
                qualityAdapter.setSelection(1);
                break;
            case 30:
                qualityAdapter.setSelection(2);
                break;
        }
        // Matching ignores case, so "png" also selects. PNG is index 1 of the full list but index
        // 0 of the PNG-only list; for example, a transparent background with "PNG" selects 0.
        switch (imageFormat.toUpperCase(java.util.Locale.ROOT)) {
            case "PNG":
                formatAdapter.setSelection(isTransparentBackground ? 0 : 1);
                break;
            case "JPEG":
                formatAdapter.setSelection(0);
                break;
            case "WEBP":
                formatAdapter.setSelection(2);
                break;
        }
        // The incoming size is looked up by value; for example, 1080 is index 3 in sizes and index
        // 5 in largeSizes. With no match, no size item is selected.
        if (isSingleEditor) {
            for (int i = 0; i < largeSizes.length; i++) {
                if (imageSize == largeSizes[i]) {
                    sizeAdapter.setSelection(i);
                    break;
                }
            }
        } else {
            for (int i = 0; i < sizes.length; i++) {
                if (imageSize == sizes[i]) {
                    sizeAdapter.setSelection(i);
                    break;
                }
            }
        }

        getWindow().getDecorView().setOnApplyWindowInsetsListener((v, insets) -> {
            // The content is laid out under the bars, so the root keeps clear of them.
            llRoot.setPadding(0, insets.getSystemWindowInsetTop(), 0, insets.getSystemWindowInsetBottom());
            return v.onApplyWindowInsets(insets);
        });
        // Any non-default style gets light status bar icons and the style colours on every panel,
        // label and icon, and the style grid marks its second entry.
        if (!"default".equals(styleType)) {
            StatusBarUtils.applyLightTheme(this);
            llRoot.setBackgroundColor(backgroundColor);
            llParent.setBackgroundColor(backgroundColor);
            rvFormat.setBackgroundColor(backgroundColor);
            rvQuality.setBackgroundColor(backgroundColor);
            rvSize.setBackgroundColor(backgroundColor);
            rvStyle.setBackgroundColor(backgroundColor);
            ivBack.setColorFilter(textColor);
            tvTitle.setTextColor(textColor);
            tvQuality.setTextColor(textColor);
            tvFormat.setTextColor(textColor);
            tvSize.setTextColor(textColor);
            tvSavePathTitle.setTextColor(textColor);
            tvSavePath.setTextColor(textColor);
            ivSavePath.setColorFilter(textColor);
            tvStyle.setTextColor(textColor);
            styleAdapter.setSelection(1);
        }
    }
}
