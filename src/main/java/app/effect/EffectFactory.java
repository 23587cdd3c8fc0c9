/*
 * Media3 effect whose shader program is a new GlShaderEffect sharing this factory's callback on
 * each toGlShaderProgram call; the useHdr flag does not change what is built.
 */
package app.effect;

import androidx.media3.effect.GlEffect;

import android.content.Context;

import androidx.media3.effect.GlShaderProgram;

public final class EffectFactory implements GlEffect {
    public final EffectCallback callback;

    public EffectFactory(EffectCallback callback) {
        this.callback = callback;
    }

    @Override
    public GlShaderProgram toGlShaderProgram(Context context, boolean useHdr) {
        return new GlShaderEffect(context, callback);
    }
}
