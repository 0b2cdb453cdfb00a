/*
 * A list screen for school posts. The "type" intent extra chooses the request: "4" and "3" both
 * post to the same notice endpoint with request type "1" or "2" and a different title. The JSON is
 * parsed into one of two bean types, which back the ListView through a matching adapter. Tapping a
 * row opens SchoolShowActivity with that row's id. The nested helper classes render images inside
 * HTML text: the getter returns an empty placeholder at once, and an AsyncTask fills it from
 * Picasso and redraws the TextView.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chaychan.bottombarlayout.Adapter.TopClassAdapter;
import com.chaychan.bottombarlayout.Adapter.TopSchoolAdapter;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.ClassShowOtherBean;
import com.chaychan.bottombarlayout.Bean.TopSchoolBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.ExemptionMechanism;

import okhttp3.Call;
import okhttp3.Response;

public class TopSchoolShowActivity extends BaseActivity {

    private TextView tile,tv;
    private RelativeLayout setting;
    private ListView rv;
    private TopSchoolAdapter adapter;
    private TopClassAdapter adapters;
    private ImageLoader mageLoader;
    /**
     * cateList and cateLists hold the parsed response; footlist and footlists are copies that back
     * the adapters and map a clicked position to an item id.
     */
    private List<TopSchoolBean.InfoBean> cateList;
    private List<TopSchoolBean.InfoBean> footlist;
    private List<ClassShowOtherBean.InfoBean> cateLists;
    private List<ClassShowOtherBean.InfoBean> footlists;
    private WebView wv;
    private TextView times,textView;
    private Gson gson;
    private SharedPreferencesUtil perferncesUtils;
    /**
     * Set up by initView from the type extra. loginurl and Mytype decide the request that Login
     * sends, and type is read again when the response arrives.
     */
    private String schoolid,classid,App_token,contents="",time="",id,title="",type="",sid,loginurl="",sends="",Mytype="";
    private ExemptionMechanism imageLoader;

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_top_school_list_show;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(TopSchoolShowActivity.this);
        schoolid = perferncesUtils.getValue("schoolid", "");
        App_token = perferncesUtils.getValue("App_token", "");
        classid = perferncesUtils.getValue("classid", "");

        rv=(ListView) findViewById(R.id.rv);
        setting=(RelativeLayout)findViewById(R.id.setting);
        tile=(TextView) findViewById(R.id.tile);

        // Only "4" and "3" start a request; any other value leaves the list empty with no request
        // sent.
        type=getIntent().getExtras().getString("type");
        if(type.equals("4"))
        {
            id="sid";
            sends=schoolid;
            // Type "4" sends request type "1" and takes its title from a string resource.
            Mytype="1";
            loginurl="https://api.school-app.example/api/notice";
            tile.setText(R.string.slx);
            Login(id,sends,Mytype);
        }
       else if(type.equals("3"))
        {
            id="sid";
            sends=schoolid;
            // Type "3" sends request type "2" with a literal title.
            Mytype="2";
            loginurl="https://api.school-app.example/api/notice";
            tile.setText("学校动态");
            Login(id,sends,Mytype);
        }


    }

    @Override
    public void setListener() {
        setting.setOnClickListener(this);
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
     * Clears all four lists first so a repeated call starts fresh instead of appending to earlier
     * results. Only page "1" is requested, so one response fills the whole list.
     */
    private void Login(String el,String empno,String ep) {
        cateList=new ArrayList<>();
        footlist=new ArrayList<>();
        footlists=new ArrayList<>();
        cateLists=new ArrayList<>();

        HashMap<String, String> parms = new HashMap<>();
        parms.put("token", App_token);
        parms.put("school_id", schoolid);
        parms.put("page", "1");
        parms.put("type", ep);
        OkGo.<String>post(loginurl)
                .tag(this)
                .params(parms)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.v("HomePageBean",s);
                        // The parse target depends on the activity's type field, not on the ep
                        // argument: "4" uses TopSchoolBean and anything else uses
                        // ClassShowOtherBean.
                        if(type.equals("4")) {
                            TopSchoolBean mHomePageBean = gson.fromJson(s, TopSchoolBean.class);
                            // Status "0" is handled as success; any other status leaves the list
                            // as it was with no message.
                            if (TextUtils.equals("0", mHomePageBean.getStatus())) {
                                cateList = mHomePageBean.getInfo();
                                // An empty info list sets no adapter and no click listener at all.
                                if (cateList.size() > 0) {
                                    // Copies the items one by one, so with 3 items footlist has 3
                                    // entries and a click at position 2 reads footlist.get(2).
                                    for (int i = 0; i < mHomePageBean.getInfo().size(); i++) {
                                        footlist.add(cateList.get(i));
                                    }

                                    adapter = new TopSchoolAdapter(TopSchoolShowActivity.this, footlist,type);
                                    rv.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    rv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            Intent intent = new Intent(TopSchoolShowActivity.this,SchoolShowActivity.class);
                                            Bundle bundle = new Bundle();
                                            // The detail screen gets the id as a string, with type
                                            // "1" for this branch and "2" for the other, so it
                                            // knows which kind of post to load.
                                            bundle.putString("orderId", "" + footlist.get(i).getId());
                                            bundle.putString("type", "1");
                                            bundle.putString("name", "内容详情");
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            }

                        }else
                        {
                            // Unlike the other branch, there is no size check here, so an empty
                            // result still installs an adapter over an empty list.
                            ClassShowOtherBean mHomePageBean = gson.fromJson(s, ClassShowOtherBean.class);
                            if (TextUtils.equals("0", mHomePageBean.getStatus())) {
                                cateLists = mHomePageBean.getInfo();
                                for (int i = 0; i < mHomePageBean.getInfo().size(); i++) {
                                    footlists.add(cateLists.get(i));
                                }

                                adapters = new TopClassAdapter(TopSchoolShowActivity.this, footlists,type);
                                rv.setAdapter(adapters);
                                adapters.notifyDataSetChanged();
                                rv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        Intent intent = new Intent(TopSchoolShowActivity.this,SchoolShowActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("orderId", "" + footlists.get(i).getId());
                                        bundle.putString("type", "2");
                                        bundle.putString("name", "内容详情");
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(TopSchoolShowActivity.this, "加载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                });
    }

    // Placeholder drawable that draws the image once it has been loaded
    private static class URLDrawable extends BitmapDrawable {
        /**
         * Stays null until the image arrives; until then, draw paints nothing.
         */
        private Drawable mDrawable;

        public URLDrawable(Resources res, Bitmap bitmap) {
            super(res, bitmap);
        }

        /**
         * Ignores the bitmap held by the superclass and draws only the loaded drawable, which
         * LoadFromUriAsyncTask assigns later.
         */
        @Override
        public void draw(Canvas canvas) {
            if (mDrawable != null) {
                mDrawable.draw(canvas);
            }
        }
    }

    /**
     * Html.ImageGetter for Html.fromHtml: it returns a placeholder drawable at once so the text
     * can be laid out, and starts a download that fills the placeholder in later.
     */
    private static class PicassoImageGetter implements Html.ImageGetter {

        private final TextView mTextView;

        public PicassoImageGetter(final TextView target) {
            mTextView = target;
        }

        @Override
        public Drawable getDrawable(String source) {
            // Empty or relative sources return null, so those images are left out of the rendered
            // text.
            if (TextUtils.isEmpty(source)) {
                return null;
            }
            final Uri imageUri = Uri.parse(source);
            if (imageUri.isRelative()) {
                return null;
            }

            final URLDrawable urlDrawable = new URLDrawable(mTextView.getResources(), null);
            final LoadFromUriAsyncTask asyncTask = new LoadFromUriAsyncTask(mTextView, urlDrawable);
            asyncTask.execute(imageUri);

            return urlDrawable;
        }
    }

    /**
     * Loads one image on a background thread and attaches it to the placeholder. It holds the
     * TextView only through a weak reference, so a pending download does not keep the view alive.
     */
    private static class LoadFromUriAsyncTask extends AsyncTask<Uri, Void, Bitmap> {
        private final Picasso mImageUtils;
        private final URLDrawable mUrlDrawable;
        private final WeakReference<TextView> mTextViewRef;

        public LoadFromUriAsyncTask(TextView textView, URLDrawable urlDrawable) {
            mImageUtils = Picasso.with(textView.getContext());
            mTextViewRef = new WeakReference<>(textView);
            mUrlDrawable = urlDrawable;
        }

        @Override
        protected Bitmap doInBackground(Uri... params) {
            Bitmap bitmap = null;
            try {
                // Picasso's get() loads synchronously, which is allowed here because
                // doInBackground runs off the UI thread; an IOException yields null, and
                // onPostExecute then does nothing.
                bitmap = mImageUtils.load(params[0]).get();
            } catch (IOException e) {
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }

            // If the TextView has already been garbage-collected, there is nothing to redraw.
            if (mTextViewRef.get() == null) {
                return;
            }
            final TextView textView = mTextViewRef.get();

            mUrlDrawable.mDrawable = new BitmapDrawable(textView.getResources(), bitmap);
            int width = textView.getWidth();
            // Scale the height to the view width, keeping the aspect ratio
            int height = Math.round(width * 1.0f * mUrlDrawable.mDrawable.getIntrinsicHeight()
                    / mUrlDrawable.mDrawable.getIntrinsicWidth());
            // For example, with a view width of 900 and a 400x300 image, height is
            // round(900*300/400) = 675. The placeholder's bounds become 600x675 and the inner
            // drawable's bounds 900x675. A view not yet laid out has width 0, which gives 0x0
            // bounds.
            mUrlDrawable.setBounds(0, 0, width*2/3, height);

            mUrlDrawable.mDrawable.setBounds(0, 0, width, height);

            // Setting the same text again makes the TextView lay out and draw the spans again, so
            // the new bounds and image appear.
            textView.setText(textView.getText());
        }
    }


    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void doBusiness(Context mContext) {

    }

}
