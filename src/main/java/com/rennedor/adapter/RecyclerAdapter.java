/*
 * Rows come from one shared list, and each entry's type picks the layout. A parent row counts as
 * open when the entry after it is a child. Tapping a parent removes or inserts that child entry
 * and notifies only that index, then asks the scroll listener to bring a newly opened child into
 * view. The child row's text is copied from the parent bean's child bean.
 */
package com.rennedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennedor.config.DataBean;
import com.rennedor.john.hdwifi.R;

import java.util.List;

/**
 * List of titles; tapping a title opens its text in a row below it, tapping it again closes it.
 * The rows live in the caller's list, so opened texts are added to and removed from that list.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    private List<DataBean> dataBeanList;
    private LayoutInflater mInflater;
    private OnScrollListener mOnScrollListener;

    public RecyclerAdapter(Context context, List<DataBean> dataBeanList) {
        this.context = context;
        this.dataBeanList = dataBeanList;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type doubles as the view type, so onCreateViewHolder sees it directly.
        return dataBeanList.get(position).getType();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than CHILD_ITEM gets the parent layout.
        if (viewType == DataBean.CHILD_ITEM) {
            return new ChildViewHolder(context, mInflater.inflate(R.layout.recycleview_item_child, parent, false));
        }
        return new ParentViewHolder(mInflater.inflate(R.layout.recycleview_item_parent, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Child holders also receive their position; parent holders get only the bean.
        if (holder instanceof ChildViewHolder) {
            ((ChildViewHolder) holder).bindView(dataBeanList.get(position), position);
        } else {
            ((ParentViewHolder) holder).bindView(dataBeanList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return dataBeanList.size();
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.mOnScrollListener = onScrollListener;
    }

    public interface OnScrollListener {
        void scrollTo(int position);
    }

    private boolean isOpen(int position) {
        // The bounds check comes first: the last row has no next entry, so it counts as closed.
        // Example: for [parent A, child A, parent B], isOpen(0) is true and isOpen(2) is false.
        return position + 1 < dataBeanList.size() && dataBeanList.get(position + 1).getType() == DataBean.CHILD_ITEM;
    }

    private class ParentViewHolder extends BaseViewHolder {
        private TextView parentRightText;

        ParentViewHolder(View view) {
            super(view);
            parentRightText = (TextView) view.findViewById(R.id.parent_right_text);
        }

        void bindView(final DataBean bean) {
            parentRightText.setText(bean.getParentRightTxt());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not captured while binding, because
                    // inserts and removals above shift rows without rebinding them. NO_POSITION,
                    // during a pending layout or after removal, ignores the tap.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (isOpen(position)) {
                        // Notifying the exact index shifts every later row by one without
                        // rebinding the whole list.
                        dataBeanList.remove(position + 1);
                        notifyItemRemoved(position + 1);
                    } else {
                        DataBean child = new DataBean();
                        child.setType(DataBean.CHILD_ITEM);
                        // A tapped parent must have a non-null child bean, or this line throws.
                        child.setChildLeftTxt(bean.getChildBean().getChildLeftTxt());
                        dataBeanList.add(position + 1, child);
                        notifyItemInserted(position + 1);
                        if (mOnScrollListener != null) {
                            // Brings the new child row into view.
                            mOnScrollListener.scrollTo(position + 1);
                        }
                    }
                }
            });
        }
    }
}
