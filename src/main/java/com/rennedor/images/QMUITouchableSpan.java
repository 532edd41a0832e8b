package com.rennedor.images;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link span in its own text and background colours, with others while a finger is on it
 * (AgreementDialog's text marks the touched span pressed). A tap calls onSpanClick.
 */
public abstract class QMUITouchableSpan extends ClickableSpan {
	private boolean mIsPressed;
	private final int mNormalTextColor;
	private final int mPressedTextColor;
	private final int mNormalBackgroundColor;
	private final int mPressedBackgroundColor;

	public QMUITouchableSpan(int normalTextColor, int pressedTextColor, int normalBackgroundColor, int pressedBackgroundColor) {
		mNormalTextColor = normalTextColor;
		mPressedTextColor = pressedTextColor;
		mNormalBackgroundColor = normalBackgroundColor;
		mPressedBackgroundColor = pressedBackgroundColor;
	}

	public abstract void onSpanClick(View widget);

	@Override
	public void onClick(View widget) {
		onSpanClick(widget);
	}

	public void setPressed(boolean isPressed) {
		mIsPressed = isPressed;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(mIsPressed ? mPressedTextColor : mNormalTextColor);
		ds.bgColor = mIsPressed ? mPressedBackgroundColor : mNormalBackgroundColor;
		ds.setUnderlineText(false);
	}
}
