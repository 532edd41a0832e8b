/*
 * Settings screen that shows the app's version name and routes taps on its rows: the back arrow
 * and the system back button return to HomePagerActivity, one row opens HpleActivity with an
 * extra, and another shows a short toast. One shared click listener dispatches on view id, so
 * every row wired in onCreate goes through the same switch. Each navigation finishes this activity
 * before starting the next, so this screen does not stay on the back stack.
 */
package com.rennedor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennedor.john.hdwifi.R;

public class SetingActivity extends Activity {
    private TextView tv_version;
    private ImageView iv_return;
    private RelativeLayout language_layout, about_layout, device_layout, course_layout;
    private RelativeLayout res_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activityseting);
        iv_return = findViewById(R.id.iv_return);
        language_layout = findViewById(R.id.language_layout);
        about_layout = findViewById(R.id.about_layout);
        course_layout = findViewById(R.id.course_layout);

        device_layout = findViewById(R.id.device_layout);
        res_layout = findViewById(R.id.res_layout);
        tv_version = findViewById(R.id.tv_version);
        // getVersionName returns null when the package lookup fails, and string concatenation then
        // renders the label ending in "null".
        tv_version.setText("软件版本:v" + getVersionName(this));
        iv_return.setOnClickListener(clickListener);
        language_layout.setOnClickListener(clickListener);
        about_layout.setOnClickListener(clickListener);
        course_layout.setOnClickListener(clickListener);

        device_layout.setOnClickListener(clickListener);
        res_layout.setOnClickListener(clickListener);

    }

    /**
     * Shared by all six views wired in onCreate; the language, about and device rows have no case
     * and fall to default, so tapping them does nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_return:
                    startIntent(SetingActivity.this, HomePagerActivity.class);

                    break;
                case R.id.course_layout:
                    finish();
                    Intent hple = new Intent();
                    // The key is spelled "acticity" and the value is the string "2", not an int,
                    // so the receiving screen has to read it under that exact key as a string
                    // extra.
                    hple.putExtra("acticity", "2");
                    hple.setClass(SetingActivity.this, HpleActivity.class);
                    startActivity(hple);
                    break;
                case R.id.res_layout:
                    Toast.makeText(SetingActivity.this, "暂未开放。", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    public String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            // Flags 0 asks for basic package info only, which already includes versionName.
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        String version = packInfo.versionName;
        return version;
    }

    /**
     * 启动Activity
     */
    private void startIntent(Activity activity, Class<?> pClass) {
        // Finishing first removes this screen from the back stack; the new activity gets a fresh
        // intent with no extras.
        finish();
        startActivity(new Intent(activity, pClass));
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity; startIntent then opens
        // HomePagerActivity instead of returning to whatever screen was below.
        super.onBackPressed();
        startIntent(SetingActivity.this, HomePagerActivity.class);
    }

}
