/*
 * Application subclass that stores itself in static fields, so that other code can reach it
 * through me(), and sets up TuSdk with the app's R class and logging. It also wraps
 * SharedPreferences access in three private files: booleans in "sys_info", and strings in
 * "photo_size" and "Timing".
 */
package hd.filter.camera;

import android.content.Context;
import android.content.SharedPreferences;

import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.core.TuSdkApplication;

public class TuApplication extends TuSdkApplication {
	
	private static Context context;
	private static TuApplication me;
	private SharedPreferences sharedPreferences;

	/**
	 * Returns the instance stored by onCreate, so it is null if called before the application has
	 * been created.
	 */
	public static TuApplication me() {
		return me;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		context=this;
		me = this;

		TuSdk.setResourcePackageClazz(R.class);
		// 调试状态
		setEnableLog(true);

		// 初始化 TuSDK
		initPreLoader(getApplicationContext(),
				"YOUR_TUSDK_APP_KEY");
	}

	/**
	 * setIsCheck and setIsGrid write the same "sys_info" file, so a key written by either is read
	 * by both getCheck and getGrid; commit writes synchronously on the calling thread.
	 */
	public void setIsCheck(boolean first, String key){
		SharedPreferences sharedPreferences= context.getSharedPreferences("sys_info",MODE_PRIVATE); //私有数据
		SharedPreferences.Editor Statues= sharedPreferences.edit();//获取编辑器
		Statues.putBoolean(key,first);
		Statues.commit();//提交修改
	}

	/**
	 * Missing keys read as true here but as false in getGrid, so an unset "pref_volume" gives
	 * getCheck true and getGrid false.
	 */
	public boolean getCheck(String key) {
		SharedPreferences sharedPreferences= context.getSharedPreferences("sys_info",MODE_PRIVATE);
		return sharedPreferences.getBoolean(key, true);
	}

	public boolean getGrid(String key) {
		SharedPreferences sharedPreferences= context.getSharedPreferences("sys_info",MODE_PRIVATE);
		return sharedPreferences.getBoolean(key,false);
	}

	public void setIsGrid(boolean first, String key){
		SharedPreferences sharedPreferences= context.getSharedPreferences("sys_info",MODE_PRIVATE); //私有数据
		SharedPreferences.Editor Statues= sharedPreferences.edit();//获取编辑器
		Statues.putBoolean(key,first);
		Statues.commit();//提交修改
	}

	/**
	 * Returns null when the key was never stored.
	 */
	public String getPhotoSize(String key) {
		SharedPreferences preferences=me.getSharedPreferences("photo_size", Context.MODE_PRIVATE);
		return preferences.getString(key, null);
	}

	public void setPhotoSize(String key, String resultInfo) {
		SharedPreferences sharedPreferences = me.getSharedPreferences("photo_size", MODE_PRIVATE); //私有数据
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, resultInfo);
		editor.commit();
	}

	public String getTiming(String key) {
		SharedPreferences preferences=me.getSharedPreferences("Timing", Context.MODE_PRIVATE);
		return preferences.getString(key, null);
	}

	/**
	 * CameraActivity reads the key "mode" from this "Timing" file to choose its default flash
	 * mode.
	 */
	public void setTiming(String key, String resultInfo) {
		SharedPreferences sharedPreferences = me.getSharedPreferences("Timing", MODE_PRIVATE); //私有数据
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, resultInfo);
		editor.commit();
	}

	/**
	 * Removes the key only from the "Timing" file, leaving "sys_info" and "photo_size" unchanged.
	 */
	public void Clean(String key){
		SharedPreferences preferences=me.getSharedPreferences("Timing", MODE_PRIVATE);
		SharedPreferences.Editor editor=preferences.edit();
		editor.remove(key);
		editor.commit();
	}
}
