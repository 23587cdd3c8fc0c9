// Stands in for the TuSDK renderer (not served): a fragment built from a root layout, whose views subclasses look up.
package org.lasque.tusdk.impl.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.lasque.tusdk.core.activity.TuSdkFragmentActivity;
import org.lasque.tusdk.core.utils.hardware.InterfaceOrientation;

public class TuFragment extends Fragment {
    private int rootViewLayoutId;
    private ViewGroup rootView;

    public int getRootViewLayoutId() {
        return rootViewLayoutId;
    }

    public void setRootViewLayoutId(int rootViewLayoutId) {
        this.rootViewLayoutId = rootViewLayoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(getRootViewLayoutId(), container, false);
        loadView(rootView);
        viewDidLoad(rootView);
        return rootView;
    }

    /** Called once the root layout is inflated, to find and set up its views. */
    protected void loadView(ViewGroup view) {
    }

    protected void viewDidLoad(ViewGroup view) {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    public void onOrientationChanged(InterfaceOrientation orientation) {
    }

    /** Back pressed in the hosting activity; true when this fragment handled it. */
    public boolean onBackPressed() {
        return false;
    }

    /** A key pressed in the hosting activity; true when this fragment handled it. */
    public boolean onActivityKeyDispatcher(TuSdkFragmentActivity activity, int keyCode) {
        return false;
    }
}
