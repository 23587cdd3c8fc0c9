/*
 * Holds typed references to the views of the face_beauty_panel layout: image buttons, text views,
 * a constraint Group, a RecyclerView, a DiscreteSeekBar with a RadioGroup of three
 * UnderlinedRadioButtons, nested ConstraintLayouts and two ViewStubs. inflate builds the layout
 * and hands the root to bind. bind resolves nineteen children through ViewFinder.findChildViewById
 * in a fixed order and aborts with a NullPointerException naming the first id that comes back
 * null. Only after constructing the binding does bind fill the mutable beautyBottomRecoverBtn with
 * one more lookup, so a binding is returned only once that button is found as well.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.faceunity.fu_ui.widget.custom.UnderlinedRadioButton;
import com.faceunity.fu_ui.widget.custom.seekbar.DiscreteSeekBar;
import res.Ids;
import res.Layouts;
import views.ViewFinder;

public final class FaceBeautyPanelBinding {
  public final ConstraintLayout root;

  public final AppCompatImageButton backButton;

  /**
   * Bound from the panel_layout id; the field name and the resource name differ.
   */
  public final ConstraintLayout beautyCenterLayout;

  public final AppCompatTextView titleText;

  /**
   * Comes from the close_button id, whatever the field name suggests.
   */
  public final AppCompatImageButton beautyBottomSaveBtn;

  /**
   * A ConstraintLayout Group has no children of its own; changing its visibility also changes
   * every view it references in the layout.
   */
  public final Group beautyCategoryGroup;

  public final AppCompatTextView subtitleText;

  public final ConstraintLayout headerLayout;

  /**
   * Bound from the level_text id.
   */
  public final AppCompatTextView valueText;

  public final RecyclerView itemRecycler;

  public final ConstraintLayout contentLayout;

  /**
   * Holds the ViewStub found under empty_stub, not the view it inflates to; once the stub is
   * inflated it is replaced in its parent, and this reference no longer points at the shown
   * content.
   */
  public final ViewStub panelLayout;

  public final DiscreteSeekBar beautySeekBar;

  public final ConstraintLayout sliderLayout;

  public final RadioGroup beautyTopCheckGroup;

  public final UnderlinedRadioButton tabOneRadio;

  public final UnderlinedRadioButton tabTwoRadio;

  public final UnderlinedRadioButton tabThreeRadio;

  public final AppCompatImageView iconImage;

  /**
   * Holds the ViewStub from loading_stub, with the same caveat: this is the stub itself, not what
   * it inflates into.
   */
  public final ViewStub beautyRecover;

  /** The recover button of the skin and shape tabs (app.checksum.ViewIds.restoreButton). */
  public AppCompatImageButton beautyBottomRecoverBtn;

  /**
   * Takes every view except beautyBottomRecoverBtn, which stays null after this constructor; only
   * bind assigns it, so a binding built here directly has no recover button.
   */
  public FaceBeautyPanelBinding(ConstraintLayout root, AppCompatImageButton backButton,
      ConstraintLayout beautyCenterLayout, AppCompatTextView titleText, AppCompatImageButton beautyBottomSaveBtn,
      Group beautyCategoryGroup, AppCompatTextView subtitleText, ConstraintLayout headerLayout,
      AppCompatTextView valueText, RecyclerView itemRecycler, ConstraintLayout contentLayout,
      ViewStub panelLayout, DiscreteSeekBar beautySeekBar, ConstraintLayout sliderLayout,
      RadioGroup beautyTopCheckGroup, UnderlinedRadioButton tabOneRadio, UnderlinedRadioButton tabTwoRadio,
      UnderlinedRadioButton tabThreeRadio, AppCompatImageView iconImage, ViewStub beautyRecover) {
    this.root = root;
    this.backButton = backButton;
    this.beautyCenterLayout = beautyCenterLayout;
    this.titleText = titleText;
    this.beautyBottomSaveBtn = beautyBottomSaveBtn;
    this.beautyCategoryGroup = beautyCategoryGroup;
    this.subtitleText = subtitleText;
    this.headerLayout = headerLayout;
    this.valueText = valueText;
    this.itemRecycler = itemRecycler;
    this.contentLayout = contentLayout;
    this.panelLayout = panelLayout;
    this.beautySeekBar = beautySeekBar;
    this.sliderLayout = sliderLayout;
    this.beautyTopCheckGroup = beautyTopCheckGroup;
    this.tabOneRadio = tabOneRadio;
    this.tabTwoRadio = tabTwoRadio;
    this.tabThreeRadio = tabThreeRadio;
    this.iconImage = iconImage;
    this.beautyRecover = beautyRecover;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * The layout is inflated with attachToRoot false so the parent only supplies layout params; the
   * root is then added by hand when attachToParent is true, which therefore needs a non-null
   * parent.
   */
  public static FaceBeautyPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(Layouts.face_beauty_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FaceBeautyPanelBinding bind(View rootView) {
    int id;
    // id is set before every lookup, so a break from this labeled block carries out the id of the
    // view that was missing; the lookup order decides which id is reported when several are
    // absent.
    missingId:
    {
      id = Ids.back_button;
      AppCompatImageButton backButton = (AppCompatImageButton) ViewFinder.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = Ids.panel_layout;
      ConstraintLayout beautyCenterLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (beautyCenterLayout == null) {
        break missingId;
      }

      id = Ids.title_text;
      AppCompatTextView titleText = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = Ids.close_button;
      AppCompatImageButton beautyBottomSaveBtn = (AppCompatImageButton) ViewFinder.findChildViewById(rootView, id);
      if (beautyBottomSaveBtn == null) {
        break missingId;
      }

      id = Ids.control_group;
      Group beautyCategoryGroup = (Group) ViewFinder.findChildViewById(rootView, id);
      if (beautyCategoryGroup == null) {
        break missingId;
      }

      id = Ids.subtitle_text;
      AppCompatTextView subtitleText = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = Ids.header_layout;
      ConstraintLayout headerLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = Ids.level_text;
      AppCompatTextView valueText = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = Ids.item_recycler;
      RecyclerView itemRecycler = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (itemRecycler == null) {
        break missingId;
      }

      id = Ids.content_layout;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The stub must still be in the tree when bind runs; binding after it has been inflated
      // makes this lookup fail.
      id = Ids.empty_stub;
      ViewStub panelLayout = (ViewStub) ViewFinder.findChildViewById(rootView, id);
      if (panelLayout == null) {
        break missingId;
      }

      id = Ids.intensity_seek_bar;
      DiscreteSeekBar beautySeekBar = (DiscreteSeekBar) ViewFinder.findChildViewById(rootView, id);
      if (beautySeekBar == null) {
        break missingId;
      }

      id = Ids.slider_layout;
      ConstraintLayout sliderLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (sliderLayout == null) {
        break missingId;
      }

      id = Ids.mode_group;
      RadioGroup beautyTopCheckGroup = (RadioGroup) ViewFinder.findChildViewById(rootView, id);
      if (beautyTopCheckGroup == null) {
        break missingId;
      }

      id = Ids.tab_one_radio;
      UnderlinedRadioButton tabOneRadio = (UnderlinedRadioButton) ViewFinder.findChildViewById(rootView, id);
      if (tabOneRadio == null) {
        break missingId;
      }

      id = Ids.tab_two_radio;
      UnderlinedRadioButton tabTwoRadio = (UnderlinedRadioButton) ViewFinder.findChildViewById(rootView, id);
      if (tabTwoRadio == null) {
        break missingId;
      }

      id = Ids.tab_three_radio;
      UnderlinedRadioButton tabThreeRadio = (UnderlinedRadioButton) ViewFinder.findChildViewById(rootView, id);
      if (tabThreeRadio == null) {
        break missingId;
      }

      id = Ids.icon_image;
      AppCompatImageView iconImage = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = Ids.loading_stub;
      ViewStub beautyRecover = (ViewStub) ViewFinder.findChildViewById(rootView, id);
      if (beautyRecover == null) {
        break missingId;
      }

      // The binding exists before the last lookup; if that lookup fails, this object is dropped
      // and the exception below is thrown instead of returning it.
      FaceBeautyPanelBinding binding = new FaceBeautyPanelBinding((ConstraintLayout) rootView, backButton, beautyCenterLayout,
          titleText, beautyBottomSaveBtn, beautyCategoryGroup, subtitleText, headerLayout, valueText, itemRecycler,
          contentLayout, panelLayout, beautySeekBar, sliderLayout, beautyTopCheckGroup, tabOneRadio,
          tabTwoRadio, tabThreeRadio, iconImage, beautyRecover);
      // This id comes from app.checksum.ViewIds rather than res.Ids, but the failure path is the
      // same: id is assigned first so the message names this button.
      id = app.checksum.ViewIds.restoreButton;
      binding.beautyBottomRecoverBtn = (AppCompatImageButton) ViewFinder.findChildViewById(rootView, id);
      if (binding.beautyBottomRecoverBtn == null) {
        break missingId;
      }
      return binding;
    }
    // getResourceName yields the package:type/entry form; an id the resources do not know makes it
    // throw Resources.NotFoundException instead of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
