/*
 * Lists product search results in a RecyclerView with title, ¥ price and a Glide-loaded image.
 * Each ItemHolder registers the adapter as its click listener; onBindViewHolder stores the row
 * position as the view tag, and onClick forwards that position with ITEM to the listener from
 * setOnItemClickListener.
 */
package com.chaychan.bottombarlayout.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chaychan.bottombarlayout.Bean.ColligateBean;
import com.chaychan.bottombarlayout.R;

import java.util.List;

/**
 * 商品搜索结果列表：图片、名称、价格；整行点击以 ITEM 回调
 */
public class HangAirAdapter3 extends RecyclerView.Adapter implements View.OnClickListener {
    private final List<ColligateBean.DataBean> dataList;
    private Activity mActivity;
    private HangAirAdapter3.OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * Only ITEM is ever passed by this adapter's onClick.
     */
    public enum ViewName {
        ITEM,
        PRACTISE
    }

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onClick(View view, HangAirAdapter3.ViewName viewName, int position);
    }

    public HangAirAdapter3(Activity mActivity, List<ColligateBean.DataBean> dataList) {
        this.mActivity = mActivity;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_row, parent, false);
        return new HangAirAdapter3.ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HangAirAdapter3.ItemHolder itemHolder = (HangAirAdapter3.ItemHolder) holder;
        // Rewritten on every bind so a recycled holder reports its current row when clicked.
        itemHolder.itemView.setTag(position);
        itemHolder.tv_title.setText("" + dataList.get(position).getTitle());
        // Price is shown as received, only prefixed with the yuan sign.
        itemHolder.tv_price.setText("¥" + dataList.get(position).getPrice());
        // Glide is bound to the activity, so loads follow that activity's lifecycle.
        Glide.with(mActivity).load(dataList.get(position).getImgUrl()).into(itemHolder.iv);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private TextView tv_title, tv_price;
        private ImageView iv;

        public ItemHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            iv = (ImageView) view.findViewById(R.id.iv);
            // One listener per holder; which row was tapped comes from the view tag, not from the
            // holder.
            view.setOnClickListener(HangAirAdapter3.this);
        }
    }

    public void setOnItemClickListener(HangAirAdapter3.OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // Reads back the Integer stored in onBindViewHolder; clicks before a listener is set do
        // nothing.
        int position = (int) v.getTag();
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onClick(v, HangAirAdapter3.ViewName.ITEM, position);
        }
    }
}
