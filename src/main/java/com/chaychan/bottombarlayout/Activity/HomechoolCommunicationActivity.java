/*
 * Shows a server web page inside a WebView, opened with the stored token as a query parameter. The
 * WebView is set up with JavaScript, DOM storage and file access. A web file-input request opens
 * the gallery, and the picked image, or an empty result, is passed back to the page. A tapped
 * notification can set the type that makes the back button open Man before closing.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Man;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;

import org.json.JSONObject;

/**
 * Setup happens in initView and setListener; doBusiness and initParms do nothing.
 */
public class HomechoolCommunicationActivity extends BaseActivity {
    private static final String KEY_TITLE = "title";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_EXTRAS = "n_extras";
    private RelativeLayout setting;
    private String myValue;
    private String studentid;
    private String stunoo;
    private SharedPreferencesUtil perferncesUtils;
    private String App_token;
    private WebView webView;
    private WebView webview;
    /**
     * Callback from the page's pending file chooser; it is resolved in onActivityResult for
     * request code 99.
     */
    private ValueCallback<Uri[]> filePathCallback1;

    @Override
    public int bindLayout() {
        return R.layout.activity_homeschoolcommunication;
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
        App_token = perferncesUtils.getValue("App_token", "");
        webView = (WebView) findViewById(R.id.wv);
        setting = (RelativeLayout) findViewById(R.id.setting);
        WebSettings webSettings = webView.getSettings();
        // JavaScript, DOM storage and file-URL access are enabled so the loaded page can run its
        // scripts and keep local storage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        // Runs before the page loads, so myValue is set by the time the back button can be
        // pressed.
        handleOpenClick();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Only images from external media can be picked, and the page's accept types and
                // multiple selection in fileChooserParams are not applied.
                Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(openAlbumIntent, 99);
                // Stored so onActivityResult can answer the page; returning true tells the WebView
                // the request will be answered.
                filePathCallback1 = filePathCallback;
                return true;
            }
        });
        // The token goes in the query string, so the page receives it in the URL rather than a
        // header.
        webView.loadUrl("http://api.campus.example/api/im" + "?token=" + App_token);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99) {
            // A cancelled pick still answers with an empty array, which closes the page's pending
            // file request.
            if (resultCode == RESULT_OK && data != null) {
                Uri images = data.getData();
                filePathCallback1.onReceiveValue(new Uri[]{
                        images});
            } else {
                filePathCallback1.onReceiveValue(new Uri[]{});
            }
        }
    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                // A normal launch leaves myValue empty and only finishes; launched from a
                // notification it opens Man first.
                if (TextUtils.isEmpty(myValue)) {
                    finish();
                } else {
                    startActivity(new Intent(HomechoolCommunicationActivity.this, Man.class));
                    finish();

                }
                break;
        }
    }

    @Override
    public void setListener() {
        setting.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * 消息推送初始界面方法
     */
    private void handleOpenClick() {
        Log.d("JP______", "用户点击打开了通知");
        String data = null;
        // Same lookup as the history screen: the data URI string first, otherwise the
        // "JMessageExtra" extra.
        if (getIntent().getData() != null) {
            data = getIntent().getData().toString();
        }
        if (TextUtils.isEmpty(data)) {//极光获取推送内容之后跳转之前的一个方法
            if (getIntent().getExtras() != null) {
                data = getIntent().getExtras().getString("JMessageExtra");
            }
        }
        Log.w("GZM_Log1", "msg content is " + data);
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject contentJson = null;
            String extras = null;
            contentJson = new JSONObject(data);
            // n_extras holds a JSON string that is parsed again; failures are only logged and
            // leave the fields unset.
            extras = contentJson.optString("n_extras");
            Log.w("GZM_Log1", extras.toString());
            JSONObject extrasJson = null;
            extrasJson = new JSONObject(extras);
            myValue = extrasJson.optString("type");
            stunoo = extrasJson.optString("stunoo");
            // studentid is set only when the payload carries a non-empty stunoo.
            if (!TextUtils.isEmpty(stunoo)) {
                studentid = stunoo;
            }
            Log.w("GZM_Log1", studentid);
        } catch (Exception e) {
            Log.w("GZM_Log1", "parse notification error");
        }
    }
}
