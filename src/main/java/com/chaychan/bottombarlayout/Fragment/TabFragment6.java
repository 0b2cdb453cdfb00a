/*
 * Shows the signed-in user's orders that are awaiting payment in a vertical list, and lets each
 * row either open the payment screen or cancel the order. Both lazyLoad and onResume read the
 * stored token and user id from SharedPreferencesUtil and then call postByOkGo. That method posts
 * the user id with a bearer header and, on success, parses the reply with Gson into a new
 * RvAdapter7. The adapter reports row taps through onItemActionClick: action 2 starts
 * Pay1Activity, and every other action sends the row's id to postByOkGo2 to cancel it. The success
 * callbacks use gson and rv, which only lazyLoad assigns.
 */
package com.chaychan.bottombarlayout.Fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chaychan.bottombarlayout.Activity.Pay1Activity;
import com.chaychan.bottombarlayout.Adapter.RvAdapter7;
import com.chaychan.bottombarlayout.Adapter.ShoppingCar1Adapter;
import com.chaychan.bottombarlayout.Base.BaseFragment;
import com.chaychan.bottombarlayout.Base.BasePresenter;
import com.chaychan.bottombarlayout.Bean.AllListBean;
import com.chaychan.bottombarlayout.Bean.DelListBean;
import com.chaychan.bottombarlayout.Bean.ShoppingCarData1Bean;
import com.chaychan.bottombarlayout.Bean.ShoppingCarData2Bean;
import com.chaychan.bottombarlayout.Bean.ShoppingCarDataBean;
import com.chaychan.bottombarlayout.Bean.ShoppingCartBean;
import com.chaychan.bottombarlayout.Presenter.LoginPresenter;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also acts as the click listener for the title-bar edit toggle and the settings view handled in
 * onClick.
 */
public class TabFragment6 extends BaseFragment  implements View.OnClickListener {

    private static final int SDK_AUTH_FLAG = 2;
    private static final int SDK_PAY_FLAG = 1;
    private HashMap<String,String> data;
    private RecyclerView rv;
    private RelativeLayout rl;
    private RvAdapter7 mRvAdapter;
    private  ShoppingCar1Adapter shoppingCarAdapter;

    private Button btnOrder;
    private Button btnDelete;
    private RelativeLayout rlTotalPrice;
    private TextView tvTotalPrice;
    private ImageView ivSelectAll;
    private LinearLayout llSelectAll;
    private JSONObject jsonObject;
    private JSONArray jsonArray=new JSONArray();
    private List<ShoppingCartBean> shoppingCartBeanList=new ArrayList<>();
    private List<ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean> shoppingCartBeanLists=new ArrayList<>();
    private RelativeLayout setting;
    private TextView tvTitlebarLeft;
    private TextView tvTitlebarCenter;
    private TextView tvTitlebarRight;
    private ImageView ivNoContant;
    private RelativeLayout rlNoContant;
    private ExpandableListView elvShoppingCar;
    private List<ShoppingCarData1Bean.DatasBean> Data=new ArrayList<>();
    /**
     * Replaced by the data list of each successful pending-payment response and handed straight to
     * a new RvAdapter7.
     */
    private List<ShoppingCarData2Bean.DataBean> datas=new ArrayList<>();
    private JSONObject objData;
    private Gson gson;
    private ArrayList<String> CatidList;
    private SharedPreferencesUtil perferncesUtils;
    /**
     * Sent as "Bearer " plus this token in the Authorization header of both the list and the
     * cancel requests. It is re-read on each resume, so a token stored since the fragment was
     * created is picked up.
     */
    private String AppToken;
    /**
     * Posted as the userId parameter of the list request. Prefixing with "" turns a null value
     * into the text "null" instead of failing.
     */
    private String UserId;
    private List<AllListBean.DataBean> cateList=new ArrayList<>();
    private List<AllListBean.DataBean> footlist=new ArrayList<>();
    private List<String> approverpidlevellist= new ArrayList<String>();
    private String type;

    @Override
    protected void initDatas(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment6;
    }

    @Override
    protected void initView(View mRootView) {

    }

    protected BasePresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void initData() {

    }

    /**
     * Does the one-time setup of preferences, Gson and the RecyclerView, then makes the first list
     * request.
     */
    @Override
    protected void lazyLoad() {
        perferncesUtils=new SharedPreferencesUtil(mActivity);
        AppToken = perferncesUtils.getValue("ShoppingToken","");
        UserId=perferncesUtils.getValue("ShoppingUserId","");
        gson=new Gson();
        rv=(RecyclerView) findViewById(R.id.rv);
        gson=new Gson();
        data=new HashMap<>();
        data.clear();

        LinearLayoutManager manager=new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        // Stops the list from taking focus when touched.
        rv.setFocusableInTouchMode(false);
        // Runs only after rv has its layout manager, because the success callback attaches an
        // adapter to rv.
        postByOkGo();

    }

    @Override
    protected void getLoadData() {
    }

    @Override
    protected void setListener() {

    }
    @Override
    public void onResume() {
        super.onResume();
        perferncesUtils = new SharedPreferencesUtil(mActivity);
        AppToken = perferncesUtils.getValue("ShoppingToken", "");
        UserId=perferncesUtils.getValue("ShoppingUserId","");
        postByOkGo();
    }
    /*
     * ----------------------------------------------------------------------------
     * 请求网络数据-待支付
     * ----------------------------------------------------------------------------
     */
    private void postByOkGo() {
        // tag(this) groups the request under this fragment so OkGo can cancel it by tag. NO_CACHE
        // makes every call go to the network instead of reusing a stored reply.
        OkGo.post("http://mshop.example/mall/order/waitForPayList")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("userId",""+UserId)
                .headers("Authorization", "Bearer " + AppToken)
                .execute(new StringCallback() {
                             @Override
                             public void onSuccess(String s, Call call, Response response) {
                                 Log.v("s",s);
                                 try {
                                     // If parsing the reply or building the adapter throws, the
                                     // exception is caught below and only printed, and the list
                                     // keeps whatever adapter it already had.
                                     ShoppingCarData2Bean bean=gson.fromJson(s,ShoppingCarData2Bean.class);
                                     datas=bean.getData();
                                     // A fresh adapter is built for every response instead of
                                     // updating the old one. For that reason the click listener
                                     // has to be attached again each time.
                                     mRvAdapter = new RvAdapter7(mActivity, datas);
                                     rv.setAdapter(mRvAdapter);
                                     mRvAdapter.notifyDataSetChanged();
                                     mRvAdapter.setOnPlayClickListener(onItemActionClick);
                                 } catch (Exception e){
                                     e.printStackTrace();
                                 }

                             }

                             @Override
                             public void onError(Call call, Response response, Exception e) {
                                 super.onError(call, response, e);
                             }
                         }

                );
    }
    /*
              * ----------------------------------------------------------------------------
              * 上传网络数据-取消订单
              * ----------------------------------------------------------------------------
              */
    private void postByOkGo2(String id) {
        // Cancels one order. The id comes from the adapter row through onItemActionClick.
        OkGo.post("http://mshop.example/mall/order/cancel")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("id",id)
                .headers("Authorization", "Bearer " + AppToken)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        DelListBean bean = gson.fromJson(s, DelListBean.class);
                        // Code 200 means the order was cancelled and 1000 means it no longer
                        // exists; each shows a toast. Any other code is only logged, so the user
                        // sees nothing.
                        if (bean.getCode() == 200) {
                            Log.v("DelCode", "取消成功!");
                            Toast.makeText(mActivity, "取消成功!", Toast.LENGTH_SHORT).show();
                        } else if (bean.getCode() == 1000) {
                            Toast.makeText(mActivity, "订单不存在!", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.v("DelCode", "删除失败!");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });

    }
    /*==============================================================================
                     * 支付/取消订单的点击事件
                     *==============================================================================
                     */
    RvAdapter7.OnPlayClickListener onItemActionClick = new RvAdapter7.OnPlayClickListener() {
        @Override
        public void onItemClick(int action, String del, String UserId, String DataJson, String paymas) {
            // Action 2 is the pay button. Any other action value is treated as cancel, with del as
            // the order id.
            if (action==2){
                Intent intent = new Intent(mActivity, Pay1Activity.class);
                Bundle bundle = new Bundle();
                // The "" prefix makes each extra a non-null string; a null argument arrives in
                // Pay1Activity as the text "null".
                bundle.putString("Pay_mas", ""+paymas);
                bundle.putString("User_id", ""+UserId);
                bundle.putString("DataJson", ""+DataJson);
                intent.putExtras(bundle);
                startActivity(intent);
            }else {
                postByOkGo2(del);
            }

        }
    };
    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked view. Views with other ids are ignored.
        switch (view.getId()){
            case R.id.tv_titlebar_right:
                // The right title button switches between edit mode, labelled "完成", where the
                // total and order button hide and the delete button shows, and normal mode,
                // labelled "编辑", which reverses that.
                if (tvTitlebarRight.getText().toString().trim().equals("编辑")){
                    tvTitlebarRight.setText("完成");
                    rlTotalPrice.setVisibility(View.GONE);
                    btnOrder.setVisibility(View.GONE);
                    btnDelete.setVisibility(View.VISIBLE);

                }else {
                    tvTitlebarRight.setText("编辑");
                    rlTotalPrice.setVisibility(View.VISIBLE);
                    btnOrder.setVisibility(View.VISIBLE);
                    btnDelete.setVisibility(View.GONE);

                }
                break;
            case R.id.settings:
                // The settings view closes the host activity, not just this fragment.
                mActivity.finish();
                break;
        }
    }
    /**
     * dialog按键监听器
     */
    android.content.DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener(){
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            // Consuming the first back-key event keeps a dialog using this listener from closing
            // on back. Repeated key events return false and go to the default handling.
            if(keyCode == KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
                return true;
            }else
                return false; //默认返回 false
        }};

}
