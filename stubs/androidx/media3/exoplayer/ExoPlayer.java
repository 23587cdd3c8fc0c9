// Stand-in for androidx.media3.exoplayer.ExoPlayer (Media3 is not served here): hands on to ExoPlayer 2.19.1, which
// plays the media; the video effects are kept for the player but not drawn (there is no GL here).
package androidx.media3.exoplayer;

import android.content.Context;

import androidx.media3.common.Effect;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import java.util.ArrayList;
import java.util.List;

public interface ExoPlayer extends Player {
    int STATE_READY = Player.STATE_READY;
    int STATE_ENDED = Player.STATE_ENDED;

    void setMediaItem(MediaItem mediaItem);

    void prepare();

    void setPauseAtEndOfMediaItems(boolean pauseAtEndOfMediaItems);

    void setVideoEffects(List<Effect> videoEffects);

    /**
     * Neither getVideoEffects nor getExoPlayer exists on Media3's ExoPlayer; they belong only to
     * this stub.
     */
    List<Effect> getVideoEffects();

    com.google.android.exoplayer2.ExoPlayer getExoPlayer();

    final class Builder {
        private final com.google.android.exoplayer2.ExoPlayer.Builder builder;

        public Builder(Context context) {
            this.builder = new com.google.android.exoplayer2.ExoPlayer.Builder(context);
        }

        /**
         * Media3's builder takes any MediaSource.Factory; this stub accepts only its
         * DefaultMediaSourceFactory and passes on the wrapped ExoPlayer 2 factory.
         */
        public Builder setMediaSourceFactory(DefaultMediaSourceFactory mediaSourceFactory) {
            builder.setMediaSourceFactory(mediaSourceFactory.exoFactory);
            return this;
        }

        public Builder setHandleAudioBecomingNoisy(boolean handleAudioBecomingNoisy) {
            builder.setHandleAudioBecomingNoisy(handleAudioBecomingNoisy);
            return this;
        }

        public ExoPlayer build() {
            return new Impl(builder.build());
        }
    }

    final class Impl implements ExoPlayer {
        private final com.google.android.exoplayer2.ExoPlayer player;
        private List<Effect> videoEffects = new ArrayList<>();
        private final java.util.Map<Listener, com.google.android.exoplayer2.Player.Listener> listeners = new java.util.HashMap<>();

        Impl(com.google.android.exoplayer2.ExoPlayer player) {
            this.player = player;
        }

        @Override
        public com.google.android.exoplayer2.ExoPlayer getExoPlayer() {
            return player;
        }

        @Override
        public void setMediaItem(MediaItem mediaItem) {
            player.setMediaItem(mediaItem.exoItem);
        }

        @Override
        public void prepare() {
            player.prepare();
        }

        @Override
        public void setVideoEffects(List<Effect> videoEffects) {
            this.videoEffects = new ArrayList<>(videoEffects);
        }

        @Override
        public List<Effect> getVideoEffects() {
            return videoEffects;
        }

        @Override
        public long getCurrentPosition() {
            return player.getCurrentPosition();
        }

        @Override
        public long getDuration() {
            return player.getDuration();
        }

        @Override
        public void seekTo(long positionMs) {
            player.seekTo(positionMs);
        }

        @Override
        public boolean isPlaying() {
            return player.isPlaying();
        }

        @Override
        public boolean isCommandAvailable(int command) {
            return player.isCommandAvailable(command);
        }

        @Override
        public void play() {
            player.play();
        }

        @Override
        public void pause() {
            player.pause();
        }

        @Override
        public void stop() {
            player.stop();
        }

        @Override
        public void release() {
            player.release();
        }

        @Override
        public void setPauseAtEndOfMediaItems(boolean pauseAtEndOfMediaItems) {
            player.setPauseAtEndOfMediaItems(pauseAtEndOfMediaItems);
        }

        @Override
        public void setPlayWhenReady(boolean playWhenReady) {
            player.setPlayWhenReady(playWhenReady);
        }

        @Override
        public void setRepeatMode(int repeatMode) {
            player.setRepeatMode(repeatMode);
        }

        @Override
        public void setVolume(float volume) {
            player.setVolume(volume);
        }

        @Override
        public VideoSize getVideoSize() {
            com.google.android.exoplayer2.video.VideoSize size = player.getVideoSize();
            // Only width and height are copied; the pixel aspect ratio and rotation that Media3's
            // VideoSize also holds are dropped.
            return new VideoSize(size.width, size.height);
        }

        @Override
        public void removeListener(Listener listener) {
            com.google.android.exoplayer2.Player.Listener wrapper = listeners.remove(listener);
            if (wrapper != null) player.removeListener(wrapper);
        }

        @Override
        public void addListener(Listener listener) {
            // Media3 calls many more Listener callbacks; this wrapper forwards only the nine the
            // stub declares.
            com.google.android.exoplayer2.Player.Listener wrapper = new com.google.android.exoplayer2.Player.Listener() {
                @Override
                public void onMediaMetadataChanged(com.google.android.exoplayer2.MediaMetadata mediaMetadata) {
                    // Only the title is carried over, while Media3 hands the listener the whole
                    // metadata.
                    listener.onMediaMetadataChanged(new androidx.media3.common.MediaMetadata(mediaMetadata.title));
                }

                @Override
                public void onSurfaceSizeChanged(int width, int height) {
                    listener.onSurfaceSizeChanged(width, height);
                }

                @Override
                public void onVolumeChanged(float volume) {
                    listener.onVolumeChanged(volume);
                }

                @Override
                public void onPlayerError(com.google.android.exoplayer2.PlaybackException error) {
                    listener.onPlayerError(new PlaybackException(error.getMessage(), error, error.errorCode));
                }

                @Override
                public void onAvailableCommandsChanged(com.google.android.exoplayer2.Player.Commands availableCommands) {
                    listener.onAvailableCommandsChanged(new Commands(availableCommands));
                }

                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    listener.onPlaybackStateChanged(playbackState);
                }

                @Override
                public void onVideoSizeChanged(com.google.android.exoplayer2.video.VideoSize videoSize) {
                    listener.onVideoSizeChanged(new VideoSize(videoSize.width, videoSize.height));
                }

                @Override
                public void onRenderedFirstFrame() {
                    listener.onRenderedFirstFrame();
                }

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    listener.onIsPlayingChanged(isPlaying);
                }
            };
            listeners.put(listener, wrapper);
            player.addListener(wrapper);
        }
    }
}
