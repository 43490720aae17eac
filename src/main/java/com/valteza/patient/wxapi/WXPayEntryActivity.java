/*
 * Receives WeChat's payment result. onCreate passes the launching intent to the WeChat SDK, which
 * calls back onResp. onResp forwards errCode as a broadcast and closes the screen.
 */
package com.valteza.patient.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 类描述：微信支付结果，微信支付后打开此界面，结果以 "PayOkRecedir" 广播交给等待支付的界面（code 0 为支付成功）
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Without this call onResp never runs and no broadcast is sent.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent("PayOkRecedir");
        intent.putExtra("code", resp.errCode);
        sendBroadcast(intent);
        // Finishing at once means this screen never stays in front.
        finish();
    }
}
