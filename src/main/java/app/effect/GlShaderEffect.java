/*
 * Runs each incoming video frame through an optional effect render, then copies the result into a
 * pooled output texture with an identity-transform copy shader. queueInputFrame rebuilds the
 * pipeline and reconfigures the pool when the frame size changes, asks the callback whether to
 * render the effect, and otherwise falls back to the input texture. It then draws into the next
 * pooled texture before notifying the input and output listeners. The pool's free slots drive flow
 * control: setInputListener, releaseOutputFrame and flush each announce readiness for more input.
 * GL errors during processing go to the error listener on its executor, and release frees the
 * pool, the program and the render session.
 */
package app.effect;

import androidx.media3.common.util.Size;
import androidx.media3.common.util.GlProgram;
import androidx.media3.common.util.GlUtil;

import pipeline.EffectPipeline;
import pipeline.FrameOutput;

import pipelineconfig.TextureFlag;
import pipelineconfig.CameraFacing;
import pipelineconfig.InputType;
import pipelineconfig.Rotation;

import render.EffectSessionHolder;

import androidx.media3.effect.TexturePool;

import android.content.Context;
import android.opengl.GLES20;

import androidx.media3.effect.GlShaderProgram;

import java.io.IOException;
import java.util.concurrent.Executor;

import androidx.media3.common.VideoFrameProcessingException;
import androidx.media3.common.GlObjectsProvider;
import androidx.media3.common.GlTextureInfo;

import com.google.common.util.concurrent.MoreExecutors;

public final class GlShaderEffect implements GlShaderProgram {
    public static final Companion companion = new Companion();

    public final EffectCallback callback;

    /**
     * Output texture pool created with capacity 1, so flush announces one free slot and a texture
     * handed downstream must come back through releaseOutputFrame before it is free again.
     */
    public final TexturePool bufferManager;
    /**
     * Render session obtained from EffectSessionHolder.Companion.getInstance(); it renders the
     * effect pipeline per frame and is released in release().
     */
    public final EffectSessionHolder eglCore;
    public GlShaderProgram.InputListener inputListener;
    public GlShaderProgram.OutputListener outputListener;
    public GlShaderProgram.ErrorListener errorListener;
    /**
     * Used only to run error callbacks; it defaults to a direct executor, so until
     * setErrorListener replaces it, errors are reported inline on the thread that called
     * queueInputFrame.
     */
    public Executor executor;
    /**
     * Size of the last configured input; -1 never matches a real texture size, so the first queued
     * frame always rebuilds.
     */
    public int inputWidth;
    public int inputHeight;
    /**
     * Built with the -1 x -1 size in the constructor and rebuilt at the correct size on the first
     * queued frame.
     */
    public EffectPipeline pipeline;
    public GlProgram shaderProgram;

    public GlShaderEffect(Context context, EffectCallback callback) {
        this.callback = callback;
        this.bufferManager = new TexturePool(false, 1);
        // No-op listeners let queueInputFrame, flush and releaseOutputFrame call listeners before
        // real ones are set.
        this.inputListener = new GlShaderProgram.InputListener() {
        };
        this.outputListener = new GlShaderProgram.OutputListener() {
        };
        this.errorListener = it -> ignoreError(it);
        Executor directExecutor = MoreExecutors.directExecutor();
        this.executor = directExecutor;
        this.inputWidth = -1;
        this.inputHeight = -1;
        this.eglCore = EffectSessionHolder.Companion.getInstance();
        this.pipeline = new EffectPipeline(this.inputWidth, this.inputHeight);
        try {
            // Loads the copy shader pair from assets; IO and GL failures both surface as
            // VideoFrameProcessingException.
            this.shaderProgram = new GlProgram(context, "shaders/vertex_shader_transformation_es2.glsl", "shaders/fragment_shader_copy_es2.glsl");
        } catch (IOException e) {
            // sneakyThrow lets the constructor throw the checked VideoFrameProcessingException without declaring
            // it.
            throw sneakyThrow(new VideoFrameProcessingException(e));
        } catch (GlUtil.GlException e) {
            throw sneakyThrow(new VideoFrameProcessingException(e));
        }
        GlProgram shaderProgram = this.shaderProgram;
        // Four components per vertex of the normalized corner coordinates; with identity vertex
        // and texture matrices, the draw maps the sampled texture one-to-one onto the output
        // buffer.
        shaderProgram.setBufferAttribute("aFramePosition", GlUtil.getNormalizedCoordinateBounds(), 4);
        float[] identityMatrix = GlUtil.create4x4IdentityMatrix();
        shaderProgram.setFloatsUniform("uTransformationMatrix", identityMatrix);
        shaderProgram.setFloatsUniform("uTexTransformationMatrix", identityMatrix);
    }

    // Default error listener: errors are ignored.
    public static final void ignoreError(VideoFrameProcessingException effectException) {
    }

    @Override
    public void setErrorListener(Executor executor, ErrorListener errorListener) {
        this.executor = executor;
        this.errorListener = errorListener;
    }

    @Override
    public void queueInputFrame(GlObjectsProvider glObjectsProvider, GlTextureInfo textureInfo, long presentationTimeUs) {
        try {
            // Rebuild when the size differs from the last frame or the pool is not set up yet; for
            // example, a 1920x1080 frame after 1280x720 frames reconfigures the pool at 1920x1080
            // and creates a new pipeline.
            if (inputWidth != textureInfo.width || inputHeight != textureInfo.height || !this.bufferManager.isConfigured()) {
                // regenerate pipeline
                this.inputWidth = textureInfo.width;
                this.inputHeight = textureInfo.height;
                Size textureSize = new Size(textureInfo.width, textureInfo.height);
                this.bufferManager.ensureConfigured(glObjectsProvider, textureSize.getWidth(), textureSize.getHeight());

                // Settings are applied through the new pipeline's builder before it is stored in
                // the field.
                EffectPipeline pipeline = new EffectPipeline(inputWidth, inputHeight);
                EffectPipeline.Builder builder = pipeline.builder();
                builder.setInputType(InputType.EXTERNAL_INPUT_TYPE_IMAGE); //输入类型
                builder.setCameraFacing(CameraFacing.CAMERA_BACK);   //摄像头方向
                builder.setTextureRotation(Rotation.CCROT0);     //逆时针旋转
                builder.setBufferRotation(Rotation.CCROT0);        //逆时针旋转
                builder.setOutputRotation(Rotation.CCROT0_FLIPVERTICAL);   //逆时针旋转后再翻转
                this.pipeline = pipeline;
            }

            // do effect
            int outputTexture = 0;
            // The callback is asked on every frame; when it returns false, the effect render is
            // skipped and the input texture is copied through unchanged.
            if (!callback.isEnabled()) {
                outputTexture = textureInfo.texId;
            } else {
                EffectPipeline effectPipeline = this.pipeline;
                effectPipeline.setInput(new EffectPipeline.Input(TextureFlag.FU_ADM_FLAG_COMMON_TEXTURE, textureInfo.texId));
                // The session renders the pipeline on the input texture; if it yields no output
                // texture, the input is used instead, so a frame is always drawn.
                FrameOutput frameOutput = eglCore.render(effectPipeline);

                if (frameOutput.getTexture() != null) {
                    FrameOutput.Texture texture = frameOutput.getTexture();
                    outputTexture = texture.getTextureId();
                } else {
                    outputTexture = textureInfo.texId;
                }
            }

            // use shader program
            GlTextureInfo outputInfo = this.bufferManager.useTexture();
            // The target is the pooled texture just taken by useTexture; its framebuffer is bound
            // and cleared before drawing.
            GlUtil.focusFramebufferUsingCurrentContext(outputInfo.fboId, outputInfo.width, outputInfo.height);
            GlUtil.clearFocusedBuffers();
            GlProgram shaderProgram = this.shaderProgram;
            if (shaderProgram != null) {
                shaderProgram.use();
                shaderProgram.setSamplerTexIdUniform("uTexSampler", outputTexture, 0);
                shaderProgram.bindAttributesAndUniforms();
                // Mode 5 is GL_TRIANGLE_STRIP, so the four vertices form a full-frame quad.
                GLES20.glDrawArrays(5, 0, 4);
            }
            // Throws GlException if any preceding GL call failed, which skips the listener calls
            // below and sends the error to the error listener instead.
            GlUtil.checkGlError();

            // The input is reported consumed first, then the pooled texture is handed downstream;
            // it stays in use until releaseOutputFrame returns it.
            this.inputListener.onInputFrameProcessed(textureInfo);
            this.outputListener.onOutputFrameAvailable(outputInfo, presentationTimeUs);
        } catch (GlUtil.GlException e) {
            // The failure goes through the error executor instead of propagating, so
            // queueInputFrame itself returns normally.
            this.executor.execute(() -> {
                reportError(this, e);
            });
        }
    }

    /**
     * Wraps the GL exception in a VideoFrameProcessingException for whichever error listener is
     * current.
     */
    public static final void reportError(GlShaderEffect shaderEffect, GlUtil.GlException exception) {
        shaderEffect.errorListener.onError(new VideoFrameProcessingException(exception));
    }

    @Override
    public void signalEndOfCurrentInputStream() {
        // No frames are held back here, so end of stream is forwarded straight to the output
        // listener.
        this.outputListener.onCurrentOutputStreamEnded();
    }

    @Override
    public void flush() {
        // Drops all in-flight outputs, then announces one free slot per unit of pool capacity;
        // with capacity 1, that is a single onReadyToAcceptInputFrame call.
        bufferManager.freeAllTextures();
        inputListener.onFlush();
        int capacityDiff = bufferManager.capacity();
        for (int i = 0; i < capacityDiff; i++) {
            inputListener.onReadyToAcceptInputFrame();
        }
    }

    @Override
    public void release() throws VideoFrameProcessingException {
        try {
            this.bufferManager.deleteAllTextures();
            if (this.shaderProgram != null) {
                this.shaderProgram.delete();
            }
        } catch (GlUtil.GlException e) {
            throw new VideoFrameProcessingException(e);
        }

        // The session is released after the pool textures and shader program are deleted.
        this.eglCore.release();
    }

    @Override
    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
        // A newly set listener is told once for every texture the pool currently reports as free.
        int capacity = this.bufferManager.freeTextureCount();
        for (int i = 0; i < capacity; i++) {
            inputListener.onReadyToAcceptInputFrame();
        }
    }

    @Override
    public void setOutputListener(OutputListener outputListener) {
        this.outputListener = outputListener;
    }

    @Override
    public void releaseOutputFrame(GlTextureInfo outputTexture) {
        // Textures the pool does not have in use are ignored, so a duplicate release does not
        // signal extra input capacity.
        if (!this.bufferManager.isUsingTexture(outputTexture)) return;
        this.bufferManager.freeTexture(outputTexture);
        this.inputListener.onReadyToAcceptInputFrame();
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
