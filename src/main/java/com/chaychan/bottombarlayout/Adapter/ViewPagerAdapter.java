/*
 * Pages through a list of image sources, showing each page as a zoomable photo view that Glide
 * loads into. The pager adds each page's view to the container when the page is created and
 * removes it when the page is destroyed. The view itself is returned as the page's key, and that
 * is what links creation, matching and removal.
 */
package com.chaychan.bottombarlayout.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.chaychan.bottombarlayout.R;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> imgList;

    public ViewPagerAdapter(Context context, List<String> imgList) {
        this.context = context;
        this.imgList = imgList;
    }

    @Override
    public int getCount() {
        return imgList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the inflated page view itself as the key.
        return view == object;
    }

    private View getItemView(int resId) {
        return LayoutInflater.from(context).inflate(resId, null, false);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View imgView = getItemView(R.layout.view_pager_img);
        PhotoView photoView = imgView.findViewById(R.id.img_iv);
        // Glide loads asynchronously, so a page can appear before its image has arrived.
        Glide.with(context).load(imgList.get(position)).into(photoView);
        container.addView(imgView);
        return imgView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as gone after notifyDataSetChanged. All
        // pages are then rebuilt from imgList and their images are loaded again.
        return POSITION_NONE;
    }
}
