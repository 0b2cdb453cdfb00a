/*
 * Renders records as ListView rows that show a labelled number and creation time, and hands
 * presses of each row's bt2 button to one registered listener. The list given to the constructor
 * is read in place, so the row count and the contents follow whatever the caller puts in it. The
 * listener has to be registered before a bt2 press, because the click handler calls it directly.
 */
package com.chaychan.bottombarlayout.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chaychan.bottombarlayout.Bean.DailsListsBean;
import com.chaychan.bottombarlayout.R;
import com.google.gson.Gson;

import java.util.List;

public class PositionSettingAdapter4 extends BaseAdapter {
    private final LayoutInflater inflater;
    private final Activity mActivity;
    private final List<DailsListsBean.InfoBean> footlist;
    private final String token;

    public PositionSettingAdapter4(Activity mActivity, List<DailsListsBean.InfoBean> footlist, String token) {
        inflater = LayoutInflater.from(mActivity);
        this.mActivity = mActivity;
        this.footlist = footlist;
        this.token= token;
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

    /**
     * null until setOnItemClickListener assigns it. Every bt2 press calls through this field.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * 点击事件对应的接口
     */
    public interface OnRecyclerViewItemClickListener {
        /**
         * Only bt2 has a handler here, so callers receive type 1 with viewName PRACTISE.
         */
        void onClick(View view, ViewName viewName, int position,int type);
    }

    /**
     * 暴露给外部的点击事件调用方法
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * 点击枚举对象
     */
    public enum ViewName {
        ITEM,  //条目的点击事件
        PRACTISE
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each getView inflates a separate row rather than reusing convertView, and the shared
        // fields then refer to that newest row.
        convertView = inflater.inflate(R.layout.activity_allowcalll_add, null);
        tv1 = (TextView) convertView.findViewById(R.id.tv1);
        tv2 = (TextView) convertView.findViewById(R.id.tv2);
        tv3 = (TextView) convertView.findViewById(R.id.tv3);
        bt1 = (TextView) convertView.findViewById(R.id.bt1);
        bt2 = (TextView) convertView.findViewById(R.id.bt2);
        // A record with number 555 shows 号码:555. The time line is prefixed with 时间 and a
        // full-width colon.
        tv1.setText("号码:"+footlist.get(position).getNumber());
        tv2.setText("时间："+footlist.get(position).getCreated_time());
        // Capturing the final position ties each row's handler to its own record index.
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onClick(v, ViewName.PRACTISE, position,1);
            }
        });
        return convertView;
    }
    private TextView see;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView bt1;
    private TextView bt2;
    private TextView name;
    private TextView money;
    private TextView balance;
    private TextView address;
    private TextView adress;
    private TextView time;
    private TextView tv;
    private View convertView;
    private RelativeLayout rl;
    private Gson gson;
    private ImageView iv;

}
