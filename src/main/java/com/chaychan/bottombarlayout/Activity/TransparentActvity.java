/*
 * A screen that clears all saved preferences when it opens and then shows a blocking dialog. The
 * dialog ignores outside touches and every key, including Back, so its confirm button is the only
 * way out. That button opens LogingActivity and closes this screen.
 */
package com.chaychan.bottombarlayout.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.ScreenSizeUtils;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;

public class TransparentActvity extends BaseActivity {

    private SharedPreferencesUtil perferncesUtils;
   private String Pultype,selectPager;

    @Override
    public int bindLayout() {
        return R.layout.activtiy_tra;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        perferncesUtils = new SharedPreferencesUtil(TransparentActvity.this);
        // Runs in initView, before doBusiness shows the dialog, so the data is cleared even if the
        // user never taps confirm.
        perferncesUtils.clearData();

    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }
    /**
     * Builds and shows a modal dialog sized from the screen dimensions; the dialog is dismissed
     * only from its confirm handler.
     */
    private void customDialog(final Context mContext) {
        final Dialog dialog = new Dialog(mContext, R.style.NormalDialogStyle);
        View view = View.inflate(mContext, R.layout.dialog_normal2, null);
        final TextView confirmView = (TextView) view.findViewById(R.id.confirm);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // Consume all key events so the dialog cannot be dismissed with Back
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                return true;
            }
        });

        // Minimum height is 23% of the screen height; on a 2000 px tall screen that is 460 px.
        view.setMinimumHeight((int) (ScreenSizeUtils.getInstance(mContext).getScreenHeight() * 0.23f));

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 75% of the screen width, for example 810 px on a 1080 px wide screen, centered,
        // with height wrapping the content.
        lp.width = (int) (ScreenSizeUtils.getInstance(mContext).getScreenWidth() * 0.75f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        confirmView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Starts the login screen before dismissing the dialog and finishing this
                // activity, so the user lands on login and cannot return here.
                startActivity(new Intent(mContext, LogingActivity.class));
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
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
        Pultype=getIntent().getStringExtra("Pultype");

            {
                // Called from doBusiness with the context passed in; the dialog shows whatever
                // value the Pultype extra holds.
                customDialog(mContext);
            }

    }
}
