/*
 * Lists recharge records as rows with the student name, amount and time, plus a status text, color
 * and icon chosen by whether the record's active flag is zero. addData appends to or clears the
 * list held from the constructor, which is shared with the caller. The stored context is used both
 * to inflate rows and to look up the status colors.
 */
package com.chaychan.bottombarlayout.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.content.Context;
import android.widget.TextView;

import com.chaychan.bottombarlayout.Activity.WaterClipStorageActvity;
import com.chaychan.bottombarlayout.Bean.WaterqcBean;
import com.chaychan.bottombarlayout.R;

import java.util.List;

public class WaterClipAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final Context activity;
    private final List<WaterqcBean.InfoBean> footlist;
    private TextView time;
    private TextView money;
    private TextView address;
    private TextView balance;
    private View convertView;
    private ImageView iv;
    private RelativeLayout rl;
    private TextView tv;
    private TextView name;
    private TextView adress;
    private TextView see;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;

    public WaterClipAdapter(Context activity, List<WaterqcBean.InfoBean> footlist) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.footlist = footlist;

    }

    /**
     * Null clears the list and any other value appends to it. For example, 4 held entries plus 3
     * new ones give 7. The caller must notify the view afterwards for the rows to change.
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

        // Each fixed prefix is joined to its value by concatenation, so a null name or time prints
        // as null.
        tv1.setText("充值对象:" + footlist.get(position).getStuname());
        tv2.setText("充值金额:" + footlist.get(position).getCredit());
        tv3.setText("充值时间:" + footlist.get(position).getCreated_at());
        // Only an active value of exactly 0 selects the first text, color and qc1 icon. Any other
        // value, such as 1 or 2, selects the second set.
        if (footlist.get(position).getActive() == 0) {
            tv4.setText("未 圈 存");
            // The color is looked up through the stored context every time a row is built.
            tv4.setTextColor(activity.getResources().getColor(R.color.chat_item_bg6));
            iv.setBackgroundResource(R.mipmap.qc1);
        } else {
            tv4.setText("已 圈 存");
            tv4.setTextColor(activity.getResources().getColor(R.color.chat_item_bg9));
            iv.setBackgroundResource(R.mipmap.qc2);
        }


        // The row is returned unattached, and the list view itself adds it to the parent.
        return view;

    }


}
