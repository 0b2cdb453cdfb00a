/*
 * Displays one system message. The stored App_token and the orderId intent extra are posted to the
 * system-content endpoint. When the parsed reply's status is "0", its creation time and title fill
 * the two labels and its HTML content is rendered in the WebView. Any other status, or a missing
 * one, leaves the screen unchanged without a message, while a failed request shows a toast.
 * setHtml, wrapHtml, toHtmlColor, toHtmlPx and getIdRes turn theme colours and pixel dimensions
 * into the values the R.string.html template needs.
 */
package com.chaychan.bottombarlayout.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.AttrRes;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.NewsShowsBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class MyNewsShowActivity extends BaseActivity {

    private Gson gson;
    /**
     * Preference reader used in initView to load App_token and userId, each with an empty string
     * as the default.
     */
    private SharedPreferencesUtil perferncesUtils;
    private RelativeLayout setting;
    private String userId;
    private WebView contents;
    private String App_token;
    private TextView tv_time;
    private TextView tv_title;
    private String orderId;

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
    protected void initView(View view, Bundle savedInstanceState) {
        // The launching intent must carry extras, since getExtras() is used without a check.
        // orderId is the id sent with the request.
        orderId=getIntent().getExtras().getString("orderId");
        gson=new Gson();
        perferncesUtils=new SharedPreferencesUtil(this);
        // A token that was never stored is sent as an empty string rather than left out.
        App_token= perferncesUtils.getValue("App_token", "");
        userId= perferncesUtils.getValue("userId", "");

        tv_title=(TextView) findViewById(R.id.tv_title);
        tv_time=(TextView) findViewById(R.id.tv_time);
        contents=(WebView)findViewById(R.id.contents);
        setting= (RelativeLayout) findViewById(R.id.setting);
        // Login reads App_token and orderId, so it must run after both are assigned above.
        Login();

    }

    @Override
    public void setListener() {
      setting.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId())
        {
            case R.id.setting:
                finish();
                break;

        }

    }

    /**
     * Posts the token and the message id as a multipart form. The request is tagged with this
     * activity for cancellation by tag.
     */
    private void Login() {
        HashMap<String,String> params=new HashMap<>();
        params.put("token",App_token);
        params.put("id",orderId);

        OkGo.<String>post("https://api.news.example/api/systemcontent")
                .tag(this)
                .isMultipart(true)
                .params(params,new boolean[0])
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        NewsShowsBean newshows=gson.fromJson(s, NewsShowsBean.class);
                        // TextUtils.equals accepts null, so a missing status fails the check
                        // instead of throwing.
                        if(TextUtils.equals("0",newshows.getStatus()))
                        {
                            String content=newshows.getInfo().getContent();
                            String created_content=newshows.getInfo().getCreated_at();
                            // Despite its name, num holds the title, which is shown behind the
                            // sender prefix, so a title "Admin" displays as 发信人:Admin.
                            String num=newshows.getInfo().getTitle();

                            tv_time.setText("发布时间:"+created_content);
                            tv_title.setText("发信人:"+num);
                            // Both labels are filled before this check, so a message with empty
                            // content still shows its time and sender.
                            if(content==null||TextUtils.isEmpty(content))
                            {
                                return;
                            }

                            setHtml(contents,content,android.R.attr.colorBackground, android.R.attr.textColorTertiary, android.R.attr.textColorLink,
                                    getResources().getDimension(R.dimen.text_size), getResources().getDimension(R.dimen.activity_horizontal_margin));
                        }


                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(MyNewsShowActivity.this,"无法连接",Toast.LENGTH_SHORT).show();

                    }

                    // Upload progress is ignored on this screen.
                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }


                });



    }


    @SuppressLint("ResourceType")
    private void setHtml(WebView webView, String richText, @AttrRes int bg, @AttrRes int textColor, @AttrRes int linkTextColor, float textSizePx, float padingPx) {

        // Null or empty rich text returns before the WebView is changed.
        if (TextUtils.isEmpty(richText)) return;



        // The background attribute is resolved to a colour resource via the theme. It must
        // reference a resource, because a literal value resolves to 0, which getColor cannot load.
        webView.setBackgroundColor(ContextCompat.getColor(webView.getContext(), getIdRes(webView.getContext(), bg)));

        webView.getSettings().setBuiltInZoomControls(true);
        // Relative links and images in the content resolve against this base URL. The markup is
        // loaded as UTF-8 HTML.
        webView.loadDataWithBaseURL("http://www.portal.example", wrapHtml(webView.getContext(), richText, textColor, linkTextColor, textSizePx, padingPx), "text/html", "UTF-8" ,null);

    }

    private String wrapHtml(Context context, String bodyHTML, @AttrRes int textColor, @AttrRes int linkTextColor, float textSizePx, float paddingPx) {

        // The placeholders of R.string.html are filled in this order: body, text colour, link
        // colour, text size and padding.
        bodyHTML = context.getString(R.string.html, bodyHTML, toHtmlColor(context, textColor), toHtmlColor(context, linkTextColor), toHtmlPx(context, textSizePx), toHtmlPx(context, paddingPx));
        return bodyHTML;

    }
    private static final String FORMAT_HTML_COLOR = "%06X";
    @SuppressLint("ResourceType")
    private String toHtmlColor(Context context, @AttrRes int attrId) {
        int color = ContextCompat.getColor(context, getIdRes(context, attrId));
        // The alpha byte is masked off and six zero-padded upper-case hex digits remain, so
        // 0xFF0000FF becomes "0000FF".
        return String.format(FORMAT_HTML_COLOR, color & 0x00ffffff);
    }

    private float toHtmlPx(Context context, float px) {
        // Pixels are divided by screen density for the CSS. At density 1.5, 24px becomes 16.
        final float scale = context.getResources().getDisplayMetrics().density;
        return px/scale;
    }

    private @IdRes int getIdRes(Context context, @AttrRes int attrId) {
        // Returns the resource the theme attribute points to, or 0 if it is not a reference. The
        // pooled TypedArray is recycled before returning.
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{attrId});
        int id = ta.getResourceId(0, 0);
        ta.recycle();
        return id;
    }

    @Override
    protected void HuaWeiVirtualButton() {

    }
}
