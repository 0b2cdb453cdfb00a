/*
 * Binds the shop home page's selected products into a RecyclerView: each cell gets an image whose
 * height is half the screen width, the title, a ¥ price and a Glide-loaded picture. A tap on the
 * cell's LinearLayout is reported through the listener set by setOnPlayClickListener with section
 * 1, the position and the product id as text; with no listener set, taps do nothing.
 */
package com.chaychan.bottombarlayout.Adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chaychan.bottombarlayout.Bean.ShoppingHomePageBean;
import com.chaychan.bottombarlayout.R;

import java.util.List;

/**
 * 商城首页精选商品（两列网格）：图片、名称、价格；点击把商品 id 回调给页面
 */
public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {
    private final Activity mContext;
    private final List<ShoppingHomePageBean.DataBean.SelectedBean> mList;
    private final int screenWidth;
    private final int screenHeight;
    /**
     * Package-private and null until setOnPlayClickListener is called; every click checks it
     * first.
     */
    OnPlayClickListener onItemPlayClick;

    public GridAdapter(Activity context, List<ShoppingHomePageBean.DataBean.SelectedBean> list, int screenWidth, int screenHeight) {
        this.mContext = context;
        this.mList = list;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // 两列，图片为正方形
        ViewGroup.LayoutParams params = holder.iv.getLayoutParams();
        // Example: a 1080 px wide screen gives 540 px tall images; the width comes from the item
        // layout.
        params.height = screenWidth / 2;
        holder.iv.setLayoutParams(params);
        holder.tv_title.setText("" + mList.get(position).getTitle());
        // Price is shown as received, only prefixed with the yuan sign.
        holder.tv_price.setText("¥" + mList.get(position).getPrice());
        Glide.with(mContext).load(mList.get(position).getImgUrl()).into(holder.iv);
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemPlayClick != null) {
                    // The section number is always 1 from this adapter, and the id is passed as a
                    // String.
                    onItemPlayClick.onItemClick(1, position, "" + mList.get(position).getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty grid instead of a NullPointerException.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll;
        ImageView iv;
        TextView tv_title;
        TextView tv_price;

        ViewHolder(View view) {
            super(view);
            ll = view.findViewById(R.id.ll);
            iv = view.findViewById(R.id.iv);
            tv_title = view.findViewById(R.id.tv_title);
            tv_price = view.findViewById(R.id.tv_price);
        }
    }

    //点击商品的接口
    public interface OnPlayClickListener {
        /**
         * Here OrderID receives the product's id, not an order's.
         */
        void onItemClick(int sectionNumber, int position, String OrderID);
    }

    public void setOnPlayClickListener(OnPlayClickListener onItemPlayClick) {
        this.onItemPlayClick = onItemPlayClick;
    }
}
