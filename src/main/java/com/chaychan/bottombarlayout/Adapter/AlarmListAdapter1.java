/*
 * List adapter for AlarmListActivity that shows one row per PodataBean.InfoBean, using the
 * activity_postion_add1 layout. The row count comes from footlist, but the only text shown is the
 * address string at the same index in address_name, so both lists must stay aligned and
 * address_name must be at least as long. The records are otherwise used only for the count and
 * getItem, and both lists are the caller's own objects.
 */
package com.chaychan.bottombarlayout.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.chaychan.bottombarlayout.Activity.AlarmListActivity;
import com.chaychan.bottombarlayout.Bean.PodataBean;
import com.chaychan.bottombarlayout.R;
import com.google.gson.Gson;

import java.util.List;

public class AlarmListAdapter1 extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<PodataBean.InfoBean> footlist;
    private final List<String> address_name;
    private final AlarmListActivity mActivity;
    private View convertView;
    private ImageView iv;
    private GeocodeSearch geocoderSearch;
    private LatLonPoint lp;
    private TextView phone, bt1, bt2, bt3, name, address, time, adress, balance, money, see, tv, title, contents,classname,schoolname,classbossname;
    private Gson gson;
    private LinearLayout ll;
    private RelativeLayout rl;
    private double Longitude;
    private double Latitude;
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    private String Stu_id, myphone;
    public AlarmListAdapter1(AlarmListActivity activity, List<PodataBean.InfoBean> footlist1, List<String> addr_name) {
        inflater = LayoutInflater.from(activity);
        this.mActivity = activity;
        footlist = footlist1;
        address_name=addr_name;
    }

    @Override
    public int getCount() {
        return footlist.size();
    }

    @Override
    public Object getItem(int i) {
        return footlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {


        // A new row is inflated on each call, ignoring the recycled view argument.
        view = inflater.inflate(R.layout.activity_postion_add1, null);


        // time and title are looked up but keep whatever text the layout gives them; only contents
        // is filled.
        time=view.findViewById(R.id.time);
        contents=view.findViewById(R.id.contents);
        title=view.findViewById(R.id.title);
        // The "" prefix makes a null address appear as the text null instead of failing.
        contents.setText(""+address_name.get(i));

        return view;
    }

}
