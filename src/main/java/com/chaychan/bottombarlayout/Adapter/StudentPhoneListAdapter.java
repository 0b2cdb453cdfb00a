/*
 * Binds a list of teacher entries to a list view, one row per entry, and shows each entry's name
 * followed by its role in parentheses. The constructor keeps the caller's list by reference, so
 * the row count and contents always reflect that list as it is when the view asks.
 */
package com.chaychan.bottombarlayout.Adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chaychan.bottombarlayout.Activity.StudentPhoneListActivity;
import com.chaychan.bottombarlayout.Bean.PhoneListBean;
import com.chaychan.bottombarlayout.R;

import java.util.List;

public class StudentPhoneListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final FragmentActivity mActivity;
    private final List<PhoneListBean.InfoBean.TeainfoBean> footlist;

    private TextView time;
    private TextView role;
    private View convertView;
    private ImageView iv;
    private RelativeLayout rl;
    private TextView tv;
    private TextView name;
    private TextView quan1;
    private TextView quan2;
    private TextView quan3;
    private TextView quan4;
    private TextView see;
    private String Is_jx;
    private String Is_pa;
    private String Is_ck;
    private String Is_qq;
    private TextView adress;

    /**
     * The inflater is taken from the activity once here, and every row built later in getView uses
     * it.
     */
    public StudentPhoneListAdapter(StudentPhoneListActivity mActivity, List<PhoneListBean.InfoBean.TeainfoBean> footlist) {
        inflater = LayoutInflater.from(mActivity);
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
        // The position doubles as the id, so an entry's id changes whenever entries are inserted
        // or removed ahead of it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.activity_contacts_adds, null);

        iv = view.findViewById(R.id.iv);
        time = view.findViewById(R.id.time);
        role = view.findViewById(R.id.role);
        // The label is built by string concatenation, so name "X" and role "Y" give "X ( Y )", and
        // a null getter result appears as the word null.
        time.setText(footlist.get(position).getName() + " ( " + footlist.get(position).getRole() + " )");
        return view;

    }
}
