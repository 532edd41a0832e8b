package com.rennedor.nativelibs;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.rennedor.config.Apps;

/**
 * The command channel to the camera. A background thread ("CmdSocket") asks the camera for its
 * battery and status once a second and posts the answer to the handler last given to setHandler:
 * what 39 with the battery (Integer) in obj and the status bits in arg1, or what 40 when no answer
 * came. Commands from sendCommand are handed to the camera on the same thread.
 */
public class CmdSocket {
    private static final String TAG = "CmdSocket";
    private static final int PERIOD_MS = 1000;
    /** True when the camera's last answer held the status bits (arg1 of what 39). */
    public static volatile boolean newEquipment = false;

    private volatile Handler mHandler;
    private final Handler mWorker;

    public static class CmdParams {
        public int cmdType;
    }

    private final Runnable mPoll = new Runnable() {
        @Override
        public void run() {
            poll();
            mWorker.postDelayed(this, PERIOD_MS);
        }
    };

    public CmdSocket() {
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        mWorker = new Handler(thread.getLooper());
    }

    /**
     * The screen now shown takes the answers; its first poll comes one period later.
     */
    public void setHandler(Handler handler) {
        mHandler = handler;
        mWorker.post(new Runnable() {
            @Override
            public void run() {
                mWorker.removeCallbacks(mPoll);
                mWorker.postDelayed(mPoll, PERIOD_MS);
            }
        });
    }

    public void sendCommand(CmdParams params) {
        final int cmdType = params.cmdType;
        mWorker.post(new Runnable() {
            @Override
            public void run() {
                NativeLibs.nativeCmdSend(Apps.gIpAddr, cmdType);
            }
        });
    }

    private void poll() {
        Handler handler = mHandler;
        if (handler == null)
            return;
        int answer = NativeLibs.nativeCmdSend(Apps.gIpAddr, NativeLibs.CMD_GET_BATTERY);
        Message msg = handler.obtainMessage();
        if (answer < 0) {
            msg.what = 40;
        } else {
            newEquipment = (answer & 0x10000) != 0;
            msg.what = 39;
            msg.obj = Integer.valueOf(answer & 0xff);
            msg.arg1 = (answer >> 8) & 0xff;
        }
        handler.sendMessage(msg);
    }
}
