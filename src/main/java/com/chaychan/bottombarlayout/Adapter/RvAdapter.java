/*
 * Shows the confirm-order list grouped by shop: each row has the shop name and a nested vertical
 * RecyclerView whose RvvAdapter lists that shop's goods. Each holder owns the goods list handed to
 * its RvvAdapter; every bind refills that same list from the shop bean, creating the nested
 * adapter on a holder's first bind and only updating its position and refreshing it on later
 * binds.
 */
package com.chaychan.bottombarlayout.Adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chaychan.bottombarlayout.Bean.ConfirmBean;
import com.chaychan.bottombarlayout.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单：按店铺分组，每行显示店铺名，并用 RvvAdapter 嵌套显示该店铺的商品
 */
public class RvAdapter extends RecyclerView.Adapter<RvAdapter.ViewHolder> {
    /**
     * The single view type returned for every row.
     */
    public static final int ITEM_TYPE = 100;

    private final Activity mContext;
    private List<ConfirmBean.DataBean.ShopCartOrderDtosBean> mList;

    public RvAdapter(Activity context, List<ConfirmBean.DataBean.ShopCartOrderDtosBean> list) {
        mContext = context;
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
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_shop, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tv_title.setText(mList.get(position).getShopName());
        // Clears and refills the list instance held by the nested adapter, so a recycled holder
        // shows the new shop's goods; a null goods list leaves it empty.
        holder.list.clear();
        if (mList.get(position).getShopCommoditys() != null) {
            holder.list.addAll(mList.get(position).getShopCommoditys());
        }
        // A holder's first bind creates the nested adapter and layout manager; recycled holders
        // skip this setup.
        if (holder.mRvAdapter == null) {
            holder.mRvAdapter = new RvvAdapter(mContext, holder.list, position);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            holder.rvItemItem.setLayoutManager(manager);
            holder.rvItemItem.setAdapter(holder.mRvAdapter);
        } else {
            // The nested adapter is told which shop row it now belongs to before it redraws.
            holder.mRvAdapter.setPosition(position);
            holder.mRvAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        RecyclerView rvItemItem;
        private RvvAdapter mRvAdapter;
        private List<ConfirmBean.DataBean.ShopCartOrderDtosBean.ShopCommoditysBean> list = new ArrayList<>();

        ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            rvItemItem = itemView.findViewById(R.id.rv_item);
        }
    }
}
