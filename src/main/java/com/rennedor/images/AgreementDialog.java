/*
 * Builds an untitled dialog with a transparent window from the widget_user_dialog layout, and lets
 * callers rename the buttons and set one click listener through chained setters. A nested movement
 * method tracks which touchable span is under the finger, so the span redraws in its pressed
 * colours while link taps still go through the standard link handling.
 */
package com.rennedor.images;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rennedor.john.hdwifi.R;

/**
 * The privacy agreement: a title, the text (whose link spans can be tapped) and the two buttons
 * tv_dialog_ok / tv_dialog_no. A button closes the dialog, then goes to the listener. Back does not
 * close it: the user has to choose.
 */
public class AgreementDialog extends Dialog {

	private TextView tv_dialog_ok;
	private TextView tv_dialog_no;
	/**
	 * Read at click time, so it can be set after construction; while null, the buttons only close
	 * the dialog.
	 */
	private View.OnClickListener onClickListener;

	/**
	 * tips, when not null, is shown under the content.
	 */
	public AgreementDialog(Context context, CharSequence content, String tips, String title) {
		super(context, R.style.AppBaseTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCancelable(false);
		View view = getLayoutInflater().inflate(R.layout.widget_user_dialog, null);
		TextView tv_sprint_title = (TextView) view.findViewById(R.id.tv_sprint_title);
		TextView tv_sprint_content = (TextView) view.findViewById(R.id.tv_sprint_content);
		tv_dialog_ok = (TextView) view.findViewById(R.id.tv_dialog_ok);
		tv_dialog_no = (TextView) view.findViewById(R.id.tv_dialog_no);
		tv_sprint_title.setText(title);
		// TextUtils.concat keeps the spans of content, which plain string joining would drop, so
		// the links stay tappable.
		tv_sprint_content.setText(tips == null ? content : TextUtils.concat(content, "\n", tips));
		// Without a movement method a ClickableSpan never receives taps.
		tv_sprint_content.setMovementMethod(new TouchableMovementMethod());
		// Hides the default tap highlight; the span draws its own pressed colours instead.
		tv_sprint_content.setHighlightColor(Color.TRANSPARENT);
		View.OnClickListener buttonListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (onClickListener != null) {
					// v is the tapped button, so one listener tells OK from No by comparing v with
					// tv_dialog_ok or tv_dialog_no.
					onClickListener.onClick(v);
				}
			}
		};
		tv_dialog_ok.setOnClickListener(buttonListener);
		tv_dialog_no.setOnClickListener(buttonListener);
		setContentView(view);
	}

	public AgreementDialog setBtName(String okName, String noName) {
		tv_dialog_ok.setText(okName);
		tv_dialog_no.setText(noName);
		return this;
	}

	public AgreementDialog setOnClickListener(View.OnClickListener listener) {
		onClickListener = listener;
		return this;
	}

	/**
	 * Link taps as LinkMovementMethod does, with the touched QMUITouchableSpan pressed until the
	 * finger leaves.
	 */
	private static class TouchableMovementMethod extends LinkMovementMethod {
		/**
		 * The span held down by the current touch, kept between events of one gesture.
		 */
		private QMUITouchableSpan pressedSpan;

		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				// Turns view coordinates into layout coordinates: a touch at x 50 with left
				// padding 20 and scroll 0 lands at layout x 30.
				int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
				int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
				Layout layout = widget.getLayout();
				int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
				// Only spans covering that exact character count; if several overlap, the first
				// one is pressed.
				QMUITouchableSpan[] spans = buffer.getSpans(offset, offset, QMUITouchableSpan.class);
				if (spans.length > 0) {
					pressedSpan = spans[0];
					pressedSpan.setPressed(true);
					widget.invalidate();
				}
			} else if (pressedSpan != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
				pressedSpan.setPressed(false);
				pressedSpan = null;
				widget.invalidate();
			}
			// Runs for every event, so LinkMovementMethod still fires the span's onClick when the
			// finger lifts.
			return super.onTouchEvent(widget, buffer, event);
		}
	}
}
