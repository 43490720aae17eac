/*
 * Runs a product purchase. getprdetail fetches the price: a free product goes straight to prdbuk,
 * while a paid one goes to ShowPayMethod so the view can pick a payment method. prdbuk places the
 * order, keeps the bean and order in fields, and starts Alipay on a worker thread or WeChat
 * through IWXAPI. Both payment results lead to paysuccess, which reads those fields, notifies the
 * server and then calls ShowPayEnd, so it depends on prdbuk having succeeded. A WeChat result
 * arrives only after initmyBroadcast has run; stopReceiverChatMessage undoes that registration.
 */
package com.valteza.patient.Utils.PayUtils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.valteza.patient.Activity.ConstantValue;
import com.valteza.patient.Activity.Doctor.Doctordetail.Prdbuy;
import com.valteza.patient.Activity.Doctor.Doctordetail.Prdetail;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.Http.MyHttpResponseHandler;
import com.valteza.patient.Manifest;
import com.valteza.patient.MV.BasePresenter;
import com.valteza.patient.MV.BusinessClient;
import com.valteza.patient.MV.Response;
import com.valteza.patient.Utils.LogUtil;
import com.valteza.patient.Utils.Util;
import com.valteza.patient.ZFB.PayResult;
import com.valteza.patient.ZFB.SignUtils;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.Header;

/**
 * 商品支付：商品详情(prdetail) -> 下单(prdbuy) -> 支付宝/微信支付 -> 通知服务器(paysuccess)，
 * 结果交给宿主界面 PayUtilShowView
 */
public class Payutil extends BasePresenter {
    //支付宝回调信息结果
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Kept for PayTask, which runs the Alipay flow on this activity.
     */
    private Activity activity;
    private PayUtilShowView showView;
    private IWXAPI api;                     //微信支付接口
    private boolean wxPaying;               //已调起微信支付，结果广播只对这里的支付有效
    private PayOkRecedir myReceiver;        //微信支付结果广播
    private PayUtilBean payUtilBean;        //正在支付的商品
    private Prdbuy prdbuy;                  //正在支付的订单

    /**
     * @param activity 同时实现 PayUtilShowView 的界面
     */
    public Payutil(Activity activity) {
        // The activity must implement PayUtilShowView; otherwise this cast throws
        // ClassCastException before anything is set up.
        super(activity, (PayUtilShowView) activity);
        this.activity = activity;
        this.showView = (PayUtilShowView) activity;
        // Registers the app id with the WeChat SDK once here; weixinpay later sends the same id in
        // each request.
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 注册微信支付结果广播
     */
    public void initmyBroadcast(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("PayOkRecedir");
        myReceiver = new PayOkRecedir();
        // From API 33 a receiver for app broadcasts must state its export flag, and NOT_EXPORTED
        // limits it to this app's own broadcasts. Older versions instead require senders to hold
        // the RECEIVE_MSG permission, and with a null handler delivery runs on the main thread.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(myReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(myReceiver, intentFilter, Manifest.permission.RECEIVE_MSG, null);
        }
    }

    /**
     * 取消微信支付结果广播
     */
    public void stopReceiverChatMessage(Context context) {
        // The catch lets this run even when initmyBroadcast was never called or the receiver is
        // already unregistered.
        try {
            context.unregisterReceiver(myReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 商品详情（价格），商品类型取 payUtilBean.getProductType()
     */
    public void getprdetail(final PayUtilBean payUtilBean) {
        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        params.put("type", payUtilBean.getProductType());
        // Logs the endpoint and the parameters, with the token value replaced by ***.
        LogUtil.info(context.getClass(), "=======请求接口:" + ConstantValue.prdetail, 3);
        LogUtil.info(context.getClass(), "=======请求参数：" + params.toString().replace("token=" + Token.getToken(), "token=***"), 3);
        BusinessClient.post(ConstantValue.prdetail, params, new MyHttpResponseHandler(showView) {
            @Override
            public void onMyResponse(Response response) {
                if (response.isSucceed()) {
                    Prdetail prdetail = new Prdetail();
                    // prdId and prize are read as Double, so the reply must carry them as JSON
                    // numbers; any other type fails the cast.
                    prdetail.setPrdId(Util.toString((Double) response.getObject("prdId")));
                    prdetail.setName(Util.toString(response.getString("name")));
                    prdetail.setWebUrl(Util.toString(response.getString("webUrl")));
                    // prize is stored twice: as text for the price field sent by prdbuk, and as a
                    // number for the free check.
                    prdetail.setPrize((Double) response.getObject("prize") + "");
                    prdetail.setPrizes((Double) response.getObject("prize"));
                    prdetail.setMemo(Util.toString(response.getString("memo")));
                    // A price of 0 or less skips choosing a payment method. prdbuk is called at
                    // once and, seeing the same price, ends in ShowPayEnd with no payment.
                    if (prdetail.getPrizes() <= 0) {
                        //免费商品直接下单，不用支付
                        prdbuk(prdetail, payUtilBean);
                    } else {
                        showView.ShowPayMethod(prdetail, payUtilBean);
                    }
                } else {
                    showView.showToastMessage(response.getMsg());
                }
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] bytes, Throwable throwable) {
                // super.onFailure runs first, then the view's fail callback.
                super.onFailure(status, headers, bytes, throwable);
                showView.fail();
            }
        });
    }

    /**
     * 下单，然后按 payUtilBean.getPaytype() 支付："1" 支付宝，"2" 微信
     */
    public void prdbuk(final Prdetail prdetail, final PayUtilBean payUtilBean) {
        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        params.put("prdId", prdetail.getPrdId());
        params.put("price", prdetail.getPrize());
        // ptype carries the product type and type the payment method code; recId is sent empty and
        // payWay is fixed at "1" on every order.
        params.put("ptype", payUtilBean.getProductType());
        params.put("type", payUtilBean.getPaytype());
        params.put("recId", "");
        params.put("payWay", "1");
        LogUtil.info(context.getClass(), "=======请求接口:" + ConstantValue.prdbuy, 3);
        LogUtil.info(context.getClass(), "=======请求参数：" + params.toString().replace("token=" + Token.getToken(), "token=***"), 3);
        BusinessClient.post(ConstantValue.prdbuy, params, new MyHttpResponseHandler(showView) {
            @Override
            public void onMyResponse(Response response) {
                if (response.isSucceed()) {
                    Prdbuy prdbuy = new Prdbuy();
                    // The order reply carries fields for both providers. pay uses the Alipay
                    // group, privateKey included; weixinpay uses partnerId, prepayId, nonceStr,
                    // timeStamp and sign.
                    prdbuy.setPayId(Util.toString(response.getString("payId")));
                    prdbuy.setSign(Util.toString(response.getString("sign")));
                    prdbuy.setNonceStr(Util.toString(response.getString("nonceStr")));
                    prdbuy.setDescr(Util.toString(response.getString("descr")));
                    prdbuy.setNotifyurl(Util.toString(response.getString("notifyurl")));
                    prdbuy.setTimeStamp(Util.toString(response.getString("timeStamp")));
                    prdbuy.setPartnerId(Util.toString(response.getString("partnerId")));
                    prdbuy.setPrepayId(Util.toString(response.getString("prepayId")));
                    prdbuy.set_input_charset(Util.toString(response.getString("_input_charset")));
                    prdbuy.setSubject(Util.toString(response.getString("subject")));
                    prdbuy.setTotal_fee(Util.toString(response.getString("total_fee")));
                    prdbuy.setSign_type(Util.toString(response.getString("sign_type")));
                    prdbuy.setService(Util.toString(response.getString("service")));
                    prdbuy.setNotify_url(Util.toString(response.getString("notify_url")));
                    prdbuy.setPartner(Util.toString(response.getString("partner")));
                    prdbuy.setSeller_id(Util.toString(response.getString("seller_id")));
                    prdbuy.setOut_trade_no(Util.toString(response.getString("out_trade_no")));
                    prdbuy.setPayment_type(Util.toString(response.getString("payment_type")));
                    prdbuy.setPrivateKey(Util.toString(response.getString("privateKey")));
                    // Stored before the branch because paysuccess reads these fields when a
                    // payment result comes back later.
                    Payutil.this.payUtilBean = payUtilBean;
                    Payutil.this.prdbuy = prdbuy;
                    // Free orders end here with ShowPayEnd and never call paysuccess. Any paytype
                    // other than "1" goes to WeChat.
                    if (prdetail.getPrizes() <= 0) {
                        showView.ShowPayEnd(payUtilBean, prdbuy);
                    } else if ("1".equals(payUtilBean.getPaytype())) {
                        pay(prdbuy);
                    } else {
                        weixinpay(prdbuy);
                    }
                } else {
                    showView.showToastMessage(response.getMsg());
                }
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(status, headers, bytes, throwable);
                showView.fail();
            }
        });
    }

    /**
     * 支付成功后通知服务器，成功则交给界面 ShowPayEnd
     */
    private void paysuccess() {
        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        params.put("type", payUtilBean.getPaytype());
        params.put("payId", prdbuy.getPayId());
        LogUtil.info(context.getClass(), "=======请求接口:" + ConstantValue.paysuccess, 3);
        LogUtil.info(context.getClass(), "=======请求参数：" + params.toString().replace("token=" + Token.getToken(), "token=***"), 3);
        BusinessClient.post(ConstantValue.paysuccess, params, new MyHttpResponseHandler(showView) {
            @Override
            public void onMyResponse(Response response) {
                if (response.isSucceed()) {
                    showView.ShowPayEnd(payUtilBean, prdbuy);
                } else {
                    showView.showToastMessage(response.getMsg());
                }
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(status, headers, bytes, throwable);
                showView.fail();
            }
        });
    }

    //微信支付，结果由 PayOkRecedir 广播返回
    private void weixinpay(Prdbuy prdbuy) {
        // Fields come from the server's order reply. packageValue is the fixed Sign=WXPay value
        // the WeChat app pay request takes.
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = prdbuy.getPartnerId();
        req.prepayId = prdbuy.getPrepayId();
        req.nonceStr = prdbuy.getNonceStr();
        req.timeStamp = prdbuy.getTimeStamp();
        req.packageValue = "Sign=WXPay";
        req.sign = prdbuy.getSign();
        // sendReq returns whether the request was handed to WeChat. If it returns false, wxPaying
        // stays false and a later success broadcast is ignored.
        wxPaying = api.sendReq(req);
    }

    //支付宝支付
    private void pay(Prdbuy prdbuy) {
        // Builds Alipay's quoted key=value string, signs it with the privateKey from the order
        // reply, and appends sign and sign_type in the same quoted form.
        String orderInfo = getOrderInfo(prdbuy);
        // 对订单做RSA 签名
        String sign = SignUtils.sign(orderInfo, prdbuy.getPrivateKey());
        try {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, sign keeps its unencoded value.
            e.printStackTrace();
        }
        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"" + prdbuy.getSign_type() + "\"";

        // 在子线程中调用支付
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the Alipay flow ends, so it runs on this worker thread
                // and not the main thread.
                String result = new PayTask(activity).pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The raw result string goes back through mHandler to be handled on the main
                // thread.
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Bound to the main looper, so results from the worker thread are handled on the UI thread
     * whichever thread created Payutil.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != SDK_PAY_FLAG) {
                return;
            }
            // Only "9000" goes on to paysuccess. "8000" only shows a message, and nothing here
            // checks that payment again.
            String resultStatus = new PayResult((String) msg.obj).getResultStatus();
            // "9000" 支付成功，"8000" 支付结果确认中，其他为失败（含用户取消）
            if (TextUtils.equals(resultStatus, "9000")) {
                paysuccess();
            } else if (TextUtils.equals(resultStatus, "8000")) {
                showView.showToastMessage("支付结果确认中");
            } else {
                showView.showToastMessage("支付失败");
            }
        }
    };

    /**
     * 创建支付宝订单信息
     */
    private String getOrderInfo(Prdbuy prdbuy) {
        // Each value is wrapped in double quotes and joined with &, as partner="X"&seller_id="Y";
        // the string is signed in exactly this field order.
        String orderInfo = "partner=" + "\"" + prdbuy.getPartner() + "\"";                       // 合作者身份ID
        orderInfo += "&seller_id=" + "\"" + prdbuy.getSeller_id() + "\"";                         // 收款支付宝账号
        orderInfo += "&out_trade_no=" + "\"" + prdbuy.getOut_trade_no() + "\"";                   // 商户网站唯一订单号
        orderInfo += "&subject=" + "\"" + prdbuy.getSubject() + "\"";                             // 商品名称
        orderInfo += "&total_fee=" + "\"" + prdbuy.getTotal_fee() + "\"";                         // 商品金额
        orderInfo += "&notify_url=" + "\"" + prdbuy.getNotify_url() + "\"";                       // 服务器异步通知页面路径
        orderInfo += "&service=" + "\"" + prdbuy.getService() + "\"";                             // 服务接口名称
        orderInfo += "&payment_type=" + "\"" + prdbuy.getPayment_type() + "\"";                   // 支付类型
        orderInfo += "&_input_charset=" + "\"" + prdbuy.get_input_charset() + "\"";               // 参数编码
        return orderInfo;
    }

    //微信支付结果：code 为 0 表示支付成功
    public class PayOkRecedir extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast counts only when it has this action, code 0 and an outstanding WeChat
            // request. wxPaying is cleared on every broadcast, so a second or stray broadcast
            // cannot call paysuccess again.
            if ("PayOkRecedir".equals(intent.getAction()) && intent.getIntExtra("code", -1) == 0 && wxPaying) {
                paysuccess();
            }
            wxPaying = false;
        }
    }
}
