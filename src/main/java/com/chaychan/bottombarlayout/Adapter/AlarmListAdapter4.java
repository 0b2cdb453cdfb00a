/*
 * List adapter that shows geofences (FaSecurityFenceDataBean.InfoBean) in the
 * activity_postion_add2 layout and accepts any Activity as host. Each row shows the fence name,
 * the address at the same index in address_name, the range in meters and whether the fence is set
 * to trigger on leaving or entering. A tap on a row's delete icon is handed to the listener
 * registered through setOnItemClickListener, together with the row position. That listener must be
 * registered before the rows can be tapped, and address_name must stay aligned with footlist and
 * be at least as long.
 */
package com.chaychan.bottombarlayout.Adapter;

import android.app.Activity;
import android.text.TextUtils;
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
import com.chaychan.bottombarlayout.Bean.FaSecurityFenceDataBean;
import com.chaychan.bottombarlayout.R;
import com.google.gson.Gson;

import java.util.List;

public class AlarmListAdapter4 extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<FaSecurityFenceDataBean.InfoBean> footlist;
    private final List<String> address_name;
    private final Activity mActivity;
    private View convertView;
    private ImageView iv, del;
    private GeocodeSearch geocoderSearch;
    private LatLonPoint lp;
    private TextView phone, bt1, bt2, bt3, name, address, time, adress, balance, money, see, tv, title, contents,classname,schoolname,classbossname,inorout;
    private Gson gson;
    private LinearLayout ll;
    private RelativeLayout rl;
    private double Longitude;
    private double Latitude;
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    private String Stu_id, myphone;

    public AlarmListAdapter4(Activity activity, List<FaSecurityFenceDataBean.InfoBean> footlist1, List<String> addr_name) {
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

    /**
     * Holds the callback for delete taps; it starts out null until setOnItemClickListener is
     * called.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {


        // A fresh row is inflated on each call, so the delete listener is attached anew every
        // time.
        view = inflater.inflate(R.layout.activity_postion_add2, null);
        name = view.findViewById(R.id.name);
        contents = view.findViewById(R.id.content);
        time = view.findViewById(R.id.time);
        inorout = view.findViewById(R.id.inorout);
        del = view.findViewById(R.id.del);

        name.setText("" + footlist.get(i).getName());
        time.setText("围栏地点:" + address_name.get(i));
        // The range comes from getRang and is shown in meters; for a range of 500 the text is
        // 围栏范围:500米.
        contents.setText("围栏范围:" + footlist.get(i).getRang() + "米");
        // The type is converted to a string before the comparison, so either the number 0 or the
        // string "0" shows 出 (out), and any other value, including null, shows 入 (in).
        if (TextUtils.equals("0", "" + footlist.get(i).getType())) {
            inorout.setText("围栏设置: 出");
        } else {
            inorout.setText("围栏设置: 入");
        }


        // The position i is captured in the click handler, so the listener learns which row's
        // delete icon was tapped.
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete taps always report ViewName.PRACTISE and flag 2; the listener uses these
                // to tell this action apart.
                mOnItemClickListener.onClick(view, ViewName.PRACTISE, i, 2);
            }
        });
        return view;
    }

    /**
     * Replaces any earlier listener, and only one can be held at a time; the rows' delete icons
     * call it directly.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    /**
     * Tags which part of a row was tapped; this adapter only sends PRACTISE.
     */
    public enum ViewName {
        ITEM,
        PRACTISE
    }

    /**
     * Callback for row taps that carries the tapped view, a tag, the list position and a numeric
     * flag.
     */
    public interface OnRecyclerViewItemClickListener {
        void onClick(View view, ViewName viewName, int position, int flag);
    }
}
