/*
 * Shows school notices as rows built from the same layout as the class posts. Each row holds the
 * notice's title, its creation time, a fixed label and a black background. The constructor stores
 * the notice list by reference, together with a type string. getView reads only the list, and it
 * indexes it by position.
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

import com.chaychan.bottombarlayout.Bean.TopSchoolBean;
import com.chaychan.bottombarlayout.R;

import java.util.List;

public class TopSchoolAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final Activity activity;
    private final List<TopSchoolBean.InfoBean> footlist;
    private final String type;

    private TextView name;
    private TextView address;
    private ImageView iv;
    private View convertView;
    private String ggid;
    private RelativeLayout rls;
    private String jumpid;
    private TextView label_name;

    public TopSchoolAdapter(Activity activity, List<TopSchoolBean.InfoBean> footlist, String type) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.footlist = footlist;
        this.type = type;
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
        // The position serves as the id, so ids are not stable across insertions or removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each call inflates a new row without a parent, and the row's fields are then filled from
        // the entry at that position.
        View view = inflater.inflate(R.layout.home_add_school_shows, null);
        name = view.findViewById(R.id.name);
        address = view.findViewById(R.id.address);
        label_name = view.findViewById(R.id.label_name);
        label_name.setText("公告");
        rls = view.findViewById(R.id.rls);
        // The black background and the label set above are what visually separate these rows from
        // class rows, which share the layout but use a yellow background.
        rls.setBackgroundResource(R.drawable.backdrop_black);
        name.setText(footlist.get(position).getTitle());
        address.setText(footlist.get(position).getCreated_at());

        return view;

    }


}
