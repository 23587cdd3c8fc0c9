/*
 * Content observer that turns bursts of change notifications into a single delayed reload of the
 * MediaDataSource. onChange logs and calls scheduleReload, which keeps at most one pending message
 * 134 on a main-looper handler. When that message runs, handleReloadMessage calls the data
 * source's preload unless the static selfChange flag is set. The flag is shared by all instances
 * and is set through Companion.setSelfChange.
 */
package app.gallery.data;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.gallery.NoopLogger;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MediaStoreObserver extends ContentObserver {
    public static final Companion Companion = new Companion(null);
    /**
     * Static, so one setting mutes or enables reloads for every observer; it is read only when the
     * delayed message runs, not when the change arrives.
     */
    public static boolean selfChange;
    public final MediaDataSource dataSource;
    public final Handler handler;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void setSelfChange(boolean enabled) {
            MediaStoreObserver.setSelfChange(enabled);
        }
    }

    // Debounces reloads: a pending reload is replaced and runs one second after the last change.
    public final void scheduleReload() {
        this.handler.removeMessages(134);
        this.handler.sendEmptyMessageDelayed(134, 1000L);
    }

    public static final void setSelfChange(boolean enabled) {
        selfChange = enabled;
    }

    public static final boolean handleReloadMessage(MediaStoreObserver mediaStoreObserver, Message msg) {
        // Messages with other codes are also reported as handled (true) without doing anything.
        if (msg.what != 134) {
            return true;
        }
        // Checked at delivery time: a change noticed while selfChange was false still skips the
        // reload if the flag is true a second later.
        if (!selfChange) {
            mediaStoreObserver.dataSource.preload();
            NoopLogger.instance.error("MediaStoreObserver", "onReloadAll");
        }
        return true;
    }

    @Override
    public void onChange(boolean fromSelf, Uri uri) {
        super.onChange(fromSelf, uri);
        NoopLogger.instance.error("MediaStoreObserver", "onChange: selfChange = " + selfChange + ", uri = " + uri);
        scheduleReload();
    }

    public MediaStoreObserver(MediaDataSource dataSource, Handler handler) {
        // The passed handler only decides where onChange is delivered; reloads always go through
        // the separate main-looper handler below, so preload runs on the main thread.
        super(handler);
        this.dataSource = dataSource;
        this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message message) {
                boolean handled;
                handled = MediaStoreObserver.handleReloadMessage(MediaStoreObserver.this, message);
                return handled;
            }
        });
    }
}
