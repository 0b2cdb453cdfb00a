/*
 * Feeds a ListView with SafetyNoticeBean.InfoBean entries, showing each entry's time and info text
 * in a row inflated from activity_safenotice. The list comes from the constructor and is changed
 * in place by addData. Callers are expected to refresh the ListView after that.
 */
package com.chaychan.bottombarlayout.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chaychan.bottombarlayout.Activity.SafetyNoticeActivity;
import com.chaychan.bottombarlayout.Bean.SafetyNoticeBean;
import com.chaychan.bottombarlayout.R;

import java.util.List;

public  class SafeNoticeAdapter extends BaseAdapter {

    private  final LayoutInflater inflater;
    private  final SafetyNoticeActivity activity;
    /**
     * This is the caller's list; addData mutates it directly.
     */
    private  final List<SafetyNoticeBean.InfoBean> footlist;
    private View convertView;
    private TextView see, time, address, tv, name, money, balance,adress;
    private RelativeLayout rl;
    private ImageView iv;

    /**
     * 构造方法
     */
    public SafeNoticeAdapter(SafetyNoticeActivity activity, List<SafetyNoticeBean.InfoBean> footlist) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.footlist = footlist;
    }

    /**
     * A non-null list is appended; null clears every entry instead. Appending 5 items to 10 gives
     * a count of 15.
     */
    public void addData(List<SafetyNoticeBean.InfoBean> list){
        if (list != null){
            footlist.addAll(list);
        }else {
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
        // The row id is the position itself, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row rather than reusing the convertView passed in, and assigns
        // it to that parameter.
        convertView = inflater.inflate(R.layout.activity_safenotice, null);
        time = convertView.findViewById(R.id.time);
        address = convertView.findViewById(R.id.address);
        // Concatenation with an empty string turns the value into text before it is displayed.
        time.setText(""+footlist.get(position).getTime());
        address.setText(""+footlist.get(position).getInfo());

        return  convertView;
    }
}
