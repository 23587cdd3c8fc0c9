/*
 * Wraps a layout whose root is a single AppCompatTextView, storing that same view as both rootView
 * and secondText.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

public final class TextPairBinding2 {
  @NonNull
  public final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView secondText;

  public TextPairBinding2(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView secondText) {
    this.rootView = rootView;
    this.secondText = secondText;
  }

  @NonNull
  public static TextPairBinding2 bind(@NonNull View rootView) {
    // Rejects a null root up front. A non-null root of another type instead fails at the cast
    // below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AppCompatTextView secondText = (AppCompatTextView) rootView;

    return new TextPairBinding2(secondText, secondText);
  }
}
