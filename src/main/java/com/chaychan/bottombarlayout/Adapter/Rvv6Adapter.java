/*
 * Shows CompletedListBean order-commodity entries as item_detail_option rows in a RecyclerView.
 * Each bind sets name, price, quantity and image, and hides view_last only on the row bound to the
 * last index. The list field is final, so the adapter shows the same list object for its whole
 * life, and content changes come only from mutating that list.
 */
package com.chaychan.bottombarlayout.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chaychan.bottombarlayout.Bean.CompletedListBean;
import com.chaychan.bottombarlayout.R;

import java.util.List;

public class Rvv6Adapter extends RecyclerView.Adapter<Rvv6Adapter.ViewHolder> {
    private Context mContext;
    private final List<CompletedListBean.DataBean.OrderCommoditiesBean> mList;
    private int mPosition;

    /**
     * Takes an Activity but stores it as a Context, which Glide.with then receives in binding.
     */
    public Rvv6Adapter(Activity mContext, List<CompletedListBean.DataBean.OrderCommoditiesBean> mList, int mPosition){
        this.mContext = mContext;
        this.mList = mList;
        this.mPosition = mPosition;
    }

    public void  setPosition(int position){
        mPosition = position;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_option, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.tv_name.setText(mList.get(position).getTitle());
        holder.tv_price_value.setText("" + mList.get(position).getPrice());
        holder.tv_edit_buy_number.setText("数量:" + mList.get(position).getCommodityNum());
        // Image loading runs through Glide, scoped to the stored context.
        Glide.with(mContext).load(mList.get(position).getImgUrl()).into(holder.iv_photo);
        // hide the divider below the last item
        if (position == mList.size() - 1){
            holder.view_last.setVisibility(View.GONE);
        }else {
            holder.view_last.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list means no rows, so onBindViewHolder never indexes it.
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_price_key;
        TextView tv_edit_buy_number;
        TextView tv_price_value;
        ImageView  iv_photo;
        View view_last;

        /**
         * Only the views that onBindViewHolder writes to are looked up here.
         */
        ViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_edit_buy_number = view.findViewById(R.id.tv_edit_buy_number);
            tv_price_value = view.findViewById(R.id.tv_price_value);
            iv_photo = view.findViewById(R.id.iv_photo);
            view_last = view.findViewById(R.id.view_last);

        }
    }


}
