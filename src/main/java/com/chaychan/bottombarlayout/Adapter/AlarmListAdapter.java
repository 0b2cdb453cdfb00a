/*
 * List adapter for HistoricalTrackActivity that shows one row per PositionBean.DataBean, pairing
 * each record with the address string at the same index in a second list. getCount uses footlist's
 * size while getView reads address_name at the same position, so the caller must keep address_name
 * aligned with footlist and at least as long. The adapter keeps the caller's list objects, not
 * copies, so changes to them show on the next redraw.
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

public class AlarmListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<PositionBean.DataBean> footlist;
    private final List<String> address_name;
    private final HistoricalTrackActivity mActivity;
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
    /**
     * Only the inflater and the two lists are set here; the other fields are filled in later as
     * getView binds rows.
     */
    public AlarmListAdapter(HistoricalTrackActivity activity, List<PositionBean.DataBean> footlist1, List<String> addr_name) {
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


        // Builds a fresh row from activity_postion_add on every call instead of reusing the view
        // passed in.
        view = inflater.inflate(R.layout.activity_postion_add, null);


        time=view.findViewById(R.id.time);
        contents=view.findViewById(R.id.contents);
        title=view.findViewById(R.id.title);
        // Prefixing with "" turns the creation date into text whatever its type, so a null date
        // shows as the word null.
        time.setText(""+footlist.get(i).getCreateDate());

        // These fields are overwritten for every bound row, so afterwards they hold the
        // coordinates of whichever row was drawn last.
        Latitude=footlist.get(i).getLatitude();
        Longitude=footlist.get(i).getLongitude();
        contents.setText(""+address_name.get(i));

        return view;
    }

}
