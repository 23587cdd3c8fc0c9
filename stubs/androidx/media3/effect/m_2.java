// Stand-in for a Media3 video effect the code knows only by this shrunk name (Media3 is not served here).
// The stand-in transformer copies frames through unchanged, so the effect only carries its parameters.
package androidx.media3.effect;

import androidx.media3.common.Effect;

public final class m_2 implements Effect {
    public final int first;
    public final int second;

    private m_2(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public static Effect k(int first, int second) {
        return new m_2(first, second);
    }
}
