/*
 * Shows a two-page ViewPager with two tab labels above it, and keeps the tabs, the page and two
 * text views in step. A swipe reaches select through onPageSelected, and a tap on a tab reaches it
 * through widgetClick. select clears the tab colours, highlights one label, moves the pager and
 * swaps which of tv1 and tv2 is visible. The setting view closes the screen and settings opens
 * ParentommunicationShowActivity.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chaychan.bottombarlayout.Adapter.ShoppingAdapter;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Fragment.Fragment6;
import com.chaychan.bottombarlayout.Fragment.Fragment7;
import com.chaychan.bottombarlayout.R;

import java.util.ArrayList;

public class ParentommunicationActivity extends BaseActivity {
    private RelativeLayout setting;
    private LinearLayout llAll, llNopay;
    private TextView tvAll, tvNopay;
    private TextView tv1, tv2;
    private RelativeLayout settings;
    private ViewPager viewPager;
    private ArrayList<Fragment> list;
    /**
     * Colour ints for the highlighted and the plain tab text; they are read from resources in
     * initView before any select call uses them.
     */
    private int tagerine, black;
    private int clickPosition; // 当前被点击的位置

    @Override
    public void initParms(Bundle params) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_parentcommun;
    }

    @Override
    protected void HuaWeiVirtualButton() {


    }
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Both colours must be loaded first, because tvNopay is coloured with tagerine a few lines
        // below.
        tagerine = getResources().getColor(R.color.home_nor);
        black = getResources().getColor(R.color.login_text);
        setting = (RelativeLayout) findViewById(R.id.setting);
        llAll = (LinearLayout) view.findViewById(R.id.ll_all);
        llNopay = (LinearLayout) view.findViewById(R.id.ll_nopay);
        tvAll = (TextView) view.findViewById(R.id.tv_all);
        tvNopay = (TextView) view.findViewById(R.id.tv_nopay);

        tv1 = (TextView) view.findViewById(R.id.tv1);
        tv2 = (TextView) view.findViewById(R.id.tv2);
        // 第一页一开始被认为点击
        tvNopay.setTextColor(tagerine);

        viewPager = (ViewPager) view.findViewById(R.id.vp_customer);
        // A limit of 3 is more than the two pages held, so both fragments stay attached and keep
        // their state while swiping.
        viewPager.setOffscreenPageLimit(3);
        settings = (RelativeLayout) findViewById(R.id.settings);
        FragmentManager manager = getSupportFragmentManager();
        list = new ArrayList<>();
        Fragment6 fragment6 = new Fragment6();
        Fragment7 fragment7 = new Fragment7();

        // List order fixes the page index: Fragment6 is page 0, the ll_nopay tab, and Fragment7 is
        // page 1, the ll_all tab.
        list.add(fragment6);
        list.add(fragment7);
        ShoppingAdapter f = new ShoppingAdapter(manager, list);

        viewPager.setAdapter(f);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    @Override
    public void setListener() {

        // Each of the four views uses the activity as its listener, and widgetClick then picks the
        // action by view id.
        setting.setOnClickListener(this);
        settings.setOnClickListener(this);
        llAll.setOnClickListener(this);
        llNopay.setOnClickListener(this);


    }

    @Override
    public void doBusiness(Context context) {

    }

    @Override
    public void widgetClick(View v) {
        // The view id goes into the same switch that page indexes use. Generated resource ids are
        // large values, so they never match case 0 or 1.
        select(v.getId());

    }

    // 将所有textview 都设置为没有被点击颜色
    public void clearAll() {
        tvAll.setTextColor(black);
        tvNopay.setTextColor(black);

    }

    // 页面位置和控件id共用同一个选择逻辑
    private void select(int position) {
        // Example: a tap on ll_all and a swipe to page 1 both land in the first case, which shows
        // Fragment7, highlights tvAll and shows tv2 instead of tv1. When called from
        // onPageSelected, setCurrentItem receives the page already showing.
        switch (position) {
            case 1:
            case R.id.ll_all:
                // clearAll has to run before the highlight; otherwise both labels would stay
                // coloured after a switch.
                clearAll();
                clickPosition = 1;
                tvAll.setTextColor(tagerine);
                viewPager.setCurrentItem(1);
                tv1.setVisibility(View.GONE);
                tv2.setVisibility(View.VISIBLE);

                break;
            case 0:
            case R.id.ll_nopay:
                clearAll();
                clickPosition = 0;
                tvNopay.setTextColor(tagerine);
                viewPager.setCurrentItem(0);
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.GONE);


                break;

            case R.id.setting:
                finish();
                break;
            case R.id.settings:
                // Opens the compose screen without finishing, so this activity stays underneath it
                // on the back stack.
                startActivity(new Intent(ParentommunicationActivity.this,ParentommunicationShowActivity.class));
                break;

            default:
                break;
        }
    }
}
