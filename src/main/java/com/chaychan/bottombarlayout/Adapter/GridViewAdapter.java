/*
 * Backs a GridView with the picture paths in mList, loading each through Glide, and appends an add
 * cell while fewer than MAX_PICTURES are chosen. The list is read on every call, so changes to the
 * passed list appear when the grid is redrawn.
 */
package com.chaychan.bottombarlayout.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chaychan.bottombarlayout.R;

import java.util.List;

/**
 * Picture grid of the complaint form. While fewer than 9 pictures are chosen, one more cell at the
 * end shows the add icon; the screen opens the picker from that last cell.
 */
public class GridViewAdapter extends BaseAdapter {
    private static final int MAX_PICTURES = 9;
    private final Context mContext;
    private final List<String> mList;
    private final LayoutInflater inflater;

    public GridViewAdapter(Context mContext, List<String> mList) {
        this.mContext = mContext;
        this.mList = mList;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // 不足9张时多出一个添加按钮
        if (mList.size() < MAX_PICTURES) {
            return mList.size() + 1;
        }
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no picture behind it, so it returns null.
        return position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call; convertView is not reused.
        convertView = inflater.inflate(R.layout.item_grid_picture, parent, false);
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv_picture);
        if (position < mList.size()) {
            Glide.with(mContext).load(mList.get(position)).into(iv);
        } else {
            // Uses the platform's built-in add icon for the trailing cell.
            iv.setImageResource(android.R.drawable.ic_menu_add);
        }
        return convertView;
    }
}
