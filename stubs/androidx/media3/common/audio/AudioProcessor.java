// Stand-in for androidx.media3.common.audio.AudioProcessor (Media3 is not served here): ExoPlayer 2's audio processor.
package androidx.media3.common.audio;

public interface AudioProcessor extends com.google.android.exoplayer2.audio.AudioProcessor {
}
