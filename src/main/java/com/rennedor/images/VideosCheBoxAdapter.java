package com.rennedor.images;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.rennedor.config.VideoList;
import com.rennedor.john.hdwifi.R;

import java.io.File;
import java.util.List;

/**
 * Grid adapter over the gallery's videos. Each cell shows a picture of the video (a frame of an
 * .mp4, or the .jpg snapshot listed for an .avi) and the video's file name, and a checkbox, shown
 * only in edit mode, that mirrors the item's checked flag.
 */
public class VideosCheBoxAdapter extends PhotosCheBoxAdapter {

	public VideosCheBoxAdapter(Context context, List<VideoList> mVideos, GridView mGridView) {
		super(context, mVideos, mGridView);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String path = list.get(position).getPhotoPath();
		final ViewHolder mHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_gridview_videos, null);
			mHolder = new ViewHolder();
			mHolder.mImageView = (MyImageView) convertView.findViewById(R.id.iv_Videos_Playback_Item);
			mHolder.mTextView = (TextView) convertView.findViewById(R.id.tv_Videos_Name_Item);
			mHolder.mchecbox = (CheckBox) convertView.findViewById(R.id.checbox);
			mHolder.mImageView.setOnMeasureListener(new MyImageView.OnMeasureListener() {
				@Override
				public void onMeasureSize(int width, int height) {
					mPoint.set(width, height);
				}
			});
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.mImageView.setTag(path);
		if (isEditStatus) {
			mHolder.mchecbox.setVisibility(View.VISIBLE);
		} else {
			mHolder.mchecbox.setVisibility(View.GONE);
		}
		mHolder.mchecbox.setChecked(list.get(position).isChecbox());
		boolean mp4 = path.toLowerCase().endsWith(".mp4");
		mHolder.mTextView.setText(mp4 ? new File(path).getName() : new File(path.replace(".jpg", ".avi")).getName());
		mHolder.mImageView.setImageBitmap(NativeImageLoader.getInstance().loadNativeImage(
				mp4 ? NativeImageLoader.LOAD_TYPE.VIDEO : NativeImageLoader.LOAD_TYPE.IMAGE, path, mPoint, null));
		return convertView;
	}

	public static class ViewHolder {
		public MyImageView mImageView;
		public TextView mTextView;
		public CheckBox mchecbox;
	}
}
