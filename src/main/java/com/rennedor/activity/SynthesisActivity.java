/*
 * Shows two images chosen by path and, on save, stacks them vertically into one picture that is
 * saved and passed on to the result screen. onCreate reads the "image" and "image1" extras and
 * loads each one through NativeImageLoader into the bitmap and bitmap1 fields and their views. One
 * click listener opens or closes the tips layout, returns to PlaybackActivity, or runs the merge.
 * The merge scales both bitmaps to 640×480, joins them with drawMultiV, saves the result with
 * PathConfig.savePhoto1 and stores it in the static newBitmap before SynthesisActivity1 starts,
 * and that activity reads the field.
 */
package com.rennedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rennedor.config.PathConfig;
import com.rennedor.images.MyImageTextView;
import com.rennedor.images.MyImageView;
import com.rennedor.images.NativeImageLoader;
import com.rennedor.john.hdwifi.R;

import java.util.ArrayList;

public class SynthesisActivity extends Activity {
    public static final String TAG = "SynthesisActivity";

    private MyImageView image;
    private MyImageView image1;
    private MyImageTextView iv_merge;
    private RelativeLayout layout_tips;
    private ImageView iv_close;
    private Button btn_save;
    private ImageView iv_return;

    Bitmap bitmap;
    Bitmap bitmap1;
    /**
     * Shared with SynthesisActivity1, which shows it in its onCreate, so it must be assigned
     * before that activity starts, as the save branch does.
     */
    public static Bitmap newBitmap;

    private Point mPoint = new Point(0, 0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_synthesis);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        image = (MyImageView)findViewById(R.id.image);
        image1 = (MyImageView)findViewById(R.id.image1);
        iv_merge = (MyImageTextView)findViewById(R.id.iv_merge);
        layout_tips = (RelativeLayout)findViewById(R.id.layout_tips);
        iv_close = (ImageView)findViewById(R.id.iv_close);
        btn_save = (Button)findViewById(R.id.btn_save);
        iv_return = (ImageView)findViewById(R.id.iv_return);

        iv_merge.setOnClickListener(clickListener);
        iv_close.setOnClickListener(clickListener);
        btn_save.setOnClickListener(clickListener);
        iv_return.setOnClickListener(clickListener);

        Intent intent = getIntent();
        String path = intent.getStringExtra("image");
        String path1 = intent.getStringExtra("image1");
        // The value the loader returns is used at once below, and the callback writes the same
        // field and view for any bitmap it delivers, so both routes leave the field and the view
        // holding the latest result.
        Bitmap bp = NativeImageLoader.getInstance().loadNativeImage(NativeImageLoader.LOAD_TYPE.IMAGE, path, mPoint, new NativeImageLoader.NativeImageCallBack() {
            @Override
            public void onImageLoader(Bitmap bitmap, String path) {
                SynthesisActivity.this.bitmap = bitmap;
                if(bitmap != null)
                    if(image != null)
                        image.setImageBitmap(bitmap);
            }
        });

        bitmap = bp;
        if(bp != null)
            if(image != null)
                image.setImageBitmap(bp);

        Bitmap bp1 = NativeImageLoader.getInstance().loadNativeImage(NativeImageLoader.LOAD_TYPE.IMAGE, path1, mPoint, new NativeImageLoader.NativeImageCallBack() {
            @Override
            public void onImageLoader(Bitmap bitmap, String path) {
                bitmap1 = bitmap;
                if(bitmap != null)
                    if(image1 != null)
                        image1.setImageBitmap(bitmap);
            }
        });

        bitmap1 = bp1;
        if(bp1 != null)
            if(image1 != null)
                image1.setImageBitmap(bp1);

    }

    /**
     * One listener serves all four clickable views and branches on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_merge:
                    // Only shows the confirmation layout; the merge itself waits for btn_save.
                    layout_tips.setVisibility(View.VISIBLE);
                    break;
                case R.id.btn_save:
                    // When either loaded bitmap is exactly 480 or 640 pixels wide, a toast is
                    // shown, the tips layout is hidden and nothing is merged or written.
                    if(bitmap.getWidth() == 480 || bitmap1.getWidth() == 480
                            || bitmap.getWidth() == 640  || bitmap1.getWidth() == 640){
                        Toast.makeText(SynthesisActivity.this, R.string.str_select_wrong, Toast.LENGTH_SHORT).show();
                        layout_tips.setVisibility(View.GONE);
                        break;
                    }
                    ArrayList<Bitmap> bitmaps = new ArrayList<>();
                    // Both inputs are scaled to 640×480, so the stacked result is 640 wide and 960
                    // tall.
                    bitmaps.add(PathConfig.scaleBitmap(bitmap, 640, 480));
                    bitmaps.add(PathConfig.scaleBitmap(bitmap1, 640, 480));
                    newBitmap = drawMultiV("#4088F0", bitmaps);
                    // The saved file path goes to the next screen as the "path" extra, while the
                    // bitmap itself goes through the static field set above.
                    String pathNew = PathConfig.savePhoto1(SynthesisActivity.this, newBitmap);
                    Intent intent1 = new Intent();
                    intent1.putExtra("path", pathNew);
                    intent1.setClass(SynthesisActivity.this, SynthesisActivity1.class);
                    startActivity(intent1);
                    // Finishing removes this screen, so the next screen does not lead back to it.
                    SynthesisActivity.this.finish();
                    break;
                case R.id.iv_close:
                    layout_tips.setVisibility(View.GONE);
                    break;
                case R.id.iv_return:
                    Intent intent2 = new Intent();
                    intent2.setClass(SynthesisActivity.this, PlaybackActivity.class);
                    startActivity(intent2);
                    SynthesisActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * * 拼接图片--上下拼接 *
     *
     * @param background 背景颜色
     * @param bitmapsList 要拼接的图片
     **/
    public static Bitmap drawMultiV(String background, ArrayList<Bitmap> bitmapsList) {
        Bitmap bitmap = null;
        int width, height;
        // The canvas is as wide as the widest input and as tall as the sum of all heights, so two
        // 640×480 inputs give 640×960. An empty list throws because index 0 is read first.
        width = bitmapsList.get(0).getWidth();
        height = bitmapsList.get(0).getHeight();
        for (int i = 1; i < bitmapsList.size(); i++) {
            if (width < bitmapsList.get(i).getWidth()) {
                width = bitmapsList.get(i).getWidth();
            }
            height += bitmapsList.get(i).getHeight();
        }
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // With a null or empty color string the canvas keeps the transparent pixels of a new
        // ARGB_8888 bitmap; otherwise Color.parseColor fills it, here with #4088F0 behind any area
        // left uncovered.
        if (background != null && !background.isEmpty())
            canvas.drawColor(Color.parseColor(background));
        Paint paint = new Paint();
        paint.setDither(true);
        canvas.drawBitmap(bitmapsList.get(0), 0, 0, paint);
        // Input 0 is drawn at y=0 and each later input i at a y equal to the summed heights of
        // inputs 1 through i; with two 480-high inputs the second one lands at y=480.
        int off = 0;
        for (int i = 1; i < bitmapsList.size(); i++) {
            off += bitmapsList.get(i).getHeight();
            canvas.drawBitmap(bitmapsList.get(i), 0, off, paint);
        }
        return bitmap;
    }

    /**
     * 拼接图片--左右拼接
     * @param background 背景颜色
     * @param bitmapsList 要拼接的图片
     */
    public static Bitmap drawMultiH(String background,
                                    ArrayList<Bitmap> bitmapsList) {
        Bitmap bitmap = null;
        int width, height;
        // Mirrors drawMultiV across the other axis: width adds up all widths and height takes the
        // largest, so two 640×480 inputs give 1280×480.
        width = bitmapsList.get(0).getWidth();
        height = bitmapsList.get(0).getHeight();
        // Each input width and the running total are logged at error level as the size is built
        // up.
        Log.e(TAG, " drawMultiH w_0 = " + bitmapsList.get(0).getWidth() + "," + bitmapsList.get(0).getHeight());
        Log.e(TAG, " drawMultiH totalW = " + width);
        for (int i = 1; i < bitmapsList.size(); i++) {
            if (height < bitmapsList.get(i).getHeight()) {
                height = bitmapsList.get(i).getHeight();
            }
            width += bitmapsList.get(i).getWidth();
            Log.e(TAG, " drawMultiH w_" + i + " = " + bitmapsList.get(i).getWidth());
            Log.e(TAG, " drawMultiH totalW = " + width);
        }
        Log.e(TAG, " drawMultiH totalW=---------------------------------------------------------");
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (background != null && !background.isEmpty())
            canvas.drawColor(Color.parseColor(background));
        Paint paint = new Paint();
        paint.setDither(true);
        canvas.drawBitmap(bitmapsList.get(0), 0, 0, paint);
        // Input i is drawn at an x equal to the summed widths of inputs 1 through i; for two
        // 640-wide inputs the second starts at x=640.
        int off = 0;
        for (int i = 1; i < bitmapsList.size(); i++) {
            off += bitmapsList.get(i).getWidth();
            canvas.drawBitmap(bitmapsList.get(i), off, 0, paint);
        }
        return bitmap;
    }

}
