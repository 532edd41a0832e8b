/*
 * Draws a supplied bitmap onto this surface each time SetBitmap is called, after rotating by
 * mDegree and scaling by mScale around the target rectangle's center. The rotation and zoom
 * setters only change these two fields, so their effect appears on the next SetBitmap. When
 * Apps.mSetCircular is on, the frame is clipped to a circle before drawing. The surface callbacks
 * do nothing, so drawing depends on lockCanvas returning a canvas.
 */
package com.rennedor.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.rennedor.config.Apps;

public class SurfaceView1 extends SurfaceView  implements  SurfaceHolder.Callback{
	
	private SurfaceHolder m_holder = null;
	
    private Canvas m_canvas = null;
    
    private Paint m_paint = null;
	
    private Rect rect = null;
 
    private int mDegree = 0;
    
    private float mScale = 1.0F;
    
    private static final float SCALE_LEVEL_MIN = 0.7F;
    
    private static final float SCALE_LEVEL_MID = 1.0F;
    
    private static final float SCALE_LEVEL_MAX = 2.8F;
  
    public SurfaceView1 (Context context, AttributeSet attrs) {
    	super(context, attrs);
    	
    	m_holder = getHolder();
    	
        m_holder.addCallback(this);
         
        m_paint = new Paint();

        //根据前景颜色，生成Paint
        m_paint.setColor(Color.BLUE);
       
        //设置抗锯齿
        m_paint.setAntiAlias(true);
       
        //设置背景透明
        m_holder.setFormat(PixelFormat.TRANSPARENT);
        
        rect = new Rect(0,0,this.getWidth(),this.getHeight());
    }
    public void surfaceCreated(SurfaceHolder holder) {

    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {

    }	
    
    public void SetBitmap(Bitmap bm) {
    	if (bm == null) 
    		return;
    		 
    	// lockCanvas returns null when the surface is not ready, and the early return then skips
    	// both drawing and unlocking.
    	m_canvas = m_holder.lockCanvas(rect);//锁定
    	
    	if (m_canvas == null) 
    		return;
    	
         m_canvas.drawColor(Color.BLACK);

          // [1]视图方向
          m_canvas.rotate(mDegree, rect.centerX(), rect.centerY());
       
          // [2]缩放效果
          if (mDegree == 90 || mDegree == 270)
          {
           	 m_canvas.scale(1.0666667F, 0.75F, rect.centerX(), rect.centerY());
          }
          else
          {
          	m_canvas.scale(mScale, mScale, rect.centerX(), rect.centerY());
          }
          
          /*
           * 判断是否为圆形屏
           */
          if (Apps.mSetCircular) {
        	  
        	  int screenWidth = getResources().getDisplayMetrics().widthPixels;
        	  
              Path path = new Path(); 
              // The circle is centered at half the screen width and half the view height, with a
              // radius of half the view height. API 26 and later intersect the clip with it, while
              // earlier versions replace the clip.
              int Radius_round_X = screenWidth/2; 
              int Radius_round_Y = this.getHeight()/2; 
              m_canvas.drawColor(Color.BLACK);
              path.addCircle(Radius_round_X,Radius_round_Y,Radius_round_Y, Path.Direction.CCW);
              /*
               * 判断手机系统版本是否为 Android 8.0 及以上
               */
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            	  m_canvas.clipPath(path);
              } else {
            	  m_canvas.clipPath(path, Region.Op.REPLACE);
              }
          }
          
    	  m_paint = new Paint();
    	 
          // A null source rectangle stretches the whole bitmap into rect.
          m_canvas.drawBitmap(bm, null, rect, m_paint);
         
         if (m_holder != null)
         {
            	m_holder.unlockCanvasAndPost(m_canvas);
         }         
      }
    
    /**
     * Steps clockwise 0, 90, 180, 270, then back to 0.
     */
    public void setRotate()
    {
    	if(mDegree < 270){
    		mDegree += 90;
    	}else{
    		mDegree = 0;
    	}
    }
    
    public void setDefault()
    {
    	mDegree = 0;
    }
    
    /**
     * Steps the other way: 0 goes to 270, then 180, 90 and 0.
     */
    public void setLeftRotate()
    {
    	if(mDegree >= 90){
    		mDegree -= 90;
    	}else{
    		mDegree = 270;
    	}
    }
    
    public void setSplitScreen()
    {
    	mDegree = 0;
    }
    
    /**
     * The bound is checked before adding, so the scale can pass it by one step: 2.75 becomes 2.85.
     */
    public void setis3zoomout()
    {
    	if(mScale < SCALE_LEVEL_MAX)
    		mScale +=0.1F;
    }
    
    /**
     * Likewise 0.75 becomes 0.65, below the minimum.
     */
    public void setis3zoomin()
    {
    	if(mScale > SCALE_LEVEL_MIN)
    		mScale -=0.1F;
    }
    
    public void setScale(float scale)
    {
    	mScale = scale;
    }
    
    public int getRotate()
    {
    	return mDegree;
    }
    
    /**
     * Unlike the 0.1 steps, these 0.6 steps and setScale have no bounds, so mScale can reach zero
     * or below.
     */
    public void setZoomIn()
    {
    	mScale -= 0.6F;
    }
    
    public void setZoomOut()
    {
    	mScale += 0.6F;
    }
    
    public void Stop() {
   	 
    }
}
