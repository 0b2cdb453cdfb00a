/*
 * Hosts five order tabs: a NoScrollViewPager holds TabFragment5 through TabFragment9 through
 * ShoppingAdapter, under a header of five clickable sections. widgetClick passes the clicked
 * view's id to select. select resets every label to the normal color via clearAll, highlights the
 * chosen label, moves the pager and leaves only that tab's indicator among tv1–tv5 visible. The
 * launching intent's "index" extra ("1", "2" or "3") picks the opening page and label. The
 * highlight and normal colors are held in tagerine and black, which clearAll reads, so they must
 * be loaded before it runs.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chaychan.bottombarlayout.Adapter.ShoppingAdapter;
import com.chaychan.bottombarlayout.Base.BaseActivityMvp;
import com.chaychan.bottombarlayout.Base.BasePresenter;
import com.chaychan.bottombarlayout.Fragment.TabFragment5;
import com.chaychan.bottombarlayout.Fragment.TabFragment6;
import com.chaychan.bottombarlayout.Fragment.TabFragment7;
import com.chaychan.bottombarlayout.Fragment.TabFragment8;
import com.chaychan.bottombarlayout.Fragment.TabFragment9;
import com.chaychan.bottombarlayout.Presenter.LoginPresenter;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.NoScrollViewPager;

import java.util.ArrayList;

public class OrderListActivity extends BaseActivityMvp {
    /**
     * Per-tab indicator views; each branch of select leaves exactly one of them visible.
     */
    private TextView tv1,tv2,tv3,tv4,tv5;
    /**
     * Header labels, mapped to pages as tvNopay 0, tvAll 1, tvAll3 2, tvAll4 3 and tvAll5 4.
     */
    private TextView tvAll,tvAll3,tvNopay,tvAll4,tvAll5;
    /**
     * Clickable header sections, in the same page order as the labels.
     */
    private LinearLayout ll_all,ll_nopay,ll_all3,ll_all4,ll_all5;
    private NoScrollViewPager vp;
    /**
     * Highlight color for the selected label, loaded from R.color.grzx.
     */
    private int tagerine;
    /**
     * Normal label color, loaded from R.color.login_text; clearAll depends on it.
     */
    private int black;
    /**
     * Last page chosen through select, from 0 to 4.
     */
    private int clickPosition;
    private RelativeLayout add;
    private RelativeLayout setting;
    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_task;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        vp=(NoScrollViewPager)findViewById(R.id.vp) ;
        tvNopay=(TextView)findViewById(R.id.tv_nopay) ;
        tv1=(TextView)findViewById(R.id.tv1) ;
        tv2=(TextView)findViewById(R.id.tv2) ;
        tv3=(TextView)findViewById(R.id.tv3) ;
        tv4=(TextView)findViewById(R.id.tv4) ;
        tv5=(TextView)findViewById(R.id.tv5) ;
        tvAll=(TextView)findViewById(R.id.tv_all) ;
        tvAll3=(TextView)findViewById(R.id.tv_all3) ;
        tvAll4=(TextView)findViewById(R.id.tv_all4) ;
        tvAll5=(TextView)findViewById(R.id.tv_all5) ;
        ll_nopay=(LinearLayout)findViewById(R.id.ll_nopay) ;
        ll_all=(LinearLayout)findViewById(R.id.ll_all) ;
        ll_all3=(LinearLayout)findViewById(R.id.ll_all3) ;
        ll_all4=(LinearLayout)findViewById(R.id.ll_all4) ;
        ll_all5=(LinearLayout)findViewById(R.id.ll_all5) ;
        add=(RelativeLayout)findViewById(R.id.add) ;
        setting=(RelativeLayout)findViewById(R.id.setting) ;
        //实例化传递传递过来的下标
        Intent intent=getIntent();
        // Read as a string, not an int, so callers must put the extra as text such as "2".
        String index =intent.getStringExtra("index");
        //初始化fragment列表
        final ArrayList<Fragment> fragments = new ArrayList<>();
        //清除所有数据
        fragments.clear();
        //获取fragmentManager
        FragmentManager manager = getSupportFragmentManager();
        //初始化fragment

        TabFragment5 topFragment5 = new TabFragment5();
        TabFragment6 fragmrnt6 = new TabFragment6();
        TabFragment7 fragmrnt7 = new TabFragment7();
        TabFragment8 fragmrnt8 = new TabFragment8();
        TabFragment9 topFragment9 = new TabFragment9();

        // Insertion order fixes page positions, with TabFragment5 at page 0 and TabFragment9 at
        // page 4, matching the position cases in select.
        fragments.add(topFragment5);
        fragments.add(fragmrnt6);
        fragments.add(fragmrnt7);
        fragments.add(fragmrnt8);
        fragments.add(topFragment9);

        //设置适配器
        ShoppingAdapter adapter = new ShoppingAdapter(manager, fragments);
        vp.setAdapter(adapter);
        vp.setNoScroll(false);
        // Every callback is empty, so a swipe changes the page without touching label colors or
        // indicators.
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });
        // TextUtils.equals accepts null, so a missing or unknown index leaves the pager at page 0
        // and sets no label colors. Only "1" to "3" are handled; for example, "2" colors tvAll3
        // with the highlight and shows page 2. Indicator visibility is not changed here.
        if (TextUtils.equals(index,"1")){
            tagerine = getResources().getColor(R.color.grzx);
            black = getResources().getColor(R.color.login_text);
            tvAll.setTextColor(tagerine);
            tvAll3.setTextColor(black);
            tvAll4.setTextColor(black);
            tvAll5.setTextColor(black);
            tvNopay.setTextColor(black);
            vp.setCurrentItem(1);
        }else if (TextUtils.equals(index,"2")){
            tagerine = getResources().getColor(R.color.grzx);
            black = getResources().getColor(R.color.login_text);
            tvAll.setTextColor(black);
            tvAll3.setTextColor(tagerine);
            tvAll4.setTextColor(black);
            tvAll5.setTextColor(black);
            tvNopay.setTextColor(black);
            vp.setCurrentItem(2);
        }else if (TextUtils.equals(index,"3")){
            tagerine = getResources().getColor(R.color.grzx);
            black = getResources().getColor(R.color.login_text);
            tvAll.setTextColor(black);
            tvAll3.setTextColor(black);
            tvAll4.setTextColor(tagerine);
            tvAll5.setTextColor(black);
            tvNopay.setTextColor(black);
            vp.setCurrentItem(3);
        }
    }
    //点击事件
    private void select(int id) {
        //获取颜色
        tagerine = getResources().getColor(R.color.grzx);
        // Both colors are fetched before the switch because clearAll reads black.
        black = getResources().getColor(R.color.login_text);
        // Each case takes either a header view id or a page position from 0 to 4, so the same
        // branch serves a click or a position passed in directly.
        switch (id) {
            case R.id.ll_nopay:
            case 0:
                // clearAll runs before the new highlight is applied; reversing the order would
                // reset the chosen label back to the normal color.
                clearAll();
                clickPosition = 0;
                tvNopay.setTextColor(tagerine);
                vp.setCurrentItem(0);
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.GONE);
                tv3.setVisibility(View.GONE);
                tv4.setVisibility(View.GONE);
                tv5.setVisibility(View.GONE);
                break;
            case R.id.ll_all:
            case 1:
                clearAll();
                clickPosition = 1;
                tvAll.setTextColor(tagerine);
                vp.setCurrentItem(1);
                tv1.setVisibility(View.GONE);
                tv2.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.GONE);
                tv5.setVisibility(View.GONE);
                tv4.setVisibility(View.GONE);
                break;
            case R.id.ll_all3:
            case 2:
                clearAll();
                clickPosition = 2;
                tvAll3.setTextColor(tagerine);
                vp.setCurrentItem(2);
                tv1.setVisibility(View.GONE);
                tv2.setVisibility(View.GONE);
                tv3.setVisibility(View.VISIBLE);
                tv4.setVisibility(View.GONE);
                tv5.setVisibility(View.GONE);
                break;
            case R.id.ll_all4:
            case 3:
                clearAll();
                clickPosition = 3;
                tvAll4.setTextColor(tagerine);
                vp.setCurrentItem(3);
                tv1.setVisibility(View.GONE);
                tv2.setVisibility(View.GONE);
                tv3.setVisibility(View.GONE);
                tv5.setVisibility(View.GONE);
                tv4.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_all5:
            case 4:
                clearAll();
                clickPosition = 4;
                tvAll5.setTextColor(tagerine);
                vp.setCurrentItem(4);
                tv1.setVisibility(View.GONE);
                tv2.setVisibility(View.GONE);
                tv3.setVisibility(View.GONE);
                tv4.setVisibility(View.GONE);
                tv5.setVisibility(View.VISIBLE);
                break;
            // The back button finishes the activity; any other id, including add, matches no case
            // and does nothing.
            case R.id.setting:
                finish();
                break;


        }
    }
    //清除颜色
    public void clearAll() {
        // Resets only the five label colors; the visibility of tv1–tv5 is left to the caller.
        tvAll.setTextColor(black);
        tvAll3.setTextColor(black);
        tvNopay.setTextColor(black);
        tvAll4.setTextColor(black);
        tvAll5.setTextColor(black);
        add.setOnClickListener(this);
    }

    @Override
    public void setListener() {
        // Registers this activity as the click listener for the five header sections and both
        // buttons.
        ll_nopay.setOnClickListener(this);
        ll_all.setOnClickListener(this);
        ll_all3.setOnClickListener(this);
        ll_all4.setOnClickListener(this);
        ll_all5.setOnClickListener(this);
        add.setOnClickListener(this);
        setting.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        select(v.getId());
    }

    @Override
    protected BasePresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only calls super, so a new intent with a different index does not change the shown page.
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
