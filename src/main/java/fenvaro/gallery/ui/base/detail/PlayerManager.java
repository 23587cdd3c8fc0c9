/*
 * Keeps one shared ExoPlayer for the detail screens and relays its events to a single
 * PlaybackListener. Companion.obtain creates the shared manager on first use. initialize builds
 * the player from the stored muted and repeatOne flags and starts a main-thread progress loop.
 * setMediaUri loads and prepares a URI, and attachView moves rendering to the given PlayerView.
 * Player callbacks arrive here through Player.Listener, update playbackState and go on to the
 * listener. release stops the loop, frees the player and clears the view and listener, so
 * initialize and setListener must be called again before reuse.
 */
package fenvaro.gallery.ui.base.detail;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import java.lang.ref.WeakReference;
import java.util.Objects;

import kotlin.Unit;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;

public final class PlayerManager implements Player.Listener {

    /**
     * Single access point for the shared instance; callers use companion.obtain() rather than the
     * constructor.
     */
    public static final Companion companion = new Companion();

    /**
     * Set by Companion.obtain and read through getInstance. Nothing here clears it, so release
     * leaves the same manager ready for a later initialize.
     */
    public static PlayerManager instance;

    /**
     * Held weakly, so the long-lived manager does not keep a detached view from being garbage
     * collected. attachView compares against it to skip a repeated attach.
     */
    public WeakReference<PlayerView> playerViewRef;
    /**
     * Null before initialize and after release; each control method checks it and does nothing
     * while it is null.
     */
    public ExoPlayer player;

    /**
     * Starts true, so a new player begins silent unless setMuted(false) ran first. It is kept
     * across release and applied again by initialize.
     */
    public boolean muted = true;
    public boolean repeatOne;

    /**
     * Starts at STATE_IDLE and is replaced on every onPlaybackStateChanged. The progress loop
     * sends no reports while the value is STATE_IDLE.
     */
    public int playbackState = Player.STATE_IDLE;

    // Message 100 reports the playback progress and schedules the next report.
    public final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == 100) {
            // A duration of zero or less, as before media is loaded or while it is unknown,
            // suppresses the report, so onProgressChanged only ever receives a positive duration.
            if (playbackState != Player.STATE_IDLE && getDuration() > 0) {
                PlaybackListener playbackListener = this.listener;
                if (playbackListener != null) {
                    playbackListener.onProgressChanged(getCurrentPosition(), getDuration());
                }
            }
            // Rescheduled on every message, whether or not a report went out, so the loop ticks
            // about every 10 ms until release removes the pending message.
            scheduleProgressUpdate();
        }
        return true;
    });

    public static final class Companion {
        public Companion() { }

        @NonNull
        public final PlayerManager obtain() {
            if (PlayerManager.getInstance() == null) {
                synchronized (PlayerManager.class) {
                    if (PlayerManager.getInstance() == null) {
                        PlayerManager.setInstance(new PlayerManager());
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            return Objects.requireNonNull(PlayerManager.getInstance());
        }
    }

    public static final PlayerManager getInstance() {
        return instance;
    }

    public static final void setInstance(PlayerManager instance) {
        PlayerManager.instance = instance;
    }

    public PlaybackListener listener;

    public PlayerManager() { }

    /**
     * Removing the pending message first keeps a single chain alive: calling initialize twice
     * replaces the next tick instead of starting a second loop.
     */
    public final void scheduleProgressUpdate() {
        handler.removeMessages(100);
        handler.sendEmptyMessageDelayed(100, 10L);
    }

    public final void initialize(@NonNull Context context) {
        // The player is built only when none exists, so a second call only restarts the progress
        // tick. After release the field is null again and a new player is built.
        if (player == null) {
            player = new ExoPlayer.Builder(context).build();
            // Loading media does not start playback; play must be called for that.
            player.setPlayWhenReady(false);
            // With repeatOne off, the player pauses at the end of each item instead of moving on.
            if (repeatOne) {
                player.setRepeatMode(1);
                player.setPauseAtEndOfMediaItems(false);
            } else {
                player.setRepeatMode(0);
                player.setPauseAtEndOfMediaItems(true);
            }
            // Registers this manager so the overridden callbacks below receive the player's
            // events.
            player.addListener(this);

            if (muted) {
                player.setVolume(0f);
            } else {
                player.setVolume(1f);
            }
        }

        scheduleProgressUpdate();
    }

    /**
     * Does nothing before initialize. The new item replaces any previous one, and prepare starts
     * loading it; the resulting states arrive through onPlaybackStateChanged.
     */
    public final void setMediaUri(@NonNull Uri uri) {
        if (player != null) {
            player.setMediaItem(MediaItem.fromUri(uri));
        }
        if (player != null) {
            player.prepare();
        }
    }

    public final void play() {
        if (player != null) {
            player.play();
        }
    }

    public final void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public final void seekTo(long positionMs) {
        if (player != null) {
            player.seekTo(positionMs);
        }
    }

    /**
     * Converts a 0..1 fraction into milliseconds. For example, 0.25 of a 60000 ms duration seeks
     * to 15000 ms.
     */
    public final void seekToFraction(float fraction) {
        if (player != null) {
            player.seekTo((long) (fraction * getDuration()));
        }
    }

    /**
     * Attaching before initialize hands the view a null player, and initialize does not attach it
     * later.
     */
    public final void attachView(@NonNull PlayerView playerView) {
        // Same view as the current one: there is nothing to move.
        if (playerView == (playerViewRef != null ? playerViewRef.get() : null)) {
            return;
        }

        // The old view, if it is still alive, loses the player and its parent is hidden, so only
        // one view renders at a time.
        if (playerViewRef != null) {
            PlayerView oldPlayerView = playerViewRef.get();
            if (oldPlayerView != null) {
                ViewParent parent = oldPlayerView.getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    final ViewGroup viewGroup = (ViewGroup) parent;
                    viewGroup.setVisibility(View.GONE);
                }
                oldPlayerView.setPlayer(null);
            }
        }

        playerViewRef = new WeakReference<>(playerView);
        playerView.setPlayer(player);
    }

    /**
     * Stopping the tick first ends progress reports before the player goes away. muted and
     * repeatOne survive for the next initialize.
     */
    public final void release() {
        handler.removeMessages(100);
        if (player != null) {
            player.release();
        }
        if (player != null) {
            player.removeListener(this);
        }
        if (playerViewRef != null) {
            PlayerView playerView = playerViewRef.get();
            if (playerView != null) {
                playerView.setPlayer(null);
            }
        }
        playerViewRef = null;
        player = null;
        listener = null;
    }

    /**
     * Stored even without a player so that the next initialize applies it. With a player, the
     * volume switches at once between 0 and 1.
     */
    public final void setMuted(boolean muted) {
        this.muted = muted;
        if (muted) {
            if (player != null) {
                player.setVolume(0f);
            }
        } else {
            if (player != null) {
                player.setVolume(1f);
            }
        }
    }

    /**
     * Like setMuted, the flag is stored for initialize and applied at once when a player exists.
     * Pausing at the end of an item is the opposite of repeating it.
     */
    public final void setRepeatOne(boolean repeatOne) {
        this.repeatOne = repeatOne;
        if (player != null) {
            player.setPauseAtEndOfMediaItems(!repeatOne);
        }
        if (player != null) {
            player.setRepeatMode(repeatOne ? 1 : 0);
        }
    }

    /**
     * Both getters return 0 without a player, which makes the progress loop skip its report.
     */
    public final long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0L;
    }

    public final long getDuration() {
        return player != null ? player.getDuration() : 0L;
    }

    /**
     * Returns the last playback state reported to this listener, 1 until the first change.
     */
    public final int getPlaybackState() {
        return playbackState;
    }

    public final boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public final void setListener(@NonNull PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * The first rendered frame, not the ready state, is what this class reports as
     * onPlaybackPrepared.
     */
    @Override
    public void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
        if (listener != null) {
            listener.onPlaybackPrepared();
        }
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
        if (listener != null) {
            listener.onMediaMetadataChanged(mediaMetadata);
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.Listener.super.onIsPlayingChanged(isPlaying);
        if (listener != null) {
            listener.onIsPlayingChanged(isPlaying);
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        Player.Listener.super.onPlaybackStateChanged(playbackState);
        // Stored before dispatching, so the progress loop and getPlaybackState already see the new
        // state while the listener runs.
        this.playbackState = playbackState;
        // STATE_ENDED is forwarded as onPlaybackEnded and STATE_READY as onVideoSizeReady. Every other
        // state is only recorded.
        if (playbackState == Player.STATE_ENDED) {
            if (listener != null) {
                listener.onPlaybackEnded();
            }
        } else if (playbackState == Player.STATE_READY) {
            if (player != null) {
                // Read on each arrival of STATE_READY, so the listener can get the size more than
                // once.
                final int videoWidth = player.getVideoSize().width;
                final int videoHeight = player.getVideoSize().height;
                if (listener != null) {
                    listener.onVideoSizeReady(videoWidth, videoHeight);
                }
            }
        }
    }

    /**
     * Forwards the size of the rendering surface as the player reports it, which can differ from
     * the video size passed to onVideoSizeReady.
     */
    @Override
    public void onSurfaceSizeChanged(int videoWidth, int videoHeight) {
        Player.Listener.super.onSurfaceSizeChanged(videoWidth, videoHeight);
        if (listener != null) {
            listener.onVideoSizeChanged(videoWidth, videoHeight);
        }
    }

    /**
     * Four callbacks must be implemented and three have empty defaults. Only one listener is held
     * at a time; setListener replaces it, and release clears it.
     */
    public interface PlaybackListener {

        /**
         * Sent each time the player reaches STATE_ENDED.
         */
        void onPlaybackEnded();

        void onVideoSizeChanged(int videoWidth, int videoHeight);

        /**
         * Called when the playback is ready to play and the video size is known or confirmed.
         *
         * @param videoWidth  The width of the video frame.
         * @param videoHeight The height of the video frame.
         */
        void onVideoSizeReady(int videoWidth, int videoHeight);

        /**
         * Called when the current playback progress updates.
         *
         * @param currentPosition The current playback position in milliseconds.
         * @param duration        The total duration of the media in milliseconds.
         */
        void onProgressChanged(long currentPosition, long duration);

        default void onIsPlayingChanged(boolean isPlaying) { }

        default void onMediaMetadataChanged(MediaMetadata mediaMetadata) { }

        default void onPlaybackPrepared() { }
    }
}
