/*
 * Shows one shop group from the download database: a header, a download button and a 4-column grid
 * of the group's downloaded stickers. A LiveData observer on the group row switches between the
 * button and the grid. The button queues a uniquely named DownLoadStickerWork and observes its
 * WorkInfo to drive progress, success or retry. Sticker lists are read on a single background
 * thread and then posted to the main thread's Handler into StickerAdapter. Picking a sticker
 * records its local path and marks that cell.
 */
package detail;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.fenvaro.lib.photos.download.remote.DownLoadStickerWork;
import com.fenvaro.lib.photos.stickershop.R;
import com.fenvaro.lib.photos.stickershop.view.DownLoadProgressView;
import com.fenvaro.lib.photos.stickershop.view.StickerRecyclerView;

import database.DownloadDatabase;
import database.DownloadDatabaseHelper;
import entity.Sticker;
import entity.StickerGroup;
import listener.ShopCloseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Detail page of one shop group: its download button, and its stickers once downloaded. The
 * download runs as a DownLoadStickerWork, whose progress fills the button.
 */
public class ShopDetailFragment extends Fragment {
    public int backgroundType;
    public String groupName;
    public String styleType;
    public int selectPosition;
    public String editorType;
    /**
     * -1 means no request code was passed.
     */
    public int requestCode = -1;
    public int imageSize;
    public boolean immersiveStatusBar;
    public String fileName;
    public boolean fromEditor;
    /** Local file of the sticker picked last, or null. */
    public String selectPath;

    /**
     * Latest row emitted by the group observer; it may be null.
     */
    public StickerGroup group;
    public DownLoadProgressView downloadButton;
    public final StickerAdapter adapter = new StickerAdapter();
    /**
     * One thread, so sticker loads run one after another in the order they were requested.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static ShopDetailFragment newInstance(int backgroundType, String groupName, boolean fromEditor,
                                                 boolean immersiveStatusBar) {
        ShopDetailFragment fragment = new ShopDetailFragment();
        fragment.setArguments(arguments(backgroundType, groupName, fromEditor, immersiveStatusBar));
        return fragment;
    }

    /**
     * Writes only four keys; the shop_* keys read in onCreate keep their defaults unless the
     * caller adds them to the bundle.
     */
    public static Bundle arguments(int backgroundType, String groupName, boolean fromEditor, boolean immersiveStatusBar) {
        Bundle bundle = new Bundle();
        bundle.putInt("key-background-type", backgroundType);
        bundle.putString("groupName", groupName);
        bundle.putBoolean("key_is_from_editor", fromEditor);
        bundle.putBoolean("isImmersiveStatusBar", immersiveStatusBar);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            backgroundType = bundle.getInt("key-background-type", 0);
            groupName = bundle.getString("groupName");
            styleType = bundle.getString("shop_style_type");
            selectPosition = bundle.getInt("shop_select_position", 0);
            editorType = bundle.getString("shop_editor_type");
            requestCode = bundle.getInt("shop_request_code", -1);
            imageSize = bundle.getInt("shop_image_size", 0);
            immersiveStatusBar = bundle.getBoolean("isImmersiveStatusBar", false);
            fileName = bundle.getString("shop_file_name");
            fromEditor = bundle.getBoolean("key_is_from_editor", false);
            selectPath = fileName;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.stickershop_fragment_shop_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView back = view.findViewById(R.id.shop_detail_back);
        TextView title = view.findViewById(R.id.shop_detail_title);
        downloadButton = view.findViewById(R.id.shop_detail_download);
        StickerRecyclerView stickers = view.findViewById(R.id.shop_detail_stickers);
        // A backgroundType of 1 gives white title and back icon; any other value gives black.
        int textColor = backgroundType == 1 ? Color.WHITE : Color.BLACK;
        title.setTextColor(textColor);
        back.setColorFilter(textColor);
        title.setText(groupName);
        back.setOnClickListener(v -> close());
        stickers.setLayoutManager(new GridLayoutManager(requireContext(), 4));
        stickers.setAdapter(adapter);
        adapter.onStickerClick = this::onStickerPicked;
        downloadButton.setOnClickListener(v -> startDownload());
        // Without a group name there is nothing to observe, so the page keeps only its header,
        // empty grid and button, and startDownload returns early too.
        if (groupName == null) {
            return;
        }
        DownloadDatabase dao = DownloadDatabaseHelper.getInstance(requireContext()).downloadDao();
        // Scoped to the view lifecycle, so updates stop with the view. A downloaded row hides the
        // button and loads stickers; a null or undownloaded row shows the download text again.
        dao.observeStickerGroup(groupName).observe(getViewLifecycleOwner(), stickerGroup -> {
            group = stickerGroup;
            if (stickerGroup != null && stickerGroup.downloaded) {
                downloadButton.setVisibility(View.GONE);
                loadStickers();
            } else {
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.setText(R.string.stickershop_download);
            }
        });
    }

    /** Closes this page through the host, or finishes a host that has no list to return to. */
    public void close() {
        Activity activity = getActivity();
        // Hands closing to the host only when it implements ShopCloseListener and the fragment
        // manager has a back stack entry; otherwise the activity is finished, and if no activity
        // is attached nothing happens.
        if (activity instanceof ShopCloseListener && getParentFragmentManager().getBackStackEntryCount() > 0) {
            ((ShopCloseListener) activity).onCancel();
        } else if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Stores the path, passes it to the adapter and rebinds every cell so the earlier mark is
     * cleared.
     */
    public void onStickerPicked(Sticker sticker) {
        selectPath = sticker.localPath;
        adapter.selectedPath = selectPath;
        adapter.notifyDataSetChanged();
    }

    /** Downloads the group unless a download of it is already queued or running. */
    public void startDownload() {
        if (groupName == null || getContext() == null) {
            return;
        }
        Data input = new Data.Builder().putString("groupName", groupName).build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownLoadStickerWork.class).setInputData(input).build();
        WorkManager workManager = WorkManager.getInstance(requireContext());
        // KEEP leaves an unfinished work under the name "sticker-" plus the group name in place
        // and drops the new request. Work that has already finished is replaced, so a retry after
        // failure queues a fresh download.
        workManager.enqueueUniqueWork("sticker-" + groupName, ExistingWorkPolicy.KEEP, request);
        downloadButton.setText(R.string.stickershop_downloading);
        workManager.getWorkInfosForUniqueWorkLiveData("sticker-" + groupName).observe(getViewLifecycleOwner(),
                infos -> onWorkChanged(infos.isEmpty() ? null : infos.get(0)));
    }

    public void onWorkChanged(WorkInfo info) {
        if (info == null) {
            return;
        }
        if (info.getState() == WorkInfo.State.RUNNING) {
            // Progress is a float under key-download-progress, cut to an int: 42.7 shows as 42,
            // and a missing value shows as 0.
            downloadButton.setProgress((int) info.getProgress().getFloat("key-download-progress", 0f));
        } else if (info.getState() == WorkInfo.State.SUCCEEDED) {
            downloadButton.setProgress(100);
            loadStickers();
        } else if (info.getState() == WorkInfo.State.FAILED) {
            downloadButton.setProgress(0);
            // Resets the bar and offers retry; a tap calls startDownload again.
            downloadButton.setText(R.string.stickershop_retry);
        }
    }

    /** Reads the group's downloaded stickers off the main thread and shows them. */
    public void loadStickers() {
        // No context means the fragment is detached, so no load is started.
        if (getContext() == null) {
            return;
        }
        DownloadDatabase dao = DownloadDatabaseHelper.getInstance(requireContext()).downloadDao();
        // Copied to a local before the lambda so the background task reads a fixed name.
        String name = groupName;
        executor.execute(() -> {
            List<Sticker> downloaded = new ArrayList<>();
            for (Sticker sticker : dao.getStickers(name)) {
                // Keeps only stickers marked downloaded that have a non-empty local path, so every
                // cell has a file to load.
                if (sticker.downloaded && !TextUtils.isEmpty(sticker.localPath)) {
                    downloaded.add(sticker);
                }
            }
            // Posted to the main looper because adapter data and notify calls must happen on the
            // UI thread.
            handler.post(() -> adapter.setStickers(downloaded));
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tasks already queued still run, but any execute call after this is rejected.
        executor.shutdown();
    }

    /**
     * The group's sticker images; the picked one is marked.
     */
    public static class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.Holder> {
        public interface OnStickerClick {
            void onClick(Sticker sticker);
        }

        public final List<Sticker> stickers = new ArrayList<>();
        public OnStickerClick onStickerClick;
        public String selectedPath;

        /**
         * Copies the list into the adapter's own list, replacing the old contents, and then
         * redraws every cell.
         */
        public void setStickers(List<Sticker> list) {
            stickers.clear();
            stickers.addAll(list);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.stickershop_item_sticker, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Sticker sticker = stickers.get(position);
            Glide.with(holder.image).load(sticker.localPath).into(holder.image);
            // TextUtils.equals treats two nulls as equal; the selected state on the cell root is
            // the mark.
            holder.itemView.setSelected(TextUtils.equals(selectedPath, sticker.localPath));
            // The callback is read when the cell is tapped, so a listener set after binding is
            // still used.
            holder.itemView.setOnClickListener(v -> {
                if (onStickerClick != null) {
                    onStickerClick.onClick(sticker);
                }
            });
        }

        @Override
        public int getItemCount() {
            return stickers.size();
        }

        public static class Holder extends RecyclerView.ViewHolder {
            public final ImageView image;

            public Holder(View itemView) {
                super(itemView);
                // Looked up once per holder and reused on every rebind.
                image = itemView.findViewById(R.id.shop_sticker_image);
            }
        }
    }
}
