/*
 * Shows ConfirmBean shop-commodity entries in item_detail_option rows with plus and minus controls
 * for quantity. Each bind copies the entry's commodity count into the holder's num field and
 * installs click listeners that change num and redraw the quantity text. The count lives only in
 * the holder: the list entry is not updated, so rebinding a recycled row resets num from the list.
 * A listener of RvAdapter2's OnPlayClickListener type can be stored through the setter.
 */
package com.chaychan.bottombarlayout.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chaychan.bottombarlayout.Bean.ConfirmBean;
import com.chaychan.bottombarlayout.R;

import java.util.List;

public class RvvAdapter extends RecyclerView.Adapter<RvvAdapter.ViewHolder> {
    private Context mContext;
    private List<ConfirmBean.DataBean.ShopCartOrderDtosBean.ShopCommoditysBean> mList;
    private int mPosition;

    public RvvAdapter(Context mContext, List<ConfirmBean.DataBean.ShopCartOrderDtosBean.ShopCommoditysBean> mList, int mPosition){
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
        // The price is shown with a yen sign prefix, unlike the plain price in the sibling
        // adapters.
        holder.tv_price_value.setText("¥" + mList.get(position).getPrice());
        holder.tv_edit_buy_number.setText("数量:" + mList.get(position).getCommodityNum());
        // This seeds the per-row counter that both click listeners below read and change.
        holder.num = mList.get(position).getCommodityNum();
        Glide.with(mContext).load(mList.get(position).getImgUrl()).into(holder.iv_photo);
        // A fresh listener is set on every bind, replacing the old one, so each click acts on the
        // holder and item bound most recently.
        holder.iv_edit_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.num = holder.num+1;
                holder.tv_edit_buy_number.setText("数量:" + holder.num);
            }
        });
        holder.iv_edit_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity floor is 1. From 2, one tap on minus gives 1, and a second tap
                // shows the toast and leaves 1.
                if(holder.num <=1){
                    Toast.makeText(mContext, "数量不能小于1！", Toast.LENGTH_SHORT).show();
                }else {
                    holder.num = holder.num-1;
                    holder.tv_edit_buy_number.setText("数量:" + holder.num);
                }
            }
        });

    }

    /**
     * The field and its setter use the listener type declared in RvAdapter2, not the
     * OnPlayClickListener interface declared just below.
     */
    RvAdapter2.OnPlayClickListener onItemPlayClick;

    public void setOnPlayClickListener(RvAdapter2.OnPlayClickListener onItemPlayClick) {
        this.onItemPlayClick = onItemPlayClick;
    }

    //定义响应点击事件的接口
    public interface OnPlayClickListener {
        /**
         * Callback signature of a position plus three strings.
         */
        void onItemClick(int position, String a,String b,String c);
    }


    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_price_key;
        TextView tv_edit_buy_number;
        TextView tv_price_value;
        ImageView  iv_photo;
        ImageView  iv_edit_subtract;
        ImageView  iv_edit_add;
        /**
         * On-screen quantity for the bound row, kept apart from the list entry.
         */
        int num;

        ViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_price_key= view.findViewById(R.id.tv_price_key);
            tv_edit_buy_number = view.findViewById(R.id.tv_edit_buy_number);
            tv_price_value = view.findViewById(R.id.tv_price_value);
            tv_price_value = view.findViewById(R.id.tv_price_value);
            iv_photo = view.findViewById(R.id.iv_photo);
            iv_photo = view.findViewById(R.id.iv_photo);
            iv_edit_subtract = view.findViewById(R.id.iv_edit_subtract);
            iv_edit_add = view.findViewById(R.id.iv_edit_add);
        }
    }


}
