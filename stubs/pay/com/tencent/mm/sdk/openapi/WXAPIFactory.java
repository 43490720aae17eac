// Stand-in for the WeChat SDK's WXAPIFactory: WeChat is not installed here, so requests are not sent and nothing is paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            // No WeChat app: the request is not sent, so no "PayOkRecedir" result ever follows.
            @Override
            public boolean sendReq(PayReq req) {
                return false;
            }
        };
    }
}
