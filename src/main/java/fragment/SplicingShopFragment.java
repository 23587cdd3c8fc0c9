package fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import detail.ShopDetailFragment;

/**
 * The splicing layout shop: a detail page for one splicing group, which hands the picked layout
 * back to the caller when the shop closes.
 */
public class SplicingShopFragment extends ShopDetailFragment {

    public static SplicingShopFragment newInstance(int backgroundType, String groupName, boolean fromEditor,
                                                   int selectPosition, String styleType, int imageSize,
                                                   boolean immersiveStatusBar) {
        SplicingShopFragment fragment = new SplicingShopFragment();
        Bundle bundle = arguments(backgroundType, groupName, fromEditor, immersiveStatusBar);
        bundle.putInt("shop_select_position", selectPosition);
        bundle.putString("shop_style_type", styleType);
        bundle.putInt("shop_image_size", imageSize);
        bundle.putString("shop_editor_type", "splicing");
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Finishes the shop. With keepSelection the caller gets the layout picked here, or the one it
     * came with (path) when none was picked; without it the shop closes cancelled.
     */
    public void closeShop(String path, boolean keepSelection) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (keepSelection) {
            Intent data = new Intent();
            data.putExtra("selectPath", selectPath != null ? selectPath : path);
            activity.setResult(Activity.RESULT_OK, data);
        } else {
            activity.setResult(Activity.RESULT_CANCELED);
        }
        activity.finish();
    }

    @Override
    public void close() {
        closeShop(selectPath, true);
    }
}
