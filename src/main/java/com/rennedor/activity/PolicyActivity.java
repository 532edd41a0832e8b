package com.rennedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rennedor.john.hdwifi.R;

/**
 * The user agreement (extra "activity" = 1) or the privacy policy, opened from the agreement's
 * links. The home screen finished itself when it opened this, so back starts it again (and with it
 * the agreement).
 */
public class PolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitypolicy);
        ((TextView) findViewById(R.id.tv_policy)).setText(getIntent().getIntExtra("activity", 0) == 1
                ? R.string.str_agreement : R.string.str_policy);
        findViewById(R.id.iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, HomePagerActivity.class));
        finish();
    }
}
