/*
 * Lists the signed-in user's orders and opens the details screen for a tapped row. initView reads
 * the stored user id and calls Login, which posts that id to the order-list endpoint. On a zero or
 * negative status, the returned items are copied into footlist and bound to the ListView through
 * OrderDetailAdapter. A click on an item sends that row's id as the "orderId" extra to
 * OrderInformationActvity. A positive status only shows the server message, and a transport
 * failure only shows a toast.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chaychan.bottombarlayout.Adapter.OrderDetailAdapter;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.OrderDetailsListBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class OrderDetailsListActivity extends BaseActivity{
    private RelativeLayout setting;
    private ListView lv;
    private OrderDetailAdapter adapter;
    private SharedPreferencesUtil perferncesUtils;
    private Gson gson;
    private List<OrderDetailsListBean.InfoBean>cateList;
    /**
     * Rows handed to the adapter and read by the click listener, so the clicked position indexes
     * this same list.
     */
    private List<OrderDetailsListBean.InfoBean>footlist;
    /**
     * Read from shared preferences under "userId"; an empty string is used when nothing is stored,
     * and it is put into the request as is.
     */
    private String userId;
    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_orderdetailslsit;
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
        gson=new Gson();
        perferncesUtils=new SharedPreferencesUtil(this);
        userId=perferncesUtils.getValue("userId","");
        setting= (RelativeLayout) findViewById(R.id.setting);
        lv=(ListView) findViewById(R.id.lv);
        // The request starts as soon as the views are found, and the list stays empty until the
        // response arrives.
        Login();
    }

    @Override
    public void setListener() {
        // Relies on initView having assigned setting first.
        setting.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
     switch (v.getId()){
            case R.id.setting:
                finish();
                break;
        }
    }
    private void Login() {
        // Both lists are replaced on every call, so a repeated call starts from empty rather than
        // appending to earlier rows.
        cateList=new ArrayList<>();
        footlist=new ArrayList<>();
        String url="http://api.tourapp.example/pay/orderlist";
        HashMap<String, String> params = new HashMap<>();
        params.put("uid",userId);
        // Sent as a multipart form post tagged with this activity, so OkGo can cancel it by that
        // tag.
        OkGo.<String>post(url)
                .tag(this)

                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.v("HomePageBean",s);
                        OrderDetailsListBean OrderDetails=gson.fromJson(s,OrderDetailsListBean.class);
                        int status = OrderDetails.getStatus();
                        // Any positive status is treated as an error and only its msg is shown;
                        // zero or a negative value falls through to the data branch.
                        if (status >0) {
                            Toast.makeText(OrderDetailsListActivity.this,""+ OrderDetails.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            // A missing info array leaves the list empty and sets no click
                            // listener.
                            if (OrderDetails.getInfo()!=null){
                                int size = OrderDetails.getInfo().size();
                                cateList=OrderDetails.getInfo();
                                // Copies each item in server order; for example, three returned
                                // orders give footlist three rows.
                                for (int i=0;i<OrderDetails.getInfo().size();i++){
                                    footlist.add(cateList.get(i));
                                }
                                // A new adapter is created for each successful response rather
                                // than updating an existing one.
                                adapter=new OrderDetailAdapter(OrderDetailsListActivity.this,footlist);
                                lv.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        String id = footlist.get(i).getId();
                                        // Rows whose id is the literal text "null" are not opened;
                                        // any other id is passed on under the key that
                                        // OrderInformationActvity reads in initView.
                                        if (!footlist.get(i).getId().equals("null")){
                                            Intent intent=new Intent(OrderDetailsListActivity.this,OrderInformationActvity.class);
                                            Bundle bundle=new Bundle();
                                            bundle.putString("orderId",footlist.get(i).getId());
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }
                        }


                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Calls super first, then shows a short connection-failure toast and
                        // leaves the list as it was.
                        Toast.makeText(OrderDetailsListActivity.this,"无法连接",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });

    }
}
