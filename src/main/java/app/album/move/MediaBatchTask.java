/*
 * Runs a batch of media items through a subclass's per-item step on whatever thread executes it,
 * reporting start, progress and completion to an optional callback. run calls onStart, then
 * processItem for each item in list order, then onFinish once when the list was not empty. This
 * lets subclasses gather changes per item and commit them together.
 */
package app.album.move;

import fenvaro.gallery.data.structure.bean.MediaItem;

import java.lang.ref.WeakReference;
import java.util.List;

import app.gallery.callback.ResultCallback;

import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings("ALL")
public abstract class MediaBatchTask implements Runnable {

    /**
     * Held weakly so a pending task does not keep the listener alive; run reads it once and keeps
     * that reference for the whole batch.
     */
    public final WeakReference listener;
    public final List mediaItems;

    public MediaBatchTask(List mUpdatedMediaItems, ResultCallback listener) {
        super();
        Intrinsics.checkNotNullParameter(mUpdatedMediaItems, "mUpdatedMediaItems");
        mediaItems = mUpdatedMediaItems;
        this.listener = new WeakReference(listener);
    }

    public void onStart() {
    }

    public abstract void processItem(MediaItem mediaItem);

    public void onFinish() {
    }

    @Override
    public void run() {
        onStart();
        List list = mediaItems;
        // An empty list skips every callback and onFinish, although onStart above has already run.
        if (!list.isEmpty()) {
            int size = list.size();
            ResultCallback callback = (ResultCallback) listener.get();
            if (callback != null) {
                callback.onStart(size);
            }
            // The first failing item ends the batch.
            try {
                for (int i = 0; i < size; i++) {
                    processItem((MediaItem) list.get(i));
                    if (callback != null) {
                        // Counts the items done: three items report 1, 2, 3.
                        callback.onProgress(i + 1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                onFinish();
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }
    }
}
