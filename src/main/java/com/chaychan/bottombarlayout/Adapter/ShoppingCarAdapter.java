/*
 * Keeps a shop-grouped cart in step with the screen's footer widgets, using the select flags and
 * counts stored on the shop and goods beans as its only state. Row clicks change those beans
 * directly: shop ticks, goods ticks, and count changes. Each change then calls
 * notifyDataSetChanged, which redraws the list and also runs updateTotal to recompute the total
 * and the select-all icon. The footer buttons read the same flags through getSelectGoods. setData
 * keeps the caller's list itself, so the caller sees every change the adapter makes to its beans.
 */
package com.chaychan.bottombarlayout.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chaychan.bottombarlayout.Bean.ShoppingCarDataBean;
import com.chaychan.bottombarlayout.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车：按店铺分组的可展开列表。店铺、商品和底部"全选"可勾选，勾选变化时刷新合计；
 * "结算"把选中的商品交给 OnPlayClickListener，"删除"把选中商品的 catId 交给 OnDeleteListener，
 * 数量加减后通过 OnChangeCountListener 告知 catId。
 */
public class ShoppingCarAdapter extends BaseExpandableListAdapter {
    /**
     * Used to inflate rows, to start Glide loads and to show toasts.
     */
    private final Context context;
    /**
     * The footer views belong to the hosting screen; the constructor puts click handlers on them,
     * and updateTotal redraws the select-all icon and the total text.
     */
    private final LinearLayout llSelectAll;
    private final ImageView ivSelectAll;
    private final Button btnOrder;
    private final Button btnDelete;
    private final RelativeLayout rlTotalPrice;
    private final TextView tvTotalPrice;
    /**
     * Starts empty, not null, so the counts work before setData runs; setData also turns null into
     * an empty list.
     */
    private List<ShoppingCarDataBean.DatasBean> data = new ArrayList<>();
    /**
     * Mirrors the last result of updateTotal, so the select-all click always toggles from what the
     * icon shows.
     */
    private boolean isSelectAll = false;
    private OnDeleteListener mDeleteListener;
    private OnChangeCountListener mChangeCountListener;
    private OnPlayClickListener onItemPlayClick;

    public ShoppingCarAdapter(Context context, LinearLayout llSelectAll, ImageView ivSelectAll,
                              Button btnOrder, Button btnDelete, RelativeLayout rlTotalPrice, TextView tvTotalPrice) {
        this.context = context;
        this.llSelectAll = llSelectAll;
        this.ivSelectAll = ivSelectAll;
        this.btnOrder = btnOrder;
        this.btnDelete = btnDelete;
        this.rlTotalPrice = rlTotalPrice;
        this.tvTotalPrice = tvTotalPrice;
        // When every item is ticked this clears all ticks; in any other state, even with only one
        // item unticked, it ticks everything.
        this.llSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllSelect(!isSelectAll);
            }
        });
        this.btnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the selected goods across all shops, in shop order and then item order;
                // an empty list gives a toast and the listener is not called.
                List<ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean> goods = getSelectGoods();
                if (goods.size() == 0) {
                    Toast.makeText(ShoppingCarAdapter.this.context, "请选择要购买的商品", Toast.LENGTH_SHORT).show();
                } else if (onItemPlayClick != null) {
                    // This handler always passes 1 as the type.
                    onItemPlayClick.onItemClick(1, goods);
                }
            }
        });
        this.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no empty check here, so the delete listener gets an empty list when
                // nothing is ticked.
                ArrayList<String> ids = new ArrayList<>();
                for (ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean bean : getSelectGoods()) {
                    // String concatenation turns catId into its text form.
                    ids.add("" + bean.getCatId());
                }
                if (mDeleteListener != null) {
                    mDeleteListener.onDelete(ids);
                }
            }
        });
    }

    /**
     * 设置数据并刷新
     */
    public void setData(List<ShoppingCarDataBean.DatasBean> data) {
        // Keeps the given list, not a copy.
        this.data = data == null ? new ArrayList<ShoppingCarDataBean.DatasBean>() : data;
        notifyDataSetChanged();
    }

    /**
     * Overridden so that every refresh also recomputes the total and the select-all state; this
     * covers ticks, count changes and new data.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        updateTotal();
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A shop whose goods list is null shows no child rows.
        List<ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean> goods = data.get(groupPosition).getGoods();
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // This does not check for a null goods list; it is safe only because getChildrenCount
        // returns 0 for such shops.
        return data.get(groupPosition).getGoods().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions are used as ids, which is why hasStableIds returns false; the ids change
        // whenever the data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflates a new row on every call and ignores convertView, so a click handler bound to
        // one shop can never stay on a reused row.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_cart_shop, parent, false);
        ImageView ivSelect = (ImageView) convertView.findViewById(R.id.iv_select);
        TextView tvShopName = (TextView) convertView.findViewById(R.id.tv_shop_name);
        final ShoppingCarDataBean.DatasBean shop = data.get(groupPosition);
        tvShopName.setText("" + shop.getShopName());
        ivSelect.setImageResource(shop.getIsSelect_shop() ? R.mipmap.icon_choice_selection : R.mipmap.icon_login_uncheck);
        ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A shop tick sets every goods item in that shop to the shop's new state.
                boolean select = !shop.getIsSelect_shop();
                shop.setIsSelect_shop(select);
                if (shop.getGoods() != null) {
                    for (ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean bean : shop.getGoods()) {
                        bean.setIsSelect(select);
                    }
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Always inflates a new row, for the same reason as the group rows.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_cart_goods, parent, false);
        ImageView ivSelect = (ImageView) convertView.findViewById(R.id.iv_select);
        ImageView ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
        TextView tvNum = (TextView) convertView.findViewById(R.id.tv_num);
        TextView tvSubtract = (TextView) convertView.findViewById(R.id.tv_subtract);
        TextView tvAdd = (TextView) convertView.findViewById(R.id.tv_add);
        final ShoppingCarDataBean.DatasBean shop = data.get(groupPosition);
        final ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean goods = shop.getGoods().get(childPosition);
        tvName.setText("" + goods.getTitle());
        tvPrice.setText("¥" + goods.getPrice());
        tvNum.setText("" + goods.getCommodityNum());
        Glide.with(context).load(goods.getImgUrl()).into(ivPhoto);
        ivSelect.setImageResource(goods.getIsSelect() ? R.mipmap.icon_choice_selection : R.mipmap.icon_login_uncheck);
        ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After one item toggles, the shop tick is recomputed: it is true only if every
                // item in the shop is ticked. For example, with 3 items of which 2 are ticked,
                // ticking the third also ticks the shop.
                goods.setIsSelect(!goods.getIsSelect());
                // 店铺内商品全部选中时店铺也选中
                boolean all = true;
                for (ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean bean : shop.getGoods()) {
                    if (!bean.getIsSelect()) {
                        all = false;
                        break;
                    }
                }
                shop.setIsSelect_shop(all);
                notifyDataSetChanged();
            }
        });
        tvSubtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count cannot go below 1: at 2, minus gives 1; at 1, minus only shows the
                // toast and nothing changes.
                if (goods.getCommodityNum() <= 1) {
                    Toast.makeText(context, "数量不能小于1！", Toast.LENGTH_SHORT).show();
                } else {
                    // The count changes in the bean first and the redraw follows; the listener
                    // gets only the catId, and the new count exists only in the bean.
                    goods.setCommodityNum(goods.getCommodityNum() - 1);
                    notifyDataSetChanged();
                    if (mChangeCountListener != null) {
                        mChangeCountListener.onChangeCount("" + goods.getCatId());
                    }
                }
            }
        });
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus has no upper limit.
                goods.setCommodityNum(goods.getCommodityNum() + 1);
                notifyDataSetChanged();
                if (mChangeCountListener != null) {
                    mChangeCountListener.onChangeCount("" + goods.getCatId());
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected as a whole; all interaction goes through the tick, minus
        // and plus views inside each row.
        return false;
    }

    /**
     * Sets every shop and item flag and then refreshes once, which also updates isSelectAll.
     */
    private void setAllSelect(boolean select) {
        for (ShoppingCarDataBean.DatasBean shop : data) {
            shop.setIsSelect_shop(select);
            if (shop.getGoods() != null) {
                for (ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean bean : shop.getGoods()) {
                    bean.setIsSelect(select);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Shops with a null goods list are skipped.
     */
    private List<ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean> getSelectGoods() {
        List<ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean> list = new ArrayList<>();
        for (ShoppingCarDataBean.DatasBean shop : data) {
            if (shop.getGoods() == null) {
                continue;
            }
            for (ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean bean : shop.getGoods()) {
                if (bean.getIsSelect()) {
                    list.add(bean);
                }
            }
        }
        return list;
    }

    //合计选中商品的价格，并刷新全选状态
    private void updateTotal() {
        // Uses BigDecimal so decimal prices add exactly. For example, 0.1 × 3 gives 0.3, where
        // double arithmetic would give 0.30000000000000004.
        BigDecimal total = BigDecimal.ZERO;
        // Starts true only when there is at least one shop, so an empty cart shows an unticked
        // select-all. Shops with null goods do not change this flag.
        boolean all = data.size() > 0;
        for (ShoppingCarDataBean.DatasBean shop : data) {
            if (shop.getGoods() == null) {
                continue;
            }
            for (ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean bean : shop.getGoods()) {
                if (bean.getIsSelect()) {
                    // Adds price × count for each ticked item. For example, 19.9 × 2 plus 5 × 1
                    // gives 44.8.
                    total = total.add(BigDecimal.valueOf(bean.getPrice()).multiply(BigDecimal.valueOf(bean.getCommodityNum())));
                } else {
                    all = false;
                }
            }
        }
        isSelectAll = all;
        ivSelectAll.setImageResource(all ? R.mipmap.icon_choice_selection : R.mipmap.icon_login_uncheck);
        // toPlainString avoids exponent notation. The scale follows the prices, so a single item
        // at 10.0 shows "¥10.0" and nothing ticked shows "¥0".
        tvTotalPrice.setText("¥" + total.toPlainString());
    }

    /**
     * Receives the catIds of the ticked items as strings.
     */
    public interface OnDeleteListener {
        void onDelete(ArrayList<String> t);
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.mDeleteListener = listener;
    }

    /**
     * Receives the catId of the item whose count changed.
     */
    public interface OnChangeCountListener {
        void onChangeCount(String id);
    }

    public void setOnChangeCountListener(OnChangeCountListener listener) {
        this.mChangeCountListener = listener;
    }

    /**
     * The type is 1 when the call comes from the order button.
     */
    public interface OnPlayClickListener {
        void onItemClick(int type, List<ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean> goods);
    }

    public void setOnPlayClickListener(OnPlayClickListener listener) {
        this.onItemPlayClick = listener;
    }
}
