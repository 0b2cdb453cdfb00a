/*
 * Shows products grouped by shop in an ExpandableListView: each group row has the shop's selection
 * icon and name, and each child row has its selection icon, Glide-loaded image, name, ¥ price and
 * "x" quantity. The plus and minus controls of the goods layout are hidden, so the rows only
 * display data.
 */
package com.chaychan.bottombarlayout.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chaychan.bottombarlayout.Bean.ShoppingCarData1Bean;
import com.chaychan.bottombarlayout.R;

import java.util.List;

/**
 * 按店铺分组的商品可展开列表（ShoppingCarData1Bean）：组显示店铺名，子项显示商品图片、名称、价格和数量
 */
public class ShoppingCar1Adapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<ShoppingCarData1Bean.DatasBean> data;

    public ShoppingCar1Adapter(Context context, List<ShoppingCarData1Bean.DatasBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getGroupCount() {
        // A null shop list gives no groups.
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A shop with a null goods list reports zero children.
        List<ShoppingCarData1Bean.DatasBean.OrderCommoditiesBean> goods = data.get(groupPosition).getGoods();
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getGoods().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are list positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new group view is inflated on every call; convertView is not reused.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_cart_shop, parent, false);
        ImageView ivSelect = (ImageView) convertView.findViewById(R.id.iv_select);
        TextView tvShopName = (TextView) convertView.findViewById(R.id.tv_shop_name);
        ShoppingCarData1Bean.DatasBean shop = data.get(groupPosition);
        tvShopName.setText("" + shop.getStore_name());
        // The shop's select flag picks the checked or unchecked icon.
        ivSelect.setImageResource(shop.getIsSelect_shop() ? R.mipmap.icon_choice_selection : R.mipmap.icon_login_uncheck);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(R.layout.item_cart_goods, parent, false);
        ImageView ivSelect = (ImageView) convertView.findViewById(R.id.iv_select);
        ImageView ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
        TextView tvNum = (TextView) convertView.findViewById(R.id.tv_num);
        // INVISIBLE rather than GONE keeps the space of the quantity buttons so the layout does
        // not shift.
        convertView.findViewById(R.id.tv_subtract).setVisibility(View.INVISIBLE);
        convertView.findViewById(R.id.tv_add).setVisibility(View.INVISIBLE);
        ShoppingCarData1Bean.DatasBean.OrderCommoditiesBean goods = data.get(groupPosition).getGoods().get(childPosition);
        tvName.setText("" + goods.getGoods_name());
        tvPrice.setText("¥" + goods.getGoods_price());
        // Quantity shows with an x prefix, e.g. 2 becomes "x2".
        tvNum.setText("x" + goods.getCommodityNum());
        Glide.with(context).load(goods.getGoods_image()).into(ivPhoto);
        ivSelect.setImageResource(goods.getIsSelect() ? R.mipmap.icon_choice_selection : R.mipmap.icon_login_uncheck);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows do not accept selection.
        return false;
    }
}
