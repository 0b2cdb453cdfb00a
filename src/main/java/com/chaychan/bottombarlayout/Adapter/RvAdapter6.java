/*
 * Shows one card per completed order from a CompletedListBean list. Each card has a shop title, a
 * totals line and a nested vertical RecyclerView backed by an Rvv6Adapter. onBindViewHolder fills
 * the card, reuses the holder's nested adapter on recycling, and wires a delete button and a pay
 * button to the single OnPlayClickListener. Only the delete button removes the row from mList.
 * setOnPlayClickListener must be called before any tap, since both clicks call the listener field
 * directly.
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

import com.chaychan.bottombarlayout.Bean.CompletedListBean;
import com.chaychan.bottombarlayout.R;

import java.util.ArrayList;
import java.util.List;

public class RvAdapter6 extends RecyclerView.Adapter<RvAdapter6.ViewHolder> {

    /**
     * The caller's list object itself, so removals here also shrink the caller's list.
     */
    private List<CompletedListBean.DataBean> mList;
    private final Activity mContext ;
    public static final int ITEM_TYPE =100;

    public RvAdapter6(Activity context, List<CompletedListBean.DataBean> list ) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item5_detaillist, parent,false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    OnPlayClickListener onItemPlayClick ;
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.tv_title.setText(mList.get(position).getShopName());
        holder.list.clear();
        // Refilled in place rather than reassigned, so holder.list stays the object given to the
        // nested adapter at its creation.
        holder.list.addAll(mList.get(position).getOrderCommodities());

        String countItem = mList.get(position).getCommodityNums()+"";
        String allPice = mList.get(position).getPayAmount()+"";
        // Example: 2 commodities and a pay amount of 30 give 共计(2)件商品  合计: ¥30.
        holder.all_pay.setText("共计("+countItem+")件商品  合计: ¥"+allPice);

        // Built once per holder; on reuse the adapter only receives the new position and a full
        // redraw.
        if (holder.mRvAdapter == null) {
            holder.mRvAdapter = new Rvv6Adapter(mContext, holder.list,position);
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
                // Code 1 reports only the shop id, with both other slots empty, and removes the
                // row after the listener returns.
                onItemPlayClick.onItemClick(1,shopId ,"","");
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
                // Code 2 passes order id, pay amount and order number into the slots named shopId,
                // payAmount and id; unlike delete, the row stays.
                onItemPlayClick.onItemClick(2,id,payAmount,orderNum);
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
        // 4, so they rebind and their click listeners take their new positions.
        notifyItemRangeChanged(position,getItemCount());
    }

    public interface OnPlayClickListener {
        void onItemClick(int i, String shopId, String payAmount, String id);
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
        private List<CompletedListBean.DataBean.OrderCommoditiesBean> list = new ArrayList<>();
        private Rvv6Adapter mRvAdapter;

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
