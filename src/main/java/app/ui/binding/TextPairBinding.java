/*
 * Holds a ConstraintLayout root and its two text views, looked up by the mainInfoText and
 * subInfoText IDs. Only bind is provided, so the caller passes an already inflated root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.checksum.ViewIds;
import views.ViewFinder;

public final class TextPairBinding {
    @NonNull
    public final ConstraintLayout rootConstraintLayout;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    // 构造方法
    public TextPairBinding(
            @NonNull ConstraintLayout rootConstraintLayout,
            @NonNull AppCompatTextView titleText,
            @NonNull AppCompatTextView subtitleText
    ) {
        // Plain assignment. The two text views share a type, so passing them in the wrong order
        // compiles yet swaps title and subtitle.
        this.rootConstraintLayout = rootConstraintLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootConstraintLayout;
    }

    @NonNull
    public static TextPairBinding bind(@NonNull View rootView) {
        // 查找主要信息TextView
        AppCompatTextView titleText = ViewFinder.find(rootView, ViewIds.mainInfoText);
        // The title is checked first, so if both texts are missing the exception names only
        // mainInfoText.
        if (titleText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.mainInfoText)
            );
        }

        // 查找次要信息TextView
        AppCompatTextView subtitleText = ViewFinder.find(rootView, ViewIds.subInfoText);
        if (subtitleText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.subInfoText)
            );
        }

        // 根布局强制转换
        ConstraintLayout rootConstraintLayout = (ConstraintLayout) rootView;

        // Reached only after both lookups succeed and the root cast passes; a root of another type
        // fails with ClassCastException at the cast above.
        return new TextPairBinding(
                rootConstraintLayout,
                titleText,
                subtitleText
        );
    }
}
