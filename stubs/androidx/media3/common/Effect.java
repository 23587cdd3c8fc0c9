// Stand-in for androidx.media3.common.Effect (Media3 is not served here): marker for a video effect.
package androidx.media3.common;

public interface Effect {
}
