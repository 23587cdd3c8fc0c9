// Stand-in for androidx.media3.effect.GlShaderProgram (Media3 is not served here): a frame processor in the video
// effect chain, fed textures and handing textures on.
package androidx.media3.effect;

import androidx.media3.common.GlObjectsProvider;
import androidx.media3.common.GlTextureInfo;
import androidx.media3.common.VideoFrameProcessingException;

import java.util.concurrent.Executor;

public interface GlShaderProgram {
    interface InputListener {
        default void onReadyToAcceptInputFrame() {
        }

        default void onInputFrameProcessed(GlTextureInfo inputTexture) {
        }

        default void onFlush() {
        }
    }

    interface OutputListener {
        default void onOutputFrameAvailable(GlTextureInfo outputTexture, long presentationTimeUs) {
        }

        default void onCurrentOutputStreamEnded() {
        }
    }

    interface ErrorListener {
        void onError(VideoFrameProcessingException e);
    }

    void setInputListener(InputListener inputListener);

    void setOutputListener(OutputListener outputListener);

    void setErrorListener(Executor executor, ErrorListener errorListener);

    void queueInputFrame(GlObjectsProvider glObjectsProvider, GlTextureInfo inputTexture, long presentationTimeUs);

    void releaseOutputFrame(GlTextureInfo outputTexture);

    void signalEndOfCurrentInputStream();

    void flush();

    void release() throws VideoFrameProcessingException;
}
