package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.fenvaro.notes.encryption.weight.ValidationCodeView;
import com.fenvaro.tools.btnloader.LoadingButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import resources2.ViewIds;
import viewutil.ViewFinder;

/**
 * Only bind is offered. Callers pass an already inflated view whose root is a LinearLayoutCompat,
 * and root is reachable only through the field.
 */
public final class PasswordValidationBinding {
  @NonNull
  public final LinearLayoutCompat root;

  @NonNull
  public final LoadingButton loadingButton;

  @NonNull
  public final ValidationCodeView validationCode;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordLayout;

  /**
   * All five references must be non-null, but the constructor itself does not check them.
   */
  public PasswordValidationBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LoadingButton loadingButton, @NonNull ValidationCodeView validationCode,
      @NonNull TextInputEditText passwordInput, @NonNull TextInputLayout passwordLayout) {
    this.root = rootView;
    this.loadingButton = loadingButton;
    this.validationCode = validationCode;
    this.passwordInput = passwordInput;
    this.passwordLayout = passwordLayout;
  }

  @NonNull
  public static PasswordValidationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Views are checked in this order, and the first missing view's id goes into the exception.
    missingId: {
      id = ViewIds.loadingButton;
      LoadingButton loadingButton = (LoadingButton) ViewFinder.findView(rootView, id);
      if (loadingButton == null) {
        break missingId;
      }

      id = ViewIds.validationCode;
      ValidationCodeView validationCode = (ValidationCodeView) ViewFinder.findView(rootView, id);
      if (validationCode == null) {
        break missingId;
      }

      id = ViewIds.passwordInput;
      TextInputEditText passwordInput = (TextInputEditText) ViewFinder.findView(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = ViewIds.passwordLayout;
      TextInputLayout passwordLayout = (TextInputLayout) ViewFinder.findView(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      // Casting throws ClassCastException if the root is any other type.
      return new PasswordValidationBinding((LinearLayoutCompat) rootView, loadingButton,
          validationCode, passwordInput, passwordLayout);
    }
    // An id without a resource name makes getResourceName throw Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
