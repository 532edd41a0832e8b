/*
 * Shows a fixed set of nine tutorial-video tiles, each with its own icon and title, and opens
 * SimpleDiyActivity with that tile's video address when it is tapped. During creation it fetches a
 * JSON document over HTTP with OkHttp and parses it with Gson into a VideoUrl, whose getters
 * supply each tile's "url" extra. The fetch is asynchronous, so a tap before the response arrives,
 * or after a failed or unparsable response, opens SimpleDiyActivity without a "url" extra. Leaving
 * the screen, by the back key or the return icon, opens HomePagerActivity and finishes this
 * activity.
 */
package com.rennedor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.rennedor.config.VideoUrl;
import com.rennedor.images.VideoItemLayout;
import com.rennedor.john.hdwifi.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VideoListActivity extends Activity {

    private ImageView iv_return;
    private VideoItemLayout iv_Videos_Item,iv_Videos_Item1,iv_Videos_Item2,iv_Videos_Item3,iv_Videos_Item4,iv_Videos_Item5,iv_Videos_Item6,iv_Videos_Item15,iv_Videos_Item16;
    /**
     * Video addresses parsed from the fetched JSON, null until a successful response is parsed. It
     * is written on OkHttp's callback thread and read on the main thread by the click listener.
     */
    private VideoUrl mVideoUrl;
    /**
     * For message 0x1022, shows the raw text in a toast and parses it into mVideoUrl. It returns
     * true for every message, so no message is passed on to further handling.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0x1022) {
                String response = (String) msg.obj;
                Log.e("response","response--: "+response);
                Toast.makeText(VideoListActivity.this, response, Toast.LENGTH_SHORT).show();
                Gson gson = new Gson();
                // 转成对象
                mVideoUrl = gson.fromJson(response, VideoUrl.class);
                Log.e("response","response: "+mVideoUrl.toString());
            }
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        iv_Videos_Item = (VideoItemLayout) findViewById(R.id.iv_Videos_Item);
        iv_Videos_Item1 = (VideoItemLayout) findViewById(R.id.iv_Videos_Item1);
        iv_Videos_Item2 = (VideoItemLayout) findViewById(R.id.iv_Videos_Item2);
        iv_Videos_Item3 = (VideoItemLayout) findViewById(R.id.iv_Videos_Item3);
        iv_Videos_Item4 = (VideoItemLayout) findViewById(R.id.iv_Videos_Item4);
        iv_Videos_Item5 = (VideoItemLayout) findViewById(R.id.iv_Videos_Item5);
        iv_Videos_Item6= (VideoItemLayout) findViewById(R.id.iv_Videos_Item6);
        iv_Videos_Item15 = (VideoItemLayout) findViewById(R.id.iv_Videos_Item15);
        iv_Videos_Item16 = (VideoItemLayout) findViewById(R.id.iv_Videos_Item16);

        iv_return=(ImageView)findViewById(R.id.iv_return);
        // Starts the request before the tiles are filled in; it runs in the background, so setup
        // does not wait for it.
        getVideoUrl();
        // Context.getDrawable(int) needs API 21 or later.
        iv_Videos_Item.setProductIcon(getDrawable(R.drawable.iv_video));
        iv_Videos_Item.setProductTitle(R.string.str_Common_problems_and_solutions);
        iv_Videos_Item1.setProductIcon(getDrawable(R.drawable.iv_video1));
        iv_Videos_Item1.setProductTitle(R.string.str_Using_Tutorials);
        iv_Videos_Item2.setProductIcon(getDrawable(R.drawable.iv_video2));
        iv_Videos_Item2.setProductTitle(R.string.str_Lens_blurring);
        iv_Videos_Item3.setProductIcon(getDrawable(R.drawable.iv_video3));
        iv_Videos_Item3.setProductTitle(R.string.str_Black_screen);
        iv_Videos_Item4.setProductIcon(getDrawable(R.drawable.iv_video4));
        iv_Videos_Item4.setProductTitle(R.string.str_device_connection);
        iv_Videos_Item5.setProductIcon(getDrawable(R.drawable.iv_video5));
        iv_Videos_Item5.setProductTitle(R.string.str_ios_connection);
        iv_Videos_Item6.setProductIcon(getDrawable(R.drawable.iv_video6));
        iv_Videos_Item6.setProductTitle(R.string.str_App_Download);


        iv_Videos_Item15.setProductIcon(getDrawable(R.drawable.iv_video8));
        iv_Videos_Item15.setProductTitle(R.string.str_App_Download2);
        iv_Videos_Item16.setProductIcon(getDrawable(R.drawable.iv_video7));
        iv_Videos_Item16.setProductTitle(R.string.str_App_Download3);

        // One shared listener serves all tiles and the return icon, and tells them apart by view
        // id.
        iv_Videos_Item.setOnClickListener(clickListener);
        iv_Videos_Item1.setOnClickListener(clickListener);
        iv_Videos_Item2.setOnClickListener(clickListener);
        iv_Videos_Item3.setOnClickListener(clickListener);
        iv_Videos_Item4.setOnClickListener(clickListener);
        iv_Videos_Item5.setOnClickListener(clickListener);
        iv_Videos_Item6.setOnClickListener(clickListener);
        iv_Videos_Item15.setOnClickListener(clickListener);
        iv_Videos_Item16.setOnClickListener(clickListener);
        iv_return.setOnClickListener(clickListener);
    }

    /**
     * enqueue runs the call on OkHttp's dispatcher thread, so the callbacks run off the main
     * thread and do not touch views. A failure is only logged and leaves mVideoUrl as it was.
     */
    private void getVideoUrl(){
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url("https://www.video-host.example/files/video_urls.txt")
                .get()
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("response","onFailure");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body into a string before checking the status. A response body
                // can be read only once.
                String str = response.body().string();
                Log.e("response","response: "+str);
                Gson gson = new Gson();
                // 转成对象
                try {
                    // A non-2xx status sets mVideoUrl to null. A malformed body throws
                    // JsonParseException, which is logged and leaves the previous value in place.
                    mVideoUrl = response.isSuccessful() ? gson.fromJson(str, VideoUrl.class) : null;
                } catch (JsonParseException e) {
                    Log.e("response", "onResponse", e);
                }
                Log.e("response","response: "+mVideoUrl);
            }
        });
    }

    /**
     * Returns true as soon as any network reports CONNECTED. It returns false when the manager or
     * the network list is missing, or when none is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager != null) {
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            if(networkInfos != null) {
                for(int i = 0; i < networkInfos.length; ++i) {
                    if(networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Every tile opens SimpleDiyActivity, and only the "url" extra differs, coming from a
     * different VideoUrl getter per tile. The extra is left out while mVideoUrl is null.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_Videos_Item) {
                Intent intent =new Intent(VideoListActivity.this, SimpleDiyActivity.class);
                if(mVideoUrl!=null)
                    intent.putExtra("url", mVideoUrl.getVideo_issues_zhs());
                startActivity(intent);
            } else if (id == R.id.iv_Videos_Item1) {
                Intent intent1 =new Intent(VideoListActivity.this, SimpleDiyActivity.class);
                if(mVideoUrl!=null)
                    intent1.putExtra("url", mVideoUrl.getVideo_tutorials_zhs());
                startActivity(intent1);
            } else if (id == R.id.iv_Videos_Item2) {
                Intent intent2 =new Intent(VideoListActivity.this, SimpleDiyActivity.class);
                if(mVideoUrl!=null)
                    intent2.putExtra("url", mVideoUrl.getVideo_cam_dim_zhs());
                startActivity(intent2);
            } else if (id == R.id.iv_Videos_Item3) {
                Intent intent3 =new Intent(VideoListActivity.this, SimpleDiyActivity.class);
                if(mVideoUrl!=null)
                    intent3.putExtra("url", mVideoUrl.getVideo_novideo_zhs());
                startActivity(intent3);
            } else if (id == R.id.iv_Videos_Item4) {
                Intent intent4 =new Intent(VideoListActivity.this, SimpleDiyActivity.class);
                if(mVideoUrl!=null)
                    intent4.putExtra("url", mVideoUrl.getVideo_android_zhs());
                startActivity(intent4);
            } else if (id == R.id.iv_Videos_Item5) {
                Intent intent5 =new Intent(VideoListActivity.this, SimpleDiyActivity.class);
                if(mVideoUrl!=null)
                    intent5.putExtra("url", mVideoUrl.getVideo_ios_zhs());
                startActivity(intent5);
            } else if (id == R.id.iv_Videos_Item6) {
                Intent intent6 =new Intent(VideoListActivity.this, SimpleDiyActivity.class);
                if(mVideoUrl!=null)
                    intent6.putExtra("url", mVideoUrl.getVideo_app_install_zhs());
                startActivity(intent6);
            } else if (id == R.id.iv_Videos_Item15) {
                Log.e("response","iv_Videos_Item9: ");
                Intent intent15 =new Intent(VideoListActivity.this, SimpleDiyActivity.class);
                if(mVideoUrl!=null)
                    intent15.putExtra("url", mVideoUrl.getVideo_nose_download());
                startActivity(intent15);
            } else if (id == R.id.iv_Videos_Item16) {
                Log.e("response","iv_Videos_Item10: ");
                Intent intent16 =new Intent(VideoListActivity.this, SimpleDiyActivity.class);
                if(mVideoUrl!=null)
                    intent16.putExtra("url", mVideoUrl.getVideo_nose_tutorial());
                startActivity(intent16);
            } else if (id == R.id.iv_return) {
                // The return icon takes the same path as the hardware back key.
                onBackPressed();
            }

        }
    };

    /**
     * super.onBackPressed finishes this activity by default. HomePagerActivity is then started
     * explicitly, so going back here always opens the home screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent =new Intent(VideoListActivity.this, HomePagerActivity.class);
        startActivity(intent);
        finish();
    }


}
