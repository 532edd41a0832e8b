package com.rennedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.rennedor.john.hdwifi.R;

/**
 * Shown the first time Start is pressed while no camera is connected: tells how to join the
 * camera's WiFi and opens the system WiFi settings.
 */
public class NotConnectedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not_connect);
        ImageView iv_return = (ImageView) findViewById(R.id.iv_return);
        Button btn_to_setting = (Button) findViewById(R.id.btn_to_setting);
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_to_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                finish();
            }
        });
    }
}
