package com.chaychan.bottombarlayout.Alipay;

import java.util.Map;

/**
 * The answer of Alipay's PayTask.payV2, read from its map: "resultStatus" ("9000" means paid)
 * and "result" (the signed reply that the server checks).
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
