/*
 * Submits a single number for the student's bound card as a multipart POST to the dails_add
 * endpoint. initView reads the token and card number from shared preferences and looks up the
 * views. The setting and updata views use the activity itself as their click listener, and
 * widgetClick handles both. A tap on setting closes the screen. A tap on updata checks that tv1
 * holds text and then calls Login. The JSON reply is parsed with Gson into a DailsAddBean: status
 * 0 shows the server message and closes the screen, and any other status shows the message and
 * leaves the screen open.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.view.TimePickerView;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.DailsAddBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class AllowCallSettingsActivity extends BaseActivity {


    private RelativeLayout setting;
    private SimpleDateFormat format;
    private String uptime;

    private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10;
    private LinearLayout updata;


    private TimePickerView pvTime;//时间选择器
    private int type = 0;
    private int type1 = 0;
    private int type2 = 0;
    private int type3 = 0;
    private int type4 = 0;
    private int type5 = 0;
    private int type6 = 1;
    private Gson gson;
    private SharedPreferencesUtil perferncesUtils;
    private String App_token, userId, sid, cid;
    private String num1;
    private String num2;
    private String typedata;

    private ArrayList<String> list = new ArrayList<>();

    private int typenum = 0;
    private int typenum1 = 0;
    private int typenum2 = 0;
    private int typenum3 = 0;
    private int typenum4 = 0;
    private int typenum5 = 1;
    private int typenum6 = 1;
    private String card_num;


    @Override
    public int bindLayout() {
        return R.layout.activity_positionsetting5;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    /**
     * Each preference is read once, when the view is built. A missing key yields an empty string
     * rather than null, so card_num can be sent as "" if no device has been bound.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        App_token = perferncesUtils.getValue("App_token", "");
        userId = perferncesUtils.getValue("userId", "");
        sid = perferncesUtils.getValue("schoolid", "");
        cid = perferncesUtils.getValue("studentid", "");
        card_num = perferncesUtils.getValue("card_num", "");
        setting = (RelativeLayout) findViewById(R.id.setting);
        updata = (LinearLayout) findViewById(R.id.updata);
        tv1 = (TextView) findViewById(R.id.tv1);

    }

    @Override
    public void setListener() {
        // Both views take the activity itself as their click listener.
        setting.setOnClickListener(this);
        updata.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                finish();
                break;
            case R.id.updata:
                // Trimming first means text made only of spaces counts as empty and is rejected by
                // the check below.
                num1 = tv1.getText().toString().trim();
                if (TextUtils.equals("", num1)) {
                    Toast.makeText(AllowCallSettingsActivity.this, "必选项不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    Login();
                }
                break;
        }

    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

    /**
     * Builds a fresh 24-hour formatter on every call and keeps it in the format field. For
     * example, a date at 9:07 in the evening returns "21:07".
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    /**
     * Sends card_num as tnumber and the text of tv1 as number, with the stored token as a Bearer
     * header. The params map is empty, so it adds no fields. Tagging with this lets OkGo cancel
     * the request by this activity's tag.
     */
    private void Login() {
        HashMap<String, String> params = new HashMap<>();
        OkGo.post("https://api.school-platform.example/api/dails_add")
                .headers("Authorization", "Bearer " + App_token)
                .headers("Accept", "application/vnd.myapp.v2+json")
                .isMultipart(true)
                .params("tnumber", card_num)
                .params("number", num1)
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Any exception here, such as malformed JSON or a null message, falls
                        // through to the generic failure toast instead of crashing the callback.
                        try {
                            DailsAddBean dailsBean = gson.fromJson(s, DailsAddBean.class);
                            // The status is turned into a string with "" + before the comparison,
                            // so it matches whether getStatus returns a number or text. For
                            // example, 0 becomes "0" and takes the success branch.
                            if (TextUtils.equals("0", "" + dailsBean.getStatus())) {
                                Toast.makeText(AllowCallSettingsActivity.this, "" + dailsBean.getMsg().toString(), Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(AllowCallSettingsActivity.this, "" + dailsBean.getMsg().toString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.v("GZM_Exception", "" + e);
                            Toast.makeText(AllowCallSettingsActivity.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Network or HTTP failures show the same generic failure toast as a parse
                    // error, and the screen stays open so the user can retry.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(AllowCallSettingsActivity.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });

    }


}
