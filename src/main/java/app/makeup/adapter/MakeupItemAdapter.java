/*
 * Shows LookBean looks in a selectable list that works with a MakeupEventHost, which owns the
 * selection state. The constructor registers the adapter with the host as both event callback and
 * selection adapter, and a random UUID made for each instance serves as the selection key sent
 * with state changes. The host drives selection through onItemSelectionChanged, which finds the
 * matching row by key and rebinds it; bindItem then reads host.isSelected to show the selected
 * coverage. Taps on the more indicator, and long presses on built-in looks, go to the click
 * listener through dispatchItemClick, while other taps go to handleItemClick. Title-only changes
 * are rebound partially through a "title_changed" payload.
 */
package app.makeup.adapter;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.FrameLayoutBinding;
import app.databinding.ViewStubImageBinding;
import app.makeup3.DrmSessionException;
import app.makeup3.ViewIds;
import app.makeup5.LookBean;
import app.makeup5.LookMakeup;
import app.json.model.DownloadState;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MakeupItemAdapter extends SelectableListAdapter implements SelectionAdapter, MakeupEventHost.MakeupEventCallback {
    /**
     * Background colors for built-in looks; each entry is cast to int and picked by position
     * modulo the array length, so position 7 uses index 2.
     */
    public static final long[] HIGHLIGHT_COLORS = {4293307564L, 4294693524L, 4290101413L, 4286824405L, 4291935728L};
    public static final Companion Companion = new Companion(null);
    /**
     * Rows match by key, and contents compare only titles, so a change to any other field of a row
     * whose title stays the same does not trigger a rebind.
     */
    public static final DiffUtil.ItemCallback<LookBean> DIFF_CALLBACK = new DiffUtil.ItemCallback<LookBean>() {

        @Override
        public boolean areContentsTheSame(LookBean lookBean, LookBean lookBean2) {
            return isSameItem(lookBean, lookBean2);
        }

        @Override
        public boolean areItemsTheSame(LookBean lookBean, LookBean lookBean2) {
            return isSameKey(lookBean, lookBean2);
        }

        @Override
        public Object getChangePayload(LookBean lookBean, LookBean lookBean2) {
            return changePayload(lookBean, lookBean2);
        }

        public boolean isSameItem(LookBean oldItem, LookBean newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "o");
            Intrinsics.checkNotNullParameter(newItem, "n");
            return Intrinsics.areEqual(oldItem.getTitle(), newItem.getTitle());
        }

        public boolean isSameKey(LookBean oldItem, LookBean newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "o");
            Intrinsics.checkNotNullParameter(newItem, "n");
            return Intrinsics.areEqual(oldItem.getKey(), newItem.getKey());
        }

        public Object changePayload(LookBean oldItem, LookBean newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "o");
            Intrinsics.checkNotNullParameter(newItem, "n");
            // DiffUtil asks for a payload only when areContentsTheSame is false, which here means
            // the titles differ, so the result in that case is "title_changed" and is handled in
            // bindViewHolderWithPayloads.
            return !Intrinsics.areEqual(oldItem.getTitle(), newItem.getTitle()) ? "title_changed" : null;
        }
    };
    /**
     * May be null; in that case nothing is registered, the coverage stays hidden and state changes
     * are not forwarded.
     */
    public final MakeupEventHost host;
    /**
     * Set by setSelectedKey to the row that was found, or to -1.
     */
    public int selectedPosition;
    /**
     * Random for each adapter instance, so two adapters on the same host report different
     * selection keys.
     */
    public final String sessionId;

    public MakeupItemAdapter(SelectableListAdapter.OnItemClickListener onItemClickListener, MakeupEventHost makeupEventHost) {
        super(onItemClickListener, DIFF_CALLBACK);
        Intrinsics.checkNotNullParameter(onItemClickListener, "callback");
        this.host = makeupEventHost;
        this.selectedPosition = -1;
        String uuid = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(uuid, "toString(...)");
        this.sessionId = uuid;
        // Registration happens in the constructor, so the host can call back as soon as the
        // adapter exists.
        if (makeupEventHost != null) {
            makeupEventHost.addCallback(this);
        }
        if (makeupEventHost != null) {
            makeupEventHost.attachSelectionAdapter(this);
        }
    }

    /**
     * Skips NO_POSITION; for any other position it passes that row's look to the listener held by
     * SelectableListAdapter.
     */
    public final void dispatchItemClick(int position) {
        if (position != RecyclerView.NO_POSITION) {
            LookBean lookBean = (LookBean) getItem(position);
            SelectableListAdapter.OnItemClickListener listener = getListener();
            Intrinsics.checkNotNull(lookBean);
            listener.onItemClick(lookBean);
        }
    }

    /**
     * Forwards the item and this adapter's session key to the host, when there is a host.
     */
    public void handleStateChanged(LookBean item, int position, int adapterPosition, SelectableListAdapter.ItemState state) {
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(state, "state");
        MakeupEventHost makeupEventHost = this.host;
        if (makeupEventHost != null) {
            makeupEventHost.onItemStateChanged(item, getSelectionKey());
        }
    }

    @Override
    public String getSelectionKey() {
        return this.sessionId;
    }

    /**
     * Compares keys, unlike the diff callback's method of the same name, which compares titles;
     * areItemsTheSame relies on this one.
     */
    public boolean isSameItem(LookBean oldItem, LookBean newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "o");
        Intrinsics.checkNotNullParameter(newItem, "n");
        return Intrinsics.areEqual(oldItem.getKey(), newItem.getKey());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ItemViewHolder) holder, position);
    }

    /**
     * This overload lets DiffUtil's "title_changed" updates skip a full bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindViewHolderWithPayloads((ItemViewHolder) holder, position, payloads);
    }

    public void bindViewHolder(ItemViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object item = getItem(position);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
        holder.bindItem(position, (LookBean) item);
    }

    public void bindViewHolderWithPayloads(ItemViewHolder holder, int position, List<? extends Object> payloads) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        // An empty payload list means a full rebind was requested.
        if (payloads.isEmpty()) {
            bindViewHolder(holder, position);
            return;
        }
        Iterator<?> it = payloads.iterator();
        while (it.hasNext()) {
            // Each "title_changed" entry rebinds the title, and repeated entries rebind it again;
            // any other payload is ignored.
            if (Intrinsics.areEqual(it.next(), "title_changed")) {
                Object selected2 = getItem(position);
                Intrinsics.checkNotNullExpressionValue(selected2, "getItem(...)");
                holder.bindTitle((LookBean) selected2);
            }
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Uses the inflater held by the listener.
        ViewStubImageBinding inflate = ViewStubImageBinding.inflate(getListener().getInflater(), viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return new ItemViewHolder(inflate);
    }

    /**
     * Scans the current list in order by key and returns the first match, or -1; for example, keys
     * [a, b, c] and a look keyed c give 2.
     */
    public int findPositionOfKey(LookBean key) {
        Intrinsics.checkNotNullParameter(key, "key");
        int position = 0;
        for (LookBean lookBean : (List<LookBean>) getCurrentList()) {
            if (Intrinsics.areEqual(lookBean.getKey(), key.getKey())) {
                return position;
            }
            position++;
        }
        return -1;
    }

    @Override
    public int indexOf(Object obj) {
        return findPositionOfKey((LookBean) obj);
    }

    @Override
    public boolean areItemsTheSame(Object a2, Object b2) {
        return isSameItem((LookBean) a2, (LookBean) b2);
    }

    @Override
    public void onStateChanged(Object item, int position, int adapterPosition, SelectableListAdapter.ItemState state) {
        handleStateChanged((LookBean) item, position, adapterPosition, state);
    }

    @Override
    public void onItemSelectionChanged(Object item, boolean selected) {
        setSelectedKey((LookBean) item, selected);
    }

    /**
     * Finds the row by key in the same way as findPositionOfKey and stores it as selectedPosition
     * only when selected is true; it then rebinds that row so bindItem reapplies the host's
     * isSelected state. An unknown key still updates selectedPosition but rebinds nothing.
     */
    public void setSelectedKey(LookBean key, boolean selected) {
        Intrinsics.checkNotNullParameter(key, "key");
        Iterator<LookBean> it = getCurrentList().iterator();
        int position = 0;
        while (true) {
            if (!it.hasNext()) {
                position = -1;
                break;
            } else if (Intrinsics.areEqual(it.next().getKey(), key.getKey())) {
                break;
            } else {
                position++;
            }
        }
        this.selectedPosition = selected ? position : -1;
        if (position > -1) {
            notifyItemChanged(position);
        }
    }

    /**
     * One look cell; the whole row handles tap and long press, and the more indicator shares the
     * tap handler, which tells the two apart by view id.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public final ViewStubImageBinding binding;
        public FrameLayoutBinding downloadingBinding;
        /**
         * Last bound look; onLongClick reads it to check whether the look is built in.
         */
        public LookBean item;

        public ItemViewHolder(ViewStubImageBinding viewStubImageBinding) {
            super(viewStubImageBinding.getRoot());
            Intrinsics.checkNotNullParameter(viewStubImageBinding, "itemViewBinding");
            this.binding = viewStubImageBinding;
            this.itemView.setOnClickListener(this);
            this.itemView.setOnLongClickListener(this);
            viewStubImageBinding.lookItemMoreIndicator.setOnClickListener(this);
        }

        public final void bindItem(int position, LookBean lookBean) {
            Intrinsics.checkNotNullParameter(lookBean, "item");
            this.item = lookBean;
            // Built-in looks get a position-based highlight color and the placeholder icon; other
            // looks get their own icon and either their own color or a fixed fallback tint.
            if (lookBean.isBuiltIn()) {
                int color = (int) HIGHLIGHT_COLORS[position % HIGHLIGHT_COLORS.length];
                this.binding.title.setBackgroundTintList(ColorStateList.valueOf(color));
                this.binding.image.setBackgroundColor(color);
                this.binding.image.setImageResource(DrmSessionException.placeholderIcon);
            } else {
                this.binding.image.setImageResource(lookBean.getTextResId());
                if (lookBean.hasColor()) {
                    this.binding.title.setBackgroundTintList(ColorStateList.valueOf(lookBean.getColor()));
                } else {
                    this.binding.title.setBackgroundTintList(ColorStateList.valueOf((int) 4291347909L));
                }
            }
            // A non-zero title resource takes priority over the plain title string.
            if (lookBean.getTitleResId() != 0) {
                this.binding.title.setText(lookBean.getTitleResId());
            } else {
                this.binding.title.setText(lookBean.getTitle());
            }
            View view = this.binding.lookItemSelectedCoverage;
            Intrinsics.checkNotNullExpressionValue(view, "lookItemSelectedCoverage");
            MakeupEventHost eventHost = MakeupItemAdapter.this.host;
            // The coverage shows only when a host exists and reports this look as selected.
            view.setVisibility(eventHost != null && eventHost.isSelected(lookBean) ? View.VISIBLE : View.GONE);
            View moreIndicator = this.binding.lookItemMoreIndicator;
            Intrinsics.checkNotNullExpressionValue(moreIndicator, "lookItemMoreIndicator");
            moreIndicator.setVisibility(lookBean.isBuiltIn() ? View.VISIBLE : View.GONE);
            View downloadIndicator = this.binding.lookItemDownloadIndicator;
            Intrinsics.checkNotNullExpressionValue(downloadIndicator, "lookItemDownloadIndicator");
            LookMakeup tertiaryOptions = lookBean.getTertiaryOptions();
            // The download indicator is shown only while the look is still remote.
            downloadIndicator.setVisibility((tertiaryOptions != null ? tertiaryOptions.getState() : null) == DownloadState.STATE_REMOTE ? View.VISIBLE : View.GONE);
            LookMakeup tertiaryOptions2 = lookBean.getTertiaryOptions();
            // While a look is downloading, the progress overlay is inflated from the stub when
            // first needed, shown, and the method returns early; in every other state an overlay
            // that was already inflated is hidden, so recycled holders do not keep it.
            if ((tertiaryOptions2 != null ? tertiaryOptions2.getState() : null) == DownloadState.STATE_DOWNLOADING) {
                if (this.downloadingBinding == null) {
                    this.downloadingBinding = FrameLayoutBinding.bind(this.binding.stub.inflate());
                }
                FrameLayoutBinding frameLayoutBinding = this.downloadingBinding;
                if (frameLayoutBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("downloadingViewBinding");
                    frameLayoutBinding = null;
                }
                View root = frameLayoutBinding.getRoot();
                Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                root.setVisibility(View.VISIBLE);
                return;
            }
            FrameLayoutBinding frameLayoutBinding2 = this.downloadingBinding;
            if (frameLayoutBinding2 != null) {
                if (frameLayoutBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("downloadingViewBinding");
                    frameLayoutBinding2 = null;
                }
                View root2 = frameLayoutBinding2.getRoot();
                Intrinsics.checkNotNullExpressionValue(root2, "getRoot(...)");
                root2.setVisibility(View.GONE);
            }
        }

        public final void bindTitle(LookBean lookBean) {
            Intrinsics.checkNotNullParameter(lookBean, "item");
            // Only the string title is set here, even for looks that have a title resource.
            this.item = lookBean;
            this.binding.title.setText(lookBean.getTitle());
        }

        @Override
        public void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "v");
            // The binding position indexes this adapter's list; the absolute position must also be
            // valid before handleItemClick is called.
            int position = getBindingAdapterPosition();
            int adapterPosition = getAbsoluteAdapterPosition();
            // A tap on the more indicator opens the item through the listener instead of going to
            // handleItemClick.
            if (view.getId() == ViewIds.makeup_item_more_option && position != RecyclerView.NO_POSITION) {
                dispatchItemClick(position);
            } else if (position != RecyclerView.NO_POSITION && adapterPosition != RecyclerView.NO_POSITION) {
                MakeupItemAdapter.this.handleItemClick(position, adapterPosition);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            Intrinsics.checkNotNullParameter(view, "v");
            int position = getBindingAdapterPosition();
            LookBean lookBean = this.item;
            // A long press is consumed only for a bound, built-in look at a valid position;
            // returning false lets the system handle the press.
            if ((lookBean == null || !lookBean.isBuiltIn() || position == RecyclerView.NO_POSITION) ? false : true) {
                dispatchItemClick(position);
                return true;
            }
            return false;
        }
    }

    /**
     * Declares no members; the marker constructor delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
