/*
 * Binds typed references to the child views of an existing view tree; unlike the other bindings
 * here it offers no inflate or getRoot, so callers must inflate the layout themselves and pass its
 * root to bind. bind looks up four ids in order through ViewFinder and throws a
 * NullPointerException naming the first id that yields null.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.fenvaro.notes.encryption.weight.ValidationCodeView;
import com.fenvaro.tools.btnloader.LoadingButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import resources2.ViewIds;
import views.ViewFinder;

public final class PasswordValidationBinding {
  @NonNull
  public final LinearLayoutCompat root;

  /**
   * Found under ViewIds.loadingButton.
   */
  @NonNull
  public final LoadingButton bViewSubmit;

  @NonNull
  public final ValidationCodeView bViewValidationCode;

  /**
   * Found under ViewIds.passwordInput.
   */
  @NonNull
  public final TextInputEditText bEdtValidationCode;

  /**
   * Found under ViewIds.passwordLayout.
   */
  @NonNull
  public final TextInputLayout bLlCode;

  public PasswordValidationBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LoadingButton bViewSubmit, @NonNull ValidationCodeView bViewValidationCode,
      @NonNull TextInputEditText bEdtValidationCode, @NonNull TextInputLayout bLlCode) {
    this.root = rootView;
    this.bViewSubmit = bViewSubmit;
    this.bViewValidationCode = bViewValidationCode;
    this.bEdtValidationCode = bEdtValidationCode;
    this.bLlCode = bLlCode;
  }

  @NonNull
  public static PasswordValidationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.loadingButton;
      LoadingButton bViewSubmit = (LoadingButton) ViewFinder.findView(rootView, id);
      if (bViewSubmit == null) {
        break missingId;
      }

      id = ViewIds.validationCode;
      ValidationCodeView bViewValidationCode = (ValidationCodeView) ViewFinder.findView(rootView, id);
      if (bViewValidationCode == null) {
        break missingId;
      }

      id = ViewIds.passwordInput;
      TextInputEditText bEdtValidationCode = (TextInputEditText) ViewFinder.findView(rootView, id);
      if (bEdtValidationCode == null) {
        break missingId;
      }

      id = ViewIds.passwordLayout;
      TextInputLayout bLlCode = (TextInputLayout) ViewFinder.findView(rootView, id);
      if (bLlCode == null) {
        break missingId;
      }

      // The root is cast only here, after all four lookups succeed, so a root that is not a
      // LinearLayoutCompat throws ClassCastException only when every child was found.
      return new PasswordValidationBinding((LinearLayoutCompat) rootView, bViewSubmit,
          bViewValidationCode, bEdtValidationCode, bLlCode);
    }
    // If the first two views are found but passwordInput is not, id holds ViewIds.passwordInput
    // and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
