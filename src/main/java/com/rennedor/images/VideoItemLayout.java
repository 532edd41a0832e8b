/*
 * A RelativeLayout that inflates an icon, a title and a content line into itself, then fills them
 * from XML attributes or from setters. Each constructor forwards to the three-argument one. That
 * constructor looks up the child views before reading the attributes, because the attribute
 * handling calls setters that write into those views and would fail if the views were not found
 * first.
 */
package com.rennedor.images;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennedor.john.hdwifi.R;

public class VideoItemLayout extends RelativeLayout {
    private ImageView mItem_product_icon;
    private TextView mItem_title;
    private TextView mItem_content;
   
    public VideoItemLayout(Context context) {
        this(context, null);
    }
 
    public VideoItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

	public VideoItemLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		 // Passing this as the root attaches the inflated layout's views directly as children of
		 // this layout.
		 View view = LayoutInflater.from(context).inflate(R.layout.video_item_layout, this);
	        initView(view);
	        initAttrs(context, attrs);
	}

	private void initAttrs(Context context, AttributeSet attrs) {
		// Reads the ProductItemLayout styleable set; only attributes actually present in the XML
		// are visited, and the TypedArray is recycled afterward and must not be used again.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProductItemLayout);
		int n = a.getIndexCount();
		for(int i=0;i<n;i++){
			int attr = a.getIndex(i);
			initAttr(attr,a);
		}
		 a.recycle();

		
	}

	/**
	 * Routes each present attribute to its setter: the icon drawable, the title text, or the
	 * item_product_new value as the content text; any other index is ignored.
	 */
	private void initAttr(int attr, TypedArray a) {
		if(attr==R.styleable.ProductItemLayout_item_product_icon){
			setProductIcon(a.getDrawable(attr));			
		}
		if(attr==R.styleable.ProductItemLayout_item_product_title){
			setProductTitle(a.getText(attr));			
		}
		if(attr==R.styleable.ProductItemLayout_item_product_new){
			setContent(a.getText(attr));			
		}		
	}
	public void setContent(CharSequence content) {
		mItem_content.setText(content);
	}

	public void setContent(int content) {
		mItem_content.setText(content);
	}
	private void initView(View view) {
		mItem_product_icon = (ImageView) view.findViewById(R.id.item_product_icon);
		mItem_title = (TextView) view.findViewById(R.id.item_title);
		mItem_content = (TextView) view.findViewById(R.id.item_content);
        
		
	}
	 public void setProductIcon(Drawable icon) {
		 mItem_product_icon.setImageDrawable(icon);
	 }
	 public void setProductTitle(CharSequence title) {
		 mItem_title.setText(title);
	 }
	 /**
	  * Only makes the content line visible; nothing in this class hides it.
	  */
	 public void setmItemVisible() {
		 mItem_content.setVisibility(View.VISIBLE);
	 }
	 public void setProductTitle(int title) {
		 mItem_title.setText(title);
	 }
}
