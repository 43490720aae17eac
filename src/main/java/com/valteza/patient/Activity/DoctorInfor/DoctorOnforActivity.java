/*
 * Shows a doctor's profile and runs the flow for signing that doctor as family doctor, which means
 * paying first and then signing. setContentLayout reads doctorId and hospitalId from the intent.
 * init creates the Payutil, binds the views, asks DoctorInforPresenter for the doctor's info and
 * calls Payutil.initmyBroadcast, which onDestroy pairs with stopReceiverChatMessage. The sign
 * button opens the protocol panel, and tv_sign calls singdoctor to fetch product details.
 * ShowPayMethod then shows the payment panel, and a pay option calls prdbuk. For product type "4",
 * ShowPayEnd asks the presenter to sign with the returned pay id, and signfail offers a retry or
 * the consumption page.
 */
package com.valteza.patient.Activity.DoctorInfor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valteza.patient.Activity.Doctor.Doctordetail.IsSignDialog;
import com.valteza.patient.Activity.Doctor.Doctordetail.Prdbuy;
import com.valteza.patient.Activity.Doctor.Doctordetail.Prdetail;
import com.valteza.patient.Activity.Doctor.Doctordetail.SignFailDialog;
import com.valteza.patient.Activity.PicScan.PicScanActivity;
import com.valteza.patient.Activity.Usercentre.Consume.UserConsumeActivity;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;
import com.valteza.patient.Utils.ActivityAnimationUtils;
import com.valteza.patient.Utils.LoaderImage;
import com.valteza.patient.Utils.PayUtils.PayUtilBean;
import com.valteza.patient.Utils.PayUtils.PayUtilShowView;
import com.valteza.patient.Utils.PayUtils.Payutil;
import com.valteza.patient.Utils.UserHeadImage;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * 类描述：问诊医生详情
 */
public class DoctorOnforActivity extends EduActivity implements DoctorInforView, PayUtilShowView {
    private String doctorId;  // 医生id
    private String hospitalId;  // 医院 id
    private Button mBtnAddDirectory; // 签约按钮
    private TextView mTvSignnum; // 医生服务数
    private TextView mTvGoodnum; // 医生好评率
    private ImageView mIvGender; // 医生性别
    /**
     * Stays null until getdoctorinfosucceed receives a non-null bean, so the head-image and
     * sign-button clicks check it before reading.
     */
    private DoctorInforBean doctorInforBean;
    private DoctorInforPresenter presenter;
    private UserHeadImage headImage; // 医生头像
    private LoaderImage loaderImage;
    private TextView mTvName; // 医生名字
    private LinearLayout mLinFamilyDoctor; // 家庭医生服务
    private LinearLayout mLinImgortext; // 图文咨询
    private LinearLayout mLinPhoneTime; // 电话咨询
    private TextView mTvOffice; // 医生科室
    private TextView mTvJobtitle; // 医生职称
    private TextView mTvHospital; // 医生医院
    private WebView webview; // 协议
    /**
     * Overlay holding the protocol webview, shown by the sign button and hidden again by both
     * tv_cancel and tv_sign.
     */
    private RelativeLayout rel_sign;
    private TextView mTvPrdName; // 支付产品名称
    private TextView mTvPrdPirce; // 支付产品价格
    private RelativeLayout mRlPay; // 支付

    /**
     * Set by singdoctor with product type "4" and then replaced by the bean handed to
     * ShowPayMethod. The payment clicks read it, and the payment panel becomes visible only in
     * ShowPayMethod, after this field is assigned.
     */
    private Payutil Payutilpresenter;
    private PayUtilBean payUtilBean;  // 商品Bean
    /**
     * Assigned only in ShowPayMethod; the pay-option clicks pass it to prdbuk.
     */
    private Prdetail prdetail;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_doctorinfor);
        // doctorId and hospitalId go unchanged to getdoctorInfo, and hospitalId is later reused by
        // signdoctor in ShowPayEnd.
        doctorId = getIntent().getStringExtra("doctorId");
        hospitalId = getIntent().getStringExtra("hospitalId");
    }

    @Override
    public void init() {
        // Created before initData runs, because initData registers the broadcast through it.
        Payutilpresenter = new Payutil(this);
        initview();
        initData();
    }

    private void initData() {
        presenter = new DoctorInforPresenter(this, this);
        // The answer returns through getdoctorinfosucceed or getdoctorinfofail.
        presenter.getdoctorInfo(doctorId, hospitalId);
        Payutilpresenter.initmyBroadcast(this);
    }

    @Override
    protected void onDestroy() {
        // 取消广播接收
        super.onDestroy();
        Payutilpresenter.stopReceiverChatMessage(this);
    }

    private void initview() {
        loaderImage = new LoaderImage(this);
        headImage = (UserHeadImage) findViewById(R.id.img_user);
        // The activity is the listener for each clickable view, and onClickEvent dispatches the
        // taps by view id.
        headImage.setOnClickListener(this);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mIvGender = (ImageView) findViewById(R.id.iv_gender);
        mTvSignnum = (TextView) findViewById(R.id.tv_signnum);
        mTvGoodnum = (TextView) findViewById(R.id.tv_goodnum);
        mLinImgortext = (LinearLayout) findViewById(R.id.lin_imgortext);
        mLinFamilyDoctor = (LinearLayout) findViewById(R.id.lin_family_doctor);
        mLinPhoneTime = (LinearLayout) findViewById(R.id.lin_phone_time);
        mTvOffice = (TextView) findViewById(R.id.tv_office);
        mTvJobtitle = (TextView) findViewById(R.id.tv_jobtitle);
        mTvHospital = (TextView) findViewById(R.id.tv_hospital);
        mBtnAddDirectory = (Button) findViewById(R.id.btn_adddirectory);
        mBtnAddDirectory.setOnClickListener(this);
        webview = (WebView) findViewById(R.id.webview);
        rel_sign = (RelativeLayout) findViewById(R.id.rel_sign);
        rel_sign.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_sign).setOnClickListener(this);

        mTvPrdName = (TextView) findViewById(R.id.tv_prdname);
        mTvPrdPirce = (TextView) findViewById(R.id.tv_prdprice);
        // Payment-method panel, made visible by ShowPayMethod and hidden by ShowPayEnd.
        mRlPay = (RelativeLayout) findViewById(R.id.rel_zifufangsi);
        mRlPay.setOnClickListener(this);
        findViewById(R.id.ll_zifu).setOnClickListener(this);
        findViewById(R.id.ll_weixin).setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.img_user:  // 显示大图
                // Nothing to show until the doctor's info has loaded.
                if (doctorInforBean == null) {
                    break;
                }
                Intent intent = new Intent(this, PicScanActivity.class);
                ArrayList<String> arr = new ArrayList<>();
                arr.add(doctorInforBean.getHeadPic());
                // PicScanActivity receives a one-element list under "img_urls" holding the
                // doctor's head picture URL.
                intent.putStringArrayListExtra("img_urls", arr);
                startActivity(intent);
                ActivityAnimationUtils.startnewActivity(this);
                break;
            case R.id.ll_zifu:
                //支付宝支付
                payUtilBean.setPaytype("1");
                // Buys the product fetched earlier in singdoctor; the outcome returns through
                // ShowPayEnd.
                Payutilpresenter.prdbuk(prdetail, payUtilBean);
                break;
            case R.id.ll_weixin:
                //微信支付
                payUtilBean.setPaytype("2");
                Payutilpresenter.prdbuk(prdetail, payUtilBean);
                break;
            case R.id.tv_cancel:
                rel_sign.setVisibility(View.GONE);
                break;
            case R.id.tv_sign:
                rel_sign.setVisibility(View.GONE);
                // The panel is hidden first, then the purchase flow starts.
                singdoctor();
                break;
            case R.id.btn_adddirectory: // 添加家庭医生

                // getSign "1" means this patient has already signed this doctor. getIsSign "1"
                // means the doctor offers the family doctor service. Before the doctor's info has
                // loaded there is nothing to sign.
                if (doctorInforBean == null) {
                    break;
                }
                if ("1".equals(doctorInforBean.getSign())) {

                    showToastMessage("你已签约");

                } else {

                    // If Token.getHasDoctor() is "0", the protocol opens at once. Any other value
                    // first shows IsSignDialog, whose Issing callback repeats the same getIsSign
                    // check before opening the protocol.
                    if ("0".equals(Token.getHasDoctor())) {
                        //添加家医
                        if ("1".equals(doctorInforBean.getIsSign())) {
                            // JavaScript is enabled before the protocol page loads. The overlay
                            // then waits for tv_sign to accept or tv_cancel to dismiss.
                            webview.getSettings().setJavaScriptEnabled(true);
                            webview.loadUrl("https://app2.example/view/protocol.htm");
                            rel_sign.setVisibility(View.VISIBLE);
                        } else {
                            showToastMessage("该医生暂未开通家庭医生服务");
                        }
                    } else {
                        IsSignDialog isSignDialog = new IsSignDialog(this, new IsSignDialog.Issinglistener() {
                            @Override
                            public void Issing() {  //正常签约
                                if ("1".equals(doctorInforBean.getIsSign())) {
                                    webview.getSettings().setJavaScriptEnabled(true);
                                    webview.loadUrl("https://app2.example/view/protocol.htm");
                                    rel_sign.setVisibility(View.VISIBLE);
                                } else {
                                    showToastMessage("该医生暂未开通家庭医生服务");
                                }
                            }
                        });
                        isSignDialog.show();
                    }


                }
                break;
        }
    }

    private void singdoctor() {
        // Re-checks the sign flag before any product is fetched, so an already signed doctor never
        // reaches payment.
        if ("1".equals(doctorInforBean.getSign())) {
            showToastMessage("您已签约");
        } else {
            //商品初始化
            payUtilBean = new PayUtilBean();
            // Product type "4" is what ShowPayEnd later checks to turn a finished payment into a
            // sign request. Paytype "2" is only the initial value until a pay option overwrites
            // it.
            payUtilBean.setProductType("4");
            payUtilBean.setPaytype("2");
            // The product details come back through ShowPayMethod.
            Payutilpresenter.getprdetail(payUtilBean);
        }
    }

    @Override
    public void signSucced() {
        showToastMessage("签约成功");
    }

    @Override
    public void signfail(final String hospitalId, final String payId) {
        SignFailDialog signFailDialog = new SignFailDialog(this, new SignFailDialog.ClickListener() {
            @Override
            public void Retry() {
                presenter.signdoctor(hospitalId, payId);
            }

            @Override
            public void Toreimburse() {
                Intent intent = new Intent(DoctorOnforActivity.this, UserConsumeActivity.class);
                startActivity(intent);
            }
        });
        signFailDialog.show();
    }

    @Override
    public void getdoctorinfofail() {

    }

    @Override
    public void getdoctorinfosucceed(DoctorInforBean dib) {
        // A null result is ignored, leaving any earlier bean and views as they were.
        if (dib != null) {
            doctorInforBean = dib;
            // The default doctor image is shown while loading and kept if loading fails.
            loaderImage.load(headImage, dib.getHeadPic(), new ImageLoadingListener() {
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
            mTvName.setText(dib.getName());
            mTvSignnum.setText("签约数: " + dib.getSignNum());
            mTvGoodnum.setText("好评率: " + dib.getEvaluate());
            // Each service row is shown only when its flag is exactly "1"; any other value hides
            // it.
            if ("1".equals(dib.getIsSign())) {
                mLinFamilyDoctor.setVisibility(View.VISIBLE);
            } else {
                mLinFamilyDoctor.setVisibility(View.GONE);
            }
            if ("1".equals(dib.getIsChat())) {
                mLinImgortext.setVisibility(View.VISIBLE);
            } else {
                mLinImgortext.setVisibility(View.GONE);
            }
            if ("1".equals(dib.getCallSwitch())) {
                mLinPhoneTime.setVisibility(View.VISIBLE);
            } else {
                mLinPhoneTime.setVisibility(View.GONE);
            }
            mTvOffice.setText(dib.getOffice());
            mTvJobtitle.setText(dib.getTitle());
            mTvHospital.setText(dib.getHospital());
            // "0" selects the girl icon; every other value selects the boy icon.
            if (dib.getSex().equals("0")) {
                mIvGender.setImageResource(R.drawable.icon_girl);
            } else {
                mIvGender.setImageResource(R.drawable.icon_boy);
            }
        }
    }

    @Override
    public void fail() {

    }

    @Override
    public void ShowPayMethod(Prdetail prdetail, PayUtilBean payUtilBean) {
        this.prdetail = prdetail;
        this.payUtilBean = payUtilBean;
        mRlPay.setVisibility(View.VISIBLE);
        // With name "A" and price "50", the name line reads "A(50元/次)" and the price line reads
        // "50元".
        mTvPrdName.setText(prdetail.getName() + "(" + prdetail.getPrize() + "元/次)");
        mTvPrdPirce.setText(prdetail.getPrize() + "元");
    }

    @Override
    public void ShowPayEnd(PayUtilBean payUtilBean, final Prdbuy prdbuy) {
        // 根据类型
        mRlPay.setVisibility(View.GONE);
        // Only a type "4" purchase leads to signing, and the purchase's pay id ties the payment to
        // the sign request.
        if ("4".equals(payUtilBean.getProductType())) {
            // 去签约
            presenter.signdoctor(hospitalId, prdbuy.getPayId());
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returns false for every key without calling the superclass, so this activity handles no
        // key-up events itself.
        return false;
    }

}
