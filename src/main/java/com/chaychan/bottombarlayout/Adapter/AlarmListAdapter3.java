/*
 * List adapter for SecurityFenceListActivity that shows one geofence
 * (SecurityFenceDataBean.InfoBean) per row in the activity_postion_add2 layout. Each row combines
 * the fence's name and distance from the record with the address string at the same index in
 * address_name. The count comes from footlist, so address_name must be at least as long and in the
 * same order.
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
import com.chaychan.bottombarlayout.Activity.SecurityFenceListActivity;
import com.chaychan.bottombarlayout.Bean.SecurityFenceDataBean;
import com.chaychan.bottombarlayout.R;
import com.google.gson.Gson;

import java.util.List;

public class AlarmListAdapter3 extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<SecurityFenceDataBean.InfoBean> footlist;
    private final List<String> address_name;
    private final SecurityFenceListActivity mActivity;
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
    public AlarmListAdapter3(SecurityFenceListActivity activity, List<SecurityFenceDataBean.InfoBean> footlist1, List<String> addr_name) {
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


        // Inflates a new row on every call; the recycled view argument is not used.
        view = inflater.inflate(R.layout.activity_postion_add2, null);


        // The contents field is bound to the view with id content in this layout.
        name=view.findViewById(R.id.name);
        contents=view.findViewById(R.id.content);
        time=view.findViewById(R.id.time);
        name.setText(""+footlist.get(i).getName());
        // The view with id time carries the fence location here, labelled "fence location:", not a
        // time.
        time.setText("围栏地点:"+address_name.get(i));
        // Shows the distance followed by the meter unit; for a distance of 200 the text is
        // 围栏范围:200米.
        contents.setText("围栏范围:"+footlist.get(i).getDistance()+"米");

        return view;
    }

}
