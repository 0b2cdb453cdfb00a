/*
 * Lists the user's delivery addresses and lets them set a default address, edit one or delete one.
 * Base-activity hooks bind the layout, views and click listeners. SendImages fetches the list in
 * initView and again in every onResume, so returning from the add or edit screen reloads it. The
 * adapter reports item actions through onItemActionClick, which routes action 1 to postByOkGo,
 * action 2 to the edit screen and action 3 to DelByOkGo.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chaychan.bottombarlayout.Adapter.ReceivingAddressAdapter;
import com.chaychan.bottombarlayout.Base.BaseActivityMvp;
import com.chaychan.bottombarlayout.Base.BasePresenter;
import com.chaychan.bottombarlayout.Bean.ReceiptBean;
import com.chaychan.bottombarlayout.Bean.SetdefaultBean;
import com.chaychan.bottombarlayout.Presenter.LoginPresenter;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 收货地址列表
 */
public class ReceivingAddressListActivity extends BaseActivityMvp {

    private RelativeLayout setting;
    private TextView save;
    private RecyclerView rv;
    /**
     * Adapter built from the latest non-empty list response; it stays null until one arrives, and
     * delete callbacks come from it, so it exists by the time DelByOkGo runs.
     */
    private ReceivingAddressAdapter chapterAdapter;
    private SharedPreferencesUtil perferncesUtils;
    private String UserId;
    private String AppToken;
    private Gson gson;
    /**
     * cateList holds the parsed response list; footlist is the copy given to the adapter and the
     * list that local removals are applied to.
     */
    private List<ReceiptBean.DataBean> cateList = new ArrayList<>();
    private List<ReceiptBean.DataBean> footlist = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.recrivingaddress_activity;
    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    public View bindView() {
        return null;
    }

    /**
     * Save opens the add-address screen and setting closes this one; setListener registers this
     * activity on both views.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                startActivity(new Intent(this, AddConsigneeAddressActivity.class));
                break;
            case R.id.setting:
                finish();
                break;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void initParms(Bundle parms) {
    }

    /**
     * Loads the token and user id into fields before the first list request, because SendImages
     * reads them from those fields.
     */
    @Override
    protected void initView(final View view, Bundle savedInstanceState) {
        perferncesUtils = new SharedPreferencesUtil(this);
        AppToken = perferncesUtils.getValue("ShoppingToken", "");
        UserId = perferncesUtils.getValue("ShoppingUserId", "");
        gson = new Gson();
        setting = findViewById(R.id.setting);
        save = findViewById(R.id.save);
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(linearLayoutManager);
        SendImages();
    }

    /**
     * Rereads the token and user id and refetches, so an address added or changed on another
     * screen shows up on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        perferncesUtils = new SharedPreferencesUtil(this);
        AppToken = perferncesUtils.getValue("ShoppingToken", "");
        UserId = perferncesUtils.getValue("ShoppingUserId", "");
        gson = new Gson();
        SendImages();
    }

    @Override
    public void setListener() {
        setting.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    /**
     * Posts the user id as multipart form data. On code 200 with data, footlist is rebuilt and a
     * fresh adapter is set and wired to onItemActionClick. With no data, footlist is cleared and
     * any existing adapter is only notified.
     */
    private void SendImages() {
        OkGo.<String>post("https://shop-api.example/mall/deliveryAddress/addressList")
                .tag(this)
                .headers("Authorization", "Bearer " + AppToken)
                .params("userId", UserId)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.v("GZM_image", s);
                        ReceiptBean receiptBean = gson.fromJson(s, ReceiptBean.class);
                        if (receiptBean.getCode() == 200) {
                            cateList.clear();
                            footlist.clear();
                            cateList = receiptBean.getData();
                            if (cateList.size() > 0) {
                                for (int i = 0; i < cateList.size(); i++) {
                                    footlist.add(cateList.get(i));
                                }
                                chapterAdapter = new ReceivingAddressAdapter(ReceivingAddressListActivity.this, footlist);
                                chapterAdapter.setHasStableIds(true);
                                chapterAdapter.notifyDataSetChanged();
                                rv.setAdapter(chapterAdapter);
                                chapterAdapter.setOnPlayClickListener(onItemActionClick);
                            } else if (chapterAdapter != null) {
                                chapterAdapter.notifyDataSetChanged();
                            }
                        } else if (receiptBean.getCode() == 401) {
                            perferncesUtils.clearData();
                            startActivity(new Intent(ReceivingAddressListActivity.this, LogingActivity.class));
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.v("GZM_e", "" + e);
                        Toast.makeText(ReceivingAddressListActivity.this, "失败！" + e, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });
    }

    /**
     * The string argument is sent as addressId for actions 1 and 3 and passed as the AddressId
     * extra for action 2; any other action value is ignored.
     */
    ReceivingAddressAdapter.OnPlayClickListener onItemActionClick = new ReceivingAddressAdapter.OnPlayClickListener() {
        @Override
        public void onItemClick(int action, int position, String jsonArray) {
            if (action == 1) {
                postByOkGo(jsonArray);
            } else if (action == 2) {
                Intent intent = new Intent(ReceivingAddressListActivity.this, ModifyConsigneeAddressActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("AddressId", "" + jsonArray);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (action == 3) {
                // Status "1" marks the default address, and deleting it is refused on the device
                // without sending a request.
                String status = footlist.get(position).getStatus();
                if (TextUtils.equals(status, "1")) {
                    Toast.makeText(ReceivingAddressListActivity.this, "默认地址禁止删除!", Toast.LENGTH_SHORT).show();
                } else {
                    DelByOkGo(jsonArray, position);
                }
            }
        }
    };

    /**
     * Sets the given address as the default. On success it reloads the whole list, so the status
     * flags shown afterwards come from the server.
     */
    private void postByOkGo(String mView) {
        OkGo.<String>post("https://shop-api.example/mall/deliveryAddress/setdefault")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Authorization", "Bearer " + AppToken)
                .params("userId", UserId)
                .params("addressId", "" + mView)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // s 即为所需要的结果
                        SetdefaultBean setdefaultBean = gson.fromJson(s, SetdefaultBean.class);
                        if (setdefaultBean.getCode() == 200) {
                            Toast.makeText(ReceivingAddressListActivity.this, "设置成功!", Toast.LENGTH_SHORT).show();
                            SendImages();
                        } else {
                            Toast.makeText(ReceivingAddressListActivity.this, "设置失败!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(ReceivingAddressListActivity.this, "设置失败!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Deletes the address and, on success, removes footlist[position] on the device instead of
     * refetching. position must still match the tapped row: deleting row 2 of 5 leaves 4 rows,
     * with the later rows shifted up by one.
     */
    private void DelByOkGo(String mView, final int position) {
        OkGo.<String>post("https://shop-api.example/mall/deliveryAddress/del")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Authorization", "Bearer " + AppToken)
                .params("userId", UserId)
                .params("addressId", "" + mView)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // s 即为所需要的结果
                        SetdefaultBean setdefaultBean = gson.fromJson(s, SetdefaultBean.class);
                        if (setdefaultBean.getCode() == 200) {
                            Toast.makeText(ReceivingAddressListActivity.this, "删除成功!", Toast.LENGTH_SHORT).show();
                            // Removal happens only after code 200, so a failed delete keeps the
                            // row on screen.
                            footlist.remove(position);
                            chapterAdapter.notifyItemRemoved(position);
                            chapterAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(ReceivingAddressListActivity.this, "删除失败!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(ReceivingAddressListActivity.this, "删除失败!", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
