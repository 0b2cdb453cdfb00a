/*
 * Shows one product's details and lets the user collect it, add it to the cart or go on to an
 * order. onCreate reads the token and user id from shared preferences and the product keys from
 * the intent extras, binds the views, then fires the detail request. The success callback of that
 * request fills the fields (sid, cid, ShopId, Price, stccknumber) that the click handlers later
 * send in the collect and cart requests and in the order payload. Every request is tagged with the
 * activity so onDestroy can cancel whatever is still pending.
 */
package com.chaychan.bottombarlayout.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chaychan.bottombarlayout.Adapter.ListmAdapter;
import com.chaychan.bottombarlayout.Bean.CollectBean;
import com.chaychan.bottombarlayout.Bean.ProductDetailsBean;
import com.chaychan.bottombarlayout.Bean.ShoppingCartsBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.Eyes;
import com.chaychan.bottombarlayout.Utils.GlideRoundTransform;
import com.chaychan.bottombarlayout.Utils.GradationScrollView;
import com.chaychan.bottombarlayout.Utils.MyListView;
import com.chaychan.bottombarlayout.Utils.NoScrollListView;
import com.chaychan.bottombarlayout.Utils.ScrollViewContainer;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.michaelx.loadinglibrary.LoadingLayout;

/**
 * Acts as its own scroll, click and retry listener; the scroll and retry callbacks are empty, so
 * onClick carries all the user interaction.
 */
public class ProductDetailsActivity extends AppCompatActivity implements GradationScrollView.ScrollViewListener, View.OnClickListener, LoadingLayout.OnRetryLoadListener {

    /**
     * Sent as "Bearer " plus this value in the Authorization header of all three requests; it
     * defaults to an empty string when no token is stored.
     */
    private String AppToken;
    private String Type1;
    private String CollectType;
    /**
     * Product id as text, copied from the detail response; it stays null until that response
     * succeeds with code 200.
     */
    private String sid;
    private Gson gson;
    /**
     * Price and ShopId come from the detail response; the cart request and the order payload built
     * in onClick both use them.
     */
    private double Price;
    private int ShopId;
    private String ShoppingUserId;
    private TextView details;
    /**
     * Stock count parsed from the response's num string; it is the upper bound that num is checked
     * against.
     */
    private int stccknumber;
    private String stocknum;
    private TextView tv1;
    private TextView tv2;
    private TextView tv4;
    private TextView title;
    private TextView stock;
    private TextView tell;
    private TextView price;
    private TextView save;
    private RelativeLayout rl1;
    private RelativeLayout rl2;
    private GradationScrollView scrollView;
    private RelativeLayout llTitle;
    private LinearLayout llOffset;
    private RelativeLayout ll_good_detail;
    private XBanner iv;

    private int height;
    private LinearLayout ll1;
    private LinearLayout ll2;
    private int width;
    private TextView tvGoodTitle;
    private String Cid;
    private NoScrollListView nlvImgs;
    private JSONObject objData;
    private JSONObject jsonObject;
    private JSONArray jsonArray = new JSONArray();
    private ImageView ivCollectSelect, ivCollectUnSelect, iv_good_detai_back;
    private SharedPreferencesUtil perferncesUtils;
    private ScrollViewContainer container;
    private XBanner xBanner;
    private List<String> imgsUrl;
    /**
     * Set to 1 when the collect response reports type "true", and to 0 otherwise.
     */
    private int IdType = 0;
    private MyListView rv;
    private MyListView rv1;
    /**
     * Category id taken from the detail response and sent by the collect request. It differs from
     * Cid, the string from the intent that keys the detail request.
     */
    private int cid;
    /**
     * Read from the intent extras and sent as the "id" parameter of the detail request.
     */
    private String orderId;
    private LoadingLayout mLoadingLayout;
    private String type2;
    /**
     * Banner image URLs. The loader reads them back by position, so they must stay in step with
     * the banner's data.
     */
    private List<String> img_list = new ArrayList<>();
    /**
     * Filled from the response's detail images. The same list feeds the rv1 adapter and is passed
     * to the banner as its second data list.
     */
    private List<String> img_name_list = new ArrayList<>();
    private List<String> imagelist= new ArrayList<>();
    /**
     * Count of add-to-cart taps measured against stock. It is raised before the request is sent
     * and lowered again when the request errors.
     */
    private int num=0;
    private String ShoppingCartType;
    private ScrollView sl;
    private TextView tel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar colour is set before the layout is inflated.
        Eyes.setStatusBarColor(this, ContextCompat.getColor(this, R.color.black));
        setContentView(R.layout.activity_productdetails);
        super.onCreate(savedInstanceState);
         perferncesUtils=new SharedPreferencesUtil(ProductDetailsActivity.this);
        AppToken = perferncesUtils.getValue("ShoppingToken", "");
        ShoppingUserId = perferncesUtils.getValue("ShoppingUserId", "");
        gson = new Gson();
        // The launching intent must carry extras with "orderId" and "Cid", because getExtras
        // returns null when an intent has none.
        Bundle bundle = getIntent().getExtras();
        orderId = bundle.getString("orderId");
        Cid = bundle.getString("Cid");
        scrollView = (GradationScrollView) findViewById(R.id.scrollView);
        xBanner = (XBanner) findViewById(R.id.iv_good_detai_img);
        llOffset = (LinearLayout) findViewById(R.id.ll_offset);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        title = (TextView) findViewById(R.id.title);
        price = (TextView) findViewById(R.id.price);
        save = (TextView) findViewById(R.id.save);
        ll1 = (LinearLayout) findViewById(R.id.ll1);
        ll2 = (LinearLayout) findViewById(R.id.ll2);
        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        rv = (MyListView) findViewById(R.id.rv);
        rv1 = (MyListView) findViewById(R.id.rv1);
        sl = (ScrollView) findViewById(R.id.sl);
        iv_good_detai_back = findViewById(R.id.iv_good_detai_back);
        // Resets the inner scroll view to its top.
        sl.scrollTo(0,0);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv4 = (TextView) findViewById(R.id.tv4);
        details = findViewById(R.id.details);
        stock = (TextView) findViewById(R.id.stock);
        tell = (TextView) findViewById(R.id.tell);
        // All of these views report to onClick, which dispatches on the view id.
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        mLoadingLayout.setOnRetryLoadListener(this);
        iv_good_detai_back.setOnClickListener(this);
        // The fields used by the click handlers are filled only once this request succeeds; a tap
        // made earlier sends null-derived values.
        postByOkGo();
    }

    /**
     * Reads the default display's metrics through WindowManager and returns the height in pixels.
     */
    public int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Same approach as getScreenHeight, but static and returning the width in pixels.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_good_detai_back:
                finish();
                break;
            case R.id.ll1:
                postByOkGo1();
                break;
            case R.id.ll2:

                break;
            case R.id.rl1:
                // The count rises before the check. With stock 2, the first two taps send
                // requests; the third makes num 3, which is greater than 2, so it shows the
                // out-of-stock toast and sends nothing. num stays at 3, so later taps fail too.
                num++;
                if(num>stccknumber){
                    Toast.makeText(this, "无库存!", Toast.LENGTH_SHORT).show();
                }else{
                    postByOkGo2();
                }


                break;
            case R.id.rl2:
                // Builds
                // {"userId":…,"orderConfirm":{"shopId","commodityId","price","commodityNum":"1"}}
                // with every inner value turned into a string, for example a price of 12.5 becomes
                // "12.5". It passes the JSON text to MyOrderActivity under the "DataJson" extra. A
                // JSONException leaves the click with no effect.
                try {
                     jsonObject = new JSONObject();
                    jsonObject.put("shopId",""+ShopId);
                    jsonObject.put("commodityId",""+sid);
                    jsonObject.put("price",""+Price);
                    jsonObject.put("commodityNum",""+"1");
                     objData = new JSONObject();
                    objData.put("userId",ShoppingUserId);
                    objData.put("orderConfirm",jsonObject);
                    if(jsonArray!=null) {
                        Intent intent=new Intent(ProductDetailsActivity.this, MyOrderActivity.class);
                        Bundle bundle = new Bundle();
                        // Concatenating with "" calls JSONObject.toString, which gives the compact
                        // JSON text.
                        bundle.putString("DataJson",""+objData);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    Log.d("GZM_Log", "jsonObjectAll:"+jsonArray);
                } catch (JSONException e) {

                }

                break;
        }
    }


    /**
     * Toggles the collected state on the server. A 200 response carries type "true" when the item
     * is now collected, which sets the label and IdType; any other type resets them. Non-200 codes
     * change nothing on screen, and transport errors show a failure toast.
     */
    private void postByOkGo1() {

        OkGo.post("https://shop.example/mall/collect/add")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Authorization", "Bearer " + AppToken)
                .params("commodityId",""+sid)
                .params("cid",""+cid)
                .params("userId",""+ShoppingUserId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        CollectBean data = gson.fromJson(s, CollectBean.class);
                        if (data.getCode() == 200) {
                            Type1 = data.getType();
                            if(TextUtils.equals("true",Type1)){
                                save.setText("已收藏");
                                Toast.makeText(ProductDetailsActivity.this,"已收藏!", Toast.LENGTH_SHORT).show();
                                IdType=1;
                            }else {
                                IdType=0;
                                save.setText("收藏");
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(ProductDetailsActivity.this,"收藏失败!", Toast.LENGTH_SHORT).show();

                    }
                });
    }
    /**
     * Adds one unit of the product to the cart. Code 200 means added, 1009 means it was already in
     * the cart, and any other code shows the failure toast. Parse exceptions are caught and
     * printed so the callback never throws.
     */
    private void postByOkGo2() {

        OkGo.post("https://shop.example/mall/shoppingCart/add")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Authorization", "Bearer " + AppToken)
                .params("commodityId",""+sid)
                .params("shopId",""+ShopId)
                .params("userId",""+ShoppingUserId)
                .params("commodityNum",""+1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            ShoppingCartsBean data = gson.fromJson(s, ShoppingCartsBean.class);
                            if (data.getCode() == 200) {
                                Toast.makeText(ProductDetailsActivity.this,"加入成功!", Toast.LENGTH_SHORT).show();
                            }else if(data.getCode() == 1009){
                                Toast.makeText(ProductDetailsActivity.this,"已添加购物车", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ProductDetailsActivity.this,"保存失败!", Toast.LENGTH_SHORT).show();
                            }
                       } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Undoes the increment made by the tap, so a request that never reached
                        // the server does not count against stock. Non-200 responses keep the
                        // count.
                        num--;
                        Toast.makeText(ProductDetailsActivity.this,"保存失败!", Toast.LENGTH_SHORT).show();

                    }
                });
    }

    /**
     * A retry tap on the loading layout starts no reload here.
     */
    @Override
    public void onReLoad() {
    }

    @Override
    protected void onDestroy() {
        // Cancels every pending request tagged with this activity, so no callback touches views
        // after the activity is destroyed.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    /**
     * Loads the product by orderId and Cid, then fills the text, the flags, the image list and the
     * banner.
     */
    private void postByOkGo() {
        // The lists are cleared first so a repeated call does not append the same images twice.
        img_list.clear();
        img_name_list.clear();
        OkGo.post("https://shop.example/mall/commodityInfo/show")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Authorization", "Bearer " + AppToken)
                .params("id",""+orderId)
                .params("cid",""+Cid)
                .params("userId",""+ShoppingUserId)
                .execute(new StringCallback() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The whole body is parsed into ProductDetailsBean, and the code field
                        // picks the branch taken below.
                        ProductDetailsBean data = gson.fromJson(s, ProductDetailsBean.class);
                        if(data.getCode()==200) {
                            title.setText("" + data.getData().getTitle());
                            price.setText(data.getData().getPrice() + "元");
                            // These fields are what later collect, cart and order actions send, so
                            // they must be set before any of those run.
                            cid= data.getData().getCid();
                            sid=""+data.getData().getId();
                            Price= data.getData().getPrice();
                            ShopId= data.getData().getShopId();
                            CollectType=data.getData().getCollectStatus();
                             ShoppingCartType=data.getData().getShoppingCartStatus();
                            imagelist = data.getData().getImgdeDails();
                            stocknum = data.getData().getNum();
                            // Integer.parseInt needs num to be a plain decimal string, for example
                            // "15" gives 15.
                            stccknumber = Integer.parseInt(stocknum);
                            tv4.setText("商家:"+data.getData().getShopName());
                            tell.setText("商家咨询电话:"+data.getData().getServicePhone());
                            details.setText(""+data.getData().getItemDesc());
                            stock.setText("商品库存:"+stocknum);
                            // Copies the banner URLs into img_list, which the loadBanner callback
                            // below indexes by position.
                            for (int i = 0; i < data.getData().getImgs().size(); i++) {
                                img_list.add(data.getData().getImgs().get(i));

                            }
                            for (int i = 0; i < imagelist.size(); i++) {
                                img_name_list.add(imagelist.get(i));

                            }
                            // A new adapter is set on every successful load rather than the old
                            // one being refilled.
                            ListmAdapter imgAdapter=new ListmAdapter(ProductDetailsActivity.this,img_name_list);
                            rv1.setAdapter(imgAdapter);
                            imgAdapter.notifyDataSetChanged();
                            // A status of "1" means the product is already collected. Any other
                            // value, null included, shows the plain collect label.
                            if(TextUtils.equals(CollectType,"1")){
                                save.setText("已收藏");
                            }else {
                                save.setText("收藏");
                            }
                            // A cart status of "1" selects the "not choose" cart background; any
                            // other value keeps the normal one.
                            if(TextUtils.equals("1",ShoppingCartType)){
                                rl1.setBackgroundResource(R.mipmap.button_add_cart_notchoose);
                            }else{
                                rl1.setBackgroundResource(R.mipmap.button_add_cart);
                            }
                            xBanner.setData(img_list, img_name_list);
                            xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                                @Override
                                public void onItemClick(XBanner banner, Object model, View view, int pos) {

                                }
                            });


                            // A zero corner radius together with clipToOutline clips the banner to
                            // its plain rectangular bounds.
                            xBanner.setOutlineProvider(new ViewOutlineProvider() {
                                @Override
                                public void getOutline(View view, Outline outline) {
                                    //设置圆角
                                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 0);
                                }
                            });
                            xBanner.setClipToOutline(true);
                            // Each page loads img_list at its position through Glide with a
                            // zero-radius round transform, so the positions must match the list
                            // passed to setData.
                            xBanner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    RequestOptions options = new RequestOptions()
                                            .transform(new GlideRoundTransform(ProductDetailsActivity.this, 0));
                                    Glide.with(ProductDetailsActivity.this).load(img_list.get(position)).apply(options).into((ImageView) view);

                                }

                            });
                            // The loading view is cleared only on code 200. Code 1010 only logs,
                            // and other codes only toast, so in both cases the layout is left as
                            // it was.
                            mLoadingLayout.loadComplete();
                        }else if(data.getCode()==1010){
                            Log.v("ShopingData","商品已失效");
                        }else {
                            Toast.makeText(ProductDetailsActivity.this,"保存失败!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A transport failure switches the loading layout to its failure view.
                        mLoadingLayout.loadFailure();
                    }
                });
    }

}
