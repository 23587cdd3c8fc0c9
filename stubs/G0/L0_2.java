// Stand-in for a Media3 video effect the code knows only by this shrunk name (Media3 is not served here).
// The stand-in transformer copies frames through unchanged, so the effect only carries its parameter.
package G0;

import androidx.media3.common.Effect;

public final class L0_2 implements Effect {
    public final int value;

    private L0_2(int value) {
        this.value = value;
    }

    public static Effect j(int value) {
        return new L0_2(value);
    }
}
