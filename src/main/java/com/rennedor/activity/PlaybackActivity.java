/*
 * Shows the photos and videos found under the chosen storage root as two swipeable grid pages, and
 * handles deleting, sharing, combining and reporting on the items the user picks. Once the
 * activity is laid out, loadImage scans the folders on a worker thread and posts SCAN_OK; the
 * handler then builds the checkbox adapters over the new lists. Grid taps and the action-bar
 * buttons read and change a shared state: each list item's checked flag, the falg edit-mode
 * switch, the movedelete page switch and the mPhotoSelect counter. Every action except synthesis
 * and report picks the photo list or the video list from movedelete. The PDF report uses iText to
 * write the saved contact fields as a table, followed by the checked photos.
 */
package com.rennedor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.itextpdf.io.image.ImageDataFactory;
import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.font.PdfFontFactory;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.element.Cell;
import com.itextpdf.layout.element.Image;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.property.HorizontalAlignment;
import com.itextpdf.layout.property.UnitValue;
import com.itextpdf.layout.property.VerticalAlignment;
import com.rennedor.config.Apps;
import com.rennedor.config.Name;
import com.rennedor.config.PathConfig;
import com.rennedor.config.PhotosList;
import com.rennedor.config.SwitchConfig;
import com.rennedor.config.VideoList;
import com.rennedor.images.ConnectHUD;
import com.rennedor.images.ConnectHUD1;
import com.rennedor.images.MyImageTextView;
import com.rennedor.images.PhotosAdapter;
import com.rennedor.images.PhotosCheBoxAdapter;
import com.rennedor.images.VideosAdapter;
import com.rennedor.images.VideosCheBoxAdapter;
import com.rennedor.john.hdwifi.R;
import com.rennedor.nativelibs.CmdSocket;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressLint("NewApi")
public class PlaybackActivity extends Activity {
	/**
	 * Log tag used by most log calls here, though several calls pass the same literal text
	 * directly.
	 */
	private static final String TAG = "PlaybackActivity";
	private ViewPager mPager;// 页卡内容
	private List<View> listViews; // Tab页面列表
	private ImageView cursor;// 动画图片
	private TextView t1, t2;// 页卡头标
	private SimpleAdapter mAdapter;
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private ImageView iv_Actionbar_Back, iv_Actionbar_More;
	private TextView txt_Playback_Actionbar;
	private RelativeLayout layout_Actionbar;
	private ProgressDialog mProgressDialog;
	private int layout_Actionbar_Height;
	private int currSdcardItem = 0;
	private SwitchConfig mSwitchConfig;
	/**
	 * Public and static, so the scanned lists outlive this instance and other classes can reach
	 * them; both removal paths delete the same index from photoList and photosLists to keep the
	 * two lists in step.
	 */
	public static List<String> photoList = new ArrayList<String>();
	public static List<PhotosList> photosLists = new ArrayList<>();
	private List<String> videoList = new ArrayList<String>();
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	/**
	 * True while the videos page is showing. The share, confirm-delete and select-all handlers
	 * read it to choose between videoLists and photosLists; only onPageSelected changes it.
	 */
	private boolean movedelete = false;

	private static final int SCAN_OK = 0;
	private View rootview;
	private Intent intent;
	private int flag;
	private TextView no_poots;
	private TextView no_vodeo;
	private TextView iv_playback_Batchdelete, iv_playback_deleteall;
	private MyImageTextView iv_report,iv_synthesis,mShare,iv_playback_confirmdelete;
	/**
	 * Number of checked photos. Synthesis is only highlighted when it is exactly 2. Mode and page
	 * changes reset it to 0, select-all sets it to the list size, and the decrement on uncheck
	 * stops at 0.
	 */
	private static int mPhotoSelect = 0;
	private static int tmp1 = 0;
	private static int tmp2 = 0;
	int index;
	// 图片
	private GridView gd_Photos;
	private List<String> mSelectedphotosList = new ArrayList<String>();
	private PhotosAdapter mPhotosAdapter;
	private PhotosCheBoxAdapter mPhptoCheBoxAdapter;
	private VideosAdapter mVideosAdapter;
	// 视频
	private GridView gd_Videos;
	private List<String> mSelectedvideosList = new ArrayList<String>();
	private VideosCheBoxAdapter mVideosCheBoxAdapter;
	private CmdSocket.CmdParams mCmdParams;
	private ArrayList<HashMap<String, String>> list1 = new ArrayList<HashMap<String, String>>();
	private boolean hasGerResolution = false;
	private List<Integer> batVals = new ArrayList<Integer>();
	Map<Integer, Integer> map = new HashMap<Integer, Integer>();
	List<Integer> list2 = new ArrayList<Integer>();
	/**
	 * Multi-select mode switch: true after the batch button turns checkboxes on, false after
	 * cancel, confirm-delete, cancel1 or a second press.
	 */
	private boolean falg = false;
	private int count = 0;
	private ConnectHUD connectHUD = null;
	private ConnectHUD1 connectHUD1 = null;
	private int screenWidth, screenHeight;
	private boolean shutdown = false;
	private List<VideoList> videoLists = new ArrayList<>();
	private LinearLayout linearLayout;

	/************** 菜单 下拉列表相关 *********************/
	private PopupWindow pWindow;
	private PopupWindow pWindowMenu;

	private ImageView imageview_progress_spinner1;

	private ImageView iv_close;
	private ImageView iv_to_bebird;
	EditText edt_Name, edt_Phone, edt_Mailbox, edt_Change_Info;
	RadioButton radio0, radio1;

	/**
	 * Created in a field initializer, so it is bound to the main thread's looper and its callback
	 * can touch views. It is also handed to Apps.cmdSocket, and any message other than SCAN_OK is
	 * ignored.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Arrives from getPhotoVideoList once the background scan has replaced the lists; this
			// also closes the "Loading..." dialog that loadImage opened.
			case SCAN_OK: {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				// Fresh adapters are needed because the scan assigns new list objects to
				// photosLists and videoLists instead of refilling the old ones.
				mPhptoCheBoxAdapter = new PhotosCheBoxAdapter(PlaybackActivity.this, photosLists, gd_Photos);
				gd_Photos.setAdapter(mPhptoCheBoxAdapter);
				if (photosLists.size() == 0 || photosLists == null) {
					no_poots.setVisibility(View.VISIBLE);
				} else {
					no_poots.setVisibility(View.GONE);
				}
				// The same rebuild is done for videos; an empty result shows the no-video label
				// instead of an empty grid.
				mVideosCheBoxAdapter = new VideosCheBoxAdapter(PlaybackActivity.this, videoLists, gd_Videos);
				gd_Videos.setAdapter(mVideosCheBoxAdapter);
				if (videoLists.size() == 0 || videoLists == null) {
					no_vodeo.setVisibility(View.VISIBLE);
				} else {
					no_vodeo.setVisibility(View.GONE);
				}

			}
				break;
			default:
				break;
			}
			return true;
		}
	});

	/**
	 * 初始化图片
	 */
	private void initDate() {
		// Builds one map per path in photoList, with "content" holding the path and "flag"
		// starting as the string "false"; earlier entries in list are cleared first.
		list.clear();
		for (int i = 0; i < photoList.size(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			Log.e("aaaa", "sdsds" + photoList.get(i));
			map.put("content", photoList.get(i));
			map.put("flag", "false");
			list.add(map);
		}
	}

	/**
	 * Sets up in a fixed order. The receiver is registered first, then the "activity" extra is
	 * read (onBackPressed later uses it to choose where to go back to), then the cursor is built,
	 * which posts loadImage. That posted call runs only after onCreate returns, by which time
	 * InitViewPager has created both grids that the SCAN_OK handler fills.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playback);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		register();
		mSwitchConfig = new SwitchConfig(this);
		intent = getIntent();
		flag = intent.getIntExtra("activity", 0);
		initImageView();
		initTextView();
		InitViewPager();
		Apps.cmdSocket.setHandler(handler);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The two tab headers switch the pager to page 0 (photos) or page 1 (videos); onPageSelected
	 * then updates the cursor and buttons.
	 */
	private void initTextView() {
		t1 = (TextView) findViewById(R.id.text1);
		t2 = (TextView) findViewById(R.id.text2);

		t1.setOnClickListener(new MyOnClickListener(0));
		t2.setOnClickListener(new MyOnClickListener(1));
	}

	/**
	 * Inflates the two page layouts once and keeps them in listViews, so the empty-state labels
	 * and grids can be looked up from those views before the pager ever shows them. It also wires
	 * every bottom-bar button to the shared clickListener.
	 */
	@SuppressLint("InflateParams")
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		listViews.add(mInflater.inflate(R.layout.layout_photos, null));
		listViews.add(mInflater.inflate(R.layout.layout_videos, null));
		no_poots = (TextView) listViews.get(0).findViewById(R.id.no_poots);
		no_vodeo = (TextView) listViews.get(1).findViewById(R.id.no_video);
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		iv_playback_Batchdelete = (TextView) findViewById(R.id.iv_playback_Batchdelete);
		iv_playback_Batchdelete.setOnClickListener(clickListener);
		linearLayout = (LinearLayout) findViewById(R.id.delete);

		iv_playback_deleteall = (TextView) findViewById(R.id.iv_playback_deleteall);
		iv_playback_deleteall.setOnClickListener(clickListener);

		mShare = (MyImageTextView) findViewById(R.id.iv_share);
		iv_report = (MyImageTextView) findViewById(R.id.iv_report);
		iv_synthesis = (MyImageTextView) findViewById(R.id.iv_synthesis);
		mShare.setOnClickListener(clickListener);
		iv_report.setOnClickListener(clickListener);
		iv_synthesis.setOnClickListener(clickListener);


		iv_playback_confirmdelete = (MyImageTextView) findViewById(R.id.iv_playback_confirmdelete);
		iv_playback_confirmdelete.setOnClickListener(clickListener);
		/**** 图片 *****/
		gd_Photos = (GridView) listViews.get(0).findViewById(R.id.gd_Photos);
		// A tap toggles the item's check when the photo adapter is in edit mode; otherwise it
		// opens ImagePagerActivity at that position.
		gd_Photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// mPhptoCheBoxAdapter is set only by the SCAN_OK handler, so this listener expects
				// the scan to have finished.
				if (mPhptoCheBoxAdapter.getEditStatus()) {
					if (photosLists.get(position).isChecbox()) {
						photosLists.get(position).setChecbox(false);
						if (mPhotoSelect > 0) {
							mPhotoSelect = mPhotoSelect - 1;
						}
					} else {
						photosLists.get(position).setChecbox(true);
						mPhotoSelect = mPhotoSelect + 1;
					}

					mPhptoCheBoxAdapter.notifyDataSetChanged();
					// Only the last pass of this loop decides the result: every unchecked item
					// sets the grey state and the first checked one sets the highlighted state and
					// stops. For flags [false, true], index 0 greys the buttons and index 1
					// highlights them, so the buttons light up whenever at least one photo is
					// checked.
					for (int i = 0; i < photosLists.size(); i++) {
						if (photosLists.get(i).isChecbox()) {
							iv_report.setVisibility(View.VISIBLE);
							iv_synthesis.setVisibility(View.VISIBLE);
							iv_playback_confirmdelete.setImgResource(R.drawable.iv_delete_select);
							iv_playback_confirmdelete.setTextColor(R.color.black);
							mShare.setImgResource(R.drawable.iv_share_select);
							mShare.setTextColor(R.color.black);
							iv_report.setImgResource(R.drawable.iv_report_select);
							iv_report.setTextColor(R.color.black);
							Log.e(TAG, "mPhotoSelect" + mPhotoSelect);
							// Synthesis needs exactly two photos. With three checked, mPhotoSelect
							// is 3 and the button stays grey.
							if (mPhotoSelect == 2) {
								iv_synthesis.setImgResource(R.drawable.iv_synthesis_select);
								iv_synthesis.setTextColor(R.color.black);
							} else {
								iv_synthesis.setImgResource(R.drawable.iv_synthesis);
								iv_synthesis.setTextColor(R.color.grey1);
							}
							break;
						} else {
							iv_report.setVisibility(View.VISIBLE);
							iv_synthesis.setVisibility(View.VISIBLE);
							iv_playback_confirmdelete.setImgResource(R.drawable.iv_delete);
							iv_playback_confirmdelete.setTextColor(R.color.grey1);
							mShare.setImgResource(R.drawable.iv_share);
							mShare.setTextColor(R.color.grey1);
							iv_report.setImgResource(R.drawable.iv_report);
							iv_report.setTextColor(R.color.grey1);
							iv_synthesis.setImgResource(R.drawable.iv_synthesis);
							iv_synthesis.setTextColor(R.color.grey1);
						}
					}
				} else {
					// Only the position is passed, so the pager screen has to work from the same
					// photo order shown in this grid.
					Intent intent = new Intent(PlaybackActivity.this, ImagePagerActivity.class);
					intent.putExtra("position", position);
					startActivity(intent);
				}
			}
		});
		gd_Photos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				dialogDelete(TYPE.PHOTO, position);
				return true;
			}
		});

		/**** 视频 *****/
		gd_Videos = (GridView) listViews.get(1).findViewById(R.id.gd_Videos);
		// Works like the photo grid, but a video selection always hides the report and synthesis
		// buttons because those apply to photos only.
		gd_Videos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// mVideosCheBoxAdapter comes from the SCAN_OK handler as well, so it must exist
				// before this listener can run.
				if (mVideosCheBoxAdapter.getEditStatus()) {
					if (videoLists.get(position).isChecbox()) {
						videoLists.get(position).setChecbox(false);
					} else {
						videoLists.get(position).setChecbox(true);
					}
					mVideosCheBoxAdapter.notifyDataSetChanged();
					// Like the photo loop, the result is highlighted if any video is checked and
					// grey if none is; no selection count is kept for videos.
					for (int i = 0; i < videoLists.size(); i++) {
						if (videoLists.get(i).isChecbox()) {
							iv_playback_confirmdelete.setImgResource(R.drawable.iv_delete_select);
							iv_playback_confirmdelete.setTextColor(R.color.black);
							mShare.setImgResource(R.drawable.iv_share_select);
							mShare.setTextColor(R.color.black);
							iv_report.setVisibility(View.GONE);
							iv_synthesis.setVisibility(View.GONE);
							break;
						} else {
							iv_report.setVisibility(View.GONE);
							iv_synthesis.setVisibility(View.GONE);
							iv_playback_confirmdelete.setImgResource(R.drawable.iv_delete);
							iv_playback_confirmdelete.setTextColor(R.color.grey1);
							mShare.setImgResource(R.drawable.iv_share);
							mShare.setTextColor(R.color.grey1);
						}
					}
				} else {
					// A listed entry ending in .jpg is turned into the matching .avi path before
					// playback. For example, clip01.jpg becomes clip01.avi, while an .mp4 path is
					// passed unchanged.
					String videoPath = videoLists.get(position).getPhotoPath();
					Intent intent = new Intent(PlaybackActivity.this, VideoActivity.class);
					if (videoPath.endsWith(".jpg")) {
						videoPath = videoPath.replace(".jpg", ".avi");
					}
					intent.putExtra("videoPath", videoPath);
					// The whole list goes along as "videos" with the same .jpg to .avi mapping, so
					// VideoActivity receives every item and not just the tapped one.
					ArrayList<String> videos = new ArrayList<>();
					for (VideoList video : videoLists) {
						String path = video.getPhotoPath();
						videos.add(path.endsWith(".jpg") ? path.replace(".jpg", ".avi") : path);
					}
					intent.putStringArrayListExtra("videos", videos);
					Log.e(TAG, "videoPath" + videoPath);
					startActivity(intent);
				}
			}
		});
		// A long press deletes a single item after confirmation, whether or not edit mode is on.
		gd_Videos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				dialogDelete(TYPE.VIDEO, position);
				return true;
			}
		});
	}

	/**
	 * Tab header click handler that holds the page index it switches the pager to.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	}

	/**
	 * Pager adapter over a fixed list of prebuilt page views. Each page object is the view itself,
	 * so isViewFromObject is an identity check. Pages are removed from and added back to the
	 * pager, never re-inflated.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		/**
		 * Adds the prebuilt view at child index 0 and returns it as the page key.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			return mListViews.get(arg1);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	/**
	 * Slides the cursor between tabs and resets all selection state whenever the page changes.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Computed once, when InitViewPager creates this listener, which is after initImageView
		 * sets offset and onCreate sets screenWidth. With offset 0 and a 1080-pixel-wide screen,
		 * one is 540, which is half the screen and matches the cursor width set in initImageView.
		 */
		int one = offset * 2 + screenWidth / 2;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			switch (arg0) {
			case 0:
				// The slide animation and the movedelete update happen only on an actual tab
				// change, from 1 to 0 here or from 0 to 1 below.
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
					Log.e("PlaybackActivity", "Photos move:" + animation);
					movedelete = false;
				}
				// Leaving a page clears every check on the target list and sets the buttons to
				// grey, but it does not change falg or the edit status of the adapters.
				mPhotoSelect = 0;
				cancel();
				iv_report.setVisibility(View.VISIBLE);
				iv_synthesis.setVisibility(View.VISIBLE);
				iv_playback_confirmdelete.setImgResource(R.drawable.iv_delete);
				iv_playback_confirmdelete.setTextColor(R.color.grey1);
				mShare.setImgResource(R.drawable.iv_share);
				mShare.setTextColor(R.color.grey1);
				iv_report.setImgResource(R.drawable.iv_report);
				iv_report.setTextColor(R.color.grey1);
				iv_synthesis.setImgResource(R.drawable.iv_synthesis);
				iv_synthesis.setTextColor(R.color.grey1);
				break;
			case 1:
				if(currIndex == 0){
					animation = new TranslateAnimation(offset, one, 0, 0);
					Log.e("PlaybackActivity", "Videos move:" + animation);
					movedelete = true;
				}
				mPhotoSelect = 0;
				cancelVideo();
				iv_report.setVisibility(View.GONE);
				iv_synthesis.setVisibility(View.GONE);
				iv_playback_confirmdelete.setImgResource(R.drawable.iv_delete);
				iv_playback_confirmdelete.setTextColor(R.color.grey1);
				mShare.setImgResource(R.drawable.iv_share);
				mShare.setTextColor(R.color.grey1);

				break;
			}
			// currIndex is updated before the animation starts, so the next call compares against
			// the page just selected.
			currIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}
	}

	/**
	 * 初始化动画
	 */
	private void initImageView() {
		// Builds the tab cursor as a bitmap half the screen wide and half its source height,
		// starting at offset. It then posts the first loadImage and measures the action bar once
		// layout has run.
		cursor = (ImageView) findViewById(R.id.cursor);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Fixed at 0, so the cursor starts at the left edge and the pager listener's slide
		// distance reduces to half the screen width.
		offset = 0;// 计算偏移量
		Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.aaaa);
		int h = bitmap2.getHeight();
		// Example: with a 1080-pixel screen and a 40-pixel-tall source image, the cursor becomes
		// 540 by 20 pixels.
		Bitmap resizeBitmap = zoomImg(bitmap2, (screenW / 2), (h / 2));
		cursor.setImageBitmap(resizeBitmap);

		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置

		txt_Playback_Actionbar = (TextView) findViewById(R.id.txt_Playback_Actionbar);
		// Posted so the scan and its progress dialog start only after the window is attached and
		// both grids exist.
		txt_Playback_Actionbar.post(new Runnable() {
			@Override
			public void run() {
				loadImage();
			}
		});

		layout_Actionbar = (RelativeLayout) findViewById(R.id.layout_actionbar);
		iv_Actionbar_Back = (ImageView) findViewById(R.id.iv_playback_actionbar_back);
		iv_Actionbar_Back.setOnClickListener(clickListener);
		iv_Actionbar_More = (ImageView) findViewById(R.id.iv_playback_actionbar_more);
		iv_Actionbar_More.setOnClickListener(clickListener);
		// The height is only known after layout. showPopupWndMenu uses it as the y offset so the
		// menu opens just below the bar.
		layout_Actionbar.post(new Runnable() {
			@Override
			public void run() {
				layout_Actionbar_Height = layout_Actionbar.getHeight();
			}
		});
	}

	/**
	 * Builds the full-screen report form each time the report button is pressed. The form is
	 * pre-filled from the saved contact record if there is one, and the saved gender string
	 * decides which radio button is checked.
	 */
	private void initPopupPhotoinfo() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_pdf, null);
		pWindow = new PopupWindow(view, screenWidth, screenHeight);
		ImageView closeView = (ImageView) view.findViewById(R.id.iv_close);
		Button btn_Confirm = (Button) view.findViewById(R.id.btn_confirm);
		edt_Name = (EditText) view.findViewById(R.id.edt_Name);
		edt_Change_Info = (EditText) view.findViewById(R.id.edt_Change_Info);
		edt_Phone = (EditText) view.findViewById(R.id.edt_Phone);
		edt_Mailbox = (EditText) view.findViewById(R.id.edt_Mailbox);
		radio0 = (RadioButton) view.findViewById(R.id.radio0);
		radio1 = (RadioButton) view.findViewById(R.id.radio1);
		edt_Mailbox.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		edt_Phone.setInputType(InputType.TYPE_CLASS_PHONE);
		// getNameBean can return null, for example before any report has been saved; in that case
		// the fields stay blank and neither radio button is set here.
		Name name = SwitchConfig.getNameBean(this);
		if (name != null) {
			edt_Name.setText(name.getName());
			edt_Phone.setText(name.getPhone());
			edt_Mailbox.setText(name.getMailbox());
			edt_Change_Info.setText(name.getInfo());
			if (getResources().getString(R.string.str_Male).equals(name.getSex())) {
				radio0.setChecked(true);
				radio1.setChecked(false);
			} else {
				radio1.setChecked(true);
				radio0.setChecked(false);
			}
		}
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popDismiss();
			}
		});
		// Confirm needs a name and a phone number. The other fields may be empty and still go into
		// the saved record and the PDF table.
		btn_Confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks compare against "" exactly, so a value made only of spaces counts as
				// filled.
				if ("".equals(edt_Name.getText().toString()) || "".equals(edt_Phone.getText().toString())) {
					Toast.makeText(PlaybackActivity.this, R.string.str_empty, Toast.LENGTH_SHORT).show();
				} else {
					Name nameBean = new Name();
					nameBean.setName(edt_Name.getText().toString());
					nameBean.setPhone(edt_Phone.getText().toString());
					nameBean.setMailbox(edt_Mailbox.getText().toString());
					nameBean.setInfo(edt_Change_Info.getText().toString());
					if (radio0.isChecked()) {
						nameBean.setSex(radio0.getText().toString());
					} else {
						nameBean.setSex(radio1.getText().toString());
					}
					SwitchConfig.putNameBean(PlaybackActivity.this, nameBean);
					createPdf();
					cancel1();
				}

			}
		});
	}

	/**
	 * Shows the report form centered over the action bar. Being focusable lets the text fields
	 * take input, and touching outside closes it.
	 */
	private void popupWindowPhotoinfo() {
		pWindow.setFocusable(true);
		pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		pWindow.setOutsideTouchable(true);
		pWindow.showAtLocation(layout_Actionbar, Gravity.CENTER, 0, 0);
		pWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}

	/**
	 * Closes the report form if it has been built; it does nothing before the first report press.
	 */
	private void popDismiss() {
		if (pWindow != null) {
			pWindow.dismiss();
		}
	}

	/**
	 * 创建PDF
	 */
	private void createPdf() {
		// Writes the report to a file in the PDF folder under the storage root. The file is named
		// with a 14-digit timestamp from year down to second, so two reports made within the same
		// second share one name.
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		long timeMillis = System.currentTimeMillis();
		String timeDate = dateformat.format(new Date(timeMillis));
		String path = PathConfig.getRootPath() + "/PDF/";
		File filePath = new File(path);
		if (!filePath.exists()) {
			filePath.mkdirs();
		}
		// The PDF folder is created first if it is missing, so the FileOutputStream only fails on
		// other errors, which are logged.
		String pdf = path + timeDate + ".pdf";
		Log.e("PlaybackActivity", "pdf" + pdf);
		Document document;
		try {
			PdfWriter writer = new PdfWriter(new FileOutputStream(pdf));
			PdfDocument pdfDocument = new PdfDocument(writer);
			// The STSongStd-Light font with the UniGB-UCS2-H encoding, not embedded, lets iText
			// render Chinese labels and user input in the table.
			PdfFont font = PdfFontFactory.createFont("STSongStd-Light", "UniGB-UCS2-H", false);
			document = new Document(pdfDocument);
			// Two equal weights give two columns, each at 50% of the full page width set below.
			float[] columnWidth = { 3, 3 };
			Table table = new Table(columnWidth);
			table.setWidth(UnitValue.createPercentValue(100));
			formatData(table, font);
			document.add(table);
			// Checked photos are added after the table in list order, each as its own image
			// element. An unreadable image path throws out of this block.
			for (int i = 0; i < photosLists.size(); i++) {
				if (photosLists.get(i).isChecbox()) {
					Image image = new Image(ImageDataFactory.create(photosLists.get(i).getPhotoPath()));
					document.add(image);
				}
			}
			// The toast, the popup close and the PDFActivity launch all happen only after close
			// has finished the file; any exception skips them and only logs.
			document.close();
			Toast.makeText(PlaybackActivity.this, "Saved Success", Toast.LENGTH_SHORT).show();
			popDismiss();
			Intent intent = new Intent(PlaybackActivity.this, PDFActivity.class);
			startActivity(intent);
		} catch (FileNotFoundException e) {
			Log.e("PlaybackActivity", "" + e.getLocalizedMessage());
			e.printStackTrace();
		} catch (ActivityNotFoundException a) {
			a.printStackTrace();
			Log.e("PlaybackActivity", "" + a.getLocalizedMessage());
		} catch (MalformedURLException e) {
			Log.e("PlaybackActivity", "" + e.getLocalizedMessage());
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("PlaybackActivity", "" + e.getLocalizedMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Wraps one image in a borderless cell, scaled to the full cell width and centered both ways.
	 */
	private static Cell createImageCell(String path) throws MalformedURLException {
		Image img = new Image(ImageDataFactory.create(path));
		Cell cell = new Cell().add(img.setAutoScale(true).setWidth(UnitValue.createPercentValue(100)))
				.setBorder(Border.NO_BORDER).setHorizontalAlignment(HorizontalAlignment.CENTER)
				.setVerticalAlignment(VerticalAlignment.MIDDLE);
		return cell;
	}

	/**
	 * Adds ten cells in label/value order, which the two-column table lays out as five rows: name,
	 * gender, telephone, email and message. Values are read straight from the form fields at the
	 * time of the call.
	 */
	private void formatData(Table table, PdfFont font) {
		Cell cell01 = new Cell().add(new Paragraph(getResources().getString(R.string.str_name1)).setFont(font));
		Cell cell02 = new Cell().add(new Paragraph(edt_Name.getText().toString()).setFont(font));
		Cell cell03 = new Cell().add(new Paragraph(getResources().getString(R.string.str_Gender1)).setFont(font));
		table.addCell(cell01);
		table.addCell(cell02);
		table.addCell(cell03);
		// The gender cell uses the text of whichever radio button is checked; if neither is
		// checked it falls back to radio1's text.
		if (radio0.isChecked()) {
			Cell cell04 = new Cell().add(new Paragraph(radio0.getText().toString()).setFont(font));
			table.addCell(cell04);
		} else {
			Cell cell04 = new Cell().add(new Paragraph(radio1.getText().toString()).setFont(font));
			table.addCell(cell04);
		}
		Cell cell05 = new Cell().add(new Paragraph(getResources().getString(R.string.str_Telephone1)).setFont(font));
		Cell cell06 = new Cell().add(new Paragraph(edt_Phone.getText().toString()).setFont(font));
		table.addCell(cell05);
		table.addCell(cell06);
		Cell cell07 = new Cell().add(new Paragraph(getResources().getString(R.string.str_Email1)).setFont(font));
		Cell cell08 = new Cell().add(new Paragraph(edt_Mailbox.getText().toString()).setFont(font));
		table.addCell(cell07);
		table.addCell(cell08);
		Cell cell09 = new Cell().add(new Paragraph(getResources().getString(R.string.str_Message1)).setFont(font));
		Cell cell10 = new Cell().add(new Paragraph(edt_Change_Info.getText().toString()).setFont(font));
		table.addCell(cell09);
		table.addCell(cell10);
	}

	/**
	 * Builds the storage menu fresh on every open, one third of the screen wide. Row 0 selects
	 * built-in storage and row 1 selects external storage, matching the order in getData.
	 */
	private void initPopupWndMenu() {
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_playback_actionbar_more, null);
		pWindowMenu = new PopupWindow(view, screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
		ListView mListview = (ListView) view.findViewById(R.id.listview_Popup_actionbar_more);
		// The "icon" and "info" keys are placed in order onto the icon and info views of each row.
		mAdapter = new SimpleAdapter(this, getData(), R.layout.list_item_playback_menu, new String[] { "icon", "info" },
				new int[] { R.id.icon, R.id.info });

		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A rescan runs only when the chosen storage differs from the one already shown;
				// the menu closes either way.
				switch (position) {
				case 0:
					if (currSdcardItem != 0) {
						PathConfig.sdcardItem = PathConfig.SdcardSelector.BUILT_IN;
						loadImage();
					}
					pWindowMenu.dismiss();
					break;
				case 1:
					if (currSdcardItem != 1) {
						PathConfig.sdcardItem = PathConfig.SdcardSelector.EXTERNAL;
						loadImage();
					}
					pWindowMenu.dismiss();
					break;
				}
			}
		});
	}

	/**
	 * Anchored to the top right, below the action bar by its measured height. Before the post in
	 * initImageView has run, that height is 0.
	 */
	private void showPopupWndMenu() {
		pWindowMenu.setFocusable(true);
		pWindowMenu.setBackgroundDrawable(new BitmapDrawable(getResources(),
				BitmapFactory.decodeResource(getResources(), R.color.transparent)));
		pWindowMenu.setOutsideTouchable(true);
		pWindowMenu.showAtLocation(layout_Actionbar, Gravity.RIGHT | Gravity.TOP, 0, layout_Actionbar_Height);
	}

	/**
	 * Single dispatcher for all action-bar and bottom-bar buttons, chosen by view id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.iv_playback_actionbar_back) {
				onBackPressed();
			} else if (id == R.id.iv_playback_actionbar_more) {
				initPopupWndMenu();
				showPopupWndMenu();
			} else if (id == R.id.iv_playback_Batchdelete) {
				// A second press leaves multi-select mode: it clears every check on both lists,
				// restores the "select" label and hides the bottom bar and the select-all button.
				if (falg) {
					falg = false;
					mPhotoSelect = 0;
					mPhptoCheBoxAdapter.setEditStatus(false);
					mVideosCheBoxAdapter.setEditStatus(false);
					mPhptoCheBoxAdapter.setFlag(false);
					iv_playback_Batchdelete.setText(R.string.str_playback_select);
					iv_playback_deleteall.setVisibility(View.GONE);
					cancelVideo();
					cancel();
					linearLayout.setVisibility(View.GONE);
				} else {
					// Entering multi-select mode clears both lists and sets the buttons to grey,
					// hiding report and synthesis when the videos page is showing. It then turns
					// on checkboxes in both adapters and shows the bottom bar.
					falg = true;
					// Nothing is checked on entry, so select-all starts off.
					mPhptoCheBoxAdapter.setEditStatusdeleteall(false);
					mVideosCheBoxAdapter.setEditStatusdeleteall(false);
					cancelVideo();
					cancel();
					mPhotoSelect = 0;
					if (movedelete) {
						iv_report.setVisibility(View.GONE);
						iv_synthesis.setVisibility(View.GONE);
						iv_playback_confirmdelete.setImgResource(R.drawable.iv_delete);
						iv_playback_confirmdelete.setTextColor(R.color.grey1);
						mShare.setImgResource(R.drawable.iv_share);
						mShare.setTextColor(R.color.grey1);
						iv_report.setImgResource(R.drawable.iv_report);
						iv_report.setTextColor(R.color.grey1);
						iv_synthesis.setImgResource(R.drawable.iv_synthesis);
						iv_synthesis.setTextColor(R.color.grey1);
					}else {
						iv_report.setVisibility(View.VISIBLE);
						iv_synthesis.setVisibility(View.VISIBLE);
						iv_playback_confirmdelete.setImgResource(R.drawable.iv_delete);
						iv_playback_confirmdelete.setTextColor(R.color.grey1);
						mShare.setImgResource(R.drawable.iv_share);
						mShare.setTextColor(R.color.grey1);
						iv_report.setImgResource(R.drawable.iv_report);
						iv_report.setTextColor(R.color.grey1);
						iv_synthesis.setImgResource(R.drawable.iv_synthesis);
						iv_synthesis.setTextColor(R.color.grey1);
					}

					iv_playback_deleteall.setVisibility(View.VISIBLE);
					mPhptoCheBoxAdapter.setEditStatus(true);
					mVideosCheBoxAdapter.setEditStatus(true);
					iv_playback_Batchdelete.setText(R.string.str_playback_cancel);
					iv_playback_deleteall.setText(R.string.str_playback_all);
					mPhptoCheBoxAdapter.notifyDataSetChanged();
					mVideosCheBoxAdapter.notifyDataSetChanged();
					linearLayout.setVisibility(View.VISIBLE);
				}
			} else if (id == R.id.iv_playback_confirmdelete) {
				// Only the list for the current page is examined. If nothing is checked the
				// handler returns early, so falg and the select-all button stay as they were.
				mPhptoCheBoxAdapter.setFlag(false);
				if (movedelete) {
					List<String> list = new ArrayList<String>();
					for (int i = 0; i < videoLists.size(); i++) {
						if (videoLists.get(i).isChecbox()) {
							list.add(videoLists.get(i).getPhotoPath());
						}
					}
					if (list.size() == 0) {
						return;
					}
					dialog(TYPE.VIDEO, true);
				}
				if (!movedelete) {
					List<String> list = new ArrayList<String>();
					for (int i = 0; i < photosLists.size(); i++) {
						if (photosLists.get(i).isChecbox()) {
							list.add(photosLists.get(i).getPhotoPath());
						}
					}
					if (list.size() == 0) {
						return;
					}
					dialog(TYPE.PHOTO, true);
				}
				// Set as soon as the confirmation dialog is shown; the actual deletion happens
				// later, in the dialog's confirm button.
				falg = false;

				iv_playback_deleteall.setVisibility(View.GONE);
			} else if (id == R.id.iv_playback_deleteall) {
				// Select-all toggles on the adapter's own all-selected flag, read through the
				// no-argument setEditStatusdeleteall.
				mPhptoCheBoxAdapter.setFlag(true);
				if (movedelete) {
					// When all videos are already selected, this clears them and greys the
					// buttons; otherwise it checks every video and highlights delete and share.
					if (mVideosCheBoxAdapter.setEditStatusdeleteall()) {
						mVideosCheBoxAdapter.setEditStatusdeleteall(false);
						cancelVideo();
						iv_playback_confirmdelete.setImgResource(R.drawable.iv_delete);
						iv_playback_confirmdelete.setTextColor(R.color.grey1);
						mShare.setImgResource(R.drawable.iv_share);
						mShare.setTextColor(R.color.grey1);
					} else {
						linearLayout.setVisibility(View.VISIBLE);
						allVideoElection();
						mVideosCheBoxAdapter.setEditStatusdeleteall(true);
						iv_playback_confirmdelete.setImgResource(R.drawable.iv_delete_select);
						iv_playback_confirmdelete.setTextColor(R.color.black);
						mShare.setImgResource(R.drawable.iv_share_select);
						mShare.setTextColor(R.color.black);
					}
				} else {
					// The photo branch works the same way and also keeps mPhotoSelect in step,
					// setting it to 0 or to the list size.
					if (mPhptoCheBoxAdapter.setEditStatusdeleteall()) {
						mPhptoCheBoxAdapter.setEditStatusdeleteall(false);
						cancel();
						mPhotoSelect = 0;
						mPhptoCheBoxAdapter.notifyDataSetChanged();
						iv_report.setVisibility(View.VISIBLE);
						iv_synthesis.setVisibility(View.VISIBLE);
						iv_playback_confirmdelete.setImgResource(R.drawable.iv_delete);
						iv_playback_confirmdelete.setTextColor(R.color.grey1);
						mShare.setImgResource(R.drawable.iv_share);
						mShare.setTextColor(R.color.grey1);
						iv_report.setImgResource(R.drawable.iv_report);
						iv_report.setTextColor(R.color.grey1);
						iv_synthesis.setImgResource(R.drawable.iv_synthesis);
						iv_synthesis.setTextColor(R.color.grey1);
					} else {
						mPhptoCheBoxAdapter.setEditStatusdeleteall(true);
						allElection();
						// Synthesis stays grey after select-all even when the list has exactly two
						// photos, because this branch never compares the count to 2.
						mPhotoSelect = photosLists.size();
						mPhptoCheBoxAdapter.notifyDataSetChanged();
						iv_playback_confirmdelete.setImgResource(R.drawable.iv_delete_select);
						iv_playback_confirmdelete.setTextColor(R.color.black);
						mShare.setImgResource(R.drawable.iv_share_select);
						mShare.setTextColor(R.color.black);
						iv_report.setImgResource(R.drawable.iv_report_select);
						iv_report.setTextColor(R.color.black);
						Log.e(TAG, "mPhotoSelect" + mPhotoSelect);
						iv_synthesis.setImgResource(R.drawable.iv_synthesis);
						iv_synthesis.setTextColor(R.color.grey1);
					}
				}
			} else if (id == R.id.iv_share) { // 分享
				// On the videos page the toast is shown before the share list is built, even if
				// nothing is checked.
				if(movedelete) {
					Toast.makeText(PlaybackActivity.this,"QQ,微信等软件单次只能分享一个",Toast.LENGTH_LONG).show();
				}
				if (movedelete) {
					imageUris.clear();

					for (int i = 0; i < videoLists.size();i++){

						if (videoLists.get(i).isChecbox()){
							Uri uri;
							// The existence check uses the listed path; a .jpg entry is swapped
							// for its .avi only after that check passes, and the .avi itself is
							// not checked.
							File imgFile = new File(videoLists.get(i).getPhotoPath());
							if (imgFile != null && imgFile.exists()) {
								String path = imgFile.getPath();
								if (path.endsWith(".jpg")) {
									path = path.replace(".jpg", ".avi");
									imgFile = new File(path);
								}
								Log.e(TAG,"file path:" +path);
								// From Android N (API 24) on, the file is shared through this
								// app's FileProvider with the authority package name +
								// ".FileProvider"; earlier versions use a plain file URI.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
									uri = FileProvider.getUriForFile(getApplicationContext(), getApplication().getPackageName() + ".FileProvider", imgFile);
								} else {
									uri = Uri.fromFile(imgFile);
								}
								imageUris.add(uri);

							}
						}
					}
					if (imageUris.size() == 0) {
						return;
					}

					// One item is sent with ACTION_SEND and a single stream extra; two or more use
					// ACTION_SEND_MULTIPLE with a list. Both grant read and write access to the
					// receiving app.
					if (imageUris.size() == 1) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_SEND);
						Log.e(TAG,"file uri" + imageUris.get(0));
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						intent.setType("video/*");
						intent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
						startActivity(Intent.createChooser(intent, ""));
					} else {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_SEND_MULTIPLE);
						Log.e(TAG,"file uri" + imageUris.get(0));
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						intent.setType("video/*");
						intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
						startActivity(Intent.createChooser(intent, ""));
					}

					cancel1();
				}

				// Photos prefer a copy with the same file name in a DCIM album folder; from API 29
				// on, a different folder is searched than on earlier versions.
				if (!movedelete) {
					imageUris.clear();
					for (int i = 0; i < photosLists.size(); i++) {
						if (photosLists.get(i).isChecbox()) {
							File imgFile;
							if (Build.VERSION.SDK_INT >= 29) {
								imgFile = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/JESHomePhoto/" + new File(photosLists.get(i).getPhotoPath()).getName());
							} else {
								imgFile = new File(
										Environment.getExternalStorageDirectory().getPath() + "/DCIM/JES/Photos/" + new File(photosLists.get(i).getPhotoPath()).getName());
							}
							if (imgFile != null && imgFile.exists()) {

								// The album copy is shared by its MediaStore content URI, which
								// UrigetImageContentUri looks up or inserts.
								Uri uri = UrigetImageContentUri(PlaybackActivity.this, imgFile);
								Log.e(TAG, "URI: " + uri + " path: " + imgFile.getPath());

								imageUris.add(uri);

							} else {
								// No album copy: share the listed file itself.
								imgFile = new File(photosLists.get(i).getPhotoPath());
								Uri uri;
								// The fallback uses the same FileProvider or file-URI choice as
								// the video branch.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
									uri = FileProvider.getUriForFile(getApplicationContext(), getApplication().getPackageName() + ".FileProvider", imgFile);
								} else {
									uri = Uri.fromFile(imgFile);
								}
								imageUris.add(uri);
							}

						}

					}
					if (imageUris.size() == 0) {
						return;
					}
					// Photos always use ACTION_SEND_MULTIPLE, even for a single checked item.
					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
					shareIntent.setType("image/*");
					Log.e(TAG,"file uri" + imageUris.get(0));
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
					startActivity(Intent.createChooser(shareIntent, ""));
					cancel1();
				}
			} else if (id == R.id.iv_synthesis) {// 合成
					// Collects checked photo paths in list order and passes the first two. With
					// more than two checked, the extra photos are ignored, and this activity
					// finishes once SynthesisActivity is launched.
					List<String> list = new ArrayList<String>();
					for (int i = 0; i < photosLists.size(); i++) {
						if (photosLists.get(i).isChecbox()) {
							list.add(photosLists.get(i).getPhotoPath());
						}
					}
					// 合成需要两张图片
					if (list.size() < 2) {
						return;
					}
					Intent intent = new Intent(PlaybackActivity.this, SynthesisActivity.class);
					intent.putExtra("image", list.get(0));
					intent.putExtra("image1", list.get(1));
					startActivity(intent);
					finish();
			} else if (id == R.id.iv_report) {//生成报告
					// The report needs at least one checked photo. The form is rebuilt and shown,
					// and createPdf later reads the same checked flags again.
					List<String> list1 = new ArrayList<String>();
					for (int i = 0; i < photosLists.size(); i++) {
						if (photosLists.get(i).isChecbox()) {
							list1.add(photosLists.get(i).getPhotoPath());
						}
					}
					if (list1.size() == 0) {
						return;
					}
					initPopupPhotoinfo();
					popupWindowPhotoinfo();
			}
		}
	};

	/**
	 * Common reset after a share or a report: leaves multi-select mode, clears both lists and
	 * hides the select-all button and the bottom bar, the same as a second batch-button press.
	 */
	private void cancel1() {
		falg = false;
		mPhotoSelect = 0;
		mPhptoCheBoxAdapter.setEditStatus(false);
		mVideosCheBoxAdapter.setEditStatus(false);
		mPhptoCheBoxAdapter.setFlag(false);
		iv_playback_Batchdelete.setText(R.string.str_playback_select);
		iv_playback_deleteall.setVisibility(View.GONE);
		cancelVideo();
		cancel();

		linearLayout.setVisibility(View.GONE);
	}

	/**
	 * Rebuilt by each share action; onStop also empties it.
	 */
	private ArrayList<Uri> imageUris = new ArrayList<>();

	/**
	 * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
	 * builds a URI from its _ID. If there is no row, it inserts one with just that path and
	 * returns the new row's URI; that URI can be null if the insert fails.
	 */
	public static Uri UrigetImageContentUri(Context context, File imageFile) {
		String filePath = imageFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID},MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath },
				null);

		Uri uri = null;
		// A null cursor or a query with no rows leaves uri null, which leads to the insert below.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
				Uri baseUri = Uri.parse("content://media/external/images/media");
				uri = Uri.withAppendedPath(baseUri, "" + id);
			}
			cursor.close();
		}
		if (uri == null) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, filePath);
			uri = context.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		return uri;
	}

	/**
	 * Scans every MediaStore video row and compares its DATA column to path by exact string match.
	 * It returns a URI for the first match's _ID, or null if no row matches or the table is empty.
	 */
	public Uri getMediaUriFromPath(Context context, String path) {
		Uri mVideoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		Cursor cursor = context.getContentResolver().query(mVideoUri, null, null, null, null);
		// A path that differs only by letter case or by a symlink does not match.
		if (cursor.getCount() > 0) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				int nameIdx = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				if (nameIdx != -1) {
					String name = cursor.getString(nameIdx);
					Log.e("PlaybackActivity", "" + name);
					if (name.equals(path)) {
						long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						Uri uri = ContentUris.withAppendedId(mVideoUri, id);
						return uri;
					}
				}
			}
			cursor.close();
		}
		return null;
	}

	/**
	 * Same lookup as UrigetImageContentUri, except that it returns null instead of inserting a row
	 * when the file is not on disk.
	 */
	public static Uri getImageContentUri(Context context, File imageFile) {
		String filePath = imageFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID},MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath },
				null);

		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			Uri baseUri = Uri.parse("content://media/external/images/media");
			return Uri.withAppendedPath(baseUri, "" + id);
		} else {
			// A row is inserted only for a file that exists; otherwise the caller gets null.
			if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}

	}

	/**
	 * Video URI helper: from API 24 on it uses the MediaStore video lookup, otherwise a plain file
	 * URI.
	 */
	private Uri getUri1(String path) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return getMediaUriFromPath(PlaybackActivity.this, path);
		} else {
			return Uri.fromFile(new File(path));

		}
	}

	/**
	 * Image URI helper that follows the same version split, using getImageContentUri from API 24
	 * on.
	 */
	private Uri getUri(String path) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return getImageContentUri(PlaybackActivity.this, new File(path));

		} else {
			return Uri.fromFile(new File(path));

		}

	}

	/**
	 * Clears the selected-photo path list and turns off select-all on mPhotosAdapter, then
	 * refreshes it.
	 */
	private void photoslistdelete() {
		mSelectedphotosList.clear();
		mPhotosAdapter.setEditStatusdeleteall(false);
		mPhotosAdapter.notifyDataSetChanged();
	}

	/**
	 * Video counterpart: clears the selected-video path list and turns off select-all on the video
	 * checkbox adapter.
	 */
	private void videosslistdelete() {
		mSelectedvideosList.clear();
		mVideosCheBoxAdapter.setEditStatusdeleteall(false);
		mVideosCheBoxAdapter.notifyDataSetChanged();
	}

	/**
	 * allElection, cancel, allVideoElection and cancelVideo set or clear the checked flag on every
	 * item of one list and then refresh that grid. They rely on the adapters already being built
	 * by SCAN_OK.
	 */
	private void allElection() {
		for (int i = 0; i < photosLists.size(); i++) {
			photosLists.get(i).setChecbox(true);
		}
		mPhptoCheBoxAdapter.notifyDataSetChanged();
	}

	private void cancel() {
		for (int i = 0; i < photosLists.size(); i++) {
			photosLists.get(i).setChecbox(false);
		}
		mPhptoCheBoxAdapter.notifyDataSetChanged();
	}

	private void allVideoElection() {
		for (int i = 0; i < videoLists.size(); i++) {
			videoLists.get(i).setChecbox(true);
		}
		mVideosCheBoxAdapter.notifyDataSetChanged();
	}

	private void cancelVideo() {
		for (int i = 0; i < videoLists.size(); i++) {
			videoLists.get(i).setChecbox(false);
		}
		mVideosCheBoxAdapter.notifyDataSetChanged();
	}

	/**
	 * Chooses which list a delete dialog works on.
	 */
	public enum TYPE {
		PHOTO, VIDEO
	}

	/**
	 * Confirmation for a batch delete of checked items. The message depends on the type, and only
	 * the positive button removes anything.
	 */
	private void dialog(final TYPE delete, boolean flag) {
		String title = getString(R.string.str_playback_warning);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String message = "";
		if (delete == TYPE.PHOTO) {
			message = getString(R.string.str_playback_deletephoto);
		} else if (delete == TYPE.VIDEO) {
			message = getString(R.string.str_playback_deletevideo);
		}
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setPositiveButton(R.string.str_playback_confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming always leaves edit mode on both adapters, whichever list was deleted
				// from.
				iv_playback_Batchdelete.setText(R.string.str_playback_select);
				if (delete == TYPE.PHOTO) {
					mPhptoCheBoxAdapter.setEditStatus(false);
					mVideosCheBoxAdapter.setEditStatus(false);
					// Walks backward so that removing index i does not shift items not yet
					// visited. A checked entry whose file is already missing stays in both lists.
					for (int i = photosLists.size() - 1; i >= 0; i--) {
						if (photosLists.get(i).isChecbox()) {
							File file = new File(photosLists.get(i).getPhotoPath());
							// photoList is trimmed at the same index as photosLists, which keeps
							// the two lists aligned.
							if (file.exists()) {
								file.delete();
								photosLists.remove(i);
								photoList.remove(i);
							}

						}

					}
					mPhptoCheBoxAdapter.notifyDataSetChanged();
					linearLayout.setVisibility(View.GONE);
					if (photosLists.size() == 0 || photosLists == null) {
						no_poots.setVisibility(View.VISIBLE);
					} else {
						no_poots.setVisibility(View.GONE);
					}
				} else if (delete == TYPE.VIDEO) {
					mVideosCheBoxAdapter.setEditStatus(false);
					mPhptoCheBoxAdapter.setEditStatus(false);
					// The same backward walk is used for videos. After each removal the grid is
					// refreshed so it never holds a position that no longer exists.
					for (int i = videoLists.size() - 1; i >= 0; i--) {
						if (videoLists.get(i).isChecbox()) {
							File file = new File(videoLists.get(i).getPhotoPath());
							if (file.exists()) {
								file.delete();
								if (!file.getName().endsWith(".mp4")) PathConfig.deleteFiles(file.getParentFile()); // an .avi's folder, as in dialogDelete
								videoLists.remove(i);
								mVideosCheBoxAdapter.notifyDataSetChanged();
							}

						}
					}
					Log.e(TAG, "video" + videoLists.size());
					linearLayout.setVisibility(View.GONE);
					if (videoLists.size() == 0 || videoLists == null) {
						no_vodeo.setVisibility(View.VISIBLE);
					} else {
						no_vodeo.setVisibility(View.GONE);
					}
				}
			}
		});
		// Cancel clears every check on both lists and leaves edit mode, but it does not reset falg
		// or the select-all button.
		builder.setNegativeButton(R.string.str_playback_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				iv_playback_Batchdelete.setText(R.string.str_playback_select);
				mPhptoCheBoxAdapter.setEditStatus(false);
				mVideosCheBoxAdapter.setEditStatus(false);
				cancelVideo();
				cancel();
				linearLayout.setVisibility(View.GONE);
			}
		});
		builder.create().show();
	}

	/**
	 * Chooses the storage root and starts the background scan. If external storage was selected
	 * but getRootPath returns null, a toast is shown, built-in storage is saved as the choice, and
	 * the scan runs on built-in storage instead.
	 */
	private void loadImage() {
		mProgressDialog = ProgressDialog.show(this, null, "Loading...");
		// currSdcardItem mirrors the storage actually shown, 0 for built-in and 1 for external, so
		// the menu can skip reloading the storage already on screen.
		if (PathConfig.sdcardItem == PathConfig.SdcardSelector.EXTERNAL) {
			String path = PathConfig.getRootPath();
			if (path == null) {
				Toast.makeText(this, R.string.str_playback_notfindexcard, Toast.LENGTH_LONG).show();
				mSwitchConfig.writeSdcardChoose(false);
				PathConfig.sdcardItem = PathConfig.SdcardSelector.BUILT_IN;
				currSdcardItem = 0;
				txt_Playback_Actionbar.setText(R.string.tv_Playback_BuiltinSdcard);
			} else {
				PathConfig.sdcardItem = PathConfig.SdcardSelector.EXTERNAL;
				currSdcardItem = 1;
				txt_Playback_Actionbar.setText(R.string.tv_Playback_ExternalSdcard);
			}
		} else {
			currSdcardItem = 0;
			txt_Playback_Actionbar.setText(R.string.tv_Playback_BuiltinSdcard);
		}
		// The root path is read again after any fallback, so the scan uses the storage that was
		// finally chosen.
		getPhotoVideoList(new File(PathConfig.getRootPath() + "/DCIM/JES/Photos"),
				new File(PathConfig.getRootPath() + "/DCIM/JES/Videos"));
	}

	/**
	 * Two menu rows, built-in storage first and external storage second. The positions in
	 * initPopupWndMenu's click handler depend on this order.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("icon", R.drawable.playback_menu_phone);
		map.put("info", getString(R.string.tv_Playback_BuiltinSdcard));
		mList.add(map);

		map = new HashMap<String, Object>();
		map.put("icon", R.drawable.playback_menu_sdcard);
		map.put("info", getString(R.string.tv_Playback_ExternalSdcard));
		mList.add(map);
		return mList;
	}

	/**
	 * Runs the directory scans on a new thread so the UI does not wait on file access, then
	 * signals the main thread through handler. Each call starts its own thread.
	 */
	private void getPhotoVideoList(final File photoPath, final File videoPath) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The static photo lists are replaced wholesale: the clear empties the old
				// photoList object, and the next line swaps in the new one.
				photoList.clear();
				photoList = PathConfig.getImagesList(photoPath);
				photosLists = PathConfig.getImagesList1(photoPath);
				videoLists.clear();
				videoLists = PathConfig.getVideosList(videoPath);

				Log.e(TAG,"images size:" + photoList.size() + " videos size:" + videoLists.size());
				// SCAN_OK is what dismisses the progress dialog and builds the adapters, so it is
				// sent even when both lists come back empty.
				handler.sendEmptyMessage(SCAN_OK);
			}
		}).start();
	}

	/**
	 * 图片缩放
	 * 
	 * @param bitmap
	 * @param w
	 * @param h
	 * @return
	 */
	private Bitmap zoomImg(Bitmap bitmap, int w, int h) {
		// Scales separately in each direction to exactly w by h, so the aspect ratio is not kept.
		// Example: a 200 by 40 source with w 540 and h 20 gives scale factors of 2.7 and 0.5;
		// filtering is on.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) w / width);
		float scaleHeight = ((float) h / height);
		matrix.postScale(scaleWidth, scaleHeight);// 产生缩放后的Bitmap对象
		Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		return newbmp;
	}

	/**
	 * Listens for ACTION_DELETE_PHOTO and refreshes the photo grid. From Android O on, it
	 * registers with RECEIVER_NOT_EXPORTED so broadcasts from other apps are not delivered.
	 */
	private void register() {
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction(ACTION_DELETE_PHOTO);
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
			registerReceiver(broadcastReceivers, localIntentFilter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceivers, localIntentFilter);
		}
	}

	/**
	 * Paired with register in onCreate; onDestroy calls it once.
	 */
	private void unregister() {
		unregisterReceiver(broadcastReceivers);
	}

	/**
	 * Delete confirmation for one item picked by grid position. The position is captured when the
	 * dialog opens, so it expects the list to be unchanged until confirm.
	 */
	private void dialogDelete(final TYPE mType, final int position) {
		String title = getString(R.string.str_playback_warning);
		String message = "";
		if (mType == TYPE.PHOTO) {
			message = getString(R.string.str_playback_deletephoto);
		} else if (mType == TYPE.VIDEO) {
			message = getString(R.string.str_playback_deletevideo);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setPositiveButton(R.string.str_playback_confirm, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (mType == TYPE.PHOTO) {
					// The file is deleted without checking its result, and the same position is
					// then removed from both photo lists.
					new File(photosLists.get(position).getPhotoPath()).delete();
					photosLists.remove(position);
					photoList.remove(position);
					mPhptoCheBoxAdapter.notifyDataSetChanged();
				} else if (mType == TYPE.VIDEO) {
					// An .mp4 is deleted as a single file; any other video has its whole parent
					// folder passed to PathConfig.deleteFiles.
					File file = new File(videoLists.get(position).getPhotoPath());
					if (file.getName().endsWith(".mp4")) {
						file.delete();
					}else {
						PathConfig.deleteFiles(file.getParentFile());
					}
					videoLists.remove(position);
					mVideosCheBoxAdapter.notifyDataSetChanged();
				}
			}
		});
		builder.setNegativeButton(R.string.str_playback_cancel, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.create().show();
	}

	/**
	 * The home arrow acts like the back button, so it goes through the same navigation as
	 * onBackPressed.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Unregisters the receiver that onCreate registered.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregister();
	}

	/**
	 * Clears select-all on both adapters when the screen is hidden, if they exist, and empties the
	 * selection and share lists. The checked flags on the items are left as they are.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (mVideosCheBoxAdapter != null && mPhptoCheBoxAdapter != null) {
			mVideosCheBoxAdapter.setEditStatusdeleteall(false);
			mVideosCheBoxAdapter.notifyDataSetChanged();
			mPhptoCheBoxAdapter.setEditStatusdeleteall(false);
			mPhptoCheBoxAdapter.notifyDataSetChanged();
		}
		mSelectedvideosList.clear();
		mSelectedphotosList.clear();
		mSelectedvideosList.clear();
		imageUris.clear();
		mSelectedvideosList.clear();
		imageUris.clear();

		Log.d(TAG, "on stop.. unregister");
	}

	/**
	 * Goes back to HomePagerActivity when the "activity" extra was 1 and to MainActivity for any
	 * other value, including a missing extra (0). Either way this activity is finished.
	 */
	@Override
	public void onBackPressed() {
		// The default back handling runs first, and the explicit launch and finish follow it.
		super.onBackPressed();
		if (flag == 1) {
			startActivity(new Intent(this, HomePagerActivity.class));
			finish();
		} else {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}

	}

	/**
	 * The hardware menu key opens the same storage menu as the More icon and then passes the key
	 * on to default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			initPopupWndMenu();
			showPopupWndMenu();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Action string shared by the sender and by this activity's receiver filter.
	 */
	public static final String ACTION_DELETE_PHOTO = "com.action.send.ACTION_DELETE_PHOTO";

	/**
	 * Only refreshes the photo grid; it relies on the photo adapter having been built by the time
	 * a broadcast arrives.
	 */
	private BroadcastReceiver broadcastReceivers = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String localType = intent.getAction();
			if (localType.equals(ACTION_DELETE_PHOTO)) {
				Log.e(TAG, "get receiver");
				mPhptoCheBoxAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Saves the flag under the key "Checkbox1" in a private preferences file of the same name;
	 * commit writes it synchronously.
	 */
	private void setCheckbox(boolean isAutoSwitch) {
		SharedPreferences sp = getSharedPreferences("Checkbox1", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("Checkbox1", isAutoSwitch);
		editor.commit();
	}

	/**
	 * Reads the same key and returns true when nothing has been saved yet.
	 */
	private boolean getCheckbox() {
		SharedPreferences sp = getSharedPreferences("Checkbox1", 0);
		return sp.getBoolean("Checkbox1", true);
	}
}
