/*
 * Two-tab screen for a patient–doctor consultation, built from a ChatIntentBean read from the
 * Intent extra "ChanBean". The first tab hosts OneToOneChatActivity with that same bean, and the
 * second hosts DoctorOnforActivity with the doctor and hospital ids. A top bar offers back and a
 * finish-consultation button that opens NewEvaluateActivity. A bottom bar of two titles switches
 * tabs through seleted, and a broadcast receiver registered for the life of the activity can hide
 * the finish button while the chat runs.
 */
package com.valteza.patient.Activity.DoctorInfor;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.valteza.patient.Activity.NewEvaluate.NewEvaluateActivity;
import com.valteza.patient.Activity.OneToOneChat.OneToOneChatActivity;
import com.valteza.patient.R;
import com.valteza.patient.Utils.MyToast;

import java.util.ArrayList;
import java.util.List;

public class ChatAndDoctorInforActivity extends TabActivity implements
		View.OnClickListener, ChatAndDoctorInforView {

	private int messageStatus;

	private TabHost tabHost;

	private ChatIntentBean chatIntentBean;
	private ChatAndDoctorInforPresenter presenter;

	private List<TextView> tabTitles = new ArrayList<TextView>();

	private final int[] normal = { R.id.tv_title1, R.id.tv_title2 };

	private TextView tv_title1, tv_title2, tv_title3;

	private int[] bint = { R.color.main_color, R.color.sapi_background_color,
			R.color.white };

	private int currentTab = 0;

	private TextView mTvTitle, mTvFinish;
	private ImageView mBtnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.patient_detail_tab_frg);
		// Every later step reads this bean, so a missing extra fails in initTopBar before any tab
		// exists.
		chatIntentBean = (ChatIntentBean) this.getIntent().getSerializableExtra(
				"ChanBean");

		presenter = new ChatAndDoctorInforPresenter(this, this);
		init();

	}

	private void init() {
		// Order matters here: the top bar needs the bean, and the bottom bar must fill tabTitles
		// before seleted iterates it below.
		initTopBar();
		initBottomBar();
		startUpdataViewReceive();
		try {
			tabHost = getTabHost();

			Intent intent = new Intent();
			intent.setClass(this, OneToOneChatActivity.class);
			// SINGLE_TOP together with the same bean hands the embedded chat the whole session,
			// not only the ids.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        intent.putExtra("ChanBean", chatIntentBean);
			tabHost.addTab(tabHost.newTabSpec("tab_1")
							.setContent(intent)
							.setIndicator("TAB1"));

			// The doctor tab gets only the two ids taken from the bean.
			tabHost.addTab(tabHost.newTabSpec("tab_2")
					.setContent(
							new Intent(this, DoctorOnforActivity.class)
									.putExtra("doctorId",
											chatIntentBean.getDoctorId())
									.putExtra("hospitalId",
											chatIntentBean.getHospitalId()))
					.setIndicator("TAB2"));

			// Both tabs must be added before this call; seleted then paints the matching title
			// highlighted.
			tabHost.setCurrentTab(currentTab);
			seleted(currentTab);
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("EXCEPTION", ex.getMessage());
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			stopUpdataViewReceive();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initBottomBar() {
		findViewById(R.id.layout1).setOnClickListener(this);
		findViewById(R.id.layout2).setOnClickListener(this);
		tv_title1 = (TextView) findViewById(R.id.tv_title1);
		tv_title2 = (TextView) findViewById(R.id.tv_title2);
		tabTitles.add(tv_title1);
		tabTitles.add(tv_title2);

	}

	/**
	 * Sets the title to the session name. The finish button shows only when messageStatus is "0"
	 * and messagetype is "1"; for example "0" with "2", or "1" with "1", hides it.
	 */
	private void initTopBar() {
		mTvTitle = (TextView) this.findViewById(R.id.tv_title);
		mTvTitle.setText(chatIntentBean.getSessionName());

		mBtnBack = (ImageView) findViewById(R.id.btn_back);
		mBtnBack.setVisibility(View.VISIBLE);
		mBtnBack.setOnClickListener(this);

		mTvFinish = (TextView) findViewById(R.id.tv_finish);
		mTvFinish.setOnClickListener(this);
		mTvFinish.setText("结束咨询");
		if(chatIntentBean.getMessageStatus().equals("0")){
			if(chatIntentBean.getMessagetype().equals("1")){
				mTvFinish.setVisibility(View.VISIBLE);
			}else{
				mTvFinish.setVisibility(View.GONE);
			}
		}else{
			mTvFinish.setVisibility(View.GONE);
		}

	}

	private boolean isstartbroadcast = false;

	/**
	 * Gives the title at index the highlight colours and the others the swapped pair, and switches
	 * the TabHost only inside the matching branch. An index outside 0..1, such as 2, therefore
	 * leaves every title plain and the current tab unchanged.
	 */
	private void seleted(int index) {
		for (int j = 0; j < tabTitles.size(); j++) {
			if (j == index) {
				tabTitles.get(j).setBackgroundColor(Color.parseColor("#fcb314"));
				tabTitles.get(j).setTextColor(Color.parseColor("#ffffff"));
				tabHost.setCurrentTab(index);
			} else {
				tabTitles.get(j).setBackgroundColor(Color.parseColor("#ffffff"));
				tabTitles.get(j).setTextColor(Color.parseColor("#fcb314"));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// Opens the evaluation screen with the doctor, hospital and rec ids, and leaves this
		// activity running underneath it.
		case R.id.tv_finish:
			Intent intent = new Intent(ChatAndDoctorInforActivity.this,
					NewEvaluateActivity.class);
			intent.putExtra("doctorId", chatIntentBean.getDoctorId());
			intent.putExtra("hospitalId", chatIntentBean.getHospitalId());
			intent.putExtra("recId", chatIntentBean.getRecId());
			startActivity(intent);
			break;
		case R.id.layout1:
			seleted(0);
			break;
		case R.id.layout2:
			seleted(1);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void UpDataOk() {

	}

	/**
	 * Delegates to MyToast with a short duration.
	 */
	@Override
	public void showToastMessage(String msg) {
		MyToast.DefaultmakeText(this, msg, Toast.LENGTH_SHORT);
	}

	private MyBroadcastReciver myBroadcastReciver = null;

	/**
	 * Called from init, so the receiver stays active from onCreate until onDestroy.
	 */
	public void startUpdataViewReceive() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("stopReceiverChatMessage.updataview");
		myBroadcastReciver = new MyBroadcastReciver();
		this.registerReceiver(myBroadcastReciver, filter);
		isstartbroadcast = true;
	}

	/**
	 * The null check skips unregistering when registration never ran. onDestroy also wraps this
	 * call in a try, because Android throws if a receiver that is not registered is unregistered.
	 */
	public void stopUpdataViewReceive() {
		if (myBroadcastReciver != null) {
			this.unregisterReceiver(myBroadcastReciver);
		}
	}

	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A "Tags" value of "0" hides the finish button; any other value leaves it as it is.
			if (intent.getAction().equals(
					"stopReceiverChatMessage.updataview")) {
				String tag = intent.getStringExtra("Tags");
				if ("0".equals(tag)) {
					mTvFinish.setVisibility(View.GONE);
				} else if ("1".equals(tag)) {
				}
			}
		}
	}


}
