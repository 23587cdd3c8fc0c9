/*
 * Lazily creates and caches a Fragment's Hilt component using double-checked locking on a volatile
 * field. Creation needs the fragment attached to a host that implements GeneratedComponentManager;
 * it then gets FragmentEntryPoint from that host and builds the component with the fragment bound
 * in. The static helpers wrap a Context or LayoutInflater in a FragmentContextWrapper, and
 * findContextFragment unwraps ContextWrapper layers until it reaches an Activity.
 */
package app.hilt.component;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;

import dagger.hilt.EntryPoints;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/**
 * 管理 Fragment 组件的创建
 */
public class FragmentComponent implements GeneratedComponentManager {
    public final Object lock = new Object();
    public final Fragment fragment;
    public volatile Object component;

    public FragmentComponent(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object generatedComponent() {
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    private Object createComponent() {
        // getHost() is null before attachment, so this fails with a clear message instead of a
        // later NullPointerException.
        Preconditions.checkNotNull(
                fragment.getHost(),
                "Hilt Fragments must be attached before creating the component.");
        // The host's class is put into the message so that a wrongly annotated activity can be
        // identified.
        Preconditions.checkState(
                fragment.getHost() instanceof GeneratedComponentManager,
                "Hilt Fragments must be attached to an @AndroidEntryPoint Activity. Found: %s",
                fragment.getHost().getClass());
        // Runs before the component is built; the body is empty, but the class isn't final, so an
        // override in a subclass runs at this point.
        injectFragment(fragment);
        Object componentManager =
                ((FragmentEntryPoint)
                        EntryPoints.get(fragment.getHost(), FragmentEntryPoint.class))
                        .fragmentComponentBuilder()
                        .fragment(fragment)
                        .build();
        return componentManager;
    }

    public void injectFragment(Fragment fragment) {
        // Do nothing
    }

    public static ContextWrapper createContextWrapper(
            Context base, Fragment fragment) {
        return new ContextWrappers.FragmentContextWrapper(base, fragment);
    }

    public static ContextWrapper createInflaterContextWrapper(
            LayoutInflater base, Fragment fragment) {
        return new ContextWrappers.FragmentContextWrapper(base, fragment);
    }

    public static final Context findContextFragment(Context context) {
        // Returns the first Activity in the wrapper chain; if the chain reaches a context that
        // isn't a wrapper first, that innermost context is returned, and a null input comes back
        // as null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    /**
     * 获取 Fragment 组件的 Builder
     */
    public interface FragmentEntryPoint {
        FragmentComponentBuilder fragmentComponentBuilder();
    }
}
