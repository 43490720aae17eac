// Stand-in for the WeChat SDK's WXAPIFactory: a pay request opens the app's <package>.wxapi.WXPayEntryActivity with WeChat's answer, not paid (user cancelled) unless a test set the next one paid.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    private static final int UNPAID = -2;
    private static final String ERR_CODE = "wxapi_errCode";
    private static volatile int nextPayResult = UNPAID;

    /**
     * For tests only (nothing in the app calls it): the errCode of the next pay request's answer,
     * 0 for paid. It applies to one request, then the answer is unpaid (-2, user cancelled) again.
     */
    public static void setNextPayResult(int errCode) {
        nextPayResult = errCode;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * appId and checkSignature are ignored here.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // Always false, where WeChat's SDK answers true once the id is registered.
                return false;
            }

            // WeChat answers a pay request by opening the app's result screen with the answer.
            @Override
            public boolean sendReq(BaseReq req) {
                // No PayReq field is read, so a wrong sign still gets an answer, and WeChat is
                // never opened.
                if (!(req instanceof PayReq)) {
                    return false;
                }
                int errCode = nextPayResult;
                nextPayResult = UNPAID;
                Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra(ERR_CODE, errCode);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }

            // Hands WeChat's answer carried by the intent to the handler.
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(ERR_CODE, UNPAID);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
