package listener;

import android.view.View;

/**
 * Clicks on a row of a list, by adapter position.
 */
public interface ItemClickListener {

    default void onItemClick(View view, int position) {
    }

    void onItemLongClick(int position);
}
