/*
 * The pager reads the shared static PlaybackActivity.photoList directly: the adapter takes its
 * count and each page's path from it every time it is asked. A removal followed by
 * notifyDataSetChanged is therefore enough to rebuild the pages. The counter shows the 1-based
 * current page over the list size and is refreshed on every page change, after the initial jump
 * and after each delete.
 */
package com.rennedor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rennedor.images.NativeImageLoader;
import com.rennedor.john.hdwifi.R;

import java.io.File;

/**
 * Shows PlaybackActivity.photoList one photo a page, starting at the "position" extra. Delete
 * removes the shown photo's file and its entry at the same index of both of PlaybackActivity's
 * photo lists, then sends ACTION_DELETE_PHOTO so the gallery redraws.
 */
public class ImagePagerActivity extends Activity {
	private ViewPager mPager;
	private TextView txt_imagecount;
	private ImagePagerAdapter mAdapter;
	private Point mPoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagepager);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Screen size in pixels, passed with each photo path to loadNativeImage.
		mPoint = new Point(metrics.widthPixels, metrics.heightPixels);
		txt_imagecount = (TextView) findViewById(R.id.txt_imagecount);
		mPager = (ViewPager) findViewById(R.id.vPager1);
		mAdapter = new ImagePagerAdapter();
		mPager.setAdapter(mAdapter);
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showCount();
			}
		});
		// No smooth scroll, so the start page shows at once; ViewPager clamps an out-of-range
		// position to the valid pages. showCount is called directly because no selection event
		// fires when the page stays at 0.
		mPager.setCurrentItem(getIntent().getIntExtra("position", 0), false);
		showCount();
		findViewById(R.id.iv_ImagePager_Actionbar_Back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.iv_Actionbar_Bottom_Delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogDelete();
			}
		});
	}

	private void showCount() {
		// Example: page index 2 of 5 photos shows "3/5".
		txt_imagecount.setText((mPager.getCurrentItem() + 1) + "/" + PlaybackActivity.photoList.size());
	}

	private void dialogDelete() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.str_playback_warning);
		builder.setMessage(R.string.str_playback_deletephoto);
		builder.setPositiveButton(R.string.str_playback_confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The shown page's index is used for the file and for both lists, so the two lists
				// must keep the same order and length.
				int position = mPager.getCurrentItem();
				new File(PlaybackActivity.photoList.get(position)).delete();
				PlaybackActivity.photoList.remove(position);
				PlaybackActivity.photosLists.remove(position);
				// setPackage limits the broadcast to this app's receivers.
				sendBroadcast(new Intent(PlaybackActivity.ACTION_DELETE_PHOTO).setPackage(getPackageName()));
				// With the last photo deleted the screen closes rather than showing an empty
				// pager.
				if (PlaybackActivity.photoList.isEmpty()) {
					finish();
					return;
				}
				// Because getItemPosition returns POSITION_NONE, every page is rebuilt. The pager
				// keeps its index, clamped to the new count. Example: deleting index 4 of 5 shows
				// index 3 as "4/4".
				mAdapter.notifyDataSetChanged();
				showCount();
			}
		});
		builder.setNegativeButton(R.string.str_playback_cancel, null);
		builder.create().show();
	}

	private class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return PlaybackActivity.photoList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page gets a new ImageView with the bitmap loadNativeImage returns for that
			// index's path. The view itself is the page object that isViewFromObject compares.
			ImageView imageView = new ImageView(ImagePagerActivity.this);
			imageView.setImageBitmap(NativeImageLoader.getInstance().loadNativeImage(NativeImageLoader.LOAD_TYPE.IMAGE,
					PlaybackActivity.photoList.get(position), mPoint, null));
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages leaving the pager's kept range lose their view here.
			container.removeView((View) object);
		}

		// After a delete every page is rebuilt, as the photo at each index may have changed.
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
