/*
 * Shows a school home screen made of a banner area, a notice line and a list of columns, all
 * filled from one JSON response. lazyLoad reads the school id, token and cached response from
 * SharedPreferencesUtil. It then either parses the cached JSON or calls Login, which posts the
 * token and school id, hands the reply to getData and stores it as the new cache. getData picks
 * the banner layout by image count, fills the notice text and the column adapter, and sets the
 * LoadingLayout to complete or failure, or sends the user to LogingActivity. Taps on the two
 * header rows, the notice row and list items open detail activities with a type code and an id in
 * the extras.
 */
package com.chaychan.bottombarlayout.Fragment;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chaychan.bottombarlayout.Activity.LogingActivity;
import com.chaychan.bottombarlayout.Activity.SchoolShowActivity;
import com.chaychan.bottombarlayout.Activity.TopSchoolShowActivity;
import com.chaychan.bottombarlayout.Adapter.MeetAdapter;
import com.chaychan.bottombarlayout.Base.BaseFragment;
import com.chaychan.bottombarlayout.Bean.HomePageBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.LoadingDialog;
import com.chaychan.bottombarlayout.Utils.MyListView;
import com.chaychan.bottombarlayout.Utils.NetworkImageHolderView;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.lzy.okgo.request.BaseRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.Response;

import tech.michaelx.loadinglibrary.LoadingLayout;

/**
 * Implements three listener types so one instance serves the banner (registered in
 * SetHeadImageview) and the header rows and retry button (both registered in setListener).
 */
public class TabFragment1 extends BaseFragment implements OnItemClickListener, View.OnClickListener, LoadingLayout.OnRetryLoadListener {
    private int code;
    /**
     * Column list from the latest parsed response; its entries are copied into footlist, which is
     * what the adapter and item clicks use.
     */
    private List<HomePageBean.InfoBean.ColumnBean> cateList;
    private String userId;
    private String sid;
    private String notice;
    private ConvenientBanner convenientBanner;
    private List<String> networkImages;
    private String[] images = {
            "http://mobile.banner-images.example/upload/picture/17/07/31/597ee66d07715.jpeg"
    };
    /**
     * Banner image URLs for the carousel; getData clears and refills it only when the response has
     * two or more banners.
     */
    private ArrayList<String> hdList;
    private MeetAdapter adapter;
    private List<HomePageBean> datas;
    private String type2;
    /**
     * Id of the current Gonggao entry as a string, or null when the response has none; the notice
     * row opens details only when this is non-empty and not "0".
     */
    private String Gonggaoid;
    private String Dongtaiid;
    private TextView tv;
    private String schoolname;
    private ImageLoader imageLoader;
    private String toptgid;
    private String topggid;
    private String gglburl;
    private String dtlburl;
    /**
     * Backing list for MeetAdapter; the same instance is kept across responses and refilled in
     * place.
     */
    private List<HomePageBean.InfoBean.ColumnBean> footlist;
    private ImageView iv;
    private Gson gson;
    private MyListView rv;
    private ScrollView slv;
    private PersistentCookieStore Cookies;
    private List<Cookie> allCookies;
    private Cookie myCookies;
    private String App_token;
    private SharedPreferencesUtil perferncesUtils;
    private LinearLayout ll1;
    private LinearLayout ll2;
    private LinearLayout sj2;
    private TextView gg;
    private String NowifiData;
    private String HomeData;
    /**
     * Last home response JSON as stored by Login; lazyLoad parses it instead of fetching when the
     * UphomeData flag is "1".
     */
    private String Frament1Data;
    private String dynamic;
    /**
     * Flag read from preferences; any value other than "1" forces a network fetch, and lazyLoad
     * then stores "1".
     */
    private String UphomeData;
    private LoadingDialog loadingDialog;
    private LoadingLayout mLoadingLayout;


    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity1;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {

    }

    /**
     * Re-reads the school, user and cached-response fields on every resume but sends no request
     * and does not touch the views; the screen changes only through lazyLoad, getData or onReLoad.
     */
    @Override
    public void onResume() {
        super.onResume();
        perferncesUtils = new SharedPreferencesUtil(mActivity);
        sid = perferncesUtils.getValue("schoolid", "");
        userId = perferncesUtils.getValue("userId", "");
        schoolname = perferncesUtils.getValue("schoolname", "");
        Frament1Data = perferncesUtils.getValue("Frament1Data", "");
        type2 = perferncesUtils.getValue("type2", "");
    }

    @Override
    protected void lazyLoad() {
        perferncesUtils = new SharedPreferencesUtil(mActivity);
        sid = perferncesUtils.getValue("schoolid", "");
        userId = perferncesUtils.getValue("userId", "");
        schoolname = perferncesUtils.getValue("schoolname", "");
        Frament1Data = perferncesUtils.getValue("Frament1Data", "");
        App_token = perferncesUtils.getValue("App_token", "");
        UphomeData = perferncesUtils.getValue("UphomeData", "");
        type2 = perferncesUtils.getValue("type2", "");
        tv.setText("" + schoolname);
        // Example: UphomeData "1" with a non-empty Frament1Data parses the cache with no request;
        // "1" with no cache calls Login; any other value stores "1" first and calls Login, so
        // later loads use the cache once Login has saved a response.
        if (TextUtils.equals(UphomeData, "1")) {
            if (!TextUtils.isEmpty(Frament1Data)) {
                getData(Frament1Data);
            } else {
                Login();
            }
        } else {
            perferncesUtils.setValue("UphomeData", "1");
            Login();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Finds the views and creates the collections and Gson that getData writes into, so this must
     * run before any response is parsed.
     */
    @Override
    protected void initView(View view) {
        hdList = new ArrayList<>();
        footlist = new ArrayList<>();
        gson = new Gson();
        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        perferncesUtils = new SharedPreferencesUtil(mActivity);
        App_token = perferncesUtils.getValue("App_token", "");
        sid = perferncesUtils.getValue("schoolid", "");
        userId = perferncesUtils.getValue("userId", "");
        schoolname = perferncesUtils.getValue("schoolname", "");
        ll2 = (LinearLayout) findViewById(R.id.ll2);
        ll1 = (LinearLayout) findViewById(R.id.ll1);
        sj2 = (LinearLayout) findViewById(R.id.sj2);
        rv = (MyListView) findViewById(R.id.rv);
        tv = (TextView) findViewById(R.id.tv);
        iv = (ImageView) findViewById(R.id.iv);
        gg = (TextView) findViewById(R.id.gg);
        slv = (ScrollView) findViewById(R.id.slv);
        // Starts the scroll view at the top and keeps the nested list unfocusable so filling it
        // does not pull focus.
        slv.scrollTo(0, 0);
        rv.setFocusable(false);

        // Banner height is 9/20 of the screen width in integer pixels: a 1080-pixel-wide screen
        // gives 1080*9/20 = 486.
        ViewGroup.LayoutParams llp = convenientBanner.getLayoutParams();
        llp.height = getScreenWidth()*9/20;
        convenientBanner.setLayoutParams(llp);
        tv.setText("" + schoolname);
        // Configures the ImageLoader singleton with defaults; getData's single-banner path calls
        // displayImage on it.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));

    }

    /**
     * Feeds the URL list to the carousel with NetworkImageHolderView pages, right-aligned page
     * dots, auto-turning every 15000 ms (15 s), manual swiping on and this fragment as click
     * listener. An empty list leaves the banner untouched.
     */
    private void SetHeadImageview(ArrayList<String> hdList) {
        if (hdList.size() > 0) {
            Log.v("hdList", hdList.get(0));
            convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                        @Override
                        public NetworkImageHolderView createHolder() {
                            return new NetworkImageHolderView();
                        }
                    }, hdList)
                    .setPointViewVisible(true)
                    .startTurning(15000)
                    .setPageIndicator(new int[]{R.mipmap.ic_banner_white, R.mipmap.ic_banner_gray})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)           //设置点居右
                    .setOnItemClickListener(this)
                    .setManualPageable(true);
        }
    }

    @Override
    public void onItemClick(int position) {
    }

    /**
     * Width in pixels of the default display as reported by getSize; it sizes both the carousel
     * and the fallback image.
     */
    public int getScreenWidth() {
        Point size = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(size);
        return size.x;
    }

    public int getScreenHeight() {
        Point size = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(size);
        return size.y;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void getLoadData() {
    }

    @Override
    protected void setListener() {
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        sj2.setOnClickListener(this);
        mLoadingLayout.setOnRetryLoadListener(this);
    }

    /**
     * ll1 and ll2 both open TopSchoolShowActivity and differ only in the "type" extra ("4" and
     * "3"); sj2 opens SchoolShowActivity with type "1" and Gonggaoid as orderId.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ll1:
                Intent intent = new Intent(mActivity, TopSchoolShowActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "4");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.ll2:
                intent = new Intent(mActivity, TopSchoolShowActivity.class);
                bundle = new Bundle();
                bundle.putString("type", "3");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.sj2:
                // Gonggaoid is null before the first response or when it had no Gonggao entry, and
                // "0" is treated the same as none; for example "0" only logs and opens nothing.
                if (!TextUtils.isEmpty(Gonggaoid) && !TextUtils.equals("0", "" + Gonggaoid)) {
                    intent = new Intent(mActivity, SchoolShowActivity.class);
                    bundle = new Bundle();
                    bundle.putString("type", "1");
                    bundle.putString("orderId", "" + Gonggaoid);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Log.v("GZM", "");
                }
                break;
        }
    }


    /******************************
     * 登录
     **************************************/
    private void Login() {
        // Multipart POST of the stored token and school id; tag(this) lets OkGo cancel these
        // requests by this fragment as tag.
        String url = "https://api.campus-home.example/api/index";
        final HashMap<String, String> params = new HashMap<>();
        params.put("token", App_token);
        params.put("school_id", sid);

        OkGo.post(url)
                .tag(this)
                .isMultipart(true)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.v("HomePageBean", s);
                        // Parsing comes before caching: if getData throws on the reply, the reply
                        // is not stored and any older cached value stays.
                        getData(s);
                        perferncesUtils.setValue("Frament1Data", s);

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Network or HTTP errors switch the layout to its failure state, whose
                        // retry action calls onReLoad.
                        mLoadingLayout.loadFailure();
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                });
    }

    /**
     * Parses a home response and updates the screen from it. Status "0" fills the views and marks
     * loading complete; "1001" marks failure; "2009" clears preferences, shows a toast, opens
     * LogingActivity and finishes the host activity; any other status leaves the views and loading
     * layout as they were.
     */
    private void getData(String s) {
        HomePageBean homePageBean = gson.fromJson(s, HomePageBean.class);
        if (TextUtils.equals("0", "" + homePageBean.getStatus())) {
            if (homePageBean.getInfo() != null) {
                // Banner count picks the layout: 0 shows a bundled default picture in iv, 1 loads
                // that single URL into iv, and 2 or more use the carousel with iv hidden.
                if (homePageBean.getInfo().getBanner().size() == 0) {
                    convenientBanner.setVisibility(View.GONE);
                    iv.setVisibility(View.VISIBLE);
                    ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(iv.getLayoutParams());
                    marginParams.setMargins(0, 0, 0, 0);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginParams);
                    // The single image spans the screen width at 9/16 of it with no margins: on a
                    // 1080-pixel screen it is 1080 wide and 1080*9/16 = 607 high after integer
                    // division.
                    layoutParams.height = getScreenWidth()*9/16;
                    layoutParams.width = getScreenWidth();
                    iv.setLayoutParams(layoutParams);
                    iv.setImageResource(R.mipmap.banner_pic_default);
                } else if (homePageBean.getInfo().getBanner().size() == 1) {
                    convenientBanner.setVisibility(View.GONE);
                    iv.setVisibility(View.VISIBLE);
                    ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(iv.getLayoutParams());
                    marginParams.setMargins(0, 0, 0, 0);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginParams);
                    layoutParams.height = getScreenWidth()*9/16;
                    layoutParams.width = getScreenWidth();
                    iv.setLayoutParams(layoutParams);
                    ImageLoader.getInstance().displayImage(homePageBean.getInfo().getBanner().get(0), iv);
                } else {
                    convenientBanner.setVisibility(View.VISIBLE);
                    iv.setVisibility(View.GONE);
                    // Clearing first keeps a repeated parse from appending new URLs after the old
                    // ones.
                    hdList.clear();
                    for (int j = 0; j < homePageBean.getInfo().getBanner().size(); j++) {
                        hdList.add(homePageBean.getInfo().getBanner().get(j));
                    }
                    if (hdList.size() > 0 && hdList != null) {
                        SetHeadImageview(hdList);
                    }
                }
            } else {
                tv.setText("您还没绑定学校");
            }

            // The notice text and column list are updated only when there is a Dongtai entry with
            // a non-empty title; otherwise the title line shows the no-school message and the list
            // keeps its old content.
            if (homePageBean.getInfo() != null && homePageBean.getInfo().getDongtai() != null && !homePageBean.getInfo().getDongtai().getTitle().equals("")) {
                if (homePageBean.getInfo().getGonggao() != null && !homePageBean.getInfo().getGonggao().getTitle().equals("")) {
                    notice = homePageBean.getInfo().getGonggao().getTitle();
                    if (notice != null) {
                        // A title equal to the text "null" shows a placeholder message instead of
                        // the raw value.
                        if (notice.equals("null")) {
                            gg.setText("暂无公告");
                        } else {
                            gg.setText("" + notice);
                        }
                    }
                }

                Dongtaiid = "" + homePageBean.getInfo().getDongtai().getId();
                // Without a Gonggao entry this becomes null, which disables the notice row in
                // onClick.
                Gonggaoid = homePageBean.getInfo().getGonggao() != null ? "" + homePageBean.getInfo().getGonggao().getId() : null;

                cateList = homePageBean.getInfo().getColumn();
                // footlist is refilled in place and a new MeetAdapter is set on every parse, so
                // the item listener below indexes the same list the adapter shows.
                footlist.clear();
                for (int i = 0; i < cateList.size(); i++) {
                    footlist.add(cateList.get(i));
                }
                adapter = new MeetAdapter(mActivity, footlist);
                rv.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                rv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (footlist.size() > 0 && footlist != null && code != 1) {
                            // Entries with id 0 are ignored; others open SchoolShowActivity with
                            // type "3", the column id as orderId and the column name.
                            if (footlist.get(position).getId() != 0) {
                                Intent intent = new Intent(mActivity, SchoolShowActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("orderId", "" + footlist.get(position).getId());
                                bundle.putString("type", "3");
                                bundle.putString("name", "" + footlist.get(position).getName());
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                    }
                });
            } else {
                tv.setText("您还没绑定学校");
            }
            // Only the status "0" branch completes the loading layout, including when the
            // no-school message is shown.
            mLoadingLayout.loadComplete();
        } else if (TextUtils.equals("1001", homePageBean.getStatus())) {
            mLoadingLayout.loadFailure();
        } else if (TextUtils.equals("2009", homePageBean.getStatus())) {
            // After preferences are cleared, the login screen replaces the host activity.
            perferncesUtils.clearData();
            Toast.makeText(mActivity, "登陆过期请重新登陆!", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(mActivity, LogingActivity.class));
            mActivity.finish();
        }
    }

    /**
     * The retry action always refetches through Login and skips the cached response; it re-reads
     * sid, while App_token keeps its last read value.
     */
    @Override
    public void onReLoad() {
        sid = perferncesUtils.getValue("schoolid", "");
        userId = perferncesUtils.getValue("userId", "");
        Login();
    }
}
