/*
 * Holds typed references to the progress list item's label, circular progress indicator and two
 * text views, built by inflate or by bind on an existing view. bind finds the four children in
 * order and throws a NullPointerException naming the first one missing. inflate passes its
 * inflated view straight to bind, so a layout lacking a child fails as soon as it's inflated.
 */
package gallery.selector.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import gallery.selector.LayoutIds;
import gallery.selector.ViewIds;

import views.ViewFinder;

/**
 * View binding for the progress list item layout
 * 视图绑定，用于进度列表项布局
 */
public final class ProgressItemBinding {
    public final LinearLayoutCompat root;
    public final AppCompatTextView label;
    public final CircularProgressIndicator progress;
    public final AppCompatTextView primaryText;
    public final AppCompatTextView secondaryText;

    public ProgressItemBinding(LinearLayoutCompat rootView,
                               AppCompatTextView label,
                               CircularProgressIndicator progress,
                               AppCompatTextView primaryText,
                               AppCompatTextView secondaryText) {
        this.root = rootView;
        this.label = label;
        this.progress = progress;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public LinearLayoutCompat getRoot() {
        return root;
    }

    public static ProgressItemBinding inflate(LayoutInflater inflater,
                                              ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here, and parent must be non-null when
        // attachToParent is true because addView is called on it.
        View root = inflater.inflate(LayoutIds.progressItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ProgressItemBinding bind(View view) {
        int id;

        // id is reassigned before each lookup so the error names the failing view; a layout
        // lacking only primaryText reports ViewIds.primaryText.
        id = ViewIds.label;
        AppCompatTextView label = (AppCompatTextView) ViewFinder.find(view, id);
        if (label != null) {
            id = ViewIds.progress;
            CircularProgressIndicator progress = (CircularProgressIndicator) ViewFinder.find(view, id);
            if (progress != null) {
                id = ViewIds.primaryText;
                AppCompatTextView primaryText = (AppCompatTextView) ViewFinder.find(view, id);
                if (primaryText != null) {
                    id = ViewIds.secondaryText;
                    AppCompatTextView secondaryText = (AppCompatTextView) ViewFinder.find(view, id);
                    if (secondaryText != null) {
                        // The root must be a LinearLayoutCompat, and any other root type throws
                        // ClassCastException.
                        return new ProgressItemBinding((LinearLayoutCompat) view, label, progress,
                            primaryText, secondaryText);
                    }
                }
            }
        }

        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
