/*
 * Reads and writes screen brightness through Android's Settings.System values and the current
 * window's layout parameters. The read methods fall back to false or 0 when a setting can't be
 * read. setBrightness changes only the given activity's window. autoBrightness and saveBrightness
 * write system-wide settings, and saveBrightness also notifies observers of the brightness
 * setting.
 */
package com.rennedor.config;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

public class BrightnessUtils {

    /**
     * 判断是否开启自动亮度调节
     */
    public static boolean isAutoBrightness(Context aContext) {
        boolean automicBrightness = false;
        ContentResolver aContentResolver = aContext.getContentResolver();
        try {
            // Returns true only when the stored mode equals the automatic mode; a missing setting
            // leaves the default false.
            automicBrightness = Settings.System.getInt(aContentResolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return automicBrightness;
    }

    /**
     * 获取屏幕的亮度
     */
    public static int getScreenBrightness(Context context) {
        int nowBrightnessValue = 0;
        ContentResolver resolver = context.getContentResolver();
        try {
            nowBrightnessValue = android.provider.Settings.System.getInt(
                    resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nowBrightnessValue;
    }

    /**
     * 设置亮度
     */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Scales the 0–255 setting range into the window's 0.0–1.0 range, so 128 gives about
        // 0.502.
        lp.screenBrightness = Float.valueOf(brightness) * (1f / 255f);//手机亮度

        Log.e("screenBrightness", lp.screenBrightness + "");
        activity.getWindow().setAttributes(lp);
        // This logs the system setting, not the window value just applied, so the two numbers can
        // differ.
        Log.e(LogUtils.TAG, "getScreenBrightness" + getScreenBrightness(activity));
    }

    /**
     * 设置是否开启亮度自动调节
     */
    public static boolean autoBrightness(Context context, boolean auto) {
        // 1 and 0 are the automatic and manual mode values; the result is putInt's success flag.
        return Settings.System.putInt(context.getContentResolver(), "screen_brightness_mode", auto ? 1 : 0);
    }

    /**
     * 保存系统亮度并通知变化
     */
    public static void saveBrightness(Context context, int brightness) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Settings.System.getUriFor("screen_brightness");
        Settings.System
                .putInt(resolver, "screen_brightness", brightness);
        // Notifying after the write lets observers of this setting's Uri read the new value.
        resolver.notifyChange(uri, null);
    }


}
