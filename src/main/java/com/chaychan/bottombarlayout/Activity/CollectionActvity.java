/*
 * Reuses the request, loading states and retry of CommodityClassificationActvity, but points them
 * at the collection list and shows rows in a RecyclerView. Overriding bindLayout, initList,
 * listUrl and showList is all it changes.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chaychan.bottombarlayout.Adapter.HangAirAdapter3;
import com.chaychan.bottombarlayout.R;

/**
 * 我的收藏（商城首页打开，无参数）：商品详情里收藏的商品，点击一项打开 ProductDetailsActivity
 * （请求、加载状态同商品分类，只是地址和列表不同）
 */
public class CollectionActvity extends CommodityClassificationActvity {
    private RecyclerView rv;

    @Override
    public int bindLayout() {
        return R.layout.activity_collection;
    }

    @Override
    protected void initList() {
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected String listUrl() {
        return "https://shop.example/mall/collect/showList";
    }

    @Override
    protected void showList() {
        // A new adapter is built on each successful load from the current cateList.
        HangAirAdapter3 chapterAdapter = new HangAirAdapter3(this, cateList);
        rv.setAdapter(chapterAdapter);
        chapterAdapter.setOnItemClickListener(new HangAirAdapter3.OnRecyclerViewItemClickListener() {
            @Override
            public void onClick(View view, HangAirAdapter3.ViewName viewName, int position) {
                Intent intent = new Intent(CollectionActvity.this, ProductDetailsActivity.class);
                Bundle bundle = new Bundle();
                // Unlike the parent, Cid carries the item's cid and orderId carries its id, both
                // turned into strings.
                bundle.putString("Cid", "" + cateList.get(position).getCid());
                bundle.putString("orderId", "" + cateList.get(position).getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
}
