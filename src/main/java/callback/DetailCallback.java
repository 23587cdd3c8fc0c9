package callback;

import android.view.View;

/**
 * What the detail screen's bottom bar asks of the screen: the actions on the item shown.
 */
public interface DetailCallback {

    void onShare();

    void onEdit();

    void onDelete();

    void onMoreClick(View view);

    void onFavoriteChanged(boolean isFavorited);

    /** Restores the item shown from the recycle bin. */
    void onTrash();

    /** Takes the item shown out of the private album. */
    void onDecrypt();

    /** Plays the live photo's motion again. */
    void onRotate();

    void onBack();
}
