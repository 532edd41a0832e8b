/*
 * Draws bitmaps handed to SetBitmap onto a transparent SurfaceView, and lets the user pan with one
 * finger and pinch-zoom with two. A source rectangle inside the bitmap, placed around a center
 * point, is scaled into a destination rectangle on the surface. calcRect derives both rectangles
 * from the current scale and the stored surface size, and adjustCenter keeps the source inside the
 * bitmap. onTouchEvent routes finger moves to dragAction or zoomAction, which change the center or
 * the scale and redraw through showBitmap. Surface callbacks set the sizes and switch drawing on
 * and off through mDrawFlag, and a confirmed single tap shows or hides four overlay views passed
 * to setLayout.
 */
package com.rennedor.images;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.GestureDetectorCompat;

import com.rennedor.activity.HomePagerActivity;
import com.rennedor.activity.MainActivity;
import com.rennedor.config.AlbumNotifyHelper;
import com.rennedor.config.Apps;
import com.rennedor.config.SwitchConfig;
import com.rennedor.nativelibs.StreamSelf;

/**
 * Description: 实现图片的拖拽，多点触摸放大缩小
 */
public class MySurfaceView1 extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Latest frame passed to SetBitmap; every redraw reads it, and showBitmap does nothing while
     * it is still null.
     */
    private Bitmap mBitmap;
    private static final int NONE = 0; //初始状态
    private static final int DRAG = 1; //拖拽
    private static final int ZOOM = 2; //放大

    /**
     * Gesture mode read by onTouchEvent: DRAG after the first finger goes down, ZOOM once a second
     * finger lands more than 10 px away, NONE after any finger lifts.
     */
    private int mStatus = NONE; //定义初始状态
    private int mStatus1 = NONE; //定义初始状态
    private static final float MIN_ZOOM_SCALE = 1.0F; //最小的缩放比例
    private static final float MAX_ZOOM_SCALE = 3.0f; //最大的缩放比例


    private static final float FLOAT_TYPE = 1.0f; //判断是浮点型

    /**
     * Upper bound that zoomAction clamps the scale to; setMaxZoom can replace it.
     */
    private float mCurrentMaxScale = MAX_ZOOM_SCALE; //定义最大放大的倍数是3倍

    /**
     * init and the portrait floor in zoomAction reuse this same starting value, and calcRect turns
     * anything at or below 1 into exactly 1.
     */
    private float mCurrentScale = 1.3778453F; //定义最开始放大的倍数

    /**
     * The source is in bitmap pixels and is centred on (mCenterX, mCenterY), so it shrinks as the
     * scale grows; the destination is in surface pixels.
     */
    private Rect mRectSrc = null; //bitmap上的源区域
    private Rect mRectDes = null; //屏幕上的目标区域

    private PointF mStartPoint = new PointF(); //起始点

    private float mStartDistance = 0; //起始两点距离

    int mImageHeight; //bitmap的高度
    int mImageWidth; //bitmap的宽度
    int mSurfaceHeight; //界面的高度
    int mSurfaceWidth; //界面的宽度

    /**
     * Center of the visible part in bitmap coordinates; dragging moves it, and adjustCenter pulls
     * it back so the source rectangle stays inside the bitmap.
     */
    private int mCenterX; //图片的局部中心点x
    private int mCenterY; //图片的局部中心点Y

    private int screenWidth; //屏幕的宽
    private int screenHeight; //屏幕的高
    private SurfaceHolder mSurHolder = null;

    private Canvas m_canvas = null;
    private float mDegree = 0;

    private Paint m_paint = null;
    private boolean isDisplay = true;
    /**
     * Cleared by surfaceDestroyed or by an IllegalStateException while drawing, and set again by
     * surfaceCreated; showBitmap draws only while it is true.
     */
    private boolean mDrawFlag = true;

    private LinearLayout mRightLayout;
    private ImageView relativeLayout;
    private ImageView imageView1;
    private LinearLayout mLight_layout;

    private boolean mShowView = true;

    private Context mContext;

    private GestureDetectorCompat mGestureDetectorCompat;

    /**
     * 实例化SurfaceHolder,添加callback,获取Paint
     */
    public MySurfaceView1(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The view has not been laid out yet, so getWidth and getHeight return zero and both
        // rectangles start empty until surfaceChanged supplies real sizes.
        mSurHolder = getHolder();
        mSurHolder.addCallback(this);
        mSurHolder.setFormat(PixelFormat.TRANSPARENT);
        mRectSrc = new Rect(0, 0, getWidth(), getHeight());
        mRectDes = new Rect(0, 0, getWidth(), getHeight());

        mSurHolder.addCallback(this);

        //设置画笔常用性质
        m_paint = new Paint();
        m_paint.setColor(Color.BLUE);
        m_paint.setAntiAlias(true);
        setFocusable(true);
        mContext=context;

        mGestureDetectorCompat= new GestureDetectorCompat(context, new GestureListener());
    }

    /**
     * Stores the four views that a confirmed single tap shows or hides; the tap handler reads them
     * directly, so they must be set before the first tap.
     */
    public void setLayout(LinearLayout rightLayout, ImageView relativeLayout, ImageView imageView,LinearLayout lightLayout) {
        this.mRightLayout = rightLayout;
        this.relativeLayout = relativeLayout;
        this.imageView1 = imageView;
        this.mLight_layout = lightLayout;
    }


    public void setShowView(boolean showView){
        this.mShowView = showView;
    }

    /**
     * Resets scale and center and recomputes both rectangles; for a 1280×720 bitmap the center
     * starts at (512, 360), left of the horizontal middle.
     */
    private void init() {
        mCurrentScale = 1.3778453F; //初始化的bitmap的放大倍数
        mCenterX = (int) (mImageWidth / 2.5);
        mCenterY = mImageHeight / 2;

        calcRect();
    }

    /**
     * Keeps the source rectangle's size but shifts it, and the center with it, so it lies within
     * the bitmap on each axis. Example: a width of 800 in a 1280-wide bitmap with mCenterX 300
     * gives 300 − 400 < 0, so the center becomes 400 and the rectangle spans 0 to 800.
     */
    private void adjustCenter() {
        //矩形的大小
        int rectWidth = mRectSrc.right - mRectSrc.left;
        int rectHeight = mRectSrc.bottom - mRectSrc.top;
        //调整矩形X的左右边界控制
        if (mCenterX - rectWidth / 2 < 0) {
            mCenterX = rectWidth / 2;
            mRectSrc.left = 0;
            mRectSrc.right = rectWidth;
        } else if (mCenterX + rectWidth / 2 >= mImageWidth) {
            mCenterX = mImageWidth - rectWidth / 2;
            mRectSrc.right = mImageWidth;
            mRectSrc.left = mRectSrc.right - rectWidth;
        } else {
            mRectSrc.left = mCenterX - rectWidth / 2;
            mRectSrc.right = mRectSrc.left + rectWidth;
        }
        //调整矩形y轴方向的上下边 控制跟X轴是一样的
        if (mCenterY - rectHeight / 2 < 0) {
            mCenterY = rectHeight / 2;
            mRectSrc.top = 0;
            mRectSrc.bottom = rectHeight;
        } else if (mCenterY + rectHeight / 2 >= mImageHeight) {
            mCenterY = mImageHeight - rectHeight / 2;
            mRectSrc.bottom = mImageHeight;
            mRectSrc.top = mRectSrc.bottom - rectHeight;
        } else {
            mRectSrc.top = mCenterY - rectHeight / 2;
            mRectSrc.bottom = mRectSrc.top + rectHeight;
        }
    }

    /**
     * Fits the bitmap's aspect ratio into the stored surface size, enlarges that area by
     * mCurrentScale but never beyond the surface, then sizes the source so that a larger scale
     * shows a smaller part of the bitmap. Example: 1920×1080 surface, 1280×720 bitmap, scale 2:
     * the destination stays 1920×1080 and the source shrinks to about 640×360 around the center.
     */
    private void calcRect() {
        float bitmapAspectRatio = mImageWidth * FLOAT_TYPE / mImageHeight; //bitmap的宽高比

        float surfaceAspectRatio = mSurfaceWidth * FLOAT_TYPE / mSurfaceHeight; //示图的宽高比

        //获取横竖屏
        int orientation = getResources().getConfiguration().orientation;

        int desWidth;
        int desHeight;

        // A bitmap that is relatively narrower than the surface fills the full height; otherwise
        // it fills the full width and the height follows from the ratio.
        if (bitmapAspectRatio < surfaceAspectRatio) {
            desHeight = mSurfaceHeight; //高度为SurfaceView的高度
            desWidth = (int) (desHeight * bitmapAspectRatio);
        } else {
            desWidth = mSurfaceWidth; //宽度是SurfaceView的宽度
            desHeight = (int) (desWidth / bitmapAspectRatio);
        }

        // Scales of 1 or below are reset to 1, so the destination never shrinks below the fitted
        // size.
        if (mCurrentScale > FLOAT_TYPE) {
            desWidth = Math.min(mSurfaceWidth, (int) (desWidth * mCurrentScale));
            desHeight = Math.min(mSurfaceHeight, (int) (desHeight * mCurrentScale));
        } else {
            mCurrentScale = 1.0f;
        }


        // Orientation value 1 is Configuration.ORIENTATION_PORTRAIT: there the destination is
        // anchored at the top-left corner, otherwise it is centred in the surface.
        if (orientation == 1) {
            mRectDes.left = 0;
            mRectDes.top = 0;
            mRectDes.right = desWidth;
            mRectDes.bottom = desHeight;
            Log.e("rect ", "rect " + mSurfaceWidth + "*" + mSurfaceHeight + "-- " + desWidth + "*" + desHeight + "---" + mRectDes.left + "*" + mRectDes.right + "-" + mRectDes.top + "*" +
                    mRectDes.bottom);
        } else {

            mRectDes.left = (mSurfaceWidth - desWidth) / 2;
            mRectDes.top = (mSurfaceHeight - desHeight) / 2;

            mRectDes.right = mRectDes.left + desWidth;
            mRectDes.bottom = mRectDes.top + desHeight;
            Log.e("rect ", "rect " + mSurfaceWidth + "*" + mSurfaceHeight + "-- " + desWidth + "*" + desHeight + "---" + mRectDes.left + "*" + mRectDes.right);
        }

        float bitmapAspectRatio1 = FLOAT_TYPE * desWidth / desHeight; //目标区域的宽高比
        int scrWidth;
        int scrHeight;

        // The source takes the destination's aspect ratio so the drawn frame is not stretched; the
        // comparison picks whether the image height or the image width is divided by the scale.
        if (bitmapAspectRatio1 > bitmapAspectRatio) {
            scrHeight = (int) (mImageHeight / mCurrentScale);
            scrWidth = (int) (scrHeight * bitmapAspectRatio1);
        } else {
            scrWidth = (int) (mImageWidth / mCurrentScale);
            scrHeight = (int) (scrWidth / bitmapAspectRatio1);
        }

        // Both branches place the source around the center in the same way and do not clamp it;
        // zoomAction follows with adjustCenter to keep it inside the bitmap.
        if (orientation == 1) {
            mRectSrc.left = mCenterX - (scrWidth) / 2;
            mRectSrc.top = mCenterY - (scrHeight) / 2;
            mRectSrc.right = mRectSrc.left + (scrWidth);
            mRectSrc.bottom = mRectSrc.top + (scrHeight);
        } else {

            mRectSrc.left = mCenterX - scrWidth / 2;
            mRectSrc.top = mCenterY - scrHeight / 2;
            mRectSrc.right = mRectSrc.left + scrWidth;
            mRectSrc.bottom = mRectSrc.top + scrHeight;
        }
    }

    /**
     * 设置最大缩放范围
     *
     * @param max
     */
    public void setMaxZoom(float max) {
        mCurrentMaxScale = max;
    }

    /**
     * Picks the horizontal center from the static HomePagerActivity.ver: 773002 centres it at half
     * the width, and any other value uses width / 2.5 as init does.
     */
    public void setCenterX(){
        if(HomePagerActivity.ver == 773001) {
            mCenterX = (int) (mImageWidth / 2.5);
        } else if (HomePagerActivity.ver == 773002){
            mCenterX = mImageWidth / 2;

        } else {
            mCenterX = (int) (mImageWidth / 2.5);
        }
    }


    /**
     * Null bitmaps are ignored. Only a change in bitmap size resets zoom and pan through init, so
     * frames of the same size keep the user's current view; each accepted bitmap is drawn at once.
     */
    public void SetBitmap(Bitmap bmp) {
        if (null == bmp) {
            return;
        }
        mBitmap = bmp;

        if (mImageHeight != mBitmap.getHeight() || mImageWidth != mBitmap.getWidth()) {
            mImageHeight = mBitmap.getHeight();
            mImageWidth = mBitmap.getWidth();
            init();
        }

        showBitmap();
    }

    /**
     * Locks on this so it cannot overlap surfaceDestroyed; it exits early when there is no bitmap,
     * when drawing is disabled, or when the surface is invalid.
     */
    private void showBitmap() {
        synchronized (this) {
            try {
                if (null == mBitmap) {
                    return;
                }
                if (!mDrawFlag) {
                    return;
                }
                if (mSurHolder.getSurface().isValid()) {
                    m_canvas = mSurHolder.lockCanvas();
                    if (m_canvas != null) {
                        // Apps.mSetCircular chooses between a plain rectangular draw and a
                        // circle-clipped, rotated draw.
                        if(!Apps.mSetCircular){
                            calcRect();

                            // When MainActivity.angle is set, a horizontally mirrored copy of the
                            // whole bitmap is built for each frame and drawn with the same source
                            // and destination rectangles.
                            if (MainActivity.angle){
                                //水平镜像翻转
                                int width = mBitmap.getWidth();
                                int height = mBitmap.getHeight();
                                Matrix matrix = new Matrix();
                                matrix.postScale(-1, 1);
                                Bitmap bitmap = Bitmap.createBitmap(mBitmap, 0, 0, width, height, matrix, true);

                                m_canvas.drawColor(Color.BLACK);
                                m_canvas.drawBitmap(bitmap, mRectSrc, mRectDes, null);
                            }else {

                                m_canvas.drawColor(Color.BLACK);
                                m_canvas.drawBitmap(mBitmap, mRectSrc, mRectDes, null);
                            }


                        }else {
                            // Both orientation branches build the same circle: centred in the
                            // view, with a radius of half the view height, so it touches the top
                            // and bottom edges.
                            Path path = new Path();
                            int orientation = getResources().getConfiguration().orientation;
                            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                int circleX = getWidth() / 2;
                                float circleY = getHeight() / 2;
                                path.addCircle(circleX, circleY, circleY, Path.Direction.CCW);
                                m_canvas.drawColor(Color.BLACK);
                            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                                int circleX = getWidth() / 2;
                                float circleY = getHeight() / 2;
                                path.addCircle(circleX, circleY, circleY, Path.Direction.CCW);
                                m_canvas.drawColor(Color.BLACK);
                            }

                            calcRect();

                            // In this mode mirroring flips the canvas around the view center
                            // instead of copying the bitmap.
                            if (MainActivity.angle) {
                                //水平镜像翻转
                                m_canvas.scale(-1, 1,getWidth()/2,getHeight()/2);
                            }

                            // From Android O the single-argument clipPath is used; earlier
                            // versions replace the clip region explicitly.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                m_canvas.clipPath(path);
                            } else {
                                m_canvas.clipPath(path, Region.Op.REPLACE);
                            }
                            m_canvas.drawColor(Color.BLACK);
                            Log.e(AlbumNotifyHelper.TAG, "mDegree= "+mDegree );
                            // mDegree from setRotate turns the frame around the destination
                            // center, inside the circular clip.
                            m_canvas.rotate(mDegree, mRectDes.centerX(), mRectDes.centerY());//旋转

                            m_canvas.drawBitmap(mBitmap, mRectSrc, mRectDes, null);
                        }
                        if (mSurHolder != null) {
                            mSurHolder.getSurface().isValid();
                        }
                    }
                }

                // Posting releases the canvas locked above and shows the frame; it is skipped when
                // lockCanvas returned null.
                if (m_canvas != null) {
                    mSurHolder.unlockCanvasAndPost(m_canvas);
                }
            } catch (IllegalStateException e) {
                // An IllegalStateException from the surface stops further drawing until
                // surfaceCreated sets mDrawFlag again.
                e.printStackTrace();
                mDrawFlag = false;
            }
        }
    }

    /**
     * Pans by the finger movement since the previous event, locking on the class object rather
     * than on this.
     */
    private void dragAction(MotionEvent event) {
        synchronized (MySurfaceView1.class) {
            PointF curPoint = new PointF();
            curPoint.set(event.getX(), event.getY());

            int diffX = (int) curPoint.x - (int) mStartPoint.x;
            int diffY = (int) curPoint.y - (int) mStartPoint.y;

            mStartPoint = curPoint; //更新开始的位置

            // The center moves opposite to the finger so the picture follows it: moving from x 100
            // to x 130 lowers mCenterX by 30. Both coordinates are truncated to whole pixels
            // before subtracting.
            mCenterX -= diffX;
            mCenterY -= diffY;

            Log.e("event", "event" + mCenterX + "  " + mCenterY);
            //防止中心点偏离过度
            adjustCenter();
            showBitmap();
        }
    }

    /**
     * Applies the change in finger spacing since the last event as a factor, so many small moves
     * multiply together.
     */
    private void zoomAction(MotionEvent event) { //放大事件
        synchronized (MySurfaceView1.class) {
            float newDist = spacing(event);

            Log.e("newDist", "newDist" + newDist);

            // Example: spacing grows from 200 to 250, giving 1.25; a scale of 2.8 becomes 3.5 and
            // is clamped to the default 3.0. mStartDistance is above 10 here, because ZOOM is only
            // entered when it is.
            float scaleTime = newDist / mStartDistance;


            mStartDistance = newDist;
            mCurrentScale *= scaleTime;

            //放大系数的最小和最大区间
            mCurrentScale = Math.max(MIN_ZOOM_SCALE, Math.min(mCurrentScale, mCurrentMaxScale));
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏下,放大倍数不小于1.3778453倍
                if (mCurrentScale < 1.3778453F) {
                    mCurrentScale = 1.3778453F;
                }
            }

            // calcRect resizes the source around the old center, then adjustCenter shifts it back
            // inside the bitmap before the redraw.
            calcRect(); //计算源图区域和目标区域

            adjustCenter(); //调整中心
            //更新一下;
            showBitmap();
        }
    }

    /**
     * 处理拖拽和多指缩放事件
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees each event first, so single taps can toggle the overlay views
        // while dragging and zooming still work.
        mGestureDetectorCompat.onTouchEvent(event);

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mStatus = DRAG;
                mStartPoint.set(event.getX(), event.getY());
                break;
            // A second finger switches to zoom only if it lands more than 10 px from the first; a
            // closer pointer leaves the mode unchanged.
            case MotionEvent.ACTION_POINTER_DOWN: { //多点触控
                float newDist = spacing(event);
                if (newDist > 10) {
                    mStatus = ZOOM;
                    mStartDistance = newDist;
                }
            }
            break;
            // Lifting any finger ends the gesture; panning resumes only after a new ACTION_DOWN.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mStatus = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mStatus == DRAG) {
                    dragAction(event); //拖拽
                } else if (mStatus == ZOOM) {
                    // Spacing needs two pointers, so a move with one pointer while in ZOOM is
                    // ignored.
                    if (event.getPointerCount() == 1) {
                        return true;
                    }
                    zoomAction(event); //放大或缩小
                }
                break;
        }
        // Returning true for each event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Stores the rotation used only by the circular draw, adding 180 degrees when
     * StreamSelf.version is 1805 or, failing that, when the name from SwitchConfig.readWifiNmae
     * contains N1 or N2. Example: 90 becomes 270 in those cases; it takes effect at the next draw.
     */
    public void setRotate(float degree) {
        String wifiNmae = SwitchConfig.readWifiNmae(mContext);
        if (StreamSelf.version == 1805) {
            mDegree = degree + 180;
        } else {
            if (wifiNmae.contains("N1") || wifiNmae.contains("N2")) {
                mDegree = degree + 180;
            }else {
                mDegree = degree;
            }
        }
    }

    /**
     * Sets the scale without clamping; it applies at the next draw, where calcRect turns values at
     * or below 1 into 1, and init overwrites it when the bitmap size changes.
     */
    public void setScale(float scale){
        this.mCurrentScale = scale;
    }

    /**
     * The cast truncates toward zero, so 270.9 gives 270.
     */
    public int getRotate() {
        return (int) mDegree;


    }

    /**
     * Euclidean distance between the first two pointers; callers must make sure at least two are
     * down.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Re-enables drawing once the surface exists again.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mDrawFlag = true;
    }

    /**
     * In portrait the given sizes are stored swapped, with mSurfaceWidth taking the height and
     * mSurfaceHeight the width; init then resets scale and center against the new size.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mRectDes.set(0, 0, width, height);
        if (getResources().getConfiguration().orientation == 1) {
            mSurfaceHeight = width;
            mSurfaceWidth = height;
        } else {
            mSurfaceHeight = height;
            mSurfaceWidth = width;

        }
        init();
    }

    /**
     * Shares the lock with showBitmap, so a frame already being drawn completes before drawing is
     * disabled.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        synchronized (this) {
            mDrawFlag = false;
        }
    }

    /**
     * Sets the same flag that a single tap toggles.
     */
    public void setStatus(boolean b) {
        isDisplay = b;


    }

    public void setStatus1(int b) {
        mStatus1 = b;
    }

    /**
     * Only a confirmed single tap changes behaviour; the other overrides return the base class
     * results.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        /**
         * When enabled by setShowView, the visibility of mRightLayout decides the direction: if it
         * is visible, mRightLayout and relativeLayout become GONE and free their space, the other
         * two become INVISIBLE and keep theirs, and isDisplay is cleared; otherwise all four are
         * shown and isDisplay is set.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mShowView){
                if (mRightLayout.getVisibility() == View.VISIBLE) {
                    relativeLayout.setVisibility(ImageView.GONE);
                    mRightLayout.setVisibility(View.GONE);
                    imageView1.setVisibility(View.INVISIBLE);
                    mLight_layout.setVisibility(View.INVISIBLE);
                    isDisplay = false;
                } else {
                    if (mRightLayout != null) {
                        mRightLayout.setVisibility(View.VISIBLE);
                        relativeLayout.setVisibility(ImageView.VISIBLE);
                        imageView1.setVisibility(View.VISIBLE);
                        mLight_layout.setVisibility(View.VISIBLE);
                        isDisplay = true;
                    }
                }
            }

            return super.onSingleTapConfirmed(e);
        }
    }
}
