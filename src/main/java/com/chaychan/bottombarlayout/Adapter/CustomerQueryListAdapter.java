/*
 * List adapter for CustomerServiceActivity that shows one CustomerQuestionBean.InfoBean per row,
 * with just its title, in the activity_cur_query layout. The adapter keeps a reference to the
 * caller's list, so the row count and contents follow whatever that list holds when the view
 * redraws.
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

import com.chaychan.bottombarlayout.Activity.CustomerServiceActivity;
import com.chaychan.bottombarlayout.Bean.CustomerQuestionBean;
import com.chaychan.bottombarlayout.R;
import com.google.gson.Gson;

import java.util.List;

public class CustomerQueryListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<CustomerQuestionBean.InfoBean> footlist;
    private final CustomerServiceActivity mActivity;
    private View convertView;
    private ImageView iv;
    private TextView phone, bt1, bt2, bt3, name, address, time, adress, balance, money, see, tv,title, contents,classname,schoolname,classbossname;
    private Gson gson;
    private LinearLayout ll;
    private RelativeLayout rl;
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    private String Stu_id, myphone;
    /**
     * Takes the inflater from the host activity; only the list and activity are kept for later
     * use.
     */
    public CustomerQueryListAdapter(CustomerServiceActivity activity, List<CustomerQuestionBean.InfoBean> footlist1) {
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


            // Every call inflates a new row; the recycled view passed in is ignored.
            view = inflater.inflate(R.layout.activity_cur_query, null);


        title = view.findViewById(R.id.title);
        // The title is passed to setText directly rather than through "" concatenation.
        title.setText(footlist.get(i).getTitle());

        return view;
    }

}
