/*
 * Lists card transaction records as rows showing time, place, amount and balance. The caller can
 * grow or clear the records through addData. The constructor keeps the caller's list and modifies
 * it in place, so the caller and this adapter share the same entries.
 */
package com.chaychan.bottombarlayout.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.content.Context;
import com.chaychan.bottombarlayout.Activity.FoodCardsServiceActivity;
import com.chaychan.bottombarlayout.Bean.FoodCardServiceBean;
import com.chaychan.bottombarlayout.R;

import java.util.List;

public class WarterCardServiceAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final Context foodCardsServiceActivity;
    private final List<FoodCardServiceBean.InfoBean> footlist;
    private TextView time;
    private TextView address;
    private TextView money;
    private TextView balance;
    private View convertView;
    private ImageView iv;
    private RelativeLayout rl;
    private TextView tv;
    private TextView name;
    private TextView adress;
    private TextView see;

    public WarterCardServiceAdapter(Context foodCardsServiceActivity, List<FoodCardServiceBean.InfoBean> footlist) {
        inflater = LayoutInflater.from(foodCardsServiceActivity);
        this.foodCardsServiceActivity = foodCardsServiceActivity;
        this.footlist = footlist;

    }

    /**
     * Appends the given records to the held list, or clears it when given null. For example, 10
     * held entries plus 5 new ones give 15, while null gives 0. The held list must be mutable. The
     * view is not notified here, so the caller must call notifyDataSetChanged for the rows to
     * change.
     */
    public void addData(List<FoodCardServiceBean.InfoBean> list) {
        if (list!=null){
            footlist.addAll(list);
        }else {
            footlist.clear();
        }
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.activity_foodcardd, null);

        time = view.findViewById(R.id.time);
        address = view.findViewById(R.id.address);
        money = view.findViewById(R.id.money);
        balance = view.findViewById(R.id.balance);
        // Appending an empty string turns each value into text whatever its type, and a null value
        // shows as the word null.
        time.setText(footlist.get(position).getCreated_at() + "");
        address.setText(footlist.get(position).getDidian() + "");
        money.setText(footlist.get(position).getAmount() + "");
        balance.setText(footlist.get(position).getBalance() + "");

        return view;

    }


}
