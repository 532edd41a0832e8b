package com.rennedor.images;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennedor.john.hdwifi.R;

/**
 * An image over a line of text, used as a toolbar button. The attributes of styleable imageText
 * give the image, the text and its colour.
 */
public class MyImageTextView extends LinearLayout {
	private ImageView mImageView;
	private TextView mTextView;

	public MyImageTextView(Context context) {
		this(context, null);
	}

	public MyImageTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		mImageView = new ImageView(context);
		mTextView = new TextView(context);
		mTextView.setGravity(Gravity.CENTER);
		addView(mImageView);
		addView(mTextView);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.imageText);
		mImageView.setImageDrawable(a.getDrawable(R.styleable.imageText_image));
		mTextView.setText(a.getText(R.styleable.imageText_setText));
		mTextView.setTextColor(a.getColor(R.styleable.imageText_setTextColor, mTextView.getCurrentTextColor()));
		a.recycle();
	}

	public void setImgResource(int resId) {
		mImageView.setImageResource(resId);
	}

	/**
	 * Takes a colour resource id (R.color...), not a colour value.
	 */
	public void setTextColor(int colorResId) {
		mTextView.setTextColor(getResources().getColor(colorResId));
	}
}
