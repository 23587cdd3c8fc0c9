// Stand-in for androidx.media3.effect.GlEffect (Media3 is not served here): a video effect made of a GL shader program.
package androidx.media3.effect;

import android.content.Context;

import androidx.media3.common.Effect;
import androidx.media3.common.VideoFrameProcessingException;

public interface GlEffect extends Effect {
    GlShaderProgram toGlShaderProgram(Context context, boolean useHdr) throws VideoFrameProcessingException;
}
