/*
 * Lets the user pick a photo from the album, then edit it in the multi-function editor, and hands
 * the edited file path to EventBus subscribers. showSample opens the album component, and its
 * finish callback passes the result to openEditMultiple. That method builds the editor with the
 * app's own skin, multi-edit and filter fragments and gives it the picked image. When the editor
 * finishes, a usable path is posted with the tag "result"; otherwise a toast with R.string.another
 * is shown. The instance registers itself on the default EventBus both when its view loads and
 * each time the sample is shown.
 */
package hd.filter.camera.suite;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Toast;

import hd.filter.camera.Mango;
import hd.filter.camera.R;
import hd.filter.camera.SampleEdit;
import hd.filter.camera.SampleGroup;
import hd.filter.camera.fragment.MyEditFilterFragment;
import hd.filter.camera.fragment.MyTuEditMultipleFragment;
import hd.filter.camera.fragment.TuEditSkinNewFragment;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.activity.ActivityObserver;
import org.lasque.tusdk.impl.TuAnimType;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuAlbumComponent;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.impl.components.filter.TuEditFilterOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;
import org.simple.eventbus.EventBus;

/**
 * 多功能编辑组件
 * 
 * 这个组件使用 TuAlbumComponent（图片筛选组件）开始 
 */
public class EditMultipleComponentSample extends SampleEdit
{
	public EditMultipleComponentSample()
	{
		super(SampleGroup.GroupType.SuiteSample, R.string.sample_EditMultipleComponent);
	}

	@Override
	protected void loadView(ViewGroup view)
	{
		super.loadView(view);
		EventBus.getDefault().register(this);
	}

	@Override
	public void showSample(Activity activity)
	{
		EventBus.getDefault().register(this);
		if (activity == null) return;
		
		// Present and dismiss animations are both set to empty on the shared observer, so screens
		// opened afterwards switch without animation.
		ActivityObserver.ins.setAnimPresent(TuAnimType.empty);
		ActivityObserver.ins.setAnimDismiss(TuAnimType.empty);
		// 创建组件助手类
		componentHelper = new TuSdkHelperComponent(activity);
		
		// 创建了一个图片筛选组件 + 多功能编辑组件的实例（多功能编辑组件嵌套在图片筛选组件中）
		TuAlbumComponent component = TuSdkGeeV1.albumCommponent(activity,
				new TuSdkComponent.TuSdkComponentDelegate()
				{
					// Every album outcome, including cancel or error, goes to openEditMultiple,
					// which filters out those cases itself.
					@Override
					public void onComponentFinished(TuSdkResult result, Error error,
							TuFragment lastFragment)
					{
						// 导航到多功能编辑界面
						openEditMultiple(result , error , lastFragment);
					}
				});
		
		component.showComponent();
	}
	
	/**
	 * 打开图片编辑
	 * @param result 组件返回结果对象
	 * @param error 错误
	 * @param lastFragment 上一个界面控制器
	 */
	private void openEditMultiple(TuSdkResult result , Error error,
			TuFragment lastFragment)
	{
		// Nothing opens when the album gave no result or reported an error, so cancelling the
		// picker simply ends the flow.
		if(result == null || error != null)
			return;

		TuSdkComponent.TuSdkComponentDelegate delegate = new TuSdkComponent.TuSdkComponentDelegate() {
			@Override
			public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
				if (result != null) {
					if (result.imageSqlInfo != null) {
						// The path counts only when it is non-null and neither empty nor the
						// literal text "null". Any other outcome, including a null result or
						// missing imageSqlInfo, falls through to the toast.
						if (result.imageSqlInfo.path != null
								&& !result.imageSqlInfo.path.equals("null")
								&& !result.imageSqlInfo.path.equals("")
								) {
							// Subscribers registered for the tag "result" receive the edited file
							// path as a String.
							EventBus.getDefault().post(result.imageSqlInfo.path,"result");
						} else  {
							// The toast uses the fragment's activity when it has one, else its
							// context; if both are null nothing is shown.
							if (lastFragment.getActivity() != null) {
								Toast.makeText(lastFragment.getActivity(),R.string.another, Toast.LENGTH_LONG).show();
							} else if (lastFragment.getContext() != null) {
								Toast.makeText(lastFragment.getContext(),R.string.another, Toast.LENGTH_LONG).show();
							}
						}

					} else  {
						if (lastFragment.getActivity() != null) {
							Toast.makeText(lastFragment.getActivity(),R.string.another, Toast.LENGTH_LONG).show();
						} else if (lastFragment.getContext() != null) {
							Toast.makeText(lastFragment.getContext(),R.string.another, Toast.LENGTH_LONG).show();
						}
					}
				} else if (lastFragment.getActivity() != null){
					Toast.makeText(lastFragment.getActivity(), R.string.another, Toast.LENGTH_LONG).show();
				} else if (lastFragment.getContext() != null) {
					Toast.makeText(lastFragment.getContext(), R.string.another, Toast.LENGTH_LONG).show();
				}
			}
		};

		// 多功能编辑组件
		TuEditMultipleComponent component = null;
		// Without a previous fragment the editor is launched from the helper's activity; otherwise
		// it is opened from the album's last screen.
		if (lastFragment == null) {
			component = TuSdkGeeV1.editMultipleCommponent(componentHelper.activity(), delegate);
		}else {
			component = TuSdkGeeV1.editMultipleCommponent(lastFragment, delegate);
		}

		//自定义美颜组件
		component.componentOption().editSkinOption().setComponentClazz(TuEditSkinNewFragment.class);
		// The editor's main screen and filter screen are replaced by the app's own fragment
		// classes, in the same way as the skin screen above.
		component.componentOption().editMultipleOption().setComponentClazz(MyTuEditMultipleFragment.class);
		TuEditFilterOption tuSdkOption = component.componentOption().editFilterOption();
		tuSdkOption.setComponentClazz(MyEditFilterFragment.class);
		if (result.imageSqlInfo != null) {
			if (result.imageSqlInfo.path != null) {
				// The picked image's path is handed to Mango before editing starts, but only when
				// the album supplied file info.
				Mango.setPath(result.imageSqlInfo.path);
			}

		}
		// The image, its file info and its temporary file all come from the album result, whose
		// null check happened at the top of this method.
		component.setImage(result.image) // 设置需要编辑的图片
				.setImageSqlInfo(result.imageSqlInfo) // 临时文件信息
				.setTempFilePath(result.imageFile).setAutoDismissWhenCompleted(true) // 处理完成后自动关闭组件控制器
				.showComponent(); // 显示组件

	}
}
