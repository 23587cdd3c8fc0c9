/*
 * Wraps an already inflated control panel view hierarchy. The static bind method looks up each
 * required child by its ViewIds constant and throws a NullPointerException naming the first id it
 * cannot find. It then passes the 26 found views, plus the cast root, to the constructor, which
 * stores them in public final fields. The panel is modelled as eight rows, A to H, plus a popup
 * arrow: row A has an icon, title, subtitle and arrow but no container field; rows B to G each
 * have a container, title and icon; row H has only a container and title. There is no inflate
 * method or getRoot accessor, so callers inflate the layout themselves and read root directly.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.faceunity.fu_ui.widget.custom.PopupArrowView;

import app.checksum.ViewIds;
import views.ViewFinder;

/**
 * Binding class for the "Control Panel" layout.
 * Gives direct access to each row, text and icon via public fields.
 */
public final class ControlPanelBinding {

    /**
     * Root view of the "Control Panel" layout.
     */
    public final ConstraintLayout root;

    /**
     * Panel container.
     */
    public final ConstraintLayout panel;

    /**
     * First row: Icon + texts + arrow.
     */
    public final AppCompatImageView iconA;
    
    /**
     * Title of the first row.
     */
    public final AppCompatTextView titleA;
    
    /**
     * Subtitle of the first row.
     */
    public final AppCompatTextView moreBurstShootNum;
    
    /**
     * Arrow image of the first row.
     */
    public final AppCompatImageView arrowA;

    /**
     * Row B.
     */
    public final ConstraintLayout moreMirror;
    
    /**
     * Title of row B.
     */
    public final AppCompatTextView titleB;
    
    /**
     * Icon of row B.
     */
    public final AppCompatImageView iconB;

    /**
     * Row C.
     */
    public final ConstraintLayout moreMusicFilter;
    
    /**
     * Title of row C.
     */
    public final AppCompatTextView moreMusicFilterName;
    
    /**
     * Icon of row C.
     */
    public final AppCompatImageView moreMusicFilterIcon;

    /**
     * Row D.
     */
    public final ConstraintLayout moreFlash;
    
    /**
     * Title of row D.
     */
    public final AppCompatTextView titleD;
    
    /**
     * Icon of row D.
     */
    public final AppCompatImageView iconD;

    /**
     * Row E.
     */
    public final ConstraintLayout moreGrid;
    
    /**
     * Title of row E.
     */
    public final AppCompatTextView titleE;
    
    /**
     * Icon of row E.
     */
    public final AppCompatImageView iconE;

    /**
     * Row F.
     */
    public final ConstraintLayout moreTimer;
    
    /**
     * Title of row F.
     */
    public final AppCompatTextView titleF;
    
    /**
     * Icon of row F.
     */
    public final AppCompatImageView iconF;

    /**
     * Row G.
     */
    public final ConstraintLayout moreDelay;
    
    /**
     * Title of row G.
     */
    public final AppCompatTextView titleG;
    
    /**
     * Icon of row G.
     */
    public final AppCompatImageView iconG;

    /**
     * Row H.
     */
    public final ConstraintLayout moreClose;
    
    /**
     * Title of row H.
     */
    public final AppCompatTextView titleH;

    /**
     * Popup arrow.
     */
    public final PopupArrowView popupArrow;

    /**
     * Stores each view as given and does no null checks of its own; bind is the path that
     * guarantees non-null arguments. All 27 arguments are positional, and many share a type (nine
     * ConstraintLayout, nine AppCompatTextView, eight AppCompatImageView). Swapping two of the
     * same type still compiles but silently binds the wrong views, so keep this parameter list,
     * the field list and the call at the end of bind in the same order.
     */
    public ControlPanelBinding(
        ConstraintLayout root,
        ConstraintLayout panel,

        AppCompatImageView iconA,
        AppCompatTextView titleA,
        AppCompatTextView moreBurstShootNum,
        AppCompatImageView arrowA,

        ConstraintLayout moreMirror,
        AppCompatTextView titleB,
        AppCompatImageView iconB,

        ConstraintLayout moreMusicFilter,
        AppCompatTextView moreMusicFilterName,
        AppCompatImageView moreMusicFilterIcon,

        ConstraintLayout moreFlash,
        AppCompatTextView titleD,
        AppCompatImageView iconD,

        ConstraintLayout moreGrid,
        AppCompatTextView titleE,
        AppCompatImageView iconE,

        ConstraintLayout moreTimer,
        AppCompatTextView titleF,
        AppCompatImageView iconF,

        ConstraintLayout moreDelay,
        AppCompatTextView titleG,
        AppCompatImageView iconG,

        ConstraintLayout moreClose,
        AppCompatTextView titleH,

        PopupArrowView popupArrow
    ) {
        // Root and panel are separate views: root is the view handed to bind, while panel is
        // whatever ViewFinder returns for ViewIds.controlPanel.
        this.root = root;
        this.panel = panel;

        // Row A has four views and no container field, so there is no single row A view to hide or
        // attach a listener to; its subtitle is stored as moreBurstShootNum.
        this.iconA = iconA;
        this.titleA = titleA;
        this.moreBurstShootNum = moreBurstShootNum;
        this.arrowA = arrowA;

        // Rows B to G repeat one pattern: the container first, then the title text, then the icon.
        this.moreMirror = moreMirror;
        this.titleB = titleB;
        this.iconB = iconB;

        this.moreMusicFilter = moreMusicFilter;
        this.moreMusicFilterName = moreMusicFilterName;
        this.moreMusicFilterIcon = moreMusicFilterIcon;

        // For rows D to G, the container carries a more-prefixed name while the title and icon
        // carry letter names; the letter, not the container name, matches the ViewIds suffix
        // (moreFlash is read from controlPanelRowD, titleD from controlPanelTitleD).
        this.moreFlash = moreFlash;
        this.titleD = titleD;
        this.iconD = iconD;

        this.moreGrid = moreGrid;
        this.titleE = titleE;
        this.iconE = iconE;

        this.moreTimer = moreTimer;
        this.titleF = titleF;
        this.iconF = iconF;

        this.moreDelay = moreDelay;
        this.titleG = titleG;
        this.iconG = iconG;

        // Row H is the only container row without an icon field, so code that walks rows B to H
        // must treat it separately.
        this.moreClose = moreClose;
        this.titleH = titleH;

        // The popup arrow is bound from ViewIds.popupArrow, the same id PopupMenuBinding uses, so
        // both layouts must declare a view with that id.
        this.popupArrow = popupArrow;
    }

    /**
     * Binds a view to this binding class.
     *
     * @param view The view to bind.
     * @return The binding instance.
     */
    public static ControlPanelBinding bind(View view) {
        // Every lookup below follows the same three steps: read the id from ViewIds, call
        // ViewFinder.find with the given view and that id, and throw a NullPointerException if the
        // result is null. The message is "Missing required view with ID: " followed by the
        // package:type/entry name from getResourceName. That call itself throws
        // Resources.NotFoundException if the id has no resource entry. Lookups run in constructor
        // order, so the first absent view ends binding and later views are never checked.
        final int idControlPanelControlPanel = ViewIds.controlPanel;
        ConstraintLayout panel = ViewFinder.find(view, idControlPanelControlPanel);
        if (panel == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idControlPanelControlPanel))
            );
        }

        // All four row A views are mandatory: a layout that drops one of them, for example the
        // arrow, makes bind throw rather than leave that field null.
        final int idControlPanelRowAIconA = ViewIds.controlPanelIconA;
        AppCompatImageView iconA = ViewFinder.find(view, idControlPanelRowAIconA);
        if (iconA == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idControlPanelRowAIconA))
            );
        }

        final int idControlPanelRowATitle = ViewIds.controlPanelTitleA;
        AppCompatTextView titleA = ViewFinder.find(view, idControlPanelRowATitle);
        if (titleA == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idControlPanelRowATitle))
            );
        }

        // The ViewIds constant is controlPanelSubtitleA while the local and the field are named
        // moreBurstShootNum; search by the constant when tracing this view in the layout.
        final int idControlPanelRowASubTitle = ViewIds.controlPanelSubtitleA;
        AppCompatTextView moreBurstShootNum = ViewFinder.find(view, idControlPanelRowASubTitle);
        if (moreBurstShootNum == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idControlPanelRowASubTitle))
            );
        }

        final int idControlPanelRowAArrow = ViewIds.controlPanelArrowA;
        AppCompatImageView arrowA = ViewFinder.find(view, idControlPanelRowAArrow);
        if (arrowA == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idControlPanelRowAArrow))
            );
        }

        // The row B container is looked up before its title and icon, and the same container,
        // title, icon order repeats for rows C through G.
        final int idControlPanelRowBContainer = ViewIds.controlPanelRowB;
        ConstraintLayout moreMirror = ViewFinder.find(view, idControlPanelRowBContainer);
        if (moreMirror == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idControlPanelRowBContainer))
            );
        }

        final int idControlPanelRowBTitle = ViewIds.controlPanelTitleB;
        AppCompatTextView titleB = ViewFinder.find(view, idControlPanelRowBTitle);
        if (titleB == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idControlPanelRowBTitle))
            );
        }

        final int idControlPanelRowBIcon = ViewIds.controlPanelIconB;
        AppCompatImageView iconB = ViewFinder.find(view, idControlPanelRowBIcon);
        if (iconB == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idControlPanelRowBIcon))
            );
        }

        final int idControlPanelRowCContainer = ViewIds.controlPanelRowC;
        ConstraintLayout moreMusicFilter = ViewFinder.find(view, idControlPanelRowCContainer);
        if (moreMusicFilter == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idControlPanelRowCContainer))
            );
        }

        // Row C's title and icon take names built from the container's name (moreMusicFilterName,
        // moreMusicFilterIcon), but their ids use the generic controlPanelTitleC and
        // controlPanelIconC.
        final int idControlPanelRowCTitle = ViewIds.controlPanelTitleC;
        AppCompatTextView moreMusicFilterName = ViewFinder.find(view, idControlPanelRowCTitle);
        if (moreMusicFilterName == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idControlPanelRowCTitle))
            );
        }

        final int idControlPanelRowCIcon = ViewIds.controlPanelIconC;
        AppCompatImageView moreMusicFilterIcon = ViewFinder.find(view, idControlPanelRowCIcon);
        if (moreMusicFilterIcon == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idControlPanelRowCIcon))
            );
        }

        final int idControlPanelRowDContainer = ViewIds.controlPanelRowD;
        ConstraintLayout moreFlash = ViewFinder.find(view, idControlPanelRowDContainer);
        if (moreFlash == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idControlPanelRowDContainer))
            );
        }

        final int idControlPanelRowDTitle = ViewIds.controlPanelTitleD;
        AppCompatTextView titleD = ViewFinder.find(view, idControlPanelRowDTitle);
        if (titleD == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idControlPanelRowDTitle))
            );
        }

        final int idControlPanelRowDIcon = ViewIds.controlPanelIconD;
        AppCompatImageView iconD = ViewFinder.find(view, idControlPanelRowDIcon);
        if (iconD == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idControlPanelRowDIcon))
            );
        }

        final int idControlPanelRowEContainer = ViewIds.controlPanelRowE;
        ConstraintLayout moreGrid = ViewFinder.find(view, idControlPanelRowEContainer);
        if (moreGrid == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idControlPanelRowEContainer))
            );
        }

        final int idControlPanelRowETitle = ViewIds.controlPanelTitleE;
        AppCompatTextView titleE = ViewFinder.find(view, idControlPanelRowETitle);
        if (titleE == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idControlPanelRowETitle))
            );
        }

        final int idControlPanelRowEIcon = ViewIds.controlPanelIconE;
        AppCompatImageView iconE = ViewFinder.find(view, idControlPanelRowEIcon);
        if (iconE == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idControlPanelRowEIcon))
            );
        }

        final int idControlPanelRowFContainer = ViewIds.controlPanelRowF;
        ConstraintLayout moreTimer = ViewFinder.find(view, idControlPanelRowFContainer);
        if (moreTimer == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idControlPanelRowFContainer))
            );
        }

        final int idControlPanelRowFTitle = ViewIds.controlPanelTitleF;
        AppCompatTextView titleF = ViewFinder.find(view, idControlPanelRowFTitle);
        if (titleF == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idControlPanelRowFTitle))
            );
        }

        final int idControlPanelRowFIcon = ViewIds.controlPanelIconF;
        AppCompatImageView iconF = ViewFinder.find(view, idControlPanelRowFIcon);
        if (iconF == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idControlPanelRowFIcon))
            );
        }

        final int idControlPanelRowGContainer = ViewIds.controlPanelRowG;
        ConstraintLayout moreDelay = ViewFinder.find(view, idControlPanelRowGContainer);
        if (moreDelay == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idControlPanelRowGContainer))
            );
        }

        final int idControlPanelRowGTitle = ViewIds.controlPanelTitleG;
        AppCompatTextView titleG = ViewFinder.find(view, idControlPanelRowGTitle);
        if (titleG == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idControlPanelRowGTitle))
            );
        }

        final int idControlPanelRowGIcon = ViewIds.controlPanelIconG;
        AppCompatImageView iconG = ViewFinder.find(view, idControlPanelRowGIcon);
        if (iconG == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idControlPanelRowGIcon))
            );
        }

        // Row H reads only a container and a title; no icon id is read for this row.
        final int idControlPanelRowHContainer = ViewIds.controlPanelRowH;
        ConstraintLayout moreClose = ViewFinder.find(view, idControlPanelRowHContainer);
        if (moreClose == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idControlPanelRowHContainer))
            );
        }

        final int idControlPanelRowHTitle = ViewIds.controlPanelTitleH;
        AppCompatTextView titleH = ViewFinder.find(view, idControlPanelRowHTitle);
        if (titleH == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idControlPanelRowHTitle))
            );
        }

        // The local name idControlPanelArrow and the shared ViewIds.popupArrow id are the same as
        // in PopupMenuBinding.bind. Changing that id or the view's type affects both bindings.
        final int idControlPanelArrow = ViewIds.popupArrow;
        PopupArrowView popupArrow = ViewFinder.find(view, idControlPanelArrow);
        if (popupArrow == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idControlPanelArrow))
            );
        }

        // The root itself is never looked up. The passed view is cast to ConstraintLayout, so a
        // root of another type fails here with ClassCastException, but only after all 26 child
        // lookups have succeeded. The argument order must match the constructor exactly, because
        // same-typed arguments can be swapped without a compile error.
        return new ControlPanelBinding(
            (ConstraintLayout) view,
            panel,

            iconA,
            titleA,
            moreBurstShootNum,
            arrowA,

            moreMirror,
            titleB,
            iconB,

            moreMusicFilter,
            moreMusicFilterName,
            moreMusicFilterIcon,

            moreFlash,
            titleD,
            iconD,

            moreGrid,
            titleE,
            iconE,

            moreTimer,
            titleF,
            iconF,

            moreDelay,
            titleG,
            iconG,

            moreClose,
            titleH,

            popupArrow
        );
    }
}
