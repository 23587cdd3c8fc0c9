package app.inject2;

import android.view.LayoutInflater;

import kotlin.jvm.internal.Intrinsics;

import app.holder.HolderFactory;

public final class MediaListAdapter extends app.recycler.MediaListAdapter {
    public MediaListAdapter(LayoutInflater layoutInflater,
                            androidx.recyclerview.widget.d_2.b_2 differListener,
                            HolderFactory mediaHolderListener) {
        // Each argument is null-checked, labelled with its name, before the superclass constructor
        // runs.
        Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
        Intrinsics.checkNotNullParameter(differListener, "differListener");
        Intrinsics.checkNotNullParameter(mediaHolderListener, "mediaHolderListener");

        super(layoutInflater, differListener, mediaHolderListener);
    }
}
