// Stand-in for androidx.media3.transformer.Effects (Media3 is not served here).
package androidx.media3.transformer;

import androidx.media3.common.Effect;
import androidx.media3.common.audio.AudioProcessor;

import java.util.List;

public final class Effects {
    public final List<AudioProcessor> audioProcessors;
    public final List<Effect> videoEffects;

    public Effects(List<AudioProcessor> audioProcessors, List<Effect> videoEffects) {
        // Keeps the given lists, unlike Media3, which copies them into immutable lists.
        this.audioProcessors = audioProcessors;
        this.videoEffects = videoEffects;
    }
}
