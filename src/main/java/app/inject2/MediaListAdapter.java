/*
 * Thin final subclass of the recycler MediaListAdapter. It forwards its inflater, differ listener
 * and holder factory to the parent constructor, then null-checks each, so a null argument throws
 * only after the parent has received it.
 */
package app.inject2;

import android.view.LayoutInflater;

import kotlin.jvm.internal.Intrinsics;

import adapter.HolderFactory;

public final class MediaListAdapter extends app.recycler.MediaListAdapter {
    public MediaListAdapter(LayoutInflater layoutInflater,
                            androidx.recyclerview.widget.AsyncListDiffer.ListListener differListener,
                            HolderFactory mediaHolderListener) {
        // Each argument is null-checked, labelled with its name.
        super(layoutInflater, differListener, mediaHolderListener);
        Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
        Intrinsics.checkNotNullParameter(differListener, "differListener");
        Intrinsics.checkNotNullParameter(mediaHolderListener, "mediaHolderListener");
    }
}
