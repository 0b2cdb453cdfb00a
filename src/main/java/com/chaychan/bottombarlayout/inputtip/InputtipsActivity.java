/*
 * An address search screen on the AMap Inputtips service. Each text change starts an asynchronous
 * tip request, and the matching reply refills mTipNames and the list adapter. Tapping a row
 * returns that name and finishes the screen. initView must run before setListener and before any
 * text change, since both use the views and the adapter it creates.
 */
package com.chaychan.bottombarlayout.inputtip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址输入提示: the user types an address, AMap input tips are listed, and a tap returns the
 * tip's name to the caller with result code 5 and the extra "name".
 */
public class InputtipsActivity extends BaseActivity implements Inputtips.InputtipsListener, TextWatcher, AdapterView.OnItemClickListener {

    // 调用方在onActivityResult中判断的结果码
    private static final int RESULT_CODE_INPUTTIPS = 5;

    private EditText mKeywordText;
    private ListView mInputListView;
    /**
     * This list is the adapter's own backing list, so the screen changes only by editing it and
     * then calling notifyDataSetChanged.
     */
    private final List<String> mTipNames = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    // 最近一次发出的提示请求，只有它的回调会更新列表
    private Inputtips mPendingTips;

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_inputtips;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mKeywordText = $(R.id.input_edittext);
        mInputListView = $(R.id.inputtip_list);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mTipNames);
        mInputListView.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        mKeywordText.addTextChangedListener(this);
        mInputListView.setOnItemClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Every change of the text asks for new tips, nationwide. An empty text empties the list.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming makes input of only spaces count as empty.
        String newText = s.toString().trim();
        if (newText.length() == 0) {
            // Clearing mPendingTips makes any reply still in flight fail the identity check below,
            // so a late answer cannot refill the emptied list.
            mPendingTips = null;
            mTipNames.clear();
            mAdapter.notifyDataSetChanged();
            return;
        }
        InputtipsQuery inputquery = new InputtipsQuery(newText, "");
        final Inputtips inputTips = new Inputtips(this, inputquery);
        mPendingTips = inputTips;
        inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> tipList, int rCode) {
                // Replies may arrive in any order, and only the reply for the latest text passes.
                // For example, typing "ab" then "abc" drops the "ab" answer even if it comes last.
                if (inputTips == mPendingTips) {
                    InputtipsActivity.this.onGetInputtips(tipList, rCode);
                }
            }
        });
        inputTips.requestInputtipsAsyn();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 输入提示回调
     */
    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // On a failed reply the list keeps its previous tips and only a toast is shown.
        if (rCode != AMapException.CODE_AMAP_SUCCESS) {
            ToastUtil.show(this, R.string.error_network);
            return;
        }
        mTipNames.clear();
        if (tipList != null) {
            for (Tip tip : tipList) {
                mTipNames.add(tip.getName());
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // position indexes mTipNames, the adapter's own list, so the name returned matches the row
        // tapped.
        intent.putExtra("name", mTipNames.get(position));
        setResult(RESULT_CODE_INPUTTIPS, intent);
        finish();
    }
}
