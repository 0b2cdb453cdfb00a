/*
 * Builds ListView rows for position records, showing each record's creation date next to an
 * address string taken from a second list at the same index. The two lists are parallel:
 * address_name must hold at least as many entries as the record list, or getView throws
 * IndexOutOfBoundsException for the later rows. Both lists are held by reference, so the caller
 * can extend them and redraw.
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
import com.chaychan.bottombarlayout.Bean.PositionBean;
import com.chaychan.bottombarlayout.R;
import com.google.gson.Gson;

import java.util.List;

public class PostionListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final HistoricalTrackActivity mActivity;
    private final List<PositionBean.DataBean> footlist;
    private final List<String> address_name;

    public PostionListAdapter(HistoricalTrackActivity mActivity, List<PositionBean.DataBean> footlist, List<String> address_name) {
        inflater = LayoutInflater.from(mActivity);
        this.mActivity = mActivity;
        this.footlist = footlist;
        // Addresses are looked up by row index, so this list has to stay aligned with footlist,
        // entry for entry.
        this.address_name = address_name;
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
        // A new row is inflated on every call rather than reusing convertView.
        convertView = inflater.inflate(R.layout.activity_postion_add, null);
        time = (TextView) convertView.findViewById(R.id.time);
        contents = (TextView) convertView.findViewById(R.id.contents);
        title = (TextView) convertView.findViewById(R.id.title);
        // Concatenating with "" turns the value into text, and a null date shows as the word null.
        time.setText(""+footlist.get(position).getCreateDate());
        // These coordinates are overwritten on every getView call, so the fields hold only the
        // position of the row drawn last.
        Latitude =  footlist.get(position).getLatitude();
        Longitude =  footlist.get(position).getLongitude();
        // The address is read by the same index as the record, so row 3 shows address_name.get(3).
        contents.setText(""+address_name.get(position));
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
    private TextView contents;
    private TextView title;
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
