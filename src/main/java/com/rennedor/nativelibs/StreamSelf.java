/*
 * Runs a camera stream from NativeLibs on a shared thread pool. startStream polls until the native
 * side reports a video format, then runs either a YUYV or an MJPEG frame loop that draws each
 * frame onto the MySurfaceView1, saves requested photos and feeds recordings. Recording takes one
 * of two paths: takeRecord with a known format starts an MP4 recording that doExecuteConvert feeds
 * into MediaVideoEncoder, while a request made before the format is known is picked up by the
 * frame loop and becomes an AVI recording written by startRecordThread. The MJPEG loop also turns
 * packed accelerometer readings into a display rotation. The flags isRunning, isRecording,
 * isNeedTakePhoto and isNeedRecord are shared between the caller's thread and the pool threads,
 * and finished videos are registered with MediaStore, through insertVideo on API 29 and later.
 */
package com.rennedor.nativelibs;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;

import com.rennedor.Audio.AudioCapturer;
import com.rennedor.Audio.MediaVideoEncoder;
import com.rennedor.activity.MainActivity;
import com.rennedor.config.AlbumNotifyHelper;
import com.rennedor.config.Apps;
import com.rennedor.config.Media;
import com.rennedor.config.PathConfig;
import com.rennedor.config.SwitchConfig;
import com.rennedor.images.MySurfaceView1;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okio.BufferedSource;
import okio.Okio;
import okio.Sink;

public class StreamSelf {

    protected static final String TAG = "StreamSelf";
    private Handler mHandler;
    private Context ctx;
    private MySurfaceView1 mSurfaceView;
    /**
     * Copied from mVideoParams once the format is known, and zeroed by the MJPEG loop when frames
     * stop arriving; mVideoWidth and mVideoHeight are then overwritten with the size of each
     * decoded MJPEG frame.
     */
    public static int mVideoFormat;
    public static int mVideoWidth;
    public static int mVideoHeight;
    private static final String VIDEO_BASE_URI = "content://media/external/video/media";
    private static final int CORE_POOL_SIZE = 3;
    private static final int MAX_POOL_SIZE = 5;
    private static final int KEEP_ALIVE_TIME = 10;
    /**
     * Shared by every instance. Because the LinkedBlockingQueue is unbounded, ThreadPoolExecutor
     * never grows past the three core threads, so the stream loop, the AVI writer and the YUV
     * convert loop can run together while a fourth long task waits in the queue.
     */
    protected static final ThreadPoolExecutor EXECUTER = new ThreadPoolExecutor(
            CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private VideoParams mVideoParams = new VideoParams();
    private boolean isRunning = false;
    private boolean isNeedTakePhoto = false;
    private boolean isNeedRecord = false;
    public static boolean isRecording = false;
    /**
     * Single-slot handoff between setRecordData in the frame loop and the AVI writer thread: it is
     * set while recordData and recordBmp hold an unwritten frame, and the writer clears it after
     * adding that frame.
     */
    private volatile boolean isNewFrame = false;
    private byte[] recordData = null;
    private Bitmap recordBmp = null;
    private Media mMedia;
    private String mRecordFileName = null;
    private NativeLibs mNativeLibs;
    /**
     * Counts consecutive null buffers in doExecuteMJPEG; it is a field, so a partial count carries
     * over into the next stream.
     */
    private int mReturn = 0;

    private long mAccelerator = 0;
    /**
     * Last rotation applied by the non-1805 accelerometer path, in whole degrees; 0 means nothing
     * has been applied yet, so the next nonzero angle is applied without the jitter check.
     */
    private int count = 0;
    private long mRegX;
    private long mRegY;
    private long mRegZ;
    private double mAccDegree;
    private double mAccelerometer;
    public static int version;
    public int index1 = 0;
    public static int index = 0;
    /**
     * Fixed 640x640 canvas that each scaled MP4 recording frame is combined onto through
     * PathConfig.combineBitmap1.
     */
    Bitmap newmap = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
    /**
     * Forwards each captured audio buffer, whole, into the native AVI recording.
     */
    private AudioCapturer.OnAudioFrameCapturedListener onAudioFrameCapturedListener = new AudioCapturer.OnAudioFrameCapturedListener() {
        @Override
        public void onAudioFrameCaptured(byte[] audioData) {
            NativeLibs.nativeAVIRecAddWav(audioData, audioData.length);

        }
    };
    /**
     * Ring buffer for the sign-extended readings averaged in calDegree2WithX; a_idx is the next
     * slot to write.
     */
    static int a_data_x[] = new int[20];
    static int a_data_y[] = new int[20];
    static int a_data_z[] = new int[20];
    static int a_idx = 0;

    /**
     * Twenty-sample ring buffer of averaged readings whose spread decides stillness in
     * calDevIsStillWithX; idx is the next slot, and still_cnt and not_still_cnt count consecutive
     * classifications.
     */
    static long[] data_x = new long[20];
    static long[] data_y = new long[20];
    static long[] data_z = new long[20];
    static int idx = 0;
    static int still_cnt = 0;
    static int not_still_cnt = 0;
    private boolean isDeviceStill = false;
    private boolean write = false;
    private MediaVideoEncoder mVideoEncoder;

    /**
     * The handler receives every status code this class sends, and the surface view receives every
     * displayed bitmap and holds the current rotation.
     */
    public StreamSelf(Context context, MySurfaceView1 mySurfaceView1, Handler handler) {
        mSurfaceView = mySurfaceView1;
        ctx = context;
        mHandler = handler;
        mMedia = new Media(context);
        mNativeLibs = new NativeLibs();
        mVideoEncoder = new MediaVideoEncoder();
    }

    /**
     * Out-parameter filled by mNativeLibs.getVideoFormat, whose return value also becomes
     * video_format.
     */
    public class VideoParams {
        public int stream_pass_ok;
        public int video_format;
        public int video_width;
        public int video_height;
    }

    public void updateStreamPasswd() {
    }

    public boolean getRecording() {
        return isRecording;
    }

    /**
     * Clearing isRunning ends the frame loop that startStream runs. version is reset so the next
     * stream asks the remote side again, and Apps.mIsCircular is cleared so the first usable
     * accelerometer reading of the next stream turns circular mode back on.
     */
    public void stopStream() {
        version = 0;
        index = 0;
        Apps.mIsCircular = false;
        isNeedRecord = false;
        isRunning = false;
        // An AVI recording (no mRecordFileName) is closed and registered by its writer thread.
        if (mRecordFileName == null)
            isRecording = false;
        // An MP4 recording is stopped in a fixed order: the encoder first, then the native MP4
        // writer, then media store registration, where insertVideo is used only on API 29 and
        // later because it writes RELATIVE_PATH.
        if (isRecording) {
            mVideoEncoder.stopEncode();
            NativeLibs.nativeStopMP4Record();
            if (Build.VERSION.SDK_INT >= 29) {
                insertVideo(mRecordFileName, ctx);
            } else {
                AlbumNotifyHelper.insertVideoToMediaStore(ctx, mRecordFileName, 0, 0);
            }
            mHandler.sendEmptyMessage(17);
        } else
            NativeLibs.nativeAVIRecStop();
        isRecording = false;
    }

    public void destroy() {
        stopStream();
        mNativeLibs.destoryCamera();
    }

    /**
     * Returns at once if a stream is already running. Otherwise the whole session runs on one pool
     * thread: start the preview, poll the format every 100 ms, run the matching frame loop until
     * isRunning is cleared, then stop the preview.
     */
    public void startStream() {
        if (isRunning)
            return;
        isRunning = true;
        updateStreamPasswd();

        EXECUTER.execute(new Runnable() {
            @Override
            public void run() {

                mNativeLibs.startPreview();
                do {
                    Log.e(TAG, "EXECUTER ");
                    mVideoParams.video_format = mNativeLibs.getVideoFormat(mVideoParams);
                    Log.e(TAG, "mVideoParams.video_format " + mVideoParams.video_format);

                    msleep(100);
                } while (isRunning && mVideoParams.video_format <= 0);

                mVideoFormat = mVideoParams.video_format;
                mVideoWidth = mVideoParams.video_width;
                mVideoHeight = mVideoParams.video_height;
                // Only format 0x04 takes the YUYV loop; every other value is handled as MJPEG.
                if (mVideoParams.video_format == 0x04) {
                    Log.e(TAG, "doExecuteYUYV ");
                    doExecuteYUYV();
                } else {
                    Log.e(TAG, "doExecuteMJPEG ");
                    doExecuteMJPEG();
                }
                mNativeLibs.stopPreview();
            }
        });
    }

    public int getVideoWidth() {
        return mVideoParams.video_width;
    }

    /**
     * The shutter sound plays even when space is short. The photo itself is saved by the next
     * frame-loop iteration that has a frame, which then clears isNeedTakePhoto.
     */
    public void takePhoto() {
        mMedia.playShutter();

        if (PathConfig.getSdcardAvailableSize() > 100) {
            isNeedTakePhoto = true;
        } else {
            mHandler.sendEmptyMessage(18);
        }
    }

    public Boolean getIsRecording() {
        return isRecording;
    }

    public void takeRecord() {
        if (isRecording) {    //正在录像，这次要做的就是停止
            isRecording = false;
            // An AVI recording (no mRecordFileName) is closed and registered by its writer thread.
            if (mRecordFileName == null)
                return;
            // MP4 stop follows the same order as stopStream, and afterwards code 17 goes to the
            // handler, the same code that follows every recording stop in this class.
            mVideoEncoder.stopEncode();
            NativeLibs.nativeStopMP4Record();
            if (Build.VERSION.SDK_INT >= 29) {
                insertVideo(mRecordFileName, ctx);
            } else {
                AlbumNotifyHelper.insertVideoToMediaStore(ctx, mRecordFileName, 0, 0);
            }
            mHandler.sendEmptyMessage(17);
        } else {   //这次做的是开始录像
            // Starting a recording needs more free space (over 300) than a photo (over 100), in
            // the units PathConfig reports; otherwise the handler gets code 18.
            if (PathConfig.getSdcardAvailableSize() > 300) {
                if (mVideoParams.video_format > 0) {
                    isRecording = true;
                    // A non-null mRecordFileName marks the recording as MP4 for both stop paths;
                    // startRecordThread sets it back to null for AVI.
                    mRecordFileName = PathConfig.getVideoPath();
                    NativeLibs.nativeStartMP4Record(mRecordFileName, 30, 0);
                    mVideoEncoder.startEncode(mVideoWidth, mVideoWidth, mNativeLibs.getVideoFrameRate());
                    // Started after isRecording is set, because its loop runs only while
                    // isRecording is true.
                    doExecuteConvert();
                    mHandler.sendEmptyMessage(16);
                } else {
                    // With no format yet, the request is deferred; the frame loop later turns it
                    // into an AVI recording through startRecordThread, not an MP4 one.
                    isNeedRecord = true;
                }
            } else {
                mHandler.sendEmptyMessage(18);
            }
        }
    }

    /**
     * A frame is dropped if the writer has not taken the previous one yet, so the AVI receives
     * only as many frames as the writer thread keeps up with.
     */
    private void setRecordData(byte[] btData, Bitmap bmp) {
        if (!isNewFrame) {
            recordData = btData;
            recordBmp = bmp;
            isNewFrame = true;
        }
    }

    /**
     * Called from a frame loop with isRecording already true. The first frame is saved as a JPEG
     * in a per-recording folder named by the current time, and the AVI goes into that same folder.
     */
    private void startRecordThread(Bitmap bmp) {
        mRecordFileName = null;
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String date = sDateFormat.format(new Date(System.currentTimeMillis()));
        String fileName = date + ".jpg";
        String recFileName = date + ".avi";
        PathConfig.savePhotoBmp(ctx, PathConfig.getRootPath() + "//DCIM/JES/Videos/" + date, fileName, bmp);
        final String videoPath = PathConfig.getRootPath() + "//DCIM/JES/Videos/" + date + "/" + recFileName;
        mHandler.sendEmptyMessage(16);
        // Frame size comes from the first bitmap, and the rate is fixed at 15 whatever rate the
        // camera delivers.
        NativeLibs.nativeAVIRecSetParams(bmp.getWidth(), bmp.getHeight(), 15);
        NativeLibs.nativeAVIRecStart(videoPath);
        // Checks the isNewFrame slot every 5 ms until isRecording is cleared, then closes the AVI,
        // sends code 17, waits 50 ms and registers the file with the media store.
        EXECUTER.execute(new Runnable() {
            public void run() {
                while (isRecording) {
                    if (isNewFrame) {
                        // Format 1 frames are written as the raw buffer from the frame loop. Any
                        // other format is JPEG-compressed from recordBmp at quality 85, including
                        // the YUYV loop, which passes null bytes and only reaches here with format
                        // 0x04.
                        if (mVideoParams.video_format == 1) {
                            NativeLibs.nativeAVIRecAddData(recordData, recordData.length);
                        } else {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            recordBmp.compress(Bitmap.CompressFormat.JPEG, 85, baos);
                            byte[] jData = baos.toByteArray();
                            NativeLibs.nativeAVIRecAddData(jData, jData.length);
                        }
                        // Clearing the flag after the write reopens the slot for setRecordData.
                        isNewFrame = false;
                    }
                    msleep(5);
                }
                NativeLibs.nativeAVIRecStop();
                mHandler.sendEmptyMessage(17);
                msleep(50);
                if (Build.VERSION.SDK_INT >= 29) {
                    insertVideo(videoPath, ctx);
                } else {
                    AlbumNotifyHelper.insertVideoToMediaStore(ctx, videoPath, 0, 0);
                }
            }
        });
    }

    /**
     * Interruption is printed and swallowed, so the calling loops keep running until their own
     * flags stop them.
     */
    private void msleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each axis is scaled on its own, so the aspect ratio is not kept; for example 480x360 to
     * 640x640 uses factors 1.333 and 1.778, with filtering on.
     */
    private Bitmap scaleBitmap(Bitmap srcBitmap, int newWidth, int newHeight) {
        int srcWidth = srcBitmap.getWidth();
        int srcHeight = srcBitmap.getHeight();
        float scaleWidth = ((float) newWidth) / srcWidth;
        float scaleHeight = ((float) newHeight) / srcHeight;
        Matrix mtx = new Matrix();
        mtx.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(srcBitmap, 0, 0, srcWidth, srcHeight, mtx, true);
    }

    /**
     * Converts every native frame into one reused ARGB bitmap sized from mVideoParams, and that
     * same bitmap object is shown, saved and handed to the recorder on each iteration.
     */
    private void doExecuteYUYV() {
        Bitmap bmp = null;
        int videoWidth = mVideoParams.video_width;
        int videoHeight = mVideoParams.video_height;

        Log.d(TAG, "create a bitmap size:" + videoWidth + "x" + videoHeight);
        bmp = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888);

        while (isRunning) {
            int draw_ret = mNativeLibs.drawYUV2ARGB(bmp);
            // A return of zero or less means no frame yet, so it retries after 5 ms.
            if (draw_ret <= 0) {
                msleep(5);
                continue;
            } else if (draw_ret <= 5575) {
                // Small return values mean the stream password was rejected; show the error image
                byte buf[] = NativeLibs.nativeGetPassErrorBuf();
                Bitmap newBitmap = null;
                newBitmap = BitmapFactory.decodeByteArray(buf, 0, buf.length);
                mSurfaceView.SetBitmap(newBitmap);
                msleep(5);
                continue;
            }

            mSurfaceView.SetBitmap(bmp);

            if (isNeedTakePhoto) {
                PathConfig.savePhoto(ctx, bmp,mSurfaceView.getRotate());
                isNeedTakePhoto = false;
            }

            // A deferred record request starts an AVI recording here from the current frame,
            // before that frame is handed to setRecordData below.
            if (isNeedRecord) {
                isNeedRecord = false;
                isRecording = true;
                startRecordThread(bmp);
            }

            if (isRecording) {
                setRecordData(null, bmp);
            }
        }
        if (bmp != null)
            bmp.recycle();
    }

    /**
     * Fetches compressed frames from native and keeps a per-second frame count. While
     * MainActivity.isPlay is true it also reads the accelerometer, then decodes, displays, saves
     * and records the frames; with isPlay false, frames are fetched and counted but not shown.
     */
    private void doExecuteMJPEG() {
        Bitmap bmp = null;
        long fpsStartTime = System.currentTimeMillis();
        int fpsCount = 0;
        SwitchConfig.readResolution(ctx);
        while (isRunning) {
            byte buf[] = mNativeLibs.getOneFrameBuffer();
            if (buf == null) {
                msleep(5);
                // After 500 consecutive empty polls, at least 2.5 s of 5 ms sleeps, mVideoFormat
                // is zeroed and code 12 goes to the handler; the counter restarts, so this repeats
                // every 500 misses.
                if (++mReturn >= 500) {
                    mReturn = 0;
                    mVideoFormat = 0;
                    Message msg1 = mHandler.obtainMessage();
                    msg1.what = 12;
                    mHandler.sendMessage(msg1);
                }
                continue;
            }
            Apps.mReturnHome = 0;

            fpsCount++;
            mReturn = 0;
            long now = System.currentTimeMillis();
            long diff = now - fpsStartTime;
            // Once more than a second has passed, the number of frames since the last report goes
            // out in arg1 of code 38; for example, 25 frames over 1003 ms sends 25.
            if (diff > 1000) {
                Message msg = mHandler.obtainMessage();
                msg.arg1 = fpsCount;
                msg.what = 38;
                mHandler.sendMessage(msg);
                fpsStartTime = now;
                fpsCount = 0;
            }
            if (version == 0) {
                // Only the upper 32 bits of the native long are kept; a reply with zero there
                // leaves version at 0, so it is asked again on the next frame.
                version = (int) (NativeLibs.nativeCmdGetRemoteVersion(Apps.gIpAddr) >> 32 & 0xffffffffL);
                Log.e(TAG, "version: " + version);
            }
            if (MainActivity.isPlay) {
                if (Apps.mSetCircular1) {
                    mAccelerator = mNativeLibs.getAccelerometer();
                    Log.e(TAG, "mAccelerator" + mAccelerator);
                    // The first reading that is neither 0 nor 65537 turns circular mode on, and
                    // Apps.mIsCircular keeps this to once per stream.
                    if (!Apps.mIsCircular && (mAccelerator != 65537) && (mAccelerator != 0)) {
                        Apps.mIsCircular = true;
                        Apps.mSetCircular = true;
                        Log.e(TAG, "Apps.mSetCircular" + Apps.mSetCircular);
                    }

                    // Bit 31 set with nothing above it means the low 30 bits hold an angle times
                    // 1000, used directly after integer division; for example, low bits of 90500
                    // rotate by 90.
                    if ((mAccelerator >> 31) == 1) {
                        mRegX = (mAccelerator >> 20);
                        mRegY = (mAccelerator & 0xffc00) >> 10;
                        mRegZ = (mAccelerator & 0x3ff);
                        mSurfaceView.setRotate(((mAccelerator) & 0x3fffffff) / 1000);
                    } else {
                        // Otherwise the value packs three 10-bit axes: X from bit 20 up, Y in bits
                        // 10 to 19 and Z in bits 0 to 9.
                        mRegX = (mAccelerator >> 20);
                        mRegY = (mAccelerator & 0xffc00) >> 10;
                        mRegZ = (mAccelerator & 0x3ff);
                        long regX = mRegX;
                        long regY = mRegY;
                        long regZ = mRegZ;
                        // Version 1805 readings go through the averaged, stillness-aware
                        // calDegree2WithX; all other versions use the direct calculation below.
                        if (version == 1805) {
                            calDegree2WithX((int) regX, (int) regY, (int) regZ);
                        } else {
                            // Values of 512 and up are negative 10-bit readings, and folding turns
                            // them into magnitudes; for example, 1000 becomes 24.
                            if (regX >= 512) {
                                regX = 1024 - regX;
                            }
                            if (regY >= 512) {
                                regY = 1024 - regY;
                            }
                            if (regZ >= 512) {
                                regZ = 1024 - regZ;
                            }
                            // atan of the folded magnitudes gives 0 to pi/2, and the unfolded
                            // signs of Z and Y then move the angle into its quadrant. If both are
                            // 0 the division gives NaN, which fails the threshold tests below and
                            // leaves mAccelerometer at 0.
                            double a = Math.atan((double) regY / regZ);
                            if (mRegZ > 512) {
                                a = Math.PI - a;
                            }
                            if (mRegY > 512) {
                                a = 2 * Math.PI - a;
                            }

                            // A small X (under 28) gets a wider 0.09 rad dead zone around 0;
                            // otherwise any angle above 0.005 rad counts.
                            if (regX < 28) {
                                if (Math.abs(a - 0) > 0.09) {
                                    mAccelerometer = a;
                                } else {
                                    mAccelerometer = 0;
                                }
                            } else {
                                if (Math.abs(a - 0) > 0.005) {
                                    mAccelerometer = a;
                                } else {
                                    mAccelerometer = 0;
                                }
                            }

                            // When both Y and Z are under 64, no angle is used and the view keeps
                            // its last rotation.
                            if (regZ < 64 && regY < 64) {
                                mAccelerometer = 0;
                            }
                            if (mAccelerometer != 0) {
                                if (count == 0) {
                                    count = (int) (a * (180 / Math.PI));
                                    mSurfaceView.setRotate((float) (a * (180 / Math.PI)));
                                } else {
                                    // With a small X the view turns only when the angle moves more
                                    // than 1.7 degrees from count; for example, with count 30, a
                                    // new 31.2 degrees is ignored and 32 is applied. A larger X
                                    // applies every angle without updating count.
                                    if (regX < 28) {
                                        if (count > (int) (a * (180 / Math.PI))) {
                                            if (((float) count - a * (180 / Math.PI)) > 1.7) {
                                                mSurfaceView.setRotate((float) (a * (180 / Math.PI)));
                                                count = (int) (a * (180 / Math.PI));
                                            }
                                        } else {
                                            if ((a * (180 / Math.PI) - (float) count) > 1.7) {
                                                mSurfaceView.setRotate((float) (a * (180 / Math.PI)));
                                                count = (int) (a * (180 / Math.PI));
                                            }
                                        }
                                    } else {
                                        mSurfaceView.setRotate((float) (a * (180 / Math.PI)));
                                    }
                                }
                            }
                        }
                    }
                }

                // A failed decode gives null. The view still receives it, but the size update,
                // photo, record start and MP4 queue steps are skipped.
                bmp = BitmapFactory.decodeByteArray(buf, 0, buf.length);
                mSurfaceView.SetBitmap(bmp);
                if (bmp != null) {
                    mVideoWidth = bmp.getWidth();
                    mVideoHeight = bmp.getHeight();
                    if (isRecording) {
                        // MP4 frames are cropped to a circle at the current rotation, scaled to
                        // 640x640, combined onto newmap and queued in native code, where
                        // doExecuteConvert fetches them as YUV.
                        Bitmap bmp2 = PathConfig.getCircleBitmap(bmp,mSurfaceView.getRotate());
                        Bitmap bmp1 = scaleBitmap(bmp2, 640, 640);
                        Bitmap bmp3 = PathConfig.combineBitmap1(newmap, bmp1);

                        mNativeLibs.pushBmpDataQueue(bmp3);
                    }
                    if (isNeedTakePhoto) {
                        PathConfig.savePhoto(ctx, bmp,mSurfaceView.getRotate());
                        isNeedTakePhoto = false;
                    }
                    if (isNeedRecord) {
                        isNeedRecord = false;
                        isRecording = true;
                        startRecordThread(bmp);
                    }
                }
                if (isRecording) {
                    // The AVI path receives both the compressed bytes and the decoded bitmap, and
                    // the writer thread picks one by video_format.
                    setRecordData(buf, bmp);
                }
            }
        }
        if (bmp != null)
            bmp.recycle();
    }

    /**
     * Sign-extends each 10-bit axis, averages the last five samples, passes the averages to the
     * stillness detector and sets the rotation from atan2(y, z), which covers minus pi to pi.
     */
    private void calDegree2WithX(int x, int y, int z) {
        short xx, yy, zz;
        // Shifting left by 6 moves bit 9 onto the short's sign bit, and dividing by 64 shifts back
        // with the sign kept; for example, 1000 gives -24 and 100 gives 100. Only the low 10 bits
        // of the input matter.
        xx = (short) (short) (x << 6);
        xx = (short) (xx / 64);
        yy = (short) (short) (y << 6);
        yy = (short) (yy / 64);
        zz = (short) (short) (z << 6);
        zz = (short) (zz / 64);
        double a;
        double lastAngel = 0.0;
        float x1, y1, z1;
        int xxx, yyy, zzz;
        a_data_x[a_idx] = xx;
        a_data_y[a_idx] = yy;
        a_data_z[a_idx] = zz;

        a_idx++;

        // Only slots 0 to 4 of the 20-element arrays are used, and until five samples have arrived
        // the initial zeros pull the averages toward 0.
        if (a_idx > 4) {
            a_idx = 0;
        }

        x1 = calculateAverage(a_data_x, 5);
        y1 = calculateAverage(a_data_y, 5);
        z1 = calculateAverage(a_data_z, 5);

        xxx = (int) x1;
        yyy = (int) y1;
        zzz = (int) z1;
        calDevIsStillWithX(xxx, yyy, zzz);
        a = Math.atan2((double) y1, (double) z1);

        // A still device needs an angle of at least 2.5 rad before rotating, while a moving one
        // needs only 0.01 rad; a zero result leaves the view's last rotation in place.
        if (isDeviceStill) {
            if (Math.abs(a - 0) >= 2.5) {
                mAccDegree = a;
                lastAngel = a;
            } else {
                lastAngel = 0;
                mAccDegree = 0.0;
            }
        } else {
            if (Math.abs(a - 0) >= 0.01) {
                mAccDegree = a;
                lastAngel = a;
            } else {
                lastAngel = 0;
                mAccDegree = 0.0;
            }
        }
        if (mAccDegree != 0.0) {
            mSurfaceView.setRotate((float) (mAccDegree * (180 / Math.PI)));
        }
        Log.e(TAG, "angle:" + a * (180 / Math.PI) + " lastAngel=" + lastAngel + " y=" + yy + " z=" + zz);
    }

    /**
     * Classifies the spread of the last 20 averaged samples and switches isDeviceStill with
     * hysteresis: still after more than 5 consecutive still results, moving after more than 10
     * moving ones. The switch is checked before this sample updates the counters, so it lags by
     * one call.
     */
    private void calDevIsStillWithX(int x, int y, int z) {
        short xx, yy, zz;
        float variance_x = 0, variance_y = 0, variance_z = 0;

        // Same 10-bit sign extension as in calDegree2WithX, applied here to the averaged values.
        xx = (short) (short) (x << 6);
        xx = (short) (xx / 64);
        yy = (short) (short) (y << 6);
        yy = (short) (yy / 64);
        zz = (short) (short) (z << 6);
        zz = (short) (zz / 64);

        data_x[idx] = xx;
        data_y[idx] = yy;
        data_z[idx] = zz;

        idx++;

        if (idx > 19) {
            idx = 0;
        }
        variance_x = calculateStandardDeviation(data_x, 20);
        variance_y = calculateStandardDeviation(data_y, 20);
        variance_z = calculateStandardDeviation(data_z, 20);
        Log.e(TAG, "x:" + xx + " y=" + yy + " z=" + zz);
        Log.e(TAG, "variance_x:" + variance_x + " variance_y=" + variance_y + " variance_z=" + variance_z);
        if (still_cnt > 5) {
            isDeviceStill = true;
        } else if (not_still_cnt > 10) {
            isDeviceStill = false;
        }
        // Low spread on all three axes counts as still and a total over 80 as moving. In between,
        // a Y plus Z spread more than four times the X spread counts as moving; if the X spread is
        // 0 in that branch, the float division gives Infinity, which also counts as moving.
        if (variance_x < 3 && variance_y < 7 && variance_z < 3) {
            Log.e(TAG, "not_still_cnt````````:" + variance_x + " variance_y=" + variance_y + " variance_z=" + variance_z);
            still_cnt++;
            not_still_cnt = 0;
        } else if (variance_x + variance_y + variance_z > 80) {
            Log.e(TAG, "not_still_cnt===:" + variance_x + " variance_y=" + variance_y + " variance_z=" + variance_z);
            not_still_cnt++;
            still_cnt = 0;
        } else {
            if ((variance_y + variance_z) / variance_x > 4) {
                not_still_cnt++;
                still_cnt = 0;
                Log.e(TAG, "not_still_cnt:" + variance_x + " variance_y=" + variance_y + " variance_z=" + variance_z);
            } else {
                still_cnt++;
                not_still_cnt = 0;
                Log.e(TAG, "not_still_cnt----:" + variance_x + " variance_y=" + variance_y + " variance_z=" + variance_z);

            }
        }
    }

    /**
     * Population standard deviation, dividing by length rather than length minus 1, over the first
     * length entries; for example, {2, 4} gives mean 3 and result 1. A length of 0 gives NaN.
     */
    public float calculateStandardDeviation(long[] dataArray, int length) {
        double sum = 0.0;
        double variance = 0.0;
        double average = 0.0;
        for (int i = 0; i < length; i++) {
            sum += dataArray[i];
        }
        average = sum / length;
        for (int i = 0; i < length; i++) {
            variance += (dataArray[i] - average) * (dataArray[i] - average);
        }
        return (float) Math.sqrt(variance / length);
    }

    /**
     * Mean of the first length entries, including slots that have not been filled yet.
     */
    private float calculateAverage(int[] dataArray, int length) {
        double sum = 0.0;
        for (int i = 0; i < length; i++) {
            sum += dataArray[i];
        }
        return (float) (sum / length);
    }

    /**
     * Runs on a pool thread while isRecording is true: it fetches YUV frames in the encoder's
     * pixel format from mNativeLibs, queues them to MediaVideoEncoder and sleeps 20 ms whenever
     * none is ready.
     */
    private void doExecuteConvert() {
        EXECUTER.execute(new Runnable() {
            @Override
            public void run() {
                while (isRecording) {
                    byte[] videoData = mNativeLibs.convertBMP2YUV(MediaVideoEncoder.getPixelFormat());
                    if (videoData != null && videoData.length > 0) {
                        mVideoEncoder.queueYUVData(videoData);
                        if (write) {
                            write = false;
                            File convertFile = new File(PathConfig.getVideoPath().replace("mp4", "yuv"));
                            try {
                                convertFile.createNewFile();
                                FileOutputStream fos = new FileOutputStream(convertFile);
                                fos.write(videoData);
                                fos.close();
                            } catch (IOException e) {
                            }
                        }
                    } else {
                        SystemClock.sleep(20);
                    }
                }
            }
        });
    }

    /**
     * Reads height, width and duration from the finished file, so the file must carry those keys,
     * because Integer.parseInt throws NumberFormatException on a missing value. It inserts a row
     * under Movies/JESHomeVideo and then copies the file's bytes into it through writeFile.
     */
    private void insertVideo(String videoPath, Context context) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);
        String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
        int h = Integer.parseInt(height);
        int w = Integer.parseInt(width);
        int dur = Integer.parseInt(duration);
        long current = System.currentTimeMillis();
        File file = new File(videoPath);
        String title = file.getName();
        String name = file.getName();
        ContentValues values = new ContentValues(9);
        values.put(MediaStore.Video.Media.TITLE, title);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.DATE_TAKEN, current);
        // DATE_TAKEN is stored in milliseconds and DATE_MODIFIED in seconds; for example,
        // 1700000000123 ms gives 1700000000.
        values.put(MediaStore.Video.Media.DATE_MODIFIED, current / 1000);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.WIDTH, w);
        values.put(MediaStore.Video.Media.HEIGHT, h);
        // Stored as width x height, for example 640x480.
        values.put(MediaStore.Video.Media.RESOLUTION, Integer.toString(w) + "x" + Integer.toString(h));
        values.put(MediaStore.Video.Media.SIZE, new File(videoPath).length());
        values.put(MediaStore.Video.Media.DURATION, dur);
        values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/JESHomeVideo");
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(Uri.parse(VIDEO_BASE_URI), values);

        writeFile(videoPath, values, resolver, uri);
    }

    /**
     * Streams the source file into the media store item, then writes the same values back with
     * IS_PENDING set to 0.
     */
    private void writeFile(String videoPath, ContentValues values,
                           ContentResolver resolver, Uri uri) {
        try (OutputStream outputStream = resolver.openOutputStream(uri, "rw")) {
            Sink sink = Okio.sink(outputStream);
            BufferedSource bufferedSource = Okio.buffer(Okio.source(new File(videoPath)));
            bufferedSource.readAll(sink);
            bufferedSource.close();

            values.put(MediaStore.Video.Media.IS_PENDING, 0);
            resolver.update(uri, values, null, null);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Cursor cursor = ctx.getContentResolver().query(uri, null, null, null);
                if (cursor != null) {
                    cursor.getCount();
                    cursor.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            resolver.delete(uri, null, null); // no half-copied item is left pending
        }
    }
}
