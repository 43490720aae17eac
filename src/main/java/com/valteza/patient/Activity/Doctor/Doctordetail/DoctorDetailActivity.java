/*
 * Shows one doctor's details and evaluations and drives the collect, chat consult, phone consult
 * and family doctor signing flows through DoctorDetailPresenter, whose results come back through
 * the DoctorDetailView methods here. Nothing works until getdoctordetail stores doctorDetail, so
 * onClickEvent drops clicks before then. Signing and paid calls share one pipeline: an order
 * arrives in prdbuy, payment runs through Alipay on a worker thread or through WeChat with a
 * broadcast result, presenter.paysuccess reports it, and paysuccess then signs or places the call.
 * The fields isTwoCall, payType, disid, prdetail and prdbuy carry that pipeline's state between
 * callbacks, so they must be set before buy runs.
 */
package com.valteza.patient.Activity.Doctor.Doctordetail;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.valteza.patient.Activity.Consult.CmpDialog;
import com.valteza.patient.Activity.Consult.DoctorWorkTimeDialog;
import com.valteza.patient.Activity.DoctorInfor.ChatAndDoctorInforActivity;
import com.valteza.patient.Activity.DoctorInfor.ChatIntentBean;
import com.valteza.patient.Activity.Inquiry.InquiryActivity;
import com.valteza.patient.Activity.Usercentre.Consume.UserConsumeActivity;
import com.valteza.patient.Activity.Usercentre.Userinfo.UserInfoActivity;
import com.valteza.patient.Bean.DiaeasesLitapal;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.Dialog.DiseaseListDialog;
import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.Manifest;
import com.valteza.patient.R;
import com.valteza.patient.Utils.LoaderImage;
import com.valteza.patient.Utils.SharedPreferencesUtils;
import com.valteza.patient.Utils.UserHeadImage;
import com.valteza.patient.Utils.Util;
import com.valteza.patient.ZFB.PayResult;
import com.valteza.patient.ZFB.SignUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：医生详情（评价、收藏、签约、图文咨询、电话咨询）
 * extras: hospitalId, longitude, latitude
 */
public class DoctorDetailActivity extends EduActivity implements DoctorDetailView {
    /**
     * Read once from the launching Intent; hospitalId is passed to most presenter calls here.
     */
    private String hospitalId, longitude, latitude;
    private DoctorDetailPresenter presenter;
    /**
     * null until the first getdoctordetail callback; the flows started from clicks rely on it
     * being set.
     */
    private DoctorDetail doctorDetail;
    /**
     * Passed to DoctorDetailAdapter in init; getdoctordetail clears and refills this same list
     * before notifyDataSetChanged.
     */
    private List<DoctorEvaluate> evaluates = new ArrayList<>();
    private DoctorDetailAdapter adapter;
    private LoaderImage loaderImage;
    private UserHeadImage headImage;
    private TextView mTvName, mTvJob, mTvSigeorpin, mTvAddress, mTvDistance, mTvCollect;
    private WebView webview;
    private RelativeLayout rel_sign;
    private RelativeLayout mRlPay;
    private TextView mTvPrdName, mTvPrdPirce;
    /**
     * Disease choices from DiaeasesLitapal.getdisarases, set in init; both disease dialogs index
     * into it by position.
     */
    private List<DiaeasesLitapal> litapals = new ArrayList<>();

    /**
     * Product from the last getprdetail callback, set only in the signing flow; buy and prdbuy
     * read it only while isTwoCall is false.
     */
    private Prdetail prdetail;
    /**
     * Latest order from prdbuy. Its payId feeds paysuccess, signdoctor and the retry in signfail,
     * and its recId feeds the call made after payment.
     */
    private Prdbuy prdbuy = new Prdbuy();
    private String payType = "1";//1 支付宝 2 微信
    // paysuccess 的 type 为产品类型: 3 电话咨询, 4 签约
    private boolean isTwoCall = false;//true 付费电话咨询 false 签约
    /**
     * Disease id picked in showDisease. The call order and the call itself send it, and it stays
     * empty until a disease is chosen.
     */
    private String disid = "";
    /**
     * Registered in init and used by weixinpay to send the payment request.
     */
    private IWXAPI api;
    private boolean wxPaying; // 已调起微信支付，结果广播只对本界面的支付有效
    private PayOkRecedir myReceiver;
    /**
     * The what value that tags Alipay results posted from the worker thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_doctor_detail);
        hospitalId = getIntent().getStringExtra("hospitalId");
        longitude = getIntent().getStringExtra("longitude");
        latitude = getIntent().getStringExtra("latitude");
    }

    @Override
    public void init() {
        // createWXAPI and registerApp use the same app id that weixinpay puts into PayReq.appId.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        myReceiver = new PayOkRecedir();
        // On API 33 and later the receiver is registered as not exported, so only this app's
        // broadcasts reach it; older versions instead require the sender to hold the RECEIVE_MSG
        // permission.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(myReceiver, new IntentFilter("PayOkRecedir"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myReceiver, new IntentFilter("PayOkRecedir"), Manifest.permission.RECEIVE_MSG, null);
        }
        setText(R.id.tv_title, "医生详情");
        loaderImage = new LoaderImage(this);
        headImage = (UserHeadImage) findViewById(R.id.img_user);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvJob = (TextView) findViewById(R.id.tv_job);
        mTvSigeorpin = (TextView) findViewById(R.id.tv_sigeorpin);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvDistance = (TextView) findViewById(R.id.tv_distance);
        mTvCollect = (TextView) findViewById(R.id.tv_finish);
        mTvCollect.setOnClickListener(this);
        findViewById(R.id.lin_imgortext).setOnClickListener(this);
        findViewById(R.id.lin_call_counsel).setOnClickListener(this);
        findViewById(R.id.btn_sign).setOnClickListener(this);
        webview = (WebView) findViewById(R.id.webview);
        rel_sign = (RelativeLayout) findViewById(R.id.rel_sign);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_sign).setOnClickListener(this);
        mRlPay = (RelativeLayout) findViewById(R.id.rel_zifufangsi);
        mRlPay.setOnClickListener(this);
        mTvPrdName = (TextView) findViewById(R.id.tv_prdname);
        mTvPrdPirce = (TextView) findViewById(R.id.tv_prdprice);
        findViewById(R.id.ll_zifu).setOnClickListener(this);
        findViewById(R.id.ll_weixin).setOnClickListener(this);
        adapter = new DoctorDetailAdapter(this, evaluates);
        ((ListView) findViewById(R.id.listview)).setAdapter(adapter);
        litapals = DiaeasesLitapal.getdisarases();

        presenter = new DoctorDetailPresenter(this, this);
        // 没有定位时提示开启定位
        if (Util.isEmpty(longitude) || Util.isEmpty(latitude)) {
            new DoctorLocationDialog(this).show();
        }
        // The detail request runs even without a location, since the dialog above only prompts;
        // its result arrives in getdoctordetail.
        presenter.getdoctordetail(hospitalId, longitude, latitude);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered, and the catch lets teardown
        // continue.
        try {
            unregisterReceiver(myReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickEvent(View view) {
        // 详情未加载时不处理
        if (doctorDetail == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_finish://收藏 / 取消收藏
                // "1" means already collected, so the same button cancels; collectSucced and
                // cancelcollect then flip the flag and label.
                if ("1".equals(doctorDetail.getIsCollect())) {
                    presenter.collectCancle(hospitalId);
                } else {
                    presenter.collectdoctor(hospitalId);
                }
                break;
            case R.id.lin_imgortext://图文咨询
                // Tourist accounts go to login instead of starting a consult; the phone consult
                // below checks the same way.
                if ("1".equals(Token.getIsTourist())) {
                    Token.gotoLogin("", true);
                } else {
                    presenter.getgoAndFrom(hospitalId);
                }
                break;
            case R.id.lin_call_counsel://电话咨询
                if ("1".equals(Token.getIsTourist())) {
                    Token.gotoLogin("", true);
                } else if (!"1".equals(doctorDetail.getCallSwitch())) {
                    showToastMessage("该医生暂未开通电话咨询");
                } else {
                    presenter.getCheckInfo();
                }
                break;
            case R.id.btn_sign://签约家庭医生
                // sign "1" means this user is already signed with the doctor; signSucced sets it.
                if ("1".equals(doctorDetail.getSign())) {
                    showToastMessage("你已签约");
                } else if ("0".equals(Token.getHasDoctor())) {
                    showProtocol();
                } else {
                    new IsSignDialog(this, new IsSignDialog.Issinglistener() {
                        @Override
                        public void Issing() {
                            showProtocol();
                        }
                    }).show();
                }
                break;
            case R.id.tv_cancel:
                // Closes the protocol panel without placing an order.
                rel_sign.setVisibility(View.GONE);
                break;
            case R.id.tv_sign:
                rel_sign.setVisibility(View.GONE);
                // Marks the signing flow so buy, prdbuy and the payment result take their sign
                // branches; product type "4" requests the signing product.
                isTwoCall = false;
                presenter.getprdetail("4");
                break;
            case R.id.ll_zifu:
                // payType must be set before buy, since the order request and prdbuy both read it.
                payType = "1";
                buy();
                break;
            case R.id.ll_weixin:
                payType = "2";
                buy();
                break;
        }
    }

    private void showProtocol() {
        // "1" means the doctor offers the family doctor service; only then is the protocol page
        // loaded and shown.
        if ("1".equals(doctorDetail.getIsSign())) {
            webview.getSettings().setJavaScriptEnabled(true);
            webview.loadUrl("https://app2.example/view/protocol.htm");
            rel_sign.setVisibility(View.VISIBLE);
        } else {
            showToastMessage("该医生暂未开通家庭医生服务");
        }
    }

    /**
     * 电话咨询下单或签约下单
     */
    private void buy() {
        if (isTwoCall) {
            // Paid call order built from the doctor's price and the disid chosen in showDisease,
            // with the selected payType.
            presenter.getClientCall(doctorDetail.getPrice(), disid, doctorDetail.getDoctorId(), hospitalId, payType, "1");
        } else {
            // Sign order for product type "4" using prdetail's id and price, so getprdetail must
            // have run first.
            presenter.prdbuy(prdetail.getPrdId(), prdetail.getPrize(), "4", payType, "", doctorDetail.getDoctorId(), hospitalId);
        }
    }

    @Override
    public void getdoctordetail(DoctorDetail detail, List<DoctorEvaluate> list) {
        doctorDetail = detail;
        mTvName.setText(detail.getName());
        mTvJob.setText(detail.getPosition() + "  " + detail.getOfficeName());
        String signNum = Util.isEmpty(detail.getSignNum()) ? "0" : detail.getSignNum();
        String evaluate = Util.isEmpty(detail.getEvaluate()) ? "100" : detail.getEvaluate();
        mTvSigeorpin.setText("签约数：" + signNum + "    好评率：" + evaluate + "%");
        mTvAddress.setText(detail.getHospital());
        // 距离单位为米，1000 以上显示公里
        if (Util.toInteger(detail.getDistance()) >= 1000) {
            // For example, a distance of 1500 shows as "1.50km".
            mTvDistance.setText(new DecimalFormat("0.00").format(Util.toInteger(detail.getDistance()) / 1000f) + "km");
        } else {
            // Below 1000 the raw string is shown with "m" appended, for example "850m".
            mTvDistance.setText(detail.getDistance() + "m");
        }
        mTvCollect.setText("1".equals(detail.getIsCollect()) ? "取消收藏" : "收藏");
        // The default portrait is shown while loading and after a failure; a successful load
        // leaves the loaded bitmap.
        loaderImage.load(headImage, detail.getHeadPic(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                headImage.setImageResource(R.drawable.img_doctordefault);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                headImage.setImageResource(R.drawable.img_doctordefault);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
        // The list is replaced rather than appended to, so a repeated detail load shows only the
        // latest evaluations.
        evaluates.clear();
        evaluates.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getfail() {
        showToastMessage("加载失败");
    }

    @Override
    public void collectSucced() {
        // Keeps the local flag in step, so the next tap on the same button cancels.
        doctorDetail.setIsCollect("1");
        mTvCollect.setText("取消收藏");
        showToastMessage("收藏成功");
    }

    @Override
    public void collectfail() {
    }

    @Override
    public void cancelcollect() {
        doctorDetail.setIsCollect("0");
        mTvCollect.setText("收藏");
        showToastMessage("已取消收藏");
    }

    @Override
    public void cancelcollectfail() {
        showToastMessage("请求失败");
    }

    @Override
    public void signSucced() {
        // Local state follows the server: the sign button now reports already signed, later
        // signings with any doctor ask for confirmation, and the doctor id is stored under
        // isSignDoctorid.
        doctorDetail.setSign("1");
        Token.setHasDoctor("1");
        SharedPreferencesUtils.setParam(this, "isSignDoctorid", doctorDetail.getDoctorId());
        showToastMessage("签约成功");
    }

    @Override
    public void signfail() {
        // 重试沿用同一个 payId，或去消费记录申请退款
        new SignFailDialog(this, new SignFailDialog.ClickListener() {
            @Override
            public void Retry() {
                presenter.signdoctor(hospitalId, prdbuy.getPayId());
            }

            @Override
            public void Toreimburse() {
                startActivity(new Intent(DoctorDetailActivity.this, UserConsumeActivity.class));
            }
        }).show();
    }

    @Override
    public void getprdetail(Prdetail prdetail) {
        // Stored for buy and prdbuy, which read its product id and price.
        this.prdetail = prdetail;
        // 免费直接下单签约，收费时选择支付方式
        if (prdetail.getPrizes() == null || prdetail.getPrizes() <= 0) {
            // isTwoCall is false in this flow, so buy places the sign order and prdbuy then signs
            // without payment.
            buy();
        } else {
            // The panel waits for ll_zifu or ll_weixin to pick the payment method and call buy.
            mRlPay.setVisibility(View.VISIBLE);
            mTvPrdName.setText(prdetail.getName() + "(" + prdetail.getPrize() + "元/次)");
            mTvPrdPirce.setText(prdetail.getPrize() + "元");
        }
    }

    @Override
    public void getprdetailfail() {
        showToastMessage("请求失败");
    }

    @Override
    public void prdbuy(Prdbuy prdbuy) {
        // Stored first so paysuccess, the retry in signfail and the payment result handlers use
        // this order's payId and recId.
        this.prdbuy = prdbuy;
        // isTwoCall is tested first, so prdetail, which only the sign flow sets, is not read
        // during a paid call. Free sign orders go straight to signdoctor; all others pay by
        // payType, "1" for Alipay and anything else for WeChat.
        if (!isTwoCall && (prdetail.getPrizes() == null || prdetail.getPrizes() <= 0)) {
            presenter.signdoctor(hospitalId, prdbuy.getPayId());
        } else if ("1".equals(payType)) {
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
    public void CallDoctorOk(Prdbuy prdbuy) {
        // Call orders go through the same order handling, and the isTwoCall flag picks the
        // branches.
        prdbuy(prdbuy);
    }

    @Override
    public void paysuccess(boolean isTwoCall) {
        // Closes the payment panel once payment is confirmed.
        mRlPay.setVisibility(View.GONE);
        if (isTwoCall) {
            //付费后发起双向呼叫
            presenter.getCalling(doctorDetail.getPhone(), hospitalId, doctorDetail.getDoctorId(), prdbuy.getRecId(), disid, "2");
        } else {
            // A sign payment finishes with signdoctor for the same payId; a failure there leads to
            // signfail.
            presenter.signdoctor(hospitalId, prdbuy.getPayId());
        }
    }

    @Override
    public void IntentInquiryActivity(final String isCmp) {
        // isCmp is final so the anonymous listener can pass it on to InquiryActivity.
        new DiseaseListDialog(this, litapals, new DiseaseListDialog.onItemClickListener() {
            @Override
            public void itemClick(int position) {
                // position indexes litapals, the same list the dialog was built from.
                DiaeasesLitapal litapal = litapals.get(position);
                Intent intent = new Intent(DoctorDetailActivity.this, InquiryActivity.class);
                intent.putExtra("disname", litapal.getName());
                intent.putExtra("disid", litapal.getDisId());
                intent.putExtra("doctorId", doctorDetail.getDoctorId());
                intent.putExtra("hosId", hospitalId);
                intent.putExtra("isCmp", isCmp);
                intent.putExtra("accId", doctorDetail.getAccId());
                intent.putExtra("sign", doctorDetail.getSign());
                intent.putExtra("name", doctorDetail.getName());
                startActivity(intent);
            }

            @Override
            public void setfinis() {
            }
        }).show();
    }

    @Override
    public void IntentP2PActivity(String recId, String status, String orderNo, String isCmp) {
        // ChatIntentBean travels as the ChanBean extra, and doctorDetail supplies its session id
        // (accId), name, doctor id and sign state.
        Intent intent = new Intent(this, ChatAndDoctorInforActivity.class);
        ChatIntentBean chatIntentBean = new ChatIntentBean();
        chatIntentBean.setOrderNo(orderNo);
        chatIntentBean.setSessionId(doctorDetail.getAccId());
        chatIntentBean.setSessionName(doctorDetail.getName());
        chatIntentBean.setDoctorId(doctorDetail.getDoctorId());
        chatIntentBean.setHospitalId(hospitalId);
        chatIntentBean.setIsCmp(isCmp);
        chatIntentBean.setSign(doctorDetail.getSign());
        // 与 ConsultActivity 相同: "2"→2, "3"→0, "4"→1, 其它→3
        int MessageStatus = "2".equals(status) ? 2 : "3".equals(status) ? 0 : "4".equals(status) ? 1 : 3;
        chatIntentBean.setMessageStatus("" + MessageStatus);
        chatIntentBean.setMessagetype("1");
        chatIntentBean.setRecId(recId);
        intent.putExtra("ChanBean", chatIntentBean);
        startActivity(intent);
    }

    @Override
    public void IntentP2PActivityGo() {
    }

    @Override
    public void IntentP2PActivityTwo() {
    }

    @Override
    public void NotDoctorWorkTime(String msg) {
        new DoctorWorkTimeDialog(this, msg, new DoctorWorkTimeDialog.Submitlistener() {
            @Override
            public void submitok() {
            }
        }).show();
    }

    @Override
    public void getdoctorfail() {
        showToastMessage("请求失败");
    }

    @Override
    public void ShowIsCmp(String isCmp) {
        // 与 ConsultActivity 相同：主账号资料未完善时先提示完善
        if ("1".equals(isCmp) || !Token.getId().equals(Token.getMainuserid())) {
            // Sub-accounts and accounts with completed info skip the prompt.
            showDisease();
        } else {
            new CmpDialog(this, "完善个人信息，有利于医生更好的给您下载诊断建议，快去完善吧", new CmpDialog.Submitlistener() {
                @Override
                public void submitok() {
                    startActivity(new Intent(DoctorDetailActivity.this, UserInfoActivity.class));
                }

                @Override
                public void submitFail() {
                    // Declining still goes on to the disease list, so the prompt never blocks the
                    // call.
                    showDisease();
                }
            }).show();
        }
    }

    /**
     * 选择疾病后电话咨询：已签约直接呼叫，未签约先付费
     */
    private void showDisease() {
        new DiseaseListDialog(this, litapals, new DiseaseListDialog.onItemClickListener() {
            @Override
            public void itemClick(int position) {
                // Kept in the field because the paid branch uses it later, in buy and in the call
                // made after payment.
                disid = litapals.get(position).getDisId();
                if ("1".equals(doctorDetail.getSign())) {
                    // Signed patients call at once, with an empty recId and no order.
                    presenter.getCalling(doctorDetail.getPhone(), hospitalId, doctorDetail.getDoctorId(), "", disid, "2");
                } else {
                    // Unsigned patients: marks the call flow and opens the payment panel priced
                    // from doctorDetail; paying then goes through buy.
                    isTwoCall = true;
                    mRlPay.setVisibility(View.VISIBLE);
                    mTvPrdName.setText("电话咨询(" + doctorDetail.getPrice() + "元/次)");
                    mTvPrdPirce.setText(doctorDetail.getPrice() + "元");
                }
            }

            @Override
            public void setfinis() {
            }
        }).show();
    }

    public void weixinpay(Prdbuy prdbuy) {
        // packageValue is a fixed literal, and every other field comes from the prepay order in
        // prdbuy.
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = prdbuy.getPartnerId();
        req.prepayId = prdbuy.getPrepayId();
        req.nonceStr = prdbuy.getNonceStr();
        req.timeStamp = prdbuy.getTimeStamp();
        req.packageValue = "Sign=WXPay";
        req.sign = prdbuy.getSign();
        // sendReq reports whether the request was handed over; only then will PayOkRecedir accept
        // a result.
        wxPaying = api.sendReq(req);
    }

    /**
     * 调用支付宝
     */
    public void pay(Prdbuy prdbuy) {
        // Quoted key="value" pairs joined by &. The signature is computed over exactly this text,
        // so payInfo appends sign after it unchanged.
        String orderInfo = "partner=\"" + prdbuy.getPartner() + "\""
                + "&seller_id=\"" + prdbuy.getSeller_id() + "\""
                + "&out_trade_no=\"" + prdbuy.getOut_trade_no() + "\""
                + "&subject=\"" + prdbuy.getSubject() + "\""
                + "&total_fee=\"" + prdbuy.getTotal_fee() + "\""
                + "&notify_url=\"" + prdbuy.getNotify_url() + "\""
                + "&service=\"" + prdbuy.getService() + "\""
                + "&payment_type=\"" + prdbuy.getPayment_type() + "\""
                + "&_input_charset=\"" + prdbuy.get_input_charset() + "\"";
        // Signed with the private key carried in prdbuy and then URL-encoded; if encoding throws,
        // the raw signature is used.
        String sign = SignUtils.sign(orderInfo, prdbuy.getPrivateKey());
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // sign and sign_type are appended after the signed text, in the same quoted form.
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"" + prdbuy.getSign_type() + "\"";
        // 必须异步调用
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(DoctorDetailActivity.this).pay(payInfo, true);
                // The result goes back through mHandler so the toast and presenter call run on the
                // main thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * The no-argument Handler binds to the thread that creates the activity, the main thread, so
     * handleMessage may touch views.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                // PayResult parses the returned string, and only its resultStatus code is checked.
                String resultStatus = new PayResult((String) msg.obj).getResultStatus();
                // 9000 支付成功，8000 结果确认中
                if (TextUtils.equals(resultStatus, "9000")) {
                    // isTwoCall is read when the result arrives, so it must not change while
                    // payment is in progress.
                    presenter.paysuccess(isTwoCall ? "3" : "4", prdbuy.getPayId(), isTwoCall);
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
            // Accepts only code 0 while wxPaying is set; wxPaying is then cleared for any
            // broadcast, so one payment is confirmed at most once.
            if ("PayOkRecedir".equals(intent.getAction()) && intent.getIntExtra("code", -1) == 0 && wxPaying) {
                presenter.paysuccess(isTwoCall ? "3" : "4", prdbuy.getPayId(), isTwoCall);
            }
            wxPaying = false;
        }
    }
}
