/*
 * Wraps a LinearLayout row whose only required child is a message TextView, failing fast with that
 * child's resource name if it is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.checksum.ViewIds;
import views.ViewFinder;

public final class MessageRowBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView messageText;

  public MessageRowBinding(@NonNull LinearLayout rootView, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.messageText = messageText;
  }

  @NonNull
  public static MessageRowBinding bind(@NonNull View rootView) {
    // Leaves the block when the child view is missing so its id can be reported.
    int id;
    missingId: {
      id = ViewIds.tvMessage;
      TextView messageText = ViewFinder.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The root is cast only after the child is found. A root of another type throws
      // ClassCastException here.
      return new MessageRowBinding((LinearLayout) rootView, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
