/*
 * Shows a modal card with the user's level, worked out from stored usage time, along with a
 * progress bar toward the next level and a button that closes it. The constructor does nearly all
 * the work. It reads the stored time from SwitchConfig and turns it into whole minutes. It walks
 * the per-level minute table to find the level and the minutes still needed, fills the texts, then
 * sizes the children from the screen height after the first layout pass. The dismissWith methods
 * set a message, hook the optional OnDialogDismiss callback to the dialog's dismiss event, and
 * close the dialog after a half-second delay through dismissHUD.
 */
package com.rennedor.images;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rennedor.config.SwitchConfig;
import com.rennedor.john.hdwifi.R;

public class UserlevelDialog extends Dialog {
	private static final String TAG = "UserlevelDialog";
	public static final int FADED_ROUND_SPINNER = 0;
	public static final int GEAR_SPINNER = 1;
	public static final int SIMPLE_ROUND_SPINNER = 2;
	static UserlevelDialog instance;
	
	Context context;
	View view;
	
	TextView tvMessage;
	
	OnDialogDismiss onDialogDismiss;
	private TextView text_tips;
	private SeekBar seekbar_level;
	private TextView text_level;
	private TextView text_CurrentExp;
	private TextView text_alsoExp;
	private TextView text;
	private Button btn_confirm;
	private RelativeLayout layout_tips1;
	/**
	 * Running total used by the constructor's loop: it starts at 0 and grows by one table entry
	 * per level passed, so after a match it holds the minutes needed to finish the matched level.
	 */
	private int index = 0;
	// Minutes of use needed to pass each level
	private int[] level={1,4,6,9,10,15,15,20,20,20,
						30,30,35,35,50,60,90,120,150,180,
						240,300,360,420,480,600,720,840,960,1080};
	
	public UserlevelDialog(Context context){
		super(context, R.style.AppBaseTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A color of 0 has zero alpha, so the window background is transparent and only the
		// inflated card shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(00000000));
		setCanceledOnTouchOutside(false); 
		 this.context=context;
		view  = getLayoutInflater().inflate(R.layout.dialog_userlevel, null);
		text_tips = (TextView) view.findViewById(R.id.text_tips);
		text_level = (TextView) view.findViewById(R.id.text_level);
		text_CurrentExp = (TextView) view.findViewById(R.id.text_CurrentExp);
		text_alsoExp = (TextView) view.findViewById(R.id.text_alsoExp);
		seekbar_level = (SeekBar) view.findViewById(R.id.seekbar_level);
		layout_tips1 = (RelativeLayout) view.findViewById(R.id.layout_tips1);
		text = (TextView) view.findViewById(R.id.text);
		tvMessage = text;
		btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		// The bar is display-only; these calls keep the user from dragging or focusing it.
		seekbar_level.setClickable(false);
		seekbar_level.setEnabled(false);
		seekbar_level.setSelected(false);
		seekbar_level.setFocusable(false);
		
		// The stored value is treated as milliseconds; zero means no recorded use and shows the
		// starting state of LV1 with 1 minute to go.
		long current = SwitchConfig.readCurrent(context);
		Log.e(TAG, "current: "+current);
		if (current==0) {
			seekbar_level.setProgress(0);
			seekbar_level.setMax(1);
			text_level.setText("LV1");
			text_CurrentExp.setText("0");
			text_alsoExp.setText("1");
			text.setText(context.getResources().getString(R.string.str_Get_more)+1+context.getResources().getString(R.string.str_Get_minutes_of_use));
			text_tips.setText(R.string.str_user_lvl_0);
		}else{
			// Integer division drops partial minutes, so anything under 60000 gives 0 and lands in
			// the same LV1 state as a stored 0.
			int minutes = (int) (current/1000/60);
			Log.e(TAG, "minutes: "+minutes);
			if (minutes==0) {
				seekbar_level.setProgress(0);
				seekbar_level.setMax(1);
				text_level.setText("LV1");
				text_CurrentExp.setText("0");
				text_alsoExp.setText("1");
				text.setText(context.getResources().getString(R.string.str_Get_more)+1+context.getResources().getString(R.string.str_Get_minutes_of_use));
				text_tips.setText(R.string.str_user_lvl_0);
				
			}else{
				// After each pass, index is the sum of level[0..i], the minutes needed to finish
				// level i+1, and the first total above minutes picks the level. For 12 minutes the
				// totals run 1, 5, 11, 20, so the match is at i=3: LV4, a bar with max 20 at
				// progress 12, and 8 minutes to go. Once minutes reach 6720, the sum of all
				// entries, no pass matches.
				for (int i = 0; i < level.length; i++) {
					  index += level[i];
					  if(minutes < index) {
					    int lv = i+1;
					    int upgrade = index - minutes;
					    seekbar_level.setMax(index);
					    seekbar_level.setProgress(minutes);
					    text_level.setText("LV" + lv);
					    text_CurrentExp.setText(String.valueOf(minutes));
					    text_alsoExp.setText(String.valueOf(upgrade));
					    text.setText(context.getResources().getString(R.string.str_Get_more)+String.valueOf(upgrade)+context.getResources().getString(R.string.str_Get_minutes_of_use));    
		                // The tip changes every five levels: levels 1 to 5 use lvl_0, 6 to 10 use
		                // lvl_1, and so on up to 26 and above, which use lvl_5.
		                if (lv>25) {
		                	text_tips.setText(R.string.str_user_lvl_5);
						}else if (lv>20) {
							text_tips.setText(R.string.str_user_lvl_4);
						}else if (lv>15) {
							text_tips.setText(R.string.str_user_lvl_3);
						}else if (lv>10) {
							text_tips.setText(R.string.str_user_lvl_2);
						}else if (lv>5) {
							text_tips.setText(R.string.str_user_lvl_1);
						}else {
							text_tips.setText(R.string.str_user_lvl_0);
						}
		                
					  break;
					 }  
					}
				// At 6900 minutes or more this overrides whatever the loop set: a full bar, LV30,
				// both minute counters hidden and a fixed full-level text.
				if (minutes>=6900) {
					 seekbar_level.setProgress(100);
				     seekbar_level.setMax(100);
				     text_level.setText("LV30");
				     text_CurrentExp.setVisibility(View.GONE);
				     text_alsoExp.setVisibility(View.GONE);
				     text.setText("已满级");
				     text_tips.setText(R.string.str_user_lvl_5);
				}
			}
		}
		
		DisplayMetrics dm= context.getResources().getDisplayMetrics();
		final int screenWidth = dm.widthPixels;
		final int screenHeight = dm.heightPixels;
		// Sizes come from screen height only, so they scale the same in either orientation; on a
		// screen 1080 pixels high the tips card is 864 by 216 with 54-pixel side margins.
		RelativeLayout.LayoutParams layoutlayout_tips1 =  new RelativeLayout.LayoutParams((int)(screenHeight*0.8),screenHeight/5);
		layoutlayout_tips1.leftMargin = (int)(screenHeight*0.1/2);
		layoutlayout_tips1.rightMargin =(int)(screenHeight*0.1/2);
		layoutlayout_tips1.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout_tips1.setLayoutParams(layoutlayout_tips1);
		// Posted so it runs after the first layout pass, when the text views have measured sizes;
		// several margins below subtract getWidth or getHeight, which would be 0 before layout.
		layout_tips1.post(new Runnable() {
			@Override
			public void run() {
				RelativeLayout .LayoutParams layouttext_tips =  new RelativeLayout .LayoutParams(RelativeLayout .LayoutParams.WRAP_CONTENT, RelativeLayout .LayoutParams.WRAP_CONTENT);
				layouttext_tips.addRule(RelativeLayout .CENTER_HORIZONTAL);
				layouttext_tips.topMargin =(int)(screenHeight/6/10);
				text_tips.setLayoutParams(layouttext_tips);
				// The bar is 0.8/3.2 of screen height wide and a tenth of the card height tall:
				// 270 by 21 at 1080 pixels, since 1080/5 is 216 and a tenth of that truncates to
				// 21.
				RelativeLayout .LayoutParams layoutseekbar_level =  new RelativeLayout .LayoutParams((int)(screenHeight*0.8/3.2),(int)((screenHeight/5)*0.1));
				layoutseekbar_level.addRule(RelativeLayout .BELOW,R.id.text_tips);
				layoutseekbar_level.addRule(RelativeLayout .CENTER_HORIZONTAL);
				layoutseekbar_level.topMargin =(int)(screenHeight/5	/10);
				seekbar_level.setLayoutParams(layoutseekbar_level);
				 RelativeLayout .LayoutParams layouttext_level =  new RelativeLayout .LayoutParams(RelativeLayout .LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				 layouttext_level.addRule(RelativeLayout .BELOW, R.id.text_tips);
				 // Subtracting the label's own measured height and width puts its bottom near a
				 // fixed offset below the tips text and its right edge near a tenth of the card
				 // width.
				 layouttext_level.topMargin =(int)(screenHeight/5/4.6-text_level.getHeight());
				 layouttext_level.leftMargin=(int)(screenHeight*0.8)/10-text_level.getWidth();
				 text_level.setLayoutParams(layouttext_level);
				RelativeLayout .LayoutParams layouttext_CurrentExp =  new RelativeLayout .LayoutParams(RelativeLayout .LayoutParams.WRAP_CONTENT, RelativeLayout .LayoutParams.WRAP_CONTENT);
				layouttext_CurrentExp.addRule(RelativeLayout .CENTER_HORIZONTAL);
				layouttext_CurrentExp.addRule(RelativeLayout .BELOW, R.id.text_tips);
				layouttext_CurrentExp.topMargin =(int)(screenHeight/5/4.8-text_CurrentExp.getHeight());
				text_CurrentExp.setLayoutParams(layouttext_CurrentExp);
				RelativeLayout .LayoutParams layouttext_alsoExp =  new RelativeLayout .LayoutParams(RelativeLayout .LayoutParams.WRAP_CONTENT, RelativeLayout .LayoutParams.WRAP_CONTENT);
				layouttext_alsoExp.topMargin =(int)(screenHeight/5/4.8-text_alsoExp.getHeight());
				layouttext_alsoExp.addRule(RelativeLayout .RIGHT_OF,R.id.text_CurrentExp);
				layouttext_alsoExp.addRule(RelativeLayout .BELOW, R.id.text_tips);
				layouttext_alsoExp.leftMargin = (int)(screenHeight*0.1/1.1-text_alsoExp.getWidth());
				text_alsoExp.setLayoutParams(layouttext_alsoExp);
				
				RelativeLayout .LayoutParams layouttext =  new RelativeLayout .LayoutParams(RelativeLayout .LayoutParams.WRAP_CONTENT, RelativeLayout .LayoutParams.WRAP_CONTENT);
				layouttext.addRule(RelativeLayout .CENTER_HORIZONTAL);
				layouttext.addRule(RelativeLayout .BELOW, R.id.seekbar_level);
				layouttext.topMargin =(int)(screenHeight/5/11);
				text.setLayoutParams(layouttext);
				// The confirm button spans the card's width, is a twentieth of screen height tall,
				// and is pinned to the bottom.
				RelativeLayout .LayoutParams layoutbtn_confirm =  new RelativeLayout .LayoutParams(RelativeLayout .LayoutParams.MATCH_PARENT, (int)(screenHeight*0.1/2));
				layoutbtn_confirm.addRule(RelativeLayout .ALIGN_PARENT_BOTTOM);
				btn_confirm.setLayoutParams(layoutbtn_confirm);
			}
		});
		// The listener field is set by its initializer before this constructor body runs, so it is
		// non-null here even though it is declared lower in the class.
		btn_confirm.setOnClickListener(onClickListener);
		
		setContentView(view);
	}
	
	public interface OnDialogDismiss{
		public void onDismiss();
	}
	
	public OnDialogDismiss getOnDialogDismiss() {
		return onDialogDismiss;
	}
	
	public void setOnDialogDismiss(OnDialogDismiss onDialogDismiss) {
		this.onDialogDismiss = onDialogDismiss;
	}
	
	/**
	 * tvMessage points at the same TextView as the bottom "get more minutes" line, so this
	 * replaces that text.
	 */
	public void setMessage(int resId){
		tvMessage.setText(resId);
	}
	
	public void setSpinnerType(int spinnerType) {

	}
	
	@Override
	public void show() {
		// The context must be an Activity, or the cast throws; showing is skipped while that
		// Activity is finishing, because adding a window to a finishing Activity fails.
		if (!((Activity)context).isFinishing()) {
			super.show();
		}
	}
	
	/**
	 * The dismiss listener is attached before dismissHUD, so it is in place when the delayed
	 * dismiss fires; with no callback set, the dialog just closes.
	 */
	public void dismissWithSuccess() {
		tvMessage.setText("Success");
		
		showSuccessImage();
		
		if (onDialogDismiss != null) {
			setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					onDialogDismiss.onDismiss();
				}
			});
		}
		
		dismissHUD();
	}
	
	/**
	 * A null message clears the text rather than leaving the previous one.
	 */
	public void dismissWithSuccess(String message) {
		
		showSuccessImage();
		
		if (message != null) {
			tvMessage.setText(message);
		}
		else {
			tvMessage.setText("");
		}
		
		if (onDialogDismiss != null) {
			setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					onDialogDismiss.onDismiss();
				}
			});
		}
		
		dismissHUD();
	}

	public void dismissWithFailure() {
		showFailureImage();
		
		tvMessage.setText("Failure");
		
		if (onDialogDismiss != null) {
			setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					onDialogDismiss.onDismiss();
					
				}
			});
		}
		
		dismissHUD();
	}
	
	public void dismissWithFailure(String message) {
		showFailureImage();
		
		if (message != null) {
			tvMessage.setText(message);
		}
		else {
			tvMessage.setText("");
		}
		
		if (onDialogDismiss != null) {
			setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					onDialogDismiss.onDismiss();
					
				}
			});
		}
		
		dismissHUD();
	}
	
	/**
	 * Sleeps 500 ms on a background thread, then dismisses and calls reset on the UI thread in
	 * onPostExecute, so the final message stays visible briefly. The task keeps a reference to
	 * this dialog until it finishes.
	 */
	protected void dismissHUD() {
		
		new AsyncTask<String, Integer, Long>() {
			@Override
			protected Long doInBackground(String... params) {
				SystemClock.sleep(500);
				return null;
			}
			
			@Override
			protected void onPostExecute(Long result) {
				super.onPostExecute(result);
				dismiss();
				reset();
			}
		}.execute();
	}
	
	protected void showFailureImage() {
		
	}
	
	protected void showSuccessImage() {
		
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	}
	
	/**
	 * Centers the window and sizes it to the full screen, or to a third of the width and four
	 * fifths of the height when mee is 1 or 3.
	 */
	protected void onWindowDisplayPosition(Window window, int mee){
	    DisplayMetrics dm = context.getResources().getDisplayMetrics();
	    int screenWidth = dm.widthPixels;
	    int screenHeight = dm.heightPixels;
		 window.setGravity(Gravity.CENTER);	
		if((mee==1)||(mee==3)){
		    screenWidth = screenWidth/3;
		    screenHeight = screenHeight*4/5;
		}
		else
		{
		 Log.e("sss", "sss");		
		}
		window.setLayout(screenWidth, screenHeight);

	}
	
	protected void reset() {
	
	}
	
	/**
	 * Only the confirm button closes the dialog this way; outside touches do not, because of
	 * setCanceledOnTouchOutside(false).
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.btn_confirm) {
				dismiss();
			}
		}
	};

}
