/*
 * Splits the raw result at ";" and keeps the resultStatus and result values with their braces
 * removed. Other parts, such as memo, are ignored. Both fields stay "" when the input is empty or
 * a part is missing.
 */
package com.valteza.patient.ZFB;

import android.text.TextUtils;

/**
 * 支付宝支付结果：解析 PayTask.pay 返回的 resultStatus={..};memo={..};result={..}
 */
public class PayResult {
    private String resultStatus = "";
    private String result = "";

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String item : rawResult.split(";")) {
            // resultStatus must be tested first because it also starts with "result".
            if (item.startsWith("resultStatus")) {
                resultStatus = getValue(item, "resultStatus");
            } else if (item.startsWith("result")) {
                result = getValue(item, "result");
            }
        }
    }

    // key={value} -> value
    private String getValue(String content, String key) {
        String prefix = key + "={";
        if (!content.startsWith(prefix) || !content.endsWith("}")) {
            return "";
        }
        // "result={abc}" gives "abc"; a part without braces, such as "result=abc", gives "".
        return content.substring(prefix.length(), content.length() - 1);
    }

    /**
     * "9000" 支付成功，"8000" 结果确认中，其他为失败
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
