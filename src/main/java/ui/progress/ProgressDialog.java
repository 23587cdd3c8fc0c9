/*
 * Shows a non-cancelable dialog that reports progress across a run of items with a bar, a
 * percentage and an item counter. onCreate inflates the binding and wires the label to the cancel
 * listener, onStart sizes the window, and updateProgress fills all three views. onCreate must run
 * before updateProgress, because each binding read throws UninitializedPropertyAccessException
 * while binding is still null.
 */
package ui.progress;

import kotlin.text.StringsKt;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import gallery.selector.DrawableIds;
import gallery.selector.StyleIds;
import gallery.selector.binding.ProgressItemBinding;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressDialog extends AppCompatDialog {
  public final CancelListener cancelListener;
  public ProgressItemBinding binding;
  public final StringBuilder percentBuilder;
  /**
   * Stays at -1 until the first updateProgress call, then holds the last index passed in.
   */
  public int lastIndex;

  public interface CancelListener {
    void onCancel();
  }

  public ProgressDialog(Context context, CancelListener cancelListener) {
    // Call parent constructor with context.
    super(context);
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(cancelListener, "onCancelListener");
    this.cancelListener = cancelListener;
    this.lastIndex = -1;
    this.percentBuilder = new StringBuilder();
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // Inflate view binding.
    binding = ProgressItemBinding.inflate(getLayoutInflater(), null, false);
    // Set content view and window background.
    setContentView(binding.getRoot());
    Window window = getWindow();
    if (window != null) {
      window.setBackgroundDrawableResource(DrawableIds.drawableC);
    }
    // Set click listener on cancel label.
    ProgressItemBinding binding = this.binding;
    if (binding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      binding = null;
    }
    binding.label.setOnClickListener(view -> cancelListener.onCancel());
    // With back presses and outside touches both disabled, a click on the label is the only path
    // to the cancel listener.
    setCancelable(false);
    setCanceledOnTouchOutside(false);
  }

  @Override
  public void onStart() {
    super.onStart();
    Window window = getWindow();
    if (window != null) {
      // The width is 80% of the screen width, truncated to int: a 1080-pixel display gives 864.
      window.setLayout(
          (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f),
          WindowManager.LayoutParams.WRAP_CONTENT);
    }
  }

  // Updates the progress bar, the percent label and the item counter.
  public final void updateProgress(
      int completed, int index, int count, Uri lastUri) {
    // Each item counts as 100 units and index is 1-based. For example, completed 50, index 2 and
    // count 4 give (50 + 100) / 400 * 100 = 37.5, which is cut to 37. A count of zero divides by
    // zero in float, and the cast turns the resulting Infinity into Integer.MAX_VALUE or NaN into
    // 0.
    int progressValue = (int) ((float) (completed + (index - 1) * 100) / (count * 100) * 100);
    ProgressItemBinding binding = this.binding;
    if (binding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      binding = null;
    }
    binding.progress.setProgress(progressValue);
    StringsKt.clear(percentBuilder);
    percentBuilder.append(progressValue);
    percentBuilder.append('%');
    binding = this.binding;
    if (binding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      binding = null;
    }
    binding.primaryText.setText(percentBuilder.toString());
    String template = getContext().getString(StyleIds.styleU);
    Intrinsics.checkNotNullExpressionValue(template, "getString(...)");
    binding = this.binding;
    if (binding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      binding = null;
    }
    // The index and count fill the template's placeholders in that order, formatted with the
    // default locale.
    String formatted = String.format(template, index, count);
    Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
    binding.secondaryText.setText(formatted);
    lastIndex = index;
  }
}
