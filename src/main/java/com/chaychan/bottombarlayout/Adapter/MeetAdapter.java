/*
 * Supplies an AdapterView with one row per home-page column entry, taken from a list that the
 * adapter keeps by reference. getCount, getItem and getItemId index that list directly. getView
 * builds each row from the home_add layout, hides its rl block, shows the image, and fills the
 * image and three text views from the entry. An empty image URL falls back to a bundled drawable,
 * and an empty text field falls back to a fixed placeholder string.
 */
package com.chaychan.bottombarlayout.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chaychan.bottombarlayout.AppLication.App;
import com.chaychan.bottombarlayout.Bean.HomePageBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.MLImageView;

import java.util.List;

public class MeetAdapter extends BaseAdapter {


    private final LayoutInflater inflater;
    private final Context mActivity;
    /**
     * The caller's list is stored, not copied, so later changes to it appear on the next getCount
     * or getView once the adapter is notified.
     */
    private final List<HomePageBean.InfoBean.ColumnBean> cateList;
    /**
     * These widget fields are reassigned on every getView call, so afterwards they refer only to
     * the widgets of the most recently built row.
     */
    private TextView name;
    private TextView tv;
    private TextView adress;
    private TextView see;
    private MLImageView iv;
    private RelativeLayout rl;
    private View convertView;


    public MeetAdapter(Context mActivity, List<HomePageBean.InfoBean.ColumnBean> cateList) {
        this.inflater = LayoutInflater.from(mActivity);
        this.mActivity = mActivity;
        this.cateList = cateList;
    }


    @Override
    public int getCount() {
        return cateList.size();
    }

    @Override
    public Object getItem(int position) {
        return cateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and the convertView argument is overwritten, so a
        // passed-in view is never reused. A null parent means the layout root's XML layout params
        // are not applied.
        convertView = inflater.inflate(R.layout.home_add, null);
        name = (TextView) convertView.findViewById(R.id.name);
        tv = (TextView) convertView.findViewById(R.id.tv);
        adress = (TextView) convertView.findViewById(R.id.address);
        see = (TextView) convertView.findViewById(R.id.see);
        iv = (MLImageView) convertView.findViewById(R.id.iv);
        rl = (RelativeLayout) convertView.findViewById(R.id.rl);
        // Hiding rl and forcing iv visible means this list always uses the image form of the
        // shared home_add layout.
        rl.setVisibility(View.GONE);
        iv.setVisibility(View.VISIBLE);
        // Each checked getter must return non-null because equals is called on its result. Only an
        // exact empty string selects the fallback branch.
        if (!cateList.get(position).getImg().equals("")) {
            App.loadImage(cateList.get(position).getImg(), iv);
        } else {
            App.displayFromDrawable(R.mipmap.img_common_columnr_default, iv);
        }

        // The entry's name goes into the view with id tv, and its title goes into the view with id
        // name. Both fall back to the same placeholder text.
        if (!cateList.get(position).getName().equals("")) {
            tv.setText(cateList.get(position).getName());
        } else {
            tv.setText("暂无内容");
        }
        if (!cateList.get(position).getTitle().equals("")) {
            name.setText(cateList.get(position).getTitle());
        } else {
            name.setText("暂无内容");
        }
        if (!cateList.get(position).getIntroduction().equals("")) {
            see.setText(cateList.get(position).getIntroduction());
        } else {
            see.setText("暂无内容");
        }


        return convertView;
    }
}
