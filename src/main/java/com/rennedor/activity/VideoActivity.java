/*
 * Plays a local video in a VideoView and lets the user step through the list of videos passed in
 * the launching intent by swiping sideways. onCreate looks up the views, attaches the seek bar and
 * player listeners, loads the path from the "videoPath" extra and finds its position in the
 * "videos" list. A Handler loop redraws the time labels, the seek bar and the play/pause icon
 * every 500 ms while an UPDATE_UI message is queued. Pausing, swiping, dragging the seek bar and
 * leaving the screen all remove that message, which stops the loop. The mediaPlayer field is
 * replaced by the player passed to onPrepared, so the playback controls act on the VideoView's own
 * player once it is prepared.
 */
package com.rennedor.activity;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.rennedor.john.hdwifi.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VideoActivity extends Activity {

    /**
     * Renders the video and also receives the swipe gestures.
     */
    private VideoView mContentRecipient;
    private ImageView mContentPlay;
    private TextView mVideo_name;
    private ImageButton mShare;
    /**
     * Paths that can be swiped through. The "videos" intent extra replaces this list when present;
     * otherwise it stays empty.
     */
    private List<String> mVideos = new ArrayList<>();
    /**
     * Position of the current video in mVideos. It starts at 1 and changes only when onCreate
     * finds the current path in the list or a swipe moves it.
     */
    private int index=1;
    private ArrayList<Uri> uri=new ArrayList<>();
    /**
     * setListeners first sets this to a fresh MediaPlayer, and onPrepared swaps it for the
     * VideoView's prepared player. Every pause, seek and isPlaying check goes through this field.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Last position in ms read by the refresh loop.
     */
    private int progress=0;
    private String mFileUrl;
    private FrameLayout mContentRecipientParent;
    private SeekBar mSbProgressSeekbar;
    private TextView mVideo_Time;
    private TextView mTvTimeCurrent;
    private ImageView iv_player_top_back;
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
             switch (v.getId()){
            }

        }
    };

    /**
     * Classifies a gesture by the horizontal distance between the down point and the last move
     * point. More than 25 px to the right loads the previous video, and more than 25 px to the
     * left loads the next. Anything shorter acts as a tap that pauses playback.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    Log.e("LoadingActivity", "ACTION_DOWN");
                    //记录按下的位置
                    mPosX = event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.e("LoadingActivity", "ACTION_MOVE");
                    mCurPosX = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    Log.e("LoadingActivity", "ACTION_UP");
                    // Example: down at x=100 and last move at x=140 gives +40. That exceeds 25, so
                    // it counts as a rightward swipe and steps back one video.
                    if (mCurPosX - mPosX > 0
                            && (Math.abs(mCurPosX - mPosX) > 25)) {
                        Log.e("LoadingActivity", "向左滑動");
                        // Steps back only when this is not the first video and nothing is playing,
                        // so a swipe during playback does nothing.
                        if(index!=0 && !mediaPlayer.isPlaying()){
                            index--;
                            File file1 = new File(mVideos.get(index));
                            SimpleDateFormat sjc = new SimpleDateFormat("yyyy-MM-dd");
                            long modifiedDate = file1.lastModified();
                            Date d = new Date(modifiedDate);
                            sjc.format(d);
                            // Stops the current refresh loop before loading. loadVideoView posts a
                            // new UPDATE_UI, and a leftover message would otherwise run a second
                            // loop that keeps rescheduling itself.
                            mVideoHandler.removeMessages(1);
                            // Creates a new placeholder player and attaches the listeners again;
                            // the new video's onPrepared then replaces the placeholder.
                            setListeners();
                            loadVideoView(mVideos.get(index));

                        }

                    } else if (mCurPosX - mPosX < 0
                            && (Math.abs(mCurPosX - mPosX) > 25)) {
                        Log.e("LoadingActivity", "向右滑动");
                        // Advances only while a later entry exists and nothing is playing. For
                        // example, with 3 videos an index of 2 stays at 2.
                        if(index<mVideos.size()-1 && !mediaPlayer.isPlaying()){
                            index++;
                            File file1 = new File(mVideos.get(index));
                            SimpleDateFormat sjc = new SimpleDateFormat("yyyy-MM-dd");
                            long modifiedDate = file1.lastModified();
                            Date d = new Date(modifiedDate);
                            sjc.format(d);
                            mVideoHandler.removeMessages(1);
                            setListeners();
                            loadVideoView(mVideos.get(index));
                        }
                    } else if (mediaPlayer != null) {
                        if(mediaPlayer.isPlaying()){
                            mediaPlayer.pause();
                        }
                        mVideoHandler.removeMessages(1);
                    }

                    break;
            }
            // Returning true consumes every event, so the VideoView keeps receiving ACTION_MOVE
            // and ACTION_UP for this gesture.
            return true;
        }
    };
    /**
     * X of the last ACTION_DOWN and of the latest ACTION_MOVE, in view pixels.
     */
    private float mPosX;
    private float mCurPosX;
    private boolean flag=true;
    /**
     * Message code for the self-rescheduling refresh; the removeMessages(1) calls refer to this
     * same value.
     */
    private static final int UPDATE_UI = 1;
    private Handler mVideoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPDATE_UI) {
                final int position = mediaPlayer.getCurrentPosition();
                final int total = mediaPlayer.getDuration();
                progress=position;
                // The current-time label and the bar only move forward here. For example, a bar at
                // 12000 with the player at 11500 leaves both unchanged, while a player at 12400
                // updates both.
                if(position>mSbProgressSeekbar.getProgress()){
                    updateTime(mTvTimeCurrent,position);
                }
                    //调用方法转化成string输出显示到textview
                updateTime(mVideo_Time, total);
                // seekbar总长度
                mSbProgressSeekbar.setMax(total);
                // 当前播放进度
                if(position>mSbProgressSeekbar.getProgress()){
                    mSbProgressSeekbar.setProgress(position);
                }
                // Once the player has stopped, for example after completion, the label shows the
                // total duration, the bar resets to 0 and the icon becomes play. Because the play
                // button seeks to the bar's value, the next play then starts from 0.
                if(!mediaPlayer.isPlaying()){
                    updateTime(mTvTimeCurrent,total);
                    mSbProgressSeekbar.setProgress(0);
                    mContentPlay.setImageResource(R.drawable.player_play);
                }else {
                    mContentPlay.setImageResource(R.drawable.player_pause);
                }

                //每隔500毫秒再次刷新
                    mVideoHandler.sendEmptyMessageDelayed(UPDATE_UI, 500);
            }
        }
    };


    /**
     * Order matters here: the seek bar and player listeners are attached only after their views
     * are looked up, and the keep-screen-on flag is added before the content view is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        mContentRecipient = (VideoView)findViewById(R.id.Video_ContentRecipient);
        mVideo_name= (TextView)findViewById(R.id.Video_name);
        iv_player_top_back= (ImageView) findViewById(R.id.iv_player_top_back);
        mVideo_Time= (TextView)findViewById(R.id.time);
        mTvTimeCurrent= (TextView)findViewById(R.id.time1);
        mSbProgressSeekbar= (SeekBar)findViewById(R.id.sb_progress_seekbar);
        synchScrollSeekBarAndTime();
        mContentPlay= (ImageView) findViewById(R.id.Video_ContentPlay);
        setListeners();
        Intent intent = getIntent();
        // Path of the video to open. It must be present, because new File(null) throws a
        // NullPointerException.
        String url=intent.getStringExtra("videoPath");

        iv_player_top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.mFileUrl=url;
        File file = new File(mFileUrl);
        String datetime;
        SimpleDateFormat sjc = new SimpleDateFormat("yyyy-MM-dd");
        long modifiedDate = file.lastModified();
        Date d = new Date(modifiedDate);
        // Last-modified date formatted as yyyy-MM-dd. lastModified returns 0 for a missing file,
        // which gives the epoch date.
        datetime = sjc.format(d);
        mVideo_name.setText(file.getName());
        loadVideoView(mFileUrl);

        if (intent.hasExtra("videos")) {
            mVideos = intent.getStringArrayListExtra("videos");
        }
        mContentRecipient.setOnTouchListener(onTouchListener);
        // Matches the current path against the list by exact string. With duplicates the last
        // match wins, and with no match index keeps its initial value of 1.
        for(int i=0;i<mVideos.size();i++){
            File file1 = new File(mVideos.get(i));
            if(file1.getPath().equals(mFileUrl)){
                index=i;
            }
        }

    }


    /**
     * Pauses and stops the refresh loop when the screen leaves the foreground; playback does not
     * resume automatically on return.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(mediaPlayer!=null){
            if(mediaPlayer.isPlaying()){
                mediaPlayer.pause();
            }
            mVideoHandler.removeMessages(1);
        }

    }

    /**
     * The default back handling finishes the activity first. The player is then paused and the
     * refresh loop stopped, so no UPDATE_UI message runs against the closing screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(mediaPlayer!=null){
            if(mediaPlayer.isPlaying()){
                mediaPlayer.pause();
            }
            mVideoHandler.removeMessages(1);
        }
        finish();
    }

    private Uri getUri1(String ffile) {
        File file = new File(ffile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getImageContentUri(VideoActivity.this, file);
        }
        Uri mediaUri = Uri.fromFile(file);
        return mediaUri;
    }


    /**
     * 根据 path 获取文件对应 Uri
     * @param context
     * @param path
     * @return
     */
    public static Uri getMediaUriFromPath(Context context, String path) {
        // Matches on the file name only, in the images table. For "/sdcard/DCIM/a.jpg" the
        // argument is "a.jpg", and the first matching row is used. It returns null when no row
        // matches.
        Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(mediaUri,
                null,
                MediaStore.Images.Media.DISPLAY_NAME + "= ?",
                new String[] {path.substring(path.lastIndexOf("/") + 1)},
                null);

        Uri uri = null;
        if(cursor.moveToFirst()) {
            uri = ContentUris.withAppendedId(mediaUri,
                    cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
        }
        cursor.close();
        return uri;
    }

    /**
     * Looks for a row whose DATA column equals the absolute path and builds a content URI from
     * that row's id. If there is no row, it inserts one for an existing file and returns the new
     * URI, or returns null when the file does not exist.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {
                        MediaStore.Images.Media._ID
                },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] {
                        filePath
                }, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) cursor.close();
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Each call creates a new placeholder player and attaches the prepared, play-button and
     * completion listeners again. The seek bar listener is attached separately, once, in onCreate.
     */
    private void setListeners(){
        mediaPlayer=new MediaPlayer();
        mContentRecipient.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Adopting the prepared player is what lets the play button, seek bar and refresh
                // loop control the real video. Until then the field points to the unprepared
                // placeholder.
                mediaPlayer=mp;

                mediaPlayer.start();
                mVideoHandler.sendEmptyMessage(UPDATE_UI);
            }
        });//准备完成后开始播放视频

        mContentPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mediaPlayer.isPlaying()){
                    if(mediaPlayer!=null){
                        Log.e("LoadingActivity","222222");
                        mContentPlay.setImageResource(R.drawable.player_play);
                        mVideoHandler.removeMessages(1);
                        mediaPlayer.pause();
                    }
                }else {
                    Log.e("LoadingActivity","111111---"+mSbProgressSeekbar.getProgress());
                    mContentPlay.setImageResource(R.drawable.player_pause);
                    // Resumes from the seek bar's position rather than the player's own. After the
                    // refresh loop resets the bar to 0, the video therefore restarts from the
                    // beginning.
                    mediaPlayer.seekTo(mSbProgressSeekbar.getProgress());
                    mediaPlayer.start();
                    mVideoHandler.sendEmptyMessage(UPDATE_UI);
                }

            }
        });
        // Rewinds to 0 on completion. The refresh loop then sees the player stopped and shows the
        // play icon.
        mContentRecipient.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if(mediaPlayer!=null){
                    mediaPlayer.seekTo(0);
                }
            }
        });
    }
    /**
     * Drops fractional seconds. Example: 3725000 ms gives 3725 s, so hour 1, minute 2, second 5,
     * shown as "01:02:05"; 65000 ms gives "01:05".
     */
    public void updateTime(TextView tv,int mesc) {
        //进行毫秒到分钟的转化
        int seconds = mesc / 1000 ;
        int hour = seconds / 3600;
        int minute = (seconds % 3600) / 60;
        int second = seconds % 60;

        //format用法：%02d 表示2位整数，不足位左补0
        String strtime;
        if (hour == 0) {
            strtime = String.format("%02d:%02d", minute, second);
        }
        else {
            strtime = String.format("%02d:%02d:%02d",
                    hour, minute, second);
        }
        tv.setText(strtime);
    }

    /**
     * Sets the name label, hands the URI to the VideoView, asks it to start and starts the refresh
     * loop. The onPrepared listener starts playback again and posts another UPDATE_UI once
     * preparation finishes.
     */
    public void loadVideoView(String path) {
        Uri uri1=Uri.parse(path);
        mVideo_name.setText(new File(path).getName());
        mContentRecipient.setVideoURI(uri1);
        mContentRecipient.start();//开始接收数据

        mContentRecipient.requestFocus();//获取焦点
        mContentPlay.setImageResource(R.drawable.player_pause);
        Log.e("LoadingActivity","loadVideoView");
        mVideoHandler.sendEmptyMessage(UPDATE_UI);


    }

    /**
     * Dragging the bar stops the refresh loop, every progress change updates the current-time
     * label, and releasing the bar seeks the player.
     */
    private void synchScrollSeekBarAndTime() {
        // 设置seekbar的参数
        mSbProgressSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 设置当前播放时间
                updateTime(mTvTimeCurrent,progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //如果按下控制栏，就移除更新时间的方法
                mVideoHandler.removeMessages(UPDATE_UI);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 放开后滚动到对应位置
                int progress = seekBar.getProgress();
                // While playing, the player seeks and the refresh loop that was stopped on touch
                // restarts. While paused, the player only seeks, and the next play click also
                // seeks to the bar's value.
                if(mediaPlayer.isPlaying()){
                    mediaPlayer.seekTo(progress);
                    mediaPlayer.start();
                    mVideoHandler.sendEmptyMessage(UPDATE_UI);
                }else {
                    mediaPlayer.seekTo(progress);
                }

            }
        });
    }
}
