package com.rennedor.images;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;

import com.rennedor.config.PhotosList;
import com.rennedor.john.hdwifi.R;

import java.util.List;

/**
 * Grid adapter over the gallery's photos. Each cell shows the picture scaled to the cell, and a
 * checkbox, shown only in edit mode, that mirrors the item's checked flag.
 */
public class PhotosCheBoxAdapter extends BaseAdapter {

	protected LayoutInflater mInflater;
	// Size the pictures are decoded to; a thumbnail size until a cell has been measured.
	protected Point mPoint = new Point(240, 240);
	protected List<? extends PhotosList> list;
	protected boolean isEditStatus = false;
	private boolean setEditStatusdeleteall = false;
	private boolean flag = false;

	public PhotosCheBoxAdapter(Context context, List<? extends PhotosList> mImages, GridView mGridView) {
		this.list = mImages;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String path = list.get(position).getPhotoPath();
		final ViewHolder mHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_gridview_photos, null);
			mHolder = new ViewHolder();
			mHolder.mImageView = (MyImageView) convertView.findViewById(R.id.child_image);
			mHolder.mchecboxphotos = (CheckBox) convertView.findViewById(R.id.checboxphotos);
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
			mHolder.mchecboxphotos.setVisibility(View.VISIBLE);
		} else {
			mHolder.mchecboxphotos.setVisibility(View.GONE);
		}
		mHolder.mchecboxphotos.setChecked(list.get(position).isChecbox());
		mHolder.mImageView.setImageBitmap(NativeImageLoader.getInstance().loadNativeImage(NativeImageLoader.LOAD_TYPE.IMAGE, path, mPoint, null));
		return convertView;
	}

	public static class ViewHolder {
		public MyImageView mImageView;
		public CheckBox mchecboxphotos;
	}

	public void setEditStatus(boolean bool) {
		isEditStatus = bool;
	}
	public boolean getEditStatus() {
		return isEditStatus;
	}

	/**
	 * Records whether select-all is on; the items' own flags carry the checks.
	 */
	public void setEditStatusdeleteall(boolean isbool) {
		setEditStatusdeleteall = isbool;
	}
	/**
	 * Despite its name, this only reads the select-all flag.
	 */
	public boolean setEditStatusdeleteall() {
		return setEditStatusdeleteall;
	}

	/**
	 * Records that select-all was pressed; cleared when the selection ends.
	 */
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
