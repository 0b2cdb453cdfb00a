package com.chaychan.bottombarlayout.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chaychan.bottombarlayout.Activity.FoodClipStorageActvity;
import com.chaychan.bottombarlayout.Bean.WaterqcBean;
import com.chaychan.bottombarlayout.R;

import java.util.List;

/**
 * 餐卡圈存列表：每行显示充值对象、金额、时间和圈存状态
 */
public class FoodClipAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final FoodClipStorageActvity activity;
    private final List<WaterqcBean.InfoBean> footlist;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private ImageView iv;

    public FoodClipAdapter(FoodClipStorageActvity activity, List<WaterqcBean.InfoBean> footlist) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.footlist = footlist;
    }

    /**
     * 加载更多：追加到列表末尾，传 null 清空；刷新由调用方负责
     */
    public void addData(List<WaterqcBean.InfoBean> list) {
        if (list != null) {
            footlist.addAll(list);
        } else {
            footlist.clear();
        }
    }

    @Override
    public int getCount() {
        return footlist.size();
    }

    @Override
    public Object getItem(int position) {
        return footlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.activity_waterclip, null);

        tv1 = view.findViewById(R.id.tv1);
        tv2 = view.findViewById(R.id.tv2);
        tv3 = view.findViewById(R.id.tv3);
        tv4 = view.findViewById(R.id.tv4);
        iv = view.findViewById(R.id.iv);

        tv1.setText("充值对象:" + footlist.get(position).getStuname());
        tv2.setText("充值金额:" + footlist.get(position).getCredit());
        tv3.setText("充值时间:" + footlist.get(position).getCreated_at());
        if (footlist.get(position).getActive() == 0) {
            tv4.setText("未 圈 存");
            tv4.setTextColor(activity.getResources().getColor(R.color.chat_item_bg6));
            iv.setBackgroundResource(R.mipmap.qc1);
        } else {
            tv4.setText("已 圈 存");
            tv4.setTextColor(activity.getResources().getColor(R.color.chat_item_bg9));
            iv.setBackgroundResource(R.mipmap.qc2);
        }

        return view;
    }
}
