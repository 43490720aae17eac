// Stand-in for the Alipay SDK's PayTask: no payment is made; pay() answers "6001" (user cancelled, not paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String UNPAID = "6001";
    private static volatile String nextResultStatus = UNPAID;

    private final Activity activity;

    /**
     * Stored only: no payment page opens, while Alipay's PayTask shows one over this activity.
     */
    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * For tests only (nothing in the app calls it): the resultStatus the next pay() answers,
     * e.g. "9000" for paid. It applies to one pay() call, then the answer is unpaid again.
     */
    public static void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    // Blocking like the real call; answers in the SDK's "resultStatus={..};memo={..};result={..}" form.
    public String pay(String orderInfo, boolean showLoading) {
        String status = nextResultStatus;
        nextResultStatus = UNPAID;
        boolean paid = "9000".equals(status);
        return "resultStatus={" + status + "};memo={" + (paid ? "" : "用户取消") + "};result={"
                + (paid ? orderInfo + "&success=\"true\"" : "") + "}";
    }
}
