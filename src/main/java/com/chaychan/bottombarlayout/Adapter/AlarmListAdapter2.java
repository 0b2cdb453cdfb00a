/*
 * List adapter for AlarmListActivity that lists alarm records (CallPolicedataBean.InfoBean) in the
 * activity_postion_add1 layout. Each row shows the record's creation time and the address string
 * at the same index in address_name. The count comes from footlist, so address_name must hold at
 * least as many entries and stay in the same order.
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
import com.chaychan.bottombarlayout.Bean.CallPolicedataBean;
import com.chaychan.bottombarlayout.R;
import com.google.gson.Gson;

import java.util.List;

public class AlarmListAdapter2 extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<CallPolicedataBean.InfoBean> footlist;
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

    public AlarmListAdapter2(AlarmListActivity activity, List<CallPolicedataBean.InfoBean> footlist1, List<String> addr_name) {
        inflater = LayoutInflater.from(activity);
        this.mActivity = activity;
        footlist = footlist1;
        address_name = addr_name;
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


        // Every call inflates a new row rather than reusing the view passed in.
        view = inflater.inflate(R.layout.activity_postion_add1, null);


        // name is looked up but never given text.
        name = view.findViewById(R.id.name);
        contents = view.findViewById(R.id.content);
        time = view.findViewById(R.id.time);
        // The label reads "alarm time:"; concatenation turns a null timestamp into the text null.
        time.setText("报警时间:" + footlist.get(i).getCreated_at());
        // Labelled "alarm location:", taken by position from address_name, not from the record.
        contents.setText("报警地点:" + address_name.get(i));

        return view;
    }

}
