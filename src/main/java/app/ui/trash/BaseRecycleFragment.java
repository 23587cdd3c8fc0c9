package app.ui.trash;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

import app.dialog3.SelectBarCallback;
import app.dialog3.SelectCallback;
import app.gallery2.GalleryViewModel2;
import app.inject2.BaseControlMediaFragment;
import app.inject2.MediaListAdapter;
import fenvaro.gallery.data.structure.bean.MediaItem;
import fenvaro.gallery.ui.base.widgets.SelectBottomControlBar;
import fenvaro.gallery.ui.base.widgets.SelectTopView;
import hd.filter.camera.R;
import livedata.LiveDataHub;
import media.MediaLoadResult;

/**
 * The recycle bin's grid: the items in the bin, selected to restore or to delete for good. The
 * bottom bar shows restore and delete (callbacks); the items an operation works on are kept in
 * pendingItems until the system's confirmation comes back.
 */
public abstract class BaseRecycleFragment extends BaseControlMediaFragment {

    private final List<MediaItem> pendingItems = new ArrayList<>();
    private List<MediaItem> mediaItems = new ArrayList<>();
    private MessageHelper messageHelper;
    private SelectTopView selectTopView;

    private final SelectCallback selectCallback = new SelectCallback() {
        @Override
        public void onCancel() {
            exitSelectMode();
        }

        @Override
        public void onSelectAll() {
            selectAllOrReverse();
        }

        @Override
        public void onDeselectAll() {
            reverseSelection();
        }
    };

    private final Observer<MediaLoadResult> binObserver = result -> {
        if (result == null) {
            return;
        }
        mediaItems = result.getMediaObjects();
        setNoPhotosVisible(result.getItems().isEmpty());
        adapter.submitItems(result.getItems());
        onMediaListChanged(result.getItems());
    };

    /** The bottom bar's restore and delete. */
    public abstract SelectBarCallback getCallbacks();

    /** Loads the bin's items. */
    public abstract void launchDeleteAction();

    /** A new list of the bin's items is shown. */
    public void onMediaListChanged(List<?> list) {
    }

    @Override
    public SelectBarCallback getSelectBarCallbackProperty() {
        return getCallbacks();
    }

    /** The bottom bar, in its recycle bin state (restore and delete). */
    public SelectBottomControlBar mediaAdapter() {
        return mSelectBottomControlBar;
    }

    public TextView emptyTextView() {
        return emptyView;
    }

    public GalleryViewModel2 mediaViewModel() {
        return getMediaViewModel();
    }

    public List<MediaItem> pendingItems() {
        return pendingItems;
    }

    public List<MediaItem> selectedItems() {
        return selectedItems;
    }

    /** First item of the loaded page. */
    public int sortType() {
        return getScrollSpanCount();
    }

    /** End of the loaded page. */
    public int sortOrder() {
        return getColumnCount();
    }

    /** 1 loads the bin page by page; the bin is loaded whole. */
    public int displayMode() {
        return 0;
    }

    public MessageHelper messageHelper() {
        if (messageHelper == null) {
            messageHelper = new MessageHelper(requireContext());
        }
        return messageHelper;
    }

    /** A restore or delete finished: select mode ends and the bin reloads. */
    public void onOperationCompleted() {
        pendingItems.clear();
        postSelectionReset();
        launchDeleteAction();
    }

    @Override
    public MediaListAdapter createAdapter() {
        return new MediaListAdapter(getLayoutInflater(), dataChangeListener, touchListener);
    }

    /** Like an album's page over the library, the bin selects under its own top bar, not the library's. */
    @Override
    public boolean getShouldPostSelectionEvent() {
        return false;
    }

    @Override
    public void updateSelectMode(boolean isSelectMode) {
        super.updateSelectMode(isSelectMode);
        selectTopView.setVisibility(isSelectMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public void notifySelectedCount() {
        super.notifySelectedCount();
        if (selectTopView != null) {
            selectTopView.setSelectCount(getSelectedCount());
            selectTopView.setSelectAllSelected(isAllSelected());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        selectTopView = view.findViewById(R.id.y2_select_top_view);
        selectTopView.setIcons();
        selectTopView.setSelectCallback(selectCallback);
        super.onViewCreated(view, savedInstanceState);
        mSelectBottomControlBar.setShowCollage(false);
    }

    @Override
    public void initViews() {
        getMediaViewModel().getAlbumMediaData().observeForever(binObserver);
    }

    @Override
    public void onPageHidden() {
        getMediaViewModel().getAlbumMediaData().removeObserver(binObserver);
    }

    @Override
    public void reloadMedia() {
        launchDeleteAction();
    }

    @Override
    public int getDefaultPosition() {
        return 0;
    }

    @Override
    public void prepareDetailData(MediaItem clickItem) {
        if (isSelectMode()) {
            LiveDataHub.selectList.setValue(mediaItems);
        } else {
            LiveDataHub.mediaList.setValue(mediaItems);
        }
        setInDetail(true);
    }

    @Override
    public void notifyDetailPosition(int position) {
        int index = mediaItems.indexOf(adapter.getItemAt(position));
        if (isSelectMode()) {
            LiveDataHub.selectIndex.setValue(Math.max(index, 0));
        } else {
            LiveDataHub.selectedIndex.setValue(Math.max(index, 0));
        }
    }

    /** Short messages about finished operations. */
    public static final class MessageHelper {
        private final Context context;

        MessageHelper(Context context) {
            this.context = context.getApplicationContext();
        }

        public void showMessage(int messageRes) {
            Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
        }
    }
}
