/*
 * Fans Glide lifecycle callbacks out to a set of Target objects that can be added and removed at
 * any time. onStart, onStop and onDestroy each forward the same call to every current target.
 */
package lifecycle;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Registry that holds weak references to lifecycle observers and notifies them.
 */
public final class LifecycleObserverRegistry implements LifecycleListener {
    /**
     * Backed by a WeakHashMap, so a target no longer referenced elsewhere drops out without a call
     * to removeObserver.
     */
    public final Set observers = Collections.newSetFromMap(new WeakHashMap());

    public void clearObservers() {
        this.observers.clear();
    }

    public List getObservers() {
        return Util.getSnapshot(this.observers);
    }

    public void addObserver(Target observer) {
        this.observers.add(observer);
    }

    public void removeObserver(Target observer) {
        this.observers.remove(observer);
    }

    @Override
    public void onDestroy() {
        // Iterating a snapshot lets a target add or remove targets during its callback without
        // disturbing the loop.
        for (Target observer : (List<Target>) Util.getSnapshot(this.observers)) {
            observer.onDestroy();
        }
    }

    @Override
    public void onStart() {
        for (Target observer : (List<Target>) Util.getSnapshot(this.observers)) {
            observer.onStart();
        }
    }

    @Override
    public void onStop() {
        for (Target observer : (List<Target>) Util.getSnapshot(this.observers)) {
            observer.onStop();
        }
    }
}
