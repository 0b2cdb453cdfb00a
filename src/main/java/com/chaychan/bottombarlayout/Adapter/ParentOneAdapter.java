/*
 * Supplies an AdapterView with one row per ParentBean entry. Each getView call inflates
 * activity_parent1 and writes the entry's ctime into the time view and its title into the money
 * view. The count, item and id methods index the list passed to the constructor, which is held by
 * reference.
 */
package com.chaychan.bottombarlayout.Adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chaychan.bottombarlayout.Bean.ParentBean;
import com.chaychan.bottombarlayout.R;

import java.util.ArrayList;

public class ParentOneAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final FragmentActivity mActivity;
    /**
     * Callers must pass an ArrayList specifically. It is stored by reference, not copied.
     */
    private final ArrayList<ParentBean.InfoBean> footlist;
    private TextView name;
    private TextView tv;
    private TextView adress;
    private TextView see;
    private ImageView iv;
    private RelativeLayout rl;
    private View convertView;
    private TextView time;
    private TextView money;
    private TextView address;
    private TextView balance;

    public ParentOneAdapter(FragmentActivity mActivity, ArrayList<ParentBean.InfoBean> footlist) {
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
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call, and the convertView argument is overwritten rather
        // than reused.
        convertView = inflater.inflate(R.layout.activity_parent1, null);
        time = (TextView) convertView.findViewById(R.id.time);
        money = (TextView) convertView.findViewById(R.id.money);
        // Appending "" makes each value a String, so setText never reads a numeric value as a
        // resource id. A null value appears as the text null.
        time.setText(footlist.get(position).getCtime() + "");
        // The title is shown in the view whose id is money.
        money.setText(footlist.get(position).getTitle() + "");

        return convertView;
    }

}
