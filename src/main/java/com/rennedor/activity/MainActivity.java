package com.rennedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rennedor.config.Apps;
import com.rennedor.config.SwitchConfig;
import com.rennedor.images.MySurfaceView1;
import com.rennedor.john.hdwifi.R;
import com.rennedor.nativelibs.CmdSocket;
import com.rennedor.nativelibs.StreamSelf;

/**
 * The live view. StreamSelf shows the camera's frames on MySurfaceView1 while the screen is shown,
 * and the buttons take a photo, start and stop a recording and open the gallery. A tap on the
 * picture hides or shows the buttons and the status line.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * StreamSelf decodes and shows frames only while this is true, which is while the screen is
     * in front.
     */
    public static boolean isPlay = false;
    /**
     * Mirrors the picture left to right; SwitchConfig keeps it as TurnLeftRight.
     */
    public static boolean angle = false;
    public static String Language;

    private MySurfaceView1 mySurfaceView1;
    private StreamSelf streamSelf;
    private LinearLayout layout_showview, Light_layout;
    private ImageView iv_return, iv_battery, iv_Main_TakePhoto, iv_Main_TakeVideo, iv_playback;
    private TextView txt_FPS, time, tv_batt;
    private ClockTicker clockTicker;
    /** When the screen came to the front; the time until onPause adds to the use time. */
    private long resumedAt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mySurfaceView1 = (MySurfaceView1) findViewById(R.id.mSurfaceView);
        layout_showview = (LinearLayout) findViewById(R.id.layout_showview);
        Light_layout = (LinearLayout) findViewById(R.id.Light_layout);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        iv_battery = (ImageView) findViewById(R.id.iv_battery);
        iv_Main_TakePhoto = (ImageView) findViewById(R.id.iv_Main_TakePhoto);
        iv_Main_TakeVideo = (ImageView) findViewById(R.id.iv_Main_TakeVideo);
        iv_playback = (ImageView) findViewById(R.id.iv_playback);
        txt_FPS = (TextView) findViewById(R.id.txt_FPS);
        time = (TextView) findViewById(R.id.time);
        tv_batt = (TextView) findViewById(R.id.tv_batt);

        angle = new SwitchConfig(this).readTurnLeftRight();
        mySurfaceView1.setLayout(layout_showview, iv_return, iv_battery, Light_layout);
        streamSelf = new StreamSelf(this, mySurfaceView1, handler);

        iv_return.setOnClickListener(onClickListener);
        iv_Main_TakePhoto.setOnClickListener(onClickListener);
        iv_Main_TakeVideo.setOnClickListener(onClickListener);
        iv_playback.setOnClickListener(onClickListener);

        clockTicker = new ClockTicker();
        clockTicker.setHandler(handler, new CmdSocket.CmdParams());
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_return:
                    finish();
                    break;
                case R.id.iv_Main_TakePhoto:
                    streamSelf.takePhoto();
                    break;
                case R.id.iv_Main_TakeVideo:
                    streamSelf.takeRecord();
                    break;
                case R.id.iv_playback:
                    // Without the "activity" extra the gallery's back opens this screen again.
                    startActivity(new Intent(MainActivity.this, PlaybackActivity.class));
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        isPlay = true;
        resumedAt = SystemClock.elapsedRealtime();
        Apps.cmdSocket.setHandler(handler);
        streamSelf.startStream();
        handler.post(clockTicker);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPlay = false;
        SwitchConfig.writeCurrent(this, SwitchConfig.readCurrent(this) + SystemClock.elapsedRealtime() - resumedAt);
        handler.removeCallbacks(clockTicker);
        streamSelf.stopStream();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        streamSelf.destroy();
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 12:
                    Toast.makeText(MainActivity.this, R.string.str_stream_lost, Toast.LENGTH_SHORT).show();
                    break;
                case 16:
                    iv_Main_TakeVideo.setSelected(true);
                    break;
                case 17:
                    iv_Main_TakeVideo.setSelected(false);
                    break;
                case 18:
                    Toast.makeText(MainActivity.this, R.string.SD_card_full, Toast.LENGTH_SHORT).show();
                    break;
                case 38:
                    txt_FPS.setText(msg.arg1 + "fps");
                    break;
                case 53:
                    time.setText((String) msg.obj);
                    break;
                case 39:
                    int battery = (int) msg.obj;
                    tv_batt.setText(battery + "%");
                    // The low power warning is shown once; the home screen allows it again.
                    if (battery < 10 && Apps.mLowPower10) {
                        Apps.mLowPower10 = false;
                        Toast.makeText(MainActivity.this, R.string.str_low_power, Toast.LENGTH_LONG).show();
                    }
                    break;
                case 40:
                    // Frames reset the count. After 10 misses without frames the device is gone,
                    // and the home screen shows it as not connected.
                    Apps.mReturnHome++;
                    if (Apps.mReturnHome >= 10) {
                        finish();
                    }
                    break;
            }
            return true;
        }
    });
}
