package app.inject2;

import android.view.LayoutInflater;

import oi.t_2;

import app.holder.HolderFactory;

public final class MediaListAdapter extends app.recycler.MediaListAdapter {
    public MediaListAdapter(LayoutInflater layoutInflater,
                            androidx.recyclerview.widget.d_2.b_2 differListener,
                            HolderFactory mediaHolderListener) {
        // Each argument is null-checked, labelled with its name, before the superclass constructor
        // runs.
        t_2.h(layoutInflater, "layoutInflater");
        t_2.h(differListener, "differListener");
        t_2.h(mediaHolderListener, "mediaHolderListener");

        super(layoutInflater, differListener, mediaHolderListener);
    }
}
