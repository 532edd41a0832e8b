/*
 * Shows a help screen built from a tab cursor, two tab headers and a ViewPager whose first page
 * holds video tiles and whose optional second page lists help titles and texts from string arrays.
 * onCreate measures the screen, then sizes the cursor, wires the headers, and builds the pages in
 * that order, so t1 and t2 exist before initView reads them. The locale (country JP or language
 * ja) and a stored Wi-Fi name containing N1 decide which pages and tiles appear. When a network is
 * connected, an OkHttp request fetches JSON into mVideoUrl, whose getters supply the url extra
 * that tile clicks pass to SimpleDiyActivity. Selecting a page slides the cursor and recolors the
 * headers, and back always opens HomePagerActivity.
 */
package com.rennedor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.rennedor.adapter.RecyclerAdapter;
import com.rennedor.config.DataBean;
import com.rennedor.config.SwitchConfig;
import com.rennedor.config.VideoUrl;
import com.rennedor.images.VideoItemLayout;
import com.rennedor.john.hdwifi.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HelpSelectActivity extends Activity {
    /**
     * Pixel size measured in onCreate; screenWidth later fixes the cursor's travel distance when
     * MyOnPageChangeListener is created in initView.
     */
    private int screenWidth, screenHeight;
    private DataBean dataBean;
    /**
     * This same list instance is given to RecyclerAdapter, and setData appends rows to it before
     * notifying the adapter.
     */
    private List<DataBean> list = new ArrayList<DataBean>();
    private List<View> listViews; // Tab页面列表
    private ImageView cursor;// 动画图片
    private TextView t1, t2;// 页卡头标
    /**
     * Set to 0 here and again in initImageView and never changed elsewhere, so the cursor starts
     * at the left edge.
     */
    private int offset = 0;// 动画图片偏移量
    private int currIndex = 0;// 当前页卡编号
    private ViewPager mPager;
    private ImageView iv_return;
    private TextView text;
    private VideoItemLayout iv_Videos_Item, iv_Videos_Item1, iv_Videos_Item2, iv_Videos_Item3, iv_Videos_Item4,
            iv_Videos_Item5, iv_Videos_Item6, iv_Videos_Item15, iv_Videos_Item16;
    private RecyclerView mRecyclerView;
    private RecyclerAdapter mAdapter;
    /**
     * Null until the background request in getVideoUrl parses a successful response; while null,
     * tile clicks start SimpleDiyActivity without a url extra.
     */
    private VideoUrl mVideoUrl;
    /**
     * Switches on the clicked view's id: each of the eight tiles from iv_Videos_Item to
     * iv_Videos_Item15 opens SimpleDiyActivity with its own VideoUrl link, iv_Videos_Item16 may
     * play a bundled clip instead, and the return ids go back.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_Videos_Item) {
                Intent intent = new Intent(HelpSelectActivity.this, SimpleDiyActivity.class);
                if (mVideoUrl != null) {
                    intent.putExtra("url", mVideoUrl.getVideo_issues_zhs());
                }
                startActivity(intent);
            } else if (id == R.id.iv_Videos_Item1) {
                Intent intent = new Intent(HelpSelectActivity.this, SimpleDiyActivity.class);
                if (mVideoUrl != null) {
                    intent.putExtra("url", mVideoUrl.getVideo_tutorials_zhs());
                }
                startActivity(intent);
            } else if (id == R.id.iv_Videos_Item2) {
                Intent intent = new Intent(HelpSelectActivity.this, SimpleDiyActivity.class);
                if (mVideoUrl != null) {
                    intent.putExtra("url", mVideoUrl.getVideo_cam_dim_zhs());
                }
                startActivity(intent);
            } else if (id == R.id.iv_Videos_Item3) {
                Intent intent = new Intent(HelpSelectActivity.this, SimpleDiyActivity.class);
                if (mVideoUrl != null) {
                    intent.putExtra("url", mVideoUrl.getVideo_novideo_zhs());
                }
                startActivity(intent);
            } else if (id == R.id.iv_Videos_Item4) {
                Intent intent = new Intent(HelpSelectActivity.this, SimpleDiyActivity.class);
                if (mVideoUrl != null) {
                    intent.putExtra("url", mVideoUrl.getVideo_android_zhs());
                }
                startActivity(intent);
            } else if (id == R.id.iv_Videos_Item5) {
                Intent intent = new Intent(HelpSelectActivity.this, SimpleDiyActivity.class);
                if (mVideoUrl != null) {
                    intent.putExtra("url", mVideoUrl.getVideo_ios_zhs());
                }
                startActivity(intent);
            } else if (id == R.id.iv_Videos_Item6) {
                Intent intent = new Intent(HelpSelectActivity.this, SimpleDiyActivity.class);
                if (mVideoUrl != null) {
                    intent.putExtra("url", mVideoUrl.getVideo_app_install_zhs());
                }
                startActivity(intent);
            } else if (id == R.id.iv_Videos_Item15) {
                Log.e("response", "iv_Videos_Item9: ");
                Intent intent = new Intent(HelpSelectActivity.this, SimpleDiyActivity.class);
                if (mVideoUrl != null) {
                    intent.putExtra("url", mVideoUrl.getVideo_nose_download());
                }
                startActivity(intent);
            } else if (id == R.id.iv_Videos_Item16) {
                Log.e("response", "iv_Videos_Item10: ");
                // Repeats the locale and Wi-Fi-name test from initView so the single tile left
                // visible on N1 devices under a Japanese locale plays local content.
                String wifiName = SwitchConfig.readWifiNmae(HelpSelectActivity.this);
                Locale locale = Locale.getDefault();
                String language = locale.getLanguage();
                // The country code is lowercased, so an upper-case JP from the locale still
                // matches the "jp" comparison.
                String country = locale.getCountry().toLowerCase();
                if (wifiName.contains("N1") && ("jp".equals(country) || "JP".equals(country) ||
                        "ja".equals(language))) {

                    Intent intent2 = new Intent(HelpSelectActivity.this, VideoActivity.class);
                    String Url2 = "android.resource://" + getPackageName() + "/" + R.raw.help_ja;
                    intent2.putExtra("videoPath", Url2);
                    startActivity(intent2);
                } else {
                    Intent intent = new Intent(HelpSelectActivity.this, SimpleDiyActivity.class);
                    if (mVideoUrl != null) {
                        intent.putExtra("url", mVideoUrl.getVideo_nose_tutorial());
                    }
                    startActivity(intent);
                }
            } else if (id == R.id.iv_return) {
                // onBackPressed is overridden below to also open HomePagerActivity.
                onBackPressed();
            } else if (id == R.id.back) {
                onBackPressed();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView adds content, otherwise the
        // platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_videoselect);
        // Requests dark status-bar icons over a light background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // initTextView must run before initView because initView hides t2 in the N1 case and the
        // header listeners need mPager only on click.
        initImageView();
        initTextView();
        initView();
    }

    private void initImageView() {
        cursor = (ImageView) findViewById(R.id.cursor);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        offset = 0;
        // The cursor is scaled to one third of the screen width and one third of its own height;
        // for example, a 300x90 drawable on a 1080-pixel wide screen becomes 360x30.
        Bitmap cursorBmp = BitmapFactory.decodeResource(getResources(), R.drawable.aaa1);

        Bitmap resizeBmp = zoomImg(cursorBmp, screenW / 3, cursorBmp.getHeight() / 3);
        cursor.setImageBitmap(resizeBmp);
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);
    }

    /**
     * Builds the pages and tiles, starts the link fetch, and sets up the help list when the second
     * page exists; every branch uses the same locale and Wi-Fi-name test.
     */
    private void initView() {
        String wifiName = SwitchConfig.readWifiNmae(this);
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry().toLowerCase();
        mPager = (ViewPager) findViewById(R.id.vPager1);
        listViews = new ArrayList<View>();
        LayoutInflater mInflater = getLayoutInflater();
        // Page 0 is always the video list; the instructions page is added as page 1 except for a
        // JP/ja locale with a Wi-Fi name containing N1, which leaves that device one page.
        listViews.add(mInflater.inflate(R.layout.activity_video_list, null));
        if ("jp".equals(country) || "JP".equals(country) || "ja".equals(language)) {
            if (!wifiName.contains("N1")) {
                listViews.add(mInflater.inflate(R.layout.activity_instructions, null));
            }
        } else {
            listViews.add(mInflater.inflate(R.layout.activity_instructions, null));

        }

        // The page listener is created here, after onCreate has set screenWidth, because it
        // computes its cursor step in a field initializer.
        mPager.setAdapter(new MyPagerAdapter(listViews));
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Tiles are looked up inside page 0's inflated view, not the activity layout, since the
        // pages are not attached until the pager instantiates them.
        iv_Videos_Item = (VideoItemLayout) listViews.get(0).findViewById(R.id.iv_Videos_Item);
        iv_Videos_Item1 = (VideoItemLayout) listViews.get(0).findViewById(R.id.iv_Videos_Item1);
        iv_Videos_Item2 = (VideoItemLayout) listViews.get(0).findViewById(R.id.iv_Videos_Item2);
        iv_Videos_Item3 = (VideoItemLayout) listViews.get(0).findViewById(R.id.iv_Videos_Item3);
        iv_Videos_Item4 = (VideoItemLayout) listViews.get(0).findViewById(R.id.iv_Videos_Item4);
        iv_Videos_Item5 = (VideoItemLayout) listViews.get(0).findViewById(R.id.iv_Videos_Item5);
        iv_Videos_Item6 = (VideoItemLayout) listViews.get(0).findViewById(R.id.iv_Videos_Item6);
        iv_Videos_Item15 = (VideoItemLayout) listViews.get(0).findViewById(R.id.iv_Videos_Item15);
        iv_Videos_Item16 = (VideoItemLayout) listViews.get(0).findViewById(R.id.iv_Videos_Item16);
        text = (TextView) listViews.get(0).findViewById(R.id.text);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        //日本 N1 设备只保留日文视频
        if (("jp".equals(country) || "JP".equals(country) || "ja".equals(language)) && wifiName.contains("N1")) {
            // t2 would select page 1, which was not added in this case, so its header is hidden
            // along with every tile except iv_Videos_Item16.
            t2.setVisibility(View.GONE);
            iv_Videos_Item.setVisibility(View.GONE);
            iv_Videos_Item1.setVisibility(View.GONE);
            iv_Videos_Item2.setVisibility(View.GONE);
            iv_Videos_Item3.setVisibility(View.GONE);
            iv_Videos_Item4.setVisibility(View.GONE);
            iv_Videos_Item5.setVisibility(View.GONE);
            iv_Videos_Item6.setVisibility(View.GONE);
            iv_Videos_Item15.setVisibility(View.GONE);
            text.setVisibility(View.GONE);
        }

        // The fetch runs only when some network reports CONNECTED and only here, so without a
        // connection at creation mVideoUrl stays null for this activity.
        if (isNetworkAvailable(this)) {
            getVideoUrl();
        }
        //问题和解决方案
        iv_Videos_Item.setProductIcon(getDrawable(R.drawable.iv_video));
        iv_Videos_Item.setProductTitle(R.string.str_Common_problems_and_solutions);
        //使用教程
        iv_Videos_Item1.setProductIcon(getDrawable(R.drawable.iv_video1));
        iv_Videos_Item1.setProductTitle(R.string.str_Using_Tutorials);
        //镜片模糊
        iv_Videos_Item2.setProductIcon(getDrawable(R.drawable.iv_video2));
        iv_Videos_Item2.setProductTitle(R.string.str_Lens_blurring);
        //黑屏
        iv_Videos_Item3.setProductIcon(getDrawable(R.drawable.iv_video3));
        iv_Videos_Item3.setProductTitle(R.string.str_Black_screen);
        //安卓连接
        iv_Videos_Item4.setProductIcon(getDrawable(R.drawable.iv_video4));
        iv_Videos_Item4.setProductTitle(R.string.str_device_connection);
        //苹果连接
        iv_Videos_Item5.setProductIcon(getDrawable(R.drawable.iv_video5));
        iv_Videos_Item5.setProductTitle(R.string.str_ios_connection);
        iv_Videos_Item6.setProductIcon(getDrawable(R.drawable.iv_video6));
        iv_Videos_Item6.setProductTitle(R.string.str_App_Download);
        //App下载
        iv_Videos_Item15.setProductIcon(getDrawable(R.drawable.iv_video8));
        iv_Videos_Item15.setProductTitle(R.string.str_App_Download2);
        iv_Videos_Item16.setProductIcon(getDrawable(R.drawable.iv_video7));
        iv_Videos_Item16.setProductTitle(R.string.str_App_Download3);
        // Every tile and the return icon share clickListener, which tells them apart by view id.
        iv_Videos_Item.setOnClickListener(clickListener);
        iv_Videos_Item1.setOnClickListener(clickListener);
        iv_Videos_Item2.setOnClickListener(clickListener);
        iv_Videos_Item3.setOnClickListener(clickListener);
        iv_Videos_Item4.setOnClickListener(clickListener);
        iv_Videos_Item5.setOnClickListener(clickListener);
        iv_Videos_Item6.setOnClickListener(clickListener);
        iv_return.setOnClickListener(clickListener);
        iv_Videos_Item15.setOnClickListener(clickListener);
        iv_Videos_Item16.setOnClickListener(clickListener);
        // List setup runs exactly when page 1 was added, JP/ja locales without N1 and all other
        // locales; the remaining case has no listViews.get(1) to search.
        if (("jp".equals(country) || "JP".equals(country) || "ja".equals(language)) && !wifiName.contains("N1")) {
            mRecyclerView = (RecyclerView) listViews.get(1).findViewById(R.id.recyclerview);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mAdapter = new RecyclerAdapter(this, list);
            mRecyclerView.setAdapter(mAdapter);
            // RecyclerAdapter asks the activity through this callback to scroll the RecyclerView
            // to a row position.
            mAdapter.setOnScrollListener(new RecyclerAdapter.OnScrollListener() {
                @Override
                public void scrollTo(int position) {
                    mRecyclerView.scrollToPosition(position);
                }
            });
            // setData calls notifyDataSetChanged on mAdapter, so it must run after the adapter is
            // created.
            setData();
        } else if (!("jp".equals(country) || "JP".equals(country) || "ja".equals(language))) {
            mRecyclerView = (RecyclerView) listViews.get(1).findViewById(R.id.recyclerview);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mAdapter = new RecyclerAdapter(this, list);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnScrollListener(new RecyclerAdapter.OnScrollListener() {
                @Override
                public void scrollTo(int position) {
                    mRecyclerView.scrollToPosition(position);
                }
            });
            setData();
        }
    }

    /**
     * 判断网络可用否 *
     */

    public static boolean isNetworkAvailable(Context context) {
        // Returns true on the first network in CONNECTED state, whatever its type, and false when
        // the manager or its array is null or no entry is connected.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            //获取所有的网络连接信息
            NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
            //通过循环将网络信息逐个取出来
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    //判断当前网络状态是否为连接状态
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds one DataBean per title, with the index as a string ID, type 0, an empty left text,
     * the title as right text and the same-index content as child text; three titles give IDs "0",
     * "1", "2".
     */
    private void setData() {
        Resources res = this.getResources();
        String[] title = res.getStringArray(R.array.help_titlee);
        String[] content = res.getStringArray(R.array.help_content);

        // Loops over title.length, so help_content needs at least as many entries as help_titlee,
        // or content[i] throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < title.length; i++) {

            dataBean = new DataBean();
            dataBean.setID("" + i);
            dataBean.setType(0);
            dataBean.setParentLeftTxt("");
            dataBean.setParentRightTxt(title[i]);
            dataBean.setChildLeftTxt(content[i]);

            dataBean.setChildBean(dataBean);
            list.add(dataBean);
        }

        // The adapter already holds the list filled above, so a full refresh shows the new rows.
        mAdapter.notifyDataSetChanged();

    }

    /**
     * 视频链接
     */
    private void getVideoUrl() {
        // enqueue sends the GET off the main thread and runs the callbacks on an OkHttp worker
        // thread, so onCreate does not wait; results only reach mVideoUrl for later clicks.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().
                url("https://www.vendor.example/files/jes_video_urls.txt").get().build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request is only logged, leaving mVideoUrl unchanged.
                Log.e("response", "onFailure");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read before the status check so it can be logged either way; reading
                // consumes it, so it is read only once.
                String result = response.body().string();
                Log.e("response", "response: " + result);
                Gson gson = new Gson();
                // The body is parsed as JSON into VideoUrl. Each getter supplies the "url" extra
                // for one video item. An error status, or a body that is not such JSON, leaves
                // mVideoUrl null.
                try {
                    mVideoUrl = response.isSuccessful() ? gson.fromJson(result, VideoUrl.class) : null;
                } catch (JsonParseException e) {
                    Log.e("response", "onResponse", e);
                }
                Log.e("response", "response: " + mVideoUrl);
            }
        });
    }

    private void initTextView() {
        t1 = (TextView) findViewById(R.id.text1);
        t2 = (TextView) findViewById(R.id.text2);
        // Each header gets a listener bound to a fixed page index, t1 to page 0 and t2 to page 1.
        t1.setOnClickListener(new MyOnClickListener(0));
        t2.setOnClickListener(new MyOnClickListener(1));
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, then startIntent opens HomePagerActivity, so
        // back always lands on the home screen.
        super.onBackPressed();
        startIntent(this, HomePagerActivity.class);
    }

    private void startIntent(Activity activity, Class<?> mClass) {
        // Finishes first, then starts mClass with activity as the Intent's context.
        finish();
        Intent intent = new Intent(activity, mClass);
        startActivity(intent);
    }

    /**
     * Switches the pager to the page index captured when the header was wired.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }

    }

    /**
     * Serves the pre-inflated views in mListViews; each page view is its own key, added to the
     * pager on instantiate and removed on destroy, so the same View objects are reused.
     */
    public class MyPagerAdapter extends PagerAdapter {
        public List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(mListViews.get(arg1));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            // The page count is 1 or 2, depending on how many views initView added.
            return mListViews.size();
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(mListViews.get(arg1), 0);
            // Returns the view itself as the page key, which isViewFromObject matches by identity.
            return mListViews.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Returns null because the adapter keeps no state of its own to restore.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Computed once when the listener is created; with offset 0 on a 1080-pixel wide screen it
         * is 360, the cursor's step from the first slot to the second.
         */
        int one = offset * 3 + screenWidth / 3;// 页卡1 -> 页卡2 偏移量

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        public void onPageSelected(int arg0) {
            // Selecting a page builds a slide for the cursor and recolors the headers, the
            // selected one with color2 and the other white.
            Animation animation = null;
            switch (arg0) {
                case 0:
                    // Page 0 slides the cursor from one back to 0, e.g. from 360 to 0 pixels.
                    animation = new TranslateAnimation(one, 0, 0, 0);
                    Drawable drawable1 = getResources().getDrawable(R.color.color2);
                    t1.setBackground(drawable1);
                    Drawable drawable2 = getResources().getDrawable(R.color.white);
                    t2.setBackground(drawable2);
                    break;
                case 1:
                    // Page 1 slides the cursor from offset to one, e.g. from 0 to 360 pixels.
                    animation = new TranslateAnimation(offset, one, 0, 0);
                    Drawable drawable3 = getResources().getDrawable(R.color.color2);
                    t2.setBackground(drawable3);
                    Drawable drawable4 = getResources().getDrawable(R.color.white);
                    t1.setBackground(drawable4);
                    break;
                case 2:
                    animation = new TranslateAnimation(offset * 2, one * 2, 0, 0);
                    Drawable drawable22 = getResources().getDrawable(R.color.white);
                    t2.setBackground(drawable22);
                    t1.setBackground(drawable22);
                    break;
            }
            currIndex = arg0;
            // The animation moves only the drawn image; fill-after keeps it drawn at the end
            // position.
            animation.setFillAfter(true);// True:图片停在动画结束位置
            // Duration is 100 ms, so the slide is nearly instant.
            animation.setDuration(100);
            cursor.startAnimation(animation);
        }
    }

    /**
     * Scales the bitmap to exactly newWidth by newHeight with separate factors per axis, so the
     * aspect ratio may change.
     */
    private Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        // Dividing target by source gives each factor; e.g. 300x90 to 360x30 yields 1.2 and about
        // 0.333.
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // The factors go into a Matrix applied over the whole source; the true flag in
        // createBitmap turns on filtering for smoother scaled pixels.
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }
}
