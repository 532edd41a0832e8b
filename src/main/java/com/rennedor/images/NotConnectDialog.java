/*
 * Shows a titleless dialog with a transparent window background, built from one inflated layout
 * that holds a tips panel, two text views and a confirm button. The constructor sizes the panel
 * and the button from the screen height. Depending on the value passed to setgetIndex, the confirm
 * button either opens the system Wi-Fi settings or just closes the dialog. The dismissWith methods
 * set the message, call the image hooks, wire any registered OnDialogDismiss callback, and close
 * the dialog half a second later through dismissHUD. The context must be an Activity, because show
 * casts it.
 */
package com.rennedor.images;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennedor.john.hdwifi.R;

public class NotConnectDialog extends Dialog {

	public static final int FADED_ROUND_SPINNER = 0;
	public static final int GEAR_SPINNER = 1;
	public static final int SIMPLE_ROUND_SPINNER = 2;

	private static final String TAG = "UserlevelDialog";
	
	static NotConnectDialog instance;
	
	Context context;

	TextView tvMessage;
	/**
	 * Called from the dialog's dismiss listener, but only if it is set before a dismissWith method
	 * runs, because those methods check it at call time.
	 */
	OnDialogDismiss onDialogDismiss;
	View view;
	private RelativeLayout layout_tips1;
	private Button btn_confirm;
	private TextView text;
	TextView text_tips;
	/**
	 * Chooses the confirm button's action: 0, the default, dismisses and then opens Wi-Fi
	 * settings, and any other value only dismisses.
	 */
	private int getIndex = 0;
	private int index = 0;
	private int[] level = {1, 4, 6, 9, 10, 15, 15, 20, 20, 20, 30, 30, 35, 35, 50, 60, 90, 120, 150, 180, 240, 300, 360,
			420, 480, 600, 720, 840, 960, 1080};
	public interface OnDialogDismiss {
		void onDismiss();
	}

	public OnDialogDismiss getOnDialogDismiss() {
		return onDialogDismiss;
	}

	public void setOnDialogDismiss(OnDialogDismiss onDialogDismiss) {
		this.onDialogDismiss = onDialogDismiss;
	}
	

	public NotConnectDialog(Context context) {
		super(context, R.style.AppBaseTheme);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(false);
		this.context = context;
		view = getLayoutInflater().inflate(R.layout.dialog_notconnect, null);
		layout_tips1 = (RelativeLayout) view.findViewById(R.id.layout_tips1);
		text_tips = (TextView) view.findViewById(R.id.text_tips);
		text = (TextView) view.findViewById(R.id.text);	
		// setMessage and setTextTips therefore write to the same TextView, so whichever runs last
		// wins.
		tvMessage = text;
		btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		DisplayMetrics mDisplayMetrics = context.getResources().getDisplayMetrics();
		int screenWidth = mDisplayMetrics.widthPixels;
		final int screenHeight = mDisplayMetrics.heightPixels;
		// Panel width and margins come from the screen height, not its width: at 1920 px high the
		// panel is 1536 by 384 px, with 96 px left and right margins.
		RelativeLayout.LayoutParams	params = new RelativeLayout.LayoutParams((int)(screenHeight * 0.80), screenHeight / 5);
		params.rightMargin = params.leftMargin = (int)((screenHeight*0.1)/2);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout_tips1.setLayoutParams(params);
		// Runs later on the UI thread and gives the confirm button full width and a height of 5%
		// of the screen height (96 px at 1920), pinned to the panel bottom.
		layout_tips1.post(new Runnable() {
			
			@Override
			public void run() {				
				RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params.addRule(RelativeLayout.BELOW, R.id.seekbar_level);
				params.topMargin = screenHeight / 5 / 11;
				
		        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)((screenHeight*0.1)/2));
			    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				btn_confirm.setLayoutParams(layoutParams);
		   }
		});
		
		btn_confirm.setOnClickListener(onClickListener);
		
		setContentView(view);
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(id == R.id.btn_confirm){
				
				if(getIndex ==0){
					NotConnectDialog.this.dismiss();
					Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
	        		context.startActivity(wifiIntent);
				}else{
					NotConnectDialog.this.dismiss();
				}
			}
		}
	};
	
	public void setMessage(int id) {

		tvMessage.setText(id);
	}

	@Override
	public void show() {
		// Skips showing while the host Activity is finishing; the cast throws if the dialog was
		// built with a non-Activity context.
		if (!((Activity) context).isFinishing()) {
			super.show();
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}
	
	public void setgetIndex(int index) {
		getIndex = index;
	}
	
	public void setTextTips(String string,String text_tips2){
		text_tips.setText(string);
		text.setText(text_tips2);
	}
	
	/**
	 * The listener is installed before dismissHUD so that the delayed dismiss reaches
	 * onDialogDismiss.
	 */
	public void dismissWithSuccess() {
        tvMessage.setText("Success");
        showSuccessImage();
		if(onDialogDismiss != null ){
			setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					onDialogDismiss.onDismiss();
				};
				
			});
		}
        dismissHUD();
    }
	
	/**
	 * A null message clears the text instead of keeping the previous one.
	 */
	public void dismissWithSuccess(String s) {
        showSuccessImage();
		if(s != null ){
			tvMessage.setText(s);
		}else{
			  tvMessage.setText("");
		}
		if(onDialogDismiss != null ){
			setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					onDialogDismiss.onDismiss();
				};
				
			});
		}
        dismissHUD();
    }

	
	/**
	 * Same flow as dismissWithSuccess, with the failure hook and text.
	 */
	public void dismissWithFailure() {
        showFailureImage();
        tvMessage.setText("Failure");
		if(onDialogDismiss != null ){
			setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					onDialogDismiss.onDismiss();
				};
				
			});
		}
        dismissHUD();
    }
	
	public void dismissWithFailure(String s) {
        showFailureImage();
		if(s != null ){
			tvMessage.setText(s);
		}else{
			  tvMessage.setText("");
		}
		if(onDialogDismiss != null ){
			setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					onDialogDismiss.onDismiss();
				};
				
			});
		}
        dismissHUD();
    }
	
	/**
	 * Sleeps 500 ms on a background thread, leaving the result text on screen for that time, then
	 * dismisses and calls reset on the UI thread in onPostExecute.
	 */
	protected void dismissHUD(){
	        new AsyncTask<String, Integer, Long>() {

	            @Override
	            protected Long doInBackground(String... params) {
	                SystemClock.sleep(500);
	                return null;
	            }

	            @Override
	            protected void onPostExecute(Long result) {
	                super.onPostExecute(result);
	                NotConnectDialog.this.dismiss();
	                reset();
	            }
	        }.execute();

    }
	

    protected void reset() {

    }
    protected void showSuccessImage(){

    }
    protected void showFailureImage(){

    }
    
    /**
     * Centers the window and, for orientation 1 or 3, shrinks it to a third of the screen width
     * and four fifths of the height using integer math, so 1080 by 1920 becomes 360 by 1536. Any
     * other value keeps the full screen size.
     */
    protected void onWindowDisplayPosition(Window window, int orientation) {
    	DisplayMetrics dMetrics = context.getResources().getDisplayMetrics();
		int screenWidth = dMetrics.widthPixels;
		int screenHeight = dMetrics.heightPixels;
    	window.setGravity(Gravity.CENTER);
    	if(orientation == 1 || orientation == 3){
    		screenWidth = screenWidth * 1/3;
    		screenHeight = screenHeight * 4/5;
    	}else {
    		Log.e("sss", "sss");
    	};
    	window.setLayout(screenWidth, screenHeight);
        
}
    public void setSpinnerType(int index){
        
    }
    
}
