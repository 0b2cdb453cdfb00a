/*
 * Shopping cart screen: on every resume it reads the stored token and user id, looks up the views,
 * builds a fresh ShoppingCarAdapter and requests the cart list from the server. It shows the shops
 * as always-expanded groups, or an empty-state view when there are none. Deleting runs adapter
 * listener, initDelete, confirmation dialog, a local redraw without the selected items, then a
 * delete request whose handled outcomes all trigger a new list fetch. Data holds the last server
 * list and is where initDelete reads selection flags. Choosing goods for checkout packs their ids
 * and counts into JSON for MyOrderActivity.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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

import com.chaychan.bottombarlayout.Adapter.ShoppingCarAdapter;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.DelListBean;
import com.chaychan.bottombarlayout.Bean.ShoppingCarDataBean;
import com.chaychan.bottombarlayout.Bean.ShoppingCartBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.RoundCornerDialog;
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
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartActvity extends BaseActivity implements ShoppingCarAdapter.OnPlayClickListener {


    private SharedPreferencesUtil perferncesUtils;
    private Button btnOrder, btnDelete;
    private ExpandableListView elvShoppingCar;
    private TextView tvTitlebarLeft, tvTitlebarCenter, tvTitlebarRight, tvTotalPrice;
    private RelativeLayout rl, rlNoContant, rlTotalPrice,setting;
    private LinearLayout llSelectAll;
    private ImageView ivSelectAll, ivNoContant;
    private List<ShoppingCartBean> shoppingCartBeanList = new ArrayList<>();
    private List<ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean> shoppingCartBeanLists = new ArrayList<>();
    private ShoppingCarAdapter shoppingCarAdapter;
    /**
     * Rebuilt on each SetData1 call so entries from an earlier checkout never carry over.
     */
    private JSONArray jsonArray = new JSONArray();
    private JSONObject jsonObject, objData;
    private HashMap<String, String> data;
    private Gson gson;
    private ArrayList<String> CatidList;
    private String AppToken, UserId;
    /**
     * Last list parsed from the server in postByOkGo1; initDelete scans it for selected shops and
     * goods.
     */
    private List<ShoppingCarDataBean.DatasBean> Data = new ArrayList<>();
    /**
     * Set to the pruned list when a delete is confirmed; Data keeps the fetched list until the
     * next fetch replaces it.
     */
    private List<ShoppingCarDataBean.DatasBean> datas;

    @Override
    public int bindLayout() {
        return R.layout.activity_all_categories;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    protected void initView(final View view, Bundle savedInstanceState) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    public void widgetClick(View v) {
        // The title bar's right label doubles as the mode flag: the edit label switches to delete
        // mode (total and order button hidden, delete button shown) and the done label switches
        // back, so the text must stay in step with these two strings.
        switch (v.getId()) {
            case R.id.tv_titlebar_right:
                if (tvTitlebarRight.getText().toString().trim().equals("编辑")) {
                    tvTitlebarRight.setText("完成");
                    rlTotalPrice.setVisibility(View.GONE);
                    btnOrder.setVisibility(View.GONE);
                    btnDelete.setVisibility(View.VISIBLE);
                } else {
                    tvTitlebarRight.setText("编辑");
                    rlTotalPrice.setVisibility(View.VISIBLE);
                    btnOrder.setVisibility(View.VISIBLE);
                    btnDelete.setVisibility(View.GONE);
                }
                break;
            case R.id.setting://返回上一层

                finish();

                break;
            default:
                break;
        }
    }

    /**
     * Reloading here, rather than once at creation, refetches the cart every time the screen
     * returns to the foreground, e.g. after coming back from checkout.
     */
    @Override
    public void onResume() {
        super.onResume();
        SetData();
    }

    /**
     * Runs on each resume: credentials are reread from preferences, views are looked up before
     * initExpandableListView needs them, and a new adapter replaces the old one before the fetch
     * whose callback fills it.
     */
    private void SetData() {
        perferncesUtils = new SharedPreferencesUtil(this);
        // Empty defaults mean that with no saved login the request is still sent, with a bare
        // Bearer prefix and an empty userId.
        AppToken = perferncesUtils.getValue("ShoppingToken", "");
        UserId = perferncesUtils.getValue("ShoppingUserId", "");
        gson = new Gson();
        data = new HashMap<String, String>();
        data.clear();

        elvShoppingCar = (ExpandableListView) findViewById(R.id.elv_shopping_car);
        tvTitlebarRight = (TextView) findViewById(R.id.tv_titlebar_right);
        rlNoContant = (RelativeLayout) findViewById(R.id.rl_no_contant);
        rl = (RelativeLayout) findViewById(R.id.rl);
        rlTotalPrice = (RelativeLayout) findViewById(R.id.rl_total_price);
        btnOrder = (Button) findViewById(R.id.btn_order);
        btnDelete = (Button) findViewById(R.id.btn_delete);
        ivSelectAll = (ImageView) findViewById(R.id.iv_select_all);
        llSelectAll = (LinearLayout) findViewById(R.id.ll_select_all);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        tvTitlebarCenter = (TextView) findViewById(R.id.tv_titlebar_center);
        ivNoContant = (ImageView) findViewById(R.id.iv_no_contant);
        tvTitlebarLeft = (TextView) findViewById(R.id.tv_titlebar_left);
        setting= (RelativeLayout) findViewById(R.id.setting);
        setting.setOnClickListener(this);
        initExpandableListView();
        postByOkGo1();
        tvTitlebarRight.setOnClickListener(this);
    }

    private void initExpandableListView() {
        try {
            // The adapter receives the select-all, order, delete and total views along with this
            // activity; its delete callback passes the id list it collects on to initDelete, which
            // decides whether anything is selected.
            shoppingCarAdapter = new ShoppingCarAdapter(this, llSelectAll, ivSelectAll, btnOrder, btnDelete, rlTotalPrice, tvTotalPrice);
            elvShoppingCar.setAdapter(shoppingCarAdapter);
            shoppingCarAdapter.setOnDeleteListener(new ShoppingCarAdapter.OnDeleteListener() {
                @Override
                public void onDelete(ArrayList<String> t) {
                    initDelete(t);
                }
            });
            shoppingCarAdapter.setOnChangeCountListener(new ShoppingCarAdapter.OnChangeCountListener() {
                @Override
                public void onChangeCount(String id) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //展示购物车中的数据信息
    private void postByOkGo1() {
        // Sends userId as a form parameter and the stored token as a Bearer header, with caching
        // off so each resume sees current server state.
        OkGo.<String>post("http://mall.shop.example/mall/shoppingCart/showList")
                .tag(this)//
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Authorization", "Bearer " + AppToken)
                .params("userId", "" + UserId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            // Malformed JSON throws inside gson and is caught, so the screen keeps
                            // what it showed before.
                            ShoppingCarDataBean ShoppingCarDataBean = gson.fromJson(s, ShoppingCarDataBean.class);
                            // Data is replaced before rendering so that a later delete scans this
                            // same list.
                            Data = ShoppingCarDataBean.getDatas();
                            initExpandableListViewData(Data);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Failures are left to the base callback; the screen is not changed.
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Null and empty lists both take the empty-state branch, which hides the list, its bottom bar
     * and the edit label. A non-empty list resets the screen to normal mode, so a fetch after a
     * delete also leaves delete mode.
     */
    private void initExpandableListViewData(List<ShoppingCarDataBean.DatasBean> datas) {
        if (datas != null && datas.size() > 0) {
            shoppingCarAdapter.setData(datas);
            shoppingCarAdapter.setOnPlayClickListener(this);
            // Every group is expanded after setData so all goods are visible; the group-click
            // listener returns true to consume the click, so tapping a group cannot collapse it.
            for (int i = 0; i < shoppingCarAdapter.getGroupCount(); i++) {
                elvShoppingCar.expandGroup(i);
            }
            elvShoppingCar.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return true;
                }
            });
            tvTitlebarRight.setVisibility(View.VISIBLE);
            tvTitlebarRight.setText("编辑");
            rlNoContant.setVisibility(View.GONE);
            elvShoppingCar.setVisibility(View.VISIBLE);
            rl.setVisibility(View.VISIBLE);
            rlTotalPrice.setVisibility(View.VISIBLE);
            btnOrder.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.GONE);
        } else {
            tvTitlebarRight.setVisibility(View.GONE);
            rlNoContant.setVisibility(View.VISIBLE);
            elvShoppingCar.setVisibility(View.GONE);
            rl.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the list that would remain after deletion: a selected shop is dropped whole, and any
     * other shop is cloned with a fresh goods list holding only its unselected goods. For example,
     * shop A selected and shop B with b1 selected and b2 not gives [B with b2] and isSelected
     * true. An unselected shop whose goods are all selected stays in the result with an empty
     * goods list.
     */
    private void initDelete(ArrayList<String> t) {
        List<ShoppingCarDataBean.DatasBean> datasTemp = new ArrayList<>();
        boolean isSelected = false;

        CatidList = new ArrayList<String>();
        for (int i = 0; i < Data.size(); i++) {
            List<ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean> goods = Data.get(i).getGoods();
            if (Data.get(i).getIsSelect_shop()) {
                isSelected = true;
                Log.v("postion", i + "");
            } else {
                datasTemp.add(Data.get(i).clone());
                // Replacing the clone's goods list means the adds below do not change the list
                // inside Data.
                datasTemp.get(datasTemp.size() - 1).setGoods(new ArrayList<ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean>());
                for (int j = 0; j < goods.size(); j++) {
                    ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean bean = goods.get(j);
                    if (bean.getIsSelect()) {
                        isSelected = true;
                    } else {
                        datasTemp.get(datasTemp.size() - 1).getGoods().add(bean);
                    }
                }
            }
        }
        // The dialog appears only when at least one shop or item was selected; otherwise a toast
        // asks the user to choose items.
        if (isSelected) {
            showDeleteDialog(datasTemp, t);
            Log.v("CatidList====id======", "" + CatidList);

        } else {
            Toast.makeText(ShoppingCartActvity.this, "请选择要删除的商品", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Confirming first redraws the screen from datasTemp, then sends tempGoods1, the ids from the
     * adapter, to the server; the refetch in postByOkGo2 then replaces this local view with the
     * server's list. Cancel only closes the dialog and changes nothing.
     */
    private void showDeleteDialog(final List<ShoppingCarDataBean.DatasBean> datasTemp, final ArrayList<String> tempGoods1) {
        View view = View.inflate(ShoppingCartActvity.this, R.layout.dialog_two_btn, null);
        final RoundCornerDialog roundCornerDialog = new RoundCornerDialog(ShoppingCartActvity.this, 0, 0, view, R.style.RoundCornerDialog);
        roundCornerDialog.show();
        // With outside taps disabled and keylistener consuming back presses, only the two buttons
        // close the dialog.
        roundCornerDialog.setCanceledOnTouchOutside(false);
        roundCornerDialog.setOnKeyListener(keylistener);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
        TextView tvLogoutConfirm = (TextView) view.findViewById(R.id.tv_logout_confirm);
        TextView tvLogoutCancel = (TextView) view.findViewById(R.id.tv_logout_cancel);
        tvMessage.setText("确定要删除商品吗？");
        tvLogoutConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roundCornerDialog.dismiss();
                datas = datasTemp;
                //真正的删除本地数据
                initExpandableListViewData(datas);
                //发请求删除服务器数据
                postByOkGo2(tempGoods1);
            }
        });
        tvLogoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roundCornerDialog.dismiss();
            }
        });

    }

    private void postByOkGo2(ArrayList<String> Catid) {
        // Each id is added as a separate ids URL parameter. The success, failure-code and error
        // paths handled here each end in postByOkGo1, so the list is rebuilt from the server after
        // the attempt.
        OkGo.<String>post("http://mall.shop.example/mall/shoppingCart/del")
                .tag(this)//
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Authorization", "Bearer " + AppToken)
                .addUrlParams("ids", Catid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        DelListBean DelListBean = gson.fromJson(s, DelListBean.class);
                        // Only a code of 200 in the response body counts as deleted; any other
                        // code shows a failure toast.
                        if (DelListBean.getCode() == 200) {
                            Log.v("DelCode", "删除成功!");
                            postByOkGo1();
                        } else {
                            Log.v("DelCode", "删除失败!");
                            Toast.makeText(ShoppingCartActvity.this, "删除失败", Toast.LENGTH_SHORT).show();
                            postByOkGo1();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(ShoppingCartActvity.this, "删除失败", Toast.LENGTH_SHORT).show();
                        postByOkGo1();
                    }
                });

    }

    @Override
    public void onItemClick(int type, List<ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean> goods) {
        // type 5 is the delete action
        if (type != 5) {
            // Any other type is treated as a checkout of the given goods.
            SetData1(goods);
        }
    }

    /**
     * Builds {userId, catParams:[{commodityNum, catId}, ...]} with each value turned into a
     * string; e.g. two goods with counts 2 and 1 give two catParams entries with commodityNum "2"
     * and "1". The JSON is passed to MyOrderActivity as the DataJson string extra. An empty goods
     * list still opens it with an empty array, and a JSONException skips the navigation.
     */
    private void SetData1(List<ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean> goods) {
        jsonArray = new JSONArray();
        try {
            for (int i = 0; i < goods.size(); i++) {
                jsonObject = new JSONObject();
                jsonObject.put("commodityNum", "" + goods.get(i).getCommodityNum());
                jsonObject.put("catId", "" + goods.get(i).getCatId());
                // put(i, ...) fills index i in order, matching each entry's position in goods.
                jsonArray.put(i, jsonObject);
            }
            objData = new JSONObject();
            objData.put("userId", UserId);
            objData.put("catParams", jsonArray);
            Log.v("GZM", objData.toString());
            if (jsonArray != null) {
                Intent intent = new Intent(ShoppingCartActvity.this, MyOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("DataJson", "" + objData);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } catch (JSONException e) {

        }
    }

    //设置dialog不消失
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returning true consumes back key events whose repeat count is zero, press and
            // release alike, so back does not cancel the dialog; events with a higher repeat count
            // are not consumed.
            return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
        }
    };
}
