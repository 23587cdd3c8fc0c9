package ui.progress;

import Ij.x_2;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.p_2;

import gallery.selector.DrawableIds;
import gallery.selector.StyleIds;
import gallery.selector.binding.ProgressItemBinding;

import java.util.Arrays;

import oi.T_2;
import oi.t_2;

public final class ProgressDialog extends p_2 {
  public final CancelListener cancelListener;
  public ProgressItemBinding binding;
  public final StringBuilder percentBuilder;
  public int lastCount;

  public interface CancelListener {
    void onCancel();
  }

  public ProgressDialog(Context context, CancelListener cancelListener) {
    // Call parent constructor with context.
    super(context);
    t_2.h(context, "context");
    t_2.h(cancelListener, "onCancelListener");
    this.cancelListener = cancelListener;
    // -1 means no progress has been reported yet; updateProgress overwrites it with the latest
    // index.
    this.lastCount = -1;
    this.percentBuilder = new StringBuilder();
  }

  public static final void onCancelClick(ProgressDialog dialog, View view) {
    dialog.cancelListener.onCancel();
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
      t_2.v("binding");
      binding = null;
    }
    binding.label.setOnClickListener(view -> onCancelClick(this, view));
    // The dialog can be dismissed only through the cancel label or code; back presses and outside
    // touches are ignored.
    setCancelable(false);
    setCanceledOnTouchOutside(false);
  }

  @Override
  public void onStart() {
    super.onStart();
    Window window = getWindow();
    if (window != null) {
      window.setLayout(
          (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f),
          -2);
    }
  }

  // Updates the progress bar, the percent label and the item counter.
  public final void updateProgress(
      int completed, int index, int count, Uri lastUri) {
    // This is the overall percent across count items, where index is 1-based and completed is the
    // current item's 0–100. For example, completed 50, index 2, count 4 gives 150 / 400 * 100 =
    // 37.5, truncated to 37. The result stays within 0–100 only while index is 1..count and
    // completed is 0..100.
    int progressValue = (int) ((float) (completed + (index - 1) * 100) / (count * 100) * 100);
    ProgressItemBinding binding = this.binding;
    if (binding == null) {
      t_2.v("binding");
      binding = null;
    }
    binding.progress.setProgress(progressValue);
    x_2.q(percentBuilder);
    percentBuilder.append(progressValue);
    percentBuilder.append('%');
    binding = this.binding;
    if (binding == null) {
      t_2.v("binding");
      binding = null;
    }
    binding.primaryText.setText(percentBuilder.toString());
    String template = getContext().getString(StyleIds.styleU);
    t_2.g(template, "getString(...)");
    binding = this.binding;
    if (binding == null) {
      t_2.v("binding");
      binding = null;
    }
    T_2 formatter = T_2.a;
    // The template receives index first and count second, so it must take two arguments in that
    // order.
    String formatted = String.format(template, Arrays.copyOf(new Object[]{index, count}, 2));
    t_2.g(formatted, "format(...)");
    binding.secondaryText.setText(formatted);
    lastCount = index;
  }
}
