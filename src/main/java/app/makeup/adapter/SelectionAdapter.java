/*
 * Adds item comparison, index lookup and a per-adapter key on top of MakeupEventHost's callback.
 */
package app.makeup.adapter;

public interface SelectionAdapter<T> extends MakeupEventHost.MakeupEventCallback {
    boolean areItemsTheSame(T first, T second);

    String getSelectionKey();

    int indexOf(T item);
}
