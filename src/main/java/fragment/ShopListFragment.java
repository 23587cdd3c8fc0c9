/*
 * Shows the sticker shop's groups as a list read from the download database and hands a tapped
 * group to the host activity. newInstance packs the display options into arguments, and onCreate
 * reads them back into the public fields. onViewCreated then colours the header and rows from
 * backgroundType, wires the close button and row taps, and observes the groups. The nested
 * GroupAdapter draws one row per group.
 */
package fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvaro.lib.photos.stickershop.R;
import com.fenvaro.lib.photos.stickershop.prepare.StickerConfigParserWorker;

import database.DownloadDatabaseHelper;
import entity.StickerGroup;
import model.ShopDetailItem;
import navigator.ShopNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticker shop's list of groups. Groups come from the shop config, which is fetched again each
 * time the list opens; a tap opens the group's detail page through the host's ShopNavigator.
 */
public class ShopListFragment extends Fragment {
    /**
     * These fields are filled only in onCreate from the arguments. With no arguments at all they
     * keep Java defaults, so showClose is then false, although a bundle that lacks the key gives
     * true.
     */
    public int backgroundType;
    public String styleType;
    public boolean showClose;
    public boolean fromEditor;
    public boolean immersiveStatusBar;
    public final GroupAdapter adapter = new GroupAdapter();

    /**
     * The keys must match the ones onCreate reads; a different spelling falls back to that key's
     * default.
     */
    public static ShopListFragment newInstance(int backgroundType, String styleType, boolean showClose,
                                               boolean fromEditor, boolean immersiveStatusBar) {
        ShopListFragment fragment = new ShopListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key-background-type", backgroundType);
        bundle.putString("key_shop_style_type", styleType);
        bundle.putBoolean("key_show_close", showClose);
        bundle.putBoolean("key_is_from_editor", fromEditor);
        bundle.putBoolean("isImmersiveStatusBar", immersiveStatusBar);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            backgroundType = bundle.getInt("key-background-type", 0);
            styleType = bundle.getString("key_shop_style_type");
            showClose = bundle.getBoolean("key_show_close", true);
            fromEditor = bundle.getBoolean("key_is_from_editor", false);
            immersiveStatusBar = bundle.getBoolean("isImmersiveStatusBar", false);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.stickershop_fragment_shop_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView close = view.findViewById(R.id.shop_list_close);
        TextView title = view.findViewById(R.id.shop_list_title);
        RecyclerView recyclerView = view.findViewById(R.id.shop_list_recycler);
        TextView empty = view.findViewById(R.id.shop_list_empty);
        // Type 1 is the dark look, 0 the white one.
        adapter.textColor = backgroundType == 1 ? Color.WHITE : Color.BLACK;
        // The colour is put on the adapter before the adapter is attached, so every row the list
        // binds uses the same colour as the title and the empty text.
        title.setTextColor(adapter.textColor);
        empty.setTextColor(adapter.textColor);
        close.setColorFilter(adapter.textColor);
        close.setVisibility(showClose ? View.VISIBLE : View.GONE);
        // Finishes the whole host activity rather than removing only this fragment.
        close.setOnClickListener(v -> requireActivity().finish());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        // A tap does nothing unless the host activity implements ShopNavigator. The detail page is
        // keyed by the group's fileName, the same value a row shows when enName is empty.
        adapter.onGroupClick = group -> {
            Activity activity = getActivity();
            if (activity instanceof ShopNavigator) {
                ((ShopNavigator) activity).openShopDetail(new ShopDetailItem(group.fileName));
            }
        };
        // The observation is tied to the view's lifecycle, so it is dropped when the view is
        // destroyed and a new one is added with the next view. Each emission replaces the whole
        // list and shows the empty text only when the list is empty.
        DownloadDatabaseHelper.getInstance(requireContext()).downloadDao().observeStickerGroups()
                .observe(getViewLifecycleOwner(), groups -> {
                    adapter.setGroups(groups);
                    empty.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
                });
        StickerConfigParserWorker.enqueue(requireContext());
    }

    /**
     * One row per group: its thumbnail once downloaded, its name and whether it is downloaded.
     */
    public static class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.Holder> {
        public interface OnGroupClick {
            void onClick(StickerGroup group);
        }

        /**
         * This is the adapter's own list. setGroups clears it, copies the given elements in and
         * redraws every row, so later changes to the passed list are not seen here.
         */
        public final List<StickerGroup> groups = new ArrayList<>();
        public OnGroupClick onGroupClick;
        /**
         * Stays black until the fragment sets it from backgroundType in onViewCreated.
         */
        public int textColor = Color.BLACK;

        public void setGroups(List<StickerGroup> list) {
            groups.clear();
            groups.addAll(list);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.stickershop_item_group, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            StickerGroup group = groups.get(position);
            // TextUtils.isEmpty treats null like an empty string, so a missing English name falls
            // back to fileName.
            holder.name.setText(TextUtils.isEmpty(group.enName) ? group.fileName : group.enName);
            holder.name.setTextColor(textColor);
            holder.state.setText(group.downloaded ? R.string.stickershop_downloaded : R.string.stickershop_download);
            // A thumbnail is loaded only when localPath is non-empty; otherwise the placeholder
            // drawable is shown.
            if (!TextUtils.isEmpty(group.localPath)) {
                Glide.with(holder.thumb).load(group.localPath).into(holder.thumb);
            } else {
                holder.thumb.setImageResource(R.drawable.stickershop_placeholder);
            }
            // onGroupClick is read at tap time, not at bind time, so a listener set after binding
            // still receives taps. The group passed is the one bound to this row here.
            holder.itemView.setOnClickListener(v -> {
                if (onGroupClick != null) {
                    onGroupClick.onClick(group);
                }
            });
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }

        public static class Holder extends RecyclerView.ViewHolder {
            public final ImageView thumb;
            public final TextView name;
            public final TextView state;

            public Holder(View itemView) {
                super(itemView);
                thumb = itemView.findViewById(R.id.shop_group_thumb);
                name = itemView.findViewById(R.id.shop_group_name);
                state = itemView.findViewById(R.id.shop_group_state);
            }
        }
    }
}
