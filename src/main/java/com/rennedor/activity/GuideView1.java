/*
 * Builds a full-screen overlay inside the activity's content frame. The Builder fills the fields.
 * show() reads the target's size and window position at that moment, turns them into the hole's
 * centre and radius, places the bubble from them and attaches the overlay. onDraw then paints the
 * background and clears the circle. show therefore needs the target and bubble views set and the
 * target already laid out. hide detaches the bubble and the overlay, so the same instance can be
 * shown again.
 */
package com.rennedor.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * A guide over the whole screen: the background colour with a clear circle around the target view,
 * and the custom guide view (the bubble) at the target's top right. A tap anywhere goes to the
 * OnClickCallback, which hides it.
 */
public class GuideView1 extends RelativeLayout {

    public enum Direction {
        RIGHT_TOP
    }

    public enum MyShape {
        CIRCULAR
    }

    public interface OnClickCallback {
        void onClickedGuideView();
    }

    private final Activity activity;
    private View targetView;
    private View customGuideView;
    private Direction direction;
    private MyShape shape;
    private int bgColor;
    private OnClickCallback onClickCallback;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int centerX;
    private int centerY;
    private int radius;

    private GuideView1(Activity activity) {
        super(activity);
        this.activity = activity;
        // A ViewGroup skips onDraw by default; without this neither the background nor the hole
        // would be painted.
        setWillNotDraw(false);
        // A software layer gives the view its own bitmap, so the CLEAR paint makes those pixels
        // transparent and the screen beneath shows through the hole.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCallback != null) {
                    onClickCallback.onClickedGuideView();
                }
            }
        });
    }

    /**
     * Only the kinds the app uses are known: a CIRCULAR hole with the bubble RIGHT_TOP of it.
     */
    public void show() {
        // Already attached means already shown. A second call returns here instead of adding the
        // bubble again, which would throw because it already has a parent.
        if (getParent() != null) {
            return;
        }
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        int[] target = new int[2];
        int[] origin = new int[2];
        targetView.getLocationInWindow(target);
        content.getLocationInWindow(origin);
        // Both positions are in window coordinates, so subtracting the content frame's origin
        // gives coordinates inside the overlay that fills it. Example: target at (300, 500),
        // content at (0, 80), target 100x60 gives centre (350, 450) and radius 50.
        centerX = target[0] - origin[0] + targetView.getWidth() / 2;
        centerY = target[1] - origin[1] + targetView.getHeight() / 2;
        radius = Math.max(targetView.getWidth(), targetView.getHeight()) / 2;
        // Measured before layout so its natural height is known for the top margin below.
        customGuideView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (direction == Direction.RIGHT_TOP) {
            // Example: centre (350, 450), radius 50, bubble 120 high gives left 375 and top 450 -
            // 50 - 120 = 280. The max keeps the bubble on screen for targets near the top; with
            // any other direction both margins stay 0.
            params.leftMargin = centerX + radius / 2;
            params.topMargin = Math.max(0, centerY - radius - customGuideView.getMeasuredHeight());
        }
        addView(customGuideView, params);
        content.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        // Detaches the bubble so a later show can add it again.
        removeAllViews();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fills the whole canvas, then clears the circle. With shape unset, nothing is cleared.
        canvas.drawColor(bgColor);
        if (shape == MyShape.CIRCULAR) {
            canvas.drawCircle(centerX, centerY, radius, clearPaint);
        }
    }

    public static class Builder {
        private GuideView1 guideView;

        /**
         * The context must be an Activity, or this cast throws.
         */
        public static Builder newInstance(Context context) {
            Builder builder = new Builder();
            builder.guideView = new GuideView1((Activity) context);
            return builder;
        }

        public Builder setTargetView(View target) {
            guideView.targetView = target;
            return this;
        }

        public Builder setCustomGuideView(View view) {
            guideView.customGuideView = view;
            return this;
        }

        public Builder setDirction(Direction dir) {
            guideView.direction = dir;
            return this;
        }

        public Builder setShape(MyShape shape) {
            guideView.shape = shape;
            return this;
        }

        public Builder setBgColor(int color) {
            guideView.bgColor = color;
            return this;
        }

        public Builder setOnclickListener(OnClickCallback callback) {
            guideView.onClickCallback = callback;
            return this;
        }

        /**
         * Returns the one view this builder holds; setters called after build still change it.
         */
        public GuideView1 build() {
            return guideView;
        }
    }
}
