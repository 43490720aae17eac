/*
 * Ends a consultation: the patient rates the doctor with one to five stars, picks tags for that
 * rating and submits, and can also sign the doctor as family doctor after reading a protocol page
 * and paying. init wires the views and then asks the presenter for the doctor's info and tag
 * lists, which come back through getdoctorinfosucceed and getStatsList. Confirm calls
 * getgoAndFrom, and UpDataOk either submits the evaluation or broadcasts and finishes. Signing
 * runs singdoctor, getprdetail, ShowPayMethod, a pay-type click with prdbuk, ShowPayEnd,
 * signdoctor, and then signSucced or signfail.
 */
package com.valteza.patient.Activity.NewEvaluate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valteza.patient.Activity.Doctor.Doctordetail.IsSignDialog;
import com.valteza.patient.Activity.Doctor.Doctordetail.Prdbuy;
import com.valteza.patient.Activity.Doctor.Doctordetail.Prdetail;
import com.valteza.patient.Activity.Doctor.Doctordetail.SignFailDialog;
import com.valteza.patient.Activity.DoctorInfor.DoctorInforBean;
import com.valteza.patient.Activity.PicScan.PicScanActivity;
import com.valteza.patient.Activity.Usercentre.Consume.UserConsumeActivity;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;
import com.valteza.patient.Utils.ActivityAnimationUtils;
import com.valteza.patient.Utils.LoaderImage;
import com.valteza.patient.Utils.MyToast;
import com.valteza.patient.Utils.PayUtils.PayUtilBean;
import com.valteza.patient.Utils.PayUtils.PayUtilShowView;
import com.valteza.patient.Utils.PayUtils.Payutil;
import com.valteza.patient.Utils.TagCloudView;
import com.valteza.patient.Utils.UserHeadImage;
import com.valteza.patient.Utils.Util;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewEvaluateActivity extends EduActivity implements NewEvaluateView,PayUtilShowView, TagCloudView.OnTagClickListener {

	// 标题
	private TextView mTvTitle;
	// 返回
	private ImageView mBtnBack;
	private TextView mTvName;
	private TextView  mTvJob;
	private TextView mTvDivision;
	private TextView  mTvAddress;
	/**
	 * The five star boxes; checkBoxes keeps them in order so seleted can index them 0 to 4.
	 */
	private CheckBox cbone,cbtwo,cbthree,cbfour,cbfive;
	private CheckBox[] checkBoxes;
	private UserHeadImage headImage;
	private LoaderImage loaderImage;
	//出诊
	private TextView mTvIscall;
	//签约
	private TextView mTvIsdoctor;
	//图文咨询
	private TextView mTvIsimageandtext;
	//电话咨询
	private LinearLayout mLinCallCounsel;
	/**
	 * Shows the signing protocol inside the rel_sign overlay.
	 */
	private WebView webview;
	private RelativeLayout rel_sign;
	/**
	 * Set by ShowPayMethod and handed to prdbuk when a pay type is tapped.
	 */
	private Prdetail prdetail;
	/**
	 * Raw tag maps for the current star rating; replaced on every star click.
	 */
	private List<Map<String, String>> datas;
	/**
	 * Read from the launching Intent; getStringExtra yields null for a missing extra. hospitalId
	 * goes to the doctor, tag and signing calls, and recId to ending and evaluating.
	 */
	private String doctorId,hospitalId,recId;
	private TagCloudView mTagCloudView;
	private TextView mTvPrdName;
	private TextView mTvPrdPirce;
	//选择支付方式
	private RelativeLayout mRlPay;
	/**
	 * Created in singdoctor and replaced in ShowPayMethod; the pay-type clicks read it, so they
	 * rely on one of those having run first.
	 */
	private PayUtilBean payUtilBean;
	private DoctorInforBean doctorInforBean;
	private NewEvaluatePresenter presenter;
	/**
	 * Tag wrappers shown in the tag cloud, each with status "0" (unpicked) or "1" (picked);
	 * confirm reads the picks from here.
	 */
	private List<NewEvalutaeBean> list;
	private Payutil payutilpresenter;
	private TextView mTvTest;
	/**
	 * Delivered by getStatsList; holds one tag list per star rating.
	 */
	private StatsListBean statsListBean;
	/**
	 * -1 means no star chosen; 0 to 4 is the star index, submitted as index+1, so 1 to 5.
	 */
	private int index=-1;
	private boolean isRated=false;
	private Map<String, String> ids = new HashMap<>();
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_endchat);
		// Any of these extras may be null if the caller did not supply it.
		doctorId  = getIntent().getStringExtra("doctorId");
		hospitalId= getIntent().getStringExtra("hospitalId");
		recId = getIntent().getStringExtra("recId");

	}

	@Override
	public void init() {
		// Created before initData because initData registers its broadcast receiver; onDestroy
		// unregisters it.
		payutilpresenter = new Payutil(this);
		initTopBar();
		initView();
		initData();
	}

	private void initData(){
		//医生信息接口
		presenter =new NewEvaluatePresenter(this,this);
		// Both requests answer asynchronously through the NewEvaluateView callbacks below.
		presenter.getdoctorInfo(doctorId,hospitalId);
//		获取评价标签
		presenter.getImpresstagList(doctorId,hospitalId);
//		注册广播
		payutilpresenter.initmyBroadcast(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		payutilpresenter.stopReceiverChatMessage(this);

	}

	private void initView() {
		loaderImage=new LoaderImage(this);
		headImage = (UserHeadImage) findViewById(R.id.img_user);
		headImage.setOnClickListener(this);
		mTvName=(TextView) findViewById(R.id.tv_name);
		mTvJob=(TextView) findViewById(R.id.tv_job);
		mTvJob.setVisibility(View.GONE);
		mTvDivision=(TextView) findViewById(R.id.tv_division);
		mTvAddress=(TextView) findViewById(R.id.tv_address);
		//		图文咨询
		mTvIsimageandtext=(TextView) findViewById(R.id.tv_isimageandtext);
		//		签约
		mTvIsdoctor=(TextView) findViewById(R.id.tv_isdoctor);
		//		出诊
		mTvIscall=(TextView) findViewById(R.id.tv_iscall);
//		电话咨询
		mLinCallCounsel = (LinearLayout) findViewById(R.id.lin_call_counsel);
		mLinCallCounsel.setOnClickListener(this);
		cbone=(CheckBox) findViewById(R.id.cb_one);
		cbtwo=(CheckBox) findViewById(R.id.cb_two);
		cbthree=(CheckBox) findViewById(R.id.cb_three);
		cbfour=(CheckBox) findViewById(R.id.cb_four);
		cbfive=(CheckBox) findViewById(R.id.cb_five);
		checkBoxes=new CheckBox[]{cbone,cbtwo,cbthree,cbfour,cbfive};
		cbone.setOnClickListener(this);
		cbtwo.setOnClickListener(this);
		cbthree.setOnClickListener(this);
		cbfour.setOnClickListener(this);
		cbfive.setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);

		datas = new ArrayList<>();
		list =new ArrayList<>();
		mTagCloudView=(TagCloudView)findViewById(R.id.tag_cloud_view);
		mTagCloudView.setOnTagClickListener(this);
		webview=(WebView)findViewById(R.id.webview);
		rel_sign=(RelativeLayout) findViewById(R.id.rel_sign);
		rel_sign.setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.tv_sign).setOnClickListener(this);
		mTvPrdName=(TextView)findViewById(R.id.tv_prdname);
		mTvPrdPirce=(TextView)findViewById(R.id.tv_prdprice);
		mRlPay=(RelativeLayout) findViewById(R.id.rel_zifufangsi);
		mRlPay.setOnClickListener(this);
		findViewById(R.id.ll_zifu).setOnClickListener(this);
		findViewById(R.id.ll_weixin).setOnClickListener(this);

	}
	/**
	 * Comma-joined tag ids of the picked tags, built on confirm and read later by UpDataOk;
	 * picking ids 3 and 7 gives "3,7," with a trailing comma.
	 */
	String tags = "";
	@Override
	public void onTagClick(final int position) {

		if("0".equals(list.get(position).getStatus())){
			//未选择状态
			list.get(position).setStatus("1");
		}else{
			//选择状态
			list.get(position).setStatus("0");
		}
		mTagCloudView.setTags(list);
	}
	private void initTopBar() {
		mTvTitle=(TextView) findViewById(R.id.tv_title);
		mTvTitle.setText("结束咨询");
		mBtnBack = (ImageView) findViewById(R.id.btn_back);
		mBtnBack.setVisibility(View.VISIBLE);
	}


	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.btn_confirm:
//			点击确定，提交评论

				tags = "";
				// Collects the tagId of every picked tag in display order.
				for (int x=0;x<list.size();x++){
					if("1".equals(list.get(x).getStatus())){
						tags =tags+Util.toString(list.get(x).getData().get("tagId"))+",";
					}
				}
				// With no star, list is still empty, because only seleted fills it and seleted
				// also sets index. So tags is empty here, and the consultation ends with no
				// evaluation.
				if(index<0){

					if("".equals(tags)){
						//评论为空结束服务
						presenter.getgoAndFrom(recId,false);
					}
				}else{
					// A star without any tag is refused; break leaves the switch without calling
					// the presenter.
					if("".equals(tags)){
//						请选择tag
						MyToast.DefaultmakeText(this,"请选择评价标签",Toast.LENGTH_SHORT);
						break;
					}else{
						// Passing true asks for the evaluation to follow; UpDataOk with true
						// submits index and tags as set here.
						presenter.getgoAndFrom(recId,true);
					}
				}
				break;
			case R.id.cb_one:
				// Each star sets index and rebuilds the tag list through seleted, which drops any
				// tags picked for the previous rating.
				index=0;
				isRated=true;
				seleted(0);
				break;
			case R.id.cb_two:
				index=1;
				isRated=true;
				seleted(1);
				break;
			case R.id.cb_three:
				index=2;
				isRated=true;
				seleted(2);
				break;
			case R.id.cb_four:
				index=3;
				isRated=true;
				seleted(3);
				break;
			case R.id.cb_five:
				index=4;
				isRated=true;
				seleted(4);
				break;
			case R.id.img_user:
//			放大真实头像
				// Nothing to show until the doctor's info has loaded.
				if(doctorInforBean==null){
					break;
				}
				Intent intent =new Intent(this,PicScanActivity.class);
				ArrayList<String> arr = new ArrayList<>();
				arr.add(doctorInforBean.getHeadPic());
				intent.putStringArrayListExtra("img_urls", arr);
				startActivity(intent);
				ActivityAnimationUtils.startnewActivity(this);
				break;
			case R.id.lin_call_counsel:
				// Both this branch and singdoctor read doctorInforBean, which is set only by
				// getdoctorinfosucceed; before that there is nothing to sign.
				if(doctorInforBean==null){
					break;
				}
				// An already signed doctor stops here with a toast.
				if("1".equals(doctorInforBean.getSign())){
					showToastMessage("你已签约");
					return;
				}
				// When Token.getHasDoctor is "0", the protocol opens at once if the doctor offers
				// signing. Otherwise an IsSignDialog is shown first, and its callback repeats the
				// same offer check.
				if("0".equals(Token.getHasDoctor())){
					if("1".equals(doctorInforBean.getIsSign())){
						WebSettings webSettings = webview.getSettings();
						webSettings.setJavaScriptEnabled(true);
						webview.loadUrl("http://app2.clinic.example/view/protocol.htm");
						rel_sign.setVisibility(View.VISIBLE);
					}else{
						showToastMessage("该医生暂未开通家庭医生服务");
					}
				}else{
					IsSignDialog isSignDialog = new IsSignDialog(this, new IsSignDialog.Issinglistener() {
						@Override
						public void Issing() {
							if("1".equals(doctorInforBean.getIsSign())){
								webview.getSettings().setJavaScriptEnabled(true);
								webview.loadUrl("http://app2.clinic.example/view/protocol.htm");
								rel_sign.setVisibility(View.VISIBLE);
							}else{
								showToastMessage("该医生暂未开通家庭医生服务");
							}
						}
					});
					isSignDialog.show();
					return;
				}
				break;
			case R.id.ll_zifu:
				// Sets the pay-type code, then runs purchase preprocessing with the product from
				// ShowPayMethod.
				payUtilBean.setPaytype("1");
//				购买预处理
				payutilpresenter.prdbuk(prdetail,payUtilBean);
				break;
			case R.id.ll_weixin:
				payUtilBean.setPaytype("2");
//				购买预处理
				payutilpresenter.prdbuk(prdetail,payUtilBean);
				break;
			case R.id.tv_cancel:
				rel_sign.setVisibility(View.GONE);
				break;
			case R.id.tv_sign://签约
				// The overlay closes before the price lookup starts.
				rel_sign.setVisibility(View.GONE);
				singdoctor();
				break;
		}
	}

	/**
	 * Reads doctorInforBean without a null check; rel_sign, which holds tv_sign, is shown only
	 * from branches that checked it first.
	 */
	private void singdoctor() {
		if("1".equals(doctorInforBean.getSign())){
			showToastMessage("您已签约");
			return;
		}
//		获取签约金额
		payUtilBean =new PayUtilBean();
		// Product type "4" is the value ShowPayEnd checks before it calls signdoctor.
		payUtilBean.setProductType("4");
		payUtilBean.setPaytype("2");
		payutilpresenter.getprdetail(payUtilBean);
	}


	/**
	 * Fills stars 0..i; i = 2 leaves three boxes checked. Until getStatsList has delivered
	 * statsListBean, no tags are shown.
	 */
	private void seleted(int i) {
		// Clears all five boxes first, so lowering the rating also unchecks the higher ones; going
		// from five stars to two leaves boxes 0 and 1 checked.
		for(int j = 0;j<=4;j++){
			checkBoxes[j].setChecked(false);
		}
		for(int j = 0;j<=i;j++){
			checkBoxes[j].setChecked(true);
		}
//		根据评分加载对应的标签
		if(i==0){
			if(statsListBean!=null && statsListBean.getList1()!=null){
				datas = statsListBean.getList1();
			}else{
				datas = new ArrayList<>();
			}

		}else if(i==1){
			if(statsListBean!=null && statsListBean.getList2()!=null){
				datas = statsListBean.getList2();
			}else{
				datas = new ArrayList<>();
			}
		}else if(i==2){
			if(statsListBean!=null && statsListBean.getList3()!=null){
				datas = statsListBean.getList3();
			}else{
				datas = new ArrayList<>();
			}
		}else if(i==3){
			if(statsListBean!=null && statsListBean.getList4()!=null){
				datas = statsListBean.getList4();
			}else{
				datas = new ArrayList<>();
			}
		}else if(i==4){
			if(statsListBean!=null && statsListBean.getList5()!=null){
				datas = statsListBean.getList5();
			}else{
				datas = new ArrayList<>();
			}
		}
		 // Fresh wrappers all start at status "0", so nothing is preselected after a rating
		 // change.
		 list =new ArrayList<>();
		for (int x=0;x<datas.size();x++){
			NewEvalutaeBean newEvalutaeBean = new NewEvalutaeBean();
			newEvalutaeBean.setData(datas.get(x));
			newEvalutaeBean.setStatus("0");
			list.add(newEvalutaeBean);
		}
		mTagCloudView.setTags(list);

	}


	@Override
	public void getdoctorinfofail() {

	}
	@Override
	public void getdoctorinfosucceed(DoctorInforBean dib) {
		// A null result is ignored, which leaves doctorInforBean null and keeps the head-image and
		// sign taps inert.
		if(dib!=null){
			doctorInforBean=dib;
			loaderImage.load(headImage, dib.getHeadPic(), new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					// The default picture shows while loading and stays if loading fails.
					headImage.setImageResource(R.drawable.img_doctordefault);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
											FailReason failReason) {
					headImage.setImageResource(R.drawable.img_doctordefault);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
											  Bitmap loadedImage) {

				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});
			mTvName.setText(dib.getName());
			// Each flag equal to "1" shows its badge; any other value, null included, hides it.
			if("1".equals(dib.getIsSign())){
				mTvIsdoctor.setVisibility(View.VISIBLE);
			}else{
				mTvIsdoctor.setVisibility(View.GONE);
			}
			if("1".equals(dib.getIsChat())){
				mTvIsimageandtext.setVisibility(View.VISIBLE);
			}else{
				mTvIsimageandtext.setVisibility(View.GONE);
			}
			if("1".equals(dib.getCallSwitch())){
				mTvIscall.setVisibility(View.VISIBLE);
			}else{
				mTvIscall.setVisibility(View.GONE);
			}
			mTvDivision.setText(dib.getOffice());
			mTvJob.setText(dib.getTitle());
			mTvAddress.setText(dib.getHospital());
		}
	}

	@Override
	public void getStatsList(StatsListBean statsListBean) {
		// Only stored: tags for a star already chosen are not rebuilt until the next star click.
		this.statsListBean=statsListBean;

	}

	@Override
	public void signSucced() {
//		已签约
		showToastMessage("签约成功");

	}

	@Override
	public void signfail(String hospitalId,String payId) {
//		弹框显示失败原因 重试或退款
		SignFailDialog signFailDialog = new SignFailDialog(this, new SignFailDialog.ClickListener() {
			@Override
			public void Retry() {
//				接口，重试
				presenter.signdoctor(hospitalId,payId);
			}

			@Override
			public void Toreimburse() {
				Intent intent = new Intent(NewEvaluateActivity.this,UserConsumeActivity.class);
				startActivity(intent);
			}
		});
		signFailDialog.show();
	}

	@Override
	public void submitsucced() {
		// Broadcasts the update action with Tags "0" for any receiver registered for it, then
		// closes this screen.
		Intent intent = new Intent();
		//设置你这个广播的action，只有和这个action一样的接受者才能接受者才能接收广播
		intent.setAction("stopReceiverChatMessage.updataview");
		intent.putExtra("Tags","0");
		sendBroadcast(intent);
		finish();
	}

	@Override
	public void submitfail() {
		showToastMessage("网络连接失败，请稍后再试");
	}

	@Override
	public void UpDataOk(boolean isEvaluate) {
//		判断是否有评论
		if(isEvaluate){
			//提交评论
			presenter.submitevaluate(hospitalId,index+1,tags,recId);
		}else{
//			直接结束
			submitsucced();
		}
	}

	@Override
	public void fail() {
		showToastMessage("网络连接失败，请稍后再试");
	}

	/*
		展示支付方式
		*/
	@Override
	public void ShowPayMethod(Prdetail prdetail, PayUtilBean payUtilBean) {
//		在UI界面显示
		this.prdetail=prdetail;
		this.payUtilBean=payUtilBean;
		mRlPay.setVisibility(View.VISIBLE);
		mTvPrdName.setText(prdetail.getName()+"("+prdetail.getPrize()+"元/次)");
		mTvPrdPirce.setText(prdetail.getPrize()+"元");
	}

	/**
	 * 支付结束，签约商品则发起签约
	 * @param payUtilBean
	 */
	@Override
	public void ShowPayEnd(PayUtilBean payUtilBean, Prdbuy prdbuy) {
		// Hides the pay panel; only product type "4" goes on to sign, using the purchase's payId.
		mRlPay.setVisibility(View.GONE);
		if("4".equals(payUtilBean.getProductType())){
//			接口签约
			presenter.signdoctor(hospitalId,prdbuy.getPayId());
		}
	}


	/**
	 * Grid adapter over tag wrappers; setData swaps the list and column width and refreshes.
	 */
	class MyAdapter extends BaseAdapter {

		private Context mcontext;
		private List<NewEvalutaeBean> datas;
		private int width;
		private int key;
		public MyAdapter(Context context,List<NewEvalutaeBean> datas) {
			this.mcontext=context;
			this.datas=datas;
		}
		public void setData(List<NewEvalutaeBean> data,int gridMaxWidth) {
			this.datas=data;
			this.width=gridMaxWidth;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return datas.size();
		}
		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call and does not reuse convertView.
			View view=View.inflate(mcontext,R.layout.item_tggrid, null);
			TextView tvitem =(TextView)view.findViewById(R.id.tv_item);
			tvitem.setWidth(width);
			tvitem.setText(Util.toString(datas.get(position).getData().get("name")));
			// Status "0" gets the plain style with grey text; any other status gets the selected
			// style with white text.
			if("0".equals(datas.get(position).getStatus())){
				tvitem.setBackgroundResource(R.drawable.shape_grade_write);
				tvitem.setTextColor(Color.parseColor("#666666"));
			}else{
				tvitem.setBackgroundResource(R.drawable.btn_home_selector);
				tvitem.setTextColor(Color.parseColor("#ffffff"));
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles the tag's status. On unpicking, it also removes that tagId from ids.
					// It then points the activity's list at this adapter's list, so confirm reads
					// these picks.
					if("0".equals(datas.get(position).getStatus())){
						//未选择状态
						datas.get(position).setStatus("1");
					}else{
						//选择状态
						datas.get(position).setStatus("0");
						   ids.remove(datas.get(position).getData().get("tagId"));
					}
					list =datas;
					notifyDataSetChanged();
				}
			});
			return view;
		}
	}
}
