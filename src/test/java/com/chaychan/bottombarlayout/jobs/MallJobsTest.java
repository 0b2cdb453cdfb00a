package com.chaychan.bottombarlayout.jobs;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chaychan.bottombarlayout.Activity.CollectionActvity;
import com.chaychan.bottombarlayout.Activity.CommodityClassificationActvity;
import com.chaychan.bottombarlayout.Activity.NewShoppingActivity;
import com.chaychan.bottombarlayout.Activity.ProductDetailsActivity;
import com.chaychan.bottombarlayout.AppHarness;
import com.chaychan.bottombarlayout.Man;
import com.chaychan.bottombarlayout.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The school mall (issue 13), from TabFragment3's 新智能超市 tile. */
public class MallJobsTest extends AppHarness {

    /** Start, the service tab, the mall tile: the mall home once its featured products show. */
    protected NewShoppingActivity mallHome() {
        Man man = start();
        click(man, R.id.tab_service);
        click(man, R.id.ll9);
        NewShoppingActivity home = next(man, NewShoppingActivity.class);
        waitUntil("featured products", () -> ((RecyclerView) home.findViewById(R.id.rv1)).getAdapter() != null);
        list(home.findViewById(R.id.rv1));
        return home;
    }

    /** The row views of a list, laid out. */
    protected static RecyclerView list(View v) {
        RecyclerView rv = (RecyclerView) v;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    @Test
    public void mallHomeSignsInAndShowsBannerAndFeaturedProducts() {
        NewShoppingActivity home = mallHome();
        assertTrue(prefs().getValue("ShoppingToken", "").length() > 0);
        assertEquals("1", prefs().getValue("ShoppingUserId", ""));
        RecyclerView rv = list(home.findViewById(R.id.rv1));
        assertEquals(3, rv.getAdapter().getItemCount());
        assertTrue(shows(home, "儿童洗护套装") && shows(home, "洗护小样") && !shows(home, "笔记本"));
        rv.getChildAt(2).findViewById(R.id.ll).performClick();
        Activity details = next(home, ProductDetailsActivity.class);
        assertEquals("203", details.getIntent().getStringExtra("orderId"));
        assertEquals("2", details.getIntent().getStringExtra("Cid"));
        click(home, R.id.ll1);
        click(next(home, CommodityClassificationActvity.class), R.id.setting);
        click(home, R.id.ll2);
        Activity favourites = next(home, CollectionActvity.class);
        click(favourites, R.id.setting);
        assertTrue(favourites.isFinishing());
    }
}
