/*
 * Lists video devices in a RecyclerView: each row shows the first channel's name, or the device id
 * when there are no channels, plus an online or offline label. Each ItemHolder registers the
 * adapter as its click listener; onBindViewHolder stores the row position as the view tag, and
 * onClick reads that tag back and forwards it with ITEM to the listener set through
 * setOnItemClickListener.
 */
package com.chaychan.bottombarlayout.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chaychan.bottombarlayout.Bean.VideoPlayListBean;
import com.chaychan.bottombarlayout.R;

import java.util.List;

/**
 * 校园监控设备列表：显示第一个通道名称和在线状态（online 为 0 时离线）；整行点击以 ITEM 回调
 */
public class HangAirAdapter2 extends RecyclerView.Adapter implements View.OnClickListener {
    private final List<VideoPlayListBean.DataBean> dataList;
    private Activity mActivity;
    private HangAirAdapter2.OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * Only ITEM is ever passed by this adapter's onClick.
     */
    public enum ViewName {
        ITEM,
        PRACTISE
    }

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onClick(View view, HangAirAdapter2.ViewName viewName, int position);
    }

    public HangAirAdapter2(Activity mActivity, List<VideoPlayListBean.DataBean> dataList) {
        this.mActivity = mActivity;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_device, parent, false);
        return new HangAirAdapter2.ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HangAirAdapter2.ItemHolder itemHolder = (HangAirAdapter2.ItemHolder) holder;
        // The tag is rewritten on every bind, so a recycled holder reports the row it currently
        // shows.
        itemHolder.itemView.setTag(position);
        VideoPlayListBean.DataBean data = dataList.get(position);
        // Falls back to the device id when the channel list is null or empty.
        if (data.getChannels() != null && data.getChannels().size() > 0) {
            itemHolder.tv_name.setText("" + data.getChannels().get(0).getName());
        } else {
            itemHolder.tv_name.setText("" + data.getDeviceId());
        }
        // Only 0 counts as offline; any other value, e.g. 1 or 2, shows online. Colours are ARGB:
        // grey for offline, green for online.
        if (data.getOnline() == 0) {
            itemHolder.tv_state.setText("离线");
            itemHolder.tv_state.setTextColor(0xFF999999);
        } else {
            itemHolder.tv_state.setText("在线");
            itemHolder.tv_state.setTextColor(0xFF4CAF50);
        }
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
        private TextView tv_name, tv_state;

        public ItemHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_state = (TextView) view.findViewById(R.id.tv_state);
            // Registered once per holder; the adapter tells rows apart by the tag set in
            // onBindViewHolder.
            view.setOnClickListener(HangAirAdapter2.this);
        }
    }

    public void setOnItemClickListener(HangAirAdapter2.OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer tag stored during binding; clicks with no listener set are ignored.
        int position = (int) v.getTag();
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onClick(v, HangAirAdapter2.ViewName.ITEM, position);
        }
    }
}
