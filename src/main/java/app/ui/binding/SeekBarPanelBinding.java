/*
 * Binds the views of a panel with a back button, a list, a discrete seek bar and tabs, all held in
 * final fields under a ConstraintLayout root. inflate builds IntegerIds.seekBarPanelLayout, adds
 * it to parent only when asked, and passes the root to bind. bind finds nine required children in
 * a fixed order and builds the binding only when all of them are present; otherwise it throws a
 * NullPointerException naming the first id that was not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.faceunity.fu_ui.widget.custom.seekbar.DiscreteSeekBar;
import com.google.android.material.tabs.TabLayout;

import app.checksum.IntegerIds;
import app.checksum.ViewIds;
import views.ViewFinder;

public final class SeekBarPanelBinding {
    public final ConstraintLayout rootLayout;

    /**
     * Filled from ViewIds.panelBackButton and cast to AppCompatImageButton.
     */
    public final AppCompatImageButton backButton;

    /**
     * Filled from ViewIds.panelIcon as a plain ImageView, so any ImageView subclass is accepted.
     */
    public final ImageView iconImage;

    public final ConstraintLayout toolContainer;

    public final FrameLayout contentContainer;

    /**
     * Filled from ViewIds.panelDivider, despite the field name, as a plain View, so any view class
     * is accepted.
     */
    public final View filterNaviPaddingPlaceHolder;

    public final RecyclerView recyclerView;

    /**
     * Filled from ViewIds.panelSeekBar and cast to the library's DiscreteSeekBar; a plain SeekBar
     * under that id would make bind throw ClassCastException.
     */
    public final DiscreteSeekBar filterSeekBar;

    public final ConstraintLayout bottomContainer;

    /**
     * Filled from ViewIds.panelTabs; it is the last lookup, so a missing tab layout is reported
     * only when all other ids were found.
     */
    public final TabLayout tabLayout;

    public SeekBarPanelBinding(ConstraintLayout rootLayout, AppCompatImageButton backButton, ImageView iconImage,
            ConstraintLayout toolContainer, FrameLayout contentContainer, View filterNaviPaddingPlaceHolder,
            RecyclerView recyclerView, DiscreteSeekBar filterSeekBar, ConstraintLayout bottomContainer,
            TabLayout tabLayout) {
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.iconImage = iconImage;
        this.toolContainer = toolContainer;
        this.contentContainer = contentContainer;
        this.filterNaviPaddingPlaceHolder = filterNaviPaddingPlaceHolder;
        this.recyclerView = recyclerView;
        this.filterSeekBar = filterSeekBar;
        this.bottomContainer = bottomContainer;
        this.tabLayout = tabLayout;
    }

    /**
     * Each lookup runs only if the one before it returned non-null; the first null drops control
     * to the throw, so ids after it are never checked. The root is cast to ConstraintLayout only
     * in the final constructor call.
     */
    public static SeekBarPanelBinding bind(View view) {
        // Reassigned before each lookup, so after a failure it still names the id that was
        // missing.
        int id;

        id = ViewIds.panelBackButton;
        AppCompatImageButton backButton = (AppCompatImageButton) ViewFinder.findChildViewById(view, id);
        if (backButton != null) {
            id = ViewIds.panelIcon;
            ImageView iconImage = (ImageView) ViewFinder.findChildViewById(view, id);
            if (iconImage != null) {
                id = ViewIds.panelToolContainer;
                ConstraintLayout toolContainer = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
                if (toolContainer != null) {
                    id = ViewIds.panelContentContainer;
                    FrameLayout contentContainer = (FrameLayout) ViewFinder.findChildViewById(view, id);
                    if (contentContainer != null) {
                        id = ViewIds.panelDivider;
                        View filterNaviPaddingPlaceHolder = ViewFinder.findChildViewById(view, id);
                        if (filterNaviPaddingPlaceHolder != null) {
                            id = ViewIds.panelRecycler;
                            RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(view, id);
                            if (recyclerView != null) {
                                id = ViewIds.panelSeekBar;
                                DiscreteSeekBar filterSeekBar = (DiscreteSeekBar) ViewFinder.findChildViewById(view, id);
                                if (filterSeekBar != null) {
                                    id = ViewIds.panelBottomContainer;
                                    ConstraintLayout bottomContainer = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
                                    if (bottomContainer != null) {
                                        id = ViewIds.panelTabs;
                                        TabLayout tabLayout = (TabLayout) ViewFinder.findChildViewById(view, id);
                                        if (tabLayout != null) {
                                            // Reached only when all nine lookups succeed; the
                                            // argument order must match the constructor's
                                            // parameter order.
                                            return new SeekBarPanelBinding(
                                                (ConstraintLayout) view,
                                                backButton,
                                                iconImage,
                                                toolContainer,
                                                contentContainer,
                                                filterNaviPaddingPlaceHolder,
                                                recyclerView,
                                                filterSeekBar,
                                                bottomContainer,
                                                tabLayout);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if the views under panelBackButton and panelIcon are found but the one under
        // panelToolContainer is not, id still holds ViewIds.panelToolContainer, and the message
        // becomes "Missing required view with ID: " followed by that id's resource name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates with attachToRoot false so that parent only supplies layout params; the root is
     * added by hand when attachToParent is true, which requires a non-null parent.
     */
    public static SeekBarPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(IntegerIds.seekBarPanelLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
