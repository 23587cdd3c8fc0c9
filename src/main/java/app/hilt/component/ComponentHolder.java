/*
 * Lazily builds and caches one RetainedComponent per owner using double-checked locking on a
 * volatile field. The component comes from g0_2 built over the owner with a custom factory:
 * a(ComponentViewModel.class) runs that factory, which pulls a RetainedComponentBuilder through
 * ComponentEntryPoint, attaches a new CreationCallbackHolder, and wraps both in
 * ComponentViewModel. ComponentViewModel.f, after super.f, finds the component's RetainedLifecycle
 * through ViewModelEntryPoint and calls dispatchCleared on it.
 */
package app.hilt.component;

import activity.BackHandler;

import android.content.Context;

import androidx.lifecycle.d0_2;
import androidx.lifecycle.g0_2;
import androidx.lifecycle.i0_2;

import builders.RetainedComponentBuilder;

import components.RetainedComponent;

import entries.EntryPointAccessor;

import lifecycles.RetainedLifecycleImpl;

import managers.ComponentApplication;

import retained.EntryPointLookup;
import retained.RetainedLifecycle;

import viewmodel.ViewModelExtras;

/**
 * 获取 RetainedComponent 的 Holder
 */
public final class ComponentHolder implements ComponentApplication {
    public final Object lock = new Object();
    public final i0_2 owner;
    public final Context context;
    public volatile RetainedComponent component;

    /**
     * One BackHandler serves as both the owner and the context, so it has to be both an i0_2 and a
     * Context.
     */
    public ComponentHolder(BackHandler context) {
        this.owner = context;
        this.context = context;
    }

    @Override
    public RetainedComponent generatedComponent() {
        // The volatile read skips the lock once the component is set, and the second check stops
        // two threads that both saw null from each building one.
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    public final RetainedComponent createComponent() {
        return createViewModelProvider(owner, context)
                .a(ComponentViewModel.class)
                .getComponent();
    }

    /**
     * Goes through a new g0_2 over the same owner and returns the holder kept by the
     * ComponentViewModel, not the component.
     */
    public CreationCallbackHolder savedStateHandleHolder() {
        return createViewModelProvider(owner, context)
                .a(ComponentViewModel.class)
                .getSavedStateHandleHolder();
    }

    public final g0_2 createViewModelProvider(i0_2 owner, Context context) {
        return new g0_2(owner, new g0_2.c_2() {
            @Override
            public <T extends d0_2> T a(Class<T> mClass, ViewModelExtras defaultCreationExtras) {
                // One holder, built from the extras the factory receives, goes both into the
                // component builder and into the view model, so the two share it.
                CreationCallbackHolder savedStateHandleHolder = new CreationCallbackHolder(defaultCreationExtras);
                RetainedComponentBuilder builder =
                        ((ComponentEntryPoint) EntryPointLookup.getEntryPoint(context, ComponentEntryPoint.class)).getComponentBuilder();
                RetainedComponent component = builder.setHolder(savedStateHandleHolder).build();
                // The unchecked cast holds because every a() call in this file requests
                // ComponentViewModel.class.
                return (T) new ComponentViewModel(component, savedStateHandleHolder);
            }
        });
    }

    /**
     * 通过 EntryPoint 获取 RetainedComponent 的 Builder
     */
    public interface ComponentEntryPoint {
        RetainedComponentBuilder getComponentBuilder();
    }

    /**
     * 持有 RetainedComponent 的 ViewModel
     */
    public static final class ComponentViewModel extends d0_2 {
        public final RetainedComponent component;
        public final CreationCallbackHolder savedStateHandleHolder;

        public ComponentViewModel(RetainedComponent component, CreationCallbackHolder savedStateHandleHolder) {
            this.component = component;
            this.savedStateHandleHolder = savedStateHandleHolder;
        }

        @Override
        public void f() {
            super.f();
            ((RetainedLifecycleImpl)
                    ((ViewModelEntryPoint) EntryPointAccessor.get(component, ViewModelEntryPoint.class))
                            .getComponentBuilder())
                    .dispatchCleared();
        }

        public RetainedComponent getComponent() {
            return component;
        }

        public CreationCallbackHolder getSavedStateHandleHolder() {
            return savedStateHandleHolder;
        }
    }

    public interface ViewModelEntryPoint {
        RetainedLifecycle getComponentBuilder();
    }

    /**
     * 提供 RetainedLifecycle 实例
     */
    public static abstract class ComponentModule {
        public static RetainedLifecycle createComponentBuilder() {
            return new RetainedLifecycleImpl();
        }
    }
}
