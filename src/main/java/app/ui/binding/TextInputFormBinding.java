/*
 * Binds an already inflated layout with a ConstraintLayout root, a material TextInputLayout with
 * its TextInputEditText, and three text views. bind looks the five children up in order and throws
 * a NullPointerException naming the first missing id. There is no inflate method and no getRoot,
 * so callers inflate the layout themselves and reach the root through the public root field.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import res.Ids;
import views.ViewFinder;

public final class TextInputFormBinding {
  public final ConstraintLayout root;

  /**
   * Bound from the caption_text id.
   */
  public final AppCompatTextView labelText;

  public final TextInputEditText inputEdit;

  public final TextInputLayout inputLayout;

  /**
   * Bound from fourth_text, the same id FourTextBinding uses for its fourth text view.
   */
  public final AppCompatTextView subtitleText;

  public final AppCompatTextView helperText;

  public TextInputFormBinding(ConstraintLayout root, AppCompatTextView labelText,
      TextInputEditText inputEdit, TextInputLayout inputLayout, AppCompatTextView subtitleText,
      AppCompatTextView helperText) {
    this.root = root;
    this.labelText = labelText;
    this.inputEdit = inputEdit;
    this.inputLayout = inputLayout;
    this.subtitleText = subtitleText;
    this.helperText = helperText;
  }

  public static TextInputFormBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so a break from this block keeps the id of the view that was
    // not found.
    missingId:
    {
      id = Ids.caption_text;
      AppCompatTextView labelText = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = Ids.input_edit;
      TextInputEditText inputEdit = (TextInputEditText) ViewFinder.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = Ids.input_layout;
      TextInputLayout inputLayout = (TextInputLayout) ViewFinder.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = Ids.fourth_text;
      AppCompatTextView subtitleText = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = Ids.helper_text;
      AppCompatTextView helperText = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
      if (helperText == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException.
      return new TextInputFormBinding((ConstraintLayout) rootView, labelText, inputEdit, inputLayout,
          subtitleText, helperText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
