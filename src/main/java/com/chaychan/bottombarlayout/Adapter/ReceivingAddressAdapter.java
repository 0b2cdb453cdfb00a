/*
 * Binds address entries to RecyclerView rows showing the consignee, the phone and a region-detail
 * line, plus an icon marking whether the entry's status is "1". Each row has three clickable
 * areas. A tap reports a type code of 1, 2 or 3, the row position and the entry's address id to
 * the OnPlayClickListener set through setOnPlayClickListener; taps are ignored while no listener
 * is set. A second listener type, OnRecyclerViewItemClickListener, can be stored with
 * setOnItemClickListener and is checked only in onClick(View).
 */
package com.chaychan.bottombarlayout.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chaychan.bottombarlayout.Bean.ReceiptBean;
import com.chaychan.bottombarlayout.R;

import java.util.List;

public class ReceivingAddressAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    /**
     * The caller's list is kept by reference, and getItemCount and every bind read it directly.
     * Changes to that list therefore need a notify call before they show.
     */
    private final List<ReceiptBean.DataBean> dataList;
    OnPlayClickListener onItemPlayClick;

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when rows move.
        return position;
    }

    public ReceivingAddressAdapter(Activity context, List<ReceiptBean.DataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.receivingaddresslist_add, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ItemHolder itemHolder = (ItemHolder) holder;
        // The position is stored as the row's tag so that onClick(View) can read it back as an
        // Integer.
        itemHolder.itemView.setTag(position);
        itemHolder.tv1.setText(""+dataList.get(position).getConsignee());
        itemHolder.tv2.setText(""+dataList.get(position).getPhone());
        // Region and detail are joined with a dash; for example, region A and detail B give A-B.
        itemHolder.tv3.setText(dataList.get(position).getRegion()+"-"+dataList.get(position).getDetailedAddress());
        // TextUtils.equals accepts null, so a null status falls through to the unchecked icon.
        // Only the exact string 1 shows the chosen icon.
        if (TextUtils.equals(dataList.get(position).getStatus(),"1")){
            itemHolder.iv.setBackgroundResource(R.mipmap.icon_login_choose);
        }else {
            itemHolder.iv.setBackgroundResource(R.mipmap.icon_login_uncheck);
        }

        // Each listener captures the position of this bind, so the row must be rebound after items
        // move for the reported position and id to match.
        itemHolder.ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemPlayClick != null) {
                    onItemPlayClick.onItemClick(1, position,""+dataList.get(position).getAddressId());
                }
            }
        });
        itemHolder.ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemPlayClick != null) {
                    onItemPlayClick.onItemClick(2, position,""+dataList.get(position).getAddressId());
                }
            }
        });
        itemHolder.ll3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemPlayClick != null) {
                    onItemPlayClick.onItemClick(3, position,""+dataList.get(position).getAddressId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * 内部类
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll1;
        private LinearLayout ll2;
        private LinearLayout ll3;
        public TextView tvPractise;
        public TextView tv1;
        public TextView tv2;
        public TextView tv3;
        public TextView tv4;
        public TextView tv5;
        public TextView zt;
        public TextView tv6;
        public TextView sqr;
        public ImageView iv;
        public TextView tv9;
        public ItemHolder(View view) {
            super(view);
            // Only the three click areas, the three text views and the icon are looked up here;
            // the other public fields stay null.
            ll1 = (LinearLayout) view.findViewById(R.id.ll1);
            ll2 = (LinearLayout) view.findViewById(R.id.ll2);
            ll3 = (LinearLayout) view.findViewById(R.id.ll3);
            tv1 = (TextView) view.findViewById(R.id.name);
            tv2 = (TextView) view.findViewById(R.id.tel);
            tv3 = (TextView) view.findViewById(R.id.address);
            iv = (ImageView) view.findViewById(R.id.iv);
        }
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public interface OnPlayClickListener {
        /**
         * The type tells which of the three areas was tapped (1, 2 or 3), and id is the address id
         * converted to a string.
         */
        void onItemClick(int type, int position,String id);
    }

    public void setOnPlayClickListener(OnPlayClickListener onItemPlayClick) {
        this.onItemPlayClick = onItemPlayClick;
    }

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onClick(View view, ViewName viewName, int position);
    }

    //viewname enum
    public enum ViewName{
        ITEM,
        PRACTISE
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        // The cast requires an Integer tag, which onBindViewHolder sets on every item view; a view
        // without such a tag throws here.
        int position = (Integer) view.getTag();
        if (mOnItemClickListener != null) {
            view.getId();
        }
    }
}
