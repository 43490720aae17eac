/*
 * Books a doctor's phone appointment for the patient and then tells the doctor about it in a
 * custom NIM chat message. The booking is either free or paid by Alipay or WeChat. init reads the
 * doctor, hospital, chat-account and record ids from the launching Intent and asks
 * MakeCallPresenter for the package detail, which arrives in getprdetail. Confirming books at once
 * when the price is "0"; otherwise it shows the payment panel, and each payment button calls
 * bookingcall, whose callback starts the chosen payment. Success, from either the Alipay handler
 * or the WeChat broadcast, goes through presenter.paysuccess to paysuccess, which sends the
 * message and opens MakeCallOkActivity.
 */
package com.valteza.patient.Activity.MakeCall;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.valteza.patient.Activity.Doctor.Doctordetail.Prdbuy;
import com.valteza.patient.Activity.Doctor.Doctordetail.Prdetail;
import com.valteza.patient.Bean.DiaeasesLitapal;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.Dialog.DiseaseListDialog;
import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.Manifest;
import com.valteza.patient.R;
import com.valteza.patient.Utils.MyToast;
import com.valteza.patient.WYY.CallEdn.CallEndAttachment;
import com.valteza.patient.WYY.CustomAttachmentType;
import com.valteza.patient.ZFB.PayResult;
import com.valteza.patient.ZFB.SignUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.util.InetAddressUtils;

public class MakeCallActivity extends EduActivity implements MakeCallView {

    private TextView mTvTitle;
    private EditText mEtPhone;
    private TextView mTvDisName;
    /**
     * Disease choices for the picker dialog; the position the dialog reports indexes this same
     * list to fill disname and disid.
     */
    private List<DiaeasesLitapal> litapals = new ArrayList<>();
    private String disname = "";    //疾病的名字
    private String disid = "";    //疾病的id

    private String phone = "";
    private String hosid = "";
    private String doctorId = "";        //医生id
    private String price = "";                   //预约电话价格
    /**
     * Receiving account of the custom message built in sendMakeCallMessage.
     */
    private String accId;                   //接单医生云信id
    /**
     * Starts as the Intent value and is replaced by the record id from the bookingcall result
     * before the message copies it.
     */
    private String recId;                   //案例id

    private MakeCallPresenter presenter;

    /**
     * Starts as an empty default so the confirm handler can read it before the presenter answers;
     * only a non-null result from getprdetail replaces it.
     */
    private Prdetail prdetail = new Prdetail();

    private TextView mTvPrdPirce;
    private TextView mTvPrdName;
    private TextView mTvpirce;
    private RelativeLayout mRlPay;

    //true 需要付费
    private boolean isprice = false;

    private RelativeLayout rel_zifufangsi;
    private ImageView mDissesPayDialog;


    //支付方式
    private String zqtype = "2";    //支付方式
    private String prdId;        //选择的套餐id
    private String alltotal_fee;    //支付金额
    /**
     * Passed to getprdetail and to paysuccess as the product kind for this screen.
     */
    private String ptype = "3";        //3 预约电话

    /**
     * Holds the latest order from bookingcall; both payment-success paths read its pay id, so it
     * must be set before any payment result arrives.
     */
    private Prdbuy prdbuy = new Prdbuy();

    private IWXAPI api;                     //微信支付接口
    /**
     * Set from the return value of sendReq and cleared by every PayOkRecedir broadcast, so one
     * WeChat request can confirm at most once.
     */
    private boolean wxPaying;               //已调起微信支付，结果广播只对本界面的支付有效

    @Override
    public void init() {
        // Registered here before any payment request; weixinpay skips the request when api is
        // null.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // The receiver lives from init until onDestroy, which unregisters it.
        initmyBroadcast();
        hosid = getIntent().getStringExtra("hosid");
        this.doctorId = getIntent().getStringExtra("doctorid");
        this.price = getIntent().getStringExtra("price");
        this.accId = getIntent().getStringExtra("accId");
        this.recId = getIntent().getStringExtra("recId");
        litapals = DiaeasesLitapal.getdisarases();

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("预约电话");

        mEtPhone = (EditText) findViewById(R.id.et_phone);
        // Prefilled with the logged-in user's phone, which the user may edit before confirming.
        mEtPhone.setText(Token.getPhone());
        mTvDisName = (TextView) findViewById(R.id.tv_disname);
        rel_zifufangsi = (RelativeLayout) findViewById(R.id.rel_zifufangsi);     //支付方式选择
        mTvpirce = (TextView) findViewById(R.id.tv_price);
        findViewById(R.id.ll_disease).setOnClickListener(this);    //选择病种

        findViewById(R.id.btn_confirm).setOnClickListener(this);    //提交预约
        findViewById(R.id.ll_weixin).setOnClickListener(this);    //微信支付
        findViewById(R.id.ll_zifu).setOnClickListener(this);    //支付宝支付
        mTvPrdName = (TextView) findViewById(R.id.tv_prdname);
        mTvPrdPirce = (TextView) findViewById(R.id.tv_prdprice);
        // Same view as rel_zifufangsi; mRlPay is the reference the code shows and hides.
        mRlPay = (RelativeLayout) findViewById(R.id.rel_zifufangsi);

        presenter = new MakeCallPresenter(this, this);
        // Asynchronous: until getprdetail runs, prdetail is the empty default and its price is not
        // "0", so a confirm tap shows the payment panel.
        presenter.getprdetail(ptype);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered; the catch keeps activity
        // teardown going.
        try {
            unregisterReceiver(myReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private PayOkRecedir myReceiver;

    private void initmyBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("PayOkRecedir");
        myReceiver = new PayOkRecedir();
        // From API 33 the receiver is registered as not exported; on older versions only senders
        // holding the app's RECEIVE_MSG permission can reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(myReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myReceiver, intentFilter, Manifest.permission.RECEIVE_MSG, null);
        }
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            // The phone is captured here, and the payment buttons reuse this captured value rather
            // than re-reading the field.
            case R.id.btn_confirm:    //提交预约 or 购买
                phone = mEtPhone.getText().toString();
                // Only the length is checked, so any 11-character entry passes.
                if (phone.length() != 11) {
                    MyToast.DefaultmakeText(this, "请输入正确格式的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                if ("".equals(mEtPhone.getText().toString())) {
                    showToastMessage("请填写联系电话");
                } else if ("请选择".equals(mTvDisName.getText().toString())) {
                    showToastMessage("请选择病种");
                } else if ("0".equals(prdetail.getPrize())) {
                    isprice = false;
                    presenter.bookingcall(phone, prdetail.getPrize(), disid, doctorId, hosid, zqtype);
                } else {
                    isprice = true;
                    mRlPay.setVisibility(View.VISIBLE);
                    mTvPrdName.setText(prdetail.getName() + "(" + prdetail.getPrize() + "元/次)");
                    mTvPrdPirce.setText(prdetail.getPrize() + "元");
                }
                break;
            case R.id.ll_zifu:    //支付宝支付
                // The method is stored before booking because the bookingcall callback branches on
                // zqtype to pick Alipay ("1") or WeChat ("2").
                zqtype = "1";
                prdId = prdetail.getPrdId();
                alltotal_fee = prdetail.getPrize();
                presenter.bookingcall(phone, prdetail.getPrize(), disid, doctorId, hosid, zqtype);
                break;
            case R.id.ll_weixin:    //微信支付
                zqtype = "2";
                prdId = prdetail.getPrdId();
                alltotal_fee = prdetail.getPrize();
                presenter.bookingcall(phone, prdetail.getPrize(), disid, doctorId, hosid, zqtype);
                break;
            case R.id.ll_disease:    //选择疾病
                DiseaseListDialog diseaseListDialog = new DiseaseListDialog(this, litapals, new DiseaseListDialog.onItemClickListener() {
                    @Override
                    public void itemClick(int position) {
                        // position indexes litapals, the list handed to the dialog, so both must
                        // stay in the same order.
                        DiaeasesLitapal litapal = litapals.get(position);
                        disname = litapal.getName();
                        disid = litapal.getDisId();
                        mTvDisName.setText(disname);
                    }

                    @Override
                    public void setfinis() {

                    }
                });
                diseaseListDialog.show();

                break;
        }
    }

    /***
     * 根据用户出生日期算年龄
     */
    public static int getAgeByBirthday(Date birthday) {
        // Callers must pass a birthday that is not in the future.
        Calendar cal = Calendar.getInstance();
        if (cal.before(birthday)) {
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }
        // The current date fields are read before cal is overwritten with the birthday.
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(birthday);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        // Start from the year difference and subtract one if this year's birthday is still ahead.
        // Example: a birthday of month 8, day 15 checked on month 8, day 10 with a 24-year gap
        // gives 23. Checked in month 9, it stays 24.
        int age = yearNow - yearBirth;
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_markcall);
    }

    @Override
    public void getprdetail(Prdetail prdetail) {
        // A null result keeps the previous detail and the displayed price.
        if (prdetail != null) {
            this.prdetail = prdetail;
            // The price is shown as the price text plus 元/次; the confirm handler later compares
            // the same text with "0".
            mTvpirce.setText(prdetail.getPrize() + "元/次");
        }
    }

    @Override
    public void getprdetailfail() {
        showToastMessage("请求失败");
    }

    /**
     * 发送预电话分享提醒(预约电话)
     */
    public void sendMakeCallMessage() {
        CallEndAttachment attachment = new CallEndAttachment(CustomAttachmentType.APPOINTMENTPHONE);    //预约电话
        attachment.setPatientName(Token.getName());                //就诊人姓名
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
        Date date = null;
        try {                                                //获取就诊人的年龄
            date = sdf.parse(Token.getBirth());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Age stays 0 when the stored birth date is missing or cannot be parsed.
        int age = 0;
        if (!"".equals(date) && date != null) {
            age = getAgeByBirthday(date);
        }
        attachment.setAge("" + age);                    //就诊人年龄
        attachment.setIllName(disname);                    //病名
        attachment.setPatientHeadPic(Token.getHeadPic());    //就诊人头像
        attachment.setRecId(recId);
        attachment.setDisId(disid);                        //病名id
        attachment.setSuggestion("");                    //就诊人的意见
        attachment.setSuggestionResult("");                //就诊人意见的回复
        attachment.setMessageAttachType("1002");        //预约电话类型
        attachment.setPatientPhone(mEtPhone.getText().toString().trim());    //电话
        attachment.setSex(Token.getSex());        //性别

        // Point-to-point custom message to accId with an empty text body; the attachment carries
        // all booking details.
        IMMessage message = MessageBuilder.createCustomMessage(accId, SessionTypeEnum.P2P, "", attachment);

        // 发送给对方的扩展消息
        Map<String, Object> data = new HashMap<>();
        data.put("orderNo", "123");    //订单id
        message.setRemoteExtension(data);

        NIMClient.getService(MsgService.class).sendMessage(message, true);

        // Type "2" selects the phone-booking text on the result screen; finish removes this form
        // so Back does not return to it.
        Intent intent = new Intent(this, MakeCallOkActivity.class);//跳到预约成功界面
        intent.putExtra("type", "2");
        startActivity(intent);
        finish();
    }


    @Override
    public void bookingcall(Prdbuy prdbuy) {//获取订单号
        // Stored so that a later payment success can read the pay id from this order.
        this.prdbuy = prdbuy;
        recId = prdbuy.getRecId();
        // isprice was set by the last confirm tap: free bookings go straight to the message, paid
        // ones to the payment chosen by zqtype.
        if (isprice) {
            if ("1".equals(zqtype)) {
                //支付宝支付
                pay(prdbuy);
            } else if ("2".equals(zqtype)) {
                //微信支付
                weixinpay(prdbuy);
            }
        } else {
            sendMakeCallMessage();
        }

    }

    @Override
    public void bookingcallfail() {
        showToastMessage("预约失败");
    }

    /**
     * 微信支付
     */
    public void weixinpay(Prdbuy prdbuy) {
        // Every field except the app id and the fixed package value comes from the server order.
        // sendReq's boolean result marks a payment as in progress for PayOkRecedir.
        PayReq req = new PayReq();
        if (api != null) {
            req.appId = "YOUR_WECHAT_APP_ID";
            req.partnerId = prdbuy.getPartnerId();    //商户号
            req.prepayId = prdbuy.getPrepayId();            //预支付交易会话ID
            req.nonceStr = prdbuy.getNonceStr();            //随机字符串
            req.timeStamp = prdbuy.getTimeStamp();        //时间戳
            req.packageValue = "Sign=WXPay";
            req.sign = prdbuy.getSign();                    //签名
            wxPaying = api.sendReq(req);
        }

    }

    /**
     * Walks every network interface and returns the first non-loopback IPv4 address, using the
     * labelled outer loop to stop at the first hit. Returns "" when none is found or listing the
     * interfaces fails.
     */
    public String getLocalHostIp() {
        String ipaddress = "";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces();
            // 遍历所用的网络接口
            outer:
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();// 得到每一个网络接口绑定的所有ip
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                // 遍历每一个接口绑定的所有ip
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    if (!ip.isLoopbackAddress()
                            && InetAddressUtils.isIPv4Address(ip
                            .getHostAddress())) {
                        ipaddress = ip.getHostAddress();
                        break outer;
                    }
                }
            }
        } catch (SocketException e) {
            Log.e("feige", "获取本地ip地址失败");
            e.printStackTrace();
        }
        return ipaddress;
    }

    /**
     * call alipay sdk pay. 调用SDK支付
     */
    public void pay(Prdbuy prdbuy) {

        // 订单
        String orderInfo = getOrderInfo(prdbuy);

        // 对订单做RSA 签名
        String sign = sign(orderInfo, prdbuy.getPrivateKey());
        // The signature uses the private key sent with the order and is URL-encoded on its own; if
        // encoding threw, the raw signature would be appended instead.
        try {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType(prdbuy.getSign_type());

        // PayTask.pay blocks until the user leaves the Alipay flow, so it runs on a new thread.
        // The result string goes to mHandler, which handles it on the main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(MakeCallActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the raw result string; only resultStatus decides the
                    // outcome here.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //等支付宝返回支付成功时才绑定套餐
                        presenter.paysuccess("3", prdbuy.getPayId());
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // A pending result only informs the user; the booking is not confirmed
                            // and no message is sent.
                            Toast.makeText(MakeCallActivity.this, "支付结果确认中", Toast.LENGTH_SHORT)
                                    .show();

                        } else {
                            // 其他值就可以判断为支付失败
                            Toast.makeText(MakeCallActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * create the order info. 创建订单信息
     */
    private String getOrderInfo(Prdbuy prdbuy) {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + prdbuy.getPartner() + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + prdbuy.getSeller_id() + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + prdbuy.getOut_trade_no() + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + prdbuy.getSubject() + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + prdbuy.getTotal_fee() + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + prdbuy.getNotify_url() + "\"";

        // 服务接口名称
        orderInfo += "&service=" + "\"" + prdbuy.getService() + "\"";

        // 支付类型
        orderInfo += "&payment_type=" + "\"" + prdbuy.getPayment_type() + "\"";

        // 参数编码
        orderInfo += "&_input_charset=" + "\"" + prdbuy.get_input_charset() + "\"";

        // The result has the form partner="p"&seller_id="s"&… with every value quoted and taken
        // from the server order in this fixed order; pay then appends the sign and sign_type
        // pairs.
        return orderInfo;
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private String getSignType(String sign_type) {
        // Appended last and not URL-encoded, unlike the signature before it.
        return "sign_type=\"" + sign_type + "\"";
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content 待签名订单信息
     */
    private String sign(String content, String privateKey) {
        // Delegates to SignUtils with the key passed in, which pay takes from the order.
        return SignUtils.sign(content, privateKey);
    }

    /**
     * 支付(套餐)成功
     */
    @Override
    public void paysuccess() {
        // Reached from either payment path through the presenter. sendMakeCallMessage already
        // calls finish, so hiding the panel and the toast happen on a finishing activity.
        sendMakeCallMessage();
        mRlPay.setVisibility(View.GONE);
        Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();

    }

    /**
     * RSA密钥
     */
    public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";

    /**
     * Handles the app-internal PayOkRecedir broadcast, where a code extra of 0 reports a WeChat
     * payment success.
     */
    public class PayOkRecedir extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("PayOkRecedir".equals(action)) {
                int code = intent.getIntExtra("code", -1);
                if (code == 0 && wxPaying) {

                    presenter.paysuccess("3", prdbuy.getPayId());
                }
                // Cleared on every matching broadcast, success or not, so a repeated broadcast
                // cannot trigger a second confirmation.
                wxPaying = false;
            }

        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back press closes an open payment panel and the next one leaves the screen.
        // Returning true consumes every key, Back or not.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mRlPay.getVisibility() == View.VISIBLE) {
                mRlPay.setVisibility(View.GONE);
            } else {
                this.finish();
            }
        }
        return true;
    }
}
