package app.hilt.component;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

/**
 * Contexts handed to a Hilt fragment's views (FragmentComponent.createContextWrapper).
 */
public final class ContextWrappers {

    private ContextWrappers() {
    }

    /**
     * A context that remembers its fragment and inflates with an inflater bound to itself, made
     * from the given inflater or, without one, from the base context's.
     */
    public static final class FragmentContextWrapper extends ContextWrapper {
        public final Fragment fragment;
        public final LayoutInflater baseInflater;
        public LayoutInflater inflater;

        public FragmentContextWrapper(Context base, Fragment fragment) {
            super(base);
            this.fragment = fragment;
            this.baseInflater = null;
        }

        public FragmentContextWrapper(LayoutInflater base, Fragment fragment) {
            super(base.getContext());
            this.fragment = fragment;
            this.baseInflater = base;
        }

        @Override
        public Object getSystemService(String name) {
            if (!LAYOUT_INFLATER_SERVICE.equals(name)) {
                return getBaseContext().getSystemService(name);
            }
            if (inflater == null) {
                LayoutInflater base = baseInflater != null ? baseInflater : LayoutInflater.from(getBaseContext());
                inflater = base.cloneInContext(this);
            }
            return inflater;
        }
    }
}
