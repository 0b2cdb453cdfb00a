/*
 * Builds ListView rows for position records with the creation time, the address and the battery
 * level, and adds a header with a date line above the first row. Records arrive through the
 * constructor's list and later through addData, which appends to or clears that same list. The
 * caller then has to call notifyDataSetChanged for the rows to redraw.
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
import com.chaychan.bottombarlayout.Activity.HistoricalTrackActivity;
import com.chaychan.bottombarlayout.Bean.Position1Bean;
import com.chaychan.bottombarlayout.R;
import com.google.gson.Gson;

import java.util.List;

public class PostionListAdapter1 extends BaseAdapter {

    private final LayoutInflater inflater;
    private final HistoricalTrackActivity mActivity;
    private final List<Position1Bean.InfoBean.DataBean> footlist;
    private final List<String> address_name;
    private final List<String> footlists_GDGPS;
    private final String title_time_data;

    /**
     * A non-null list is appended after the current records, while null clears every record
     * instead of adding none. Because footlist is the caller's own list, both branches change the
     * caller's data too.
     */
    public  void addData(List<Position1Bean.InfoBean.DataBean> list){
        if(list != null){
            footlist.addAll(list);
        }else{
            footlist.clear();
        }
    }

    public PostionListAdapter1(HistoricalTrackActivity mActivity, List<Position1Bean.InfoBean.DataBean> footlist, List<String> address_name,String title_time_data,List<String> footlists_GDGPS) {
        inflater = LayoutInflater.from(mActivity);
        this.mActivity = mActivity;
        this.footlist = footlist;
        this.address_name = address_name;
        this.footlists_GDGPS = footlists_GDGPS;
        this.title_time_data = title_time_data;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call rather than reusing convertView, so the view fields
        // point at the newest row.
        convertView = inflater.inflate(R.layout.activity_postion_add, null);
        time = (TextView) convertView.findViewById(R.id.time);
        contents = (TextView) convertView.findViewById(R.id.contents);
        title = (TextView) convertView.findViewById(R.id.title);
        title_time = (TextView) convertView.findViewById(R.id.title_time);
        gdgps = (TextView) convertView.findViewById(R.id.gdgps);
        // Only position 0 shows the header with title_time_data. Every other row hides it with
        // GONE, so it takes no space. Both branches set visibility explicitly, so the header never
        // depends on the layout's default.
        if(position==0){
            title_time.setText(""+title_time_data);
            title_time.setVisibility(View.VISIBLE);
        }else {
            title_time.setVisibility(View.GONE);
        }
        // A power value of 80 shows as 电量:80.
        gdgps.setText("电量:"+footlist.get(position).getPower());
        // Prefixing "" turns the values into text, and a null value shows as the word null.
        time.setText(""+footlist.get(position).getCreated_at());
        contents.setText(""+footlist.get(position).getAddress());
        return convertView;
    }

    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE =1;
    private TextView see;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView bt1;
    private TextView bt2;
    private TextView bt3;
    private TextView name;
    private TextView money;
    private TextView balance;
    private TextView address;
    private TextView adress;
    private TextView time;
    private TextView title_time;
    private TextView contents;
    private TextView title;
    private TextView gdgps;
    private TextView tv;
    private View convertView;
    private RelativeLayout rl;
    private  String myphone;
    private TextView phone;
    private Gson gson;
    private ImageView iv;
    private LinearLayout ll;
    private double  Longitude ;
    private double Latitude;
    private String Stu_id;
    private GeocodeSearch geocoderSearch;
    private  LatLonPoint lp;
    private TextView schoolname;
    private TextView classname;
    private TextView classbossname;
}
