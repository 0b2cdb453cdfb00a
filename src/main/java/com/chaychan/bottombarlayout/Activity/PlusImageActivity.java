/*
 * Shows the image paths passed in "img_list" in a ViewPager, starting at "position", with a
 * "current/total" label. mPosition is the shared index: initView clamps it, onPageSelected follows
 * swipes, and deletePic removes the image at it and then adjusts it. The setting button, the back
 * key and deleting the last image all leave through back(), which returns the possibly shortened
 * list with result code 11 and finishes.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chaychan.bottombarlayout.Adapter.ViewPagerAdapter;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.R;

import java.util.ArrayList;

/**
 * 图片预览：左右滑动查看已选图片，可删除当前图片。
 * 返回时以 resultCode 11 带回 "img_list"（删除后的图片列表）。
 */
public class PlusImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Result code the calling screen receives along with the "img_list" extra.
     */
    private static final int RESULT_IMG_LIST = 11;
    private ViewPager viewPager;
    private TextView positionTv;
    private TextView delete;
    private RelativeLayout setting;
    private ArrayList<String> imgList;
    private int mPosition;
    private ViewPagerAdapter mAdapter;

    @Override
    public int bindLayout() {
        return R.layout.activity_plus_image;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {
        imgList = parms.getStringArrayList("img_list");
        mPosition = parms.getInt("position", 0);
        // A missing list becomes an empty one so the size checks in initView and deletePic still
        // work.
        if (imgList == null) {
            imgList = new ArrayList<>();
        }
    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        positionTv = (TextView) findViewById(R.id.tv_position);
        delete = (TextView) findViewById(R.id.delete);
        setting = (RelativeLayout) findViewById(R.id.setting);
        mAdapter = new ViewPagerAdapter(this, imgList);
        viewPager.setAdapter(mAdapter);
        // Clamps the start index into the list, e.g. position 5 with 3 images becomes 2; an empty
        // list gives -1 here, which the next check turns into 0.
        if (mPosition >= imgList.size()) {
            mPosition = imgList.size() - 1;
        }
        if (mPosition < 0) {
            mPosition = 0;
        }
        viewPager.setCurrentItem(mPosition);
        showPosition();
    }

    @Override
    public void setListener() {
        setting.setOnClickListener(this);
        delete.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        // Setting leaves with the current list; delete removes the shown image.
        switch (v.getId()) {
            case R.id.setting:
                back();
                break;
            case R.id.delete:
                deletePic();
                break;
        }
    }

    //删除当前图片，删完后返回
    private void deletePic() {
        // Guards remove(): on an empty list remove(0) would throw, so it only returns.
        if (imgList.isEmpty()) {
            back();
            return;
        }
        imgList.remove(mPosition);
        if (imgList.isEmpty()) {
            back();
            return;
        }
        // After removing, the index may point past the end: with 3 images, deleting index 2 leaves
        // size 2, so mPosition becomes 1; deleting index 0 keeps 0, which now shows the former
        // second image.
        if (mPosition >= imgList.size()) {
            mPosition = imgList.size() - 1;
        }
        // The adapter learns the new count before the pager is moved to the adjusted index.
        mAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(mPosition);
        showPosition();
    }

    private void showPosition() {
        // Label is one-based, e.g. index 1 of 3 images shows "2/3".
        positionTv.setText(imgList.isEmpty() ? "0/0" : (mPosition + 1) + "/" + imgList.size());
    }

    //带回删除后的图片列表
    private void back() {
        // Reuses the launching intent, so any extras it came with go back to the caller as well.
        Intent intent = getIntent();
        intent.putStringArrayListExtra("img_list", imgList);
        setResult(RESULT_IMG_LIST, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps mPosition on the page the user swiped to, so a delete removes the image actually
        // shown.
        mPosition = position;
        showPosition();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
