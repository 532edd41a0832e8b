/*
 * Displays the merged picture made by SynthesisActivity and lets the user share, inspect or delete
 * the saved file. onCreate shows the static SynthesisActivity.newBitmap and keeps the saved file
 * location from the "path" extra in the path field, which the share, info and delete branches all
 * read. The info branch builds a PopupWindow whose rows getData computes from that path: name,
 * folder, modified time, size, resolution and type. The return button, the back key and a
 * confirmed delete all go through onBackPressed, which opens PlaybackActivity and finishes this
 * screen.
 */
package com.rennedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import androidx.core.content.FileProvider;

import com.rennedor.config.VeDate;
import com.rennedor.images.MyImageTextView;
import com.rennedor.images.MyImageView;
import com.rennedor.john.hdwifi.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SynthesisActivity1 extends Activity {
    public static final String TAG = "SynthesisActivity";

    private MyImageView image;
    private ImageView iv_return;
    private MyImageTextView iv_share;
    private MyImageTextView iv_info;
    private MyImageTextView iv_delete;
    private RelativeLayout layout_tips;
    private ImageView iv_close;
    private Button btn_confirm;

    /**
     * Screen size in pixels, read once in onCreate and used only to size the info popup.
     */
    int screenWidth;
    int screenHeight;
    private PopupWindow pWindow;
    private SimpleAdapter mAdapter;

    private Point mPoint = new Point(0, 0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_synthesis1);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        image = (MyImageView)findViewById(R.id.image);
        iv_return = (ImageView)findViewById(R.id.iv_return);
        iv_share = (MyImageTextView)findViewById(R.id.iv_share);
        iv_info = (MyImageTextView)findViewById(R.id.iv_info);
        iv_delete = (MyImageTextView)findViewById(R.id.iv_delete);
        layout_tips = (RelativeLayout)findViewById(R.id.layout_tips);
        iv_close = (ImageView)findViewById(R.id.iv_close);
        btn_confirm = (Button)findViewById(R.id.btn_confirm);

        iv_return.setOnClickListener(clickListener);
        iv_share.setOnClickListener(clickListener);
        iv_info.setOnClickListener(clickListener);
        iv_delete.setOnClickListener(clickListener);
        iv_close.setOnClickListener(clickListener);
        btn_confirm.setOnClickListener(clickListener);

        Intent intent = getIntent();
        path = intent.getStringExtra("path");
        // Shows the static bitmap that SynthesisActivity set just before starting this screen,
        // rather than decoding the file at path.
        image.setImageBitmap(SynthesisActivity.newBitmap);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_return:
                    onBackPressed();
                    break;
                case R.id.iv_share:
                    //分享更新后的图片
                    File file = new File(path);
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= 24) {
                        uri = FileProvider.getUriForFile(getApplicationContext(), getApplication().getPackageName() + ".FileProvider", file);
                    }else {
                        uri = Uri.fromFile(file);
                    }
                    ArrayList<Uri> imageUris = new ArrayList<Uri>(); //uri列表.
                    imageUris.add(uri);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND_MULTIPLE);  // 发送多个文件,这是关键
                    intent.setType("image/*"); // 设置文件的MIME类型
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    //把文件添加进去,文件就是上面的imageUris
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                    // The chooser gets an empty title, and the single Uri is still sent as a list
                    // under EXTRA_STREAM because the action is ACTION_SEND_MULTIPLE.
                    startActivity(Intent.createChooser(intent, ""));
                    break;
                case R.id.iv_info:
                    // initPopupPhotoinfo must run first because it creates pWindow; each tap
                    // builds a new window and adapter from the file as it is at that moment.
                    initPopupPhotoinfo();
                    popupWindowPhotoinfo();
                    break;
                case R.id.iv_delete:
                    layout_tips.setVisibility(View.VISIBLE);
                    break;
                case R.id.iv_close:
                    layout_tips.setVisibility(View.GONE);
                    break;
                case R.id.btn_confirm:
                    // The file is deleted before navigating away; a missing file is simply
                    // skipped.
                    deleteFileOper();
                    onBackPressed();
                    break;
                default:
                    break;
            }
        }
    };

    String path;
    @Override
    public void onBackPressed() {
        // After the default back handling, PlaybackActivity is started explicitly and this
        // activity is finished, so each of these exits lands on the playback screen.
        super.onBackPressed();
        Intent intent = new Intent();
        intent.setClass(SynthesisActivity1.this, PlaybackActivity.class);
        startActivity(intent);
        finish();
    }

    private void initPopupPhotoinfo() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup_photo_info, null);
        // The popup covers four fifths of the screen width and three fifths of its height, for
        // example 864×1404 on a 1080×2340 display.
        pWindow = new PopupWindow(layout, screenWidth*4/5, screenHeight*3/5);
        ListView listViewPopupPhotoinfo = (ListView) layout.findViewById(R.id.listview_Popup_Photoinfo);
        //为listView配适配器SimpleAdapter
        mAdapter = new SimpleAdapter(this, getData(), R.layout.list_item_photoinfo, new String[]{"title", "info"}, new int[]{R.id.title, R.id.info});
        listViewPopupPhotoinfo.setAdapter(mAdapter);
    }
    private void popupWindowPhotoinfo() {
        pWindow.setFocusable(true);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_background));
        // Focus, outside touch and a background drawable together let a tap outside the window
        // dismiss it.
        pWindow.setOutsideTouchable(true);
        pWindow.showAtLocation(image, Gravity.CENTER, 0, 0);
        pWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }
    /**
     * Builds six rows in a fixed order: file name, folder, modified time, size, resolution and
     * type, each taken from the path string or from the file it names.
     */
    private List<Map<String,Object>> getData(){
        List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
        //标题  文件名
        Map<String, Object> map = new HashMap<String, Object>();
        // For /sdcard/pics/a.jpg the name row shows a.jpg and the next row shows the folder
        // /sdcard/pics.
        int seperateIndex = path.lastIndexOf("/");
        String title = path.substring(seperateIndex+1);
        map.put("title", getString(R.string.str_imagepager_filename));
        map.put("info", title);
        list.add(map);
        //标题  文件路径
        map = new HashMap<String, Object>();
        seperateIndex = path.lastIndexOf("/");
        title = path.substring(0, seperateIndex);
        map.put("title", getString(R.string.str_imagepager_filepath));
        map.put("info", title);
        list.add(map);
        //标题  修改时间
        map = new HashMap<String, Object>();
        File file = new File(path);

        // File.lastModified returns 0 for a missing file, and that 0 is formatted like any other
        // time.
        long modifiedTime = file.lastModified();
        Log.e(TAG, "time:"+modifiedTime);
        String srTime = VeDate.dateToStrLong(new Date(modifiedTime));
        map.put("title", getString(R.string.str_imagepager_time));
        map.put("info", srTime);
        list.add(map);

        //标题  文件大小
        map = new HashMap<String, Object>();
        // Sizes under 800 KB are shown in KB, larger ones in MB, both with two decimals. For
        // example, 1,228,800 bytes is 1200 KB, which becomes 1200/1024 = 1.171875 and is printed
        // as 1.17 MB. The ".00" pattern prints no leading zero, so 512 bytes shows as .50 KB.
        float fileLenth = file.length()/1024.0f;
        String sr;
        if(fileLenth < 800.0f){
            DecimalFormat df = new DecimalFormat(".00");
            sr = df.format(fileLenth);
            map.put("title", getString(R.string.str_imagepager_filesize));
            map.put("info", sr+" KB");
        }else{
            DecimalFormat df = new DecimalFormat(".00");
            sr = df.format(fileLenth/1024.0f);
            map.put("title", getString(R.string.str_imagepager_filesize));
            map.put("info", sr+" MB");
        }
        list.add(map);

        //标题  分辨率
        map = new HashMap<String, Object>();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Width and height come from a full decode of the saved file.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        String s = width+" × "+height;
        map.put("title", getString(R.string.str_imagepager_resolution));
        map.put("info", s);
        list.add(map);

        //标题  文件类型
        map = new HashMap<String, Object>();
        // The type row joins the fixed label MJEPG with the extension, dot included, for example
        // MJEPG/.jpg.
        int endPosition = path.lastIndexOf(".");
        String format = path.substring(endPosition);
        map.put("title", getString(R.string.str_imagepager_filetype));
        String equipment = "MJEPG";
        map.put("info", equipment+"/"+format);
        list.add(map);

        return list;
    }

    /**
     * Deletes the file at path when it exists and does nothing otherwise.
     */
    private void deleteFileOper(){
        File file = new File(path);
        if(file.exists()){
            file.delete();
        }
    }
}
