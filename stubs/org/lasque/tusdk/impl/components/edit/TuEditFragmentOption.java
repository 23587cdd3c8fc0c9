// Stands in for the TuSDK renderer (not served): which fragment class an edit screen uses, and its root layout.
package org.lasque.tusdk.impl.components.edit;

import android.content.Context;

public class TuEditFragmentOption<T extends TuEditResultFragment> {
    private final Class<T> baseClazz;
    private final String layoutName;
    private Class<? extends T> componentClazz;

    public TuEditFragmentOption(Class<T> baseClazz, String layoutName) {
        this.baseClazz = baseClazz;
        this.layoutName = layoutName;
        this.componentClazz = baseClazz;
    }

    public void setComponentClazz(Class<? extends T> componentClazz) {
        this.componentClazz = componentClazz;
    }

    /** A new screen of the component class, on the app's layout of the screen's name. */
    public T fragment(Context context) {
        T fragment;
        try {
            fragment = componentClazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + componentClazz.getName() + " for " + baseClazz.getName(), e);
        }
        fragment.setRootViewLayoutId(context.getResources().getIdentifier(layoutName, "layout", context.getPackageName()));
        return fragment;
    }
}
