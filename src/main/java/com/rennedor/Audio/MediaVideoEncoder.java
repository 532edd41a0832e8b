package com.rennedor.Audio;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import com.rennedor.nativelibs.NativeLibs;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Encodes the recording's YUV frames to H.264 with MediaCodec and hands each encoded buffer (the
 * SPS/PPS config first) to the MP4 recorder that NativeLibs.nativeStartMP4Record opened. The
 * methods are synchronized because frames are queued from the convert thread while the record
 * button stops the encoder on the main thread; frames queued after stopEncode are dropped.
 */
public class MediaVideoEncoder {
    private static final String TAG = "MediaVideoEncoder";
    private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final long TIMEOUT_US = 10000;

    private MediaCodec mMediaCodec;
    private MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    private int mFrameRate;
    private long mFrameIndex;

    /**
     * The layout convertBMP2YUV must give the frames: NV12 (YUV420 semi-planar), which the AVC
     * encoders take.
     */
    public static int getPixelFormat() {
        return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
    }

    public synchronized void startEncode(int width, int height, int frameRate) {
        mFrameRate = frameRate > 0 ? frameRate : 30;
        mFrameIndex = 0;
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, getPixelFormat());
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, mFrameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        try {
            mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
            mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mMediaCodec.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "startEncode " + width + "x" + height, e);
            if (mMediaCodec != null) {
                mMediaCodec.release();
                mMediaCodec = null;
            }
        }
    }

    public synchronized void queueYUVData(byte[] data) {
        if (mMediaCodec == null) {
            return;
        }
        int index = mMediaCodec.dequeueInputBuffer(TIMEOUT_US);
        if (index >= 0) {
            ByteBuffer buffer = mMediaCodec.getInputBuffer(index);
            buffer.clear();
            buffer.put(data);
            mMediaCodec.queueInputBuffer(index, 0, data.length, getPresentationTimeUs(mFrameIndex++), 0);
        }
        drainEncoder(false);
    }

    /**
     * Sends the end of stream, hands on what the encoder still holds and releases it.
     */
    public synchronized void stopEncode() {
        if (mMediaCodec == null) {
            return;
        }
        int index = mMediaCodec.dequeueInputBuffer(TIMEOUT_US);
        if (index >= 0) {
            mMediaCodec.queueInputBuffer(index, 0, 0, getPresentationTimeUs(mFrameIndex), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            drainEncoder(true);
        }
        mMediaCodec.stop();
        mMediaCodec.release();
        mMediaCodec = null;
    }

    private long getPresentationTimeUs(long frameIndex) {
        return frameIndex * 1000000L / mFrameRate;
    }

    /**
     * Without endOfStream it takes only the buffers that are ready; with it, it waits (up to about
     * half a second) for the end-of-stream buffer.
     */
    private void drainEncoder(boolean endOfStream) {
        int tries = 0;
        while (true) {
            int index = mMediaCodec.dequeueOutputBuffer(mBufferInfo, endOfStream ? TIMEOUT_US : 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream || ++tries > 50) {
                    break;
                }
            } else if (index >= 0) {
                if (mBufferInfo.size > 0) {
                    ByteBuffer buffer = mMediaCodec.getOutputBuffer(index);
                    byte[] frame = new byte[mBufferInfo.size];
                    buffer.position(mBufferInfo.offset);
                    buffer.get(frame);
                    NativeLibs.nativeMP4RecAddVideo(frame, frame.length, mBufferInfo.presentationTimeUs, mBufferInfo.flags);
                }
                mMediaCodec.releaseOutputBuffer(index, false);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        }
    }
}
