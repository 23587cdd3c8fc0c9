// Stand-in for androidx.media3.common.Player (Media3 is not served here): the player interface the editors use.
package androidx.media3.common;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;
    int COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM = 5;

    /** The commands a player can take now. */
    final class Commands {
        private final com.google.android.exoplayer2.Player.Commands commands;

        public Commands(com.google.android.exoplayer2.Player.Commands commands) {
            this.commands = commands;
        }

        public boolean contains(int command) {
            return commands.contains(command);
        }
    }

    /**
     * Media3's Player.Listener has many more callbacks; this stub declares only these nine, each
     * doing nothing by default.
     */
    interface Listener {
        default void onVolumeChanged(float volume) {
        }

        default void onPlayerError(PlaybackException error) {
        }

        default void onAvailableCommandsChanged(Commands availableCommands) {
        }

        default void onPlaybackStateChanged(int playbackState) {
        }

        default void onVideoSizeChanged(VideoSize videoSize) {
        }

        default void onRenderedFirstFrame() {
        }

        default void onIsPlayingChanged(boolean isPlaying) {
        }

        default void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        }

        default void onSurfaceSizeChanged(int width, int height) {
        }
    }

    /**
     * Only a small subset of Media3's Player methods is declared here.
     */
    long getCurrentPosition();

    long getDuration();

    void seekTo(long positionMs);

    boolean isPlaying();

    boolean isCommandAvailable(int command);

    void play();

    void pause();

    void stop();

    void release();

    void addListener(Listener listener);

    void removeListener(Listener listener);

    void setPlayWhenReady(boolean playWhenReady);

    void setRepeatMode(int repeatMode);

    void setVolume(float volume);

    VideoSize getVideoSize();
}
