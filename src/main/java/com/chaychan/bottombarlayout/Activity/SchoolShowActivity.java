/*
 * Shows one school news or notice item, chosen by the order id, type code and display name passed
 * in the launching intent. The type code picks a request URL, and Login posts the id with the
 * stored token through OkGo. On status "0" the parsed bean's title, time and HTML content fill the
 * text views and a WebView. The HTML is wrapped in a string-resource template along with hex theme
 * colors and sizes converted from pixels by screen density. Status "2009" clears stored
 * preferences and starts LogingActivity, a failed request shows the LoadingLayout failure state,
 * and retrying repeats the type dispatch.
 */
package com.chaychan.bottombarlayout.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.AttrRes;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.SchoolShowBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.ExemptionMechanism;

import okhttp3.Call;
import okhttp3.Response;

import tech.michaelx.loadinglibrary.LoadingLayout;

/**
 * 校园风采    头条新闻显示界面
 */
public class SchoolShowActivity extends BaseActivity implements LoadingLayout.OnRetryLoadListener{

    private WebView textView,wv,web_view;
    private LoadingLayout mLoadingLayout;
    private TextView tv, contitle,times,titles;
    private ExemptionMechanism exemptionMechanism;
    private Gson gson;
    private WebView webView;
    private ImageLoader imageLoader;
    /**
     * Six uppercase hex digits, zero-padded on the left, so the value 0x00FF00 becomes "00FF00".
     */
    private static final String FORMAT_HTML_COLOR = "%06X";
    private SharedPreferencesUtil perferncesUtils;
    /**
     * Read once in initView and sent as the "token" parameter of every request.
     */
    private String App_token;
    private String contents = "";
    private String time = "";
    private String title = "";
    /**
     * Set by the type dispatch just before each Login call, because Login reads this field for the
     * URL and takes no URL parameter.
     */
    private String loginurl ="";
    private RelativeLayout setting;
    private String id = "";
    private String sends = "";
    private String orderId;
    private String type = "";
    private String title_name;
    private String ordertype;
    private String jumpid;

    @Override
    public int bindLayout() {
        return R.layout.activity_school_show;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void widgetClick(View v) {
        // Only the setting view is handled, and it closes this screen.
        switch (v.getId()){
            case R.id.setting:
                finish();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {


    }

    @Override
    protected void HuaWeiVirtualButton() {



    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The token is read before the dispatch below, because Login puts App_token into its
        // parameters.
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        App_token = perferncesUtils.getValue("App_token", "");
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        tv = (TextView) findViewById(R.id.tv);
        contitle = (TextView) findViewById(R.id.con);
        times = (TextView) findViewById(R.id.times);
        setting = (RelativeLayout) findViewById(R.id.setting);
        titles = (TextView) findViewById(R.id.title);
        web_view = (WebView) findViewById(R.id.web_view);
        // Hides the WebView's scroll bars and zoom buttons; setHtml turns on built-in zoom later.
        web_view.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        web_view.setVerticalScrollBarEnabled(false);
        web_view.setHorizontalScrollBarEnabled(false);
        web_view.getSettings().setDisplayZoomControls(false);

        // The intent is expected to carry the extras "orderId", "type" and "name".
        Bundle bundle = this.getIntent().getExtras();
        orderId = bundle.getString("orderId");
        type = bundle.getString("type");
        title_name = bundle.getString("name");
        titles.setText(title_name);
        // Types "1" and "2" both post to getnotice and type "3" posts to getcolumn. Any other
        // value sends no request.
        if (!type.equals("")){
            if (type.equals("1")){
                id = "topggid";
                sends = orderId;
                loginurl = "https://api.school.example/api/getnotice";
                Login(id,sends,type);
            } else if (type.equals("2")){
                id = "topdtid";
                sends = orderId;
                loginurl = "https://api.school.example/api/getnotice";
                Login(id,sends,type);
            } else if (type.equals("3")){
                id = "fcid";
                sends = orderId;
                loginurl = "https://api.school.example/api/getcolumn";
                Login(id,sends,type);
            }
        }

    }

    @Override
    public void setListener() {
        setting.setOnClickListener(this);
        // Lets the LoadingLayout's retry action call onReLoad.
        mLoadingLayout.setOnRetryLoadListener(this);
    }
    /**
     * Sends a multipart form with "id" set to the order id and "token" set to the stored token.
     * Tagging the request with this activity lets OkGo find it by that tag.
     */
    private void Login(String id,String sends,final String type){
        Map<String, String> params = new HashMap<String,String>();
        params.put("id", sends);
        params.put("token", App_token);
        OkGo.post(loginurl)
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.v("HomePageBean",s);
                        SchoolShowBean mSchoolShowBean = gson.fromJson(s, SchoolShowBean.class);
                        // The status arrives as a string, so it is compared as text and not as a
                        // number.
                        if (TextUtils.equals("0",mSchoolShowBean.getStatus())){
                            contents = mSchoolShowBean.getInfo().getContent();
                            time = mSchoolShowBean.getInfo().getCreated_at();
                            title = mSchoolShowBean.getInfo().getTitle();
                            if (time != null){
                                // A literal "null" string from the server clears the time view
                                // instead of showing that word.
                                if (!time.equals("null")){
                                    times.setText(time);
                                } else {
                                    times.setText("");
                                }
                            }
                            if (title != null ){
                                // For a null or "null" title the tv text is left as it was.
                                if (!title.equals("null")){
                                    tv.setText(title);
                                }
                            }
                            if (contents != null){
                                // loadComplete is called only here, so the loading layout is
                                // completed only when usable content arrives. Empty content is
                                // passed on, but setHtml leaves the page blank for it.
                                if (!contents.equals("null")) {
                                    // Theme attribute ids are passed, not colors; setHtml and
                                    // wrapHtml resolve them against the current theme.
                                    setHtml(web_view,contents, android.R.attr.colorBackground, android.R.attr.textColorTertiary, android.R.attr.textColorLink, getResources().getDimension(R.dimen.text_size), getResources().getDimension(R.dimen.activity_horizontal_margin));
                                    // The title is read again and written to both tv and contitle,
                                    // so the heading shows even when the earlier title check
                                    // skipped it.
                                    title = mSchoolShowBean.getInfo().getTitle();
                                    tv.setText(title);
                                    contitle.setText(title);
                                    mLoadingLayout.loadComplete();
                                }
                            }
                        }else if(TextUtils.equals("2009",mSchoolShowBean.getStatus())){
                            Toast.makeText(SchoolShowActivity.this, "登陆过期!", Toast.LENGTH_SHORT).show();
                            perferncesUtils.clearData();
                            startActivity(new Intent(SchoolShowActivity.this, LogingActivity.class));
                            finish();

                        }

                    }
                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Any network or HTTP error switches the layout to failure, and its retry
                        // action then calls onReLoad.
                        mLoadingLayout.loadFailure();
                    }
                });
    }
    @SuppressLint("ResourceType")
    private void setHtml(final WebView web, final String html, @AttrRes final int backgroundColor,
                         @AttrRes final int textColor, @AttrRes final int linkTextColor,
                         final float textSize, final float horizontalMargin) {

        // Null or empty HTML returns before the view is touched, leaving its background and
        // content unchanged.
        if (TextUtils.isEmpty(html))
            return;
        // The background attribute is first resolved to a color resource id, and then to a color
        // value.
        web.setBackgroundColor(ContextCompat.getColor(web.getContext(), getIdRes(web.getContext(), backgroundColor)));
        web.getSettings().setBuiltInZoomControls(true);
        // Loads the wrapped page as UTF-8 text/html with no base URL and no history URL.
        web.loadDataWithBaseURL(null,
                wrapHtml(web.getContext(), html, textColor, linkTextColor, textSize, horizontalMargin),
                "text/html", "UTF-8", null);
    }

    private String wrapHtml(final Context context, final String html, @AttrRes final int textColor,
                            @AttrRes final int linkTextColor, final float textSize, final float horizontalMargin) {

        // The template gets five arguments in this order: body HTML, text color hex, link color
        // hex, text size, then horizontal margin.
        return context.getString(R.string.html,
                html,
                toHtmlColor(context, textColor),
                toHtmlColor(context, linkTextColor),
                toHtmlPx(context, textSize),
                toHtmlPx(context, horizontalMargin));
    }

    @SuppressLint("ResourceType")
    private String toHtmlColor(final Context context, @AttrRes final int id) {
        // Masking with 0xffffff drops the alpha byte, so 0xFF3366CC becomes 0x3366CC and is
        // formatted as "3366CC".
        return String.format(FORMAT_HTML_COLOR, ContextCompat.getColor(context, getIdRes(context, id)) & 0xffffff);
    }

    private float toHtmlPx(final Context context, final float px) {
        // Divides pixels by screen density. For example, 48 px at density 3.0 gives 16.0.
        return px / context.getResources().getDisplayMetrics().density;
    }

    @IdRes
    private int getIdRes(Context context, @AttrRes int attrRes) {
        // Resolves one theme attribute to the resource it refers to. It returns 0 when the
        // attribute holds no resource reference. The TypedArray is recycled before returning.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{attrRes});
        int resId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        return resId;
    }
    @Override
    public void onReLoad() {
        Bundle bundle = this.getIntent().getExtras();
        orderId = bundle.getString("orderId");
        type = bundle.getString("type");
        if (!type.equals("")){
            if (type.equals("1")){
                id = "topggid";
                sends = orderId;
                loginurl = "https://api.school.example/api/getnotice";
                Login(id,sends,type);
            } else if (type.equals("2")){
                id = "topdtid";
                sends = orderId;
                loginurl = "https://api.school.example/api/getnotice";
                Login(id,sends,type);
            } else if (type.equals("3")){
                id = "fcid";
                sends = orderId;
                loginurl = "https://api.school.example/api/getcolumn";
                Login(id,sends,type);
            }
        }
    }
}
