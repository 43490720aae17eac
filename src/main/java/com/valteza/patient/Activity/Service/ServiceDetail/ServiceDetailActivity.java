/*
 * Shows a service page in a WebView and lets the user buy the matching package with Alipay or
 * WeChat Pay. init loads the page, registers the WeChat result receiver and asks the presenter for
 * package details by prdId. getServiceDetail fills the price bar, the buy button opens the payment
 * panel, and picking a method calls presenter.prdbuy. The prdbuy callback launches the chosen SDK,
 * and a success from either path calls presenter.paysuccess with the pay id. The view's paysuccess
 * then opens the result screen and finishes. payType and prdbuy carry state between these steps.
 */
package com.valteza.patient.Activity.Service.ServiceDetail;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.alipay.sdk.app.PayTask;
import com.valteza.patient.Activity.Doctor.Doctordetail.Prdbuy;
import com.valteza.patient.Activity.MakeCall.MakeCallOkActivity;
import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.Manifest;
import com.valteza.patient.R;
import com.valteza.patient.Utils.Util;
import com.valteza.patient.ZFB.PayResult;
import com.valteza.patient.ZFB.SignUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 类描述：活动/服务页面，可购买其中的服务套餐
 * extras: webUrl（页面地址），prdId（套餐id，可无；无时取页面地址的 prdId 参数）
 */
public class ServiceDetailActivity extends EduActivity implements ServiceDetailView {
    private WebView webview;
    private RelativeLayout mRlPay;
    private ServiceDetailPresenter presenter;
    private ServiceDetail serviceDetail;
    /**
     * Replaced by each purchase response; both payment result paths read its pay id.
     */
    private Prdbuy prdbuy = new Prdbuy();
    /**
     * Set before each purchase request and read in the prdbuy callback to pick the SDK, so it must
     * not change between the click and the response.
     */
    private String payType = "1";//1 支付宝 2 微信
    private IWXAPI api;
    private boolean wxPaying; // 已调起微信支付，结果广播只对本界面的支付有效
    private PayOkRecedir myReceiver;
    private static final int SDK_PAY_FLAG = 1;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_service_detail);
    }

    @Override
    public void init() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        myReceiver = new PayOkRecedir();
        // From API 33 a runtime receiver must declare whether it is exported, and
        // RECEIVER_NOT_EXPORTED limits it to this app's broadcasts. Older versions instead require
        // senders to hold RECEIVE_MSG.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(myReceiver, new IntentFilter("PayOkRecedir"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myReceiver, new IntentFilter("PayOkRecedir"), Manifest.permission.RECEIVE_MSG, null);
        }
        setText(R.id.tv_title, "服务详情");
        String webUrl = getIntent().getStringExtra("webUrl");
        webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient());
        if (!Util.isEmpty(webUrl)) {
            webview.loadUrl(webUrl);
        }
        mRlPay = (RelativeLayout) findViewById(R.id.rel_zifufangsi);
        mRlPay.setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.ll_zifu).setOnClickListener(this);
        findViewById(R.id.ll_weixin).setOnClickListener(this);

        presenter = new ServiceDetailPresenter(this, this);
        // The explicit extra wins. With no extra, a webUrl of "page?prdId=12" gives prdId "12".
        // With no id at all, details are never requested and serviceDetail stays null.
        String prdId = getIntent().getStringExtra("prdId");
        if (Util.isEmpty(prdId) && !Util.isEmpty(webUrl)) {
            prdId = Uri.parse(webUrl).getQueryParameter("prdId");
        }
        if (!Util.isEmpty(prdId)) {
            presenter.getServicedetail(prdId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Wrapped because unregistering a receiver that is not registered throws
            // IllegalArgumentException.
            unregisterReceiver(myReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm://购买
                mRlPay.setVisibility(View.VISIBLE);
                break;
            case R.id.rel_zifufangsi:
                mRlPay.setVisibility(View.GONE);
                break;
            case R.id.ll_zifu:
                payType = "1";
                // Both payment options send the same request with the fixed "5" and empty trailing
                // arguments. Only payType differs, and it is stored first so the response knows
                // which SDK to launch.
                presenter.prdbuy(serviceDetail.getPrdId(), serviceDetail.getPrize(), "5", payType, "", "", "");
                break;
            case R.id.ll_weixin:
                payType = "2";
                presenter.prdbuy(serviceDetail.getPrdId(), serviceDetail.getPrize(), "5", payType, "", "", "");
                break;
        }
    }

    @Override
    public void getServiceDetail(ServiceDetail serviceDetail) {
        this.serviceDetail = serviceDetail;
        setText(R.id.tv_title, serviceDetail.getName());
        setText(R.id.tv_prdname, serviceDetail.getName());
        setText(R.id.tv_prdprice, serviceDetail.getPrize() + "元");
        // isallow 为 "1" 时可以购买
        setVisibility(R.id.btn_confirm, "1".equals(serviceDetail.getIsallow()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getServiceFail() {
        showToastMessage("加载失败");
    }

    @Override
    public void prdbuy(Prdbuy prdbuy) {
        this.prdbuy = prdbuy;
        // Any payType other than "1" goes to WeChat.
        if ("1".equals(payType)) {
            pay(prdbuy);
        } else {
            weixinpay(prdbuy);
        }
    }

    @Override
    public void prdbuyfail() {
        showToastMessage("请求失败");
    }

    @Override
    public void paysuccess() {
        mRlPay.setVisibility(View.GONE);
        setVisibility(R.id.btn_confirm, View.GONE);
        // 购买结果页 type "1"：套餐购买成功
        Intent intent = new Intent(this, MakeCallOkActivity.class);
        intent.putExtra("type", "1");
        startActivity(intent);
        finish();
    }

    public void weixinpay(Prdbuy prdbuy) {
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = prdbuy.getPartnerId();
        req.prepayId = prdbuy.getPrepayId();
        req.nonceStr = prdbuy.getNonceStr();
        req.timeStamp = prdbuy.getTimeStamp();
        // WeChat app payment expects the fixed package value "Sign=WXPay"; the other fields come
        // straight from the server's prepay response.
        req.packageValue = "Sign=WXPay";
        req.sign = prdbuy.getSign();
        // sendReq reports whether the request reached WeChat, and only then will the receiver
        // accept a result.
        wxPaying = api.sendReq(req);
    }

    /**
     * 调用支付宝
     */
    public void pay(Prdbuy prdbuy) {
        // Builds the Alipay order string as key="value" pairs joined by &, in this fixed order.
        // The signature covers exactly this text, so changing it after signing breaks the match.
        String orderInfo = "partner=\"" + prdbuy.getPartner() + "\""
                + "&seller_id=\"" + prdbuy.getSeller_id() + "\""
                + "&out_trade_no=\"" + prdbuy.getOut_trade_no() + "\""
                + "&subject=\"" + prdbuy.getSubject() + "\""
                + "&total_fee=\"" + prdbuy.getTotal_fee() + "\""
                + "&notify_url=\"" + prdbuy.getNotify_url() + "\""
                + "&service=\"" + prdbuy.getService() + "\""
                + "&payment_type=\"" + prdbuy.getPayment_type() + "\""
                + "&_input_charset=\"" + prdbuy.get_input_charset() + "\"";
        String sign = SignUtils.sign(orderInfo, prdbuy.getPrivateKey());
        try {
            // URL-encoding stops reserved characters in the signature from breaking the parameter
            // string. If UTF-8 were unsupported, the raw signature would be sent.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"" + prdbuy.getSign_type() + "\"";
        // 必须异步调用
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the Alipay flow ends, which is why it runs on a worker
                // thread; true asks it to show its loading indicator. The result returns through
                // mHandler so UI work runs on the main thread.
                String result = new PayTask(ServiceDetailActivity.this).pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                String resultStatus = new PayResult((String) msg.obj).getResultStatus();
                // 9000 支付成功，8000 结果确认中
                if (TextUtils.equals(resultStatus, "9000")) {
                    // Only 9000 confirms the payment to the server. 8000 and failures just show a
                    // message and leave the panel open.
                    presenter.paysuccess("5", prdbuy.getPayId());
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    showToastMessage("支付结果确认中");
                } else {
                    showToastMessage("支付失败");
                }
            }
        }
    };

    /**
     * 微信支付结果
     */
    public class PayOkRecedir extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only on code 0 while this screen has a WeChat payment open. wxPaying is then
            // cleared on every broadcast, so a repeated result is ignored.
            if ("PayOkRecedir".equals(intent.getAction()) && intent.getIntExtra("code", -1) == 0 && wxPaying) {
                presenter.paysuccess("5", prdbuy.getPayId());
            }
            wxPaying = false;
        }
    }
}
