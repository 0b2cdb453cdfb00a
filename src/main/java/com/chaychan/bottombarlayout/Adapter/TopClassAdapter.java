/*
 * Shows class posts as rows, each with the post's title, its creation time, a fixed label and a
 * yellow background. The constructor keeps the caller's list by reference. getView reads entries
 * from that list by position, so later changes to the list show up when the view next builds its
 * rows.
 */
package com.chaychan.bottombarlayout.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chaychan.bottombarlayout.Activity.TopSchoolShowActivity;
import com.chaychan.bottombarlayout.Bean.ClassShowOtherBean;
import com.chaychan.bottombarlayout.R;

import java.util.List;

public class TopClassAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final TopSchoolShowActivity activity;
    private final List<ClassShowOtherBean.InfoBean> footlists;
    private ImageView iv;
    private TextView name;
    private TextView address;
    private RelativeLayout rls;
    private TextView label_name;

    /**
     * Only the activity and the list are kept; the inflater built from the activity is reused for
     * every row.
     */
    public TopClassAdapter(TopSchoolShowActivity activity, List<ClassShowOtherBean.InfoBean> footlists, String type) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.footlists = footlists;
    }

    @Override
    public int getCount() {
        return footlists.size();
    }

    @Override
    public Object getItem(int position) {
        return footlists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This layout is also used for school notices, and this adapter differs from that one only
        // in the background and label text it sets below.
        View view = inflater.inflate(R.layout.home_add_school_shows, null);
        name = view.findViewById(R.id.name);
        address = view.findViewById(R.id.address);
        rls = view.findViewById(R.id.rls);
        rls.setBackgroundResource(R.drawable.backdrop_right_angle_yellow);
        label_name = view.findViewById(R.id.label_name);
        label_name.setText("动态");
        name.setText(footlists.get(position).getTitle());
        // The creation time goes into the address view as-is, with no formatting.
        address.setText(footlists.get(position).getCreated_at());
        return view;
    }


}
