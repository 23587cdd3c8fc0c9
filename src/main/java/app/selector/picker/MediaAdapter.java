/*
 * Supplies a RecyclerView grid with square media cells: onCreateViewHolder inflates the square
 * item layout and wraps it in a MediaViewHolder that shares this adapter's callback and thumbnail
 * size, and onBindViewHolder casts each holder back and passes it the MediaItem at its position.
 */
package app.selector.picker;

import grid.SelectorCallback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.q_2;

import fenvaro.gallery.selector.data.MediaItem;

import gallery.selector.LayoutIds;

public final class MediaAdapter extends q_2 {

    public final SelectorCallback callback;
    public final int thumbSize;

    public MediaAdapter(@NonNull SelectorCallback selectorCallback, int thumbSize) {
        // The superclass is handed MediaDiffUtil's shared item callback for comparing old and new
        // MediaItems.
        super(MediaDiffUtil.getCallback());
        this.callback = selectorCallback;
        this.thumbSize = thumbSize;
    }

    public void bindItem(@NonNull MediaViewHolder holder, int position) {
        // The cast assumes every element returned by x() is a MediaItem; any other element throws
        // ClassCastException.
        holder.bindMedia((MediaItem) x().get(position));
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.squareItem, parent, false);
        return new MediaViewHolder(view, callback, thumbSize);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.F_2 holder, int position) {
        bindItem((MediaViewHolder) holder, position);
    }
}
