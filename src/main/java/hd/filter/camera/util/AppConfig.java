/*
 * Holds app-wide constants: MediaStore content URIs and column names for querying images and
 * videos, a few string keys, and ad unit identifiers.
 */
package hd.filter.camera.util;

import android.net.Uri;
import android.provider.MediaStore;

public class AppConfig {
	public static final String TAG = "CCGalleryBaseFragment";
	
	// 定义当前要展示的图片地址
	public static final Uri I_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    // 定义当前要展示的视频地址
	public static final Uri V_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
	
	/**
	 * Column names come straight from MediaStore, so queries built with them match the platform's
	 * media tables; P_PATH is the DATA column that holds the file path.
	 */
	public static final String P_ID = MediaStore.MediaColumns._ID;
    public static final String P_TITLE = MediaStore.MediaColumns.TITLE;
    public static final String P_PATH = MediaStore.MediaColumns.DATA;
    public static final String P_DATE = MediaStore.Images.ImageColumns.DATE_TAKEN;
    public static final String P_SIZE = MediaStore.MediaColumns.SIZE;
    public static final String P_ORIENTATION = MediaStore.Images.ImageColumns.ORIENTATION;
    public static final String P_ALBUM_ID = MediaStore.Images.ImageColumns.BUCKET_ID;
    public static final String P_ALBUM_NAME = MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME;
    public static final String P_DATE_ADDED = MediaStore.Images.Media.DATE_ADDED;
    public static final String P_DATE_MODIFIED = MediaStore.Images.Media.DATE_MODIFIED;

    public static final String KEY_SORTED_ACTION = "sorted_action";
    
    public static final String FULL_AD_SHOWN = "FULL_AD_SHOWN";


    /**
     * Unlike the other fields, the ad identifiers are not final, so other code can reassign them
     * at runtime. Each one pairs a regular key with a HIGHT variant.
     */
    public static String BANNER_AD_KEY = "YOUR_BANNER_AD_UNIT_ID";

    public static String BANNER_AD_HIGHT_KEY = "YOUR_BANNER_AD_HIGHT_UNIT_ID";


    public static String FULL_AD_KEY = "YOUR_FULL_AD_UNIT_ID";

    public static String FULL_ADHIGHT_KEY = "YOUR_FULL_AD_HIGHT_UNIT_ID";

    public static String PROTOGANESIS_AD_KEY = "YOUR_NATIVE_AD_UNIT_ID";

    public static String PROTOGANESIS_AD_HIGHT_KEY = "YOUR_NATIVE_AD_HIGHT_UNIT_ID";


    public static final String AD_VIDEO_KEY = "YOUR_VIDEO_AD_UNIT_ID";
    
}
