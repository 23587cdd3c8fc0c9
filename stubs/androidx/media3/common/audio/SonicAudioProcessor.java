// Stand-in for androidx.media3.common.audio.SonicAudioProcessor (Media3 is not served here): ExoPlayer 2's Sonic processor.
package androidx.media3.common.audio;

public class SonicAudioProcessor extends com.google.android.exoplayer2.audio.SonicAudioProcessor implements AudioProcessor {
}
