/*
 * Adds group title, count header and action rows to a media list adapter, choosing each row's kind
 * from the class of the item at its position. getItemViewType maps TimeLineGroupItem,
 * SizedItemBean and GalleryBean to types 1, 2 and 19. onCreateViewHolder turns those types into
 * nested holders over their layouts. onBindViewHolder fills a holder only when it and the item
 * agree in kind, and leaves all other rows to the base class. Group check taps report a position
 * range to the day-check listener, header toggle and action row taps call optional callbacks, and
 * a second constructor takes a bit mask that nulls either optional callback.
 */
package app.gallery.ui;

import app.recycler.MediaListAdapter;

import app.ids.DrawableIds;
import app.ids.LayoutIds;
import app.ids.ViewIds;

import kotlin.jvm.functions.Function0;

import app.gallery.model.GalleryBean;
import app.gallery.model.SizedItemBean;

import app.gallery.listener.CheckDayListener;
import app.gallery.listener.HeaderListener;
import adapter.HolderFactory;

import strings.StringRes;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.AsyncListDiffer;

import fenvaro.gallery.data.structure.bean.MediaObject;
import fenvaro.gallery.data.structure.bean.TimeLineGroupItem;

public class TimeLineListAdapter extends MediaListAdapter {
  /**
   * These type values are shared by getItemViewType and onCreateViewHolder, and action rows use
   * the literal 19. Other types are created and bound by the base adapter, which must not return
   * 1, 2 or 19 for its own rows.
   */
  private static final int VIEW_TYPE_GROUP = 1;
  private static final int VIEW_TYPE_HEADER = 2;

  public final LayoutInflater layoutInflater;
  public final CheckDayListener checkDayListener;
  /**
   * Its isSelectMode result decides whether group check marks are shown.
   */
  public final HolderFactory holderListener;
  public final HeaderListener headerListener;
  public final Function0 itemListener;

  public TimeLineListAdapter(@NonNull LayoutInflater layoutInflater, @NonNull CheckDayListener mCheckDayListener, @NonNull AsyncListDiffer.ListListener differListener,
                             @NonNull HolderFactory holderListener, @Nullable HeaderListener headerListener, @Nullable Function0 itemListener) {
    super(layoutInflater, differListener, holderListener);
    this.layoutInflater = layoutInflater;
    this.checkDayListener = mCheckDayListener;
    this.holderListener = holderListener;
    this.headerListener = headerListener;
    this.itemListener = itemListener;
  }

  public TimeLineListAdapter(LayoutInflater layoutInflater, CheckDayListener mCheckDayListener, AsyncListDiffer.ListListener differListener,
                                             HolderFactory holderListener, HeaderListener headerListener, Function0 itemListener,
                                             int mask, DefaultConstructorMarker defaultConstructorMarker) {
    // Bit 16 of mask replaces the header listener with null and bit 32 replaces the item listener;
    // other bits are ignored. Example: mask 48 drops both listeners, and mask 16 keeps only the
    // item listener.
    this(layoutInflater, mCheckDayListener, differListener, holderListener, (mask & 16) != 0 ? null : headerListener, (mask & 32) != 0 ? null : itemListener);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    MediaObject mediaObject = getItemAt(position);
    // A recycled holder may meet an item of another kind. The paired instanceof checks send any
    // mismatch to the base binding rather than casting it.
    if (holder instanceof GroupViewHolder && mediaObject instanceof TimeLineGroupItem) {
      ((GroupViewHolder) holder).bindGroupItem((TimeLineGroupItem) mediaObject);
    } else if (holder instanceof HeaderViewHolder && mediaObject instanceof SizedItemBean) {
      ((HeaderViewHolder) holder).bindHeader((SizedItemBean) mediaObject);
    } else {
      super.onBindViewHolder(holder, position);
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Layouts are inflated with attachToRoot false because RecyclerView attaches item views
    // itself.
    switch (viewType) {
      case VIEW_TYPE_GROUP: {
        View itemView = layoutInflater.inflate(LayoutIds.layoutN, parent, false);
        return new GroupViewHolder(itemView);
      }
      case 19: {
        View itemView = layoutInflater.inflate(LayoutIds.layoutE, parent, false);
        return new ActionViewHolder(itemView);
      }
      case VIEW_TYPE_HEADER: {
        View itemView = layoutInflater.inflate(LayoutIds.layoutA, parent, false);
        return new HeaderViewHolder(itemView);
      }
      default:
        return super.onCreateViewHolder(parent, viewType);
    }
  }

  @Override
  public int getItemViewType(int position) {
    MediaObject mediaObject = getItemAt(position);
    // Classes are tested in this order, so an item of more than one of these classes gets the
    // earliest type. Anything else asks the base adapter.
    if (mediaObject instanceof TimeLineGroupItem) {
      return VIEW_TYPE_GROUP;
    } else if (mediaObject instanceof SizedItemBean) {
      return VIEW_TYPE_HEADER;
    } else if (mediaObject instanceof GalleryBean) {
      return 19;
    }
    return super.getItemViewType(position);
  }

  public final class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TextView titleView;
    public final AppCompatImageView checkView;

    public GroupViewHolder(@NonNull View itemView) {
      super(itemView);
      // The title comes from the viewIdBigJ view, and the check mark's clicks go to this holder's
      // onClick.
      this.titleView = (TextView) itemView.findViewById(ViewIds.viewIdBigJ);
      this.checkView = (AppCompatImageView) itemView.findViewById(ViewIds.viewIdR);
      checkView.setOnClickListener(this);
      checkView.setBackgroundResource(DrawableIds.groupCheckBackground);
    }

    @Override
    public void onClick(View v) {
      if (v != null && v.getId() == ViewIds.viewIdR) {
        // The binding position is read at click time, so the range matches where this row sits in
        // this adapter now.
        MediaObject item = TimeLineListAdapter.this.getItemAt(getBindingAdapterPosition());
        if (item instanceof TimeLineGroupItem) {
          // Selection is flipped before the callback, which therefore gets the new state. Example:
          // binding position 10, group size 5 and previously selected reports 11, 16, false.
          checkView.setSelected(!checkView.isSelected());
          checkDayListener.onGroupCheckChanged(getBindingAdapterPosition() + 1, getBindingAdapterPosition() + ((TimeLineGroupItem) item).getGroupSize() + 1, checkView.isSelected());
        }
      }
    }

    public final void bindGroupItem(@NonNull TimeLineGroupItem groupItem) {
      // The span count picks the title: 0 gives the file path and 1 the MIME type. Any other value
      // gives the expanded label, the pinned label or the display name, tested in that order.
      int spanCount = groupItem.getSpanCount();
      if (spanCount == 0) {
        this.titleView.setText(groupItem.getFilePath());
      } else if (spanCount == 1) {
        this.titleView.setText(groupItem.getMimeType());
      } else if (groupItem.isExpanded()) {
        this.titleView.setText(StringRes.expandedGroupLabel);
      } else if (groupItem.isPinned()) {
        this.titleView.setText(StringRes.pinnedGroupLabel);
      } else {
        this.titleView.setText(groupItem.getDisplayName());
      }

      // Visibility is set on both branches so a reused holder drops its previous row's state. The
      // selection is re-read from the listener whenever the mark is shown.
      if (holderListener.isSelectMode()) {
        checkView.setSelected(checkDayListener.isGroupChecked(groupItem));
        checkView.setVisibility(View.VISIBLE);
      } else {
        checkView.setVisibility(View.GONE);
      }
    }
  }

  public final class ActionViewHolder extends RecyclerView.ViewHolder {
    public ActionViewHolder(@NonNull View itemView) {
      super(itemView);
      // Action row taps are ignored when the adapter was built without an item listener.
      itemView.setOnClickListener(view -> {
        if (TimeLineListAdapter.this.itemListener != null) {
          TimeLineListAdapter.this.itemListener.invoke();
        }
      });
    }
  }

  public final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView toggleView;

    public HeaderViewHolder(@NonNull View itemView) {
      super(itemView);
      this.titleView = (TextView) itemView.findViewById(ViewIds.viewIdBigK);
      this.toggleView = (TextView) itemView.findViewById(ViewIds.viewIdH);
      // Header toggle taps are ignored when no header listener was given.
      toggleView.setOnClickListener(view -> {
        if (TimeLineListAdapter.this.headerListener != null) {
          TimeLineListAdapter.this.headerListener.onHeaderClick();
        }
      });
    }

    public final void bindHeader(@NonNull SizedItemBean header) {
      // The count format takes the header's position, then getSize2. A disabled header hides its
      // toggle.
      this.titleView.setText(this.titleView.getContext().getString(StringRes.headerCountFormat, header.getPosition(), header.getSize2()));
      this.toggleView.setVisibility(header.isEnabled() ? View.VISIBLE : View.GONE);
    }
  }

  // Returns the position of the group whose key matches the item's key at the group's span level, or -1.
  public final int findGroupPosition(@NonNull MediaObject item) {
    // Scans from the top with the size fixed before the first step, and returns the first group
    // that matches.
    for (int n = 0, size = getCurrentItems().size(); n < size; n++) {
      MediaObject row = (MediaObject) getCurrentItems().get(n);
      if (row instanceof TimeLineGroupItem) {
        int spanCount = ((TimeLineGroupItem) row).getSpanCount();
        // The comparison index is each group's own span count, not a shared one; with span count
        // 0, field 0 of the group and of the item are compared. areEqual also accepts two nulls.
        if (Intrinsics.areEqual(row.getFieldByIndex(spanCount), item.getFieldByIndex(spanCount))) {
          return n;
        }
      }
    }
    // Reached when no row is a matching group, which includes an empty list.
    return -1;
  }
}
