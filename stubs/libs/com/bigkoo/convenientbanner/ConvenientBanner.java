// Stand-in for ConvenientBanner 2.x (com.bigkoo.convenientbanner): working replacement.
// A ViewPager (android.support.v4) with one page per item: each page is made by a Holder from the
// creator (createView, then UpdateUI with the position and item), and a click on a page reports
// its position to OnItemClickListener. Indicator, turning and paging settings are accepted and
// ignored (pages change by swiping only).
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's banner, which by default loops so that the first page follows the last,
 * this ViewPager stops at both the first and the last page.
 */
public class ConvenientBanner<T> extends LinearLayout {
    private final ViewPager viewPager;
    private final List<T> data = new ArrayList<>();
    private CBViewHolderCreator creator;
    private OnItemClickListener onItemClickListener;

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        creator = holderCreator;
        data.clear();
        data.addAll(datas);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(ViewGroup container, final int position) {
                Holder<T> holder = (Holder<T>) creator.createHolder();
                View view = holder.createView(getContext());
                holder.UpdateUI(getContext(), position, data.get(position));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(position);
                        }
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public ConvenientBanner setPointViewVisible(boolean visible) {
        return this;
    }

    /**
     * In the library this moves to the next page every autoTurningTime milliseconds; here the page
     * never changes on its own.
     */
    public ConvenientBanner startTurning(long autoTurningTime) {
        return this;
    }

    public ConvenientBanner setPageIndicator(int[] pageIndicatorId) {
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        return this;
    }

    /**
     * In the library setManualPageable(false) blocks swiping by hand; here the pager can always be
     * swiped.
     */
    public ConvenientBanner setManualPageable(boolean manualPageable) {
        return this;
    }
}
