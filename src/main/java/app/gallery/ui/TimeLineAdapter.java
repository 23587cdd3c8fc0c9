/*
 * Extends a media list adapter with three extra row kinds: group title rows for TimeLineGroupItem,
 * count header rows for SizedItemBean, and action rows for GalleryBean. getItemViewType picks a
 * type from the item's class, and onCreateViewHolder inflates the matching layout into one of the
 * nested holders. onBindViewHolder binds only when the holder and the item agree in kind, and
 * hands every other row to the base adapter. Check-mark taps on a group row toggle it and report a
 * range of positions to the day-check listener. Taps on the header toggle and on action rows go to
 * optional callbacks.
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
import gallery.ui.IdRes;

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

public class TimeLineAdapter extends MediaListAdapter {
  /**
   * Type 1 marks group rows and 2 marks header rows; action rows use the literal 19. Any other
   * value is created and bound by the base adapter, so that adapter's own types must not be 1, 2
   * or 19.
   */
  private static final int VIEW_TYPE_GROUP = 1;
  private static final int VIEW_TYPE_HEADER = 2;

  public final LayoutInflater layoutInflater;
  public final CheckDayListener checkDayListener;
  /**
   * Its isSelectMode result decides whether a group row shows its check mark.
   */
  public final HolderFactory holderListener;
  public final HeaderListener headerListener;
  public final Function0 itemListener;

  /**
   * The header and item listeners may be null; their click handlers check for null before calling
   * them.
   */
  public TimeLineAdapter(@NonNull LayoutInflater layoutInflater,
                         @NonNull CheckDayListener mCheckDayListener,
                         @NonNull AsyncListDiffer.ListListener differListener,
                         @NonNull HolderFactory holderListener,
                         @Nullable HeaderListener headerListener,
                         @Nullable Function0 itemListener) {
    super(layoutInflater, differListener, holderListener);
    this.layoutInflater = layoutInflater;
    this.checkDayListener = mCheckDayListener;
    this.holderListener = holderListener;
    this.headerListener = headerListener;
    this.itemListener = itemListener;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    MediaObject mediaObject = getItemAt(position);
    // Both instanceof checks are needed because a recycled holder may meet an item of another
    // kind. Any mismatch falls through to the base binding instead of being cast.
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
    // viewType comes from getItemViewType below. Each case inflates with attachToRoot false
    // because RecyclerView attaches item views itself.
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
    // Classes are tested in this order, so an item that is an instance of more than one of them
    // gets the first matching type.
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
      titleView = itemView.findViewById(IdRes.groupTitle);
      checkView = itemView.findViewById(ViewIds.viewIdR);
      // The holder handles the click itself, and onClick acts only on the check view's id.
      checkView.setOnClickListener(this);
      checkView.setBackgroundResource(DrawableIds.groupCheckBackground);
    }

    @Override
    public void onClick(View v) {
      if (v != null) {
        int clickedViewId = v.getId();
        if (clickedViewId == ViewIds.viewIdR) {
          // The item is looked up again at click time, so the reported range uses the row's
          // current position.
          MediaObject mediaObject = TimeLineAdapter.this.getItemAt(getAbsoluteAdapterPosition());
          if (mediaObject instanceof TimeLineGroupItem) {
            // The mark is toggled before the callback, so the listener receives the new state.
            // Example: an unchecked group at position 4 with group size 3 becomes selected and
            // reports 5, 8, true.
            checkView.setSelected(!checkView.isSelected());
            checkDayListener.onGroupCheckChanged(getAbsoluteAdapterPosition() + 1, getAbsoluteAdapterPosition() + ((TimeLineGroupItem) mediaObject).getGroupSize() + 1, checkView.isSelected());
          }
        }
      }
    }

    public final void bindGroupItem(@NonNull TimeLineGroupItem groupItem) {
      // The title depends on the span count: 0 shows the file path and 1 the MIME type. Higher
      // counts show the expanded label, else the pinned label, else the display name.
      int spanCount = groupItem.getSpanCount();
      if (spanCount == 0) {
        titleView.setText(groupItem.getFilePath());
      } else if (spanCount == 1) {
        titleView.setText(groupItem.getMimeType());
      } else if (groupItem.isExpanded()) {
        titleView.setText(StringRes.expandedGroupLabel);
      } else if (groupItem.isPinned()) {
        titleView.setText(StringRes.pinnedGroupLabel);
      } else {
        titleView.setText(groupItem.getDisplayName());
      }

      // Visibility is set on both branches so a recycled holder keeps none from its previous row.
      // The selection is refreshed from the listener only while the mark is shown.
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
      // A tap does nothing when no item listener was given.
      itemView.setOnClickListener(view -> {
        if (TimeLineAdapter.this.itemListener != null) {
          TimeLineAdapter.this.itemListener.invoke();
        }
      });
    }
  }

  public final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView toggleView;

    public HeaderViewHolder(@NonNull View itemView) {
      super(itemView);
      titleView = itemView.findViewById(ViewIds.viewIdBigK);
      toggleView = itemView.findViewById(ViewIds.viewIdH);
      toggleView.setOnClickListener(view -> {
        if (TimeLineAdapter.this.headerListener != null) {
          TimeLineAdapter.this.headerListener.onHeaderClick();
        }
      });
    }

    public final void bindHeader(@NonNull SizedItemBean header) {
      // The count format is filled with the header's position, then getSize2. The toggle shows
      // only for an enabled header.
      titleView.setText(titleView.getContext().getString(StringRes.headerCountFormat, header.getPosition(), header.getSize2()));
      toggleView.setVisibility(header.isEnabled() ? View.VISIBLE : View.GONE);
    }
  }

  // Returns the position of the group whose key matches the item's key at the group's span level, or -1.
  public final int findGroupPosition(@NonNull MediaObject item) {
    // The size is read once before the loop; rows are scanned from the top and the first match
    // wins.
    for (int i = 0, size = getCurrentItems().size(); i < size; i++) {
      MediaObject mediaObject = (MediaObject) getCurrentItems().get(i);
      if (mediaObject instanceof TimeLineGroupItem) {
        int spanCount = ((TimeLineGroupItem) mediaObject).getSpanCount();
        // Each group compares at its own span count; for example, a group with span count 1
        // matches an item whose field 1 equals its own field 1. areEqual also treats two nulls as
        // equal.
        if (Intrinsics.areEqual(mediaObject.getFieldByIndex(spanCount), item.getFieldByIndex(spanCount))) {
          return i;
        }
      }
    }
    // Returned when no group matches, which includes an empty list.
    return -1;
  }
}
