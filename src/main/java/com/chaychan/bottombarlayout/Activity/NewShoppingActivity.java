/*
 * Builds the mall home screen: it logs in to the mall with the phone and password saved in
 * preferences, then loads the home data and fills a rounded image banner and a two-column product
 * grid. Control runs from initView to ShoppingLogin, then, on code 200, to ShoppingHomePage, then,
 * on code 200, to GetData. Each step starts only from the previous request's success callback. The
 * login saves the returned token and user id to preferences, and a network error in either request
 * switches the loading layout to its failure state. Taps on the shortcut rows, the cart icon and
 * grid items open other activities; a grid tap passes the item's ids in a Bundle.
 */
package com.chaychan.bottombarlayout.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chaychan.bottombarlayout.Adapter.GridAdapter;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.ShoppingBean;
import com.chaychan.bottombarlayout.Bean.ShoppingHomePageBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.AverageGapItemDecoration;
import com.chaychan.bottombarlayout.Utils.GlideRoundTransform;
import com.chaychan.bottombarlayout.Utils.MyGridLayoutManager;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import tech.michaelx.loadinglibrary.LoadingLayout;

public class NewShoppingActivity extends BaseActivity implements LoadingLayout.OnRetryLoadListener {
    private  RecyclerView rv1;
    private LinearLayout ll,ll1,ll2,ll3,ll4;
    private RelativeLayout setting;
    private LoadingLayout mLoadingLayout;
    private ImageView shoppingcat;
    private SharedPreferencesUtil perferncesUtils;
    private String ShoppingToken;
    /**
     * Figure and Selected are replaced by the lists from each home-page reply. SelectedList is the
     * list handed to GridAdapter, so it is cleared and refilled in place rather than reassigned.
     */
    private List<ShoppingHomePageBean.DataBean.FigureBean> Figure = new ArrayList<>();
    private List<ShoppingHomePageBean.DataBean.SelectedBean> Hotsale = new ArrayList<>();
    private List<ShoppingHomePageBean.DataBean.SelectedBean> HotsaleList = new ArrayList<>();
    private List<ShoppingHomePageBean.DataBean.SelectedBean> Selected = new ArrayList<>();
    private List<ShoppingHomePageBean.DataBean.SelectedBean> SelectedList = new ArrayList<>();
    private Gson gson;
    private XBanner xBanner;
    /**
     * Banner image URLs and titles are kept index-aligned: entry i of each comes from the same
     * Figure item.
     */
    private ArrayList<String> img_list = new ArrayList<>();
    private ArrayList<String> img_name = new ArrayList<>();
    private GridAdapter Adapter;
    private String phone,pwd;
    private AverageGapItemDecoration GapItem;
    private int num;
    /**
     * Display size in pixels, read in initView and passed to GridAdapter.
     */
    private int screenWidth = 0;
    private  int screenHeight = 0;

    @Override
    public int bindLayout() {
        return R.layout.activity_newshopping;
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
        perferncesUtils = new SharedPreferencesUtil(this);
        ShoppingToken = perferncesUtils.getValue(" ShoppingToken","");
        // The saved phone serves as the mall username for both requests; when nothing is stored,
        // empty strings are sent.
        phone = perferncesUtils.getValue("phone","");
        pwd = perferncesUtils.getValue("pwd","");
        gson = new Gson();
        rv1 = (RecyclerView) findViewById(R.id.rv1);
        ll = (LinearLayout) findViewById(R.id.ll);
        ll1 = (LinearLayout) findViewById(R.id.ll1);
        ll2 = (LinearLayout) findViewById(R.id.ll2);
        ll3 = (LinearLayout) findViewById(R.id.ll3);
        ll4 = (LinearLayout) findViewById(R.id.ll4);
        setting = (RelativeLayout) findViewById(R.id.setting);
        shoppingcat =  (ImageView) findViewById(R.id.shoppingcat);
        xBanner = (XBanner) findViewById(R.id.xbanner);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        // Display.getWidth and getHeight give the display size in pixels. They are read before
        // ShoppingLogin, so both values are set before any reply can reach GetData.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight=getWindowManager().getDefaultDisplay().getHeight();
        // Starts the request chain; the banner and grid are filled only from its callbacks.
        ShoppingLogin();

        // This activity is the retry listener for the loading layout's failure view.
        mLoadingLayout.setOnRetryLoadListener(this);
        ll.setOnClickListener(this);
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        ll4.setOnClickListener(this);
        shoppingcat.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * Builds the product grid from SelectedList once the home data has arrived, then ends the
     * loading state. The grid uses a two-column manager on which setScrollEnabled(false) is
     * called, and nested scrolling is disabled on the RecyclerView.
     */
    private void GetData() {
        MyGridLayoutManager manager=new MyGridLayoutManager(this,2);
        manager.setScrollEnabled(false);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // A new adapter is created on every call and receives the same SelectedList object.
        Adapter = new GridAdapter(this, SelectedList, screenWidth, screenHeight);
        rv1.setAdapter(Adapter);
        GapItem = new AverageGapItemDecoration(5f, 5f, 5f);
        // Only the first call adds the gap decoration. Without this check each reload would stack
        // another decoration and widen the gaps.
        if (rv1.getItemDecorationCount() == 0) {
            rv1.addItemDecoration(GapItem);
        }
        rv1.setLayoutManager(manager);
        rv1.setHasFixedSize(true);
        rv1.setNestedScrollingEnabled(false);
        Adapter.setOnPlayClickListener(onItemActionClick);
        // Takes the loading layout out of its loading state once the grid is set up.
        mLoadingLayout.loadComplete();
    }

    @Override
    public void widgetClick(View v) {
        // Each shortcut view opens its own screen with no extras, and the back area closes this
        // one.
        switch (v.getId()){
            case R.id.setting:
                finish();
                break;
            case R.id.ll:
                Intent intent = new Intent(NewShoppingActivity.this, ProductScreeningActivity.class);
                startActivity(intent);
                break;
            case R.id.ll1:
                Intent intent1 = new Intent(NewShoppingActivity.this, CommodityClassificationActvity.class);
                startActivity(intent1);
                break;
            case R.id.ll2:
                Intent intent2 = new Intent(NewShoppingActivity.this, CollectionActvity.class);
                startActivity(intent2);
                break;
            case R.id.ll3:
                Intent intent3 = new Intent(NewShoppingActivity.this, ReceivingAddressListActivity.class);
                startActivity(intent3);
                break;
            case R.id.ll4:
                Intent intent4 = new Intent(NewShoppingActivity.this, OrderListActivity.class);
                startActivity(intent4);
                break;
            case R.id.shoppingcat:
                Intent intent5 = new Intent(NewShoppingActivity.this, ShoppingCartActvity.class);
                startActivity(intent5);
                break;

        }
    }
    @Override
    public void setListener() {
        setting.setOnClickListener(this);
    }

    /**
     * Handles grid taps. The position is used as an index into SelectedList to read the item's
     * Cid. Both the OrderID passed in by the adapter and that Cid are sent as strings under the
     * keys orderId and Cid. Any exception, such as an out-of-range position, is printed and the
     * tap is ignored.
     */
    GridAdapter.OnPlayClickListener onItemActionClick=new GridAdapter.OnPlayClickListener() {
        @Override
        public void onItemClick(int sectionNumber, int position,String OrderID) {
            try{
                int Cid = SelectedList.get(position).getCid();
                Intent intent=new Intent(NewShoppingActivity.this, ProductDetailsActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("orderId",OrderID+"");
                bundle.putString("Cid",Cid+"");
                intent.putExtras(bundle);
                startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };
    /**
     * Posts the saved phone and password as a multipart form. On code 200 the token and user id
     * from the reply are saved under ShoppingToken and ShoppingUserId, and then the home page is
     * requested.
     */
    private void ShoppingLogin() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", phone);
        params.put("pwd",pwd);

        OkGo.<String>post("https://mshop.mall-portal.example/mall/newmall/login")
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                     @Override
                     public void onSuccess(String s, Call call, Response response) {
                         ShoppingBean shoppingBean = gson.fromJson(s, ShoppingBean.class);
                         Log.v("User______","phone"+phone);
                         if (shoppingBean.getCode() == 200) {
                             String token = shoppingBean.getToken();
                             // A reply with code 200 is expected to carry an info object holding
                             // the user id.
                             Long userId = shoppingBean.getInfo().getUserId();
                             perferncesUtils.setValue("ShoppingToken", token);
                             perferncesUtils.setValue("ShoppingUserId", userId);
                             ShoppingHomePage(token);
                         } else {
                             // A non-200 code only shows a toast, and the loading layout keeps its
                             // current state.
                             Toast.makeText(NewShoppingActivity.this, "商城登陆异常!", Toast.LENGTH_SHORT).show();
                         }
                     }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Switches the loading layout to its failure view.
                        mLoadingLayout.loadFailure();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                });
    }
    /**
     * Clears the grid and banner lists before the request, so a second load does not append to the
     * first. The request sends only the username.
     */
    private void ShoppingHomePage(String token) {
        HotsaleList.clear();
        SelectedList.clear();
        img_list.clear();
        img_name.clear();
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", phone);

        OkGo.<String>post("https://mshop.mall-portal.example/mall/newmall/select")
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                     @SuppressLint("NewApi")
                     @Override
                     public void onSuccess(String s, Call call, Response response) {
                         ShoppingHomePageBean shoppingHomePageBean = gson.fromJson(s, ShoppingHomePageBean.class);
                         if (shoppingHomePageBean.getCode() == 200) {
                             // Figure and Selected are taken as returned. Selected is copied item
                             // by item into SelectedList because the adapter is built on
                             // SelectedList.
                             Figure = shoppingHomePageBean.getData().getFigure();
                             Selected = shoppingHomePageBean.getData().getSelected();
                             num=shoppingHomePageBean.getData().getNum();
                            for (int i=0;i<Selected.size();i++){
                                SelectedList.add(Selected.get(i));
                            }
                             for (int i=0;i< Figure.size();i++){
                                 img_list.add(Figure.get(i).getImg_url());
                                 img_name.add(Figure.get(i).getTitle());
                             }

                             // Titles and URLs go in as two parallel lists; for example, three
                             // Figure items give the banner three pages.
                             xBanner.setData(img_list,img_name);
                             xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                                 @Override
                                 public void onItemClick(XBanner banner, Object model, View view, int position) {

                                 }
                             });
                             // Clips the banner to a rounded rectangle with 30 px corners.
                             // setOutlineProvider and setClipToOutline exist only from API 21,
                             // hence the NewApi suppression on this method.
                             xBanner.setOutlineProvider(new ViewOutlineProvider() {
                                 @Override
                                 public void getOutline(View view, Outline outline) {
                                     outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 30);
                                 }
                             });
                             xBanner.setClipToOutline(true);
                             // Each page's image is loaded with Glide from img_list by page
                             // position, with GlideRoundTransform applied using the argument 10.
                             xBanner.loadImage(new XBanner.XBannerAdapter() {
                                 @Override
                                 public void loadBanner(XBanner banner, Object model, View view, int position) {
                                     RequestOptions options = new RequestOptions()
                                             .transform(new GlideRoundTransform(NewShoppingActivity.this,10));
                                     Glide.with(NewShoppingActivity.this).load(img_list.get(position)).apply(options).into((ImageView) view);
                                 }
                             });
                             // Runs only after the lists above are filled, so the adapter starts
                             // with the full product list.
                             GetData();
                         } else {
                             Toast.makeText(NewShoppingActivity.this, "商城登陆异常!", Toast.LENGTH_SHORT).show();
                         }
                     }

                     @Override
                     public void onError(Call call, Response response, Exception e) {
                         super.onError(call, response, e);
                         // Shows the same failure view as a failed login.
                         mLoadingLayout.loadFailure();
                     }

                     @Override
                     public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                     }
                 });
    }
    @Override
    public void onReLoad() {
    }
    @Override
    protected void HuaWeiVirtualButton() {
    }

}
