/*
 * Shows a full-screen image preview: the "orderId" extra holds the image URI handed to Universal
 * Image Loader's shared instance, and tapping the image closes the activity.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageActivity extends BaseActivity {
    private String orderId;

    @Override
    public int bindLayout() {
        return R.layout.activity_preview;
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
        orderId = getIntent().getExtras().getString("orderId");
        ImageView iv =(ImageView)findViewById(R.id.iv);
        // Loading runs asynchronously and relies on the shared ImageLoader having been initialised
        // before this screen opens.
        ImageLoader.getInstance().displayImage(orderId,iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {

    }
    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    public void widgetClick(View v) {

    }
}
