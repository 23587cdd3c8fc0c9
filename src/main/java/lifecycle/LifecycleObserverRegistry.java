package lifecycle;

import observer.LifecycleObserver;
import util.CollectionUtils;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Registry that holds weak references to lifecycle observers and notifies them.
 */
public final class LifecycleObserverRegistry implements LifecycleListener {
    /**
     * Held weakly: an observer that nothing else references can drop out without removeObserver.
     * Observers that are equal by equals share one entry.
     */
    public final Set observers = Collections.newSetFromMap(new WeakHashMap());

    public void clearObservers() {
        this.observers.clear();
    }

    public List getObservers() {
        return CollectionUtils.snapshot(this.observers);
    }

    public void addObserver(LifecycleObserver observer) {
        this.observers.add(observer);
    }

    public void removeObserver(LifecycleObserver observer) {
        this.observers.remove(observer);
    }

    @Override
    public void onDestroy() {
        // Loops over the snapshot list instead of the live weak set, which an observer's callback
        // may change.
        for (LifecycleObserver observer : (List<LifecycleObserver>) CollectionUtils.snapshot(this.observers)) {
            observer.onDestroy();
        }
    }

    @Override
    public void onStart() {
        for (LifecycleObserver observer : (List<LifecycleObserver>) CollectionUtils.snapshot(this.observers)) {
            observer.onStart();
        }
    }

    @Override
    public void onStop() {
        for (LifecycleObserver observer : (List<LifecycleObserver>) CollectionUtils.snapshot(this.observers)) {
            observer.onStop();
        }
    }
}
