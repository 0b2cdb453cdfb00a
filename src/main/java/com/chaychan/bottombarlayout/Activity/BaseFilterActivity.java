/*
 * Gives filter screens a single drop-down list shared by all their filter tabs. A subclass calls
 * filterTabToggle or filterTabToggleT when a tab's checked state changes. Checking a tab unchecks
 * the others and shows the list under showView, and unchecking it hides the list. Only one
 * PopupWindow is kept, and dismissing it unchecks the tab that opened it.
 */
package com.chaychan.bottombarlayout.Activity;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Bean.PlaceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选页基类：筛选栏的每个 CheckBox 选中时在其所在栏下方弹出选项列表，取消选中或点击外部时收起。
 */
public class BaseFilterActivity extends FragmentActivity {

    /**
     * The list currently or last shown, null until a tab is first checked.
     */
    private PopupWindow mPopupWindow;

    /**
     * 选项为字符串的筛选栏
     *
     * @param isChecked         showCheckBox 当前是否选中
     * @param showView          弹出列表显示在它下方
     * @param showList          选项
     * @param itemClickListener 选项点击
     * @param showCheckBox      当前筛选栏的 CheckBox，列表收起时取消选中
     * @param otherCheckBox     其余筛选栏的 CheckBox，弹出前取消选中
     */
    protected void filterTabToggle(boolean isChecked, View showView, List<String> showList,
                                   AdapterView.OnItemClickListener itemClickListener,
                                   CheckBox showCheckBox, CheckBox... otherCheckBox) {
        if (isChecked) {
            // Only tabs that are checked get set again, so tabs already off are left alone.
            for (CheckBox checkBox : otherCheckBox) {
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                }
            }
            showPopListView(showView, showList, itemClickListener, showCheckBox);
        } else {
            hidePopListView();
        }
    }

    /**
     * 选项为 PlaceBean 的筛选栏，显示各项的 getFilterStr()
     */
    protected void filterTabToggleT(boolean isChecked, View showView, List<PlaceBean> showList,
                                    AdapterView.OnItemClickListener itemClickListener,
                                    CheckBox showCheckBox, CheckBox... otherCheckBox) {
        List<String> strList = new ArrayList<>();
        // The strings keep the order of showList, so position i in the item click listener is
        // showList.get(i).
        for (PlaceBean filter : showList) {
            strList.add(filter.getFilterStr());
        }
        filterTabToggle(isChecked, showView, strList, itemClickListener, showCheckBox, otherCheckBox);
    }

    private void showPopListView(View showView, List<String> showList,
                                 AdapterView.OnItemClickListener itemClickListener,
                                 final CheckBox showCheckBox) {
        // Closing the previous list first fires its dismiss listener, which unchecks the tab that
        // opened it.
        hidePopListView();
        ListView listView = (ListView) LayoutInflater.from(this).inflate(R.layout.popup_filter_list, null);
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.item_filter_text, R.id.tv_filter, showList));
        listView.setOnItemClickListener(itemClickListener);
        mPopupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // The list can close by an outside touch, by the back key (the window is focusable) or by
        // another tab opening its list. Because of this listener, each of these leaves the tab
        // unchecked.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showCheckBox.setChecked(false);
            }
        });
        mPopupWindow.showAsDropDown(showView);
    }

    /**
     * 收起选项列表
     */
    protected void hidePopListView() {
        // Does nothing when no list exists or it is already closed.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
