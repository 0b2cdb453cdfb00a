/*
 * Shows a list of position records, one row per entry in footlist, with each row's creation time
 * and address text and a header line that only the first row displays. The adapter holds the
 * caller's list directly, so addData changes that same list. getView builds every row afresh from
 * activity_postion_add.
 */
package com.chaychan.bottombarlayout.Adapter;

import android.app.Activity;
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
import com.chaychan.bottombarlayout.Bean.FaPosition1Bean;
import com.chaychan.bottombarlayout.R;
import com.google.gson.Gson;

import java.util.List;

public class PostionListAdapter3 extends BaseAdapter {

    private final LayoutInflater inflater;
    private final Activity mActivity;
    private final List<FaPosition1Bean.InfoBean> footlist;
    private TextView tv;
    private GeocodeSearch geocoderSearch;
    private View convertView;
    private TextView see;
    private TextView adress;
    private LatLonPoint lp;
    private double Longitude;
    private double Latitude;
    private LinearLayout ll;
    private RelativeLayout rl;
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    private TextView title_time;
    private final List<String> address_name;
    private String myphone;
    private final List<String> footlists_GDGPS;
    private TextView gdgps;
    private TextView title;
    private final String title_time_data;
    private TextView money;
    private TextView time;
    private TextView contents;
    private TextView balance;
    private TextView schoolname;
    private TextView classbossname;
    private TextView phone;
    private TextView bt1;
    private TextView bt2;
    private TextView bt3;
    private TextView name;
    private TextView classname;
    private TextView address;
    private String Stu_id;
    private ImageView iv;
    private Gson gson;

    /**
     * Keeps references to the given lists and header text without copying them; of these, getView
     * reads only footlist and title_time_data.
     */
    public PostionListAdapter3(Activity mActivity, List<FaPosition1Bean.InfoBean> footlist, List<String> address_name, String title_time_data, List<String> footlists_GDGPS) {
        this.inflater = LayoutInflater.from(mActivity);
        this.mActivity = mActivity;
        this.footlist = footlist;
        this.address_name = address_name;
        this.footlists_GDGPS = footlists_GDGPS;
        this.title_time_data = title_time_data;
    }

    /**
     * 添加数据
     */
    public void addData(List<FaPosition1Bean.InfoBean> list) {
        // A non-null list is appended after the current rows, while null empties the list. Neither
        // branch refreshes the view, so the caller must call notifyDataSetChanged afterwards for
        // the change to appear.
        if (list != null) {
            footlist.addAll(list);
        } else {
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
        // The position doubles as the id, so an entry's id shifts when rows are added or removed
        // before it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and the passed-in convertView is overwritten. The
        // view fields below are reassigned each time, so they always point at the row currently
        // being built.
        convertView = inflater.inflate(R.layout.activity_postion_add, null);

        time = convertView.findViewById(R.id.time);
        contents = convertView.findViewById(R.id.contents);
        title = convertView.findViewById(R.id.title);
        title_time = convertView.findViewById(R.id.title_time);
        gdgps = convertView.findViewById(R.id.gdgps);
        // Only the first row shows the header text. For example, with five entries row 0 shows
        // title_time_data, while rows 1 to 4 hide it with GONE so it takes no space.
        if (position==0){
            title_time.setText("" + title_time_data);
            title_time.setVisibility(View.VISIBLE);
        }else {
            title_time.setVisibility(View.GONE);
        }
        // Concatenating with an empty string turns any value into text, so a null time or address
        // shows as the word null.
        time.setText("" + footlist.get(position).getCreated_time());
        contents.setText("" + footlist.get(position).getAddress());


        return convertView;
    }


}
