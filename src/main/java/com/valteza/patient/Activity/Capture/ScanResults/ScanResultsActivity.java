/*
 * Shows the result of a scan that led to a doctor, loads that doctor's profile through
 * ScanResultPresenter, and takes the user through signing up with the doctor, paying first when
 * the service has a price. initView reads the intent extras and requests the doctor detail, and
 * getDoctorInfo stores the result in scanBean. Tapping sign shows the protocol overlay, and
 * confirming it requests the product detail. getprdetail then either orders right away for a free
 * service or shows the payment chooser, whose choice sets type and requests an order. The prdbuy
 * callback launches Alipay or WeChat, or signs directly when nothing is owed. A successful Alipay
 * result comes back through mHandler to the presenter, whose paysuccess callback finally signs the
 * doctor.
 */
package com.valteza.patient.Activity.Capture.ScanResults;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.valteza.patient.Activity.Doctor.Doctordetail.IsSignDialog;
import com.valteza.patient.Activity.Doctor.Doctordetail.Prdbuy;
import com.valteza.patient.Activity.Doctor.Doctordetail.Prdetail;
import com.valteza.patient.Activity.Usercentre.Collect.UserCollectActivity;
import com.valteza.patient.Activity.mvp.MainActivity;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.MV.EduActivity;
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

/**
 * Acts as the ScanResultView for ScanResultPresenter: the presenter does the requests and reports
 * back through the overridden callbacks below, which pass data on through the shared fields.
 */
public class ScanResultsActivity extends EduActivity implements ScanResultView{

	/**
	 * Created and registered in init; weixinpay only sends a request while it is non-null.
	 */
	private IWXAPI api;
	private String keyWord="";
	private String hostpitalId="";
	/**
	 * Stays "2" until a payment row is tapped, so the free-service order in getprdetail is
	 * requested with the WeChat value unless Alipay was chosen earlier.
	 */
	private String type="2";//1 支付宝 2 微信

	private Button mBtnSign;// 签约按钮
	private Button mBtnCollection;// 收藏按钮
	private Button mBtnRetrun;// 点击返回
	private RelativeLayout mRlPay;// 选择支付方式
	private TextView mTvPrdName;// 服务名字
	/**
	 * Starts empty and is replaced by each non-null order result; paysuccess and mHandler read its
	 * payId.
	 */
	private Prdbuy prdbuy =new Prdbuy();
	/**
	 * Starts empty and is replaced by getprdetail; the payment rows read its id and price.
	 */
	private Prdetail prdetail =new Prdetail();
	private TextView mTvPrdPirce;// 服务价格
	private RelativeLayout rel_sign;
	private WebView webview;
	private UserHeadImage headImage;
	private TextView tv_name;
	private TextView tv_sigeorpin;
	private TextView tv_job;
	private TextView tv_address;
	private LoaderImage loaderImage;
	private ScanResultPresenter presenter;
	//支付宝回调信息结果
	private static final int SDK_PAY_FLAG = 1;
	//判断是否支付
	private boolean isprice=false;

	/**
	 * Null until getDoctorInfo runs. Only the sign button checks it; the payment, order and sign
	 * paths read it directly, so they rely on the detail having loaded.
	 */
	private ScanResultBean scanBean;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_scanresults);
	}

	@Override
	public void init() {
		// The app id given here must match the appId that weixinpay puts on each PayReq.
		api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER",false);
		api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
		initView();
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_sign:// 签约
			// Nothing to sign until the doctor's detail has loaded.
			if(scanBean==null){
				break;
			}
			if("1".equals(scanBean.getSign())){
				showToastMessage("你已签约");
			}else{
				// A hasDoctor value of "0" opens the protocol at once; any other value first shows
				// IsSignDialog, whose callback runs the same isSign check.
				if("0".equals(Token.getHasDoctor())) {

					if ("1".equals(scanBean.getIsSign())){
						// JavaScript is turned on before loading so the protocol page's scripts
						// run; rel_sign is the overlay holding the web view and the tv_sign and
						// tv_cancel buttons.
						webview.getSettings().setJavaScriptEnabled(true);
						webview.loadUrl("http://protocol.example/view/protocol.htm");
						rel_sign.setVisibility(View.VISIBLE);
					}else{
						showToastMessage("该医生暂未开通家庭医生服务");
					}
				}else{

					IsSignDialog isSignDialog = new IsSignDialog(this, new IsSignDialog.Issinglistener() {
						@Override
						public void Issing() {

							if ("1".equals(scanBean.getIsSign())){
								webview.getSettings().setJavaScriptEnabled(true);
								webview.loadUrl("http://protocol.example/view/protocol.htm");
								rel_sign.setVisibility(View.VISIBLE);
							}else{
								showToastMessage("该医生暂未开通家庭医生服务");
							}
						}
					});
					isSignDialog.show();


				}
			}
			break;
		case R.id.tv_sign:
			rel_sign.setVisibility(View.GONE);
			// The overlay is hidden first, then the product detail is asked for with product type
			// "4"; the answer arrives in getprdetail.
			singdoctor("4");
			break;
		case R.id.tv_cancel:
			rel_sign.setVisibility(View.GONE);
			break;
		case R.id.btn_collection:// 收藏
			Intent intent =new Intent(ScanResultsActivity.this, UserCollectActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_zifu://支付宝支付
			// type is set before the order request so that the prdbuy callback picks the matching
			// payment SDK.
			type="1";
			presenter.prdbuy(prdetail.getPrdId(), prdetail.getPrize(),type, scanBean.getDoctorId(), scanBean.getHospitalId());
			break;
		case R.id.ll_weixin://微信支付
			type="2";
			presenter.prdbuy(prdetail.getPrdId(), prdetail.getPrize(),type, scanBean.getDoctorId(), scanBean.getHospitalId());
			break;
		default:
			break;
		}

	}


	private void singdoctor(String ptype) {
		presenter.getprdetail(ptype);

	}

	public void initView() {
		loaderImage=new LoaderImage(this);
		mBtnSign = (Button) findViewById(R.id.btn_sign);
		mBtnSign.setOnClickListener(this);
		mBtnCollection = (Button) findViewById(R.id.btn_collection);
		mBtnCollection.setOnClickListener(this);
		mBtnRetrun = (Button) findViewById(R.id.btn_return);
		mBtnRetrun.setOnClickListener(this);

		headImage=(UserHeadImage)findViewById(R.id.img_user);
		tv_name=(TextView)findViewById(R.id.tv_name);
		tv_sigeorpin=(TextView)findViewById(R.id.tv_sigeorpin);
		tv_job=(TextView)findViewById(R.id.tv_job);
		tv_address=(TextView)findViewById(R.id.tv_address);
		rel_sign =(RelativeLayout)findViewById(R.id.rel_sign);
		webview=(WebView)findViewById(R.id.webview);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.tv_sign).setOnClickListener(this);
		mRlPay=(RelativeLayout)findViewById(R.id.rel_zifufangsi);
		mTvPrdName = (TextView) findViewById(R.id.tv_prdname);
		mTvPrdPirce = (TextView) findViewById(R.id.tv_prdprice);
		findViewById(R.id.ll_zifu).setOnClickListener(this);
		findViewById(R.id.ll_weixin).setOnClickListener(this);
		keyWord = getIntent().getStringExtra("keyWord");
		hostpitalId = getIntent().getStringExtra("hospitalId");
		// Only the exact extra "succed" gives the success layout; a missing or different value
		// shows the failure layout. The doctor detail is requested in both cases.
		if (!Util.isEmpty(keyWord) && keyWord.equals("succed")) {
			succed();
		} else {
			fail();
		}
		// The presenter is created after succed or fail run, so neither of them may use it.
		presenter = new ScanResultPresenter(this, this);
		presenter.getdoctordetail(hostpitalId);

	}

	// 扫描失败
	public void fail() {
		((TextView)findViewById(R.id.tv_title)).setText("扫描失败");
		this.mBtnSign.setVisibility(View.GONE);
		this.mBtnCollection.setVisibility(View.GONE);
		this.mBtnRetrun.setVisibility(View.VISIBLE);
	}

	// 扫描成功
	public void succed() {
		((TextView)findViewById(R.id.tv_title)).setText("扫描成功");
		this.mBtnSign.setVisibility(View.VISIBLE);
		this.mBtnCollection.setVisibility(View.VISIBLE);
		this.mBtnRetrun.setVisibility(View.GONE);
		showToastMessage("收藏成功");
	}

	@Override
	public void getDoctorInfo(ScanResultBean resultBean) {
		// Kept for the later sign, order and payment steps.
		scanBean=resultBean;
		tv_name.setText(resultBean.getName());
		tv_job.setText(resultBean.getOfficeName());
		String signNum;
		String evaluate ;
		// Blank counts get defaults: an empty signNum shows as 0 and an empty evaluate as 100,
		// giving "签约数：0    好评率：100%".
		if(Util.isEmpty(resultBean.getSignNum())){
			signNum="0";
		}else{
			signNum=resultBean.getSignNum();
		}
		if(Util.isEmpty(resultBean.getEvaluate())){
			evaluate="100";
		}else{
			evaluate=resultBean.getEvaluate();
		}
		tv_sigeorpin.setText("签约数："+signNum+"    "+"好评率："+evaluate+"%");
		tv_address.setText(resultBean.getHospital());
		loaderImage.load(headImage, resultBean.getHeadPic(), new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String s, View view) {
				// The default doctor picture is shown while the image loads and again if loading
				// fails.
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
	}

	@Override
	public void getDoctorFail() {

	}
	//医生的绑定价格
	@Override
	public void getprdetail(Prdetail prdetail) {
		if(null!=prdetail){
			this.prdetail=prdetail;
			// The numeric getPrizes decides the path, while getPrize is the text shown. A value of
			// 0 marks the service free and orders right away without showing the panel; a value of
			// 50 shows the panel as "name(50元/次)" and waits for a payment row tap.
			if(prdetail.getPrizes()<=0){
				isprice=false;
				presenter.prdbuy(prdetail.getPrdId(), prdetail.getPrize(),type, scanBean.getDoctorId(), scanBean.getHospitalId());
			}else{
				isprice=true;
				mRlPay.setVisibility(View.VISIBLE);
				mTvPrdName.setText(prdetail.getName() + "(" + prdetail.getPrize() + "元/次)");
				mTvPrdPirce.setText(prdetail.getPrize() + "元");
			}
		}
	}

	@Override
	public void getprdetailfail() {

	}
	//生成支付相关信息
	@Override
	public void prdbuy(Prdbuy prdbuy,String ptype) {
		if(null!=prdbuy){
			this.prdbuy=prdbuy;
			// isprice, set in getprdetail, tells whether this order must be paid or can be used at
			// once to sign.
			if(isprice){
				// Only "1" (Alipay) and "2" (WeChat) start a payment; any other type does nothing.
				if("1".equals(type)){
					pay(prdbuy);
				}else if("2".equals(type)){
					weixinpay(prdbuy);
				}
			}else{
				// For a free service, the payId of the new order is used directly to sign with the
				// doctor.
				presenter.signdoctor(scanBean.getHospitalId(),prdbuy.getPayId());
			}

		}

	}

	@Override
	public void prdbuyfail() {
	}

	@Override
	public void paysuccess() {
		//点击支付完成后隐藏
		mRlPay.setVisibility(View.GONE);
		//保存签约成功时的doctorid
		SharedPreferencesUtils.setParam(this,"isSignDoctorid",scanBean.getDoctorId());
		presenter.signdoctor(scanBean.getHospitalId(),prdbuy.getPayId());
	}
//签约成功
	@Override
	public void signSucced() {
		showToastMessage("签约成功");
		// Goes to the main screen with TO_CONSULT set to true.
		Intent intent = new Intent(ScanResultsActivity.this, MainActivity.class);
		intent.putExtra("TO_CONSULT",true);
		startActivity(intent);

	}

	@Override
	public void signfail() {
		showToastMessage("签约失败");
	}

	public void weixinpay(Prdbuy prdbuy) {
		// Every field except the fixed appId and packageValue is copied from the order the server
		// returned.
		PayReq req = new PayReq();
		//微信接口已初始化时发起支付
		if (api != null) {
			req.appId = "WECHAT_APP_ID_PLACEHOLDER";
			req.partnerId = prdbuy.getPartnerId();
			req.prepayId = prdbuy.getPrepayId();
			req.nonceStr = prdbuy.getNonceStr();
			req.timeStamp = prdbuy.getTimeStamp();
			req.packageValue = "Sign=WXPay";
			req.sign =prdbuy.getSign();
			api.sendReq(req);
		}
	}

	/**
	 * 调用支付宝
	 */
	public void pay(Prdbuy prdbuy) {
		// Builds the order string, signs it with the order's private key, URL-encodes only the
		// signature, then adds the signature and sign type. With sign_type "X" the end of the
		// string reads &sign="…"&sign_type="X".
		String orderInfo = getOrderInfo(prdbuy);
		String sign = sign(orderInfo, prdbuy.getPrivateKey());
		try {
			/**
			 * 仅需对sign 做URL编码
			 */
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// If encoding fails, the signature stays unencoded and the stack trace is printed.
			e.printStackTrace();
		}

		/**
		 * 完整的符合支付宝参数规范的订单信息
		 */
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType(prdbuy.getSign_type());

		// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The result
		// string is posted to mHandler, tagged with SDK_PAY_FLAG.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(ScanResultsActivity.this);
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
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG:
					PayResult payResult = new PayResult((String) msg.obj);
					payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						// Only this status reports payment to the presenter, with the type and the
						// payId of the stored order; the presenter's paysuccess callback then
						// signs.
						presenter.paysuccess(type,prdbuy.getPayId());
						// 判断resultStatus 为非“9000”则代表可能支付失败    支付结果确认中
					} else if (TextUtils.equals(resultStatus, "8000")) {
						// Status "8000" only shows a pending message; nothing is retried or
						// reported.
						Toast.makeText(ScanResultsActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ScanResultsActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

					}
					break;
				default:
					break;
			}
		}
	};


	/**
	 * sign the order info. 对订单信息进行签名
	 *
	 * @param content
	 *            待签名订单信息
	 */
	private String sign(String content, String privateKey) {
		// Delegates to SignUtils using the private key sent with the order.
		return SignUtils.sign(content, privateKey);
	}

	/**
	 * get the sign type we use.获取签名方式
	 *
	 */
	private String getSignType(String sign_type) {
		// Wraps the value in quotes: "X" becomes sign_type="X".
		return "sign_type=\"" + sign_type + "\"";
	}

	/**
	 * create the order info. 创建订单信息
	 *
	 */
	private String getOrderInfo(Prdbuy prdbuy) {
		// 合作者身份ID
		String orderInfo = "partner=" + "\"" + prdbuy.getPartner() + "\"";

		// 收款支付宝账号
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

		return orderInfo;
	}

}
