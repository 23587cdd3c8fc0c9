// Stand-in for androidx.media3.common.VideoFrameProcessingException (Media3 is not served here).
package androidx.media3.common;

public final class VideoFrameProcessingException extends Exception {
    public VideoFrameProcessingException(Throwable cause) {
        super(cause);
    }
}
