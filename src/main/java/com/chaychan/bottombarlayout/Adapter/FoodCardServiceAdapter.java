/*
 * List adapter for WartCardsServiceActivity that shows card transaction records
 * (FoodCardServiceBean.InfoBean) in the activity_foodcardd layout. Each row shows time, getDidian,
 * amount and balance. The caller's list is kept and changed in place by addData, which appends a
 * page of records or clears everything when given null. The view is not notified here, so the
 * caller must refresh it after calling addData.
 */
package com.chaychan.bottombarlayout.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chaychan.bottombarlayout.Activity.WartCardsServiceActivity;
import com.chaychan.bottombarlayout.Bean.FoodCardServiceBean;
import com.chaychan.bottombarlayout.R;

import java.util.List;

public class FoodCardServiceAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<FoodCardServiceBean.InfoBean> footlist;
    private final WartCardsServiceActivity activity;
    private View convertView;
    private ImageView iv;
    private TextView name, address, time, adress, balance, money, see, tv;
    private RelativeLayout rl;

    public FoodCardServiceAdapter(WartCardsServiceActivity wartCardsServiceActivity, List<FoodCardServiceBean.InfoBean> app_user_listway) {
        inflater = LayoutInflater.from(wartCardsServiceActivity);
        this.activity = wartCardsServiceActivity;
        footlist = app_user_listway;
    }

    /**
     * Appends the new records to the existing list; a null argument empties the list instead. For
     * example, with 10 records, passing 5 gives 15, and passing null gives 0. notifyDataSetChanged
     * is not called here.
     */
    public void addData(List<FoodCardServiceBean.InfoBean> app_user_list) {
        if (app_user_list != null) {
            footlist.addAll(app_user_list);
        } else {
            footlist.clear();
        }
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


        // A new row is inflated for each position rather than reusing the view argument.
        view = inflater.inflate(R.layout.activity_foodcardd, null);


        time = view.findViewById(R.id.time);
        address = view.findViewById(R.id.address);
        money = view.findViewById(R.id.money);
        balance = view.findViewById(R.id.balance);


        // Each value is turned into text with "" concatenation, so a null field shows as the word
        // null and numbers print in their plain string form.
        time.setText("" + footlist.get(i).getCreated_at());
        address.setText("" + footlist.get(i).getDidian());
        money.setText("" + footlist.get(i).getAmount());
        balance.setText("" + footlist.get(i).getBalance());

        return view;
    }

}
