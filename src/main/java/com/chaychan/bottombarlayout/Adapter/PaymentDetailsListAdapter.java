/*
 * Feeds a RecyclerView with one row per order commodity. ItemHolder builds each row from
 * commodity_item2, and onBindViewHolder fills it with the title, price, quantity and a
 * Picasso-loaded image. The adapter itself is the click listener for every row view and for its ll
 * child. onBindViewHolder stores the position as each view's tag, and onClick reads the tag back
 * and forwards ll clicks to the listener registered through setOnItemClickListener. Clicks on the
 * row itself reach onClick but match no case, so they are not forwarded.
 */
package com.chaychan.bottombarlayout.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chaychan.bottombarlayout.Bean.ProductenQuiry1Bean;
import com.chaychan.bottombarlayout.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PaymentDetailsListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * The list is held by reference. Changes become visible after the RecyclerView is notified.
     */
    private final List<ProductenQuiry1Bean.DataBean.OrderCommoditiesBean> dataList;

    /**
     * onClick only ever reports PRACTISE, for taps on the ll child.
     */
    public enum ViewName {
        ITEM,
        PRACTISE
    }

    private Activity mActivity;
    /**
     * Stays null until setOnItemClickListener is called. While it is null, onClick drops every
     * click.
     */
    private PaymentDetailsListAdapter.OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onClick(View view, PaymentDetailsListAdapter.ViewName viewName, int position);
    }

    public PaymentDetailsListAdapter(Activity mActivity, List<ProductenQuiry1Bean.DataBean.OrderCommoditiesBean> dataList) {
        this.mActivity = mActivity;
        this.dataList = dataList;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against parent with attachToRoot false keeps the XML layout params and leaves
        // attachment to the RecyclerView. viewType is ignored, so all rows share one layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.commodity_item2, parent, false);
        PaymentDetailsListAdapter.ItemHolder itemHolder = new PaymentDetailsListAdapter.ItemHolder(view);

        return itemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PaymentDetailsListAdapter.ItemHolder itemHolder = (PaymentDetailsListAdapter.ItemHolder) holder;
        // Tags must be reset on every bind because holders are recycled. A stale tag would report
        // the position of the row that last used this holder.
        itemHolder.itemView.setTag(position);
        itemHolder.ll.setTag(position);
        itemHolder.tv1.setText(dataList.get(position).getTitle() + "");
        // Price and quantity follow fixed prefixes. For example, values 12.5 and 2 show as ¥12.5
        // and x2.
        itemHolder.tv4.setText("¥" + dataList.get(position).getPrice());
        itemHolder.tv5.setText("x" + dataList.get(position).getCommodityNum());
        // Appending "" turns the URL into a String before Picasso loads it asynchronously into the
        // holder's image view.
        Picasso.with(mActivity).load(dataList.get(position).getImgUrl() + "").into(itemHolder.iv);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv19;
        public View view;
        private ImageView iv;
        private LinearLayout ll;

        public ItemHolder(View view) {

            super(view);
            tv1 = (TextView) view.findViewById(R.id.tv1);
            tv2 = (TextView) view.findViewById(R.id.tv2);
            tv3 = (TextView) view.findViewById(R.id.tv3);
            tv4 = (TextView) view.findViewById(R.id.tv4);
            tv5 = (TextView) view.findViewById(R.id.tv5);
            iv = (ImageView) view.findViewById(R.id.iv);
            ll = (LinearLayout) view.findViewById(R.id.ll);
            // Listeners are attached once per holder, not once per bind. The changing position
            // reaches onClick through the view tags instead.
            view.setOnClickListener(PaymentDetailsListAdapter.this);
            ll.setOnClickListener(PaymentDetailsListAdapter.this);
        }
    }

    public void setOnItemClickListener(PaymentDetailsListAdapter.OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public void onClick(View v) {
        //注意这里使用getTag方法获取数据
        int position = (int) v.getTag();
        if (mOnItemClickListener != null) {
            switch (v.getId()) {
                // Only the ll child is dispatched, as PRACTISE with the tagged position.
                case R.id.ll:
                    mOnItemClickListener.onClick(v, PaymentDetailsListAdapter.ViewName.PRACTISE, position);
                    break;
            }
        }
    }
    @Override
    public long getItemId(int position) {
        // Returns the position as the id.
        return position;
    }


}
