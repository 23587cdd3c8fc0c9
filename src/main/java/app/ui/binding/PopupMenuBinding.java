/*
 * Binds an inflated popup menu view. bind looks up a PopupArrowView and four icon views by ViewIds
 * constants and throws a NullPointerException naming the first id it cannot find. It then passes
 * the results, with the cast root, to the constructor, which keeps them in public final fields.
 * The arrow uses the same ViewIds.popupArrow id as ControlPanelBinding. Like that class, this one
 * offers neither inflate nor getRoot, so callers inflate the layout and read root directly.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.faceunity.fu_ui.widget.custom.PopupArrowView;

import app.checksum.ViewIds;
import views.ViewFinder;

/**
 * Binding class for the "Popup Menu" layout.
 */
public final class PopupMenuBinding {

    /**
     * The root view of the "Popup Menu" layout.
     */
    public final ConstraintLayout root;

    /**
     * The popup arrow view.
     */
    public final PopupArrowView popupArrow;

    /**
     * The first icon in the popup menu.
     */
    public final AppCompatImageView icon1;

    /**
     * The second icon in the popup menu.
     */
    public final AppCompatImageView icon2;

    /**
     * The third icon in the popup menu.
     */
    public final AppCompatImageView icon3;

    /**
     * The fourth icon in the popup menu.
     */
    public final AppCompatImageView icon4;

    /**
     * Assigns the six views as given, without checks. The four icon parameters share one type, so
     * their order must match the icon1 to icon4 lookups in bind, or icons get swapped without a
     * compile error.
     */
    public PopupMenuBinding(
        ConstraintLayout root,
        PopupArrowView popupArrow,
        AppCompatImageView icon1,
        AppCompatImageView icon2,
        AppCompatImageView icon3,
        AppCompatImageView icon4
    ) {
        this.root = root;
        this.popupArrow = popupArrow;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.icon4 = icon4;
    }

    /**
     * Binds the layout.
     *
     * @param view the view to bind.
     * @return the binding instance.
     */
    public static PopupMenuBinding bind(View view) {
        
        // The arrow is checked before the icons, so a layout missing both reports the arrow's id.
        // getResourceName throws Resources.NotFoundException instead if the id has no resource
        // entry.
        final int idControlPanelArrow = ViewIds.popupArrow;
        PopupArrowView popupArrow = ViewFinder.find(view, idControlPanelArrow);
        if (popupArrow == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idControlPanelArrow))
            );
        }

        final int idPopupMenuIcon1 = ViewIds.popupMenuIcon1;
        AppCompatImageView icon1 = ViewFinder.find(view, idPopupMenuIcon1);
        if (icon1 == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idPopupMenuIcon1))
            );
        }

        final int idPopupMenuIcon2 = ViewIds.popupMenuIcon2;
        AppCompatImageView icon2 = ViewFinder.find(view, idPopupMenuIcon2);
        if (icon2 == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idPopupMenuIcon2))
            );
        }

        final int idPopupMenuIcon3 = ViewIds.popupMenuIcon3;
        AppCompatImageView icon3 = ViewFinder.find(view, idPopupMenuIcon3);
        if (icon3 == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idPopupMenuIcon3))
            );
        }

        final int idPopupMenuIcon4 = ViewIds.popupMenuIcon4;
        AppCompatImageView icon4 = ViewFinder.find(view, idPopupMenuIcon4);
        if (icon4 == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idPopupMenuIcon4))
            );
        }

        // The root is cast, not looked up, so a root that is not a ConstraintLayout fails with
        // ClassCastException only after all five child lookups have succeeded.
        return new PopupMenuBinding(
            (ConstraintLayout) view,
            popupArrow,
            icon1,
            icon2,
            icon3,
            icon4
        );
    }
}
