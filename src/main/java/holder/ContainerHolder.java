/*
 * RecyclerView cell that holds only the ViewGroup found under ViewIds.container, looked up once
 * when the holder is built.
 */
package holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.ViewIds;

public final class ContainerHolder extends RecyclerView.ViewHolder {

   public final ViewGroup container;

   public ContainerHolder(View itemView) {
      super(itemView);
      this.container = itemView.findViewById(ViewIds.container);
   }
}
