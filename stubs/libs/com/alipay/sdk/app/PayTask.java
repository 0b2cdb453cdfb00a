// Stand-in for the Alipay SDK (com.alipay.sdk.app), not served here: billing stand-in. payV2
// always answers as if the user cancelled: resultStatus "6001", a memo, and result "". Nothing in
// the app can make it answer paid; the answer lives in private static fields, so only a test can
// change it (by reflection).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String resultStatus = "6001";
    private static String memo = "用户取消";
    private static String result = "";

    public PayTask(Activity activity) {
    }

    /** Answers at once with the keys resultStatus, memo and result. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", resultStatus);
        answer.put("memo", memo);
        answer.put("result", result);
        return answer;
    }
}
