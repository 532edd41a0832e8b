package com.rennedor.config;

import android.app.Application;
import android.content.Context;

import com.rennedor.nativelibs.CmdSocket;

/**
 * The application: holds the state the screens share and creates the command channel to the
 * camera once.
 */
public class Apps extends Application {
    public static CmdSocket cmdSocket;
    /** Address of the camera, set by the home screen's ping thread. */
    public static String gIpAddr = "192.168.10.123";
    public static Context mAppsContext;
    /** True while the camera runs on its battery (not charging). */
    public static boolean mCharging = false;
    /** Circular view found on this stream; set circular view; read the accelerometer. */
    public static boolean mIsCircular = false;
    public static boolean mSetCircular = false;
    public static boolean mSetCircular1 = true;
    /** The low-battery warning may be shown (again). */
    public static boolean mLowPower10 = true;
    /** Unanswered polls in a row. */
    public static int mReturnHome = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        mAppsContext = getApplicationContext();
        if (cmdSocket == null) {
            cmdSocket = new CmdSocket();
        }
    }
}
