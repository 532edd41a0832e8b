package com.rennedor.activity;

import android.os.Handler;
import android.os.Message;

import com.rennedor.config.Apps;
import com.rennedor.nativelibs.CmdSocket;
import com.rennedor.nativelibs.StreamSelf;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Runnable that reposts itself every second on the given Handler. setHandler must be called before
 * the first post, or run() throws on the null handler.
 */
class ClockTicker implements Runnable {
    private Handler mHandler;
    private CmdSocket.CmdParams mCmdParams;

    public void setHandler(Handler mHandler, CmdSocket.CmdParams params) {
        this.mHandler = mHandler;
        this.mCmdParams = params;
    }

    @Override
    public void run() {
        // The time is sent as an "HH:mm" string in message.obj, with what = 53.
        String time = getCurrentTime();
        Message message = mHandler.obtainMessage();
        message.obj = time;
        message.what = 53;
        mHandler.sendMessage(message);
        // Reschedules itself 1000 ms later. The loop stops only when the caller removes this
        // runnable from the handler.
        mHandler.postDelayed(this, 1000);
        // The 0x1005 command is sent each tick only for these three StreamSelf.version values.
        if (StreamSelf.version == 0x301 || StreamSelf.version == 0x304 || StreamSelf.version == 0x2ee) {
            mCmdParams.cmdType = 0x1005;
            Apps.cmdSocket.sendCommand(mCmdParams);
        }
    }

    private String getCurrentTime() {
        Date date = new Date();
        SimpleDateFormat formatter2 = new SimpleDateFormat("HH:mm");
        return formatter2.format(date);
    }
}
