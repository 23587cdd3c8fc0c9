package app.gallery.listener;

import android.view.View;

/** A tap on a list cell, with the cell's adapter position. */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}
