/*
 * Drives the home screen that finds a device, joins its Wi-Fi network and shows its connection and
 * battery state. After the privacy agreement is accepted, focus changes start a Bluetooth LE scan.
 * A matching advertisement yields a BSSID that ConnectWifiUtils joins, while a background thread
 * pings the Wi-Fi DHCP server address to choose Apps.gIpAddr and a port. Messages from the shared
 * Apps.cmdSocket reach the handler: message 39 marks the device connected, fetches its model once
 * and draws the battery estimate, and ten message 40s in a row reset the screen to not connected.
 * State is spread over instance flags, static fields that outlive the instance, and
 * SharedPreferences, so the order of lifecycle calls decides what gets redrawn or rescanned.
 */
package com.rennedor.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rennedor.config.AlbumNotifyHelper;
import com.rennedor.config.Apps;
import com.rennedor.config.ConnectWifiUtils;
import com.rennedor.config.PermissionUtils;
import com.rennedor.config.SwitchConfig;
import com.rennedor.config.WifiBean;
import com.rennedor.images.AgreementDialog;
import com.rennedor.images.ConnectHUD;
import com.rennedor.images.MyAlertDialog;
import com.rennedor.images.NotConnectDialog;
import com.rennedor.images.QMUITouchableSpan;
import com.rennedor.images.UserlevelDialog;
import com.rennedor.john.hdwifi.R;
import com.rennedor.nativelibs.CmdSocket;
import com.rennedor.nativelibs.NativeLibs;
import com.rennedor.nativelibs.StreamSelf;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity state lives in three scopes. Instance flags start fresh with each screen instance.
 * Public static fields outlive the instance. SharedPreferences values (first run, stored device
 * name, usage count, permission-asked flag) survive restarts.
 */
public class HomePagerActivity extends AppCompatActivity {
    private static final String TAG = "HomePagerActivity";
    /**
     * Set true by message 39 and false after ten consecutive message 40s. The start button opens
     * MainActivity only while it is true, onResume redraws the device panel from it, and
     * onScanResult starts a Wi-Fi join only while it is false.
     */
    public  static  boolean  isConnect = false;
    private ProgressBar progress;
    private NotConnectDialog notConnectDialog;
    private CmdSocket.CmdParams mCmdParams;
    /**
     * Time in milliseconds of the last scan result that was parsed. onScanResult skips named
     * results that arrive within 2000 ms of it.
     */
    private long current;
    /**
     * Static, so once the user answers the turn-on-Wi-Fi dialog with either button,
     * checkWifiStatus stays silent for the rest of the process, even across new instances of this
     * screen.
     */
    public  static  boolean mWifiEnabled = true;
    /**
     * Lets the go-to-settings permission dialog appear at most once per activity instance. Each
     * place that builds that dialog clears it first, whether from startScan or from a denied 1001
     * request.
     */
    private Boolean isPermission = true;
    private MyAlertDialog myAlertDialog;
    /**
     * Static one-shot. startScan asks the system to enable Bluetooth only the first time in this
     * process that it finds the adapter off; later calls go straight to checkWifiStatus.
     */
    public   static boolean  isOpneBle = true;
    private GuideView1 guideView;
    private UserlevelDialog  userlevelDialog;
    private TextView tv_Healthreport,tv_durationofuse,
            tv_home_photo,tv_personalcenter;
    private ImageView iv_Healthreport,iv_durationofuse,iv_Home_photo,iv_personalcenter;
    private RelativeLayout lauout_Healthreport,lauout_durationofuse
            ,lauout_photo,lauout_personalcenter,layout_batter;
    /**
     * Device name taken from the stored Wi-Fi name in setDeviceImage or from the board's model in
     * message 39. It picks the battery-minutes formula and the N1/N2 status text; it stays null
     * until one of those runs, which the formulas guard against.
     */
    private  String mDevice;


      /**
       * Static foreground marker. onResume sets it, and onStop clears it only when this package's
       * process is no longer at foreground importance.
       */
      public  static  boolean isActive = false;
    private ConnectHUD connectHUD;
    /**
     * Joins the device's Wi-Fi network when onScanResult hands it a WifiBean. Its two callback
     * interfaces, set in onCreate, report back through the scan flags and handler messages.
     */
    private ConnectWifiUtils connectWifi;


    /**
     * Builds the screen, sizes views from the display and wires up the Wi-Fi join callbacks.
     * setLanguage runs before setContentView so the inflated layout already uses the saved locale.
     * The ping thread starts here and runs until onDestroy clears threadRunning.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLanguage();
        setContentView(R.layout.activity_homepage);
        // Requests dark status-bar icons so they stay visible over a light background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        DisplayMetrics display = getResources().getDisplayMetrics();
        int screenWidth  = display.widthPixels;
        int screenHeight = display.heightPixels;
        iv_help = (ImageView) findViewById(R.id.iv_help);
        iv_device = (ImageView) findViewById(R.id.iv_device);
        text = (TextView) findViewById(R.id.text);
        text1 = (TextView) findViewById(R.id.text1);
        tv_help1 = (TextView) findViewById(R.id.tv_help1);
        layout_tips = (RelativeLayout) findViewById(R.id.layout_tips);
        layout_tips1 = (RelativeLayout) findViewById(R.id.layout_tips1);
        iv_isConnect = (ImageView) findViewById(R.id.iv_isConnect);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        tv_start = (TextView) findViewById(R.id.tv_start);
        iv_jeshome = (ImageView) findViewById(R.id.iv_jeshome);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_add_device = (ImageView) findViewById(R.id.iv_add_device);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        text_tips = (TextView) findViewById(R.id.text_tips);
        tv_help = (TextView) findViewById(R.id.tv_help);
        // Taken from the application context so the manager does not hold on to this activity;
        // startScan reads Wi-Fi state through it.
        wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        layout_function = (RelativeLayout) findViewById(R.id.layout_function);
        layout_batter = (RelativeLayout) findViewById(R.id.layout_batter);
        seekbar_batter = (SeekBar) findViewById(R.id.seekbar_batter);
        tv_batter = (TextView) findViewById(R.id.tv_batter);
        tv_Healthreport = (TextView) findViewById(R.id.tv_Healthreport);
        tv_durationofuse = (TextView) findViewById(R.id.tv_durationofuse);
        tv_home_photo = (TextView) findViewById(R.id.tv_home_photo);
        tv_personalcenter = (TextView) findViewById(R.id.tv_personalcenter);
        iv_Healthreport = (ImageView) findViewById(R.id.iv_Healthreport);
        iv_durationofuse = (ImageView) findViewById(R.id.iv_durationofuse);
        iv_Home_photo = (ImageView) findViewById(R.id.iv_Home_photo);
        iv_personalcenter = (ImageView) findViewById(R.id.iv_personalcenter);
        lauout_Healthreport = (RelativeLayout) findViewById(R.id.lauout_Healthreport);
        lauout_photo = (RelativeLayout) findViewById(R.id.lauout_photo);
        lauout_durationofuse = (RelativeLayout) findViewById(R.id.lauout_durationofuse);
        lauout_personalcenter = (RelativeLayout) findViewById(R.id.lauout_personalcenter);
        progress = (ProgressBar) findViewById(R.id.progress);
        // Kept for unbindNetwork, which clears the process network binding before netReceiver
        // requests a new one.
        connectivityManager= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // One shared listener handles the taps; onClick branches on the view id, and the label,
        // icon and container of each tile lead to the same screen.
        lauout_Healthreport.setOnClickListener(onClickListener);
        lauout_durationofuse.setOnClickListener(onClickListener);
        tv_help.setOnClickListener(onClickListener);
        tv_help1.setOnClickListener(onClickListener);
        lauout_photo.setOnClickListener(onClickListener);
        lauout_personalcenter.setOnClickListener(onClickListener);
        iv_help.setOnClickListener(onClickListener);
        layout_tips.setOnClickListener(onClickListener);
        tv_start.setOnClickListener(onClickListener);
        iv_add_device.setOnClickListener(onClickListener);
        btn_confirm.setOnClickListener(onClickListener);
        tv_Healthreport.setOnClickListener(onClickListener);
        tv_durationofuse.setOnClickListener(onClickListener);
        tv_home_photo.setOnClickListener(onClickListener);
        tv_personalcenter.setOnClickListener(onClickListener);
        iv_Healthreport.setOnClickListener(onClickListener);
        iv_durationofuse.setOnClickListener(onClickListener);
        iv_Home_photo.setOnClickListener(onClickListener);
        iv_personalcenter.setOnClickListener(onClickListener);
        myAlertDialog = new MyAlertDialog(this).builder();
        // Routes messages from the shared command socket to this activity's handler. onResume
        // repeats the call so the handler is attached again whenever this screen comes back.
        Apps.cmdSocket.setHandler(handler);

        RelativeLayout.LayoutParams rp_iv_1 = new RelativeLayout.LayoutParams((int) (screenWidth * 0.33), (int) (screenWidth * 0.33));
        rp_iv_1.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The battery bar is display-only. Clicks, focus and dragging are turned off so its
        // progress changes come from code in setDeviceImage and the handler.
        seekbar_batter.setClickable(false);
        seekbar_batter.setEnabled(false);
        seekbar_batter.setSelected(false);
        seekbar_batter.setFocusable(false);
        wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Shows the stored connection count from SwitchConfig.readSSid. Message 39 increments that
        // count once per connection (guarded by mCount) and rewrites this text.
        text_tips.setText("\u4f7f\u7528\u6b21\u6570" + SwitchConfig.readSSid(HomePagerActivity.this) +"\u6b21");
        tv_version = (TextView) findViewById(R.id.tv_version);
        // The version name comes from the package manager. getVersionName returns null if this
        // package's own entry cannot be found.
        tv_version.setText("\u8f6f\u4ef6\u7248\u672cV:"+getVersionName(this));

        // The title is centred horizontally, 1% of the screen height from the top; the tip bar
        // below it is 5% of the height tall with a 2% gap.
        RelativeLayout.LayoutParams rp3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rp3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rp3.topMargin = (int) (screenHeight * 0.01);
        tv_title.setLayoutParams(rp3);

        RelativeLayout.LayoutParams rp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.05));
        rp2.addRule(RelativeLayout.BELOW, R.id.tv_title);
        rp2.topMargin = (int) (screenHeight * 0.02);
        layout_tips.setLayoutParams(rp2);

        // The device image is 15% of the screen width wide and inset 15% from the left. Its height
        // divides by 7 in integer arithmetic before scaling, so a 2340 px tall screen gives 2340 /
        // 7 = 334, times 2.4 = 801.6, cast to 801 px.
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams((int) (screenWidth * 0.15),(int) (screenHeight/7*2.4));
        rp.addRule(RelativeLayout.BELOW, R.id.layout_tips);
        rp.topMargin = (int) (screenHeight * 0.01);
        rp.leftMargin = (int) (screenWidth * 0.15);
        iv_device.setLayoutParams(rp);

        // The logo under the device image is 30% of the width wide and 10% of the width tall, so
        // it keeps a 3:1 shape on any screen.
        RelativeLayout.LayoutParams rp_iv_jeshome = new RelativeLayout.LayoutParams((int) (screenWidth * 0.3), (int) (screenWidth * 0.1));
        rp_iv_jeshome.addRule(RelativeLayout.BELOW, R.id.iv_device);
        rp_iv_jeshome.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rp_iv_jeshome.topMargin = (int) (screenHeight * 0.01);
        iv_jeshome.setLayoutParams(rp_iv_jeshome);


        RelativeLayout.LayoutParams rp_text_tips = new RelativeLayout.LayoutParams((int) (screenWidth * 0.7), (int) (screenWidth * 0.54));
        rp_text_tips.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rp_text_tips.addRule(RelativeLayout.BELOW, R.id.iv_jeshome);
        rp_text_tips.topMargin = ((int) ((screenHeight*0.1)/2));


        // Language and country drive several text and routing choices below. The country is
        // lowercased here, so a Japanese locale is recognised by country "jp" or language "ja".
        Locale defaultLocale = Locale.getDefault();
        mlanguage = defaultLocale.getLanguage();
        String Country=defaultLocale.getCountry().toLowerCase();
        Log.e("country","country"+Country+ mlanguage);
        // On the first launch, before the agreement is accepted, a Japanese locale pre-stores an
        // N1 device name. The N1-specific tile label and hidden help links below then apply from
        // the start.
        if (readFirst(this)&&("jp".equals(Country)||"JP".equals(Country) ||"ja".equals(mlanguage))){
            SwitchConfig.writeWifiNmae(this,"JesHome-N1");
        }


        // Chinese-language users get the help-center tile and others get the level tile. onClick
        // uses the same test to choose between HelpSelectActivity and UserlevelDialog, so label
        // and action stay in step.
        if (  mlanguage.contains("zh")){
            tv_durationofuse.setText(R.string.str_Help_Center);   iv_durationofuse.setImageResource(R.drawable.iv_help2);
        }else  {
            tv_durationofuse.setText(R.string.str_home_level);  iv_durationofuse.setImageResource(R.drawable.iv_durationofuse);
        }

        String wifiname= SwitchConfig.readWifiNmae(this);
        // N1 and N2 names in a Japanese locale override the tile with a fixed label and hide both
        // help link pairs. setDeviceImage repeats this check whenever it redraws, because the
        // stored name can change after a connection.
        if ((wifiname.contains("N1") || wifiname.contains("N2")) && ("jp".equals(Country) || "JP".equals(Country) ||"ja".equals(mlanguage))){
            tv_durationofuse.setText("\u4f7f\u7528\u65b9\u6cd5(\u30d3\u30c7\u30aa)");
            iv_durationofuse.setImageResource(R.drawable.iv_durationofuse);
            text1.setVisibility(View.INVISIBLE);
            tv_help1.setVisibility(View.INVISIBLE);
            text.setVisibility(View.INVISIBLE);
            tv_help.setVisibility(View.INVISIBLE);
        }
        // Starts polling before any address is known. The thread idles while ip is null, and ip is
        // set once the agreement is accepted or the network changes.
        startPingThread();

        // The join callbacks reset the flags that pause scanning. isConnectWifi returns to true so
        // scan results are read again, and isScan1 lets onWindowFocusChanged restart the scan.
        // isScan decides whether the next matching result may start another join: false after a
        // success, true after a failure.
        connectWifi= ConnectWifiUtils.initialize(this);
        connectWifi.setWifiConnectCallback(new ConnectWifiUtils.WifiConnectCallback() {
            @Override
            public void onSuccess(Network network) {
                Log.e("HomePagerActivity", "onSuccess");
                isConnectWifi = true;
                isScan = false;
                isScan1 = true;
                // Both result messages only hide the spinner. isStartMain stays set, so the next
                // message 39 opens MainActivity once.
                handler.sendEmptyMessage(1048850);
                isStartMain =true;
            }
            @Override
            public void onFailure() {
                Log.e("HomePagerActivity", "onFailure");
                isConnectWifi = true;
                isScan =true;
                isScan1 = true;
                isStartMain =true;
                handler.sendEmptyMessage(1048851);
            }
            @Override
            public void onBroadCastSuccess() {
                Log.e("HomePagerActivity", "onBroadCastSuccess");
                isConnectWifi = true;
                isScan = false;
                isScan1 = true;
            }
        });

        connectWifi.setWifiStateCallbackListener(new ConnectWifiUtils.WifiConnectStateCallBack() {
            @Override
            public void successCallBack() {
                Log.e("HomePagerActivity", "successCallBack");
                isConnectWifi = true;
                isScan = false;
                isScan1 = true;
                isStartMain =true;
                handler.sendEmptyMessage(1048850);
            }
            @Override
            public void failCallBack() {
                // Unlike onFailure, leaves isStartMain unchanged, so a later message 39 only opens
                // MainActivity if an earlier callback or scan set it.
                Log.e("HomePagerActivity", "failCallBack");
                isConnectWifi = true;
                isScan = true;
                isScan1 = true;
                handler.sendEmptyMessage(1048851);
            }
        });
    }


    /**
     * Redraws the connected-state panel from the stored device name and the cached battery values.
     * The name tests run in order and the first contains() hit wins, so "P5Pro" and "H5Pro" are
     * tested before "P5" and "H5", which they also contain. A name matching none of them shows the
     * alternate title with the device image hidden. Called from onResume while connected and from
     * message 39.
     */
    private void setDeviceImage(){
        Locale defaultLocale = Locale.getDefault();
        String language = defaultLocale.getLanguage();
        String Country = defaultLocale.getCountry().toLowerCase();
        String wifiname = SwitchConfig.readWifiNmae(this);
        // Recorded before the branches so the handler's battery formulas see the same name this
        // panel was drawn for.
        mDevice = wifiname;
        Log.e(TAG,"Wifi name: "+wifiname);
        if (wifiname.contains("P1")) {
            tv_title.setText(R.string.str_home_title);
            iv_device.setVisibility(View.VISIBLE);
            iv_device.setImageResource(R.drawable.iv_device_p1);
            text.setVisibility(View.VISIBLE);
            tv_help.setVisibility(View.VISIBLE);
            text1.setVisibility(View.INVISIBLE);
            tv_help1.setVisibility(View.INVISIBLE);
        }else  if (wifiname.contains("P2")) {
            tv_title.setText(R.string.str_home_title);
            iv_device.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
            tv_help.setVisibility(View.VISIBLE);
            text1.setVisibility(View.INVISIBLE);
            tv_help1.setVisibility(View.INVISIBLE);
            iv_device.setImageResource(R.drawable.iv_device_p2);
        }else  if (wifiname.contains("P3")) {
            tv_title.setText(R.string.str_home_title);
            iv_device.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
            tv_help.setVisibility(View.VISIBLE);
            text1.setVisibility(View.INVISIBLE);
            tv_help1.setVisibility(View.INVISIBLE);
            iv_device.setImageResource(R.drawable.iv_device_p3);
        }else  if (wifiname.contains("P5Pro")) {
            tv_title.setText(R.string.str_home_title);
            iv_device.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
            tv_help.setVisibility(View.VISIBLE);
            text1.setVisibility(View.INVISIBLE);
            tv_help1.setVisibility(View.INVISIBLE);
            iv_device.setImageResource(R.drawable.iv_p5pro);
        }else  if (wifiname.contains("P5")) {
            tv_title.setText(R.string.str_home_title);
            iv_device.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
            tv_help.setVisibility(View.VISIBLE);
            text1.setVisibility(View.INVISIBLE);
            tv_help1.setVisibility(View.INVISIBLE);
            iv_device.setImageResource(R.drawable.iv_device_p5);
        }else  if (wifiname.contains("P4")) {
            tv_title.setText(R.string.str_home_title);
            iv_device.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
            tv_help.setVisibility(View.VISIBLE);
            text1.setVisibility(View.INVISIBLE);
            tv_help1.setVisibility(View.INVISIBLE);
            iv_device.setImageResource(R.drawable.iv_device_p4);
       }else  if (wifiname.contains("H6")) {
            tv_title.setText(R.string.str_home_title);
            iv_device.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
            tv_help.setVisibility(View.VISIBLE);
            text1.setVisibility(View.INVISIBLE);
            tv_help1.setVisibility(View.INVISIBLE);
            iv_device.setImageResource(R.drawable.iv_device_h6);
        }else  if (wifiname.contains("FindX")) {
            tv_title.setText(R.string.str_home_title);
            iv_device.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
            tv_help.setVisibility(View.VISIBLE);
            text1.setVisibility(View.INVISIBLE);
            tv_help1.setVisibility(View.INVISIBLE);
            iv_device.setImageResource(R.drawable.iv_device_findx);
        }else  if (wifiname.contains("P6")) {
            tv_title.setText(R.string.str_home_title);
            iv_device.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
            tv_help.setVisibility(View.VISIBLE);
            text1.setVisibility(View.INVISIBLE);
            tv_help1.setVisibility(View.INVISIBLE);
           iv_device.setImageResource(R.drawable.iv_device_p6);
        }else  if (wifiname.contains("H9")) {
            tv_title.setText(R.string.str_home_title);
            iv_device.setVisibility(View.VISIBLE);
             text.setVisibility(View.VISIBLE);
            tv_help.setVisibility(View.VISIBLE);
            text1.setVisibility(View.INVISIBLE);
            tv_help1.setVisibility(View.INVISIBLE);
            iv_device.setImageResource(R.drawable.iv_device_h9);
        }else  if (wifiname.contains("H5Pro")) {
            tv_title.setText(R.string.str_home_title);
            iv_device.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
            tv_help.setVisibility(View.VISIBLE);
            text1.setVisibility(View.INVISIBLE);
            tv_help1.setVisibility(View.INVISIBLE);
            iv_device.setImageResource(R.drawable.iv_device_h5pro);
        }else  if (wifiname.contains("H5")) {
            tv_title.setText(R.string.str_home_title);
            iv_device.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
            tv_help.setVisibility(View.VISIBLE);
            text1.setVisibility(View.INVISIBLE);
            tv_help1.setVisibility(View.INVISIBLE);
            iv_device.setImageResource(R.drawable.iv_device_h5);
        }else  if (wifiname.contains("N1")) {
            tv_title.setText(R.string.str_home_title);
            iv_device.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
            tv_help.setVisibility(View.VISIBLE);
            text1.setVisibility(View.INVISIBLE);
            tv_help1.setVisibility(View.INVISIBLE);
            iv_device.setImageResource(R.drawable.iv_logo_n1);
            // For N1 here, and N2 below, a Japanese locale hides both help link pairs, overriding
            // the visibility set just above.
            if ("jp".equals(Country) || "JP".equals(Country) ||"ja".equals(mlanguage)){
                text1.setVisibility(View.INVISIBLE);
                tv_help1.setVisibility(View.INVISIBLE);
                text.setVisibility(View.INVISIBLE);
                tv_help.setVisibility(View.INVISIBLE);
            }
        }else  if (wifiname.contains("N2")) {
            tv_title.setText(R.string.str_home_title);
            iv_device.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
            tv_help.setVisibility(View.VISIBLE);
            text1.setVisibility(View.INVISIBLE);
            tv_help1.setVisibility(View.INVISIBLE);
            iv_device.setImageResource(R.drawable.iv_logo_n2);
            if ("jp".equals(Country) || "JP".equals(Country) ||"ja".equals(mlanguage)){
                text1.setVisibility(View.INVISIBLE);
                tv_help1.setVisibility(View.INVISIBLE);
                text.setVisibility(View.INVISIBLE);
                tv_help.setVisibility(View.INVISIBLE);
            }
        }else if (wifiname.contains("H1")) {
            tv_title.setText(R.string.str_home_title);
            iv_device.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
            tv_help.setVisibility(View.VISIBLE);
            text1.setVisibility(View.INVISIBLE);
            tv_help1.setVisibility(View.INVISIBLE);
            iv_device.setImageResource(R.drawable.iv_logo_h1);
        }else if (wifiname.contains("H8")) {
            tv_title.setText(R.string.str_home_title);
            iv_device.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
            tv_help.setVisibility(View.VISIBLE);
            text1.setVisibility(View.INVISIBLE);
            tv_help1.setVisibility(View.INVISIBLE);
            iv_device.setImageResource(R.drawable.iv_logo_h8);
        }else if (wifiname.contains("N5")) {
            tv_title.setText(R.string.str_home_title);
            iv_device.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
            tv_help.setVisibility(View.VISIBLE);
            text1.setVisibility(View.INVISIBLE);
            tv_help1.setVisibility(View.INVISIBLE);
            iv_device.setImageResource(R.drawable.iv_logo_n5);
        }else  {
            tv_title.setText(R.string.str_home_title1);
            iv_device.setVisibility(View.INVISIBLE);
            text.setVisibility(View.INVISIBLE);
            tv_help.setVisibility(View.INVISIBLE);
            text1.setVisibility(View.VISIBLE);
            tv_help1.setVisibility(View.VISIBLE);
        }

        // Repeats the tile choice from onCreate because the locale or stored name may have changed
        // since then.
        if (  mlanguage.contains("zh")){
            tv_durationofuse.setText(R.string.str_Help_Center);   iv_durationofuse.setImageResource(R.drawable.iv_help2);
        }else  {
            tv_durationofuse.setText(R.string.str_home_level);  iv_durationofuse.setImageResource(R.drawable.iv_durationofuse);
        }

        if ((wifiname.contains("N1") || wifiname.contains("N2")) && ("jp".equals(Country) || "JP".equals(Country) ||"ja".equals(mlanguage))){
            tv_durationofuse.setText("\u4f7f\u7528\u65b9\u6cd5(\u30d3\u30c7\u30aa)");
            iv_durationofuse.setImageResource(R.drawable.iv_durationofuse);
            text1.setVisibility(View.INVISIBLE);
            tv_help1.setVisibility(View.INVISIBLE);
            text.setVisibility(View.INVISIBLE);
            tv_help.setVisibility(View.INVISIBLE);
        }


        // For N1/N2 outside a Japanese locale, tv_tips is left as it was here; message 39 writes
        // the success text in that case.
        if (wifiname.contains("N1")|| wifiname.contains("N2")){
            if("jp".equals(Country) || "JP".equals(Country) ||"ja".equals(mlanguage)){
                tv_tips.setText("\u9f3b\u6bdb\u30ab\u30c3\u30bf\u30fc\u3068\u63a5\u7d9a\u4e2d");
            }
        }else {
            tv_tips.setText(getResources().getString(R.string.str_home_Connection_succeeded));
        }

        // The rest paints the connected look, matching the block in message 39, so a resumed
        // screen looks like one that has just received a status update.
        tv_tips.setTextColor(getResources().getColor(R.color.green1));
        iv_isConnect.setImageResource(R.drawable.iv_connect_wifi);
        Drawable drawable = getResources().getDrawable(R.drawable.layout_connect);
        layout_tips.setBackground(drawable);
        Drawable drawable1 = getResources().getDrawable(R.drawable.home_start_back1);
        tv_start.setBackground(drawable1);
        tv_start.setText(R.string.str_home_start);
        iv_add_device.setVisibility(View.GONE);
        // Apps.mCharging true selects the minutes-or-percent view from the cached mBattery and
        // mMin. False shows a full bar with the charging text. Message 39 sets it true when status
        // bit 0 is clear or when the device reports no status bits.
        if ( Apps.mCharging){

            // Under 20% the bar switches to its second progress drawable; 20 and above use the
            // first.
            if (mBattery<20){
                Drawable seekbar_pro = getResources().getDrawable(R.drawable.seekbar_pro2);
                seekbar_batter.setProgressDrawable(seekbar_pro);
            }else {
                Drawable seekbar_pro1 = getResources().getDrawable(R.drawable.seekbar_pro1);
                seekbar_batter.setProgressDrawable(seekbar_pro1);
            }

            seekbar_batter.setProgress((int) mBattery);
            // China, Japan and Korea by country code get the cached minutes estimate; other
            // countries get the percentage read back from the bar.
            if ("zh".equals(Country)||"ZH".equals(Country)||"cn".equals(Country)||"CN".equals(Country)||"jp".equals(Country)||"JP".equals(Country)
                    ||"kr".equals(Country)||"KR".equals(Country)){

                int  min = mMin;
                tv_batter.setText(getResources().getString(R.string.str_Still_usable)+ min + getResources().getString(R.string.str_home_Minute));
            }else {
                tv_batter.setText(seekbar_batter.getProgress()+"% power left");
            }

        }else {
            seekbar_batter.setProgress(100);
            Drawable seekbar_pro1 = getResources().getDrawable(R.drawable.seekbar_pro1);
            seekbar_batter.setProgressDrawable(seekbar_pro1);
            tv_batter.setText(R.string.str_home_Charging);
        }
        // The battery row is shown here and hidden again only by message 40's disconnect.
        layout_batter.setVisibility(View.VISIBLE);
    }

    /**
     * Tap routing for every tile and link registered in onCreate. Unknown ids fall through the
     * switch and do nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_help:
                    startIntent(HomePagerActivity.this, PlaybackActivity.class);
                    break;
                case R.id.tv_start:
                case R.id.layout_tips:
                case R.id.iv_add_device:
                    // Disables the three connect entry points for 1000 ms so a quick double tap
                    // does not open two screens or stack permission prompts.
                    tv_start.setEnabled(false);
                    layout_tips.setEnabled(false);
                    iv_add_device.setEnabled(false);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tv_start.setEnabled(true);
                            layout_tips.setEnabled(true);
                            iv_add_device.setEnabled(true);
                        }
                    },1000);
                    // The permission prompt is offered once: the persisted flag blocks it across
                    // launches and isNeedCheck1 within this instance. Once the flag is stored,
                    // later taps fall through to the connect branch even if permissions are still
                    // missing.
                    if (lacksPermissions(HomePagerActivity.this, needPermissions)
                            && !SwitchConfig.readGetPermissions(HomePagerActivity.this)) {
                             if(isNeedCheck1) {
                                isNeedCheck1 = false;
                                SwitchConfig.writeGetPermissions(HomePagerActivity.this,true);
                                    checkPermissions(needPermissions);
                                startLocation();
                            }
                    }else {
                         // Connected: open MainActivity. Not connected: the first such tap ever (a
                         // persisted flag) opens NotConnectedActivity, and later taps open the
                         // system Wi-Fi settings so the user can join the device by hand.
                         if (isConnect){
                            startIntent(HomePagerActivity.this, MainActivity.class );
                        }else {
                            if (SwitchConfig.readHomeFirst1(HomePagerActivity.this)) {
                                SwitchConfig.writeHomeFirst1(HomePagerActivity.this, false);
                                startIntent(HomePagerActivity.this, NotConnectedActivity.class );
                            }else {
                                Intent  intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                startActivity(intent);
                            }
                        }
                    }
                    break;
                case R.id.tv_Healthreport:
                case R.id.iv_Healthreport:
                case R.id.lauout_Healthreport:
                    startIntent(HomePagerActivity.this, PDFActivity.class);
                    break;

                case R.id.tv_durationofuse:
                case  R.id.iv_durationofuse:
                case R.id.lauout_durationofuse:
                     // Chinese language opens HelpSelectActivity, and so do N1/N2 names in a
                     // Japanese locale. All other cases show the UserlevelDialog, matching the
                     // tile label chosen in onCreate and setDeviceImage. The locale is read again
                     // here in case it changed while the screen was open.
                     String nameWifi =  SwitchConfig.readWifiNmae(HomePagerActivity.this);
                    Locale defaultLocale = Locale.getDefault();
                    mlanguage = defaultLocale.getLanguage();
                    String country = defaultLocale.getCountry().toLowerCase();
                    Log.e(TAG, "mlanguage: "+mlanguage+"wifiname: "+nameWifi +" country: "+country);
                    if (mlanguage.contains("zh")){
                        startIntent(HomePagerActivity.this, HelpSelectActivity.class);
                    }else if ((nameWifi.contains("N1") || nameWifi.contains("N2")) && ("jp".equals(country) || "JP".equals(country) ||"ja".equals(mlanguage))){
                        startIntent(HomePagerActivity.this, HelpSelectActivity.class);
                    } else {
                        userlevelDialog = new UserlevelDialog(HomePagerActivity.this);
                        userlevelDialog.show();
                        userlevelDialog.setCancelable(true);
                    }
                    break;

                case R.id.tv_home_photo:
                case R.id.iv_Home_photo:
                case R.id.lauout_photo:
                    startIntent(HomePagerActivity.this, PlaybackActivity.class);
                    break;

                case R.id.lauout_personalcenter:
                case R.id.tv_personalcenter:
                case R.id.iv_personalcenter:
                    startIntent(HomePagerActivity.this, PersonalCenterActivity.class);
                    break;

                case R.id.btn_confirm:
                    layout_tips1.setVisibility(View.GONE);
                    break;
                // Chinese language plays a remote video URL in SimpleDiyActivity; other languages
                // play the bundled asset at PATH_HEAD in HpleVideoActivity.
                case R.id.tv_help1:
                case R.id.tv_help:
                    Locale defaultLocale1 = Locale.getDefault();
                    mlanguage = defaultLocale1.getLanguage();
                    String country1 = defaultLocale1.getCountry().toLowerCase();
                    if (mlanguage.contains("zh")){
                        Intent intent0 = new Intent(HomePagerActivity.this,SimpleDiyActivity.class);
                        intent0.putExtra("url",   "https://video.example/Upload/5301/WeChat_20250610164237.mp4");
                        startActivity(intent0);
                    } else {
                        Intent intent0 = new Intent(HomePagerActivity.this,HpleVideoActivity.class);
                        intent0.putExtra("videoPath",   PATH_HEAD);
                        startActivity(intent0);
                    }
                    break;
            }
        }
    };

    private String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);

    }

    /**
     * Shows an overlay pointing at the start button with a custom image; tapping the overlay hides
     * it. Called after the agreement is accepted, and only while SwitchConfig's home-first flag is
     * still set, which is cleared just before.
     */
    private void setGuideView() {
        ImageView customGuideView = new ImageView(this);
        customGuideView.setImageResource(R.drawable.iv_a);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        customGuideView.setLayoutParams(params1);
        // guideView is assigned before show(), so the click callback that hides it always finds it
        // set.
        guideView = GuideView1.Builder
                .newInstance(this)
                .setTargetView(tv_start)
                .setCustomGuideView(customGuideView)
                .setDirction(GuideView1.Direction.RIGHT_TOP)
                .setShape(GuideView1.MyShape.CIRCULAR)
                .setBgColor(getResources().getColor(R.color.transparent2))
                .setOnclickListener(new GuideView1.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        guideView.hide();
                    }
                })
                .build();
        guideView.show();

    }

    /**
     * Request code 0, used for the batch asked by checkPermissions; a denial there clears
     * isNeedCheck in onRequestPermissionsResult.
     */
    private static final int PERMISSON_REQUESTCODE = 0;
    /**
     * Location plus external storage. lacksPermissions reports true if any one of these is
     * missing, which sends the start button into the permission branch.
     */
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /**
     * True when the permission is denied for this context.
     */
    private static boolean lacksPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    /**
     * Stops at the first denied permission and returns true. False means every listed permission
     * is granted; an empty array also returns false.
     */
    public boolean lacksPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) {
                Log.e("TAG", "-------" + "\u6ca1\u6709\u5f00\u542f\u6743\u9650");
                return  true ;
            }
        }
        Log.e("TAG", "-------" + "\u6743\u9650\u5df2\u5f00\u542f");
        return  false;
    }


    private TextView tv_start,tv_tips,tv_batter,tv_title,tv_version,tv_help,tv_help1;
    private ImageView iv_device,iv_help,iv_jeshome,iv_isConnect,iv_add_device;
    private TextView  text_tips,text,text1;
    private Button btn_confirm;
    private RelativeLayout layout_function,layout_tips,layout_tips1;
    String mlanguage;
    /**
     * Asset URI handed to HpleVideoActivity for non-Chinese help video playback.
     */
    public String PATH_HEAD = "file:///android_asset/help_video.mp4";


    /**
     * True until the first message 39 after a disconnect counts one connection; message 40's reset
     * sets it true again, so each reconnection adds exactly one to the stored count.
     */
    private boolean mCount = true;

      /**
       * Reads versionName from this app's own package entry; returns null when the lookup throws
       * NameNotFoundException.
       */
      public String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return pi.versionName;
    }

    String Language;
    /**
     * Applies the language saved under the DefaultLanguage preference. The stored value is a word
     * such as "chinese" or "spanish". When nothing is saved the default is the text "null", which
     * matches no branch, so the system locale is kept.
     */
    private void setLanguage() {
        Language = getDefaultLanguage();
        if (Language!=null) {
            if (Language.equals("chinese") ) {
                setLanguage(Locale.CHINESE);
                Log.e("Language", "Language" + Language);
            } else if (Language.equals("english")) {
                setLanguage(Locale.ENGLISH);
                Log.e("Language", "Language" + Language);
            } else if (Language.equals("korea")) {
                setLanguage(Locale.KOREA);
                Log.e("Language", "Language" + Language);
            } else if (Language.equals("japan")) {
                setLanguage(Locale.JAPAN);
                Log.e("Language", "Language" + Language);
            }  else if (Language.equals("germany")) {
                setLanguage(Locale.GERMANY);
                Log.e("Language", "Language" + Language);
            } else if (Language.equals("italan")) {
                setLanguage(Locale.ITALIAN);
                Log.e("Language", "Language" + Language);
            } else if (Language.equals("french")) {
                setLanguage(Locale.FRENCH);
                Log.e("Language", "Language" + Language);
            } else if (Language.equals("spanish")) {
                setLanguage(new Locale("es", "ES"));
                Log.e("Language", "Language" + Language);
            }
        }
    }

      /**
       * Runs on focus gain and on loss alike, since hasFocus is not checked. Before the agreement
       * is accepted it shows the privacy dialog once per instance, guarded by isFlag1. Afterwards,
       * while isScan1 allows, each call restarts the Bluetooth scan and refreshes the DHCP server
       * address.
       */
      @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.e("HomePagerActivity", "onWindowFocusChanged" + isConnectWifi + " " + isScan);
        if(readFirst(HomePagerActivity.this)&&isFlag1){
            isFlag1 = false;
            new AgreementDialog(this, generateSp(getResources().getString(R.string.str_home_Prompt_privacy)),
                    null, getResources().getString(R.string.str_home_reminder))
                    .setBtName(getResources().getString(R.string.str_home_agree), getResources().getString(R.string.str_home_disagree)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_dialog_ok:
                            // Accepting stores the DHCP server address for the ping thread, then
                            // writes the first-run flag false so later focus changes take the scan
                            // branch.
                            ip =getWifiIp();
                            writeFirst(HomePagerActivity.this,false);
                            if (SwitchConfig.readHomeFirst(HomePagerActivity.this)) {
                                SwitchConfig.writeHomeFirst(HomePagerActivity.this, false);
                                setGuideView();
                            }
                            // isScan must be true before the scan starts, or onScanResult would
                            // ignore every result.
                            isScan = true;
                            if (!myAlertDialog.isShowing()) {
                                myAlertDialog.setGone()
                                        .setTitle(getResources().getString(R.string.str_set_tips))
                                        .setMsg(getResources().getString(R.string.str_home_Tips2))
                                        .setPositiveButton(getResources().getString(R.string.str_confirm), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Confirm asks for the Bluetooth and location
                                                // permissions, then tries the scan at once.
                                                // startScan shows the settings dialog itself if the
                                                // scan permission is still denied at that moment.
                                                searchBluetoothDevice();
                                                startScan();
                                            }
                                        }).setNegativeButton(getResources().getString(R.string.str_playback_cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        myAlertDialog.dismiss();
                                    }
                                }).show();
                            }
                            break;
                        // Declining the agreement closes this screen; readFirst stays true, so the
                        // dialog returns on the next launch.
                        case R.id.tv_dialog_no:
                            finish();
                            break;
                    }
                }
            }).show();

        }else  if (!readFirst(HomePagerActivity.this)&&isScan1){
            isScan = true;
            startScan();
            ip =getWifiIp();

        }
    }

    /**
     * Every screen opened through here receives the extra "activity" = 1.
     */
    private void startIntent( Activity activity , Class<?> cls) {
        Intent intent = new Intent( activity, cls);
        intent.putExtra("activity",1);
        startActivity(intent);
    }

    /**
     * On Android 12 and later, asks for location plus the three Bluetooth runtime permissions in
     * one request (code 1001) if any is missing. On Android 6 to 11 it defers to
     * checkLocationPermissions. Below 6 nothing is requested.
     */
    public   void searchBluetoothDevice() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            boolean hasFineLocation = PermissionUtils.hasPermission(getApplicationContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION);

            boolean hasCoarseLocation = PermissionUtils.hasPermission(getApplicationContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            boolean hasBlueScan = PermissionUtils.hasPermission(this,
                    Manifest.permission.BLUETOOTH_SCAN);
            boolean hasBlueAD = PermissionUtils.hasPermission(this,
                    Manifest.permission.BLUETOOTH_ADVERTISE);
            boolean hasBlueCon = PermissionUtils.hasPermission(this,
                    Manifest.permission.BLUETOOTH_CONNECT);
            Log.e(TAG, "Build.VERSION_CODES.S ");


            if (hasFineLocation && hasCoarseLocation&& hasBlueScan&& hasBlueAD&&hasBlueCon) {

            } else {
                PermissionUtils.requestPermission(this,
                        new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.BLUETOOTH_SCAN,
                                Manifest.permission.BLUETOOTH_ADVERTISE,
                                Manifest.permission.BLUETOOTH_CONNECT},
                        1001);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 6.0 - Android 11 (API 23 - 30)
            Log.e(TAG, "Build.VERSION_CODES.M ");
            checkLocationPermissions();
        }
    }

    /**
     * Requests the BLUETOOTH permission with code 1003 and, separately, the two location
     * permissions with code 1001. Only the 1001 result is acted on in onRequestPermissionsResult.
     */
    public void checkLocationPermissions() {
        boolean hasFineLocation = PermissionUtils.hasPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION);

        boolean hasCoarseLocation = PermissionUtils.hasPermission(getApplicationContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION);

        // Runs before the location check and does not return, so both requests can be issued back
        // to back.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH}, 1003);
        }

         if (hasFineLocation && hasCoarseLocation) {

        } else {
            PermissionUtils.requestPermission(this,
                    new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION},
                    1001);
        }
    }

    /**
     * Code 0: a denial clears isNeedCheck. Code 1001: a denial shows, once per instance, a dialog
     * leading to the app's settings page, and full approval dismisses that dialog if it is up.
     * Codes 1 and 1003 fall through with no action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
         if (requestCode == PERMISSON_REQUESTCODE) {
            if (!verifyPermissions(grantResults)) {
                 isNeedCheck = false;
            }
        }else    if (requestCode == 1001) {
            if (!verifyPermissions(grantResults)) {
                if (!myAlertDialog.isShowing() && isPermission) {
                     isPermission = false;
                    myAlertDialog.setGone()
                            .setTitle(getResources().getString(R.string.str_set_tips))
                            .setMsg(getResources().getString(R.string.str_home_Tips1))
                            .setPositiveButton(getResources().getString(R.string.str_confirm), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    gotoAppDetailIntent(HomePagerActivity.this);
                                }
                            }).setNegativeButton(getResources().getString(R.string.str_playback_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myAlertDialog.dismiss();
                        }
                    }).show();
                }
            }else {
                if (myAlertDialog.isShowing()){
                     myAlertDialog.dismiss();
                }
            }
        }
    }

    /**
     * Opens the system details page for this app's package, where permissions can be granted by
     * hand.
     */
    public static void gotoAppDetailIntent(Activity mContext) {
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.parse("package:" + mContext.getPackageName()));

        mContext.startActivity(localIntent);
    }

    /**
     * Decides between scanning and asking for what is missing. With Bluetooth and Wi-Fi both on,
     * it checks the scan permission (BLUETOOTH_SCAN on Android 12+, coarse location earlier), then
     * location services, and starts the LE scan. Otherwise it may ask to enable Bluetooth once per
     * process; when Bluetooth is on, or enabling it was already asked, it prompts for Wi-Fi
     * instead.
     */
    private void startScan() {
          if (blueisenable()  && wifiManager.isWifiEnabled()) {
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                  if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN)
                          == PackageManager.PERMISSION_DENIED) {
                      if (!myAlertDialog.isShowing() && isPermission) {
                           isPermission = false;
                          myAlertDialog.setGone()
                                  .setTitle(getResources().getString(R.string.str_set_tips))
                                  .setMsg(getResources().getString(R.string.str_home_Tips1))
                                  .setPositiveButton(getResources().getString(R.string.str_confirm), new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          gotoAppDetailIntent(HomePagerActivity.this);
                                      }
                                  }).setNegativeButton(getResources().getString(R.string.str_playback_cancel), new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {
                                  myAlertDialog.dismiss();
                              }
                          }).show();
                      }
                  } else {
                      // With the permission granted, the scan starts only when a location provider
                      // is enabled. If both providers are off, the location dialog is offered once
                      // per instance, guarded by isOpenGPS.
                      if (isOPen(this)){
                          isScan = true;
                          startScan1();
                      }else {
                           if (isOpenGPS){
                               isOpenGPS = false;
                              oPenGPS();
                          }
                      }
                  }
              }else {
                  if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                          == PackageManager.PERMISSION_DENIED) {
                      if (!myAlertDialog.isShowing() && isPermission) {
                           isPermission = false;

                          myAlertDialog.setGone()
                                  .setTitle(getResources().getString(R.string.str_set_tips))
                                  .setMsg(getResources().getString(R.string.str_home_Tips1))
                                  .setPositiveButton(getResources().getString(R.string.str_confirm), new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          gotoAppDetailIntent(HomePagerActivity.this);
                                      }
                                  }).setNegativeButton(getResources().getString(R.string.str_playback_cancel), new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {
                                  myAlertDialog.dismiss();
                              }
                          }).show();
                      }
                  } else {
                      if (isOPen(this)){
                          isScan = true;
                           startScan1();
                      }else {
                          if (isOpenGPS){
                              isOpenGPS = false;
                              oPenGPS();
                          }
                      }
                  }
              }
        } else {
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                  if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN)
                          == PackageManager.PERMISSION_DENIED) {
                      if (!myAlertDialog.isShowing() && isPermission) {
                           isPermission = false;
                          myAlertDialog.setGone()
                                  .setTitle(getResources().getString(R.string.str_set_tips))
                                  .setMsg(getResources().getString(R.string.str_home_Tips1))
                                  .setPositiveButton(getResources().getString(R.string.str_confirm), new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          gotoAppDetailIntent(HomePagerActivity.this);
                                      }
                                  }).setNegativeButton(getResources().getString(R.string.str_playback_cancel), new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {
                                  myAlertDialog.dismiss();
                              }
                          }).show();
                      }
                      Log.e("blueisenable", "-------blueisenable5");
                  }
              }

              // Below Android 12 the first test passes, so the Bluetooth and Wi-Fi prompts are
              // reached there without any connect-permission check.
              if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)
                      == PackageManager.PERMISSION_GRANTED) {

                  if (!blueisenable()&&isOpneBle) {
                      isOpneBle = false;
                      Log.e("blueisenable", "-------blueisenable3");
                      // Request code 1; there is no onActivityResult here, so nothing continues
                      // automatically when the user answers. The next focus change calls startScan
                      // again.
                      startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
                  }else {
                      Log.e("blueisenable", "-------blueisenable4");
                      checkWifiStatus();
                  }
              }

        }
    }

    /**
     * Asks the user to turn Wi-Fi on while it is off. Either button clears the static
     * mWifiEnabled, so after an answer the dialog does not return in this process.
     */
    private void checkWifiStatus() {
        WifiManager mWifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean isenable = mWifiManager.isWifiEnabled();
        if (!isenable&&mWifiEnabled){
            myAlertDialog.setGone()
                    .setTitle(getResources().getString(R.string.str_set_tips))
                    .setMsg(getResources().getString(R.string.str_open_wifi))
                    .setPositiveButton(getResources().getString(R.string.str_confirm),new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                            myAlertDialog.isShowing();
                            mWifiEnabled = false;
                        }
                    }).setNegativeButton(getResources().getString(R.string.str_playback_cancel),new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWifiEnabled = false;
                }
            }).show();
        }
    }

    /**
     * True when either the GPS or the network location provider is enabled.
     */
    private boolean isOPen(final Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }
        return false;
    }

    /**
     * Reads the adapter from the BluetoothManager on each call and caches it in bluetoothadapter;
     * the result reflects the current on/off state.
     */
    public  boolean  blueisenable() {
        bluetoothmanger = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothadapter = bluetoothmanger.getAdapter();

        if (bluetoothadapter.isEnabled()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Offers to open the system location settings; cancel simply closes the dialog, and the next
     * startScan will not offer it again because isOpenGPS is already false.
     */
    private void oPenGPS() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.str_set_tips);
        dialog.setMessage(R.string.str_open_gps);
        dialog.setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 0);
                 }
        });
        dialog.setNegativeButton(R.string.str_playback_cancel, null);
        dialog.create().show();
    }

      /**
       * Starts an unfiltered LE scan into scanCallback. It returns without scanning when the
       * device has no adapter, when Bluetooth is off (asking to enable it, code 2) or when fine
       * location is not granted (requesting it, code 1).
       */
      private void startScan1() {
          // Stored in bluetoothAdapter so onStop can check the same adapter before stopping the
          // scan.
          bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
          if (bluetoothAdapter == null) {
              return;
          }

          if (!bluetoothAdapter.isEnabled()) {
              Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
              startActivityForResult(enableBtIntent, 2);
              return;
          }

          if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
              ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
              return;
          }
          // Kept in a field so onStop can stop this exact scan with the same callback.
          scanner = bluetoothAdapter.getBluetoothLeScanner();

          scanner.startScan(scanCallback);
          Log.e(TAG, "scanCallback");
      }

      BluetoothLeScanner scanner;
      private boolean isScanning = false;
      /**
       * Receives every advertisement from the scan and turns one matching advertisement into a
       * Wi-Fi join. Several flags gate it so that only one join runs at a time.
       */
      ScanCallback scanCallback = new ScanCallback() {

          @Override
          public void onScanResult(int callbackType, ScanResult result) {
              super.onScanResult(callbackType, result);
              // Marks that results are arriving, whatever the gating flags say.
              isScanning = true;
              // isScan is cleared as soon as a join starts and set again by a failure callback, so
              // results are ignored while a join is in flight or after a success.
              if (isScan) {
                  if (result.getDevice().getName() != null     ) {
                      // Parses at most one named result per 2000 ms. A result 1500 ms after the
                      // last parsed one is dropped; one at 2100 ms is taken and restarts the
                      // window. Results without a device name do not move the window.
                      if( System.currentTimeMillis() - current > 2000) {
                          current = System.currentTimeMillis();
                          if (isConnectWifi && isScan) {
                              // Data after the "09ff" marker: "6699" prefix followed by the device BSSID
                              String s = formatHexString(result.getScanRecord().getBytes(), false);
                              // Splitting the hex text on "09ff" leaves the payload after the
                              // first occurrence in split[1]. At least 16 hex characters are
                              // needed: 4 for the prefix and 12 for six BSSID bytes.
                              String[] split = s.split("09ff");

                              // Characters 9 to 12 of the hex text, starting at the second nibble
                              // of byte 4, must read "201a" for the advertisement to match.
                              String substring = formatHexString(result.getScanRecord().getBytes(), false).substring(9,13);
                              if (split != null && split.length>1&&split[1].length()>=16) {
                                  String substring1 = split[1];

                                  String substring2 = substring1.substring(0, 4);
                                  // Both strings are four characters long, so these endsWith calls
                                  // amount to equality checks on the prefix and on the "201a"
                                  // field.
                                  if ("6699".endsWith(substring2) && "201a".endsWith(substring)) {
                                      isConnectWifi = false;
                                      isScan = false;
                                      // Example: a payload beginning "6699a1b2c3d4e5f6" gives
                                      // "a1b2c3d4e5f6", which becomes "a1:b2:c3:d4:e5:f6".
                                      String substring3 = substring1.substring(4, 16);
                                      String s1 = insertCharEveryTwoChars(substring3, ':');
                                      // The WifiBean is filled with fixed values except for the
                                      // BSSID and the advertised device name, which serves as the
                                      // network name.
                                      WifiBean wifiBean = new WifiBean();
                                      wifiBean.setBsssiD(s1);
                                      wifiBean.setCapabilities("[ESS]");
                                      wifiBean.setLevel(-46);
                                      wifiBean.setState("\u672a\u8fde\u63a5");
                                      wifiBean.setWifiName(result.getDevice().getName());
                                      // A join starts only while not already connected. The empty
                                      // string is passed as the password, isScan1 stops focus
                                      // changes from rescanning, and isStartMain makes the next
                                      // message 39 open MainActivity. The spinner shown here is
                                      // hidden by the join result messages or by that message 39.
                                      if (!isConnect){
                                          connectWifi.connectWifi(wifiBean,"");
                                          isScan1 = false;
                                          isStartMain = true;
                                          progress.setVisibility(View.VISIBLE);
                                      }
                                  }
                              }
                          }
                      }
                  }
              }
          }
      };



    private WifiManager wifiManager;
      /**
       * Renders bytes as lowercase two-digit hex, optionally space-separated with the trailing
       * space trimmed: {0x0A, 0xFF} gives "0aff", or "0a ff" with z true. The & 255 mask keeps
       * negative bytes in 00 to ff. Null or empty input returns null.
       */
      public static String formatHexString(byte[] bArr, boolean z) {
          if (bArr == null || bArr.length < 1) {
              return null;
          }
          StringBuilder sb = new StringBuilder();
          for (int i = 0; i < bArr.length; i++) {
              String hexString = Integer.toHexString(bArr[i] & 255);
              if (hexString.length() == 1) {
                  hexString = '0' + hexString;
              }
              sb.append(hexString);
              if (z) {
                  sb.append(" ");
              }
          }

          return sb.toString().trim();
      }

    /**
     * Inserts the separator after every second character but not at the end: "abcdef" becomes
     * "ab:cd:ef" and "abc" becomes "ab:c". Null or empty input comes back unchanged.
     */
    public String insertCharEveryTwoChars(String source, char insertChar) {
        if (source == null || source.isEmpty()) {
            return source;
        }

        StringBuilder result = new StringBuilder();

        for (int i = 0; i < source.length(); i++) {
            result.append(source.charAt(i));

            if ((i + 1) < source.length() && (i + 1) % 2 == 0) {
                result.append(insertChar);
            }
        }
        return result.toString();
    }

    /**
     * Overrides the locale in this activity's resource configuration, which changes the strings
     * and layouts loaded afterwards.
     */
    private void setLanguage(Locale locale) {
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, dm);
    }

    /**
     * Gate for scan parsing: true lets a matching advertisement start a join. It is cleared when a
     * join starts and by message 39, and set again by the join callbacks and by message 40's
     * disconnect.
     */
    private boolean isConnectWifi = true;
    /**
     * Returns the SSID of the current Wi-Fi connection as WifiManager reports it.
     */
    private String getConnectWifiSsid() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getSSID();
    }

      /**
       * Second scan gate, checked twice in onScanResult: true lets results through, false after a
       * successful join or while a join is running.
       */
      private boolean  isScan =true;
      /**
       * Lets onWindowFocusChanged restart the scan. Cleared when a join starts; set again by the
       * join callbacks and by onStop.
       */
      private boolean  isScan1 =true;
      /**
       * One-shot per instance for the location-services dialog in startScan.
       */
      private boolean  isOpenGPS =true;
      /**
       * One-shot per instance for the privacy agreement dialog in onWindowFocusChanged.
       */
      private boolean  isFlag1 =true;

      private static Timer timer;

    // Binary digits of value, most significant first; empty for 0
    public static String binaryToDecimal(int value) {
        // Builds the text by prepending value % 2 and halving: 6 gives "0", then 3 gives "10",
        // then 1 gives "110", and 0 ends the loop. Zero returns the empty string.
        String a="";
        while (value != 0){
            a = value % 2 + a;
            value = value/2;
        }
        return a;
    }

    /**
     * Set when a join starts or succeeds; the next message 39 opens MainActivity and clears it.
     * onResume and onStop clear it as well.
     */
    private  boolean  isStartMain = false;
       /**
        * Same byte order as intToIp. getWifiIp applies it to the DHCP server field.
        */
       private String getCorrectIPAddress(int pint) {
        return (pint & 0xFF) + "." + ((pint >> 8) & 0xFF) + "." + ((pint >> 16) & 0xFF) + "."
                + (pint >> 24 & 0xFF);
    }

    private SeekBar seekbar_batter;

    /**
     * From API 24 (above 23) it binds the process to a Wi-Fi network and registers netReceiver.
     * onStop unregisters under the identical version test, and the two tests must stay in step,
     * because unregistering a receiver that was never registered throws.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "onStart");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            bindNetworkToWiFi(getApplicationContext());
            initReceiver();
        }
    }

    /**
     * Lets message 39 call setDeviceImage once after each resume or stop; the handler clears it
     * after that call.
     */
    private  boolean  setImage = true;

    /**
     * Reattaches the handler, clears per-visit flags and refreshes the DHCP server address once
     * the agreement is accepted.
     */
    @Override
    protected void onResume() {
        if (!isActive) {
            isActive = true;
            Log.e("ACTIVITY", "\u7a0b\u5e8f\u4ece\u540e\u53f0\u5524\u9192");
        }
        super.onResume();
        // Resetting setImage makes the next message 39 redraw the panel. Clearing isStartMain
        // stops a leftover flag from opening MainActivity as soon as this screen is shown again.
        setImage = true;
         isStartMain =false;
        Log.e(TAG, "onResume");
        if (isConnect){
            setDeviceImage();
        }
        Apps.cmdSocket.setHandler(handler);
        // The static ver is reset on each resume, in onStop and on disconnect.
        ver=0;
        if (!readFirst(HomePagerActivity.this)) {
            ip = getWifiIp();
        }
    }

    /**
     * True only when this package's process is listed with foreground importance; a null process
     * list counts as background.
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) this.getApplicationContext().
                getSystemService(Context.ACTIVITY_SERVICE);

        String packageName = this.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses)
        {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
            {
                return true;
            }
        }
        return false;
    }


    /**
     * Stops the LE scan and the network receiver and resets the per-visit flags.
     */
    @Override
    protected void onStop() {
        // index1 returns to 0 when the app leaves the foreground, so the board model is queried
        // again on the next message 39.
        if (!isAppOnForeground()) {
            isActive = false;
            index1 = 0;
            Log.e("ACTIVITY", "\u7a0b\u5e8f\u8fdb\u5165\u540e\u53f0");
        }
          setImage = true;
         isStartMain =false;
         super.onStop();
        // Must mirror the version test in onStart.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            unregisterReceiver(netReceiver); // registered again by onStart
        }
         ver = 0;
         // isScan1 true lets the next focus change start a fresh scan.
         isScan1 = true;
        if (scanner!=null){
            // Without the scan permission on Android 12+ the method returns before stopping the
            // scan. super.onStop and the receiver removal have already run by then, which is why
            // they come first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            if (bluetoothAdapter.isEnabled()) {
                scanner.stopScan(scanCallback);
            }

        }
    }

     @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private static final int SHOW_DIALOG = 0x110001;

    /**
     * Back finishes and removes every task of this app and consumes the key, so the whole app
     * closes rather than only this screen.
     */
    @Override
     public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.AppTask> list = am.getAppTasks();
            for (ActivityManager.AppTask appTask : list) {
                appTask.finishAndRemoveTask();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    BluetoothAdapter bluetoothAdapter;

    /**
     * Reads the saved language word, or the text "null" when none has been saved.
     */
    private String  getDefaultLanguage (){
        SharedPreferences sp = getSharedPreferences("DefaultLanguage",
                Context.MODE_PRIVATE);
        return sp.getString("DefaultLanguage","null");
    }

    /**
     * Created on the main thread, so messages arriving from Apps.cmdSocket are handled where views
     * may be changed.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @SuppressLint({"SetTextI18n", "ApplySharedPref"})
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Message 39 marks the device connected. obj carries a battery percentage as an
                // Integer, and arg1 carries status bits that are read when CmdSocket.newEquipment
                // is set. Clearing Apps.mReturnHome means ten message 40s in a row are needed to
                // disconnect.
                case 39:
                    isConnect =true;
                    Apps.mReturnHome = 0;
                    isReception = false;
                    isConnectWifi = false;
                    // Board info is fetched only while index1 is below 1. index1 is raised before
                    // parsing, so a reply that fails to parse is not retried; a null or empty
                    // reply leaves it at 0, and the next message asks again. It goes back to 0 on
                    // message 40's disconnect and in onStop when the app is in the background.
                    if (index1<1){
                        // Asks the board at Apps.gIpAddr, the address the ping thread publishes,
                        // for a JSON description. Only its "model" field is read, and a missing
                        // field throws into the catch below.
                        String s = NativeLibs.nativeCmdGetBoardInfo( Apps.gIpAddr);
                        Log.e(TAG, "text: "+s );
                        if (s != null && s.length() > 0) {
                            index1++;
                            try {
                                JSONObject json = new JSONObject(s);
                                String model = json.getString("model");
                                Log.e(TAG, "text: "+json );
                                // The first matching model substring wins, so "P5Pro" and "H5Pro"
                                // come before "P5" and "H5". An unrecognised model is stored as
                                // the P1 name. Raising index1 to 6 keeps it above the fetch
                                // threshold until a reset.
                                if (model.contains("P1")) {
                                    SwitchConfig.writeWifiNmae(HomePagerActivity.this, "JesHome-P1");
                                    mDevice ="JesHome-P1";
                                    index1 =6;
                                } else if (model.contains("P2")) {
                                    SwitchConfig.writeWifiNmae(HomePagerActivity.this, "JesHome-P2");
                                    mDevice ="JesHome-P2";
                                      index1 =6;
                                }else if (model.contains("P3")) {
                                    SwitchConfig.writeWifiNmae(HomePagerActivity.this, "JesHome-P3");
                                    mDevice ="JesHome-P3";
                                    index1 =6;
                                }else if (model.contains("P5Pro")) {
                                    SwitchConfig.writeWifiNmae(HomePagerActivity.this, "JesHome-P5Pro");
                                    mDevice ="JesHome-P5Pro";
                                    index1 =6;
                                }else if (model.contains("P5")) {
                                    SwitchConfig.writeWifiNmae(HomePagerActivity.this, "JesHome-P5");
                                    mDevice ="JesHome-P5";
                                    index1 =6;
                                }else if (model.contains("P4")) {
                                    SwitchConfig.writeWifiNmae(HomePagerActivity.this, "JesHome-P4");
                                    mDevice ="JesHome-P4";
                                    index1 =6;
                                }else if (model.contains("H6")) {
                                    SwitchConfig.writeWifiNmae(HomePagerActivity.this, "JesHome-H6");
                                    mDevice ="JesHome-H6";
                                    index1 =6;
                                }else if (model.contains("H9")) {
                                    SwitchConfig.writeWifiNmae(HomePagerActivity.this, "JesHome-H9");
                                    mDevice ="JesHome-H9";
                                    index1 =6;
                                }else if (model.contains("H5Pro")) {
                                    SwitchConfig.writeWifiNmae(HomePagerActivity.this, "JesHome-H5Pro");
                                    mDevice ="JesHome-H5Pro";
                                    index1 =6;
                                }else if (model.contains("H5")) {
                                    SwitchConfig.writeWifiNmae(HomePagerActivity.this, "JesHome-H5");
                                    mDevice ="JesHome-H5";
                                    index1 =6;
                                }else if (model.contains("P6")) {
                                    SwitchConfig.writeWifiNmae(HomePagerActivity.this, "JesHome-P6");
                                    mDevice ="JesHome-P6";
                                    index1 =6;
                                }else if (model.contains("N1")) {
                                    SwitchConfig.writeWifiNmae(HomePagerActivity.this, "JesHome-N1");
                                    mDevice ="JesHome-N1";
                                    index1 =6;
                                }else if (model.contains("N2")) {
                                    SwitchConfig.writeWifiNmae(HomePagerActivity.this, "JesHome-N2");
                                    mDevice ="JesHome-N2";
                                    index1 =6;
                                }else if (model.contains("N5")) {
                                    SwitchConfig.writeWifiNmae(HomePagerActivity.this, "JesHome-N5");
                                    mDevice ="JesHome-N5";
                                    index1 =6;
                                }else if (model.contains("H1")) {
                                    SwitchConfig.writeWifiNmae(HomePagerActivity.this, "JesHomeH1");
                                    mDevice ="JesHome-H1";
                                    index1 =6;
                                }else if (model.contains("FindX")) {
                                    SwitchConfig.writeWifiNmae(HomePagerActivity.this, "FindX");
                                    mDevice ="FindX";
                                    index1 =6;
                                }else if (model.contains("H8")) {
                                    SwitchConfig.writeWifiNmae(HomePagerActivity.this, "JesHomeH8");
                                    mDevice ="JesHome-H8";
                                    index1 =6;
                                }else {
                                    SwitchConfig.writeWifiNmae(HomePagerActivity.this, "JesHome-P1");
                                    mDevice ="JesHome-P1";
                                    index1 =6;
                                }
                            } catch (JSONException e) {
                                SwitchConfig.writeWifiNmae(HomePagerActivity.this,"JesHome-P1");
                                e.printStackTrace();
                            }
                        }else {
                            SwitchConfig.writeWifiNmae(HomePagerActivity.this,"JesHome-P1");
                        }
                        // Redraws with the name just stored, so the panel and mDevice match the
                        // reported model.
                        setDeviceImage();
                    }


                    // Covers messages after the model fetch: the panel is redrawn once per resume
                    // even when no new model is read.
                    if(setImage){
                        setImage = false;
                        setDeviceImage();
                    }

                  Locale defaultLocale = Locale.getDefault();
                    String language = defaultLocale.getLanguage();
                    String Country = defaultLocale.getCountry().toLowerCase();
                    // N1/N2 in a Japanese locale get a fixed status text; every other case gets
                    // the localized success string.
                    if (mDevice.contains("N1")|| mDevice.contains("N2")){
                        if ("jp".equals(Country) || "JP".equals(Country) ||"ja".equals(mlanguage)){
                            tv_tips.setText("\u9f3b\u6bdb\u30ab\u30c3\u30bf\u30fc\u3068\u63a5\u7d9a\u4e2d"  );
                        }else {
                            tv_tips.setText(HomePagerActivity.this.getResources().getString(R.string.str_home_Connection_succeeded));
                        }
                    }else {
                        tv_tips.setText(HomePagerActivity.this.getResources().getString(R.string.str_home_Connection_succeeded));
                    }

                    // Counts one connection per connected spell and updates the usage line built
                    // in onCreate.
                    if (mCount){
                         mCount =false;
                        SwitchConfig.writeSSid(HomePagerActivity.this, SwitchConfig.readSSid(HomePagerActivity.this)+1);
                          text_tips.setText("\u4f7f\u7528\u6b21\u6570" + SwitchConfig.readSSid(HomePagerActivity.this) +"\u6b21");
                    }

                    tv_tips.setTextColor(getResources().getColor(R.color.green1));
                    iv_isConnect.setImageResource(R.drawable.iv_connect_wifi);
                    Drawable drawable = getResources().getDrawable(R.drawable.layout_connect);
                    layout_tips.setBackground(drawable);
                    Drawable drawable1 = getResources().getDrawable(R.drawable.home_start_back1);
                    tv_start.setBackground(drawable1);
                    tv_start.setText(R.string.str_home_start);
                    iv_add_device.setVisibility(View.GONE);

                   // obj must be an Integer; the value becomes the bar's progress and the input to
                   // the minutes estimate.
                   int  battery = (int) msg.obj;
                    if (CmdSocket.newEquipment){
                      // Status bits reported in arg1, padded to 8 digits
                      String a = binaryToDecimal(msg.arg1);

                      // Left-padding lets the fixed offsets from the right address bits 7 to 0;
                      // for arg1 = 3, "11" becomes "00000011". Values above 255 give longer text,
                      // and the right-hand offsets still read the lowest eight bits.
                      if (a.length()<8){
                        String b = "";
                        for (int i = 0; i < 8-a.length(); i++) {
                            b+="0";
                        }
                        a = b+a;
                      }
                      // Reading from the right: bit 7 is status_ac_input, bit 4 status_Battery,
                      // bit 3 Insufficient_power, bit 2 status_ble_authorized, bit 1 full_power
                      // and bit 0 charging_status.
                      String status_ac_input = a.substring(a.length() - 8, a.length() - 7);
                        String status_Battery = a.substring(a.length() - 5, a.length() - 4);
                        String Insufficient_power =a.substring(a.length() - 4, a.length() - 3);
                        // A 0 in bit 3 sets Apps.mLowPower10; a 1 leaves it as it was.
                        if (!"1".equals(Insufficient_power)) {
                            Apps.mLowPower10 = true;
                        }

                        String status_ble_authorized =a.substring(a.length() - 3, a.length() - 2);

                        String charging_status =a.substring(a.length() - 1,a.length()  );
                        // Bit 0 set: Apps.mCharging becomes false and the bar shows 100, with the
                        // full text if bit 1 is also set and the charging text otherwise. Example:
                        // arg1 = 3 shows full, and arg1 = 1 shows charging.
                        if ("1".equals(charging_status)){
                             Apps.mCharging = false;String full_power =a.substring(a.length() - 2,a.length() - 1  );
                            if ("1".equals(full_power)){
                                seekbar_batter.setProgress(100);
                                tv_batter.setText(R.string.str_home_Already_full);
                            }else  {
                                seekbar_batter.setProgress(100);
                                Drawable seekbar_pro1 = getResources().getDrawable(R.drawable.seekbar_pro1);
                                seekbar_batter.setProgressDrawable(seekbar_pro1);
                                tv_batter.setText(R.string.str_home_Charging);
                            }
                        }else {
                            // Bit 0 clear: Apps.mCharging becomes true and the remaining minutes
                            // are estimated from the percentage with a per-model two-part line.
                            Apps.mCharging = true;
                            int min = 0;
                              if (battery < 20) {
                                 Drawable drawable2 = getResources().getDrawable(R.drawable.seekbar_pro2);
                                 seekbar_batter.setProgressDrawable(drawable2);
                            } else {
                                Drawable drawable2 = getResources().getDrawable(R.drawable.seekbar_pro1);
                                seekbar_batter.setProgressDrawable(drawable2);
                            }

                            // P5, P5Pro, FindX, H6, H9, H5Pro and H5: one minute per percent below
                            // 20, then 0.875 per percent. For example, 60% gives 0.875 × 40 + 20 =
                            // 55.
                            if ( mDevice != null && (mDevice.contains("P5") || mDevice.contains("P5Pro") || mDevice.contains("FindX") ||mDevice.contains("H6")||mDevice.contains("H9")||mDevice.contains("H5Pro") ||mDevice.contains("H5"))) {
                                if (battery < 20) {
                                    min = (20 * battery) / 20;
                                } else {
                                     double v = 0.875 * (battery - 20) + 20;
                                    min = (int) v;
                                }
                            }else   if (mDevice != null && mDevice.contains("P4")) {
                                if (battery < 5) {
                                    min = (5 * battery) / 5;
                                } else {
                                     double v = 0.264 * (battery - 5) +5;
                                    min = (int) v;
                                }
                            }else   if (mDevice != null && (mDevice.contains("P6")||mDevice.contains("H1") || mDevice.contains("H8") )) {
                                if (battery < 20) {
                                    min = (15 * battery) / 20;
                                } else {
                                     double v = 0.313 * (battery - 20) + 15;
                                    min = (int) v;
                                }
                            }else  if (mDevice != null && (mDevice.contains("N1")|| mDevice.contains("N2"))) {
                                if (battery < 20) {
                                    min = (20 * battery) / 20;
                                } else {
                                     double v = 0.313 * (battery - 20) + 20;
                                    min = (int) v;
                                }
                            }   else  if (mDevice != null && (mDevice.contains("N5"))) {
                                min =(int)(0.6*battery);
                            }
                            else {
                                if (battery < 20) {
                                    min = (15 * battery) / 20;
                                } else {
                                     double v = 0.63 * (battery - 20) + 15;
                                    min = (int) v;
                                }
                            }

                            // Cached in static fields so setDeviceImage can redraw the bar after a
                            // resume without waiting for a new message.
                            mBattery = battery;
                            mMin = min;

                           // The percentage text reads the value back from the bar, so it shows
                           // what the bar accepted after clamping to its range.
                           seekbar_batter.setProgress(battery);
                            if ("zh".equals(Country)||"ZH".equals(Country)||"cn".equals(Country)||"CN".equals(Country)||"jp".equals(Country)||"JP".equals(Country)
                                    ||"kr".equals(Country)||"KR".equals(Country)){

                                  tv_batter.setText(HomePagerActivity.this.getResources().getString(R.string.str_Still_usable)+min + HomePagerActivity.this.getResources().getString(R.string.str_home_Minute));
                            }else {
                                tv_batter.setText(seekbar_batter.getProgress()+"% power left");
                            }

                        }

                    } else {
                        // Without status bits the device is treated as discharging: Apps.mCharging
                        // becomes true and a similar table applies with some differences. P4
                        // climbs 0.127 per percent after 5%, P6 and H1 give one minute per percent
                        // below 15 and then 0.295 per percent, and H8 falls through to the default
                        // line.
                        Apps.mCharging = true;
                        int min = 0;
                        if (battery<20){
                            Drawable seekbar_pro = getResources().getDrawable(R.drawable.seekbar_pro2);
                            seekbar_batter.setProgressDrawable(seekbar_pro);
                        }else {
                            Drawable seekbar_pro1 = getResources().getDrawable(R.drawable.seekbar_pro1);
                            seekbar_batter.setProgressDrawable(seekbar_pro1);
                        }

                        if ( mDevice != null && (mDevice.contains("P5") || mDevice.contains("P5Pro") || mDevice.contains("FindX") ||mDevice.contains("H6")||mDevice.contains("H9")||mDevice.contains("H5Pro") ||mDevice.contains("H5"))) {
                            if (battery < 20) {
                                min = (20 * battery) / 20;
                            } else {
                                 double v = 0.875 * (battery - 20) + 20;
                                min = (int) v;
                            }
                        }else if (mDevice != null && mDevice.contains("P4")) {
                                if (battery < 5) {
                                    min = (5 * battery) / 5;
                                } else {
                                     // 50% gives 0.127 × 45 + 5 = 10.715, cast to 10.
                                     double v = 0.127 * (battery - 5) + 5;
                                    min = (int) v;
                                }
                            }
                                else   if (mDevice != null && (mDevice .contains("P6")||mDevice .contains("H1"))) {
                            if (battery<15){
                                min = (15 * battery) / 15;
                            }else {
                                 // 55% gives 0.295 × 40 + 15 = 26.8, cast to 26.
                                 double v = 0.295 * (battery - 15) + 15;
                                min = (int) v;
                            }
                        }else  if (mDevice != null && (mDevice.contains("N1")|| mDevice.contains("N2"))) {
                                if (battery < 20) {
                                    min = (20 * battery) / 20;
                                } else {
                                     double v = 0.313 * (battery - 20) + 20;
                                    min = (int) v;
                                }
                            }
                        else  if (mDevice != null && (mDevice.contains("N5"))) {
                            min =(int)(0.6*battery);
                        } else {
                            if (battery<20){
                                min = (15 * battery) / 20;
                            }else {
                                 double v = 0.63 * (battery - 20) + 15;
                                min = (int) v;
                            }
                        }
                        mBattery = battery;
                        mMin = min;
                         seekbar_batter.setProgress(battery);
                        if ("zh".equals(Country)||"ZH".equals(Country)||"cn".equals(Country)||"CN".equals(Country)||"jp".equals(Country)||"JP".equals(Country)
                                ||"kr".equals(Country)||"KR".equals(Country)){

                                tv_batter.setText(HomePagerActivity.this.getResources().getString(R.string.str_Still_usable)+min + HomePagerActivity.this.getResources().getString(R.string.str_home_Minute));
                        }else {
                            tv_batter.setText(seekbar_batter.getProgress()+"% power left");
                        }
                        Log.e(TAG, "min: "+min);

                    }

                    // Set when a join was started from a scan result or a join callback succeeded.
                    // The first message 39 after that hides the spinner, opens MainActivity and
                    // clears the flag, so later messages do not reopen it.
                    if (isStartMain){
                        isStartMain =false;
                        progress.setVisibility(View.GONE);
                        startIntent(HomePagerActivity.this, MainActivity.class);
                    }

                    // The battery row is shown only after the bar and text above are filled in.
                    layout_batter.setVisibility(View.VISIBLE);
                    break;

                // Each message 40 counts one miss, and message 39 resets the counter, so the
                // disconnect below runs on the tenth consecutive miss.
                case 40:
                    Apps.mReturnHome++;
                    if (Apps.mReturnHome >= 10) {
                        // Resets connection state. index1 and mCount let the next connection fetch
                        // the model and count again, isConnectWifi reopens scan parsing, and the
                        // ip refresh keeps the ping thread on the current network.
                        index1=0;
                        ver = 0;
                        isConnectWifi = true;
                        isConnect = false;
                        if (!readFirst(HomePagerActivity.this)) {
                            ip = getWifiIp();
                        }
                        mCount =true;
                        tv_tips.setText(R.string.str_home_not_connected);
                        tv_tips.setTextColor(getResources().getColor(R.color.gules));
                        iv_isConnect.setImageResource(R.drawable.iv_not_connected);
                        drawable = getResources().getDrawable(R.drawable.layout_back);
                        layout_tips.setBackground(drawable);
                        drawable1 = getResources().getDrawable(R.drawable.home_start_back);
                        tv_start.setBackground(drawable1);
                        tv_start.setText(R.string.str_btn_not_connected);
                        iv_add_device.setVisibility(View.VISIBLE);
                        layout_batter.setVisibility(View.GONE);
                        // The StreamSelf counters return to 0 together with the connection, and
                        // the shared counter is cleared so the next ten misses are counted from
                        // scratch.
                        StreamSelf.version = 0;
                        StreamSelf.index = 0;


                        Apps.mReturnHome = 0;
                        Apps.mLowPower10 =true;
                        tv_title.setText(R.string.str_home_title1);
                        iv_device.setVisibility(View.INVISIBLE);
                        text.setVisibility(View.INVISIBLE);
                        tv_help.setVisibility(View.INVISIBLE);
                        Locale defaultLocale1 = Locale.getDefault();
                         mlanguage = defaultLocale1.getLanguage();
                        String country = defaultLocale1.getCountry().toLowerCase();

                        Log.e("country","country"+country+ mlanguage);
                        String  name= SwitchConfig.readWifiNmae(HomePagerActivity.this);
                        // In a Japanese locale the alternate help links stay hidden for N1 and N2
                        // names, consistent with setDeviceImage.
                        if ("jp".equals(country)||"JP".equals(country) ||"ja".equals(mlanguage)){
                            if (!name.contains("N1")&&!name.contains("N2")){
                                text1.setVisibility(View.VISIBLE);
                                tv_help1.setVisibility(View.VISIBLE);
                            }
                        }else {
                            text1.setVisibility(View.VISIBLE);
                            tv_help1.setVisibility(View.VISIBLE);
                        }

                    }
                    break;
                // Both join results posted by the ConnectWifiUtils callbacks hide the spinner that
                // was shown when the join began.
                case 1048850:
                    progress.setVisibility(View.GONE);
                    break;
                case 1048851:
                    progress.setVisibility(View.GONE);
                    break;
            }
            // Returning true marks every message as handled, including codes with no case.
            return true;
        }
    });

    /**
     * Registers netReceiver for connectivity, Wi-Fi and Ethernet broadcasts. From Android 8 it
     * passes RECEIVER_NOT_EXPORTED so other apps cannot send to it.
     */
    private void initReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.ethernet.ETHERNET_STATE_CHANGED");
        filter.addAction("android.net.ethernet.STATE_CHANGE");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(netReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(netReceiver, filter);
        }

    }

    private BluetoothAdapter bluetoothadapter;
    private BluetoothManager bluetoothmanger;
    ConnectivityManager connectivityManager ;
      /**
       * Asks for a network with Wi-Fi transport and, when one becomes available, binds the whole
       * process to it, so sockets use Wi-Fi even when another network is the default. The request
       * stays pending until a Wi-Fi network appears.
       */
      public static void bindNetworkToWiFi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkRequest.Builder builder = new NetworkRequest.Builder();
         Log.e("Apps", "Find the network....111111");
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);

         connectivityManager.requestNetwork(builder.build(),
                new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        Log.e("Apps", "Find the network....");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // From Android 6 the binding goes through bindProcessToNetwork;
                            // earlier versions use the static setProcessDefaultNetwork.
                            connectivityManager.bindProcessToNetwork(network);

                        } else {
                            ConnectivityManager.setProcessDefaultNetwork(network);
                        }
                        // The callback unregisters itself after the first available network, so
                        // each call binds at most once.
                        connectivityManager.unregisterNetworkCallback(this);
                    }
                }

        );
    }


    /**
     * Clears the process binding so the system default network applies until the next bind.
     */
    private void unbindNetwork() {
        if (connectivityManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                connectivityManager.bindProcessToNetwork(null);
            } else {
                ConnectivityManager.setProcessDefaultNetwork(null);
            }
        }

    }
    /**
     * Every broadcast drops the process binding and requests it again, which follows Wi-Fi
     * changes. For no network, mobile or Wi-Fi it also refreshes ip once the agreement is
     * accepted. Ethernet only rebinds, and other network types on a connectivity broadcast do
     * nothing.
     */
    BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action =intent.getAction();
            Log.e(AlbumNotifyHelper.TAG, "AppsName:" + action);
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
                    Log.e(AlbumNotifyHelper.TAG, "Apps\u65e0\u7f51\u7edc");
                     unbindNetwork();
                    bindNetworkToWiFi(getApplicationContext());
                    if (!readFirst(HomePagerActivity.this)) {
                        ip = getWifiIp();
                    }
                } else {
                    int networkType = activeNetworkInfo.getType();
                    String networkTypeName = activeNetworkInfo.getTypeName();
                    Log.e(AlbumNotifyHelper.TAG, "AppsName:" + networkTypeName);
                    switch (networkType) {
                        case ConnectivityManager.TYPE_ETHERNET:
                            Log.e(AlbumNotifyHelper.TAG, "Apps\u6709\u7f51\u7edc:" + networkTypeName);
                             unbindNetwork();
                            bindNetworkToWiFi(getApplicationContext());
                            break;
                        case ConnectivityManager.TYPE_MOBILE:
                            Log.e(AlbumNotifyHelper.TAG, "Apps\u6709\u7f51\u7edc:" + networkTypeName);
                            unbindNetwork();
                            bindNetworkToWiFi(getApplicationContext());
                            if (!readFirst(HomePagerActivity.this)) {
                                ip = getWifiIp();
                            }
                             break;
                        case ConnectivityManager.TYPE_WIFI:
                            Log.e(AlbumNotifyHelper.TAG, "Appswifi:" + networkTypeName);
                            unbindNetwork();
                            bindNetworkToWiFi(getApplicationContext());
                            if (!readFirst(HomePagerActivity.this)) {
                                ip = getWifiIp();
                            }
                            break;
                    }
                }
            } else {
                    unbindNetwork();
                bindNetworkToWiFi(getApplicationContext());
             }
        }
    };

    /**
     * Returns the DHCP server address of the current Wi-Fi link as dotted text, which
     * startPingThread compares against the known device addresses. Returns null below API 23 or
     * while Wi-Fi is off.
     */
    public String getWifiIp() {
        if (Build.VERSION.SDK_INT < 23) {
            return null;
        }
        WifiManager mWifiManager1 = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager1.isWifiEnabled()) {
            if (!mWifiManager1.isWifiEnabled()) {
               mWifiManager1.setWifiEnabled(true);
            }
            DhcpInfo dhcpInfo = mWifiManager1.getDhcpInfo();
            // serverAddress is a packed int in the byte order getCorrectIPAddress expects.
            return getCorrectIPAddress(dhcpInfo.serverAddress);
        } else
            return null;
    }

     /**
      * Persists the first-run flag with commit, which writes synchronously, so readFirst sees the
      * new value at once after the agreement is accepted.
      */
     public static void writeFirst(Context context,  boolean licensee) {
        SharedPreferences sp = context.getSharedPreferences("First",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("First", licensee);
        editor.commit();
    }

    /**
     * True until writeFirst(false) has run; a fresh install reads the default true.
     */
    public static boolean readFirst(Context context) {
        SharedPreferences sp = context.getSharedPreferences("First",
                Context.MODE_PRIVATE);
        return sp.getBoolean("First", true);
    }

    /**
     * Marks each occurrence of the two privacy link texts in the agreement message as a clickable
     * span that opens PolicyActivity. searchStart moves past each match, so repeated occurrences
     * each get their own span. Only the first link text's span passes "activity" = 1.
     */
    private SpannableString generateSp(String text) {
        String Service1 = getResources().getString(R.string.str_Privacy1);
        String Service = getResources().getString(R.string.str_Privacy);
        SpannableString sp = new SpannableString(text);
        int searchStart = 0;
        int index = -1;
        while ((index = text.indexOf(Service1, searchStart)) > -1) {
            searchStart = index + Service1.length();
            sp.setSpan(new QMUITouchableSpan(getResources().getColor(R.color.blue), getResources().getColor(R.color.blue),
                    getResources().getColor( R.color.white), getResources().getColor(R.color.white)) {
                @Override
                public void onSpanClick(View widget) {
                    Log.e(TAG, "11111111");
                    Intent  intent = new Intent();
                    intent.setClass(HomePagerActivity.this,PolicyActivity.class);
                    intent.putExtra("activity",1);

                    startActivity(intent);
                    // Closing this screen drops the pending agreement; readFirst is still true, so
                    // the dialog is shown again when the home screen returns.
                    finish();
                }
            }, index,
                    index + Service1.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        searchStart = 0;
        index = -1;
        while ((index = text.indexOf(Service, searchStart)) > -1) {
            searchStart = index + Service.length();

            sp.setSpan(new QMUITouchableSpan(getResources().getColor(R.color.blue), getResources().getColor(R.color.blue),
                    getResources().getColor( R.color.white), getResources().getColor(R.color.white)) {
                @Override
                public void onSpanClick(View widget) {
                    Log.e(TAG, "11111111----");
                    Intent  intent = new Intent();
                    intent.setClass(HomePagerActivity.this,PolicyActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, index,
                    index + Service.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return sp;
    }

    /**
     * Requests coarse location with code 1 if it is missing; otherwise posts message 1 to the
     * handler.
     */
    public  void startLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Requests, with code 0, only the permissions findDeniedPermissions returns; nothing is
     * requested when that list is empty.
     */
    @SuppressLint("MissingPermission")
    private void checkPermissions(String... permissions) {
        List<String> needRequestPermissonList = findDeniedPermissions(permissions);
        if (null != needRequestPermissonList
                && needRequestPermissonList.size() > 0) {
            ActivityCompat.requestPermissions(this,
                    needRequestPermissonList.toArray(
                            new String[needRequestPermissonList.size()]),
                    PERMISSON_REQUESTCODE);
        }
    }

    /**
     * Collects the permissions that are not granted, plus any for which the system suggests
     * showing a rationale.
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<String>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this,
                    perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(
                    this, perm)) {
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }

    /**
     * False on the first result that is not granted; an empty array counts as granted.
     */
    private boolean verifyPermissions(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    /**
     * DHCP server address from getWifiIp. It is written on the main thread and polled by the ping
     * thread; while it is null, no probe is made.
     */
    String ip;
    private  boolean isNeedCheck =true;
    private  boolean isNeedCheck1 =true;
    /**
     * Miss counter of the ping thread; it counts 0 to 4 and wraps back to 0 on the fifth miss.
     */
    private int inddex = 0;


    /**
     * Every 500 ms, if ip is one of three known device addresses, checks reachability with a 1000
     * ms timeout. One address must match exactly and the other two by prefix. On success it
     * publishes that address in Apps.gIpAddr and sets NativeLibs.ML_PORT_SERIES3 to the port
     * paired with it. Other addresses and failed probes only advance inddex.
     */
    public void startPingThread() {
        threadRunning =true;
        new Thread(new Runnable() {
            boolean status = false;
            public void run() {
                while (threadRunning) {
                    if(ip!=null) {
                        Log.e(AlbumNotifyHelper.TAG, "gateway ip: " + ip);
                        if(ip.startsWith("192.168.10.123")){
                            try {
                                InetAddress testAddr = InetAddress.getByName(ip);
                                // isReachable blocks for up to 1000 ms, so one pass of the loop
                                // can take about 1.5 s.
                                status = testAddr.isReachable(1000);
                                if(status){
                                     Apps.gIpAddr = "192.168.10.123";
                                     NativeLibs.ML_PORT_SERIES3 = 8031;
                                }else{
                                    inddex ++;
                                    if (inddex >=5){
                                        inddex =0;
                                    }
                                }
                                Log.e(AlbumNotifyHelper.TAG, "ping status: " + status);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }else if (ip.equals("192.168.0.10")) {
                            try {
                                InetAddress testAddr = InetAddress.getByName(ip);
                                 status = testAddr.isReachable(1000);
                                if (status) {
                                    Apps.gIpAddr = "192.168.0.10";
                                    NativeLibs.ML_PORT_SERIES3 = 8032;
                                } else {

                                     inddex ++;
                                    if (inddex >= 5) {
                                        inddex = 0;
                                    }
                                }

                                Log.e(AlbumNotifyHelper.TAG, "ping status: " + status);

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }else
                            if(ip.startsWith("192.168.0.123")){
                            try {
                                InetAddress testAddr = InetAddress.getByName(ip);
                                status = testAddr.isReachable(1000);
                                if(status){
                                     Apps.gIpAddr = "192.168.0.123";
                                    NativeLibs.ML_PORT_SERIES3 = 8031;
                                }else{

                                    inddex ++;
                                    if (inddex >= 5) {
                                        inddex = 0;
                                    }
                                }

                                Log.e(AlbumNotifyHelper.TAG, "ping status: " + status);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }else{

                            inddex ++;
                            if (inddex >= 5) {
                                inddex = 0;
                            }
                        }
                    }
                    // An interrupt during the sleep ends the loop; otherwise it runs until
                    // threadRunning is false.
                    try { Thread.sleep(500); } catch (InterruptedException e) { break; }
                }
            }
        }).start();
    }

    /**
     * Clearing threadRunning lets the ping thread exit after its current probe and sleep.
     */
    @Override
    protected void onDestroy() {
        threadRunning = false;
        super.onDestroy();
    }

    /**
     * Static and reset to 0 in onResume, in onStop and on disconnect.
     */
    public static int ver;
    /**
     * Static fetch marker for message 39: below 1 means the board model is fetched, and 6 means it
     * has been read.
     */
    public static int index1;
    /**
     * Last battery percentage from message 39, kept static with mMin so setDeviceImage can redraw
     * the bar after a resume.
     */
    public static   int mBattery;
    public static   int mMin;
    /**
     * Starts true and is cleared by message 39.
     */
    public static boolean isReception =true;
    /**
     * Loop flag for the ping thread: set by startPingThread and cleared in onDestroy.
     */
    private boolean threadRunning = false;
}
