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

/**
 * Holds the twenty views of the face_beauty_panel layout, including two ViewStubs. bind never
 * stores a null view, and the root must be a ConstraintLayout.
 */
public final class FaceBeautyPanelBinding {
  public final ConstraintLayout root;

  public final AppCompatImageButton backButton;

  public final ConstraintLayout panelLayout;

  public final AppCompatTextView titleText;

  public final AppCompatImageButton closeButton;

  /**
   * A ConstraintLayout helper; visibility set on it is applied to the views it references.
   */
  public final Group controlGroup;

  public final AppCompatTextView subtitleText;

  public final ConstraintLayout headerLayout;

  public final AppCompatTextView valueText;

  public final RecyclerView itemRecycler;

  public final ConstraintLayout contentLayout;

  /**
   * A ViewStub removes itself from its parent when inflated. This reference then points at the
   * detached stub, so use the view that inflate returns.
   */
  public final ViewStub emptyStub;

  public final DiscreteSeekBar intensitySeekBar;

  public final ConstraintLayout sliderLayout;

  public final RadioGroup modeGroup;

  public final UnderlinedRadioButton tabOneRadio;

  public final UnderlinedRadioButton tabTwoRadio;

  public final UnderlinedRadioButton tabThreeRadio;

  public final AppCompatImageView iconImage;

  public final ViewStub loadingStub;

  public FaceBeautyPanelBinding(ConstraintLayout root, AppCompatImageButton backButton,
      ConstraintLayout panelLayout, AppCompatTextView titleText, AppCompatImageButton closeButton,
      Group controlGroup, AppCompatTextView subtitleText, ConstraintLayout headerLayout,
      AppCompatTextView valueText, RecyclerView itemRecycler, ConstraintLayout contentLayout,
      ViewStub emptyStub, DiscreteSeekBar intensitySeekBar, ConstraintLayout sliderLayout,
      RadioGroup modeGroup, UnderlinedRadioButton tabOneRadio, UnderlinedRadioButton tabTwoRadio,
      UnderlinedRadioButton tabThreeRadio, AppCompatImageView iconImage, ViewStub loadingStub) {
    this.root = root;
    this.backButton = backButton;
    this.panelLayout = panelLayout;
    this.titleText = titleText;
    this.closeButton = closeButton;
    this.controlGroup = controlGroup;
    this.subtitleText = subtitleText;
    this.headerLayout = headerLayout;
    this.valueText = valueText;
    this.itemRecycler = itemRecycler;
    this.contentLayout = contentLayout;
    this.emptyStub = emptyStub;
    this.intensitySeekBar = intensitySeekBar;
    this.sliderLayout = sliderLayout;
    this.modeGroup = modeGroup;
    this.tabOneRadio = tabOneRadio;
    this.tabTwoRadio = tabTwoRadio;
    this.tabThreeRadio = tabThreeRadio;
    this.iconImage = iconImage;
    this.loadingStub = loadingStub;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflates detached so the parent's layout params apply, then attaches manually. A null parent
   * with attachToParent true fails at addView.
   */
  public static FaceBeautyPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(Layouts.face_beauty_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Must run before either stub is inflated. Afterwards the stub is gone from the hierarchy, and
   * binding this root again takes the missing-view path unless the inflated view reuses the stub's
   * id.
   */
  public static FaceBeautyPanelBinding bind(View rootView) {
    int id;
    missingId:
    {
      id = Ids.back_button;
      AppCompatImageButton backButton = (AppCompatImageButton) ViewFinder.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = Ids.panel_layout;
      ConstraintLayout panelLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (panelLayout == null) {
        break missingId;
      }

      id = Ids.title_text;
      AppCompatTextView titleText = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = Ids.close_button;
      AppCompatImageButton closeButton = (AppCompatImageButton) ViewFinder.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = Ids.control_group;
      Group controlGroup = (Group) ViewFinder.findChildViewById(rootView, id);
      if (controlGroup == null) {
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

      // valueText is found under the level_text id, which is the name reported if it is missing.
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

      // Both stubs are required, so removing either from the layout makes bind throw even if
      // nothing inflates it.
      id = Ids.empty_stub;
      ViewStub emptyStub = (ViewStub) ViewFinder.findChildViewById(rootView, id);
      if (emptyStub == null) {
        break missingId;
      }

      id = Ids.intensity_seek_bar;
      DiscreteSeekBar intensitySeekBar = (DiscreteSeekBar) ViewFinder.findChildViewById(rootView, id);
      if (intensitySeekBar == null) {
        break missingId;
      }

      id = Ids.slider_layout;
      ConstraintLayout sliderLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (sliderLayout == null) {
        break missingId;
      }

      id = Ids.mode_group;
      RadioGroup modeGroup = (RadioGroup) ViewFinder.findChildViewById(rootView, id);
      if (modeGroup == null) {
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
      ViewStub loadingStub = (ViewStub) ViewFinder.findChildViewById(rootView, id);
      if (loadingStub == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout or this cast throws.
      return new FaceBeautyPanelBinding((ConstraintLayout) rootView, backButton, panelLayout,
          titleText, closeButton, controlGroup, subtitleText, headerLayout, valueText, itemRecycler,
          contentLayout, emptyStub, intensitySeekBar, sliderLayout, modeGroup, tabOneRadio,
          tabTwoRadio, tabThreeRadio, iconImage, loadingStub);
    }
    // id holds the last lookup attempted, which is the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
