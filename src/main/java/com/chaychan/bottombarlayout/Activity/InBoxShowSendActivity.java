/*
 * Displays one outbox message and offers its attachment for download. The orderId intent extra is
 * posted as a multipart "id" field to the outbox-content endpoint. The first info entry of the
 * JSON reply supplies the title, the time, the HTML body shown in the WebView, and the attachment
 * address. Tapping the attachment view downloads that address into the external-storage root. A
 * private chain from setHtml through getIdRes resolves theme colours and converts pixel sizes into
 * the arguments of the R.string.html template.
 */
package com.chaychan.bottombarlayout.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.AttrRes;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.InBoxShowBean;
import com.chaychan.bottombarlayout.R;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okserver.upload.UploadManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;

import javax.crypto.ExemptionMechanism;

import okhttp3.Call;
import okhttp3.Response;

public class InBoxShowSendActivity extends BaseActivity {

    /**
     * Supplied by the intent extras. It is both the id sent with the request and the prefix of the
     * saved attachment's file name.
     */
    private String orderId;
    private Gson gson;
    private String contents="";
    private String time="";
    private String title="";
    private TextView textView;
    private TextView titleView;
    private TextView times;
    private RelativeLayout setting;
    private TextView attachmentView;
    private WebView webView;
    private ExemptionMechanism imageLoader;
    private String type="";
    private String id="";
    private ProgressBar progressbar;
    private String jumpid;
    private String ordertype;
    /**
     * Target directory given to FileCallback when the attachment is downloaded.
     */
    private String sdcard;
    private String fujian;
    /**
     * Progress container that a download click shows and that either download callback hides.
     */
    private LinearLayout progressLayout;
    private ImageLoader mageLoader;
    private String loginurl="";
    private String sends="";
    private UploadManager uploadManager;





    @Override
    public void widgetClick(View v) {
        switch (v.getId())
        {
            case R.id.setting:
                finish();
                break;
            case R.id.fj:
                // The container becomes visible first, and the success and error callbacks each
                // set it back to GONE.
                progressLayout.setVisibility(View.VISIBLE);
                // The file name is the order id plus a fixed suffix, with no extension. For order
                // 77, the file's name begins with "77".
                downLoad(fujian,sdcard,orderId+"远帆附件");
                break;
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        gson=new Gson();
        titleView=(TextView)findViewById(R.id.tv);
        times=(TextView)findViewById(R.id.times);
        setting=(RelativeLayout)findViewById(R.id.setting);
        progressLayout=(LinearLayout)findViewById(R.id.ll);
        attachmentView=(TextView)findViewById(R.id.fj);
        progressbar=(ProgressBar)findViewById(R.id.pb);

       // getExtras() is used without a check, so this activity must be started with extras
       // containing an orderId string.
       orderId=getIntent().getExtras().getString("orderId");
       Login(orderId);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_card_show;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }
    @Override
    public void doBusiness(Context mContext) {


    }
    @Override
    public void setListener() {
        setting.setOnClickListener(this);
        attachmentView.setOnClickListener(this);
    }
    /**
     * Sends the message id as a multipart form post. The activity is the request tag, so a cancel
     * by that tag stops it.
     */
    private void Login(String ids) {
        HashMap<String,String> params=new HashMap<>();
        params.put("id",ids);

        OkGo.<String>post("https://api.portal.example/apifuwu/outboxcont")
                .tag(this)
                .isMultipart(true)
                .params(params,new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.v("HomePageBean",s);
                        // Only the first element of the info list is read, and get(0) throws if
                        // the reply holds an empty list.
                        InBoxShowBean cardCont=gson.fromJson(s,InBoxShowBean.class);
                        contents=cardCont.getInfo().get(0).getContent();
                        time=cardCont.getInfo().get(0).getCtime();
                        title=cardCont.getInfo().get(0).getTitle();
                        fujian=cardCont.getInfo().get(0).getFujian();
                        titleView.setText(title);

                        times.setText(time);


                       // Theme background, tertiary-text and link colours, plus the text_size and
                       // horizontal-margin dimensions, style the rendered body. Nothing is loaded
                       // if the body is empty.
                       setHtml((WebView) findViewById(R.id.web_view),contents,android.R.attr.colorBackground, android.R.attr.textColorTertiary, android.R.attr.textColorLink,
                                getResources().getDimension(R.dimen.text_size), getResources().getDimension(R.dimen.activity_horizontal_margin));
                        // sdcard and fujian, the attachment's address, are assigned only in this
                        // success path, so the download depends on the content request having
                        // succeeded first.
                        sdcard= Environment.getExternalStorageDirectory().toString();//获得SD卡根目录
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(InBoxShowSendActivity.this,"无法连接",Toast.LENGTH_SHORT).show();

                    }
                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        // The fraction reported for this request's upload is multiplied by 1000
                        // before it reaches the bar, so 0.5 sets 500.
                        progressbar.setProgress((int)(progress*1000));
                    }

                });



    }

    //下载文件
    private void downLoad(String url, final String sdcard, String name) {
        // Downloads url, and FileCallback stores the body as a file called name under the sdcard
        // directory before onSuccess gets it.
        OkGo.<File>get(url)
                .tag(this)
                .execute(new FileCallback(sdcard,name) {
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                    progressLayout.setVisibility(View.GONE);
                    Toast.makeText(InBoxShowSendActivity.this,"下载成功！",Toast.LENGTH_SHORT).show();

                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        progressLayout.setVisibility(View.GONE);
                        Toast.makeText(InBoxShowSendActivity.this,"下载失败请重试！",Toast.LENGTH_SHORT).show();


                    }
                    // No body, so the bar is not updated during the attachment download.
                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }

                });

    }

    @SuppressLint("ResourceType")
    private void setHtml(WebView webView, String richText, @AttrRes int bg, @AttrRes int textColor, @AttrRes int linkTextColor, float textSizePx, float padingPx) {

        // An empty or null body stops here, before the background, zoom or content are touched.
        if (TextUtils.isEmpty(richText)) return;



        // The bg attribute is resolved through the theme to a colour resource. A non-reference
        // value yields id 0, which ContextCompat.getColor cannot load.
        webView.setBackgroundColor(ContextCompat.getColor(webView.getContext(), getIdRes(webView.getContext(), bg)));

        webView.getSettings().setBuiltInZoomControls(true);
        // Relative URLs inside the content resolve against this base address. The markup from
        // wrapHtml is loaded as UTF-8 text/html.
        webView.loadDataWithBaseURL("http://www.portal.example", wrapHtml(webView.getContext(), richText, textColor, linkTextColor, textSizePx, padingPx), "text/html", "UTF-8" ,null);

    }

    private String wrapHtml(Context context, String bodyHTML, @AttrRes int textColor, @AttrRes int linkTextColor, float textSizePx, float paddingPx) {

        // R.string.html receives the body, text colour, link colour, text size and padding in
        // exactly this order, so its placeholders must match that order.
        bodyHTML = context.getString(R.string.html, bodyHTML, toHtmlColor(context, textColor), toHtmlColor(context, linkTextColor), toHtmlPx(context, textSizePx), toHtmlPx(context, paddingPx));
        return bodyHTML;

    }
    /**
     * Formats an int as six upper-case hex digits, zero-padded on the left.
     */
    private static final String FORMAT_HTML_COLOR = "%06X";
    @SuppressLint("ResourceType")
    private String toHtmlColor(Context context, @AttrRes int attrId) {
        int color = ContextCompat.getColor(context, getIdRes(context, attrId));
        // The mask removes the alpha byte. 0xFF757575 gives "757575", and 0xFF00AA00 keeps its
        // zeros as "00AA00".
        return String.format(FORMAT_HTML_COLOR, color & 0x00ffffff);
    }

    private float toHtmlPx(Context context, float px) {
        // Dividing by the display density turns pixels into CSS-sized units. 32px on a density-2.0
        // screen becomes 16.
        final float scale = context.getResources().getDisplayMetrics().density;
        return px/scale;
    }

    private @IdRes int getIdRes(Context context, @AttrRes int attrId) {
        // Looks up one attribute in the current theme. getResourceId returns the referenced
        // resource or the default 0, and recycle returns the pooled TypedArray.
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{attrId});
        int id = ta.getResourceId(0, 0);
        ta.recycle();
        return id;
    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

}
