/*
 * Shows the product list for one category from a server and lets the user re-sort it or search it
 * by keyword. Three tab rows each flip a check box, and each box's change listener passes an
 * option list and an item-click handler to the base class's filter toggle. Only the sort tab's
 * handler changes the request state. The fields type, param and Cid feed postByOkGo, which runs
 * once at start-up, after each sort pick and after each edit of the search box. Its callback
 * rebuilds the adapter from the parsed response.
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

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements TextWatcher so the search box reports its edits to afterTextChanged, and
 * OnClickListener so the settings view can close the screen.
 */
public class ProductScreeningActivity1 extends BaseFilterActivity implements TextWatcher, View.OnClickListener {

    LinearLayout mPlaceAll;
    CheckBox mPlaceCb;
    LinearLayout mTypeAll;
    CheckBox mTypeCb;
    LinearLayout mTimeAll;
    CheckBox mTimeCb;

    // 筛选项数据
    List<PlaceBean> mPopBeens = new ArrayList<>();
    /**
     * Options for the type tab popup; picking one only relabels mTypeCb.
     */
    List<String> mTypes = new ArrayList<>();
    List<TimeBean> mTimes = new ArrayList<>();
    /**
     * Label strings copied from mTimes in initDate, because the time tab is handed to the same
     * string-list toggle that takes mTypes.
     */
    List<String> mTimeStr = new ArrayList<>();
    private ImageView settings;
    private EditText input;
    private RecyclerView rv;
    private SharedPreferencesUtil perferncesUtils;
    private String UserId;
    private String AppToken;
    private String orderId;
    /**
     * Category id from the intent extras, sent as the id parameter of every list request.
     */
    private String Cid;
    private Gson gson;
    /**
     * Sort code sent as the param field: values 1 to 5 match positions 0 to 4 of mPopBeens, and
     * the default 1 matches the first option.
     */
    private int type = 1;
    /**
     * Keyword sent with each request: empty at start, later the trimmed search text, or orderId
     * when that text is empty.
     */
    private String param = "";
    /**
     * cateList is reassigned to each parsed response list, and footlist receives a copy of its
     * elements for the adapter.
     */
    private List<ColligateBean.DataBean> cateList = new ArrayList<>();
    private List<ColligateBean.DataBean> footlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productsreeing);

        // Fills the option lists; initView then reads the extras, binds views and listeners and
        // sends the first request.
        initDate();
        initView();
    }

    /**
     * Builds the fixed option lists: five sort labels, eight types and four time entries. It then
     * derives mTimeStr from each entry's getTimeStr, so four entries give four strings.
     */
    private void initDate() {
        PlaceBean placeBean1 = new PlaceBean("综合排序");
        PlaceBean placeBean2 = new PlaceBean("信用排序 ");
        PlaceBean placeBean3 = new PlaceBean("销量排序 ");
        PlaceBean placeBean4 = new PlaceBean("价格升序 ");
        PlaceBean placeBean5 = new PlaceBean("价格降序");

        mPopBeens.add(placeBean1);
        mPopBeens.add(placeBean2);
        mPopBeens.add(placeBean3);
        mPopBeens.add(placeBean4);
        mPopBeens.add(placeBean5);

        mTypes.add("美食");
        mTypes.add("电影");
        mTypes.add("化妆品");
        mTypes.add("衣服");
        mTypes.add("玩具");
        mTypes.add("电器");
        mTypes.add("装饰");
        mTypes.add("超市");

        TimeBean timeBean0 = new TimeBean("1天内", "去玩");
        TimeBean timeBean1 = new TimeBean("3天内", "去购物");
        TimeBean timeBean2 = new TimeBean("10天内", "去旅行");
        TimeBean timeBean3 = new TimeBean("30天内", "去赚钱");
        mTimes.add(timeBean0);
        mTimes.add(timeBean1);
        mTimes.add(timeBean2);
        mTimes.add(timeBean3);
        for (TimeBean bean : mTimes) {
            mTimeStr.add(bean.getTimeStr());
        }
    }

    /**
     * Reads the stored token and user id and the orderId and Cid extras, then binds views and
     * sends the first request. getExtras() is dereferenced directly, so the launching intent must
     * carry extras.
     */
    private void initView() {
        perferncesUtils = new SharedPreferencesUtil(this);
        AppToken = perferncesUtils.getValue("ShoppingToken", "");
        UserId = perferncesUtils.getValue("ShoppingUserId", "");
        gson = new Gson();
        Bundle bundle = getIntent().getExtras();
        orderId = bundle.getString("orderId");
        Cid = bundle.getString("Cid");
        mPlaceAll = findViewById(R.id.ll_place_tab);
        mPlaceCb = findViewById(R.id.cb_place);
        mTypeAll = findViewById(R.id.ll_type);
        mTypeCb = findViewById(R.id.cb_type);
        mTimeAll = findViewById(R.id.ll_time);
        mTimeCb = findViewById(R.id.cb_time);

        settings = findViewById(R.id.settings);
        settings.setOnClickListener(this);
        rv = findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        input = findViewById(R.id.input);
        input.addTextChangedListener(this);

        // param still holds its empty initial value here, so the first request sends an empty
        // keyword with sort type 1.
        if (TextUtils.isEmpty(param)) {
            postByOkGo();
        } else {
            postByOkGo();
        }

        rv.setLayoutManager(linearLayoutManager);

        // Tapping the whole tab row flips its check box, and that box's change listener then
        // passes the new state to the base class toggle.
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
            public void onClick(View view) {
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
                // The clicked tab's own box is passed first and the other two boxes follow; the
                // type and time tabs below use the same order.
                filterTabToggleT(isChecked, mPlaceAll, mPopBeens, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        hidePopListView();
                        mPlaceCb.setText(mPopBeens.get(position).getFilterStr());
                        // Position n maps to type n+1; for example, the fourth option at position
                        // 3 sets type 4.
                        if (position == 0) {
                            type = 1;
                        } else if (position == 1) {
                            type = 2;
                        } else if (position == 2) {
                            type = 3;
                        } else if (position == 3) {
                            type = 4;
                        } else if (position == 4) {
                            type = 5;
                        }
                        // An empty search box falls back to orderId as the keyword, the same rule
                        // afterTextChanged applies.
                        param = input.getText().toString().trim();
                        if (TextUtils.isEmpty(param)) {
                            param = orderId;
                            postByOkGo();
                        } else {
                            postByOkGo();
                        }
                    }
                }, mPlaceCb, mTypeCb, mTimeCb);
            }
        });

        mTypeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Type and time picks only change the tab label; they leave type and param alone
                // and send no request.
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
     * Posts type, Cid and param with the bearer token and no caching. On code 200 it copies the
     * data into footlist and installs a new adapter, or removes the adapter when the list is
     * empty; any other code leaves the list as it was. The "" prefixes turn a null Cid or param
     * into the text null.
     */
    private void postByOkGo() {
        OkGo.<String>post("http://shop-api.example/mall/categorizeSort/colligate")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Authorization", "Bearer " + AppToken)
                .params("param", "" + type)
                .params("id", "" + Cid)
                .params("keyword", "" + param)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The code field in the parsed body decides what happens, not the HTTP
                        // status.
                        ColligateBean meet = gson.fromJson(s, ColligateBean.class);
                        if (meet.getCode() == 200) {
                            cateList.clear();
                            footlist.clear();
                            cateList = meet.getData();
                            if (cateList.size() > 0) {
                                for (int i = 0; i < cateList.size(); i++) {
                                    footlist.add(cateList.get(i));
                                }
                                HangAirAdapter3 chapterAdapter = new HangAirAdapter3(ProductScreeningActivity1.this, footlist);
                                chapterAdapter.setHasStableIds(true);
                                chapterAdapter.notifyDataSetChanged();
                                rv.setAdapter(chapterAdapter);
                                // Each click opens ProductDetailsActivity with the item's Cid and
                                // id under the same Cid and orderId keys this screen reads from
                                // its own intent. position indexes meet.getData(), the list
                                // footlist was copied from, so the two line up.
                                chapterAdapter.setOnItemClickListener(new HangAirAdapter3.OnRecyclerViewItemClickListener() {
                                    @Override
                                    public void onClick(View view, HangAirAdapter3.ViewName viewName, int position) {
                                        Intent intent = new Intent(ProductScreeningActivity1.this, ProductDetailsActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("Cid", "" + meet.getData().get(position).getCid());
                                        bundle.putString("orderId", "" + meet.getData().get(position).getId());
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                rv.setAdapter(null);
                            }
                            // Item animations are switched off after every code-200 response,
                            // whether or not it had items.
                            rv.setItemAnimator(null);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(ProductScreeningActivity1.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        param = input.getText().toString().trim();
        if (TextUtils.isEmpty(param)) {
            param = orderId;
            postByOkGo();
        } else {
            postByOkGo();
        }
    }

    /**
     * Only the settings view is registered to this listener, and it closes the screen.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.settings) {
            finish();
        }
    }
}
