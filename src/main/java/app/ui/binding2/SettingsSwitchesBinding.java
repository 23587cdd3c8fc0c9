/*
 * Binds the settings switches layout: a NestedScrollView root with five cards, three switches, a
 * divider and a footer text. inflate and inflateWithParent inflate LayoutIds.settingsSwitches and
 * hand the tree to bind. bind looks up the ten children one by one and passes them, with the cast
 * root, to the constructor. The first child not found makes bind throw a NullPointerException
 * carrying that child's resource name, so no binding is built with a child missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import resources2.LayoutIds;
import resources2.ViewIds;
import views.ViewFinder;

public final class SettingsSwitchesBinding {
  public final MaterialCardView firstCard;
  public final SwitchCompat firstSwitch;
  public final MaterialCardView fingerprintUnlockLayout;
  public final SwitchCompat secondSwitch;
  public final MaterialCardView thirdCard;
  public final SwitchCompat thirdSwitch;
  public final MaterialCardView fourthCard;
  public final MaterialCardView fifthCard;
  /**
   * Kept as a plain View, so bind does no cast for it and accepts any view type with that id.
   */
  public final View divider;
  public final MaterialTextView footerText;

  public final NestedScrollView scrollView;

  /**
   * The first three cards each come before their switch, followed by the two plain cards, the
   * divider and the footer. Five MaterialCardView and three SwitchCompat parameters leave room for
   * swaps that still compile.
   */
  public SettingsSwitchesBinding(NestedScrollView scrollView, MaterialCardView firstCard, SwitchCompat firstSwitch, MaterialCardView fingerprintUnlockLayout, SwitchCompat secondSwitch, MaterialCardView thirdCard, SwitchCompat thirdSwitch, MaterialCardView fourthCard, MaterialCardView fifthCard, View divider, MaterialTextView footerText) {
    this.firstCard = firstCard;
    this.firstSwitch = firstSwitch;
    this.fingerprintUnlockLayout = fingerprintUnlockLayout;
    this.secondSwitch = secondSwitch;
    this.thirdCard = thirdCard;
    this.thirdSwitch = thirdSwitch;
    this.fourthCard = fourthCard;
    this.fifthCard = fifthCard;
    this.divider = divider;
    this.footerText = footerText;

    this.scrollView = scrollView;
  }

  public NestedScrollView getRoot() {
    return scrollView;
  }

  public static SettingsSwitchesBinding bind(View view) {
    int id;
    // do-while(false) is a block that break can leave; after a break, id names the view that was
    // missing.
    do {
      id = ViewIds.firstSwitchCard;
      MaterialCardView firstCard = (MaterialCardView) ViewFinder.findChildViewById(view, id);
      if (firstCard == null) break;

      id = ViewIds.firstSwitch;
      SwitchCompat firstSwitch = (SwitchCompat) ViewFinder.findChildViewById(view, id);
      if (firstSwitch == null) break;

      id = ViewIds.secondSwitchCard;
      // fingerprintUnlockLayout holds the card with id ViewIds.secondSwitchCard.
      MaterialCardView fingerprintUnlockLayout = (MaterialCardView) ViewFinder.findChildViewById(view, id);
      if (fingerprintUnlockLayout == null) break;

      id = ViewIds.secondSwitch;
      SwitchCompat secondSwitch = (SwitchCompat) ViewFinder.findChildViewById(view, id);
      if (secondSwitch == null) break;

      id = ViewIds.thirdSwitchCard;
      MaterialCardView thirdCard = (MaterialCardView) ViewFinder.findChildViewById(view, id);
      if (thirdCard == null) break;

      id = ViewIds.thirdSwitch;
      SwitchCompat thirdSwitch = (SwitchCompat) ViewFinder.findChildViewById(view, id);
      if (thirdSwitch == null) break;

      id = ViewIds.fourthCard;
      MaterialCardView fourthCard = (MaterialCardView) ViewFinder.findChildViewById(view, id);
      if (fourthCard == null) break;

      id = ViewIds.fifthCard;
      MaterialCardView fifthCard = (MaterialCardView) ViewFinder.findChildViewById(view, id);
      if (fifthCard == null) break;

      id = ViewIds.divider;
      // No cast: the result of findChildViewById is used as a View.
      View divider = ViewFinder.findChildViewById(view, id);
      // If all eight lookups above succeed and the divider is absent, the loop exits here and the
      // message names ViewIds.divider; footerText is never looked up.
      if (divider == null) break;

      id = ViewIds.footerText;
      MaterialTextView footerText = (MaterialTextView) ViewFinder.findChildViewById(view, id);
      if (footerText == null) break;

      // Throws ClassCastException if the root is not a NestedScrollView.
      return new SettingsSwitchesBinding((NestedScrollView) view, firstCard, firstSwitch, fingerprintUnlockLayout, secondSwitch, thirdCard, thirdSwitch, fourthCard, fifthCard, divider, footerText);
    } while (false);
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static SettingsSwitchesBinding inflate(LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  public static SettingsSwitchesBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean isAttachRoot) {
    // attachToRoot false keeps the returned view as the layout root that bind expects. When
    // isAttachRoot is true, the view is added by hand and parent must be non-null.
    View view = inflater.inflate(LayoutIds.settingsSwitches, parent, false);
    if (isAttachRoot) {
      parent.addView(view);
    }
    return bind(view);
  }
}
