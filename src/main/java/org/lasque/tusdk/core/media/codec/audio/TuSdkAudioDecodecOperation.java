/*
 * Decodes an audio track from a TuSdkMediaExtractor with MediaCodec and passes decoded buffers,
 * format changes and errors to a TuSdkDecodecOutput. decodecInit must succeed first: it finds the
 * track, lets the output accept or reject its format, selects it, then creates, configures and
 * starts the codec. Each later call of decodecProcessUntilEnd feeds input until the extractor ends
 * and handles at most one dequeued output result. It returns true once the output accepts end of
 * stream or no codec is left. decodecRelease stops and frees the codec and sets released, which
 * later passes check before returning buffers.
 */
package org.lasque.tusdk.core.media.codec.audio;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.lasque.tusdk.core.media.codec.TuSdkCodecOutput;
import org.lasque.tusdk.core.media.codec.TuSdkDecodecOperation;
import org.lasque.tusdk.core.media.codec.TuSdkMediaExtractor;
import org.lasque.tusdk.core.media.codec.exception.TuSdkNoMediaTrackException;
import org.lasque.tusdk.core.media.codec.extend.TuSdkMediaUtils;
import org.lasque.tusdk.core.utils.TLog;

@TargetApi(18)
public class TuSdkAudioDecodecOperation implements  TuSdkDecodecOperation{

    public final static String Decodec_Audio_Type = "audio/";
    /** 解码器数据输出接口 */
    private TuSdkCodecOutput.TuSdkDecodecOutput codecOutput;
    /** 解码启动器 */
    private MediaCodec mediaCodec;
    /** 多媒体格式 */
    private MediaFormat mediaFormat;
    /** 输入缓冲区 */
    private ByteBuffer[] inputBuffers;
    /** 输出缓冲区 */
    private ByteBuffer[] outputBuffers;
    /** 媒体轨道索引 */
    private int trackIndex = -1;
    /** 是否输入位流结束符 */
    private boolean inputEnded;
    /** 超时时间 (us) */
    private final long timeoutUs = 10000;
    /** 已经被释放 */
    private boolean released = false;

    /**
     * A null output is rejected here, so decodecInit's null check fails only if the field is
     * changed later.
     */
    public TuSdkAudioDecodecOperation(TuSdkCodecOutput.TuSdkDecodecOutput dataOutput) {
        if (dataOutput == null)
            throw new NullPointerException(String
                    .format("%s init failed, codecOutput is NULL", TuSdkAudioDecodecOperation.class.getSimpleName()));
        codecOutput = dataOutput;
    }

    @Override
    public void decodecException(Exception e) {
        if (codecOutput != null)
        {
            codecOutput.onCatchedException(e);
        }else {
            TLog.e(e, "%s the Thread catch exception, The thread wil exit.", TuSdkAudioDecodecOperation.class.getSimpleName());
        }
    }

    @Override
    public boolean decodecInit(TuSdkMediaExtractor extractor) {

        boolean canDecodec = false;

        if (codecOutput == null)
        {
            TLog.w("%s decodecInit need TuSdkDecodecOutput", TuSdkAudioDecodecOperation.class.getSimpleName());
            return  canDecodec;
        }

        // A negative index means no matching track. This is reported to the output as
        // TuSdkNoMediaTrackException and init returns false.
        trackIndex = TuSdkMediaUtils.getMediaTrackIndex(extractor, Decodec_Audio_Type);
        if (trackIndex < 0)
        {
            decodecException(new TuSdkNoMediaTrackException(String
                    .format("%s decodecInit can not find media track: %s", TuSdkAudioDecodecOperation.class.getSimpleName(), Decodec_Audio_Type)));
            return canDecodec;
        }

        mediaFormat = extractor.getTrackFormat(trackIndex);


        // The output can veto the format, in which case no track is selected and no codec is
        // created.
        if (!codecOutput.canSupportMediaInfo(trackIndex, mediaFormat))
        {
            TLog.w("%s decodecInit can not Support MediaInfo: %s", TuSdkAudioDecodecOperation.class.getSimpleName(), mediaFormat);
            return canDecodec;
        }

        extractor.selectTrack(trackIndex);

        //实例化解码器 && 配置
        try
        {
            // The decoder is chosen by the track's MIME and configured with no surface, no crypto
            // and flags 0, which means decode. On IOException the field stays null, so
            // decodecProcessUntilEnd reports the stream as ended.
            mediaCodec = MediaCodec.createDecoderByType(mediaFormat.getString(MediaFormat.KEY_MIME));
            mediaCodec.configure(mediaFormat, null , null, 0);

        }catch (IOException e)
        {
            mediaCodec = null;
            decodecException(e);
            return canDecodec;
        }
        mediaCodec.start();
        // The buffer arrays are indexed by the codec's buffer index. outputBuffers is refetched on
        // INFO_OUTPUT_BUFFERS_CHANGED.
        inputBuffers = mediaCodec.getInputBuffers();
        outputBuffers = mediaCodec.getOutputBuffers();
        inputEnded = false;
        return true;
    }

    @Override
    public boolean decodecProcessUntilEnd(TuSdkMediaExtractor extractor) {

        boolean isStreamEnded = false;

        // Local copies keep this pass on one codec and output even if decodecRelease nulls the
        // field. A missing codec counts as end of stream, so processing stops.
        MediaCodec localCoder = mediaCodec;
        TuSdkCodecOutput.TuSdkDecodecOutput localCodecOutput = codecOutput;

        if (localCoder == null || localCodecOutput == null){
            isStreamEnded = true;
            return isStreamEnded;
        }

        //数据输出至buffer
        if (!inputEnded) {
            // After the helper reports the input end, feeding is skipped on every later call.
            inputEnded = TuSdkMediaUtils.putBufferToCoderUntilEnd(extractor, localCoder, inputBuffers, timeoutUs);
        }

        //读取采图数据
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // This waits up to 10000 us for output. Negative results are the INFO codes handled below.
        int inputBufIndex = localCoder.dequeueOutputBuffer(info, timeoutUs);

        switch (inputBufIndex)
        {
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED: // 输出缓冲区更新
                outputBuffers = localCoder.getOutputBuffers();
                break;
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED: // 输出格式已更新
                localCodecOutput.outputFormatChanged(localCoder.getOutputFormat());
                break;
            case MediaCodec.INFO_TRY_AGAIN_LATER: // 没有可用数据
                break;
            default: // 从缓冲区中获取输出数据(有效数据)
                if (inputBufIndex >= 0 )
                {
                    // Empty buffers, such as a bare end-of-stream marker, are not passed on but
                    // are still released and reported through updated.
                    if (info.size > 0)
                    {
                        ByteBuffer outputBuffer = outputBuffers[inputBufIndex];
                        localCodecOutput.processOutputBuffer(extractor, trackIndex, outputBuffer, info);
                    }

                    // Once decodecRelease has run, the codec may be stopped, so the buffer is not
                    // returned to it.
                    if (released == false)
                    {
                        localCoder.releaseOutputBuffer(inputBufIndex, false);
                    }

                    localCodecOutput.updated(info);

                }
                break;
        }

        // 是否到达位流结束符
        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM )!= 0)
        {
            TLog.d("%s process Buffer Stream end", TuSdkAudioDecodecOperation.class.getSimpleName());
            isStreamEnded = localCodecOutput.updatedToEOS(info);
        }

        return isStreamEnded;
    }

    @Override
    public void decodecRelease() {

        // The flag is set before stopping, so a pass that is still running skips
        // releaseOutputBuffer.
        released = true;

        if (mediaCodec != null)
        {
            // Stop and release are guarded separately, so a failing stop still lets release run.
            try
            {
                mediaCodec.stop();
            }catch (Exception e) {}
            try
            {
                mediaCodec.release();
            }catch (Exception e) {}
            mediaCodec = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        decodecRelease();
        super.finalize();
    }
}
