/*
 * Full-screen video player that streams the address given in the "url" intent extra over HTTP with
 * ExoPlayer. onCreate builds the player, binds it to the PlayerView and, when the address is
 * present, prepares a progressive media source and listens for state changes and errors. The
 * loading spinner is hidden on the first state change or on failure. A missing or empty address,
 * or any playback error, shows the cancelable NotConnectDialog instead. The player from onCreate
 * is released in onDestroy, and both the on-screen back arrow and the back button close the
 * screen.
 */
package com.rennedor.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.rennedor.images.NotConnectDialog;
import com.rennedor.john.hdwifi.R;

public class SimpleDiyActivity extends Activity{

    private ImageView iv_player_top_back;
    private PlayerView video_view;
    private ProgressBar progress_circular;
    private NotConnectDialog notConnectDialog;
    private SimpleExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout is drawn without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video1);
        String url = getIntent().getStringExtra("url");
        video_view=findViewById(R.id.video_view);
        iv_player_top_back=findViewById(R.id.iv_player_top_back);
        progress_circular=findViewById(R.id.progress_circular);

        // The dialog is set up once here so that both the missing-address branch and the error
        // callback can show it without further setup.
        notConnectDialog =new NotConnectDialog(this);
        notConnectDialog.setgetIndex(11);
        notConnectDialog.setTextTips(getResources().getString(R.string.str_set_tips),getResources().getString(R.string.str_App_Download1));

        iv_player_top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(), new DefaultLoadControl());
        // Playback starts on its own once the source is prepared and enough is buffered; no
        // separate play call is made.
        player.setPlayWhenReady(true);
        video_view.setPlayer(player);
        if (url != null && !url.isEmpty()) {
            Uri uri = Uri.parse(url);
            // The literal string "user-agent" is sent as the User-Agent header on each HTTP
            // request for the media.
            DataSource.Factory dataSourceFactory = new DefaultHttpDataSourceFactory("user-agent");
            // ProgressiveMediaSource plays a single file stream, such as an MP4 served over HTTP,
            // rather than an adaptive manifest.
            MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            player.prepare(mediaSource);
            player.addListener(new Player.EventListener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    progress_circular.setVisibility(View.GONE);
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    // error.type is an int constant such as TYPE_SOURCE, TYPE_RENDERER or
                    // TYPE_UNEXPECTED, logged as a number.
                    Log.e("Error","Error: "+error.type);
                    notConnectDialog.show();
                    // Called after show, this lets the user dismiss the dialog with the back key.
                    notConnectDialog.setCancelable(true);
                    progress_circular.setVisibility(View.GONE);
                    switch (error.type) {
                        case ExoPlaybackException.TYPE_SOURCE:
                        break;
                        case ExoPlaybackException.TYPE_RENDERER:
                        break;
                        case ExoPlaybackException.TYPE_UNEXPECTED:
                        break;
                    }
                }
            });
        }else {
            // Without an address no source is prepared, but the player still exists, so onDestroy
            // can release it safely.
            notConnectDialog.show();
            notConnectDialog.setCancelable(true);
            progress_circular.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // player is always assigned in onCreate, so releasing it here frees its decoders and
        // network resources without a null check.
        player.release();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes the activity, so this second finish does nothing
        // more.
        this.finish();
    }
}
