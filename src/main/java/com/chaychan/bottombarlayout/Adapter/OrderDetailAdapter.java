/*
 * Supplies an AdapterView with one row per order entry, taken from a list kept by reference. Each
 * getView call inflates orderdetails_add. It then fills in the title, the is_expired value, an
 * order-time line built from ctime, and a background image chosen by the entry's type.
 */
package com.chaychan.bottombarlayout.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chaychan.bottombarlayout.Bean.OrderDetailsListBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.MLImageView;

import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final Context mActivity;
    /**
     * The list is held by reference. Counts and rows follow whatever it contains when the view
     * refreshes.
     */
    private final List<OrderDetailsListBean.InfoBean> footlist;
    private TextView name;
    private TextView tv;
    private TextView adress;
    private TextView see;
    private MLImageView iv;
    private RelativeLayout rl;
    private View convertView;

    public OrderDetailAdapter(Context mActivity, List<OrderDetailsListBean.InfoBean> footlist) {
        this.inflater = LayoutInflater.from(mActivity);
        this.mActivity = mActivity;
        this.footlist = footlist;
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


        // Each call inflates a new row with a null parent, so the convertView argument is never
        // reused.
        convertView = inflater.inflate(R.layout.orderdetails_add, null);
        name = (TextView) convertView.findViewById(R.id.name);
        adress = (TextView) convertView.findViewById(R.id.address);
        see = (TextView) convertView.findViewById(R.id.see);
        iv = (MLImageView) convertView.findViewById(R.id.iv);
        name.setText(footlist.get(position).getTitle());
        // The is_expired value is shown in the view with id address.
        adress.setText(footlist.get(position).getIs_expired());
        // Concatenating after a fixed label prefix turns ctime into a String whatever its type, so
        // setText treats it as text and never as a resource id.
        see.setText("订单时间:" + footlist.get(position).getCtime());
        // Only a type exactly equal to "skwg" gets order_beika_kingdom. Every other value,
        // including an empty one, gets order_water_world. The type must be non-null, because
        // equals is called on it.
        if (footlist.get(position).getType().equals("skwg")) {
            iv.setBackgroundResource(R.mipmap.order_beika_kingdom);
        } else {
            iv.setBackgroundResource(R.mipmap.order_water_world);
        }
        return convertView;
    }
}
