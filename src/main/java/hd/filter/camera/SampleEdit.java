/*
 * Abstract base for an editing fragment sample that stores its group and title resource when
 * constructed, while each subclass implements showSample to set up and show its component for an
 * Activity.
 */
package hd.filter.camera;

import android.app.Activity;

import org.lasque.tusdk.impl.components.edit.TuEditMultipleFragment;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

/**
 * 页面组件Sample
 * <p>
 * 页面组件继承 TuFragment 实现各个具体的UI
 */
public abstract class SampleEdit extends TuEditMultipleFragment
{

	public SampleGroup.GroupType groupId;
	public int titleResId;
	public TuSdkHelperComponent componentHelper;

	public SampleEdit(SampleGroup.GroupType groupId, int titleResId){
		this.groupId = groupId;
		this.titleResId = titleResId;
	}
	/** 初始化化组件 */
	public abstract void showSample(Activity activity);
}
