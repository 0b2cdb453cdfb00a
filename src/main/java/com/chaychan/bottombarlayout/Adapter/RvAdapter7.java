/*
 * Shows one card per order from a ShoppingCarData2Bean list. Each card has a shop title, a totals
 * line and a nested vertical RecyclerView backed by an Rvv1Adapter. onBindViewHolder fills the
 * card and reuses the holder's nested adapter when the holder is recycled. It also wires a delete
 * button that reports and removes the row, and a pay button that only reports. Both go to the
 * single OnPlayClickListener, which must be set through setOnPlayClickListener before any tap,
 * since the clicks call it directly.
 */
package com.chaychan.bottombarlayout.Adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chaychan.bottombarlayout.Bean.ShoppingCarData2Bean;
import com.chaychan.bottombarlayout.R;

import java.util.ArrayList;
import java.util.List;

public class RvAdapter7 extends RecyclerView.Adapter<RvAdapter7.ViewHolder> {

    /**
     * The caller's list object itself; removeItem deletes from it, so the caller's list shrinks
     * too.
     */
    private List<ShoppingCarData2Bean.DataBean> mList;
    private final Activity mContext ;
    public static final int ITEM_TYPE =100;


    public RvAdapter7(Activity context, List<ShoppingCarData2Bean.DataBean> list ) {
        this.mContext = context;
        mList = list;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType) {
        // Every position returns the same view type, so this one layout serves all rows.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item1_detaillist, parent,false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    OnPlayClickListener onItemPlayClick ;
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.tv_title.setText(mList.get(position).getShopName());
        holder.list.clear();
        holder.list.addAll(mList.get(position).getOrderCommodities());

        // The nested adapter and layout manager are created once per holder; a recycled holder
        // only gets the new position and a full redraw, as holder.list was refilled in place.
        if (holder.mRvAdapter == null) {
            holder.mRvAdapter = new Rvv1Adapter(mContext, holder.list,position);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            holder.rvItemItem.setLayoutManager(layoutManager);
            holder.rvItemItem.setAdapter(holder.mRvAdapter);
        } else {

            holder.mRvAdapter.setPosition(position);
            holder.mRvAdapter.notifyDataSetChanged();
        }

        //显示总价
        String countItem = mList.get(position).getCommodityNums()+"";
        String allPice = mList.get(position).getPayAmount()+"";
        // Example: 4 commodities and a pay amount of 120.5 give 共计(4)件商品  合计: ¥120.5.
        holder.all_pay.setText("共计("+countItem+")件商品  合计: ¥"+allPice);


        //取消订单
        holder.ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String shopId = mList.get(position).getShopId() + "";
                String id = mList.get(position).getId() + "";
                String payAmount = mList.get(position).getPayAmount()+"";

                // Code 1 passes order id, shop id, order id and pay amount into the slots named
                // shopId, all_pay, id and payAmount. The listener runs before removeItem, so mList
                // still holds the row during the call.
                onItemPlayClick.onItemClick(1,id,shopId,id,payAmount);
                removeItem(position);

            }
        });

        //支付跳转
        holder.ll_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //去付款
                String shopId = mList.get(position).getShopId() + "";
               String payAmount= mList.get(position).getPayAmount()+"";
                String orderNum = mList.get(position).getOrderNum()+"";
                // Code 2 passes shop id, pay amount, order number and the pay amount again; the
                // row is kept.
                onItemPlayClick.onItemClick(2,shopId,payAmount,orderNum,payAmount);
            }
        });


    }

    @Override
    public int getItemCount() {
        return mList==null?0:mList.size();
    }

    public void removeItem(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
        // With 5 rows, removing position 2 leaves 4; rows from 2 on are marked changed with count
        // 4, so they rebind and their click listeners capture their new positions.
        notifyItemRangeChanged(position,getItemCount());
    }

    public interface OnPlayClickListener {
        void onItemClick(int i,  String shopId, String all_pay, String id,String payAmount);
    }

    //点击事件的接收接口
    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        this.onItemPlayClick = onPlayClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        TextView tv_title;
        RecyclerView rvItemItem;
        LinearLayout ll_pay;
        LinearLayout ll_del;
        TextView all_pay;
        private List<ShoppingCarData2Bean.DataBean.OrderCommoditiesBean> list = new ArrayList<>();
        private Rvv1Adapter mRvAdapter;

        ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            rvItemItem = itemView.findViewById(R.id.rv_item);
            ll_pay = itemView.findViewById(R.id.ll_pay);
            ll_del = itemView.findViewById(R.id.ll_del);
            all_pay = itemView.findViewById(R.id.all_pay);
        }
    }
}
