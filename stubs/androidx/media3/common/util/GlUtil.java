// Stand-in for androidx.media3.common.util.GlUtil (Media3 is not served here): the GL helpers the video effects call;
// there is no GL context here, so drawing calls do nothing and the matrices are plain arrays.
package androidx.media3.common.util;

public final class GlUtil {
    public static final class GlException extends Exception {
        public GlException(String message) {
            super(message);
        }
    }

    private GlUtil() {
    }

    public static float[] getNormalizedCoordinateBounds() {
        return new float[] {-1, -1, 0, 1, 1, -1, 0, 1, -1, 1, 0, 1, 1, 1, 0, 1};
    }

    public static float[] create4x4IdentityMatrix() {
        return new float[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    }

    public static void focusFramebufferUsingCurrentContext(int framebuffer, int width, int height) throws GlException {
    }

    public static void clearFocusedBuffers() throws GlException {
    }

    public static void checkGlError() throws GlException {
    }
}
