/*
 * Holds typed references to the views of the memories layout, so callers reach each child without
 * repeated lookups. inflate() builds the layout and hands its root to the private constructor,
 * which finds each child once by id. Callers then read the public fields and getRoot().
 */
package app.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The memories page of the search screen: the time row, the place row (each with its title and
 * "more" button) and the label categories row.
 */
public final class FragmentLocationBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final TextView tvTitleTime;
    @NonNull
    public final View btnMoreTime;
    @NonNull
    public final RecyclerView rvTime;
    @NonNull
    public final TextView tvTitleCity;
    @NonNull
    public final View btnMoreCity;
    @NonNull
    public final RecyclerView rvCity;
    @NonNull
    public final TextView tvTitleCategory;
    @NonNull
    public final RecyclerView rvCategory;

    /**
     * Only inflate() creates a binding, so every instance wraps a root inflated from
     * gallery_fragment_location.
     */
    private FragmentLocationBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.tvTitleTime = rootView.findViewById(hd.filter.camera.R.id.location_title_time);
        this.btnMoreTime = rootView.findViewById(hd.filter.camera.R.id.btnMoreTime);
        this.rvTime = rootView.findViewById(hd.filter.camera.R.id.location_rv_time);
        this.tvTitleCity = rootView.findViewById(hd.filter.camera.R.id.location_title_city);
        this.btnMoreCity = rootView.findViewById(hd.filter.camera.R.id.btnMoreCity);
        this.rvCity = rootView.findViewById(hd.filter.camera.R.id.location_rv_city);
        this.tvTitleCategory = rootView.findViewById(hd.filter.camera.R.id.location_title_category);
        this.rvCategory = rootView.findViewById(hd.filter.camera.R.id.location_rv_category);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLocationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but without attaching lets the parent supply the root's layout
        // params. The explicit addView then attaches only when asked.
        View root = inflater.inflate(hd.filter.camera.R.layout.gallery_fragment_location, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentLocationBinding(root);
    }
}
