/*
 * Supplies an AdapterView with one row per news entry, taken from a list that the adapter keeps by
 * reference. The count, item and id methods index that list directly. getView inflates the
 * activity_news_add layout for each position and writes the entry's title and creation value into
 * two of its text views. No state is carried between calls apart from the widget fields, which are
 * overwritten on each call.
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

import com.chaychan.bottombarlayout.Activity.MyNewsActivity;
import com.chaychan.bottombarlayout.Bean.NewsBean;
import com.chaychan.bottombarlayout.R;
import com.google.gson.Gson;

import java.util.List;

public class NewsListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final MyNewsActivity mActivity;
    /**
     * The caller's list is kept by reference, so edits to it show after the adapter is notified.
     */
    private final List<NewsBean.InfoBean> footlist;
    private final static int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    private String Stu_id;
    private String myphone;
    private TextView schoolname;
    private TextView classname;
    private TextView classbossname;
    private TextView bt1;
    private TextView bt2;
    private TextView name;
    private TextView tv;
    private TextView address;
    private TextView adress;
    private TextView see;
    private TextView time;
    private TextView bt3;
    private TextView contents;
    private TextView balance;
    private TextView title;
    private ImageView iv;
    private RelativeLayout rl;
    private LinearLayout ll;
    private TextView money;
    private View convertView;
    private TextView phone;
    private Gson gson;


    /**
     * Only a MyNewsActivity can construct this adapter. It also serves as the context for the
     * inflater.
     */
    public NewsListAdapter(MyNewsActivity mActivity, List<NewsBean.InfoBean> footlist) {
        this.inflater = LayoutInflater.from(mActivity);
        this.mActivity = mActivity;
        this.footlist = footlist;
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
        // The row id is just the position and changes if entries move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call, and any view passed in for reuse is discarded.
        // This means each visible row costs one layout inflation.
        convertView = inflater.inflate(R.layout.activity_news_add, null);
        time = (TextView) convertView.findViewById(R.id.time);
        contents = (TextView) convertView.findViewById(R.id.contents);
        title = (TextView) convertView.findViewById(R.id.title);

        title.setText(footlist.get(position).getTitle());
        // getCreated_at is passed straight to setText without formatting, and it lands in the view
        // with id contents.
        contents.setText(footlist.get(position).getCreated_at());

        return convertView;
    }

}
