/*
 * Fragment that loads the stored user's inbox and shows it as a clickable list. Login posts the
 * saved userId with type 0, parses the reply into ParentBean with Gson, and then either toasts the
 * server message, fills the ListView through ParentOneAdapter, or swaps in the ic_wifi view when
 * the list is empty. initView must create gson and find both views before the first Login, because
 * the response callback uses all three. Login runs from initView, onLazyLoad and onResume, so one
 * visit can send several requests.
 */
package com.chaychan.bottombarlayout.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.chaychan.bottombarlayout.Activity.InBoxShowActivity;
import com.chaychan.bottombarlayout.Adapter.ParentOneAdapter;
import com.chaychan.bottombarlayout.Base.BaseFragment;
import com.chaychan.bottombarlayout.Bean.ParentBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public  class  Fragment6 extends BaseFragment {

    private Gson gson;
    private ParentOneAdapter adapter;
    private ListView rv;

    /**
     * Replaced by the response's own list on each success; footlist is the copy that the adapter
     * and the click handler read.
     */
    private List<ParentBean.InfoBean> cateList;
    private ArrayList<ParentBean.InfoBean> footlist;
    private LinearLayout ic_wifi;
    private String userId;
    private SharedPreferencesUtil perferncesUtils;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_fragmeny6;
    }

    /**
     * These hooks stay empty; loading is driven by initView, onLazyLoad and onResume instead.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {


    }

    @Override
    protected void getLoadData() {

    }

    /**
     * Each call resets both lists and sends a new request; since the callbacks read the fields
     * rather than locals, the response that arrives last decides what is shown.
     */
    private void Login() {
        cateList = new ArrayList<>();
        footlist = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();

        map.put("uid",userId);
        map.put("type","0");

        //创建一个Post请求
        PostRequest request = OkGo.post("http://api.school-notice.example/apifuwu/inbox")
                .tag(this)
                .params(map)
                .isMultipart(true);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                ParentBean bean = gson.fromJson(s, ParentBean.class);
                // A status above 0 is treated as an error: for status 1 the msg is toasted and the
                // list views stay as they were, while 0 or below takes the data path.
                if (bean.getStatus() > 0) {
                        Toast.makeText(mActivity, bean.getMsg() + "", Toast.LENGTH_SHORT).show();
                } else {
                    cateList.clear();
                    footlist.clear();

                    // The clears above touch only the lists made in Login; this assignment then
                    // points cateList at the parsed list.
                    cateList = bean.getInfo();

                    if (cateList.size() > 0) {
                        rv.setVisibility(View.VISIBLE);
                        ic_wifi.setVisibility(View.GONE);
                        for (int i = 0; i < cateList.size(); i++) {
                            footlist.add(cateList.get(i));
                        }
                        // A new adapter over footlist is built for every response instead of
                        // updating the old one.
                        adapter = new ParentOneAdapter(mActivity, footlist);
                        rv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        // Registered again on each response, replacing the previous listener;
                        // position i indexes footlist, and that item's id travels to
                        // InBoxShowActivity under the key orderId.
                        rv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                Intent  intent = new Intent(mActivity, InBoxShowActivity.class);
                                Bundle bundle_we = new Bundle();
                                bundle_we.putString("orderId", footlist.get(i).getId());
                                intent.putExtras(bundle_we);
                                startActivity(intent);
                            }
                        });
                    } else {
                        ic_wifi.setVisibility(View.VISIBLE);
                        rv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Toast.makeText(mActivity, "无法连接", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });
    }
    @Override
    protected void initView(View view) {
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(mActivity);
        userId = perferncesUtils.getValue("userId", "");
        rv= (ListView) view.findViewById(R.id.rv);
        ic_wifi = (LinearLayout) view.findViewById(R.id.ic_wifi);

        Login();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        Login();
    }

    @Override

    public void onResume() {
        super.onResume();
        Login();
    }
    @Override
    protected void initData() {

    }


}
