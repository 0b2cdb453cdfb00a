/*
 * Drives a dashboard tab of campus services: it reads stored credentials, asks a server which
 * services the school has opened and which the current student has opened, and gates each tile
 * click on those answers. StudentLogin fills the school-level Is*open ints and Logins fills the
 * student-level *Start ints, with 1 meaning open, 2 set after a 1001 status, 3 set after a failed
 * request, 0 while no answer has arrived, and 4 answered by the handlers with a not-opened toast.
 * A third request, CardNotice, fills the two pending top-up texts. Click handlers combine these
 * flags with the network code taken in onResume, then open an activity, show a toast, or re-send
 * the matching query through GetIsckOPen or GetCkStart. A self-reposting runnable polls the RongIM
 * unread total every 500 ms to toggle a badge until the view is destroyed.
 */
package com.chaychan.bottombarlayout.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chaychan.bottombarlayout.Activity.AddLoveNumberActivity;
import com.chaychan.bottombarlayout.Activity.ApplyGorLeaveActivity;
import com.chaychan.bottombarlayout.Activity.BusinessQueryActivity;
import com.chaychan.bottombarlayout.Activity.FoodCardsServiceActivity;
import com.chaychan.bottombarlayout.Activity.FoodClipStorageActvity;
import com.chaychan.bottombarlayout.Activity.HomechoolCommunicationActivity;
import com.chaychan.bottombarlayout.Activity.LogingActivity;
import com.chaychan.bottombarlayout.Activity.Map1Activity;
import com.chaychan.bottombarlayout.Activity.MapActivity;
import com.chaychan.bottombarlayout.Activity.NewShoppingActivity;
import com.chaychan.bottombarlayout.Activity.ResultInquiryActivity;
import com.chaychan.bottombarlayout.Activity.SafetyNoticeActivity;
import com.chaychan.bottombarlayout.Activity.VideoPlayListActivity;
import com.chaychan.bottombarlayout.Activity.WartCardsServiceActivity;
import com.chaychan.bottombarlayout.Activity.WaterClipStorageActvity;
import com.chaychan.bottombarlayout.Base.BaseFragment;
import com.chaychan.bottombarlayout.Bean.BusinessQuery1Bean;
import com.chaychan.bottombarlayout.Bean.BusinessQueryBean;
import com.chaychan.bottombarlayout.Bean.CardNoticeBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.NetUtil;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import io.rong.imkit.RongIM;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The fragment is its own click listener, so one onClick switch dispatches all fourteen tiles by
 * view id once setListener has registered them.
 */
public class TabFragment3 extends BaseFragment implements View.OnClickListener {
    private TextView names;
    /**
     * Tile layouts bound in initView; each is a click target routed through onClick, and each
     * field name matches its view id.
     */
    private LinearLayout ll1,        //家校互通
            ll2,      //餐卡消费信息
            ll3,       //平安校园
            ll4,       //亲情电话
            ll5,       //水卡消费信息
            ll6,      //校园监控
            ll49,      //安全定位
            ll7,       //成绩查询
            ll9,      //新智能超市
            ll10,   //商铺查询
            ll65,   //水卡圈存
            ll66,   //餐卡圈存
            ll50,   //请假申请
            ll67;//业务查询
    /**
     * Main-thread handler that runs the unread-badge polling loop; onDestroyView removes the
     * pending runnable from it.
     */
    private Handler handler = new Handler();
    /**
     * Identity values read from SharedPreferences; they are re-read before each request because
     * the requests copy them into their parameters at call time, and onResume refreshes them in
     * case another screen changed them.
     */
    private String studentid, App_token, sid, stuname;
    private Gson gson;
    private SharedPreferencesUtil perferncesUtils;
    /**
     * School-level flags are set by StudentLogin using 1 open, 2 after status 1001, 3 after an
     * error, and 0 until an answer arrives; Isckquery and Isskquery are the exception, filled
     * instead by Logins from the student response.
     */
    private int Isjxopen, Isckopen, Ispaopen, Isqqopen, Isskopen, Isdwopen, Isbkopen, Isxfopen, Isjkopen,
            Isckquery, Isskquery;
    /**
     * code is the NetUtil result stored in onResume, and a value of 1 blocks the features; the
     * *Start fields are student-level flags from Logins using the same 1/2/3 scheme as the school
     * flags.
     */
    private int code, JxgtStart, PatzStart, QqdhStart, XyxfStart, SkStart, CkStart, JkStart, AqdwStart;
    /**
     * Threshold counter compared by GetIsckOPen and GetCkStart to choose between their two retry
     * messages.
     */
    private int sum = 0;
    /**
     * Latest unread total read by the polling runnable.
     */
    private int unreadCount;
    /**
     * Set true only when Logins gets status 0; the tile gate in onClick shows the slow-network
     * toast only while both this and HttpStudentLogin are false.
     */
    private boolean httpGOIng = false;
    /**
     * Set true only when StudentLogin gets status 0.
     */
    private boolean HttpStudentLogin = false;
    /**
     * Text views for the meal-card and water-card pending top-up messages written by CardNotice.
     */
    private TextView tv_nace,tv_naces;
    /**
     * Badge image that the polling runnable shows or hides.
     */
    private ImageView hd;
    private Runnable handler1 = new Runnable() {
        @Override
        public void run() {
            // Reposting first queues the next run 500 ms later before any work, so the loop keeps
            // going until onDestroyView removes it.
            handler.postDelayed(this, 500);
            unreadCount = RongIM.getInstance().getRongIMClient().getTotalUnreadCount();
            // A zero total hides the badge and any other count shows it; for example 3 unread
            // messages make hd visible on the next tick.
            if (unreadCount == 0) {
                hd.setVisibility(View.GONE);
            } else {
                hd.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void lazyLoad() {
        // Credentials are re-read before the three requests because each request puts App_token,
        // studentid or sid into its parameters when it is built.
        App_token = perferncesUtils.getValue("App_token", "");
        studentid = perferncesUtils.getValue("studentid", "");
        sid = perferncesUtils.getValue("schoolid", "");
        stuname = perferncesUtils.getValue("studentname", "");
        StudentLogin();
        Logins();
        CardNotice();
        // The empty-string prefix turns a null name into the text "null" instead of passing null
        // to setText.
        names.setText("" + stuname);
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity3;
    }

    @Override
    protected void initView(View view) {
        // Gson and the preference helper are created first because every later preference read and
        // request callback depends on them.
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(mActivity);
        App_token = perferncesUtils.getValue("App_token", "");
        studentid = perferncesUtils.getValue("studentid", "");
        sid = perferncesUtils.getValue("schoolid", "");
        stuname = perferncesUtils.getValue("studentname", "");
        names = (TextView) findViewById(R.id.names);
        ll1 = (LinearLayout) findViewById(R.id.ll1);
        ll2 = (LinearLayout) findViewById(R.id.ll2);
        ll3 = (LinearLayout) findViewById(R.id.ll3);
        ll4 = (LinearLayout) findViewById(R.id.ll4);
        ll5 = (LinearLayout) findViewById(R.id.ll5);
        ll6 = (LinearLayout) findViewById(R.id.ll6);
        ll9 = (LinearLayout) findViewById(R.id.ll9);
        ll7 = (LinearLayout) findViewById(R.id.ll7);
        ll10 = (LinearLayout) findViewById(R.id.ll10);
        ll65 = (LinearLayout) findViewById(R.id.ll65);
        ll66 = (LinearLayout) findViewById(R.id.ll66);
        ll67 = (LinearLayout) findViewById(R.id.ll67);
        ll50 = (LinearLayout) findViewById(R.id.ll50);
        ll49 = (LinearLayout) findViewById(R.id.ll49);

        hd = (ImageView) findViewById(R.id.hd);
        tv_nace = (TextView) findViewById(R.id.tv_nace);
        tv_naces = (TextView) findViewById(R.id.tv_naces);
        // Requests, toasts and the badge loop all use mActivity, so they start only once the
        // fragment is attached; the first badge check runs 500 ms later.
        if (isAdded()) {
            StudentLogin();
            Logins();
            CardNotice();
            names.setText("" + stuname);
            handler.postDelayed(handler1, 500);
        }
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void getLoadData() {


    }

    @Override
    protected void setListener() {
        // Listeners are attached only when the fragment is added; otherwise the tiles bound in
        // initView get no click handling.
        if (isAdded()) {
            ll1.setOnClickListener(this);
            ll2.setOnClickListener(this);
            ll3.setOnClickListener(this);
            ll4.setOnClickListener(this);
            ll5.setOnClickListener(this);
            ll6.setOnClickListener(this);
            ll7.setOnClickListener(this);
            ll9.setOnClickListener(this);
            ll10.setOnClickListener(this);
            ll65.setOnClickListener(this);
            ll66.setOnClickListener(this);
            ll67.setOnClickListener(this);
            ll50.setOnClickListener(this);
            ll49.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Two gating styles appear below: network-backed tiles first require that at least one of
        // the two business queries has succeeded and then defer to a feature handler, while the
        // direct tiles ll7, ll9, ll50 and ll67 open their activity unless code is 1, in which case
        // the click does nothing.
        switch (v.getId()) {
            case R.id.ll1://家校互通
                // With both queries still pending, both flags are false and the toast shows; once
                // either returns status 0 the click reaches JxGTGoing, which re-checks its own
                // flags.
                if (!HttpStudentLogin && !httpGOIng) {
                    Toast.makeText(mActivity, "网络较慢，请检查网络后操作!", Toast.LENGTH_SHORT).show();
                } else {
                    JxGTGoing();
                }
                break;
            case R.id.ll2://餐卡消费信息
                if (!HttpStudentLogin && !httpGOIng) {
                    Toast.makeText(mActivity, "网络较慢，请检查网络后操作!", Toast.LENGTH_SHORT).show();
                } else {
                    CKXFXXGoing();
                }
                break;
            case R.id.ll3://平安校园
                if (!HttpStudentLogin && !httpGOIng) {
                    Toast.makeText(mActivity, "网络较慢，请检查网络后操作!", Toast.LENGTH_SHORT).show();
                } else {
                    PATZGoing();
                }
                break;
            case R.id.ll4://亲情电话
                if (!HttpStudentLogin && !httpGOIng) {
                    Toast.makeText(mActivity, "网络较慢，请检查网络后操作!", Toast.LENGTH_SHORT).show();
                } else {
                    QQDHGoing();
                }
                break;
            case R.id.ll5://水卡消费信息
                if (!HttpStudentLogin && !httpGOIng) {
                    Toast.makeText(mActivity, "网络较慢，请检查网络后操作!", Toast.LENGTH_SHORT).show();
                } else {
                    SKXFXXGoing();
                }
                break;
            case R.id.ll6://校园监控
                if (!HttpStudentLogin && !httpGOIng) {
                    Toast.makeText(mActivity, "网络较慢，请检查网络后操作!", Toast.LENGTH_SHORT).show();
                } else {
                    JKGoing();
                }
                break;
            case R.id.ll9://新智能超市
                // This tile skips the query gate and depends only on the network code.
                if (code != 1) {
                    startActivity(new Intent(mActivity, NewShoppingActivity.class));
                }
                break;
            case R.id.ll7://成绩查询
                if (code != 1) {
                    startActivity(new Intent(mActivity, ResultInquiryActivity.class));
                }
                break;
            case R.id.ll10://商铺查询
                // After the gate passes, the shop map opens directly, with no check on any school
                // or student flag.
                if (!HttpStudentLogin && !httpGOIng) {
                    Toast.makeText(mActivity, "网络较慢，请检查网络后操作!", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(mActivity, MapActivity.class));
                }
                if (code != 1) {
                }

                break;
            case R.id.ll49://安全定位
                // After the gate, location access is decided by AqdwGoing using Isdwopen and
                // AqdwStart.
                if (!HttpStudentLogin && !httpGOIng) {
                    Toast.makeText(mActivity, "网络较慢，请检查网络后操作!", Toast.LENGTH_SHORT).show();
                } else {
                    AqdwGoing();
                }
                if (code != 1) {
                }

                break;
            case R.id.ll65://水卡圈存
                if (!HttpStudentLogin && !httpGOIng) {
                    Toast.makeText(mActivity, "网络较慢，请检查网络后操作!", Toast.LENGTH_SHORT).show();
                } else {
                    SKQCGoing();
                }
                break;
            case R.id.ll66://餐卡圈存
                if (!HttpStudentLogin && !httpGOIng) {
                    Toast.makeText(mActivity, "网络较慢，请检查网络后操作!", Toast.LENGTH_SHORT).show();
                } else {
                    CKQCGoing();
                }
                break;
            case R.id.ll50://请假申请
                if (code != 1) {
                    startActivity(new Intent(mActivity, ApplyGorLeaveActivity.class));
                }
                break;
            case R.id.ll67://业务查询
                if (code != 1) {
                    startActivity(new Intent(mActivity, BusinessQueryActivity.class));
                }
                break;
        }
    }

    /**
     * 安全定位点击事件
     */
    private void AqdwGoing() {
        // When code is 1 this handler returns silently, while most other handlers show a toast. It
        // checks the school flag first and then the student flag; a 2 or 3 at the school level
        // re-sends StudentLogin, and at the student level re-sends Logins.
        if (code != 1) {
            /**
             * 安全定位
             */
            if (Isdwopen == 1) {
                // Example: Isdwopen 1 and AqdwStart 3 (student query failed) calls GetCkStart
                // instead of opening the map; the click after the new answer arrives reads the
                // updated value.
                if (AqdwStart == 1) {
                    Intent i = new Intent(mActivity, Map1Activity.class);
                    startActivity(i);
                    Log.v("AqdwStart", "schoolid" + sid + "AqdwStart====" + AqdwStart);
                } else if (AqdwStart == 2) {
                    GetCkStart();
                } else if (AqdwStart == 3) {
                    GetCkStart();
                } else if (AqdwStart == 4) {
                    Toast.makeText(mActivity, "您还没有开通一卡通业务！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, "网络较慢，请检查网络后操作!", Toast.LENGTH_SHORT).show();
                }
            } else if (Isdwopen == 2) {
                GetIsckOPen();
            } else if (Isdwopen == 3) {
                GetIsckOPen();
            } else if (Isdwopen == 4) {
                Toast.makeText(mActivity, "学校暂未开通此业务!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mActivity, "网络较慢，请检查网络后操作!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 餐卡圈存点击事件
     */
    private void CKQCGoing() {
        /**
         * 餐卡圈存
         */
        if (code != 1) {
            // The meal-card top-up needs three positives: the school flag Isckopen, the student
            // flag CkStart and Isckquery. CkStart and Isckquery come from the same Logins
            // response, so CkStart 1 with any Isckquery other than 1 shows the not-opened toast.
            if (Isckopen == 1) {
                if (CkStart == 1) {
                    if (Isckquery == 1) {
                        startActivity(new Intent(mActivity, FoodClipStorageActvity.class));
                    } else {
                        Toast.makeText(mActivity, "您没有开通此项业务!", Toast.LENGTH_SHORT).show();
                    }
                } else if (CkStart == 2) {
                    // Values 2 and 3 both re-send the student query; the current click ends with
                    // the retry toast shown by GetCkStart.
                    GetCkStart();
                } else if (CkStart == 3) {
                    GetCkStart();
                } else if (CkStart == 4) {
                    Toast.makeText(mActivity, "您还没有开通一卡通业务！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, "网络较慢，请检查网络后操作!", Toast.LENGTH_SHORT).show();
                }
            } else if (Isckopen == 2) {
                // Values 2 and 3 on the school flag re-send the school query through GetIsckOPen.
                GetIsckOPen();
            } else if (Isckopen == 3) {
                GetIsckOPen();
            } else if (Isckopen == 4) {
                Toast.makeText(mActivity, "学校暂未开通此业务!", Toast.LENGTH_SHORT).show();
            } else {
                // Any value the server or the callbacks did not map, including the initial 0,
                // lands here.
                Toast.makeText(mActivity, "网络较慢，请检查网络后操作!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mActivity, "网络较慢，请检查网络后操作!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 水卡圈存点击事件
     */
    private void SKQCGoing() {
        /**
         * 水卡圈存
         */
        if (code != 1) {
            // This follows the same three-level check as the meal-card top-up, using the
            // water-card flags Isskopen, SkStart and Isskquery.
            if (Isskopen == 1) {
                if (SkStart == 1) {
                    if (Isskquery == 1) {
                        startActivity(new Intent(mActivity, WaterClipStorageActvity.class));
                    } else {
                        Toast.makeText(mActivity, "您没有开通此项业务!", Toast.LENGTH_SHORT).show();
                    }
                } else if (SkStart == 2) {
                    GetCkStart();
                } else if (SkStart == 3) {
                    GetCkStart();
                } else if (SkStart == 4) {
                    Toast.makeText(mActivity, "您还没有开通一卡通业务!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, "网络较慢，请检查网络后操作!", Toast.LENGTH_SHORT).show();
                }
            } else if (Isskopen == 2) {
                GetIsckOPen();
            } else if (Isskopen == 3) {
                GetIsckOPen();
            } else if (Isskopen == 4) {
                Toast.makeText(mActivity, "学校暂未开通此业务!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mActivity, "网络较慢，请检查网络后操作!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mActivity, "网络较慢，请检查网络后操作!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 校园监控点击事件
     */
    private void JKGoing() {
        /**
         * 校园监控
         */
        if (code != 1) {
            // Only the values 1 and 4 are told apart here; 0, 2 or 3 in Isjkopen or JkStart falls
            // to the slow-network toast and starts no new query.
            if (Isjkopen == 1) {
                if (JkStart == 1) {
                    startActivity(new Intent(mActivity, VideoPlayListActivity.class));
                } else if (JkStart == 4) {
                    Toast.makeText(mActivity, "您还没开通此项业务!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, "网络较慢，请检查网络后操作!", Toast.LENGTH_SHORT).show();
                }
            } else if (Isjkopen == 4) {
                Toast.makeText(mActivity, "该学校未开通监控!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mActivity, "网络较慢，请检查网络后操作!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mActivity, "网络较慢，请检查网络后操作!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 水卡消费信息点击事件
     */
    private void SKXFXXGoing() {
        /**
         * 水卡消费信息
         */
        if (code != 1) {
            // Reads the same flags as SKQCGoing, so both water-card tiles open or refuse together
            // and only the target activity differs.
            if (Isskopen == 1) {
                if (SkStart == 1) {
                    if (Isskquery == 1) {
                        startActivity(new Intent(mActivity, WartCardsServiceActivity.class));
                    } else {
                        Toast.makeText(mActivity, "您没有开通此项业务!", Toast.LENGTH_SHORT).show();
                    }
                } else if (SkStart == 2) {
                    GetCkStart();
                } else if (SkStart == 3) {
                    GetCkStart();
                } else if (SkStart == 4) {
                    Toast.makeText(mActivity, "您没有开通此项业务!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, "网络较慢，请检查网络后操作!", Toast.LENGTH_SHORT).show();
                }
            } else if (Isskopen == 2) {
                GetIsckOPen();
            } else if (Isskopen == 3) {
                GetIsckOPen();
            } else if (Isskopen == 4) {
                Toast.makeText(mActivity, "学校暂未开通此业务！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mActivity, "网络较慢，请检查网络后操作!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mActivity, "网络较慢，请检查网络后操作!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 餐卡消费信息点击事件
     */
    private void CKXFXXGoing() {
        /**
         * 餐卡消费信息
         */
        if (code != 1) {
            // Reads the same flags as CKQCGoing, so the meal-card spending and top-up tiles open
            // or refuse together.
            if (Isckopen == 1) {
                if (CkStart == 1) {
                    if (Isckquery == 1) {
                        startActivity(new Intent(mActivity, FoodCardsServiceActivity.class));
                    } else {
                        Toast.makeText(mActivity, "您没有开通此项业务!", Toast.LENGTH_SHORT).show();
                    }
                } else if (CkStart == 2) {
                    GetCkStart();
                } else if (CkStart == 3) {
                    GetCkStart();
                } else if (CkStart == 4) {
                    Toast.makeText(mActivity, "您没有开通此项业务!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, "网络较慢，请检查网络后操作!", Toast.LENGTH_SHORT).show();
                }
            } else if (Isckopen == 2) {
                GetIsckOPen();
            } else if (Isckopen == 3) {
                GetIsckOPen();
            } else if (Isckopen == 4) {
                Toast.makeText(mActivity, "学校暂未开通此业务！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mActivity, "网络较慢，请检查网络后操作!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mActivity, "网络较慢，请检查网络后操作!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 亲情电话点击事件
     */
    private void QQDHGoing() {
        /**
         * 亲情点击事件
         */
        if (code != 1) {
            // Family numbers follow the school-then-student pattern without a third query flag;
            // its fallback toasts use a different wording from the meal-card handlers.
            if (Isqqopen == 1) {
                if (QqdhStart == 1) {
                    startActivity(new Intent(mActivity, AddLoveNumberActivity.class));
                } else if (QqdhStart == 2) {
                    GetCkStart();
                } else if (QqdhStart == 3) {
                    GetCkStart();
                } else if (QqdhStart == 4) {
                    Toast.makeText(mActivity, "您没有开通此项业务!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, "网络信号差，请检查网络后,再点击操作!", Toast.LENGTH_SHORT).show();
                }
            } else if (Isqqopen == 2) {
                GetIsckOPen();
            } else if (Isqqopen == 3) {
                GetIsckOPen();
            } else if (Isqqopen == 4) {
                Toast.makeText(mActivity, "学校暂未开通此业务！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mActivity, "网络信号差，请检查网络后,再点击操作!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mActivity, "网络信号差，请检查网络后,再点击操作!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 平安校园点击事件
     */
    private void PATZGoing() {
        /**
         * 平安校园
         */
        if (code != 1) {
            // Follows the same school-then-student pattern as QQDHGoing, opening the safety notice
            // screen when both flags are 1.
            if (Ispaopen == 1) {

                if (PatzStart == 1) {
                    startActivity(new Intent(mActivity, SafetyNoticeActivity.class));

                } else if (PatzStart == 2) {
                    GetCkStart();
                } else if (PatzStart == 3) {
                    GetCkStart();
                } else if (PatzStart == 4) {
                    Toast.makeText(mActivity, "您还没开通此项业务，请在功能支付中开通！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, "网络信号差，请检查网络后,再点击操作!", Toast.LENGTH_SHORT).show();
                }
            } else if (Ispaopen == 2) {
                GetIsckOPen();
            } else if (Ispaopen == 3) {
                GetIsckOPen();
            } else if (Ispaopen == 4) {
                Toast.makeText(mActivity, "学校暂未开通此业务！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mActivity, "网络信号差，请检查网络后,再点击操作!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mActivity, "网络信号差，请检查网络后,再点击操作!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 家校互通点击事件
     */
    private void JxGTGoing() {
        // The hongdian preference is written before any gate, so it is stored even when the click
        // ends in a toast.
        perferncesUtils.setValue("hongdian","true");
        /**
         * 家校互通
         */
        if (code != 1) {
            // Example: Isjxopen 1 and JxgtStart 1 opens the communication screen, while Isjxopen 4
            // shows the school-not-opened toast without reading JxgtStart.
            if (Isjxopen == 1) {

                if (JxgtStart == 1) {
                    startActivity(new Intent(mActivity, HomechoolCommunicationActivity.class));
                } else if (JxgtStart == 2) {
                    GetCkStart();
                } else if (JxgtStart == 3) {
                    GetCkStart();
                } else if (JxgtStart == 4) {
                    Toast.makeText(mActivity, "您没有开通此业务,请在一卡通业务中开通!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, "网络较慢，请检查网络后操作!", Toast.LENGTH_SHORT).show();
                }
            } else if (Isjxopen == 2) {
                GetIsckOPen();
            } else if (Isjxopen == 3) {
               GetIsckOPen();
            } else if (Isjxopen == 4) {
                Toast.makeText(mActivity, "学校没有开通此项业务！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mActivity, "网络较慢，请检查网络后操作!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mActivity, "网络较慢，请检查网络后操作!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 查询学校开通的业务
     */
    private void StudentLogin() {
        // Builds a multipart POST with the school id and token and an Accept header, tags it with
        // this fragment, and writes the school flags inside the callback, so callers cannot read
        // fresh values right after this returns.
        HashMap map = new HashMap();
        map.put("school_id", sid);
        map.put("token", App_token);
        PostRequest param = OkGo.<String>post("https://api.campus.example/api/queryis")
                .tag(this)
                .params(map)
                .isMultipart(true)
                .headers("Accept", "application/vnd.myapp.v2+json");
        param.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The body is parsed before the status is checked, and the status is compared as a
                // string.
                BusinessQuery1Bean businessQuery1Bean = gson.fromJson(s, BusinessQuery1Bean.class);
                Log.v("school_data", "sid====" + sid + s);
                if (TextUtils.equals("0", businessQuery1Bean.getStatus())) {
                    // Copies each school flag from the response info, including Isbkopen and
                    // Isxfopen, which the handlers here do not read.
                    Isjxopen = businessQuery1Bean.getInfo().getIsjxopen();//家长通
                    Isckopen = businessQuery1Bean.getInfo().getIsckopen();
                    Ispaopen = businessQuery1Bean.getInfo().getIspaopen();
                    Isqqopen = businessQuery1Bean.getInfo().getIsqqopen();
                    Isskopen = businessQuery1Bean.getInfo().getIsskopen();
                    Isdwopen = businessQuery1Bean.getInfo().getIsdwopen();
                    Isbkopen = businessQuery1Bean.getInfo().getIsbkopen();
                    Isxfopen = businessQuery1Bean.getInfo().getIsxfopen();
                    Isjkopen = businessQuery1Bean.getInfo().getIsjkopen();
                    // Marks the school query successful, which opens the onClick gate.
                    HttpStudentLogin = true;
                } else if (TextUtils.equals("1001", businessQuery1Bean.getStatus())) {
                    // Status 1001 sets 2 on the school flags, so the next click on an affected
                    // tile re-sends this query through GetIsckOPen.
                    Isjxopen = 2;
                    Isckopen = 2;
                    Ispaopen = 2;
                    Isqqopen = 2;
                    Isskopen = 2;
                    Isbkopen = 2;
                    Isxfopen = 2;
                    Isdwopen = 2;
                } else if (TextUtils.equals("2009", businessQuery1Bean.getStatus())) {
                    // Status 2009 wipes all stored preferences, opens the login screen and
                    // finishes the host activity.
                    Toast.makeText(mActivity, "登陆过期!", Toast.LENGTH_SHORT).show();
                    perferncesUtils.clearData();
                    startActivity(new Intent(mActivity, LogingActivity.class));
                    mActivity.finish();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A failed request sets 3, which the handlers treat the same as 2 by re-querying.
                Isjxopen = 3;
                Isckopen = 3;
                Ispaopen = 3;
                Isqqopen = 3;
                Isskopen = 3;
                Isbkopen = 3;
                Isxfopen = 3;
                Isdwopen = 3;
            }

            @Override
            public void upProgress(long l, long l1, float v, long l2) {

            }
        });

    }

    /**
     * 查询学生开通的业务
     */
    private void Logins() {
        // Student-level counterpart of StudentLogin, keyed by the stored student number and
        // sending the same token and Accept header.
        HashMap map = new HashMap();
        map.put("stunoo", studentid);
        map.put("token", App_token);
        PostRequest param = OkGo.<String>post("https://api.campus.example/api/querybusiness")
                .tag(this)
                .params(map)
                .isMultipart(true)
                .headers("Accept", "application/vnd.myapp.v2+json");
        param.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                BusinessQueryBean businessQueryBean = gson.fromJson(s, BusinessQueryBean.class);
                Log.v("student_data", "stunoo=====" + studentid + s);
                if (TextUtils.equals("0", businessQueryBean.getStatus())) {
                    // On status 0 each student flag is copied from info; XyxfStart and CkStart
                    // both take getIsckopen.
                    JxgtStart = businessQueryBean.getInfo().getIsjxopen();
                    //家长通
                    PatzStart = businessQueryBean.getInfo().getIspaopen();
                    QqdhStart = businessQueryBean.getInfo().getIsqqopen();
                    XyxfStart = businessQueryBean.getInfo().getIsckopen();
                    AqdwStart = businessQueryBean.getInfo().getIsdwopen();//安全定位业务
                    SkStart = businessQueryBean.getInfo().getIsskopen();
                    CkStart = businessQueryBean.getInfo().getIsckopen();
                    JkStart = businessQueryBean.getInfo().getIsjkopen();
                    Isckquery = businessQueryBean.getInfo().getIsckquery();
                    Isskquery = businessQueryBean.getInfo().getIsskquery();
                    // Marks the student query successful, which also opens the onClick gate.
                    httpGOIng = true;
                } else if (TextUtils.equals("2009", businessQueryBean.getStatus())) {
                    // 2009 在这里不做处理
                } else if (TextUtils.equals("1001", businessQueryBean.getStatus())) {
                    // Status 1001 sets 2 on the student flags so the next click on an affected
                    // tile re-sends Logins through GetCkStart.
                    JxgtStart = 2;
                    PatzStart = 2;
                    QqdhStart = 2;
                    XyxfStart = 2;
                    SkStart = 2;
                    CkStart = 2;
                    AqdwStart = 2;

                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A failed request sets 3, routed by the handlers to the same re-query path as 2.
                JxgtStart = 3;
                PatzStart = 3;
                QqdhStart = 3;
                XyxfStart = 3;
                SkStart = 3;
                CkStart = 3;
                AqdwStart = 3;
            }

            @Override
            public void upProgress(long l, long l1, float v, long l2) {

            }
        });

    }

    /**
     * 获取餐卡、水卡未圈存信息的条数
     */
    private void CardNotice() {
        // Fetches the counts of pending top-ups for both cards; unlike the two business queries it
        // sends no Accept header.
        HashMap map = new HashMap();
        map.put("stunoo", studentid);
        map.put("token", App_token);
        PostRequest param = OkGo.<String>post("https://api.campus.example/api/noqc")
                .tag(this)
                .params(map)
                .isMultipart(true);
        param.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                CardNoticeBean cardNoticeBean = gson.fromJson(s, CardNoticeBean.class);
                if (TextUtils.equals("0", cardNoticeBean.getStatus())){
                    // Example: an eatcount of 2 shows a message with 2 embedded; a count of 0 or
                    // less shows the no-pending text.
                    if (cardNoticeBean.getInfo().getEatcount()>0){
                        tv_nace.setText("有"+cardNoticeBean.getInfo().getEatcount()+"条餐卡未圈存信息");
                    }else {
                        tv_nace.setText("暂无餐卡未圈存信息");
                    }
                    if (cardNoticeBean.getInfo().getWatercount()>0){
                        tv_naces.setText("有"+cardNoticeBean.getInfo().getWatercount()+"条水卡未圈存信息");
                    }else {
                        tv_naces.setText("暂无水卡未圈存信息");
                    }
                }else {
                    // Any non-zero status shows both no-pending texts, while onError leaves
                    // whatever texts were shown before.
                    tv_nace.setText("暂无餐卡未圈存信息");
                    tv_naces.setText("暂无水卡未圈存信息");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }

            @Override
            public void upProgress(long l, long l1, float v, long l2) {

            }
        });
    }

    /**
     * Refreshes the credentials, re-sends the school query and asks the user to retry, since the
     * answer arrives later and this click never gets past the toast. The message shown depends on
     * whether sum exceeds 3.
     */
    private void GetIsckOPen() {
        App_token = perferncesUtils.getValue("App_token", "");
        studentid = perferncesUtils.getValue("studentid", "");
        sid = perferncesUtils.getValue("schoolid", "");
        StudentLogin();
        if (sum > 3) {
            Toast.makeText(mActivity, "操作过于频繁，请稍后再试!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mActivity, "无网络信号,请检查网络后,点击重试!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Student-side counterpart of GetIsckOPen: it re-sends Logins and picks its message by whether
     * sum exceeds 5.
     */
    private void GetCkStart() {
        App_token = perferncesUtils.getValue("App_token", "");
        studentid = perferncesUtils.getValue("studentid", "");
        sid = perferncesUtils.getValue("schoolid", "");
        Logins();
        if (sum > 5) {
            Toast.makeText(mActivity, "操作过于频繁，请稍后再试!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mActivity, "网络异常,请检查网络后,点击重试!", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onResume() {
        // Each resume refreshes credentials, the name label and the pending top-up texts; the two
        // business queries are not re-sent here.
        super.onResume();
        stuname = perferncesUtils.getValue("studentname", "");
        App_token = perferncesUtils.getValue("App_token", "");
        studentid = perferncesUtils.getValue("studentid", "");
        sid = perferncesUtils.getValue("schoolid", "");
        names.setText("" + stuname);
        CardNotice();
        // Recomputed on every resume, so a change in connectivity is reflected the next time a
        // tile is clicked.
        code = NetUtil.getNetWorkStart(mActivity);
    }

    @Override
    public void onDestroyView() {
        // The polling runnable is removed before the view is torn down, because it touches hd on
        // every tick.
        handler.removeCallbacks(handler1);
        super.onDestroyView();
    }

}
