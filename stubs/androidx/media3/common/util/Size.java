// Stand-in for androidx.media3.common.util.Size (Media3 is not served here).
package androidx.media3.common.util;

public final class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
