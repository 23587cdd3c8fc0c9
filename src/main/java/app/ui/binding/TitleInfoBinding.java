package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.checksum.IntegerIds;
import app.checksum.ViewIds;
import views.ViewFinder;

/**
 * Simple view binding for the title info layout.
 * Contains a title text, an icon, a subtitle text and a detail text.
 */
public final class TitleInfoBinding {

    /**
     * The root layout.
     */
    public final ConstraintLayout root;
    
    /**
     * Title text.
     */
    public final AppCompatTextView title;
    
    /**
     * Info icon.
     */
    public final ImageView icon;
    
    /**
     * Subtitle text.
     */
    public final AppCompatTextView subtitle;

    /**
     * Detail text.
     */
    public final AppCompatTextView detail;

    /**
     * Constructor.
     *
     * @param root The root layout.
     * @param title The title text view.
     * @param icon The info icon image view.
     * @param subtitle The subtitle text view.
     * @param detail The detail text view.
     */
    public TitleInfoBinding(
        ConstraintLayout root,
        AppCompatTextView title,
        ImageView icon,
        AppCompatTextView subtitle,
        AppCompatTextView detail
    ) {
        this.root = root;
        this.title = title;
        this.icon = icon;
        this.subtitle = subtitle;
        this.detail = detail;
    }

    /**
     * Returns the root layout.
     *
     * @return The root layout.
     */
    public ConstraintLayout getRoot() { 
        return root;
        
    }

    /**
     * Inflates the layout.
     *
     * @param inflater The layout inflater.
     * @param parent The parent view group.
     * @param attachToParent Whether to attach to the parent.
     * @return A new instance of TitleInfoBinding.
     */
    public static TitleInfoBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToRoot is false so the layout root is returned even when a parent is given. The
        // parent only supplies layout params.
        View root = inflater.inflate(IntegerIds.titleInfoLayout, parent, false);
        // Needs a non-null parent when true. bind runs after the add, so a missing child throws
        // with the view already in the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the views from the layout resource.
     *
     * @param view The root view.
     * @return A new TitleInfoBinding instance.
     */
    public static TitleInfoBinding bind(View view) {
        // Each required view is checked in turn. The first one absent throws, with its resource
        // name in the message.
        final int idInfoTitle = ViewIds.infoTitle;
        AppCompatTextView title = ViewFinder.find(view, idInfoTitle);
        if (title == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idInfoTitle))
            );
        }

        final int idInfoIcon = ViewIds.infoIcon;
        ImageView icon = ViewFinder.find(view, idInfoIcon);
        if (icon == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idInfoIcon))
            );
        }

        final int idInfoSubtitle = ViewIds.infoSubtitle;
        AppCompatTextView subtitle = ViewFinder.find(view, idInfoSubtitle);
        if (subtitle == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idInfoSubtitle))
            );
        }

        final int idInfoDetail = ViewIds.infoDetail;
        AppCompatTextView detail = ViewFinder.find(view, idInfoDetail);
        if (detail == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idInfoDetail))
            );
        }

        // title, subtitle and detail are all AppCompatTextView. The arguments must follow the
        // constructor's order, because a swap compiles and binds the wrong text to each field.
        return new TitleInfoBinding(
            (ConstraintLayout) view,
            title,
            icon,
            subtitle,
            detail
        );
    }
}
