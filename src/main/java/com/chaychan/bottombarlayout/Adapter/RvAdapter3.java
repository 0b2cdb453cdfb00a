/*
 * Shows one card per order from a Collect1Bean list. Each card holds a shop title, a totals line
 * and a nested vertical RecyclerView whose adapter is an Rvv3Adapter. onBindViewHolder fills the
 * card and reuses the holder's nested adapter when the holder is recycled. It also wires two
 * buttons that report to the single OnPlayClickListener and then remove the row from mList.
 * setOnPlayClickListener must be called before any button is tapped, because the clicks call the
 * listener field directly.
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

import com.chaychan.bottombarlayout.Bean.Collect1Bean;
import com.chaychan.bottombarlayout.R;

import java.util.ArrayList;
import java.util.List;

public class RvAdapter3 extends RecyclerView.Adapter<RvAdapter3.ViewHolder> {

    /**
     * Holds the caller's list object itself, so removeItem also deletes rows from the list the
     * caller passed in.
     */
    private List<Collect1Bean.DataBean> mList;
    private final Activity mContext ;
    /**
     * Returned for every position, so all rows share one layout and any recycled holder fits any
     * row.
     */
    public static final int ITEM_TYPE =100;


    public RvAdapter3(Activity context, List<Collect1Bean.DataBean> list ) {
        this.mContext = context;
        mList = list;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so after a removal every row below it takes a new id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item3_detaillist, parent,false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    OnPlayClickListener onItemPlayClick ;
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.tv_title.setText(mList.get(position).getShopName());
        holder.list.clear();
        // holder.list is cleared and refilled rather than reassigned, so it stays the same object
        // that was handed to the nested adapter when that adapter was created.
        holder.list.addAll(mList.get(position).getOrderCommodities());

        String countItem = mList.get(position).getCommodityNums()+"";
        String allPice = mList.get(position).getPayAmount()+"";
        // Example: 3 commodities and a pay amount of 59.9 give 共计(3)件商品  合计: ¥59.9.
        holder.all_pay.setText("共计("+countItem+")件商品  合计: ¥"+allPice);


        // A holder builds its nested adapter and layout manager only once; on reuse it just passes
        // the new position and asks for a full redraw, since holder.list changed in place.
        if (holder.mRvAdapter == null) {
            holder.mRvAdapter = new Rvv3Adapter(mContext, holder.list,position);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            holder.rvItemItem.setLayoutManager(layoutManager);
            holder.rvItemItem.setAdapter(holder.mRvAdapter);
        } else {

            holder.mRvAdapter.setPosition(position);
            holder.mRvAdapter.notifyDataSetChanged();
        }

        //取消订单
        holder.ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String shopId = mList.get(position).getShopId() + "";
                String id = mList.get(position).getId() + "";

                // Code 1 carries shop id and order id with an empty last slot; the listener runs
                // before removeItem, so mList still holds the row during the call.
                onItemPlayClick.onItemClick(1,shopId,id,"");
                removeItem(position);
            }
        });

        //支付
        holder.ll_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String id = mList.get(position).getId()+"";
                String payAmount = mList.get(position).getPayAmount()+"";
                String orderNum = mList.get(position).getOrderNum()+"";
                // Code 2 puts order id, pay amount and order number into the slots named shopId,
                // id and payAmount.
                onItemPlayClick.onItemClick(2,id,payAmount,orderNum);

                removeItem(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList==null?0:mList.size();
    }

    public void removeItem(int position) {
        mList.remove(position);
        // With 5 rows, removing position 2 leaves 4; rows from 2 on are marked changed with count
        // 4, so they rebind and their click listeners capture their new positions.
        notifyItemRemoved(position);
        notifyItemRangeChanged(position,getItemCount());
    }

    public interface OnPlayClickListener {
        void onItemClick(int i, String shopId, String id, String payAmount);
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
        private List<Collect1Bean.DataBean.OrderCommoditiesBean> list = new ArrayList<>();
        private Rvv3Adapter mRvAdapter;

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
