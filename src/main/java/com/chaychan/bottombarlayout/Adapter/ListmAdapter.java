/*
 * Shows a product's detail pictures as a list, one image row per URL, loaded through Glide bound
 * to the activity.
 */
package com.chaychan.bottombarlayout.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chaychan.bottombarlayout.R;

import java.util.List;

/**
 * 商品详情图片列表：每行一张图片，由 Glide 按地址加载
 */
public class ListmAdapter extends BaseAdapter {
    private final Activity mActivity;
    private final LayoutInflater inflater;
    private final List<String> imgList;

    public ListmAdapter(Activity mActivity, List<String> imgList) {
        this.mActivity = mActivity;
        this.inflater = LayoutInflater.from(mActivity);
        this.imgList = imgList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of a NullPointerException.
        return imgList == null ? 0 : imgList.size();
    }

    @Override
    public Object getItem(int position) {
        return imgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on each call without reusing convertView; passing parent with
        // attachToRoot false applies the list's layout params without attaching the view.
        convertView = inflater.inflate(R.layout.item_detail_image, parent, false);
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv_detail);
        Glide.with(mActivity).load(imgList.get(position)).into(iv);
        return convertView;
    }
}
