/*
 * Image cell that uses the shared MediaHolder binding without adding anything to it.
 */
package holder;

import android.view.View;

import adapter.HolderFactory;

public final class ImageHolder extends MediaHolder {

   public ImageHolder(View itemView, HolderFactory mediaHoldListener) {
      super(itemView, mediaHoldListener);
   }
}
