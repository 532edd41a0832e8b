/*
 * Binds a list of file paths to GridView cells, each showing a fixed PDF icon, the file's name and
 * a check box. Two flags drive every bind: edit mode shows or hides the box, and the select-all
 * flag sets its checked state. The adapter records each bound position's check state in
 * mSelectMap, and getSelectItems returns the positions currently marked true. Changing either flag
 * affects a cell only when getView next binds it.
 */
package com.rennedor.images;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import com.rennedor.john.hdwifi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PdfAdapter extends BaseAdapter {

	protected LayoutInflater mInflater;
	/**
	 * Each cell's measure listener overwrites this, so it holds the size of whichever image
	 * measured last.
	 */
	private Point mPoint = new Point(0, 0);// 用来封装ImageView的宽和高的对象
	private GridView mGridView;
	/**
	 * Keys are list positions; an entry is added only when its position is bound and is never
	 * removed, so positions not yet bound are absent.
	 */
	private HashMap<Integer, Boolean> mSelectMap = new HashMap<Integer, Boolean>();
	private List<String> list;
	private ArrayList<HashMap<String, String>> list1;
	private boolean isEditStatus = false;
	private boolean setEditStatusdeleteall = false;


	public PdfAdapter(Context context, List<String> mImages, GridView mGridView) {
		this.list = mImages;
		this.mGridView = mGridView;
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
		final String path = list.get(position);
		final ViewHolder mHolder;
        File file = new File(path);
        String fileNames = file.getName();
		// 优化ItemView
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_gridview_pdf, null);
			mHolder = new ViewHolder();
			mHolder.mImageView = (MyImageView) convertView.findViewById(R.id.child_image);
            mHolder.mTextView = (TextView) convertView.findViewById(R.id.child_tv);
            mHolder.mchecboxphotos = (CheckBox) convertView.findViewById(R.id.checboxphotos);
			// 给ImageView自定义测量监听
			mHolder.mImageView.setOnMeasureListener(new MyImageView.OnMeasureListener() {
				@Override
				public void onMeasureSize(int width, int height) {
					mPoint.set(width, height);
				}
			});
			convertView.setTag(mHolder);
		} else {
			// A recycled cell is reset to the icon and blank text before it is rebound.
			mHolder = (ViewHolder) convertView.getTag();
            mHolder.mImageView.setImageResource(R.drawable.main_pdf1);
            mHolder.mTextView.setText("");
		}
		mHolder.mImageView.setTag(path);
        if (isEditStatus) {
            mHolder.mchecboxphotos.setVisibility(View.VISIBLE);
        } else {
            mHolder.mchecboxphotos.setVisibility(View.GONE);
        }
        //是否添加全部选中
        if (setEditStatusdeleteall) {
            mHolder.mchecboxphotos.setChecked(true);
            
        } else {
            mHolder.mchecboxphotos.setChecked(false);
        }
        // The check box's state, as bound here or toggled by a tap, is what getSelectItems
        // reports.
        mSelectMap.put(position, mHolder.mchecboxphotos.isChecked());
        mHolder.mchecboxphotos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSelectMap.put(position, isChecked);
            }
        });
        mHolder.mTextView.setText(fileNames);
        mHolder.mImageView.setImageResource(R.drawable.main_pdf1);
		return convertView;
	}

	public static class ViewHolder {
		public MyImageView mImageView;
        public TextView mTextView;
        public CheckBox mchecboxphotos;
	}
	
	/**
	 * The order follows HashMap iteration, not position order; an empty list means no bound
	 * position is checked.
	 */
	public List<Integer> getSelectItems() {
		List<Integer> list = new ArrayList<Integer>();
		for (Iterator<Map.Entry<Integer, Boolean>> it = mSelectMap.entrySet()
				.iterator(); it.hasNext();) {
			Map.Entry<Integer, Boolean> entry = it.next();
			if (entry.getValue()) {
				list.add(entry.getKey());
			}
		}
		return list;
	}
	public void setEditStatus(boolean bool) {
        isEditStatus = bool;
    }
	// 获得是否为编辑状态
	public boolean getEditStatus() {
		return isEditStatus;
	}
	
	 /**
	  * Paired with the no-argument method of the same name, which reads the flag back.
	  */
	 public void setEditStatusdeleteall(boolean isbool) {
		 setEditStatusdeleteall = isbool;
	    }
		 public boolean setEditStatusdeleteall() {
			return setEditStatusdeleteall;
		}
}
