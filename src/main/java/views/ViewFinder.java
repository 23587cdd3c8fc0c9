/*
 * Static helpers that look up views by id for binding code and return them cast to the caller's
 * expected type.
 */
package views;

import android.view.View;
import android.view.ViewGroup;

/**
 * View lookups for the bindings. The child lookups search only below the root, as a binding's
 * root is already known.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    /**
     * Searches each direct child's subtree in child order and returns the first match, so the root
     * itself never matches. A root that is not a ViewGroup yields null. A view of the wrong type
     * throws ClassCastException where the caller stores it.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return (T) view;
            }
        }
        return null;
    }

    public static <T extends View> T find(View rootView, int id) {
        return findChildViewById(rootView, id);
    }

    public static <T extends View> T findChildView(View rootView, int id) {
        return findChildViewById(rootView, id);
    }

    /**
     * Unlike the child lookups, this one can return rootView itself.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View rootView, int id) {
        return (T) rootView.findViewById(id);
    }

    public static <T extends View> T findViewById(View rootView, int id) {
        return findView(rootView, id);
    }
}
