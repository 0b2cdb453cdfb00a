/*
 * Builds a product search screen whose results come from a keyword-and-sort POST request rendered
 * in a RecyclerView. initDate fills the option lists for three filter tabs, initView wires the
 * views and listeners, and postByOkGo sends the request and replaces the list adapter on each
 * success. The shared fields param and type hold the current keyword and sort id; the sort tab,
 * each text edit and startup all write them and then call postByOkGo. Only the sort tab changes
 * type; the category and time tabs only relabel their checkbox.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chaychan.bottombarlayout.Adapter.HangAirAdapter3;
import com.chaychan.bottombarlayout.Bean.ColligateBean;
import com.chaychan.bottombarlayout.Bean.PlaceBean;
import com.chaychan.bottombarlayout.Bean.TimeBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

//商品搜索筛选
public class ProductScreeningActivity extends BaseFilterActivity implements TextWatcher, View.OnClickListener {
    private SharedPreferencesUtil perferncesUtils;
    private String AppToken;
    private String UserId;
    private Gson gson;
    LinearLayout mPlaceAll;
    CheckBox mPlaceCb;
    LinearLayout mTypeAll;
    CheckBox mTypeCb;
    LinearLayout mTimeAll;
    CheckBox mTimeCb;

    /**
     * Labels for the sort tab; an item's index here decides the sort id sent as type.
     */
    List<PlaceBean> mPopBeens = new ArrayList<>();
    List<String> mTypes = new ArrayList<>();
    List<TimeBean> mTimes = new ArrayList<>();
    /**
     * Display strings taken from mTimes, because the time tab's list takes plain strings.
     */
    List<String> mTimeStr = new ArrayList<>();
    private ImageView settings;
    /**
     * Sort id sent as the "id" parameter, from 1 to 5; starts at 1, which matches the first sort
     * label.
     */
    private int type=1;
    /**
     * Keyword sent as the "param" parameter; rewritten from the input box before most requests.
     */
    private String param="";
    private RecyclerView rv;
    private EditText input;
    /**
     * Replaced by the data list of each successful response.
     */
    private List<ColligateBean.DataBean> cateList = new ArrayList<>();
    /**
     * Copy of cateList that backs the adapter and is cleared before each refill.
     */
    private List<ColligateBean.DataBean> footlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productsreeing);
        // The option lists must be filled before initView hands them to the filter tabs.
        initDate();
        initView();
        // initView has already sent one request with the default keyword, so this second request
        // uses the same param and type.
        postByOkGo();

    }


    /**
     * Fills the lists in a fixed order, so a sort item's position matches its place in mPopBeens.
     */
    private void initDate() {
        PlaceBean mPopBeen = new PlaceBean("综合排序");
        PlaceBean mPopBeen2 = new PlaceBean("信用排序 ");
        PlaceBean mPopBeen3 = new PlaceBean("销量排序 ");
        PlaceBean mPopBeen4 = new PlaceBean("价格升序 ");
        PlaceBean mPopBeen5 = new PlaceBean("价格降序");

        mPopBeens.add(mPopBeen);
        mPopBeens.add(mPopBeen2);
        mPopBeens.add(mPopBeen3);
        mPopBeens.add(mPopBeen4);
        mPopBeens.add(mPopBeen5);

        mTypes.add("美食");
        mTypes.add("电影");
        mTypes.add("化妆品");
        mTypes.add("衣服");
        mTypes.add("玩具");
        mTypes.add("电器");
        mTypes.add("装饰");
        mTypes.add("超市");

        TimeBean mTime = new TimeBean("1天内", "去玩");
        TimeBean mTime2 = new TimeBean("3天内", "去购物");
        TimeBean mTime3 = new TimeBean("10天内", "去旅行");
        TimeBean mTime4 = new TimeBean("30天内", "去赚钱");
        mTimes.add(mTime);
        mTimes.add(mTime2);
        mTimes.add(mTime3);
        mTimes.add(mTime4);
        // Each TimeBean gives one label, so mTimeStr keeps the same order and length as mTimes.
        for (TimeBean mTime5 : mTimes) {
            mTimeStr.add(mTime5.getTimeStr());
        }
    }

    private void initView() {
        // The token must be read here, before any request, because postByOkGo puts it in the
        // Authorization header.
        perferncesUtils = new SharedPreferencesUtil(this);
        AppToken = perferncesUtils.getValue("ShoppingToken", "");
        UserId = perferncesUtils.getValue("ShoppingUserId", "");
        gson = new Gson();
        mPlaceAll = (LinearLayout) findViewById(R.id.ll_place_tab);
        mPlaceCb = (CheckBox) findViewById(R.id.cb_place);
        mTypeAll = (LinearLayout) findViewById(R.id.ll_type);
        mTypeCb = (CheckBox) findViewById(R.id.cb_type);
        mTimeAll = (LinearLayout) findViewById(R.id.ll_time);
        mTimeCb = (CheckBox) findViewById(R.id.cb_time);
        settings = (ImageView) findViewById(R.id.settings);
        settings.setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.rv);
        LinearLayoutManager hangLinearLayoutManager = new LinearLayoutManager(this);
        input = (EditText) findViewById(R.id.input);
        input.addTextChangedListener(this);
        rv.setLayoutManager(hangLinearLayoutManager);
        // param is still empty at this point, so the first request goes out with the default
        // keyword.
        if (TextUtils.isEmpty(param)) {
            param = "洗护";
            postByOkGo();
        } else {
            postByOkGo();
        }

        // Clicking anywhere in a tab's row flips its checkbox, which triggers that checkbox's
        // change listener below.
        mPlaceAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlaceCb.isChecked()) {
                    mPlaceCb.setChecked(false);
                } else {
                    mPlaceCb.setChecked(true);
                }
            }
        });
        mTypeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTypeCb.isChecked()) {
                    mTypeCb.setChecked(false);
                } else {
                    mTypeCb.setChecked(true);
                }
            }
        });

        mTimeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTimeCb.isChecked()) {
                    mTimeCb.setChecked(false);
                } else {
                    mTimeCb.setChecked(true);
                }
            }
        });
        mPlaceCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Passes this tab's own checkbox first, followed by the other two.
                filterTabToggleT(isChecked, mPlaceAll, mPopBeens, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        hidePopListView();
                        mPlaceCb.setText(mPopBeens.get(position).getFilterStr());
                        // Maps position to the sort id as position + 1; for example, choosing the
                        // fourth label (position 3) sends id 4.
                        if (position == 0) {
                            type  = 1;
                        }else if (position == 1) {
                            type  = 2;
                        }else if (position == 2) {
                            type  = 3;
                        }else if (position == 3) {
                            type  = 4;
                        }else if (position == 4) {
                            type  = 5;
                        }
                        // Unlike afterTextChanged, an empty box here sends an empty keyword rather
                        // than the default one; both branches send the request.
                        param = input.getText().toString().trim();
                        if(TextUtils.isEmpty(param)){
                            param = "";
                            postByOkGo();
                        }else{
                            postByOkGo();
                        }
                    }
                }, mPlaceCb, mTypeCb, mTimeCb);
            }
        });
        mTypeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The category choice only changes the checkbox label and is not sent with the
                // request.
                filterTabToggle(isChecked, mTypeAll, mTypes, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        hidePopListView();
                        mTypeCb.setText(mTypes.get(position));
                    }
                }, mTypeCb, mPlaceCb, mTimeCb);
            }
        });
        mTimeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Like the category tab, the time choice only relabels its checkbox.
                filterTabToggle(isChecked, mTimeAll, mTimeStr, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        hidePopListView();
                        mTimeCb.setText(mTimeStr.get(position));
                    }
                }, mTimeCb, mPlaceCb, mTypeCb);
            }
        });
    }

    /**
     * 按关键字和排序方式搜索商品列表
     */

    private void postByOkGo() {
        // Tagging the request with the activity lets it be found by tag, and NO_CACHE makes each
        // call go to the network; both values are sent as strings.
        PostRequest requestPost = (PostRequest) OkGo.post("http://mshop.example/mall/search/colligate")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Authorization", "Bearer " + AppToken)
                .params("param", param + "")
                .params("id", type + "");
        // The callback replaces the list only when the parsed code is 200; any other code leaves
        // the current results on screen.
        requestPost.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                final ColligateBean meet = gson.fromJson(s, ColligateBean.class);
                if (meet.getCode() == 200) {
                    cateList.clear();
                    footlist.clear();
                    // cateList now points at the response's own data list, so the item click
                    // handler below reads the same rows as footlist.
                    cateList = meet.getData();
                    if (cateList.size() > 0) {
                        for (int i = 0; i < cateList.size(); i++) {
                            // Copies row by row so the adapter's list is separate from the
                            // response list.
                            footlist.add(cateList.get(i));
                        }
                        // Builds a new adapter for every response instead of updating the old one.
                        HangAirAdapter3 adapter =
                                new HangAirAdapter3(ProductScreeningActivity.this, footlist);
                        // Stable ids must be set before setAdapter, because RecyclerView rejects
                        // this change once the adapter has observers.
                        adapter.setHasStableIds(true);
                        adapter.notifyDataSetChanged();
                        rv.setAdapter(adapter);
                        adapter.setOnItemClickListener(new HangAirAdapter3.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onClick(View v, HangAirAdapter3.ViewName viewName, int position) {
                                Intent intent = new Intent(ProductScreeningActivity.this, ProductDetailsActivity.class);
                                Bundle bundle = new Bundle();
                                // Uses the clicked row's Cid and id as string extras for the
                                // details screen; position indexes the same data that was
                                // rendered.
                                bundle.putString("Cid", meet.getData().get(position).getCid() + "");
                                bundle.putString("orderId", meet.getData().get(position).getId() + "");
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                    } else {
                        // With zero rows the adapter is removed, so old results do not stay
                        // visible.
                        rv.setAdapter(null);
                    }
                    // Removing the item animator means each adapter swap is shown without change
                    // animations.
                    rv.setItemAnimator(null);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Any network or HTTP failure only shows a short toast; the list stays as it was.
                Toast.makeText(ProductScreeningActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs on every keystroke, so each edit sends its own request.
        param = input.getText().toString().trim();

        // An empty or all-space box falls back to the default keyword, the same one used at
        // startup.
        if(TextUtils.isEmpty(param)){
            param = "洗护";
            postByOkGo();
        }else{
            postByOkGo();
        }
    }

    @Override
    public void onClick(View v) {

        // Only the settings icon is registered with this listener, and it closes the screen.
        switch (v.getId()){
            case R.id.settings:
                finish();
                break;
        }

    }
}
