/*
 * List adapter for CustomerQueryActivity that shows one CustomerQueryBean.InfoBean per row, with
 * only its title, in the activity_cur_new layout. The adapter keeps the caller's list, not a copy,
 * so the row count and contents follow that list as it changes.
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

import com.chaychan.bottombarlayout.Activity.CustomerQueryActivity;
import com.chaychan.bottombarlayout.Bean.CustomerQueryBean;
import com.chaychan.bottombarlayout.R;
import com.google.gson.Gson;

import java.util.List;

public class CustomerListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<CustomerQueryBean.InfoBean> footlist;
    private final CustomerQueryActivity mActivity;
    private View convertView;
    private ImageView iv;
    private TextView phone, bt1, bt2, bt3, name, address, time, adress, balance, money, see, tv,title, contents,classname,schoolname,classbossname;
    private Gson gson;
    private LinearLayout ll;
    private RelativeLayout rl;
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    private String Stu_id, myphone;
    /**
     * Only the inflater, host activity and list are set; the other fields are written later by
     * getView or left unset.
     */
    public CustomerListAdapter(CustomerQueryActivity activity, List<CustomerQueryBean.InfoBean> footlist1) {
        inflater = LayoutInflater.from(activity);
        this.mActivity = activity;
        footlist = footlist1;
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


            // A new row is inflated on every call instead of reusing the view argument.
            view = inflater.inflate(R.layout.activity_cur_new, null);

        title = view.findViewById(R.id.title);
        // The title goes straight to setText, with no "" prefix, so its type must be one setText
        // accepts.
        title.setText(footlist.get(i).getTitle());

        return view;
    }

}
