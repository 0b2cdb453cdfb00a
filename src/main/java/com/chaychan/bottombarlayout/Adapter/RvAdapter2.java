/*
 * Shows order groups: each row has a shop name, a nested vertical list of that order's
 * commodities, a total line, and delete and pay areas. onBindViewHolder refills the holder's own
 * commodity list. It then either creates the nested Rvv2Adapter once per holder or updates the
 * existing one with the new position and a refresh. Taps go to the OnPlayClickListener with type 1
 * for delete and type 2 for pay. removeData drops an order and refreshes all rows.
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

import com.chaychan.bottombarlayout.Bean.AllList1Bean;
import com.chaychan.bottombarlayout.R;

import java.util.ArrayList;
import java.util.List;

public class RvAdapter2 extends RecyclerView.Adapter<RvAdapter2.ViewHolder> {
    public static final int ITEM_TYPE = 100;


    private final Activity mContext;
    private List<AllList1Bean.DataBean> mList;
    OnPlayClickListener onItemPlayClick;

    @Override
    public long getItemId(int position) {
        return position;
    }


    public RvAdapter2(Activity context, List<AllList1Bean.DataBean> list) {
        mContext = context;
        mList = list;
    }


    @Override
    public int getItemViewType(int position) {

        // Every row uses the same type, so any holder can be recycled for any position.
        return ITEM_TYPE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item2_detaillist, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tv_title.setText(mList.get(position).getShopName());
        // The list is cleared and refilled in place rather than replaced, so the object handed to
        // the nested adapter on the holder's first bind is the one that holds this row's
        // commodities.
        holder.list.clear();
        holder.list.addAll(mList.get(position).getOrderCommodities());
        String CommodityNums=""+mList.get(position).getCommodityNums();
        String PayAmount = ""+mList.get(position).getPayAmount();
        // For example, 3 commodities and an amount of 59.8 give 共计(3)件商品  合计: ¥59.8.
        holder.all_pay.setText("共计("+CommodityNums+")件商品  合计: ¥"+PayAmount);



        // The nested adapter and its layout manager are set up only on a holder's first bind.
        // Later binds reuse them, passing the new position and forcing a full nested refresh.
        if (holder.mRvAdapter == null) {
            holder.mRvAdapter = new Rvv2Adapter(mContext, holder.list,position);
            final LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            holder.rvItemItem.setLayoutManager(manager);
            holder.rvItemItem.setAdapter(holder.mRvAdapter);
        } else {
            holder.mRvAdapter.setPosition(position);
            holder.mRvAdapter.notifyDataSetChanged();
        }

        holder.ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id = ""+mList.get(position).getShopId();
                // Delete reports the shop id with empty amount and order fields. A listener must
                // be registered before any row can be tapped, since it is invoked directly.
                onItemPlayClick.onItemClick(1, id,"","");
            }
        });
        holder.ll_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id = ""+mList.get(position).getId();
                String PayAmount = ""+mList.get(position).getPayAmount();
                String pay_id = ""+mList.get(position).getOrderNum();
                // Pay reports the order id, the paid amount and the order number, all converted to
                // strings.
                onItemPlayClick.onItemClick(2, id,PayAmount,pay_id);
            }
        });

    }

    @Override
    public int getItemCount() {

        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    public void removeData(int position) {
        mList.remove(position);
        // notifyItemRemoved plays the removal animation. The full refresh that follows rebinds the
        // rows, so the positions captured by their click listeners match the shortened list.
        notifyItemRemoved(position);
        notifyDataSetChanged();

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        RecyclerView rvItemItem;
        LinearLayout ll_pay;
        LinearLayout ll_del;
        TextView all_pay;
        /**
         * Each holder owns its nested adapter and commodity list, so this nested state moves with
         * the recycled view rather than with a data position.
         */
        private Rvv2Adapter mRvAdapter;
        private  List<AllList1Bean.DataBean.OrderCommoditiesBean> list=new ArrayList<>();

        ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            rvItemItem = itemView.findViewById(R.id.rv_item);
            ll_pay = (LinearLayout) itemView.findViewById(R.id.ll_pay);
            ll_del = (LinearLayout) itemView.findViewById(R.id.ll_del);
            all_pay = (TextView) itemView.findViewById(R.id.all_pay);
        }
    }


    public interface OnPlayClickListener {
        void onItemClick(int type, String id,String amount,String Orderin);


    }

    public void setOnPlayClickListener(OnPlayClickListener onItemPlayClick) {
        this.onItemPlayClick = onItemPlayClick;
    }





}
