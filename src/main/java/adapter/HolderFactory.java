package adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;

/**
 * What a media grid cell asks of the screen that shows it: how to draw (loader, placeholder, size,
 * style, compact cells, play icon), the selection state, and where clicks go. The media grid
 * fragments implement it.
 */
public interface HolderFactory {

    RequestManager getRequestManager();

    Drawable getPlaceholder();

    /** Decode size of a cell, in pixels. */
    int getItemSize();

    /** 2 loads at half the screen size; anything else at getItemSize(). */
    int getDisplayStyle();

    /** 1 hides the check box in select mode. */
    int getChoiceMode();

    boolean isCompact();

    boolean isPlayIconMode();

    boolean isActionIconVisible();

    boolean isSelectMode();

    boolean isSelected(int position);

    void onImageClick(ImageView view, int position);

    void onActionClick(ImageView view, int position);

    void onItemLongClick(View view, int position);
}
