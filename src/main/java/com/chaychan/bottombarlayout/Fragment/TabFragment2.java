package com.chaychan.bottombarlayout.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.chaychan.bottombarlayout.Activity.FunctionalPaymentActivity;
import com.chaychan.bottombarlayout.Activity.LogingActivity;
import com.chaychan.bottombarlayout.Activity.MealCardRechargeActivity;
import com.chaychan.bottombarlayout.Activity.StudentsCardActivity;
import com.chaychan.bottombarlayout.Activity.TuitionFeeActivity;
import com.chaychan.bottombarlayout.Activity.WaterMealCardRechargeActivity;
import com.chaychan.bottombarlayout.Base.BaseFragment;
import com.chaychan.bottombarlayout.Bean.BusinessQuery1Bean;
import com.chaychan.bottombarlayout.Bean.BusinessQueryBean;
import com.chaychan.bottombarlayout.Bean.PayBean;
import com.chaychan.bottombarlayout.Bean.SwitchStudentsBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.NetUtil;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements OnClickListener itself, so setListener can register this one fragment as the listener
 * for every row and the header, and onClick tells them apart by view id.
 */
public class TabFragment2 extends BaseFragment implements View.OnClickListener {
    private LinearLayout ll1, ll2, ll3, ll4, ll5, ll6;
    private ImageView iv;
    /**
     * eat and warter show the two balances written by PayLogins; studentName shows the stored or
     * picked student name.
     */
    private TextView eat, warter, studentName;
    private Gson gson;
    private SharedPreferencesUtil perferncesUtils;
    private String url, sid;
    private List<String> cateList;
    private List<String> schoolnamelist;
    private List<String> footlist;
    private String imageQuery;
    /**
     * Copies of preference values. They are re-read before each round of requests, because the
     * request methods read these fields and not the preferences.
     */
    private String App_token, EatCart, WaterCart, studentid, userId, cards, stuname;
    private String phone, stuimager;
    /**
     * Parallel lists filled by Login in one loop, one entry per student, so a single picker index
     * selects the same student in each of them.
     */
    private ArrayList<String> imagelist, schoolids, classid, classnames;
    private SinglePicker<String> picker;
    /**
     * School-level values from StudentLogin. 1 opens a feature, 2 is set when the status is 1001
     * and makes a click re-query, 3 is set on a network error, and 0 stays until the first
     * response arrives.
     */
    private int Isjxopen, Ckczwx, Ckczzfb, Skczzfb, Skczwx, Isckopen, Isskopen, Isqqopen, Ispaopen, Isbkopen, Isxfopen, Isckquery, Isskquery;
    /**
     * sum counts meal and water recharge taps together and picks the retry message in GetIsckOPen
     * and GetCkStart; sums is never read in this class.
     */
    private int sum = 0, sums = 0;
    /**
     * Separate tap counters for meal (clock) and water (clocks). The error log is sent only on the
     * tap that makes a counter exactly 5.
     */
    private int clock = 0, clocks = 0;
    /**
     * Per-student values from Logins, using the same 1/2/3 scheme as the school-level fields; only
     * CkStart and SkStart are read by the click handlers.
     */
    private int JxgtStart, PatzStart, QqdhStart, CkStart, SkStart, XyxfStart;
    private RelativeLayout rl1;
    /**
     * Network state from NetUtil, cached when the view is built and on each lazy load. Click
     * handlers treat 1 as no network and show a network-error toast.
     */
    private int code;
    private int width, height; //屏幕宽、高
    private int Ckpass, Bkpass;
    /**
     * Set true once Logins gets status 0; never set back to false in this class.
     */
    private boolean httpGOIng = false;
    /**
     * Set true once StudentLogin gets status 0. Either this or httpGOIng being true lets the
     * recharge, card and tuition taps proceed.
     */
    private boolean HttpStudentLogin = false;
    /**
     * Card numbers per student, kept parallel to the other Login lists. It is created once and
     * cleared in place, not replaced.
     */
    private List<String> terminalnumber = new ArrayList<>();

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity2;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View mRootView) {
        // Preferences are read before any view is bound, so the requests started below already
        // carry the stored token and ids.
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(mActivity);
        App_token = perferncesUtils.getValue("App_token", "");
        studentid = perferncesUtils.getValue("studentid", "");
        userId = perferncesUtils.getValue("userId", "");
        sid = perferncesUtils.getValue("schoolid", "");
        stuname = perferncesUtils.getValue("studentname", "");
        stuimager = perferncesUtils.getValue("stuimager", "");
        phone = perferncesUtils.getValue("phone", "");
        ll1 = (LinearLayout) mRootView.findViewById(R.id.ll1);
        ll2 = (LinearLayout) mRootView.findViewById(R.id.ll2);
        ll3 = (LinearLayout) mRootView.findViewById(R.id.ll3);
        ll4 = (LinearLayout) mRootView.findViewById(R.id.ll4);
        ll5 = (LinearLayout) mRootView.findViewById(R.id.ll5);
        ll6 = (LinearLayout) mRootView.findViewById(R.id.ll6);
        iv = (ImageView) findViewById(R.id.iv);
        studentName = (TextView) findViewById(R.id.studentName);
        eat = (TextView) findViewById(R.id.eat);
        warter = (TextView) findViewById(R.id.warter);
        rl1 = (RelativeLayout) findViewById(R.id.rl1);

        // The requests, toasts and Picasso calls all need the host activity, so they run only
        // while the fragment is attached.
        if (isAdded()) {
            StudentLogin();
            Logins();
            PayLogins();
            stuimager = perferncesUtils.getValue("stuimager", "");
            if (!TextUtils.isEmpty(stuimager)) {
                // Loads the avatar URL scaled to 50x50 pixels; with no stored URL the placeholder
                // mipmap is used as the background.
                Picasso.with(mActivity).load(stuimager).resize(50, 50).into(iv);
            } else {
                iv.setBackgroundResource(R.mipmap.tx9);
            }
            // An empty stored name shows the "no student selected" text in place of a name.
            if (stuname.equals("")) {
                studentName.setText("未选择学生");
            } else {
                studentName.setText(stuname);
            }
            // Cached once here, so a network change is not seen by onClick until SetData runs
            // again.
            code = NetUtil.getNetWorkStart(mActivity);
            // The display size is used only by showStudent: the picker items span the full width
            // and the picker is one third of the height, for example 640 pixels on a
            // 1920-pixel-tall screen.
            WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
            width = wm.getDefaultDisplay().getWidth();
            height = wm.getDefaultDisplay().getHeight();
        }
    }

    @Override
    protected void setListener() {
        // Each row and the header are routed to onClick; only attached fragments register.
        if (isAdded()) {
            ll1.setOnClickListener(this);
            ll2.setOnClickListener(this);
            ll3.setOnClickListener(this);
            ll4.setOnClickListener(this);
            ll5.setOnClickListener(this);
            ll6.setOnClickListener(this);
            rl1.setOnClickListener(this);
        }
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {

    }

    @Override
    protected void lazyLoad() {
        SetData();
    }

    /**
     * Does the same work as initView without binding views or measuring the screen. It re-reads
     * preferences first, so a student switched elsewhere is used by the new requests.
     */
    private void SetData() {
        App_token = perferncesUtils.getValue("App_token", "");
        studentid = perferncesUtils.getValue("studentid", "");
        userId = perferncesUtils.getValue("userId", "");
        sid = perferncesUtils.getValue("schoolid", "");
        stuname = perferncesUtils.getValue("studentname", "");

        if (isAdded()) {
            StudentLogin();
            Logins();
            PayLogins();
            stuimager = perferncesUtils.getValue("stuimager", "");
            if (!TextUtils.isEmpty(stuimager)) {
                Picasso.with(mActivity).load(stuimager).resize(50, 50).into(iv);

            } else {
                iv.setBackgroundResource(R.mipmap.tx9);
            }
            if (stuname.equals("")) {
                studentName.setText("未选择学生");
            } else {
                studentName.setText(stuname);
            }
            code = NetUtil.getNetWorkStart(mActivity);
        }
    }

    @Override
    protected void getLoadData() {

    }

    @Override
    public void onClick(View v) {
        // Branches on the clicked view's id. Every branch except ll2 and rl1 first checks that a
        // query has succeeded, because until then the fields it reads may still hold 0.
        switch (v.getId()) {
            case R.id.ll2:
                // The payment screen is gated only on the cached network state, not on any query
                // result.
                if (code != 1) {
                    Intent intent = new Intent(mActivity, FunctionalPaymentActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(mActivity, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll3:      //校园充值
                // With either query done, GetData makes the real decision; before that the user is
                // asked to retry.
                if (HttpStudentLogin == true || httpGOIng == true) {
                    GetData();
                } else {
                    Toast.makeText(mActivity, "网络较慢，请检查网络后操作!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll4:          //补卡、挂失
                if (HttpStudentLogin == true || httpGOIng == true) {
                    if (code != 1) {
                        // A card value of 1 opens the card screen and 2 re-queries. Anything else,
                        // including 3 after a network error and the default 0, shows the
                        // visit-the-card-office message.
                        if (Isbkopen == 1) {
                            Intent inten = new Intent(mActivity, StudentsCardActivity.class);
                            startActivity(inten);
                        } else if (Isbkopen == 2) {
                            GetIsckOPen();
                        } else {
                            Toast.makeText(mActivity, "请到学校补卡室补卡!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mActivity, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mActivity, "网络较慢，请检查网络后操作!", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.ll5:     //学费
                if (HttpStudentLogin==true||httpGOIng==true) {
                    if (code != 1) {
                        // Tuition opens only for a value of exactly 1; 2 and 3 show the
                        // not-offered message here, with no re-query.
                        if (Isxfopen == 1) {
                            Intent intens = new Intent(mActivity, TuitionFeeActivity.class);
                            startActivity(intens);
                        } else {
                            Toast.makeText(mActivity, "学校没有开通此业务!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mActivity, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mActivity, "网络较慢，请检查网络后操作!", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.ll6:          //水卡充值
                if(HttpStudentLogin==true||httpGOIng==true){
                    GetData1();
                }else{
                    Toast.makeText(mActivity, "网络较慢，请检查网络后操作!", Toast.LENGTH_SHORT).show();
                }
             
                break;
            case R.id.rl1:
                // A tap on the header fetches the student list and, through Login's callback,
                // opens the picker.
                if (code != 1) {
                    Login();
                } else {
                    Toast.makeText(mActivity, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Decides what a water-card tap does. The school flag Isskopen is checked first and the
     * per-student SkStart second. When both are 1 it opens the recharge screen with type "2" and
     * the two payment flags as strings, for example "1" and "0".
     */
    private void GetData1() {
        // sum is shared with GetData, so meal and water taps together reach the retry thresholds;
        // clocks counts water taps only.
        sum++;
        clocks++;
        if (isAdded()) {
            if (code != 1) {
                if (Isskopen == 1) {
                    if (SkStart == 1) {
                        Intent intet = new Intent(mActivity, WaterMealCardRechargeActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "2");
                        bundle.putString("wx", Skczwx + "");
                        bundle.putString("zfb", Skczzfb + "");
                        intet.putExtras(bundle);
                        startActivity(intet);
                    } else if (SkStart == 2) {
                        GetCkStart();
                    } else if (SkStart == 3) {
                        Toast.makeText(mActivity, "网络异常!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mActivity, "您没有开通此项业务!", Toast.LENGTH_SHORT).show();
                    }
                } else if (Isskopen == 2) {
                    GetIsckOPen();
                } else if (Isskopen == 3) {
                    Toast.makeText(mActivity, "网络异常!", Toast.LENGTH_SHORT).show();
                } else {
                    // Reached for a school value of 0 or anything outside 1 to 3. The log is sent
                    // only on the tap that makes clocks exactly 5. Taps 1 to 4 and 6 onward send
                    // nothing, since the counter is never reset.
                    Toast.makeText(mActivity, "该学校未开通此业务!", Toast.LENGTH_SHORT).show();
                    if (clocks == 5) {
                        String qiwang = "Isskopen====" + Isskopen + "=====https://api.campus-pay.example/api/querybusiness====phone====" + phone +
                                "studentid" + studentid +
                                "userId" + userId + "sid" + sid + "ErrorLog========";
                        LoginError(qiwang);
                    }
                }
            } else {
                Toast.makeText(mActivity, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Meal-card version of GetData1, with type "1" and the Ckczwx/Ckczzfb flags. A value of 4 gets
     * its own message at both levels, and any other value shows the slow-network message.
     */
    private void GetData() {
        sum++;
        clock++;
        if (isAdded()) {
            if (code != 1) {
                if (Isckopen == 1) {
                    if (CkStart == 1) {
                        Intent intent = new Intent(mActivity, MealCardRechargeActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "1");
                        bundle.putString("wx", Ckczwx + "");
                        bundle.putString("zfb", Ckczzfb + "");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (CkStart == 2) {
                        GetCkStart();
                    } else if (CkStart == 3) {
                        Toast.makeText(mActivity, "网络较慢，请检查网络后操作!", Toast.LENGTH_SHORT).show();
                    } else if (CkStart == 4) {
                        Toast.makeText(mActivity, "您没有开通此项业务!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mActivity, "网络较慢，请检查网络后操作!", Toast.LENGTH_SHORT).show();
                    }
                } else if (Isckopen == 2) {
                    GetIsckOPen();
                } else if (Isckopen == 3) {
                    Toast.makeText(mActivity, "网络较慢，请检查网络后操作!", Toast.LENGTH_SHORT).show();
                } else if (Isckopen == 4) {
                    Toast.makeText(mActivity, "该学校未开通此业务!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, "网络较慢，请检查网络后操作!", Toast.LENGTH_SHORT).show();
                    if (clock == 5) {
                        String qiwang = "Isckopen" + Isckopen + "=======https://api.campus-pay.example/api/querybusiness=========phone" + phone +
                                "studentid" + studentid +
                                "userId" + userId + "sid" + sid + "ErrorLog========";
                        LoginError(qiwang);
                    }
                }
            } else {
                Toast.makeText(mActivity, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Per-student query, sending the student id and token. Status 0 fills the *Start fields and
     * opens the click gate. Status 2009 clears preferences and restarts at login. Status 1001 sets
     * every field to 2 and reports it. Any other status leaves the fields as they were.
     */
    private void Logins() {
        final HashMap<String, String> map = new HashMap<>();
        map.put("stunoo", studentid);
        map.put("token", App_token);
        OkGo.post("https://api.campus-pay.example/api/querybusiness").tag(this)
                .params(map)
                .isMultipart(true)       // 强制使用 multipart/form-data 表单上传
                .headers("Accept", "application/vnd.myapp.v2+json")
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The whole body is parsed into the bean before the status string is
                        // compared.
                        BusinessQueryBean businessQueryBean = gson.fromJson(s, BusinessQueryBean.class);
                        if (TextUtils.equals("0", businessQueryBean.getStatus())) {
                            JxgtStart = businessQueryBean.getInfo().getIsjxopen();
                            PatzStart = businessQueryBean.getInfo().getIspaopen();
                            QqdhStart = businessQueryBean.getInfo().getIsqqopen();
                            // XyxfStart and CkStart are both taken from the same getIsckopen value
                            // in the response.
                            XyxfStart = businessQueryBean.getInfo().getIsckopen();
                            SkStart = businessQueryBean.getInfo().getIsskopen();
                            CkStart = businessQueryBean.getInfo().getIsckopen();
                            httpGOIng = true;
                        } else if (TextUtils.equals("2009", businessQueryBean.getStatus())) {
                            Toast.makeText(mActivity, "登陆过期!", Toast.LENGTH_SHORT).show();
                            // Preferences are cleared before the login screen starts and the host
                            // activity finishes, so returning does not reuse the old token.
                            perferncesUtils.clearData();
                            Intent intent = new Intent(mActivity, LogingActivity.class);
                            startActivity(intent);
                            mActivity.finish();
                        } else if (TextUtils.equals("1001", businessQueryBean.getStatus())) {
                            // Setting 2 makes later meal and water taps call GetCkStart, which
                            // sends this query again.
                            JxgtStart = 2;
                            PatzStart = 2;
                            QqdhStart = 2;
                            XyxfStart = 2;
                            SkStart = 2;
                            CkStart = 2;
                            String qiwang = "https://api.campus-pay.example/api/querybusiness====studentid" + studentid +
                                    "userId" + userId + "sid" + sid + "ErrorLog========" ;
                            LoginError(qiwang);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A network failure sets 3, which the recharge handlers turn into a
                        // network message instead of a re-query.
                        JxgtStart = 3;
                        PatzStart = 3;
                        QqdhStart = 3;
                        XyxfStart = 3;
                        SkStart = 3;
                        CkStart = 3;
                        Toast.makeText(mActivity, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
                        // The error report includes the ids and the exception's string form; it
                        // goes out through LoginError without waiting for a result.
                        String qiwang = "https://api.campus-pay.example/api/querybusiness========studentid=====" + studentid +
                                "===userId====" + userId + "====sid====" + sid + "ErrorLog========" + e;
                        LoginError(qiwang);
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                });
    }


    /**
     * School-level query, sending the school id and token. It fills the feature flags, the
     * payment-method flags and the two balance-query flags, and sets HttpStudentLogin on status 0.
     * The 2009 and 1001 statuses are handled as in Logins.
     */
    private void StudentLogin() {
        final HashMap<String, String> map = new HashMap<>();
        map.put("school_id", sid);
        map.put("token", App_token);
        OkGo.post("https://api.campus-pay.example/api/queryis").tag(this)
                .params(map)
                .isMultipart(true)       // 强制使用 multipart/form-data 表单上传
                .headers("Accept", "application/vnd.myapp.v2+json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        BusinessQuery1Bean businessQueryBean = gson.fromJson(s, BusinessQuery1Bean.class);
                        if (TextUtils.equals("0", businessQueryBean.getStatus())) {
                            Isjxopen = businessQueryBean.getInfo().getIsjxopen();
                            Isckopen = businessQueryBean.getInfo().getIsckopen();
                            Ispaopen = businessQueryBean.getInfo().getIspaopen();
                            Isqqopen = businessQueryBean.getInfo().getIsqqopen();
                            Isskopen = businessQueryBean.getInfo().getIsskopen();
                            Isbkopen = businessQueryBean.getInfo().getIsbkopen();
                            Isxfopen = businessQueryBean.getInfo().getIsxfopen();
                            Ckczwx = businessQueryBean.getInfo().getCkczwx();
                            Ckczzfb = businessQueryBean.getInfo().getCkczzfb();
                            Skczzfb = businessQueryBean.getInfo().getSkczzfb();
                            Skczwx = businessQueryBean.getInfo().getSkczwx();
                            Isckquery = businessQueryBean.getInfo().getIsckquery();
                            // Isckquery and Isskquery are stored here but not read anywhere else
                            // in this class.
                            Isskquery = businessQueryBean.getInfo().getIsskquery();
                            HttpStudentLogin = true;
                        } else if (TextUtils.equals("2009", businessQueryBean.getStatus())) {
                            Toast.makeText(mActivity, "登陆过期!", Toast.LENGTH_SHORT).show();
                            perferncesUtils.clearData();
                            Intent intent = new Intent(mActivity, LogingActivity.class);
                            startActivity(intent);
                            mActivity.finish();
                        } else if (TextUtils.equals("1001", businessQueryBean.getStatus())) {

                            // With 2 stored, a tap on meal, water or card calls GetIsckOPen, which
                            // re-runs this query.
                            Isjxopen = 2;
                            Isckopen = 2;
                            Ispaopen = 2;
                            Isqqopen = 2;
                            Isskopen = 2;
                            Isbkopen = 2;
                            Isxfopen = 2;
                            Ckczwx = 2;
                            Ckczzfb = 2;
                            Skczwx = 2;
                            Skczzfb = 2;
                            String qiwang = "https://api.campus-pay.example/api/queryis=========studentid====" + studentid +
                                    "====userId====" + userId + "=====sid=====" + sid + "ErrorLog========";
                            LoginError(qiwang);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A value of 3 in these flags sends meal and water taps to the
                        // network-error messages.
                        Isjxopen = 3;
                        Isckopen = 3;
                        Ispaopen = 3;
                        Isqqopen = 3;
                        Isskopen = 3;
                        Isbkopen = 3;
                        Isxfopen = 3;
                        Ckczwx = 3;
                        Ckczzfb = 3;
                        Skczwx = 3;
                        Skczwx = 3;
                        String qiwang = "https://api.campus-pay.example/api/queryis===studentid" + studentid +
                                "userId" + userId + "sid" + sid + "ErrorLog========" + e;
                        LoginError(qiwang);
                        Toast.makeText(mActivity, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                });
    }

    /**
     * Fetches the balances for the current student and writes the two labels. A failed request
     * leaves the labels unchanged.
     */
    private void PayLogins() {
        // This gives the three lists new empty objects, which empties what the picker reads. A
        // pick made after this runs fails the size check in onItemPicked and changes nothing.
        cateList = new ArrayList<>();
        footlist = new ArrayList<>();
        schoolnamelist = new ArrayList<>();
        final HashMap<String, String> map = new HashMap<>();
        map.put("token", App_token);
        map.put("stunoo", studentid);
        OkGo.post("https://api.campus-pay.example/api/blance").tag(this)
                .params(map)
                .isMultipart(true)       // 强制使用 multipart/form-data 表单上传
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        PayBean payBean = gson.fromJson(s, PayBean.class);
                        if (TextUtils.equals("0", payBean.getStatus())) {
                            if (payBean.getInfo() != null) {
                                // The meal balance is turned into text by concatenation; a value
                                // of 12.5 shows as 12.5元.
                                EatCart = payBean.getInfo().getEal() + "";
                                WaterCart = payBean.getInfo().getWater();
                                if (isAdded()) {
                                    // A balance is shown only when this response marks that card
                                    // as open (1); otherwise the label shows the not-opened text.
                                    if (payBean.getInfo().getIsckopen() == 1) {
                                        eat.setText(EatCart + "元");
                                    } else {
                                        eat.setText("未开通");
                                    }
                                    if (payBean.getInfo().getIsskopen() == 1) {
                                        warter.setText(WaterCart + "元");
                                    } else {
                                        warter.setText("未开通");
                                    }
                                }
                            } else {
                                if (TextUtils.equals("2009", payBean.getStatus())) {
                                    if (isAdded()) {
                                        if (payBean.getInfo().getIsckopen() == 1) {
                                            eat.setText(EatCart + "元");
                                        } else {
                                            eat.setText("未开通");
                                        }
                                        if (payBean.getInfo().getIsskopen() == 1) {
                                            warter.setText(WaterCart + "元");
                                        } else {
                                            warter.setText("未开通");
                                        }
                                    }
                                    perferncesUtils.clearData();
                                    Intent intent = new Intent(mActivity, LogingActivity.class);
                                    startActivity(intent);
                                    mActivity.finish();
                                } else {
                                    if (isAdded() && payBean.getInfo() != null) {
                                        if (payBean.getInfo().getIsckopen() == 1) {
                                            eat.setText(EatCart + "元");
                                        } else {
                                            eat.setText("未开通");
                                        }
                                        if (payBean.getInfo().getIsskopen() == 1) {
                                            warter.setText(WaterCart + "元");
                                        } else {
                                            warter.setText("未开通");
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                });
    }

    /**
     * Sends the picked student's school, class and student id to the switch endpoint. The response
     * is not read, so a failure here does not stop the queries that follow the pick.
     */
    private void Loginss(String sChoolID, String sListClass, String sginoOld) {
        cateList = new ArrayList<>();
        footlist = new ArrayList<>();
        schoolnamelist = new ArrayList<>();
        final HashMap<String, String> map = new HashMap<>();
        map.put("token", App_token);
        map.put("school_id", sChoolID);
        map.put("class_id", sListClass);
        map.put("stunoo", sginoOld);
        OkGo.post("https://api.campus-pay.example/api/switchstudnet").tag(this)
                .params(map)
                .isMultipart(true)       // 强制使用 multipart/form-data 表单上传
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                });
    }


    /**
     * Builds new parallel lists, requests the account's students and, on status 0, fills one entry
     * per student in every list before opening the picker.
     */
    private void Login() {
        cateList = new ArrayList<>();
        footlist = new ArrayList<>();
        schoolnamelist = new ArrayList<>();
        schoolids = new ArrayList<>();
        classnames = new ArrayList<>();
        classid = new ArrayList<>();
        imagelist = new ArrayList<>();
        final HashMap<String, String> map = new HashMap<>();
        map.put("token", App_token);
        OkGo.post("https://api.campus-pay.example/api/studnetlist").tag(this)
                .params(map)
                .isMultipart(true)       // 强制使用 multipart/form-data 表单上传
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        SwitchStudentsBean switchStudentsBean = gson.fromJson(s, SwitchStudentsBean.class);
                        if (TextUtils.equals("0", switchStudentsBean.getStatus())) {
                            // The lists are cleared again here because the response arrives later;
                            // terminalnumber is reused, so this is its only reset.
                            cateList.clear();
                            footlist.clear();
                            schoolnamelist.clear();
                            schoolids.clear();
                            classnames.clear();
                            classid.clear();
                            imagelist.clear();
                            terminalnumber.clear();
                            if (switchStudentsBean.getInfo().size() > 0) {
                                for (int i = 0; i < switchStudentsBean.getInfo().size(); i++) {
                                    footlist.add(switchStudentsBean.getInfo().get(i).getStuname());
                                    cateList.add(switchStudentsBean.getInfo().get(i).getStunoo());
                                    schoolnamelist.add(switchStudentsBean.getInfo().get(i).getSchool_name());
                                    schoolids.add(switchStudentsBean.getInfo().get(i).getSchool_id());
                                    classnames.add(switchStudentsBean.getInfo().get(i).getClass_name());
                                    // The class id goes through string concatenation so that the
                                    // list holds strings.
                                    classid.add(switchStudentsBean.getInfo().get(i).getClass_id() + "");
                                    // Each image URL gets a query suffix appended before it is
                                    // stored.
                                    imagelist.add(switchStudentsBean.getInfo().get(i).getImg() + "?=" + imageQuery);
                                    terminalnumber.add(switchStudentsBean.getInfo().get(i).getTerminal_number());
                                }
                            }
                            // An empty student list shows a toast instead of opening the picker.
                            if (footlist.size() > 0) {
                                showStudent(mActivity, footlist);
                            } else {
                                Toast.makeText(mActivity, "您当前无学生可选择！", Toast.LENGTH_SHORT).show();
                            }
                        } else if (TextUtils.equals("2009", switchStudentsBean.getStatus())) {
                            Log.v("getimtoken", "token登陆失效");
                            perferncesUtils.clearData();
                            Intent intent = new Intent(mActivity, LogingActivity.class);
                            startActivity(intent);
                            mActivity.finish();
                        } else {
                            Toast.makeText(mActivity, "请您先查看是否已绑定学生!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                });
    }

    /**
     * Sends the text as the "error" form field to the error-log endpoint. Success and failure are
     * both ignored, so a lost report goes unnoticed.
     */
    private void LoginError(String errorlog) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("error", errorlog);
        OkGo.post("https://api.campus-pay.example/api/errorlog").tag(this)
                .params(map)
                .isMultipart(true)       // 强制使用 multipart/form-data 表单上传
                .headers("Accept", "application/vnd.myapp.v2+json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                });
    }


    /**
     * Shows a looping single-column wheel with the first name selected, sized from the screen size
     * saved in initView. A non-empty list is expected; an empty one gets a bound-data toast.
     */
    public void showStudent(final Activity context, final List<String> data) {
        Log.v("GZM", data.toString());
        if (data.size() > 0) {
            SinglePicker<String> picker = new SinglePicker<>(context, data);
            picker.setCanLoop(true);//不禁用循环
            picker.setLineVisible(true);
            picker.setTextSize(12);
            picker.setSelectedIndex(0);
            picker.setWheelModeEnable(false);
            picker.setWeightEnable(true);
            picker.setItemWidth(width);
            picker.setWeightWidth(1);
            picker.setHeight(height / 3);
            picker.setSelectedTextColor(0xFF000000);//滚轮文字的颜色
            picker.setUnSelectedTextColor(getResources().getColor(R.color.home_activity));//滚轮文字的颜色
            picker.setOnSingleWheelListener(new OnSingleWheelListener() {
                @Override
                public void onWheeled(int index, String item) {

                }
            });
            picker.setOnItemPickListener(new OnItemPickListener<String>() {
                @Override
                public void onItemPicked(int index, String item) {
                    // The pick index is used in all the parallel lists. The guard skips the whole
                    // switch if any of the checked lists has been emptied, for example by a later
                    // PayLogins or Login.
                    if (cateList.size() > 0 && schoolnamelist.size() > 0 && classnames.size() > 0 && classid.size() > 0 && data.size() > 0 && schoolids.size() > 0) {
                        // All the student keys are written before the fields are re-read below, so
                        // the queries at the end run for the picked student.
                        perferncesUtils.setValue("studentid", cateList.get(index));
                        perferncesUtils.setValue("schoolname", schoolnamelist.get(index));
                        perferncesUtils.setValue("studentname", data.get(index));
                        perferncesUtils.setValue("schoolid", schoolids.get(index));
                        perferncesUtils.setValue("stuimager", imagelist.get(index) + "?=" + imageQuery);
                        perferncesUtils.setValue("classname", classnames.get(index));
                        perferncesUtils.setValue("classid", classid.get(index));
                        perferncesUtils.setValue("Frament1Data", "");
                        perferncesUtils.setValue("parlistData", "");
                        perferncesUtils.setValue("card_num", terminalnumber.get(index));
                        studentName.setText(data.get(index));
                        if (data.get(index) != null) {
                            // The switch request is sent after the preferences are saved, using
                            // the same index across the school, class and student lists.
                            Loginss(schoolids.get(index), classid.get(index), cateList.get(index));
                        }

                        stuimager = perferncesUtils.getValue("stuimager", "");
                        if (!TextUtils.isEmpty(stuimager)) {

                            Picasso.with(context).load(imagelist.get(index) + "?=" + imageQuery).resize(50, 50).into(iv);
                        } else {
                            iv.setBackgroundResource(R.mipmap.tx9);
                            Picasso.with(context).load(R.mipmap.tx9).into(iv);
                        }
                        // The request methods read fields, not preferences, so these three are
                        // refreshed before Logins, StudentLogin and PayLogins run again.
                        App_token = perferncesUtils.getValue("App_token", "");
                        sid = perferncesUtils.getValue("schoolid", "");
                        studentid = perferncesUtils.getValue("studentid", "");
                        Logins();
                        StudentLogin();
                        PayLogins();
                    }

                }
            });
            // The dismiss listener is set after show and does nothing when called.
            picker.show();
            picker.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
        } else {
            Toast.makeText(context, "该家长绑定信息异常！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Re-reads the ids and sends the school-level query again; the tap that led here opens
     * nothing, so the user taps again after the reply. Once sum is above 3, for example on the
     * fourth recharge tap, the message asks the user to contact support.
     */
    private void GetIsckOPen() {
        App_token = perferncesUtils.getValue("App_token", "");
        studentid = perferncesUtils.getValue("studentid", "");
        userId = perferncesUtils.getValue("userId", "");
        sid = perferncesUtils.getValue("schoolid", "");
        StudentLogin();
        if (sum > 3) {
            Toast.makeText(mActivity, "访问异常，请在联系客服处理!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mActivity, "网络异常，请点击重试!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as GetIsckOPen but it re-sends the per-student query, and its limit is higher: the
     * support message starts once sum is above 5, for example on the sixth recharge tap.
     */
    private void GetCkStart() {
        App_token = perferncesUtils.getValue("App_token", "");
        studentid = perferncesUtils.getValue("studentid", "");
        userId = perferncesUtils.getValue("userId", "");
        sid = perferncesUtils.getValue("schoolid", "");
        Logins();
        if (sum > 5) {
            Toast.makeText(mActivity, "访问异常，请在联系客服处理!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mActivity, "网络异常，请点击重试!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
