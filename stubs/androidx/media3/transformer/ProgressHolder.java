// Stand-in for androidx.media3.transformer.ProgressHolder (Media3 is not served here).
package androidx.media3.transformer;

public final class ProgressHolder {
    /** Percentage, 0 to 100. */
    public int progress;
}
