/*
 * Joins one or more video files into a single output file by decoding each input in turn,
 * redrawing its frames through GL, and encoding them again. Decoded video frames land on a
 * SurfaceTexture. A virtual display draws them through the filter bridge into the video encoder's
 * input surface, while decoded audio buffers go straight to the audio encoder. Both encoders feed
 * a muxer that writes a temp file, which is renamed to the output path only when both tracks reach
 * end of stream without error. Setters and run only work while state is -1. run sets state to 0,
 * and stop sets it to 1. Each input is shifted by totalOffsetUs, and startNextFile moves on only
 * after both the video side (videoFlushed) and the audio side (decodeDone) of the current file
 * have finished.
 */
package org.lasque.tusdk.core.media.suit;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.view.Surface;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.core.api.extend.TuSdkFilterBridge;
import org.lasque.tusdk.core.api.extend.TuSdkRender;
import org.lasque.tusdk.core.media.codec.TuSdkCodecOutput;
import org.lasque.tusdk.core.media.codec.TuSdkMediaMuxer;
import org.lasque.tusdk.core.media.codec.audio.TuSdkAudioEncodecOperation;
import org.lasque.tusdk.core.media.codec.audio.TuSdkAudioInfo;
import org.lasque.tusdk.core.media.codec.decoder.TuSdkAudioDecoderListener;
import org.lasque.tusdk.core.media.codec.decoder.TuSdkAudioFileDecoder;
import org.lasque.tusdk.core.media.codec.decoder.TuSdkVideoDecoderListener;
import org.lasque.tusdk.core.media.codec.decoder.TuSdkVideoFileSurfaceDecoder;
import org.lasque.tusdk.core.media.codec.encoder.TuSdkMediaFileMuxer;
import org.lasque.tusdk.core.media.codec.exception.TuSdkTaskExitException;
import org.lasque.tusdk.core.media.codec.extend.TuSdkCodecCapabilities;
import org.lasque.tusdk.core.media.codec.extend.TuSdkMediaFormat;
import org.lasque.tusdk.core.media.codec.extend.TuSdkMediaUtils;
import org.lasque.tusdk.core.media.codec.video.TuSdkVideoInfo;
import org.lasque.tusdk.core.media.codec.video.TuSdkVideoSurfaceEncodecOperation;
import org.lasque.tusdk.core.seles.egl.SelesRenderer;
import org.lasque.tusdk.core.seles.egl.SelesVirtualDisplay;
import org.lasque.tusdk.core.seles.extend.SelesVerticeCoordinateCropBuilder;
import org.lasque.tusdk.core.seles.output.SelesSurfacePusher;
import org.lasque.tusdk.core.seles.sources.SelesSurfaceReceiver;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.FileHelper;
import org.lasque.tusdk.core.utils.StringHelper;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.ThreadHelper;

/**
 * 视频转码管道 (支持多部视频合并)
 */
@TargetApi(18)
public class TuSdkMediaTranscodec
{
    /**
     * TuSDK 视频转码回调
     */
    public interface TuSDKVideoTranscodingCallback
    {
        /**
         * 视频转码进度回调
         *
         * @param progress  进度(0-1)
         * @param filePath  当前转码文件路径
         * @param fileIndex 当前转码文件索引
         * @param fileSize  文件总数量
         */
        void onProgress(float progress, String filePath, int fileIndex, int fileSize);

        /**
         * 视频转码完成回调
         *
         * @param e          异常信息
         * @param filePath   文件路径
         * @param outputSize 输入文件数量
         */
        void onCompleted(Exception e, String filePath, int outputSize);
    }

    /**
     * 视频解码
     */
    private TuSdkVideoFileSurfaceDecoder videoDecoder;

    /**
     * 音频解码
     */
    private TuSdkAudioFileDecoder audioDecoder;

    /**
     * 输出文件路径
     */
    private String outputFilePath;

    /**
     * 输出视频格式
     */
    private MediaFormat outputVideoFormat;

    /**
     * 输出音频格式
     */
    private MediaFormat outputAudioFormat;

    /**
     * TuSDK 视频转码回调
     */
    private TuSDKVideoTranscodingCallback callback;

    /**
     * 开始执行时间
     */
    private long startTimeMs;

    /**
     * 暂存文件
     */
    private File tempFile;

    /**
     * 滤镜桥接器
     */
    private TuSdkFilterBridge filterBridge;

    /**
     * 外部自定义 渲染器
     */
    private TuSdkRender externalRender;

    /**
     * 输出视频尺寸
     */
    private TuSdkSize outputSize;

    /**
     * 图像接收器
     */
    private SelesSurfaceReceiver surfaceReceiver;

    /**
     * 虚拟显示器
     */
    private SelesVirtualDisplay virtualDisplay;

    /**
     * 图像推送
     */
    private SelesSurfacePusher surfacePusher;

    /**
     * 视频编码器
     */
    private TuSdkVideoSurfaceEncodecOperation videoEncodec;

    /**
     * 音频编码器
     */
    private TuSdkAudioEncodecOperation audioEncodec;

    /**
     * 封装器
     */
    private TuSdkMediaFileMuxer muxer;


    /**
     * 当前正在处理的输入文件
     */
    private String currentInputPath;

    /**
     * 输入文件集合
     */
    private final List<String> inputFilePaths = new ArrayList<String>(5);

    /**
     * 当前状态 (-1: 未运行, 0: 运行中, 1: 已停止)
     */
    private int state = -1;

    /**
     * 是否开启兼容模式
     */
    private boolean compatibilityMode = false;

    /**
     * Set when the matching encoder reaches end of stream or throws; checkCompletion needs both,
     * and audioCompleted is preset to true when there is no audio encoder.
     */
    private boolean videoCompleted = false;
    private boolean audioCompleted = false;


    /**
     * inputFileCount is fixed when initPipeline runs; a currentFileIndex of -1 means no file has
     * started yet, which startNextFile treats as the first-start case.
     */
    private int inputFileCount = 0;
    private int currentFileIndex = -1;
    private long currentDurationUs = 0;
    /**
     * totalOffsetUs is added to every decoded timestamp so each file follows the previous one.
     * Example: a first file of 10,000,000us with an average frame of 33,333us gives the second
     * file an offset of 10,033,333us.
     */
    private long totalOffsetUs = 0;
    private long currentTimestampUs = 0;
    private long frameDurationUs = 0;
    /**
     * Timestamps of frames sent to render that the video encoder has not yet reported back. The
     * decoder thread adds to it and the encoder callback removes from it, hence the synchronized
     * list.
     */
    private final List<Long> pendingTimestamps = Collections.synchronizedList(new ArrayList<Long>());

    /**
     * Per-file flags: videoFlushed marks the video side done and decodeDone the audio side.
     * audioDecodeFailed routes silence filling through fillMuteAudio, and audioStarted limits the
     * leading-gap fill to the first audio buffer of a file.
     */
    private boolean videoFlushed = false;
    private boolean decodeDone = false;
    private boolean audioDecodeFailed = false;
    private boolean audioStarted = false;


    /**
     * 渲染器
     */
    private SelesRenderer renderer = new SelesRenderer()
    {
        @Override
        public void onDrawFrame(GL10 gl)
        {
            // Clears the target every frame, including the frames that return early below.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            // Draws nothing before setup has finished or after stop.
            if (surfacePusher == null || virtualDisplay == null || state != 0) return;

            // This is the value passed to requestRender, which is the shifted microsecond
            // timestamp times 1000, so it is in nanoseconds.
            long timestampNs = virtualDisplay.lastRenderTimestampNs();

            // Latches the newest decoded frame into the GL texture before pushing it down the
            // chain to the filter bridge and the surface pusher.
            surfaceReceiver.updateSurfaceTexImage();

            surfaceReceiver.newFrameReadyInGLThread(timestampNs);

            // In compatibility mode a zero-timestamp frame is not swapped to the encoder. No
            // encoder output will then remove its timestamp, so the list is cleared here instead,
            // or the decoder's busy wait would never end.
            if (!compatibilityMode || timestampNs != 0)
            {
                // The nanosecond timestamp becomes the presentation time of the frame handed to
                // the encoder surface.
                virtualDisplay.swapBuffers(timestampNs);
                TLog.d("%s VirtualDisplay onDrawFrame: %d", TuSdkMediaTranscodec.class.getSimpleName(), timestampNs);
            }
            else
            {
                pendingTimestamps.clear();
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height)
        {
            GLES20.glViewport(0, 0, width, height);

            // Gives the external renderer the same size the viewport uses.
            if (externalRender != null) externalRender.onSurfaceChanged(width, height);
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config)
        {
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);

            // The receiver's GL resources must be created on this GL thread, which is why this is
            // done here and not in setupPipeline.
            if (surfaceReceiver != null) surfaceReceiver.initInGLThread();

            if (compatibilityMode)
            {
                TLog.d("%s enable encodec compatibility mode", TuSdkMediaTranscodec.class.getSimpleName());
                // In compatibility mode a first frame is swapped at timestamp 0.
                // processOutputBuffer drops its packet (timestamp below 1), asks for a key frame,
                // and rewrites the next packet to timestamp 0.
                virtualDisplay.swapBuffers(0);
            }

            if (externalRender != null) externalRender.onSurfaceCreated();
        }

        @Override
        public void onSurfaceDestory(GL10 gl)
        {
            TLog.d("%s on VirtualDisplay Thread will exit", TuSdkMediaTranscodec.class.getSimpleName());

            if (externalRender != null) externalRender.onSurfaceDestory();
        }
    };

    /**
     * 视频解码器回调
     */
    private TuSdkVideoDecoderListener videoDecoderListener = new TuSdkVideoDecoderListener()
    {
        @Override
        public void onDecoderCompleted(Exception e)
        {
            // A video decode error ends the whole task through checkCompletion, with no attempt to
            // continue with later files.
            if (e != null)
            {
                checkCompletion(e);
            }
            else
            {
                TLog.d("%s Video Decoder process Buffer Stream end", TuSdkMediaTranscodec.class.getSimpleName());
                // Fills silence for this file first, in case its audio failed, and then closes the
                // video side, which may start the next file.
                fillMuteAudio();
                onVideoFinished();
            }
        }

        @Override
        public void onDecoderOutputBuffer(ByteBuffer outputBuffer, MediaCodec.BufferInfo bufferInfo, TuSdkVideoInfo videoInfo)
        {
            // Skips empty buffers and any output after stop or before the receiver exists.
            if (surfaceReceiver == null || bufferInfo.size < 1 || state != 0) return;

            // Busy-waits until the encoder has reported the previous frame (updated removes its
            // timestamp), so only one frame is in flight at a time. A thread interrupt also ends
            // the wait.
            while (!ThreadHelper.isInterrupted() && pendingTimestamps.size() > 0)
            {
                // 需要确保上一帧已被处理完成
            }

            long lastTimestampUs = currentTimestampUs;
            // Example: an offset of 10,033,333us and a file timestamp of 40,000us give
            // 10,073,333us.
            currentTimestampUs = totalOffsetUs + bufferInfo.presentationTimeUs;

            pendingTimestamps.add(currentTimestampUs);

            // frameDurationUs is reset to 0 for each file, so the first difference seeds it. After
            // that each new gap is averaged with the old estimate. Example: an estimate of 30,000
            // and a gap of 40,000 give (40,000 + 30,000) / 2 = 35,000.
            if (frameDurationUs < 1)
            {
                frameDurationUs = currentTimestampUs - lastTimestampUs;
            }
            else
            {
                frameDurationUs = (currentTimestampUs - lastTimestampUs + frameDurationUs) / 2;
            }
        }

        @Override
        public Surface waitSurface(TuSdkVideoInfo videoInfo)
        {
            // Returning null leaves the decoder without an output surface.
            if (surfaceReceiver == null) return null;

            SurfaceTexture texture = surfaceReceiver.requestSurfaceTexture();
            if (texture == null) return null;

            // The file's duration feeds progress, the next file's offset, and the end time of
            // audio and silence.
            currentDurationUs = videoInfo.durationUs;

            TLog.d("------------------video--%s", videoInfo);

            surfaceReceiver.setInputSize(videoInfo.size);
            surfaceReceiver.setInputRotation(videoInfo.orientation);

            // Each decoded frame that reaches the texture asks for a render tagged with the
            // current shifted timestamp in nanoseconds. Example: 1,500,000us gives
            // 1,500,000,000ns.
            texture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener()
            {
                @Override
                public void onFrameAvailable(SurfaceTexture surfaceTexture)
                {
                    if (virtualDisplay != null) virtualDisplay.requestRender(currentTimestampUs * 1000);
                }
            });

            return new Surface(texture);
        }
    };

    /**
     * 视频编码器回调
     */
    private TuSdkCodecOutput.TuSdkEncodecOutput videoEncodecOutput = new TuSdkCodecOutput.TuSdkEncodecOutput()
    {
        // Set after a zero-timestamp packet has been dropped in compatibility mode, so that the
        // next packet is rewritten to timestamp 0.
        private boolean keyFrameRequested = false;

        @Override
        public void onCatchedException(Exception e)
        {
            TLog.e(e, "%s EncodecSurfaceOutput the Thread catch exception, The thread wil exit.",
                    TuSdkMediaTranscodec.class.getSimpleName());
            videoCompleted = true;
            checkCompletion(e);
        }

        @Override
        public void outputFormatChanged(MediaFormat format)
        {
            TLog.d("%s encodec Video outputFormatChanged: %s", TuSdkMediaTranscodec.class.getSimpleName(), format);
            TuSdkMediaTranscodec.this.outputVideoFormat = format;
        }

        @Override
        public void processOutputBuffer(TuSdkMediaMuxer mediaMuxer, int trackIndex,
                ByteBuffer encodeData, MediaCodec.BufferInfo info)
        {
            // Packets with a timestamp below 1 are dropped and a key frame is requested. The
            // packet after that is copied with timestamp 0, and compatibility mode is turned off,
            // so later packets and draws pass through unchanged.
            if (compatibilityMode)
            {
                if (info.presentationTimeUs < 1)
                {
                    videoEncodec.requestKeyFrame();
                    keyFrameRequested = true;
                    return;
                }
                if (keyFrameRequested)
                {
                    keyFrameRequested = false;
                    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                    bufferInfo.set(info.offset, info.size, 0L, info.flags);
                    compatibilityMode = false;
                    info = bufferInfo;
                }
            }

            TuSdkMediaUtils.processOutputBuffer(mediaMuxer, trackIndex, encodeData, info);
        }

        @Override
        public void updated(MediaCodec.BufferInfo info)
        {
            TuSdkCodecCapabilities.logBufferInfo("EncodecSurfaceOutput updated", info);

            // Progress is reported for every encoded video frame.
            reportProgress(false);

            // The long argument is boxed to Long, so this removes by value rather than by index.
            // Removing it releases the decoder's busy wait.
            pendingTimestamps.remove(info.presentationTimeUs);
        }

        @Override
        public boolean updatedToEOS(MediaCodec.BufferInfo info)
        {
            TLog.d("%s encodec Video updatedToEOS", TuSdkMediaTranscodec.class.getSimpleName());
            // Video end of stream only arrives after the last file, because signalEndOfInputStream
            // is sent only then.
            videoCompleted = true;
            reportProgress(true);
            checkCompletion(null);
            return true;
        }
    };

    /**
     * 音频解码器回调
     */
    private TuSdkAudioDecoderListener audioDecoderListener = new TuSdkAudioDecoderListener()
    {
        @Override
        public void onDecoderCompleted(Exception e)
        {
            // A task-exit exception ends the whole task. Any other error only marks this file's
            // audio as failed, and the video side then fills the file with silence.
            if (e != null && e instanceof TuSdkTaskExitException)
            {
                checkCompletion(e);
            }
            else
            {
                audioDecodeFailed = e != null;
                if (!audioDecodeFailed)
                {
                    TLog.d("%s Audio Decoder process Buffer Stream end", TuSdkMediaTranscodec.class.getSimpleName());
                }
                onAudioFinished();
            }
        }

        @Override
        public void onDecoderOutputBuffer(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo,
                                          TuSdkAudioInfo audioInfo)
        {
            TuSdkAudioEncodecOperation encodec = audioEncodec;
            if (encodec == null || bufferInfo.size < 1) return;
            // Shifts audio by the same offset as video so the two tracks stay aligned.
            bufferInfo.presentationTimeUs += totalOffsetUs;
            // When a file's first audio buffer starts after the offset, the gap is filled with
            // silence. Example: offset 10,033,333us and a shifted first buffer at 10,053,333us
            // fill 10,033,333 to 10,053,333.
            if (!audioStarted && bufferInfo.presentationTimeUs > totalOffsetUs)
            {
                encodec.autoFillMuteDataWithinEnd(totalOffsetUs, bufferInfo.presentationTimeUs);
            }
            audioStarted = true;
            // Retries the same buffer while writeBuffer returns 0, stopping early only if the
            // thread is interrupted.
            while (!ThreadHelper.isInterrupted() && encodec.writeBuffer(buffer, bufferInfo, audioInfo) == 0) {}
        }
    };

    /**
     * 音频编码器回调
     */
    private TuSdkCodecOutput.TuSdkEncodecOutput audioEncodecOutput = new TuSdkCodecOutput.TuSdkEncodecOutput()
    {
        @Override
        public void onCatchedException(Exception e)
        {
            TLog.e(e, "%s EncodecAudioOutput the Thread catch exception, The thread wil exit.",
                    TuSdkMediaTranscodec.class.getSimpleName());
            // Marks audio done so that checkCompletion handles the exception; the non-null
            // exception by itself ends the task.
            audioCompleted = true;
            checkCompletion(e);
        }

        @Override
        public void outputFormatChanged(MediaFormat format)
        {
            TLog.d("%s encodec Audio outputFormatChanged: %s", TuSdkMediaTranscodec.class.getSimpleName(), format);
            TuSdkMediaTranscodec.this.outputAudioFormat = format;
        }

        @Override
        public void processOutputBuffer(TuSdkMediaMuxer mediaMuxer, int trackIndex,
                ByteBuffer encodeData, MediaCodec.BufferInfo info)
        {
            TuSdkMediaUtils.processOutputBuffer(mediaMuxer, trackIndex, encodeData, info);
        }

        @Override
        public void updated(MediaCodec.BufferInfo bufferInfo)
        {
            TuSdkCodecCapabilities.logBufferInfo("AudioEncodecOutput updated", bufferInfo);
        }

        @Override
        public boolean updatedToEOS(MediaCodec.BufferInfo info)
        {
            TLog.d("%s encodec Audio updatedToEOS", TuSdkMediaTranscodec.class.getSimpleName());
            // For audio-only completion to count, video must also be done, since checkCompletion
            // needs both flags.
            audioCompleted = true;
            checkCompletion(null);
            return true;
        }
    };

    /**
     * 检测任务是否完成
     *
     * @param e 异常信息 (无异常时为 null)
     */
    private void checkCompletion(final Exception e)
    {
        // Ends on the first error, or on success once both tracks are done. The temp file is
        // renamed only on success. stop and the callback are posted together, and the callback
        // gets inputFileCount as its last argument.
        if (e != null || videoCompleted && audioCompleted)
        {
            if (e == null)
            {
                FileHelper.rename(tempFile, new File(outputFilePath));
            }

            ThreadHelper.post(new Runnable()
            {
                @Override
                public void run()
                {
                    stop();
                    if (callback != null) callback.onCompleted(e, outputFilePath, inputFileCount);
                }
            });

            TLog.d("%s runCompleted: %f / %f", TuSdkMediaTranscodec.class.getSimpleName(),
                    (System.currentTimeMillis() - startTimeMs) / 1000f, currentTimestampUs / 1000000f);
        }
    }

    /**
     * 上报进度
     *
     * @param isCompleted 是否已完成
     */
    private void reportProgress(boolean isCompleted)
    {
        // End of stream reports exactly 1. The file index is copied now because the field may
        // advance before the posted runnable runs.
        final float progressValue = isCompleted ? 1 : computeProgress();
        final int index = currentFileIndex;
        ThreadHelper.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (callback != null) callback.onProgress(progressValue, currentInputPath, index, inputFileCount);
            }
        });
    }

    /**
     * 初始化处理管道
     *
     * @return 是否成功
     */
    private boolean initPipeline()
    {
        boolean res = false;

        // The size read from the output video format drives the crop builder that fits every input
        // to it.
        outputSize = TuSdkMediaFormat.getVideoKeySize(outputVideoFormat);

        inputFileCount = inputFilePaths.size();

        // On failure no file is started, and run returns false.
        if (!setupPipeline())
        {
            TLog.w("%s init Encodec Environment failed.", TuSdkMediaTranscodec.class.getSimpleName());
        }
        else
        {
            startNextFile();
            res = true;
        }

        return res;
    }

    /**
     * 准备处理管线
     *
     * @return 是否成功
     */
    private boolean setupPipeline()
    {
        boolean res = false;

        // Starts with both tracks pending; the audio branch below may mark audio done straight
        // away.
        audioCompleted = false;
        videoCompleted = false;

        SelesVerticeCoordinateCropBuilder coordinateCropBuilder = new SelesVerticeCoordinateCropBuilder();

        coordinateCropBuilder.setOutputSize(outputSize);

        surfaceReceiver = new SelesSurfaceReceiver();
        surfaceReceiver.setTextureCoordinateBuilder(coordinateCropBuilder);

        filterBridge = new TuSdkFilterBridge();
        filterBridge.setSurfaceDraw(externalRender);

        // Frames flow from the receiver to the filter bridge, which applies the external renderer,
        // and on to the surface pusher. The virtual display draws the result into the encoder's
        // input surface.
        surfaceReceiver.addTarget(filterBridge, 0);

        videoEncodec = new TuSdkVideoSurfaceEncodecOperation(videoEncodecOutput);

        // If the encoder rejects the output video format, nothing else is built and setup fails.
        if (videoEncodec.setMediaFormat(outputVideoFormat))
        {
            compatibilityMode = videoEncodec.getCodecPatch().isEnableCompatibilityMode();

            surfacePusher = new SelesSurfacePusher();
            filterBridge.addTarget(surfacePusher, 0);

            virtualDisplay = new SelesVirtualDisplay();
            virtualDisplay.setRenderer(renderer);
            virtualDisplay.attachWindowSurface(videoEncodec.getSurface(), true);

            // Audio is optional. With no format, or a format the encoder rejects, audioCompleted
            // is set now, so completion waits only on video.
            if (outputAudioFormat != null)
            {
                audioEncodec = new TuSdkAudioEncodecOperation(audioEncodecOutput);
                if (!audioEncodec.setMediaFormat(outputAudioFormat))
                {
                    TLog.w("%s AudioEncodec setMediaFormat failed, then ignore audio.",
                            TuSdkMediaTranscodec.class.getSimpleName());
                    audioEncodec = null;
                    audioCompleted = true;
                }
            }
            else
            {
                audioCompleted = true;
            }

            // The muxer writes to the temp file, and whether it prepares is the result of the
            // whole setup.
            muxer = new TuSdkMediaFileMuxer();
            muxer.setVideoOperation(videoEncodec);
            muxer.setAudioOperation(audioEncodec);
            muxer.setPath(tempFile.getAbsolutePath());

            res = muxer.prepare();
        }

        return res;
    }

    private boolean isLastFile()
    {
        // Example: with 3 files, index 2 gives 3 >= 3, which is true; index -1 with 1 file gives 0
        // >= 1, which is false.
        return currentFileIndex + 1 >= inputFileCount;
    }

    /**
     * Reached from both the video and audio finishing paths; synchronized keeps the two from
     * advancing the index twice.
     */
    private synchronized void startNextFile()
    {
        // Proceeds on the first call, or once both halves of the current file are done.
        if (currentFileIndex <= -1 || (videoFlushed && decodeDone))
        {
            // Stops advancing after the last file or once the task has stopped.
            if (!isLastFile() && state == 0)
            {
                currentFileIndex++;
                videoFlushed = false;
                decodeDone = false;
                audioDecodeFailed = false;
                audioStarted = false;
                // Uses the finished file's duration plus its average frame length, so the next
                // file's first frame lands one frame after the previous file ends.
                totalOffsetUs += currentDurationUs + frameDurationUs;
                frameDurationUs = 0;

                pendingTimestamps.clear();

                // Requests a key frame so each joined file begins on one.
                if (videoEncodec != null) videoEncodec.requestKeyFrame();

                currentInputPath = inputFilePaths.get(currentFileIndex);

                videoDecoder = new TuSdkVideoFileSurfaceDecoder();
                videoDecoder.setFilePath(currentInputPath);
                videoDecoder.setListener(videoDecoderListener);

                // If video decoding cannot start, the audio end is signalled (for the last file),
                // audio is marked done, and the video side is closed, which moves on to the next
                // file.
                if (!videoDecoder.start())
                {
                    signalAudioEndOfStream();
                    decodeDone = true;
                    onVideoFinished();
                }
                else
                {
                    // With no audio encoder, the audio side of each file counts as finished at
                    // once.
                    if (audioEncodec == null)
                    {
                        decodeDone = true;
                        return;
                    }
                    audioDecoder = new TuSdkAudioFileDecoder();
                    audioDecoder.setFilePath(currentInputPath);
                    audioDecoder.setListener(audioDecoderListener);
                    // If audio decoding cannot start, the audio side is closed at once, and its
                    // end of stream is still signalled for the last file.
                    if (!audioDecoder.start())
                    {
                        onAudioFinished();
                    }
                }
            }
        }
    }

    private void onVideoFinished()
    {
        // Runs once per file; videoFlushed is cleared again only by startNextFile.
        if (!videoFlushed)
        {
            // Only the last file ends the encoder input, so earlier files keep one encoder session
            // open for the next file.
            if (isLastFile() && videoEncodec != null)
            {
                videoEncodec.signalEndOfInputStream();
            }

            releaseVideoDecoder();

            videoFlushed = true;

            startNextFile();
        }
    }

    private void releaseVideoDecoder()
    {
        if (videoDecoder != null)
        {
            videoDecoder.release();
            videoDecoder = null;
        }
    }

    private void onAudioFinished()
    {
        // When audio decoding failed, the end of audio is left to fillMuteAudio, which passes
        // isLastFile to the silence fill.
        if (!decodeDone)
        {
            if (!audioDecodeFailed)
            {
                signalAudioEndOfStream();
            }

            releaseAudioDecoder();

            decodeDone = true;

            startNextFile();
        }
    }

    private void releaseAudioDecoder()
    {
        if (audioDecoder != null)
        {
            audioDecoder.release();
            audioDecoder = null;
        }
    }

    private float computeProgress()
    {
        TLog.d("----------------------%d, %d, %d, %d", currentDurationUs, currentFileIndex, totalOffsetUs, inputFileCount);

        float prog = 0;

        // Computed as (finished files + fraction of the current file) / file count. Example: 2
        // files, index 1, 5s into a 10s file gives (1 + 0.5) / 2 = 0.75.
        prog += (currentDurationUs > 0) ? (currentFileIndex + (float) (currentTimestampUs - totalOffsetUs) / currentDurationUs) / inputFileCount : 0;

        // Clamped because the frame timestamp can run briefly past the file duration or sit before
        // the offset.
        return Math.min(Math.max(prog, 0), 1);
    }

    private void signalAudioEndOfStream()
    {
        if (isLastFile() && audioEncodec != null)
        {
            // The audio track ends at the end of the last file on the shifted timeline.
            audioEncodec.signalEndOfInputStream(totalOffsetUs + currentDurationUs);
        }
    }

    private void fillMuteAudio()
    {
        if (audioDecodeFailed && audioEncodec != null)
        {
            // Covers the whole shifted span of the current file with silence.
            audioEncodec.autoFillMuteData(totalOffsetUs, totalOffsetUs + currentDurationUs, isLastFile());
        }
    }

    /**
     * 视频合并
     *
     * @param inputFilePathes 输入文件列表 (最少1个文件)
     * @param outputFilePath  输出文件路径
     * @param videoFormat     输出视频格式
     * @param audioFormat     输出音频格式 (nullable)
     * @param callback        输出回调
     */
    public static TuSdkMediaTranscodec merge(List<String> inputFilePathes, String outputFilePath, MediaFormat videoFormat, MediaFormat audioFormat, TuSDKVideoTranscodingCallback callback)
    {
        TuSdkMediaTranscodec task = new TuSdkMediaTranscodec();

        task.addInputFilePaths(inputFilePathes);
        task.setOutputFilePath(outputFilePath);
        task.setOutputVideoFormat(videoFormat);
        task.setOutputAudioFormat(audioFormat);

        // Returns null when the task could not start.
        if (!task.run(callback)) return null;

        return task;
    }

    /**
     * 视频转码
     *
     * @param inputFilePath  输入文件
     * @param outputFilePath 输出文件路径
     * @param videoFormat    输出视频格式
     * @param audioFormat    输出音频格式 (nullable)
     * @param callback       输出回调
     */
    public static TuSdkMediaTranscodec transcoding(String inputFilePath, String outputFilePath, MediaFormat videoFormat, MediaFormat audioFormat, TuSDKVideoTranscodingCallback callback)
    {
        List<String> inputFilePathes = new ArrayList<String>(1);
        inputFilePathes.add(inputFilePath);
        return merge(inputFilePathes, outputFilePath, videoFormat, audioFormat, callback);
    }

    /**
     * 添加输入文件 (待转码文件)
     *
     * @param file 输入文件
     */
    public void addInputFile(File file)
    {
        // Files can only be added before run; null or missing files are skipped with a warning.
        if (state != -1)
        {
            TLog.w("%s addInputFile need before run: %s", TuSdkMediaTranscodec.class.getSimpleName(), file);
        }
        else if (file == null || !file.exists())
        {
            TLog.w("%s addInputFile not exists: %s", TuSdkMediaTranscodec.class.getSimpleName(), file);
        }
        else
        {
            inputFilePaths.add(file.getAbsolutePath());
        }
    }

    /**
     * 添加输入文件 (待转码文件)
     *
     * @param filePath 输入文件路径
     */
    public void addInputFile(String filePath)
    {
        addInputFile(new File(filePath));
    }

    /**
     * 添加输入文件 (待转码文件)
     *
     * @param files 输入文件列表
     */
    public void addInputFile(List<File> files)
    {
        if (files == null || files.size() < 1)
        {
            TLog.w("%s addInputFile need least 1 item.", TuSdkMediaTranscodec.class.getSimpleName());
        }
        else
        {
            for (File file : files) addInputFile(file);
        }
    }

    /**
     * 添加输入文件 (待转码文件)
     *
     * @param filePaths 输入文件路径列表
     */
    public void addInputFilePaths(List<String> filePaths)
    {
        if (filePaths == null || filePaths.size() < 1)
        {
            TLog.w("%s addInputFilePaths need least 1 item.", TuSdkMediaTranscodec.class.getSimpleName());
        }
        else
        {
            for (String filePath : filePaths) addInputFile(filePath);
        }
    }

    @Override
    protected void finalize() throws Throwable
    {
        // Releases the pipeline if the task is still running when it is collected.
        stop();
        super.finalize();
    }

    /**
     * 执行合并或转码任务
     *
     * @param callback 输出回调
     * @return 是否成功启动
     */
    public boolean run(TuSDKVideoTranscodingCallback callback)
    {
        boolean res = false;

        if (state != -1)
        {
            TLog.w("%s run can not after initialized.", TuSdkMediaTranscodec.class.getSimpleName());
        }
        else if (inputFilePaths.size() < 1)
        {
            TLog.w("%s run need a input file path.", TuSdkMediaTranscodec.class.getSimpleName());
        }
        else if (outputFilePath == null)
        {
            TLog.w("%s run need a output file path.", TuSdkMediaTranscodec.class.getSimpleName());
        }
        else if (outputVideoFormat == null)
        {
            TLog.w("%s run need set Output Video Format.", TuSdkMediaTranscodec.class.getSimpleName());
        }
        else
        {
            if (outputAudioFormat == null)
            {
                TLog.w("%s run can not find Output Audio Format, then ignore audio.",
                        TuSdkMediaTranscodec.class.getSimpleName());
            }

            // The temp file name uses the current time in milliseconds, inside the SDK's temp
            // directory.
            tempFile = new File(TuSdk.getAppTempPath(), String.format("lsq_media_tmp_%d.tmp", System.currentTimeMillis()));

            this.callback = callback;

            // Set before initPipeline because startNextFile only advances while state is 0.
            state = 0;

            startTimeMs = System.currentTimeMillis();

            res = initPipeline();
        }

        return res;
    }

    /**
     * 设置外部渲染器
     *
     * @param surfaceRender 外部渲染器
     */
    public void setExternalRender(TuSdkRender surfaceRender)
    {
        externalRender = surfaceRender;
        // The renderer can be changed at any time; once the bridge exists, it is updated directly.
        if (filterBridge != null) filterBridge.setSurfaceDraw(externalRender);
    }

    /**
     * 设置音频配置
     *
     * @param audioFormat 输出音频格式
     * @return 错误码 (0 表示成功)
     */
    public int setOutputAudioFormat(MediaFormat audioFormat)
    {
        // Returns -1 after run has started. A null format is accepted and turns audio off.
        int res = -1;

        if (state != -1)
        {
            TLog.w("%s setOutputAudioFormat need before run.", TuSdkMediaTranscodec.class.getSimpleName());
        }
        else
        {
            if (audioFormat != null)
            {
                res = TuSdkMediaFormat.checkAudioEncodec(audioFormat);
                if (res != 0)
                {
                    TLog.w("%s setOutputAudioFormat has a error code: %d, %s", TuSdkMediaTranscodec.class.getSimpleName(), res,
                            audioFormat);
                    // A rejected format leaves the earlier audio format unchanged.
                    return res;
                }
            }

            outputAudioFormat = audioFormat;

            res = 0;
        }

        return res;
    }

    /**
     * 输出文件路径
     *
     * @param filePath 输出文件路径
     */
    public void setOutputFilePath(String filePath)
    {
        if (state != -1)
        {
            TLog.w("%s setOutputFilePath need before run.", TuSdkMediaTranscodec.class.getSimpleName());
        }
        else if (StringHelper.isEmpty(filePath))
        {
            TLog.w("%s setOutputFilePath need A valid file path: %s", TuSdkMediaTranscodec.class.getSimpleName(), filePath);
        }
        else
        {
            outputFilePath = filePath;
        }
    }

    /**
     * 设置视频配置
     *
     * @param videoFormat 输出视频格式
     * @return 错误码 (0 表示成功)
     */
    public int setOutputVideoFormat(MediaFormat videoFormat)
    {
        int res = -1;

        if (state != -1)
        {
            TLog.w("%s setOutputVideoFormat need before run.", TuSdkMediaTranscodec.class.getSimpleName());
        }
        else
        {
            // Any nonzero check code is returned as is, and the format is not stored.
            res = TuSdkMediaFormat.checkVideoEncodec(videoFormat);
            if (res != 0)
            {
                TLog.w("%s setOutputVideoFormat has a error code: %d, %s", TuSdkMediaTranscodec.class.getSimpleName(), res, videoFormat);
            }
            else
            {
                outputVideoFormat = videoFormat;
                res = 0;
            }
        }

        return res;
    }

    /**
     * 结束任务流程
     */
    public void stop()
    {
        // Only a running task can be stopped. After stop, state 1 makes every setter and run
        // refuse.
        if (state != 0)
        {
            TLog.w("%s stop need a run state.", TuSdkMediaTranscodec.class.getSimpleName());
        }
        else
        {
            state = 1;

            releaseVideoDecoder();
            releaseAudioDecoder();

            videoEncodec = null;
            audioEncodec = null;

            if (surfaceReceiver != null)
            {
                surfaceReceiver.destroy();
                surfaceReceiver = null;
            }

            if (surfacePusher != null)
            {
                surfacePusher.destory();
                surfacePusher = null;
            }

            if (virtualDisplay != null)
            {
                virtualDisplay.release();
                virtualDisplay = null;
            }

            if (muxer != null)
            {
                muxer.release();
                muxer = null;
            }

            // After a successful rename, nothing is left at the temp path to delete.
            FileHelper.delete(tempFile);
        }
    }
}
