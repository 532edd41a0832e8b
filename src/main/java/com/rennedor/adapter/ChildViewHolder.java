/*
 * Holds one inflated child row view and fills its left text view from a DataBean each time the
 * adapter binds a row.
 */
package com.rennedor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rennedor.config.DataBean;
import com.rennedor.john.hdwifi.R;

public class ChildViewHolder extends BaseViewHolder {


    private TextView childLeftText;
    private TextView childRightText;
    private Context mContext;
    private View view;

    public ChildViewHolder(Context mContext, View view) {
        super(view);
        this.mContext = mContext;
        this.view = view;
    }

    public void bindView(DataBean bean, int position) {
        // The text view is looked up again on every bind, inside the row view that the constructor
        // stored.
        childLeftText = (TextView) view.findViewById(R.id.childLeftTxt);

        childLeftText.setText(bean.getChildLeftTxt());
    }

}
