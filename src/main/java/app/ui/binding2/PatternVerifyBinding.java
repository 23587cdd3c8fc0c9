/*
 * Binds the pattern verify layout: a LinearLayoutCompat holding a title text, a PatternLockerView
 * and two more text views. The inflate methods build it from LayoutIds.patternVerify and call
 * bind. bind looks up the four children in order and throws a NullPointerException naming the
 * first missing one.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.fenvaro.tools.patternlocker.PatternLockerView;
import com.google.android.material.textview.MaterialTextView;

import resources2.LayoutIds;
import resources2.ViewIds;
import views.ViewFinder;

public final class PatternVerifyBinding {
  public final MaterialTextView usePatternTipTitleTv;
  public final PatternLockerView patternLockerView;
  public final MaterialTextView useFingerprintTv;
  public final MaterialTextView forgotPasswordTv;

  public final LinearLayoutCompat rootView;

  /**
   * Root first, then children in lookup order. Three of the four children are MaterialTextView, so
   * argument order alone ties each one to its field.
   */
  public PatternVerifyBinding(LinearLayoutCompat rootView, MaterialTextView usePatternTipTitleTv, PatternLockerView patternLockerView, MaterialTextView useFingerprintTv, MaterialTextView forgotPasswordTv) {
    this.usePatternTipTitleTv = usePatternTipTitleTv;
    this.patternLockerView = patternLockerView;
    this.useFingerprintTv = useFingerprintTv;
    this.forgotPasswordTv = forgotPasswordTv;

    this.rootView = rootView;
  }

  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  public static PatternVerifyBinding bind(View view) {
    int id;
    // Runs once; break exits with id still holding the failed lookup.
    do {
      id = ViewIds.patternTitleText;
      MaterialTextView usePatternTipTitleTv = (MaterialTextView) ViewFinder.findChildViewById(view, id);
      if (usePatternTipTitleTv == null) break;

      id = ViewIds.patternLockerView;
      PatternLockerView patternLockerView = (PatternLockerView) ViewFinder.findChildViewById(view, id);
      if (patternLockerView == null) break;

      id = ViewIds.patternHintText;
      // useFingerprintTv is read from ViewIds.patternHintText, and forgotPasswordTv below is read
      // from ViewIds.errorText.
      MaterialTextView useFingerprintTv = (MaterialTextView) ViewFinder.findChildViewById(view, id);
      if (useFingerprintTv == null) break;

      id = ViewIds.errorText;
      MaterialTextView forgotPasswordTv = (MaterialTextView) ViewFinder.findChildViewById(view, id);
      if (forgotPasswordTv == null) break;

      // Throws ClassCastException if the root is not a LinearLayoutCompat.
      return new PatternVerifyBinding((LinearLayoutCompat) view, usePatternTipTitleTv, patternLockerView, useFingerprintTv, forgotPasswordTv);
    } while (false);
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static PatternVerifyBinding inflate(LayoutInflater inflater) {
    // A null parent means nothing is attached and the root gets no layout params from a parent.
    return inflateWithParent(inflater, null, false);
  }

  public static PatternVerifyBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean isAttachRoot) {
    View view = inflater.inflate(LayoutIds.patternVerify, parent, false);
    if (isAttachRoot) {
      parent.addView(view);
    }
    return bind(view);
  }
}
