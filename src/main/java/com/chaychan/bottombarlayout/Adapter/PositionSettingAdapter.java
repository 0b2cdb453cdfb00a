/*
 * Lists location-report schedule entries in an AdapterView, inflating one
 * activity_position_setting_add row per entry. Each row shows the start–end time range, the week
 * value and the interval. The row's two buttons report taps back through the listener set with
 * setOnItemClickListener. Each report passes PRACTISE, the row position and a type code of 2 for
 * bt1 or 1 for bt2.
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

import com.chaychan.bottombarlayout.Activity.PositioningSettingsListActivity;
import com.chaychan.bottombarlayout.Bean.LocreportNumberBean;
import com.chaychan.bottombarlayout.R;
import com.google.gson.Gson;

import java.util.List;

public class PositionSettingAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final Activity mActivity;
    /**
     * The entry list is held by reference and indexed directly by getCount, getItem and getView.
     */
    private final List<LocreportNumberBean.InfoBean> footlist;
    private TextView bt1;
    private TextView bt2;
    private TextView name;
    private TextView tv;
    private TextView address;
    private TextView adress;
    private TextView see;
    private TextView time;
    private TextView balance;
    private ImageView iv;
    private RelativeLayout rl;
    private TextView money;
    private View convertView;
    private Gson gson;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    /**
     * Must be set through setOnItemClickListener before any row button is tapped, because both
     * button handlers call it with no null check.
     */
    private PositionSettingAdapter.OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private final String token;

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        /**
         * type tells the receiver which button fired: 2 for bt1, 1 for bt2.
         */
        void onClick(View view, PositionSettingAdapter.ViewName viewName, int position, int type);
    }

    public enum ViewName {
        ITEM,
        PRACTISE
    }


    /**
     * The constructor demands a PositioningSettingsListActivity but keeps it only as an Activity.
     * It also serves as the inflater's context.
     */
    public PositionSettingAdapter(PositioningSettingsListActivity mActivity, List<LocreportNumberBean.InfoBean> footlist, String token) {
        this.inflater = LayoutInflater.from(mActivity);
        this.mActivity = mActivity;
        this.footlist = footlist;
        this.token = token;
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
     * position is final so the anonymous handlers below can capture it. Each built row's buttons
     * therefore report that row's own index.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call, so each row gets fresh buttons and fresh handlers
        // rather than reusing old ones.
        convertView = inflater.inflate(R.layout.activity_position_setting_add, null);
        tv1 = (TextView) convertView.findViewById(R.id.tv1);
        tv2 = (TextView) convertView.findViewById(R.id.tv2);
        tv3 = (TextView) convertView.findViewById(R.id.tv3);
        bt1 = (TextView) convertView.findViewById(R.id.bt1);
        bt2 = (TextView) convertView.findViewById(R.id.bt2);

        // Start and end values are joined by a dash. For example, A and B show as A—B.
        tv1.setText(footlist.get(position).getStime() + "—" + footlist.get(position).getEtime());
        // The week and interval values follow fixed labels. Concatenation makes them Strings
        // whatever their type.
        tv2.setText("周:" + footlist.get(position).getWeek() + "");
        tv3.setText("间隔:" + footlist.get(position).getItime() + "");
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bt1 reports type 2 for this row's position.
                mOnItemClickListener.onClick(v, PositionSettingAdapter.ViewName.PRACTISE, position, 2);

            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bt2 reports type 1 for this row's position.
                mOnItemClickListener.onClick(v, PositionSettingAdapter.ViewName.PRACTISE, position, 1);

            }
        });

        return convertView;
    }

    /**
     * Replaces any earlier listener. Rows already on screen use the new one, because their
     * handlers read this field at tap time.
     */
    public void setOnItemClickListener(PositionSettingAdapter.OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
