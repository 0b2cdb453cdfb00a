/*
 * Shows one customer-service answer. initView reads the question id from the "orderId" extra and
 * the token from preferences, configures the WebView and then calls Login. Login posts both values
 * and, on status "0", fills the title and time labels and hands the HTML body to setHtml. setHtml
 * resolves theme colours and pixel sizes through toHtmlColor, toHtmlPx and getIdRes, and wrapHtml
 * inserts them into a string-resource template before the WebView loads the page.
 */
package com.chaychan.bottombarlayout.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.AttrRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.NewsShowsBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class CustomerShowActivity extends BaseActivity {

    /**
     * Six uppercase hex digits, applied to colour ints whose alpha byte has already been masked
     * off.
     */
    private static final String FORMAT_HTML_COLOR = "%06X";
    private SharedPreferencesUtil perferncesUtils;
    private String orderId;
    private Gson gson;
    private RelativeLayout setting;
    private TextView name;
    private String App_token;
    private String userId;
    private TextView tv_title, tv_time;
    private WebView contents;

    @Override
    public int bindLayout() {
        return R.layout.activity_allnews_show;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {


    }

    @Override
    public void setListener() {

        setting.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                finish();
                break;


        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        perferncesUtils = new SharedPreferencesUtil(this);
        App_token = perferncesUtils.getValue("App_token", "");
        userId = perferncesUtils.getValue("userId", "");

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        contents = (WebView) findViewById(R.id.contents);
        setting = (RelativeLayout) findViewById(R.id.setting);
        name = (TextView) findViewById(R.id.name);
        // Requires the launching intent to carry extras with "orderId", as the question list in
        // CustomerServiceActivity supplies.
        orderId = getIntent().getExtras().getString("orderId");
        gson = new Gson();
        name.setText("解决办法");
        // JavaScript is enabled and network images are allowed so the answer HTML can use both.
        WebSettings settings = contents.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDisplayZoomControls(false);
        contents.setHorizontalScrollBarEnabled(false);
        contents.setVerticalScrollBarEnabled(false);
        settings.setBlockNetworkImage(false);
        // setMixedContentMode exists only from Lollipop on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The request is sent only after the WebView is configured, so the returned content
        // renders with these settings.
        Login();
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

    private void Login() {
        Map<String, String> params = new HashMap<>();
        params.put("token", App_token);
        params.put("id", orderId);
        ((PostRequest) OkGo.post("http://api.example/api/wtxq").tag(this)
                .params(params)
                .isMultipart(true))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Any status other than "0" leaves the labels and WebView blank; onError
                        // also shows nothing.
                        NewsShowsBean bean = gson.fromJson(s, NewsShowsBean.class);
                        if (TextUtils.equals("0", bean.getStatus())) {

                            String conten = bean.getInfo().getContent();
                            String nums = bean.getInfo().getCreated_at();
                            String title = bean.getInfo().getTitle();
                            tv_time.setText("发布时间:" + nums);
                            tv_title.setText("问题名称:" + title);
                            // Empty content skips rendering, while the title and time labels are
                            // still filled.
                            if (conten != null && !TextUtils.isEmpty(conten)) {
                                // Theme attributes are passed rather than colours and resolved
                                // later; the two dimensions are in pixels and are converted to CSS
                                // units in wrapHtml.
                                setHtml(contents, conten,
                                        android.R.attr.colorBackground,
                                        android.R.attr.textColorTertiary,
                                        android.R.attr.textColorLink,
                                        getResources().getDimension(R.dimen.text_size),
                                        getResources().getDimension(R.dimen.activity_horizontal_margin));

                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                    }

                    @Override
                    public void upProgress(long l, long n, float v, long l1) {
                    }
                });
    }

    @SuppressLint("ResourceType")
    private void setHtml(@NonNull WebView webView, String html,
                        @AttrRes int backgroundColorAttr,
                        @AttrRes int textColorAttr,
                        @AttrRes int linkColorAttr,
                        float textSizePx, float marginPx) {
        // Empty HTML returns before the background or zoom setting is changed.
        if (TextUtils.isEmpty(html)) return;
        Context context = webView.getContext();    // get context for html string wrapping.
        // Resolves attribute to colour resource id to colour int, so the page background follows
        // the current theme.
        int backgroundColor = ContextCompat.getColor(context, getIdRes(context, backgroundColorAttr));
        webView.setBackgroundColor(backgroundColor);
        webView.getSettings().setBuiltInZoomControls(true);
        String htmlWrappedLinks = wrapHtml(context, html, textColorAttr, linkColorAttr, textSizePx, marginPx);
        // The base URL lets relative links and images in the answer resolve against the server
        // host; the body is loaded as UTF-8 HTML.
        webView.loadDataWithBaseURL("http://api.example", htmlWrappedLinks, "text/html", "UTF-8", null);
    }

    @NonNull
    private String wrapHtml(@NonNull Context context, @NonNull String html,
                              @AttrRes int textColorAttr,
                              @AttrRes int linkColorAttr,
                              float textSizePx, float marginPx) {
        // The R.string.html template receives positional arguments in this order: body, text
        // colour, link colour, text size, margin; changing the order here or in the template swaps
        // the styles.
        return context.getString(R.string.html, html,
                toHtmlColor(context, textColorAttr),
                toHtmlColor(context, linkColorAttr),
                toHtmlPx(context, textSizePx),
                toHtmlPx(context, marginPx));
    }

    @SuppressLint("ResourceType")
    @NonNull
    private String toHtmlColor(@NonNull Context context, @AttrRes int colorAttr) {
        // Example: 0xFF336699 & 0x00FFFFFF gives 0x336699, formatted as "336699".
        return String.format(FORMAT_HTML_COLOR, ContextCompat.getColor(context, getIdRes(context, colorAttr)) & 0x00ffffff);
    }

    //convert android specific units pixel to html friendly equivalent.
    private float toHtmlPx(@NonNull Context context, float px) {
        // Dividing by density turns device pixels into density-independent units; for example 48
        // px at density 3.0 gives 16.
        return px / context.getResources().getDisplayMetrics().density;
    }

    @IdRes
    private int getIdRes(@NonNull Context context, @AttrRes int attr) {
        // Reads the attribute from the current theme; getResourceId returns the default 0 when the
        // attribute does not reference a resource, and recycle releases the array, so it is read
        // before recycling.
        final TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{attr});
        @IdRes final int id = ta.getResourceId(0, 0);
        ta.recycle();
        return id;
    }

}
