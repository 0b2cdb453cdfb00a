/*
 * Shows one of four tab fragments in a single container and switches between them with four text
 * tabs. initView finds the tabs, hides any fragments the fragment manager still holds under the
 * tags tab0 to tab3, and then shows tab 0. Each tab click goes through widgetClick to showTab,
 * which hides the visible fragment and either adds the chosen one on first use or shows it again.
 * The arrays tabs and fragments and the index current are shared state, with current naming the
 * visible fragment.
 */
package com.chaychan.bottombarlayout;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Fragment.TabFragment1;
import com.chaychan.bottombarlayout.Fragment.TabFragment2;
import com.chaychan.bottombarlayout.Fragment.TabFragment3;
import com.chaychan.bottombarlayout.Fragment.TabFragment4;

/**
 * 主页面：首页、缴费、服务、我的四个标签，由底部栏切换
 */
public class Man extends BaseActivity {

    private TextView[] tabs = new TextView[4];
    private Fragment[] fragments = new Fragment[4];
    /**
     * -1 means no tab has been shown yet, so the first showTab call has nothing to hide.
     */
    private int current = -1;

    @Override
    public int bindLayout() {
        return R.layout.activity_man;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        tabs[0] = (TextView) findViewById(R.id.tab_home);
        tabs[1] = (TextView) findViewById(R.id.tab_pay);
        tabs[2] = (TextView) findViewById(R.id.tab_service);
        tabs[3] = (TextView) findViewById(R.id.tab_me);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Looks fragments up by the same tags that showTab adds them with. After the activity
            // is recreated, the old fragments are found here and reused instead of being added a
            // second time.
            fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (fragments[i] != null) {
                // Hides every restored fragment, so that showTab(0) leaves exactly one of them
                // visible.
                transaction.hide(fragments[i]);
            }
        }
        transaction.commit();
        showTab(0);
    }

    @Override
    public void setListener() {
        for (TextView tab : tabs) {
            // Depends on initView having already filled tabs; a null entry would throw here.
            tab.setOnClickListener(this);
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tab_home:
                showTab(0);
                break;
            case R.id.tab_pay:
                showTab(1);
                break;
            case R.id.tab_service:
                showTab(2);
                break;
            case R.id.tab_me:
                showTab(3);
                break;
        }
    }

    /**
     * 标签页第一次选中时才添加，之后只做显示/隐藏
     */
    private void showTab(int index) {
        // A click on the tab that is already selected does nothing.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            fragments[index] = newTab(index);
            // The tag must stay "tab" + index so that the lookup in initView can find this
            // fragment after recreation.
            transaction.add(R.id.fl_content, fragments[index], "tab" + index);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commit();
        // Set only after the commit, so the next call hides this fragment.
        current = index;
        for (int i = 0; i < tabs.length; i++) {
            // Every tab is recoloured: the selected tab's text gets the first colour and all the
            // others get the second.
            tabs[i].setTextColor(i == index ? 0xFF1E88E5 : 0xFF666666);
        }
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 1:
                return new TabFragment2();
            case 2:
                return new TabFragment3();
            case 3:
                return new TabFragment4();
            default:
                // Index 0, and any index outside 1 to 3, gives the first tab's fragment.
                return new TabFragment1();
        }
    }
}
