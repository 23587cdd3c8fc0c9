// Stand-in for androidx.media3.transformer.Transformer (Media3 is not served here): a plain transformer
// that copies the input media through to the output file unchanged, then reports completion on the main looper.
package androidx.media3.transformer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Copies the first item's source bytes unchanged to the output path on a new thread, then posts
 * completion or error to the main looper. Unlike Media3's Transformer, it does no transcoding, so
 * the video MIME type set on the builder is only stored. It also does not refuse a second start
 * while an export is running.
 */
public final class Transformer {
    public static final int PROGRESS_STATE_NOT_STARTED = 0;
    public static final int PROGRESS_STATE_AVAILABLE = 2;

    public interface Listener {
        default void onCompleted(Composition composition, ExportResult exportResult) {
        }

        default void onError(Composition composition, ExportResult exportResult, ExportException exportException) {
        }
    }

    public static final class Builder {
        private final Context context;
        private final List<Listener> listeners = new ArrayList<>();
        private String videoMimeType;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setVideoMimeType(String videoMimeType) {
            this.videoMimeType = videoMimeType;
            return this;
        }

        public Builder addListener(Listener listener) {
            listeners.add(listener);
            return this;
        }

        public Transformer build() {
            return new Transformer(context, listeners, videoMimeType);
        }
    }

    private final Context context;
    private final List<Listener> listeners;
    public final String videoMimeType;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile long totalBytes = -1;
    private volatile long copiedBytes;
    private volatile boolean running;
    private volatile boolean cancelled;

    Transformer(Context context, List<Listener> listeners, String videoMimeType) {
        this.context = context;
        this.listeners = new ArrayList<>(listeners);
        this.videoMimeType = videoMimeType;
    }

    public void start(Composition composition, String path) {
        running = true;
        Thread thread = new Thread(() -> export(composition, path), "transformer");
        thread.start();
    }

    /** Exports one edited item (a composition of just that item). */
    public void start(EditedMediaItem editedMediaItem, String path) {
        start(new Composition.Builder(new EditedMediaItemSequence(editedMediaItem)).build(), path);
    }

    private void export(Composition composition, String path) {
        EditedMediaItem item = composition.sequences.get(0).editedMediaItems.get(0);
        try (InputStream in = context.getContentResolver().openInputStream(item.mediaItem.uri);
             OutputStream out = new FileOutputStream(path)) {
            totalBytes = in.available();
            byte[] buffer = new byte[64 * 1024];
            int n;
            while (!cancelled && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                copiedBytes += n;
            }
        } catch (IOException | RuntimeException e) {
            running = false;
            if (!cancelled) {
                ExportException exception = new ExportException("Copy failed: " + e.getMessage(), e);
                handler.post(() -> {
                    for (Listener listener : listeners) {
                        listener.onError(composition, new ExportResult(copiedBytes), exception);
                    }
                });
            }
            return;
        }
        running = false;
        if (!cancelled) {
            ExportResult result = new ExportResult(copiedBytes);
            handler.post(() -> {
                for (Listener listener : listeners) {
                    listener.onCompleted(composition, result);
                }
            });
        }
    }

    public int getProgress(ProgressHolder progressHolder) {
        if (!running) {
            return PROGRESS_STATE_NOT_STARTED;
        }
        long total = totalBytes;
        // Progress here is the share of bytes copied out of the InputStream.available() value read
        // at the start, not a share of the media's duration as in Media3.
        progressHolder.progress = total > 0 ? (int) Math.min(100, copiedBytes * 100 / total) : 0;
        return PROGRESS_STATE_AVAILABLE;
    }

    public void cancel() {
        cancelled = true;
        running = false;
    }
}
