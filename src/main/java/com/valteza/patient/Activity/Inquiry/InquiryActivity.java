/*
 * Shows a consultation questionnaire for a chosen disease and doctor, submits the answers, and
 * then either opens the doctor chat directly or charges for a consultation product through Alipay
 * or WeChat Pay before opening it. Intent extras read in setContentLayout seed the disease,
 * doctor, hospital and chat fields, and init builds the views, registers the payment broadcast
 * receiver and asks InquiryPresenter for the questions. Each network step goes through the
 * presenter and returns through an InquiryView callback that starts the next one: submit, product
 * detail, order creation, the chosen payment SDK, payment confirmation, then initP2P. recId,
 * orderNo, prdetail, prdbuy, zqtype and isprice carry state between those callbacks.
 */
package com.valteza.patient.Activity.Inquiry;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.valteza.patient.Activity.Doctor.Doctordetail.Prdbuy;
import com.valteza.patient.Activity.Doctor.Doctordetail.Prdetail;
import com.valteza.patient.Activity.DoctorInfor.ChatAndDoctorInforActivity;
import com.valteza.patient.Activity.DoctorInfor.ChatIntentBean;
import com.valteza.patient.Activity.Usercentre.Userinfo.UserInfoActivity;
import com.valteza.patient.Bean.DiaeasesLitapal;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.Dialog.DiseaseListDialog;
import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.Manifest;
import com.valteza.patient.R;
import com.valteza.patient.Utils.LogUtil;
import com.valteza.patient.Utils.MD5;
import com.valteza.patient.Utils.Util;
import com.valteza.patient.ZFB.PayResult;
import com.valteza.patient.ZFB.SignUtils;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * Views register this activity as their click listener, and their clicks arrive in the
 * onClickEvent override.
 */
public class InquiryActivity extends EduActivity implements InquiryView {

    // 显示打钩问题集合的listview
    private ListView listView;
    // listview的适配器
    private InquiryAdapter adapter;
    // 在后台拿到的问题列表
    private List<Inquiry> inquiryList = new ArrayList<>();
    // 问诊表的数据操作
    private InquiryPresenter presenter;

    /**
     * Diseases offered by the selector dialog, replaced in initdata by
     * DiaeasesLitapal.getdisarases(); a position picked in the dialog indexes into this list.
     */
    private List<DiaeasesLitapal> litapals = new ArrayList<>();

    /**
     * disid and disname change when another disease is picked, and each change reloads the
     * questions for the same doctorId.
     */
    private String disname = "", disid = "", doctorId = "", hosId = "";
    //问题答案的JSON,在后期动态赋值
    private String answer = "";
    /**
     * Record id from a successful submit; it is sent with every order request and put into the
     * chat bean.
     */
    private String recId = "";
    private String isCmp = "";
    private String accId = "";
    private String name;
    // 为"1"时提交后直接进入聊天，否则先获取商品详情；默认为0
    private String sign = "0";
    // 弹出用户信息的dialog
    private UserinfoDialog dialog;

    // 问诊表生成的订单号
    private String orderNo;
    private Prdetail prdetail =new Prdetail();
    /**
     * ptype is never changed here and is passed as is to every prdbuy request.
     */
    private String ptype="1";
    /**
     * True only when the fetched product's price is not "0"; only then does the prdbuy callback
     * start a payment.
     */
    private boolean isprice=false;
    private Prdbuy prdbuy=new Prdbuy();
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_inquiry);
        disname = this.getIntent().getStringExtra("disname");
        disid = this.getIntent().getStringExtra("disid");
        doctorId = this.getIntent().getStringExtra("doctorId");
        hosId = this.getIntent().getStringExtra("hosId");
        isCmp = this.getIntent().getStringExtra("isCmp");
        accId = this.getIntent().getStringExtra("accId");
        // getStringExtra returns null for a missing extra, so sign can be null instead of "0"; the
        // "1".equals(sign) check treats null as the product path.
        sign = this.getIntent().getStringExtra("sign");
        name= this.getIntent().getStringExtra("name");
    }

    @Override
    public void init() {
        // initview must run first, because it creates listView, which initdata attaches the
        // adapter to.
        initview();
        initdata();

    }
    private void initmyBroadcast() {
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("PayOkRecedir");
        myReceiver=new PayOkRecedir();
        // On API 33 and later a receiver must declare whether it is exported, and
        // RECEIVER_NOT_EXPORTED limits it to this app's broadcasts; older versions instead require
        // senders to hold the app's RECEIVE_MSG permission.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(myReceiver,intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myReceiver,intentFilter, Manifest.permission.RECEIVE_MSG, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Exceptions from unregistering are caught and printed, so destroy always completes.
        try {
            unregisterReceiver(myReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initdata() {
        litapals= DiaeasesLitapal.getdisarases();
        adapter=new InquiryAdapter(this,inquiryList);
        listView.setAdapter(adapter);

        presenter = new InquiryPresenter(this, this);
        // The questions arrive asynchronously in getInquirySucced, getInquiryfail or
        // getinquirynodata.
        presenter.getInquiry(disid, doctorId);
    }

    private void initview() {
        // api must exist before a WeChat Pay click, because weixinpay sends its request through
        // it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        initmyBroadcast();

        setText(R.id.tv_title, "问诊表");
        dialog = new UserinfoDialog(this, new UserinfoDialog.BackListenct() {
            @Override
            public void goback() {
                InquiryActivity.this.finish();
            }

            @Override
            public void goUserinfo() {
                Intent intent = new Intent(InquiryActivity.this, UserInfoActivity.class);
                startActivityForResult(intent, GO_USERINFO);

            }
        });
        // The user-info dialog opens only when the current id matches the main user id and isCmp
        // is "0"; a null isCmp skips it.
        if (Token.getId().equals(Token.getMainuserid())&&"0".equals(isCmp) ) {
            dialog.show();
        }
        listView = (ListView) findViewById(R.id.listview);
        mTvDiasease= (TextView) findViewById(R.id.tv_diasease);
        mTvDiasease.setText(disname);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.ll_selsect_dia).setOnClickListener(this);
        // rel_zifufangsi and mRlPay hold the same view; mRlPay is the one that is shown, hidden
        // and clicked.
        rel_zifufangsi= (RelativeLayout) findViewById(R.id.rel_zifufangsi);

        findViewById(R.id.ll_weixin).setOnClickListener(this);
        findViewById(R.id.ll_zifu).setOnClickListener(this);
        mTvPrdName= (TextView) findViewById(R.id.tv_prdname);
        mTvPrdPirce= (TextView) findViewById(R.id.tv_prdprice);
        mRlPay= (RelativeLayout) findViewById(R.id.rel_zifufangsi);
        mRlPay.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The adapter returns answers keyed by Integer; they are appended to the answers
                // field, which must be empty before each confirm.
                hashMap = adapter.getdata();
                Iterator<Integer> iter = hashMap.keySet().iterator();
                while (iter.hasNext()) {
                    Object key = iter.next();
                    Answer answer = hashMap.get(key);
                    answers.add(answer);

                }
                Gson gson = new Gson();
                answer = gson.toJson(answers);
                LogUtil.info(InquiryActivity.class, "问诊表提交的选项josn====="+answer.toString()+"问诊表提交的选项适配器个数====="+adapter.getCount()+"======选项集合的个数"+answers.size(),3);
                // Completeness is checked by count only: with 8 questions and 7 answered, 7 != 8,
                // so the list is cleared and a toast asks for the rest.
                if (adapter.getCount() == answers.size()) {
                    // answers is kept until getsubmitsucced or getsubmitfail clears it.
                    presenter.submitedcqus(answer, disid, doctorId, hosId,sign);
                } else {
                    answers.clear();
                    showToastMessage("请填写完整问诊表");
                }

                break;
                case R.id.ll_zifu:
                    // The channel is stored before the order request so the prdbuy callback can
                    // choose the SDK; prdetail must already hold the product from getprdetail.
                    zqtype="1";
                    prdId=prdetail.getPrdId();
                    alltotal_fee=prdetail.getPrize();
                    presenter.prdbuy(prdetail.getPrdId(),prdetail.getPrize(),ptype,zqtype,recId,doctorId,hosId);
                    break;
                case R.id.ll_weixin:
                    zqtype="2";
                    prdId=prdetail.getPrdId();
                    alltotal_fee=prdetail.getPrize();
                    presenter.prdbuy(prdetail.getPrdId(),prdetail.getPrize(),ptype,zqtype,recId,doctorId,hosId);
                    break;
                case R.id.ll_selsect_dia:
                    DiseaseListDialog diseaseListDialog = new DiseaseListDialog(this, litapals, new DiseaseListDialog.onItemClickListener() {
                        @Override
                        public void itemClick(int pos) {
                            // Picking a disease updates the label and reloads the questions;
                            // answers already given are not carried over by this code.
                            disid = litapals.get(pos).getDisId();
                            disname = litapals.get(pos).getName();
                            mTvDiasease.setText(disname);
                            presenter.getInquiry(disid, doctorId);
                        }

                        @Override
                        public void setfinis() {
                        }
                    });
                    diseaseListDialog.show();


                    break;
        }

    }
    /**
     * 问诊表答案的集合
     */
    private HashMap<Integer, Answer> hashMap = new HashMap<>();
    /**
     * Flat list built from hashMap on confirm and serialized by Gson into the answer JSON.
     */
    private List<Answer> answers = new ArrayList<>();

    @Override
    public void getInquirySucced(List<Inquiry> data) {
        // On an empty list only a toast is shown, and the adapter keeps the questions it had.
        if (Util.isEmpty(data)) {
            showToastMessage("暂无数据");
        } else {
            adapter.setData(data);


        }
    }

    @Override
    public void getInquiryfail() {
        showToastMessage("加载失败");
    }

    @Override
    public void getinquirynodata() {
        // An empty list is set so questions from a previously chosen disease disappear.
        List<Inquiry> data = new ArrayList<>();
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getsubmitsucced(String recId,String orderNo) {
        this.recId=recId;
        this.orderNo=orderNo;
        // sign "1" skips payment and opens the chat; any other value, null included, fetches
        // product "2" first.
        if ("1".equals(sign)){
            initP2P();
        }else {
            presenter.getprdetail("2");
        }
        // Clearing here lets the next confirm start from an empty list.
        answers.clear();
    }
/**
 * 获取年龄
 */
    public static int getAgeByBirthday(Date birthday) {
        // Age is the year difference, reduced by one when this year's birthday has not yet come.
        Calendar cal = Calendar.getInstance();

        if (cal.before(birthday)) { //出生日期晚于当前时间，无法计算
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }

        int yearNow = cal.get(Calendar.YEAR);  //当前年份
        int monthNow = cal.get(Calendar.MONTH);  //当前月份
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); //当前日期

        cal.setTime(birthday);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;   //计算整岁数

        // Example: yearNow minus yearBirth is 30 and monthNow 2 is before monthBirth 6, so age
        // becomes 29; with equal months, it drops only if today's day is before the birth day.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) age--;//当前日期在生日之前，年龄减一
            } else {
                age--;//当前月份在生日之前，年龄减一
            }
        }
        return age;
    }

    @Override
    public void getsubmitfail() {
        // Clearing on failure stops a retry from sending the old answers twice.
        answers.clear();
    }
    /**
     * 跳到聊天界面
     */
    public void initP2P() {
        Intent intent=new Intent(this, ChatAndDoctorInforActivity.class);
        // CLEAR_TOP together with finish() leaves the chat on top and this questionnaire closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ChatIntentBean chatIntentBean=new ChatIntentBean();
        chatIntentBean.setOrderNo(orderNo);
        chatIntentBean.setSessionId(accId);
        chatIntentBean.setSessionName(name);
        chatIntentBean.setDoctorId(doctorId);
        chatIntentBean.setHospitalId(hosId);
        chatIntentBean.setIsCmp(isCmp);
        chatIntentBean.setSign(sign);
        chatIntentBean.setMessageStatus("0");
        chatIntentBean.setMessagetype("1");
        chatIntentBean.setRecId(recId);
        chatIntentBean.setDisId(disid);
        chatIntentBean.setIllName(disname);
        // Marks the chat as opened from the questionnaire; recId, disid and disname send the
        // submitted record along.
        chatIntentBean.setIsInQuiry(true);
        intent.putExtra("ChanBean",chatIntentBean);

        startActivity(intent);
        finish();
    }

    protected class MyScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            // Only the start of a finger drag clears focus; flings and idle states leave it alone.
            if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {

                View currentFocus = getCurrentFocus();//获取当前获得焦点的控件
                if (currentFocus != null) {
                    currentFocus.clearFocus();//清除其焦点
                }

            }
        }

    }

    @Override
    public void getprdetail(Prdetail prdetail) {
        if (prdetail!=null){
            this.prdetail=prdetail;
            // orderNo briefly holds the product id; the prdbuy callback replaces it with the
            // payment id.
            orderNo=prdetail.getPrdId();
            // A price of "0" orders at once with no payment panel; zqtype may still be null here,
            // but isprice is false, so the callback does not use it.
            if ("0".equals(prdetail.getPrize())){
                isprice=false;
                presenter.prdbuy(prdetail.getPrdId(),prdetail.getPrize(),ptype,zqtype,recId,doctorId,hosId);
            }else {
                isprice=true;
                mRlPay.setVisibility(View.VISIBLE);
                // For name "X" and price "50" the panel reads "X(50元/次)" and "50元".
                mTvPrdName.setText(prdetail.getName()+"("+prdetail.getPrize()+"元/次"+")");
                mTvPrdPirce.setText(prdetail.getPrize()+"元");

            }
        }

    }

    @Override
    public void getprdetailfail() {
        showToastMessage("请求失败");
    }

    @Override
    public void prdbuy(Prdbuy prdbuy, String ptype) {
        if (prdbuy!=null){
            this.prdbuy=prdbuy;
            // orderNo now holds the payment id, which initP2P passes to the chat.
            orderNo=prdbuy.getPayId();
            // Free orders stop here; paid ones go to Alipay for zqtype "1" or WeChat for "2", and
            // any other value starts nothing.
            if (isprice){
                if ("1".equals(zqtype)){
                    pay(prdbuy);
                }else if("2".equals(zqtype)){
                    weixinpay(prdbuy);
                }


            }
        }

    }

    @Override
    public void prdbuyfail() {
        showToastMessage("请求失败");
    }

    @Override
    public void paysuccess() {
        initP2P();
        mRlPay.setVisibility(View.GONE);
        Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
    }

    public void weixinpay(Prdbuy prdbuy) {
        PayReq req = new PayReq();
        if (api != null) {
            req.appId = "YOUR_WECHAT_APP_ID";
            req.partnerId = prdbuy.getPartnerId();
            req.prepayId = prdbuy.getPrepayId();
            req.nonceStr = prdbuy.getNonceStr();
            req.timeStamp = prdbuy.getTimeStamp();
            req.packageValue = "Sign=WXPay";
            req.sign = prdbuy.getSign();
            // sendReq reports whether the request was sent; that result sets wxPaying, which
            // PayOkRecedir needs before it confirms a WeChat payment.
            wxPaying = api.sendReq(req);

        }
    }

    /**
     * Joins the fields in alphabetical key order, appends the key last as key=..., and returns the
     * MD5 digest in upper case; total_fee comes from alltotal_fee set on the last pay click.
     */
    private String genSign(Prdbuy prdbuy) {
        String appid = "YOUR_WECHAT_APP_ID";
        String body = prdbuy.getDescr();
        String mch_id = prdbuy.getPartnerId();
        String nonce_str = prdbuy.getNonceStr();
        String notify_url = prdbuy.getNotifyurl();
        String out_trade_no = prdbuy.getPayId();
        String spbill_create_ip = getLocalHostIp();
        String total_fee = alltotal_fee;
        String trade_type = "APP";
        String partner = "YOUR_PARTNER_KEY";
        String stringA = "appid=" + appid + "&body=" + body + "&mch_id=" + mch_id + "&nonce_str=" + nonce_str + "&notify_url=" + notify_url + "&out_trade_no=" + out_trade_no + "&spbill_create_ip=" + spbill_create_ip + "&total_fee=" + total_fee + "&trade_type=" + trade_type + "&key=" + partner;
        String sign = MD5.getMessageDigest(stringA.getBytes()).toUpperCase();
        return sign;
    }


    /**
     * Returns the first non-loopback IPv4 address over all interfaces, or "" when none exists or
     * enumeration throws SocketException.
     */
    public String getLocalHostIp() {
        String ipaddress = "";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces();
            // 遍历所用的网络接口
            while (en.hasMoreElements()) {
                // 得到每一个网络接口绑定的所有ip
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                // 遍历每一个接口绑定的所有ip
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    if (!ip.isLoopbackAddress()
                            && InetAddressUtils.isIPv4Address(ip
                            .getHostAddress())) {
                        ipaddress = ip.getHostAddress();
                        return ipaddress;
                    }
                }
            }
        } catch (SocketException e) {
            Log.e("feige", "获取本地ip地址失败");
            e.printStackTrace();
        }
        return ipaddress;
    }
//支付宝支付
    public void pay(Prdbuy prdbuy) {
        // 订单
        String orderInfo = getOrderInfo(prdbuy);

        // 对订单做RSA 签名
        String sign = sign(orderInfo,prdbuy.getPrivateKey());
        // Only the signature is URL-encoded; orderInfo goes out as built, with its quoted values.
        try {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + getSignType(prdbuy.getSign_type());

        // PayTask.pay blocks until the user finishes, so it runs on a new thread and the result
        // string is posted to mHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(InquiryActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }



    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created on the UI thread with no looper given, so it binds to that thread's looper and the
     * toasts and presenter calls run there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Both this path and the WeChat receiver confirm with "2" and prdbuy's
                        // payment id; success comes back through paysuccess(), which opens the
                        // chat.
                        presenter.paysuccess("2", prdbuy.getPayId());
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(InquiryActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就判断为支付失败
                            Toast.makeText(InquiryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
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
     *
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
        orderInfo += "&service=\"" + prdbuy.getService() + "\"";

        // 支付类型
        orderInfo += "&payment_type=\"" + prdbuy.getPayment_type() + "\"";

        // 参数编码
        orderInfo += "&_input_charset=\"" + prdbuy.get_input_charset() + "\"";

        // The result reads like partner="P"&seller_id="S"&… ending in &_input_charset="C", every
        // value wrapped in double quotes.
        return orderInfo;
    }


    /**
     * sign the order info. 对订单信息进行签名
     *
     */
    private String sign(String content,String privateKey) {
        // The private key comes from the server's order response in prdbuy, not from RSA_PRIVATE.
        return SignUtils.sign(content, privateKey);
    }
    /** * get the sign type we use. 获取签名方式 */
    private String getSignType(String sign_type) {
        // For a sign_type of "T" this yields sign_type="T", the last part of payInfo.
        return "sign_type=\"" + sign_type + "\"";
    }

    /***
     * 购买布局
     */
    private TextView mTvPrdName,mTvPrdPirce;
    private RelativeLayout mRlPay;
    private RelativeLayout rel_zifufangsi;
    // 显示所选疾病的控件
    private TextView mTvDiasease;
    //支付的标记，1代表支付宝，2代表微信
    private String zqtype;
    //下单时的商品id和金额
    private String prdId;
    private String alltotal_fee;
    public static final String RSA_PRIVATE =
            "YOUR_RSA_PRIVATE_KEY";
/**
 * Back first hides a visible payment panel, so a second Back closes the screen.
 */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode==KeyEvent.KEYCODE_BACK){
            if(mRlPay.getVisibility()==View.VISIBLE){
                mRlPay.setVisibility(View.GONE);

            }else {
                this.finish();
            }

        }
        return true;
};
    /**
     * Request code that pairs the user-info screen with onActivityResult.
     */
    private static final int GO_USERINFO = 1005;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dialog stays open unless the user-info screen ends with RESULT_OK.
        if (requestCode == GO_USERINFO && resultCode == Activity.RESULT_OK) {
            dialog.dismiss();
        }

    }
    /**
     * Registered in initmyBroadcast and unregistered in onDestroy.
     */
    private PayOkRecedir myReceiver;
    private IWXAPI api;
    private boolean wxPaying;//已调起微信支付，结果广播只对本界面的支付有效
    /**
     * Handles the WeChat result broadcast; a code of 0 confirms the order only while wxPaying is
     * set, and any result clears the flag so a late or repeated broadcast confirms nothing.
     */
    public class PayOkRecedir extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            if ("PayOkRecedir".equals(action)){
                // A missing code extra defaults to -1, which is treated as not paid.
                int code=intent.getIntExtra("code",-1);
                if (code==0&&wxPaying){
                    presenter.paysuccess("2",prdbuy.getPayId());
                }
                wxPaying=false;

            }

        }
    }
}
