/*
 * Shows one card per order from an AllOrderListBean list, with a shop title, a totals line and a
 * nested vertical RecyclerView backed by an Rvv5Adapter. On each bind, the order's numeric status
 * picks the status label, the action button text and whether the delete button shows. It also
 * picks a row code in num, which is snapshotted for the click listeners. Delete reports to the
 * OnPlayClickListener and removes the row, while the pay button reports and keeps the row. A
 * listener must be set through setOnPlayClickListener before any tap, as both clicks call it
 * directly.
 */
package com.chaychan.bottombarlayout.Adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chaychan.bottombarlayout.Bean.AllOrderListBean;
import com.chaychan.bottombarlayout.R;

import java.util.ArrayList;
import java.util.List;

public class RvAdapter5 extends RecyclerView.Adapter<RvAdapter5.ViewHolder> {

    /**
     * The caller's list object itself; removeItem deletes from it, so the caller's list shrinks as
     * well.
     */
    private List<AllOrderListBean.DataBean> mList;
    private final Activity mContext ;
    /**
     * Set from the status on each bind and read only through the rowNum copy; as a field it is
     * shared by every row, not kept per row.
     */
    private int num;
    public static final int ITEM_TYPE =100;


    public RvAdapter5(Activity context, List<AllOrderListBean.DataBean> list ) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item4_detaillist, parent,false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    OnPlayClickListener onItemPlayClick ;
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.tv_title.setText(mList.get(position).getShopName());
        holder.list.clear();
        // holder.list is refilled in place, keeping it the same object that was given to the
        // nested adapter when that adapter was created.
        holder.list.addAll(mList.get(position).getOrderCommodities());

        // The nested adapter and layout manager are built once per holder; a recycled holder only
        // receives the new position and a full redraw.
        if (holder.mRvAdapter == null) {
            holder.mRvAdapter = new Rvv5Adapter(mContext, holder.list,position);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            holder.rvItemItem.setLayoutManager(layoutManager);
            holder.rvItemItem.setAdapter(holder.mRvAdapter);
        } else {

            holder.mRvAdapter.setPosition(position);
            holder.mRvAdapter.notifyDataSetChanged();
        }

        // getStatus returns an int, turned into a string here so it can be matched with
        // TextUtils.equals.
        String status = mList.get(position).getStatus()+""; //0：已取消 1：待付款 2：已完成 3：待发货 4：待收货

        String countItem = mList.get(position).getCommodityNums()+"";
        String allPice = mList.get(position).getPayAmount()+"";
        holder.all_pay.setText("共计("+countItem+")件商品  合计: ¥"+allPice);

        // Status codes map to num as 0→1, 1→2, 3→3, 4→4 and 2→5, and only status 1 makes ll_del
        // visible. Example: status 4 shows 待收货 and 确认收货 and sets num to 4.
        if (TextUtils.equals("0",status)){
            holder.tv49.setText("已取消");
            holder.tv5.setText("查看订单");
            holder.ll_del.setVisibility(View.GONE);
            num=1;
        }else if (TextUtils.equals("1",status)){
            holder.tv49.setText("待付款");
            holder.tv5.setText("支付订单");
            holder.ll_del.setVisibility(View.VISIBLE);
            num=2;
        }else if (TextUtils.equals("3",status)){
            holder.tv49.setText("待发货");
            holder.tv5.setText("查看订单");
            holder.ll_del.setVisibility(View.GONE);
            num=3;
        }else if (TextUtils.equals("4",status)){
            holder.tv49.setText("待收货");
            holder.tv5.setText("确认收货");
            holder.ll_del.setVisibility(View.GONE);
            num=4;
        }else if (TextUtils.equals("2",status)){
            holder.tv49.setText("已完成");
            holder.tv5.setText("查看订单");
            holder.ll_del.setVisibility(View.GONE);
            num=5;
        }
        // Copied into a final local so each listener keeps the code from its own bind rather than
        // whatever num holds when tapped.
        final int rowNum = num;

        //取消订单  删除订单
        holder.ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // ll_del is visible only for status 1, so taps normally come from rows with rowNum
                // 2. Either branch reports code 1 with the shop id, an empty pay amount, the order
                // id in both the orderNum and id slots, and the raw status. It then removes the
                // row.
                if (rowNum==1){
                    String shopId = mList.get(position).getShopId() + "";
                    String id = mList.get(position).getId() + "";
                    int status = mList.get(position).getStatus();
                    onItemPlayClick.onItemClick(1,shopId,"",id,status,id);
                    removeItem(position);
                } else {
                    String shopId = mList.get(position).getShopId() + "";
                    String id = mList.get(position).getId() + "";
                    int status = mList.get(position).getStatus();
                    onItemPlayClick.onItemClick(1,shopId,"",id,status,id);
                    removeItem(position);
                }

            }
        });

        //支付
        holder.ll_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String id = mList.get(position).getId()+"";
                String shopId = mList.get(position).getShopId() + "";
                String payAmount = mList.get(position).getPayAmount()+"";
                String orderNum = mList.get(position).getOrderNum()+"";
                int status = mList.get(position).getStatus();

                // Code 2 fills the slots with shop id, pay amount, order number, raw status and
                // order id.
                onItemPlayClick.onItemClick(2,shopId,payAmount,orderNum,status,id);

                // Unlike delete, paying keeps the row. When num is 4 only the label changes here,
                // to "已收货".
                if (rowNum==4){
                    // The change touches only the view; mList keeps status 4, so a later rebind of
                    // this row shows 待收货 again.
                    holder.tv49.setText("已收货");

                }


            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never called against it.
        return mList==null?0:mList.size();
    }

    public void removeItem(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
        // With 5 rows, removing position 2 leaves 4; rows from 2 on rebind so their listeners
        // capture the shifted positions.
        notifyItemRangeChanged(position,getItemCount());
    }

    public interface OnPlayClickListener {
        /**
         * Code 1 comes from the delete button and code 2 from the pay button; in both calls the
         * last slot gets the order id.
         */
        void onItemClick(int i,String shopId, String payAmount, String orderNum, int status, String id);
    }

    //点击事件的接收接口
    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        this.onItemPlayClick= onPlayClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        TextView tv_title;
        RecyclerView rvItemItem;
        LinearLayout ll_pay;
        LinearLayout ll_del;
        TextView tv49;
        TextView all_pay;

        private List<AllOrderListBean.DataBean.OrderCommoditiesBean> list = new ArrayList<>();
        private Rvv5Adapter mRvAdapter;
        TextView tv5;

        ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            rvItemItem = itemView.findViewById(R.id.rv_item);
            ll_pay = itemView.findViewById(R.id.ll_pay);
            ll_del = itemView.findViewById(R.id.ll_del);
            tv49 = itemView.findViewById(R.id.tv49);
            tv5 = itemView.findViewById(R.id.tv5);
            all_pay = itemView.findViewById(R.id.all_pay);
        }
    }
}
