/*
 * Processes a Firebase component registrar. Each named component's factory is wrapped so that
 * creating an instance runs inside an android.os.Trace section labelled with the component name.
 * Unnamed components pass through unchanged, and the list keeps the registrar's order.
 */
package app.tracing;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import android.os.Trace;

import java.util.ArrayList;
import java.util.List;

public class TracingComponentRegistrar implements ComponentRegistrarProcessor {
    /**
     * endSection sits in finally so the section closes even when the factory throws, keeping begin
     * and end paired on this thread.
     */
    public static Object traceComponent(String name, Component component, ComponentContainer container) {
        try {
            Trace.beginSection(name);
            return component.getFactory().create(container);
        } finally {
            Trace.endSection();
        }
    }

    // Wraps the factory of every named component so that its creation is traced.
    @Override
    public List processRegistrar(ComponentRegistrar componentRegistrar) {
        List components = new ArrayList();
        for (Component component : componentRegistrar.getComponents()) {
            String name = component.getName();
            if (name != null) {
                // The lambda needs a fixed reference to the unwrapped component, because the loop
                // variable is reassigned to the wrapped one.
                Component original = component;
                component = component.withFactory(container ->
                        traceComponent(name, original, container));
            }
            components.add(component);
        }
        return components;
    }
}
