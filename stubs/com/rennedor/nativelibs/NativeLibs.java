package com.rennedor.nativelibs;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * STAND-IN for the camera's native library (JNI) and the camera behind it, which cannot be had
 * here. It runs in-process and opens no connection: whatever address it is given, it answers from
 * the settings below, which a run or test may change (like switching the camera on or off). Only
 * the members the app calls are here. The MP4 recorder writes with MediaMuxer, the AVI recorder
 * writes a plain RIFF/AVI (MJPEG) file.
 */
public class NativeLibs {

    // ---- settings of the stand-in camera (system properties give the start values) ----
    /** Camera switched on: answers commands and gives frames. Off unless -Dcamera.answering=true. */
    public static volatile boolean sAnswering = Boolean.getBoolean("camera.answering");
    /** Model reported in the board info JSON. */
    public static volatile String sModel = System.getProperty("camera.model", "P5");
    /** Battery in percent. */
    public static volatile int sBattery = Integer.getInteger("camera.battery", 80);
    /** Status bits (bit0 charging, bit1 full, bit2 BLE authorised, bit3 low power, ...); -1: an older camera without them. */
    public static volatile int sStatus = Integer.getInteger("camera.status", 0);
    /** Firmware version, returned in the high 32 bits of nativeCmdGetRemoteVersion. */
    public static volatile int sVersion = Integer.getInteger("camera.version", 0x301);
    /** Video format (0x04 YUYV, others JPEG frames), size and frame rate. */
    public static volatile int sVideoFormat = Integer.getInteger("camera.format", 1);
    public static volatile int sWidth = Integer.getInteger("camera.width", 640);
    public static volatile int sHeight = Integer.getInteger("camera.height", 480);
    public static volatile int sFps = Integer.getInteger("camera.fps", 15);
    /** Accelerometer word (0: none). */
    public static volatile long sAccelerometer = Long.getLong("camera.accelerometer", 0L);
    /** Last command handed to the camera. */
    public static volatile int sLastCommand;

    /** Command asking for the battery and status; its answer is battery | status << 8 | 0x10000 when status bits are there. */
    public static final int CMD_GET_BATTERY = 0x1001;

    public static int ML_PORT_SERIES3 = 8031;

    private static int sFrameIndex;
    private long mLastFrameNs;
    private final LinkedBlockingQueue<Bitmap> mBmpQueue = new LinkedBlockingQueue<Bitmap>(4);

    public static String nativeCmdGetBoardInfo(String ip) {
        return sAnswering ? "{\"model\":\"" + sModel + "\"}" : null;
    }

    public static long nativeCmdGetRemoteVersion(String ip) {
        return sAnswering ? ((long) sVersion) << 32 : 0;
    }

    /** Sends a command; -1 when the camera does not answer. */
    public static int nativeCmdSend(String ip, int cmdType) {
        if (!sAnswering)
            return -1;
        sLastCommand = cmdType;
        if (cmdType == CMD_GET_BATTERY) {
            int status = sStatus;
            return status < 0 ? (sBattery & 0xff) : (sBattery & 0xff) | ((status & 0xff) << 8) | 0x10000;
        }
        return 0;
    }

    public static byte[] nativeGetPassErrorBuf() {
        Bitmap bmp = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xffff0000);
        return toJpeg(bmp);
    }

    // ---- camera ----
    public void startPreview() {
        mLastFrameNs = 0;
    }

    public void stopPreview() {
        mBmpQueue.clear();
    }

    public void destoryCamera() {
        mBmpQueue.clear();
    }

    public int getVideoFormat(StreamSelf.VideoParams params) {
        if (!sAnswering)
            return 0;
        params.stream_pass_ok = 1;
        params.video_width = sWidth;
        params.video_height = sHeight;
        return sVideoFormat;
    }

    public int getVideoFrameRate() {
        return sFps;
    }

    public long getAccelerometer() {
        return sAccelerometer;
    }

    /** A JPEG frame at the camera's frame rate, null between frames or when the camera is off. */
    public byte[] getOneFrameBuffer() {
        if (!nextFrameDue())
            return null;
        Bitmap bmp = Bitmap.createBitmap(sWidth, sHeight, Bitmap.Config.ARGB_8888);
        drawFrame(bmp);
        return toJpeg(bmp);
    }

    /** Draws the next frame into bmp; returns its byte count, 0 when none is due. */
    public int drawYUV2ARGB(Bitmap bmp) {
        if (!nextFrameDue())
            return 0;
        drawFrame(bmp);
        return bmp.getWidth() * bmp.getHeight() * 2;
    }

    private boolean nextFrameDue() {
        long now = System.nanoTime();
        if (!sAnswering || now - mLastFrameNs < 1000000000L / Math.max(1, sFps))
            return false;
        mLastFrameNs = now;
        return true;
    }

    /** A colour gradient with a bar that moves from frame to frame. */
    private static void drawFrame(Bitmap bmp) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        int frame = sFrameIndex++;
        int bar = (frame * 8) % w;
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean inBar = x >= bar && x < bar + w / 10;
                px[y * w + x] = inBar ? 0xffffffff
                        : 0xff000000 | ((x * 255 / w) << 16) | ((y * 255 / h) << 8) | ((frame * 5) & 0xff);
            }
        }
        bmp.setPixels(px, 0, w, 0, 0, w, h);
    }

    private static byte[] toJpeg(Bitmap bmp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    public void pushBmpDataQueue(Bitmap bmp) {
        if (!mBmpQueue.offer(bmp)) {
            mBmpQueue.poll();
            mBmpQueue.offer(bmp);
        }
    }

    /** The oldest queued bitmap as YUV 4:2:0, planar for colour format 19, else semi-planar (NV12); null when none is queued. */
    public byte[] convertBMP2YUV(int colorFormat) {
        Bitmap bmp = mBmpQueue.poll();
        if (bmp == null)
            return null;
        int w = bmp.getWidth() & ~1, h = bmp.getHeight() & ~1;
        sYuvW = w;
        sYuvH = h;
        int[] px = new int[w * h];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        byte[] yuv = new byte[w * h * 3 / 2];
        int uPos = w * h, vPos = uPos + w * h / 4;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = px[y * w + x], r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                yuv[y * w + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((x & 1) == 0 && (y & 1) == 0) {
                    byte u = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    byte v = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    if (colorFormat == 19) {
                        yuv[uPos++] = u;
                        yuv[vPos++] = v;
                    } else {
                        yuv[uPos++] = u;
                        yuv[uPos++] = v;
                    }
                }
            }
        }
        return yuv;
    }

    // ---- MP4 recorder ----
    private static MediaMuxer sMuxer;
    private static int sTrack = -1;
    private static String sMp4Path;
    private static byte[] sCsd;
    private static int sYuvW = 640, sYuvH = 640;

    public static int nativeStartMP4Record(String path, int fps, int audio) {
        nativeStopMP4Record();
        try {
            new java.io.File(path).getParentFile().mkdirs();
            sMuxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            sMp4Path = path;
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * MediaVideoEncoder hands each encoded H.264 buffer here: data[0..len), its presentation time
     * and its MediaCodec.BufferInfo flags (a BUFFER_FLAG_CODEC_CONFIG buffer carries SPS and PPS).
     */
    public static synchronized int nativeMP4RecAddVideo(byte[] data, int len, long ptsUs, int flags) {
        if (sMuxer == null)
            return -1;
        if ((flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            sCsd = java.util.Arrays.copyOf(data, len);
            return 0;
        }
        if (sTrack < 0) {
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, sYuvW, sYuvH);
            if (sCsd != null) {
                int split = 4;
                while (split + 4 < sCsd.length && !(sCsd[split] == 0 && sCsd[split + 1] == 0 && sCsd[split + 2] == 0 && sCsd[split + 3] == 1))
                    split++;
                format.setByteBuffer("csd-0", ByteBuffer.wrap(sCsd, 0, split));
                format.setByteBuffer("csd-1", ByteBuffer.wrap(sCsd, split, sCsd.length - split));
            }
            sTrack = sMuxer.addTrack(format);
            sMuxer.start();
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.set(0, len, ptsUs, flags & MediaCodec.BUFFER_FLAG_KEY_FRAME);
        sMuxer.writeSampleData(sTrack, ByteBuffer.wrap(data, 0, len), info);
        return len;
    }

    public static synchronized int nativeStopMP4Record() {
        if (sMuxer == null)
            return -1;
        try {
            if (sTrack >= 0)
                sMuxer.stop();
            sMuxer.release();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        sMuxer = null;
        sTrack = -1;
        sCsd = null;
        return 0;
    }

    // ---- AVI recorder (MJPEG) ----
    private static RandomAccessFile sAvi;
    private static int sAviW, sAviH, sAviFps, sAviFrames;
    private static ByteArrayOutputStream sAviIndex;

    public static int nativeAVIRecSetParams(int width, int height, int fps) {
        sAviW = width;
        sAviH = height;
        sAviFps = fps;
        return 0;
    }

    public static synchronized int nativeAVIRecStart(String path) {
        nativeAVIRecStop();
        try {
            new java.io.File(path).getParentFile().mkdirs();
            sAvi = new RandomAccessFile(path, "rw");
            sAvi.setLength(0);
            sAviFrames = 0;
            sAviIndex = new ByteArrayOutputStream();
            writeAviHeader();
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            sAvi = null;
            return -1;
        }
    }

    /** Adds one JPEG frame. */
    public static synchronized int nativeAVIRecAddData(byte[] data, int len) {
        if (sAvi == null)
            return -1;
        try {
            long pos = sAvi.getFilePointer();
            writeFourCC("00dc");
            writeInt(len);
            sAvi.write(data, 0, len);
            if ((len & 1) != 0)
                sAvi.write(0);
            int[] entry = {fourCC("00dc"), 0x10, (int) (pos - 220), len};
            for (int v : entry)
                sAviIndex.write(new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)});
            sAviFrames++;
            return len;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /** The stand-in's AVI holds no audio stream: PCM handed here is dropped. */
    public static int nativeAVIRecAddWav(byte[] data, int len) {
        return 0;
    }

    public static synchronized int nativeAVIRecStop() {
        if (sAvi == null)
            return -1;
        try {
            long moviEnd = sAvi.getFilePointer();
            writeFourCC("idx1");
            writeInt(sAviIndex.size());
            sAvi.write(sAviIndex.toByteArray());
            long end = sAvi.getFilePointer();
            patchInt(4, (int) (end - 8));            // RIFF size
            patchInt(48, sAviFrames);                 // avih total frames
            patchInt(140, sAviFrames);                // strh length
            patchInt(216, (int) (moviEnd - 220));     // movi LIST size
            sAvi.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        sAvi = null;
        return 0;
    }

    /** RIFF, avih, one video strh/strf (MJPG) and the start of the movi list ('movi' at 220): 224 bytes. */
    private static void writeAviHeader() throws IOException {
        int fps = Math.max(1, sAviFps);
        writeFourCC("RIFF"); writeInt(0); writeFourCC("AVI ");
        writeFourCC("LIST"); writeInt(192); writeFourCC("hdrl");
        writeFourCC("avih"); writeInt(56);
        writeInt(1000000 / fps); writeInt(0); writeInt(0); writeInt(0x10);
        writeInt(0); writeInt(0); writeInt(1); writeInt(0);
        writeInt(sAviW); writeInt(sAviH); writeInt(0); writeInt(0); writeInt(0); writeInt(0);
        writeFourCC("LIST"); writeInt(116); writeFourCC("strl");
        writeFourCC("strh"); writeInt(56);
        writeFourCC("vids"); writeFourCC("MJPG"); writeInt(0); writeInt(0); writeInt(0);
        writeInt(1); writeInt(fps); writeInt(0); writeInt(0); writeInt(0); writeInt(-1); writeInt(0);
        writeInt(0); writeInt((sAviH << 16) | (sAviW & 0xffff));
        writeFourCC("strf"); writeInt(40);
        writeInt(40); writeInt(sAviW); writeInt(sAviH); writeInt(1 | (24 << 16)); writeFourCC("MJPG");
        writeInt(sAviW * sAviH * 3); writeInt(0); writeInt(0); writeInt(0); writeInt(0);
        writeFourCC("LIST"); writeInt(0); writeFourCC("movi");
    }

    private static int fourCC(String s) {
        return s.charAt(0) | s.charAt(1) << 8 | s.charAt(2) << 16 | s.charAt(3) << 24;
    }

    private static void writeFourCC(String s) throws IOException {
        writeInt(fourCC(s));
    }

    private static void writeInt(int v) throws IOException {
        sAvi.writeInt(Integer.reverseBytes(v));
    }

    private static void patchInt(long pos, int v) throws IOException {
        sAvi.seek(pos);
        writeInt(v);
    }
}
