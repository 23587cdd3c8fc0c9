/*
 * Binds the tabbed_seek_bar layout, a FrameLayout root containing two image buttons, a
 * RecyclerView, a DiscreteSeekBar, a RadioGroup with two radio buttons, two FrameLayouts, an image
 * view, a ConstraintLayout and a material TabLayout. inflate builds the layout and passes it to
 * bind, which resolves thirteen children in a fixed order and throws a NullPointerException naming
 * the first id not found. The constructor's parameter names do not match the fields they fill, so
 * which view lands in which field is set by the argument order in bind together with the
 * constructor's assignments.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.faceunity.fu_ui.widget.custom.seekbar.DiscreteSeekBar;
import com.google.android.material.tabs.TabLayout;
import res.Ids;
import res.Layouts;
import views.ViewFinder;

public final class TabbedSeekBarBinding {
    public final FrameLayout root;

    /**
     * Holds the view from back_button, which reaches the constructor through its clearButton
     * parameter.
     */
    public final AppCompatImageButton backButton;

    /**
     * Holds the AppCompatImageButton from icon_image, passed in through the styleButton parameter.
     */
    public final AppCompatImageButton clearButton;

    public final RecyclerView listView;

    public final DiscreteSeekBar seekBar;

    /**
     * Holds the LinearLayout from the optionsLayout id.
     */
    public final LinearLayout panelLayout;

    public final AppCompatRadioButton firstRadio;

    public final RadioGroup modeGroup;

    public final AppCompatRadioButton secondRadio;

    /**
     * Holds the FrameLayout from the leftFrame id.
     */
    public final FrameLayout styleSeekbarGroup;

    public final FrameLayout rightFrame;

    /**
     * Holds the AppCompatImageView from previewImage, passed in through the iconImage parameter.
     */
    public final AppCompatImageView styleButton;

    /**
     * Holds the ConstraintLayout from the bottomLayout id.
     */
    public final ConstraintLayout contentLayout;

    public final TabLayout tabLayout;

    /**
     * Parameters are shifted against the fields: clearButton goes to backButton, styleButton to
     * clearButton and iconImage to styleButton. Reordering this list or the call in bind changes
     * which view each field holds, and the casts in bind must keep matching.
     */
    public TabbedSeekBarBinding(FrameLayout root, AppCompatImageButton clearButton,
            AppCompatImageButton styleButton, RecyclerView listView,
            DiscreteSeekBar seekBar, LinearLayout panelLayout, AppCompatRadioButton firstRadio,
            RadioGroup modeGroup, AppCompatRadioButton secondRadio,
            FrameLayout styleSeekbarGroup, FrameLayout rightFrame, AppCompatImageView iconImage,
            ConstraintLayout contentLayout, TabLayout tabLayout) {
        this.root = root;
        this.backButton = clearButton;
        this.clearButton = styleButton;
        this.listView = listView;
        this.seekBar = seekBar;
        this.panelLayout = panelLayout;
        this.firstRadio = firstRadio;
        this.modeGroup = modeGroup;
        this.secondRadio = secondRadio;
        this.styleSeekbarGroup = styleSeekbarGroup;
        this.rightFrame = rightFrame;
        this.styleButton = iconImage;
        this.contentLayout = contentLayout;
        this.tabLayout = tabLayout;
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static TabbedSeekBarBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attachToRoot false so parent only lends layout params; a true
        // attachToParent needs a non-null parent for the addView below.
        View root = inflater.inflate(Layouts.tabbed_seek_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TabbedSeekBarBinding bind(View rootView) {
        int id;
        // Each lookup stores its id first, so breaking out leaves the failed id for the message;
        // lookup order decides which id is reported when several are absent.
        missingId:
        {
            id = Ids.back_button;
            AppCompatImageButton clearButton = (AppCompatImageButton) ViewFinder.findChildViewById(rootView, id);
            if (clearButton == null) {
                break missingId;
            }
            // The clear button is found under icon_image and must be an AppCompatImageButton there.
            // The style button field comes from previewImage, not from this id.
            id = Ids.icon_image;
            AppCompatImageButton styleButton = (AppCompatImageButton) ViewFinder.findChildViewById(rootView, id);
            if (styleButton == null) {
                break missingId;
            }
            id = Ids.listView;
            RecyclerView listView = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }
            id = Ids.seekBar;
            DiscreteSeekBar seekBar = (DiscreteSeekBar) ViewFinder.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }
            id = Ids.optionsLayout;
            LinearLayout panelLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (panelLayout == null) {
                break missingId;
            }
            id = Ids.firstRadio;
            AppCompatRadioButton firstRadio = (AppCompatRadioButton) ViewFinder.findChildViewById(rootView, id);
            if (firstRadio == null) {
                break missingId;
            }
            id = Ids.radioGroup;
            RadioGroup modeGroup = (RadioGroup) ViewFinder.findChildViewById(rootView, id);
            if (modeGroup == null) {
                break missingId;
            }
            id = Ids.secondRadio;
            AppCompatRadioButton secondRadio = (AppCompatRadioButton) ViewFinder.findChildViewById(rootView, id);
            if (secondRadio == null) {
                break missingId;
            }
            id = Ids.leftFrame;
            FrameLayout styleSeekbarGroup = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
            if (styleSeekbarGroup == null) {
                break missingId;
            }
            id = Ids.rightFrame;
            FrameLayout rightFrame = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
            if (rightFrame == null) {
                break missingId;
            }
            id = Ids.previewImage;
            AppCompatImageView iconImage = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }
            id = Ids.bottomLayout;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }
            id = Ids.tabLayout;
            TabLayout tabLayout = (TabLayout) ViewFinder.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }
            // Arguments follow the constructor's parameter order, not the field names; the second
            // argument, the icon_image button, ends up in the clearButton field.
            return new TabbedSeekBarBinding((FrameLayout) rootView, clearButton, styleButton, listView, seekBar, panelLayout, firstRadio, modeGroup, secondRadio, styleSeekbarGroup, rightFrame, iconImage, contentLayout, tabLayout);
        }
        // getResourceName gives the package:type/entry form of the id that broke out of the block
        // above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
