/*
 * Fragment that loads the user's sent items, following the same steps as Fragment6 but posting to
 * the outbox endpoint and parsing ParentSendBean. Login sends the saved userId with type 0; on a
 * status above 0 it toasts the server message, otherwise it fills the ListView via
 * ParentTwoAdapter or shows the ic_wifi view when the list is empty. Tapping a row opens
 * InBoxShowSendActivity with that row's id. gson comes from initDatas while the views come from
 * initView, and Login runs from initView, onLazyLoad and onResume.
 */
package com.chaychan.bottombarlayout.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.chaychan.bottombarlayout.Activity.InBoxShowSendActivity;
import com.chaychan.bottombarlayout.Adapter.ParentTwoAdapter;
import com.chaychan.bottombarlayout.Base.BaseFragment;
import com.chaychan.bottombarlayout.Bean.ParentSendBean;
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

public class Fragment7 extends BaseFragment {
    private Gson gson;
    private ParentTwoAdapter adapter;
    private ListView rv;

    private List<ParentSendBean.InfoBean> cateList;
    private ArrayList<ParentSendBean.InfoBean> footlist;

    private LinearLayout ic_wifi;

    private String userId;
    private SharedPreferencesUtil perferncesUtils;

    @Override
    protected int setLayoutResouceId() {
        // Reuses the layout of Fragment6, so it must contain the rv ListView and the ic_wifi
        // LinearLayout ids looked up below.
        return R.layout.activity_fragmeny6;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        // The response callback dereferences gson, so this must run before the first Login
        // response comes back.
        gson = new Gson();
    }

    @Override
    protected void setListener() {


    }

    /**
     * Builds new lists and sends one request per call; the callbacks read the fields, so the
     * latest response to land sets the displayed rows.
     */
    private void Login() {
        cateList = new ArrayList<>();
        footlist = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();

        map.put("uid",userId);
        map.put("type","0");

        //创建一个Post请求
        PostRequest request = OkGo.post("http://api.school-notice.example/apifuwu/outbox")
                .tag(this)
                .params(map)
                .isMultipart(true);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                ParentSendBean bean = gson.fromJson(s, ParentSendBean.class);
                // A status greater than 0 is an error: for example status 2 toasts msg and leaves
                // the current list untouched.
                if (bean.getStatus() > 0) {
                        Toast.makeText(mActivity, bean.getMsg() + "", Toast.LENGTH_SHORT).show();
                } else {
                    cateList.clear();
                    footlist.clear();
                    // cateList now points at the parsed list; the clears above affected only the
                    // lists that Login created.
                    cateList = bean.getInfo();
                    //说明我们有数据可以展示
                    if (cateList.size() > 0) {
                        ic_wifi.setVisibility(View.GONE);
                        rv.setVisibility(View.VISIBLE);
                        // Copies the rows into footlist, the list the adapter renders and the
                        // click handler indexes.
                        for (int i = 0; i < cateList.size(); i++) {
                            footlist.add(cateList.get(i));
                        }
                        adapter = new ParentTwoAdapter(mActivity, footlist);
                        rv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // Set anew on each success; row position i picks the item in footlist, and
                        // its id goes out under the key orderId.
                        rv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                Intent  intent = new Intent(mActivity,InBoxShowSendActivity.class);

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
                // Every failure reported to onError shows the same fixed toast, and the list keeps
                // its previous state.
                Toast.makeText(mActivity, "无法连接", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });
    }
    @Override
    protected void initView(View view) {
        perferncesUtils = new SharedPreferencesUtil(mActivity);
        userId = perferncesUtils.getValue("userId", "");
        rv = (ListView) findViewById(R.id.rv);
        ic_wifi = (LinearLayout) view.findViewById(R.id.ic_wifi);

        Login();
    }

    @Override
    protected void getLoadData() {

    }

    @Override
    protected void initData() {

    }


    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        Login();
    }

    @Override

    public void onResume() {
        super.onResume();
        // Each return to the fragment sends the request again, which refreshes the sent list.
        Login();
    }
}
