/*
 * Runs a one-to-one chat screen for the session described by the ChatIntentBean stored under the
 * "ChanBean" extra. Loading, receiving and sending messages are handed to OneToOneChatPresenter,
 * which reports back through the OneToOneChatView callbacks. setContentLayout reads the bean, and
 * init then builds the views, creates the presenter, loads page 1 and starts two receivers that
 * onDestroy stops again. The bean's message status string chooses the bottom area: the input
 * panel, the start-chat button, or a jump to the evaluation screen. Text, recorded audio and
 * photos all go out through the presenter with the session id, name and order number.
 */
package com.valteza.patient.Activity.OneToOneChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valteza.patient.Activity.Consult.DoctorWorkTimeDialog;
import com.valteza.patient.Activity.DoctorInfor.ChatAndDoctorInforActivity;
import com.valteza.patient.Activity.DoctorInfor.ChatIntentBean;
import com.valteza.patient.Activity.Inquiry.InquiryActivity;
import com.valteza.patient.Activity.NewEvaluate.NewEvaluateActivity;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AddMoreConvert.AddMoreBean;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AddMoreConvert.AddMoreEnum;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AddMoreConvert.AddMoreView;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceiveChatMessageProcess;
import com.valteza.patient.Activity.OneToOneChat.rec.RecorderButton;
import com.valteza.patient.Bean.DiaeasesLitapal;
import com.valteza.patient.Bean.MessageChatBean;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.Dialog.DiseaseListDialog;
import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.valteza.patient.R;
import com.valteza.patient.Ui.TagsGridView;
import com.valteza.patient.Ui.customlistview.OnRefreshListener;
import com.valteza.patient.Ui.customlistview.RefreshListView;
import com.valteza.patient.Utils.ABAppUtil;
import com.valteza.patient.Utils.ABFileUtil;
import com.valteza.patient.Utils.MyToast;
import com.valteza.patient.Utils.Util;
import com.valteza.patient.Utils.imageprocess.ABImageProcess;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 陪同就诊 Activity
 *
 */
public class OneToOneChatActivity extends EduActivity implements OneToOneChatView,AddMoreView {

	/**
	 * Grid of add-more entries, filled by addMoreView from ChatUtils.addMoreData; taps on its
	 * items arrive in setItemClick.
	 */
	private TagsGridView mGvImage;
	private AddMoreAdapter addMoreAdapter;
	private EditText ev_content = null; // 聊天内容输入框

	private ImageButton but_more = null; // 添加更多

	private Button but_send_recorder = null; // 发送录音

	private Button but_send = null; // 发送按钮
	private Button btn_confirm = null; // 开始聊天

	/**
	 * Holds the shown messages: fillData replaces them, addData puts an older page in front, and
	 * append adds one message at the end.
	 */
	private OneToOneChatListAdapter_bak adapter = null;
	private RefreshListView lv_forum;
	/**
	 * Panel holding but_record; the voice toggle shows and hides it in turn with the input box,
	 * and the more button and back key hide it.
	 */
	private View addRecordPanel = null;
	private RecorderButton but_record = null;
	private OneToOneChatPresenter presenter = null;
	private LinearLayout addMorePanel = null;
	/**
	 * Request codes matched in onActivityResult; of the three, only TO_ZOOM_PHOTO is started in
	 * this class, by startPhotoZoom.
	 */
	private static final int TO_CAMEIA = 1001;
	private static final int TO_PHOTO = 1002;
	private static final int TO_ZOOM_PHOTO = 1004;
	private TextView tv_title=null;
	/**
	 * One fixed temp file is reused for the camera shot, its compressed copy and the crop output,
	 * so each capture overwrites the previous one.
	 */
	private String capturePath = null;
	/**
	 * True while the text box is shown; the next tap on but_send_recorder then opens the recorder
	 * panel.
	 */
	private boolean isvoice = true;
	private Context mcontext;
	private ChatIntentBean chatIntentBean;
	private  RelativeLayout mRlStartChat;
	private LinearLayout mllGoonChat;
	/**
	 * History page counter: set to 1 in setView and raised by one on each pull-down before the
	 * presenter is asked for that page.
	 */
	private int page;
	private LinearLayout topbar;
	/**
	 * Handlers keyed by add-more entry type, looked up in setItemClick; a type with no handler
	 * makes the tap do nothing.
	 */
	private Map<AddMoreEnum,AddMoreConvert> convert;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_accompany_chat);
		// setView reads this bean on almost every line, so init relies on this method having run
		// first.
		chatIntentBean = (ChatIntentBean)getIntent().getSerializableExtra("ChanBean");
	}
	
	@Override
	public void init() {
		mcontext = this;
		capturePath = ABFileUtil.getAppTmpPath() + "/TMP.jpg";
		setView();
		addMoreView();
		// Built after setView and addMoreView; setItemClick needs it before any grid tap can be
		// handled.
		convert = ChatUtils.addMoreConvert(this,this);
		// true registers the observer and the matching false in onDestroy removes it.
		NIMClient.getService(UserServiceObserve.class).observeUserInfoUpdate(userInfoUpdateObserver, true);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the message and view-update receivers started at the end of setView.
		presenter.stopReceiverChatMessage();
		presenter.stopUpdataViewReceive();
		NIMClient.getService(UserServiceObserve.class).observeUserInfoUpdate(userInfoUpdateObserver, false);
	}

	@Override
	public void setItemClick(int position,ViewHolder helper,AddMoreBean item) {
		if(convert.containsKey(item.getAddMoreEnum())){
			// Each handler gets the shared capturePath and a new ReceiveChatMessageProcess.
			convert.get(item.getAddMoreEnum()).convert(helper,item,capturePath,new ReceiveChatMessageProcess());
		}
	}

	public Bundle getBundle() {
		return new Bundle();
	}

	/**
	 * 压缩照片并启动裁剪
	 *
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {
		// Rewrites the captured file in place, with source and target both capturePath, before the
		// crop screen reads it.
		ABImageProcess.compressImage2SD(new File(capturePath), capturePath, 712.0F, 960.0F, 85);
		// Uses the system crop action. Setting return-data to false and output to capturePath
		// makes the crop write its result to that file. The TO_ZOOM_PHOTO branch of
		// onActivityResult then sends capturePath.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		intent.putExtra("return-data", false);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("output", Uri.fromFile(new File(capturePath)));
		intent.putExtra("scale", true);
		startActivityForResult(intent, TO_ZOOM_PHOTO);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.but_send_recorder:
			// Opening either panel hides the soft keyboard and closes the add-more panel first.
			ABAppUtil.hideSoftInput(this);
			addMorePanel.setVisibility(View.GONE);
			if (isvoice) {
				addRecordPanel.setVisibility(View.VISIBLE);
				but_send_recorder.setBackgroundResource(R.drawable.but_character_selector);
				ev_content.setVisibility(View.INVISIBLE);
				isvoice = false;
			} else {
				addRecordPanel.setVisibility(View.GONE);
				but_send_recorder.setBackgroundResource(R.drawable.nim_message_button_bottom_audio_selector);
				ev_content.setVisibility(View.VISIBLE);
				isvoice = true;
			}
			break;
		case R.id.but_send:
			// but_send is visible only while the box holds text (see the watcher in setView).
			// Clearing the box afterwards makes the watcher swap back to the more button.
			String content = ev_content.getText().toString();
			presenter.sendTextMsg(chatIntentBean.getSessionId(),chatIntentBean.getSessionName(),content,chatIntentBean.getOrderNo());
			ev_content.setText("");
			break;
		case R.id.but_more:
		ABAppUtil.hideSoftInput(this);
				// Opening the add-more panel also closes the recorder panel and restores the audio
				// icon and the input box, so only one panel shows at a time.
				if (addMorePanel.getVisibility() == View.VISIBLE) {
					addMorePanel.setVisibility(View.GONE);
				} else {
					addMorePanel.setVisibility(View.VISIBLE);
					addRecordPanel.setVisibility(View.GONE);
					but_send_recorder.setBackgroundResource(R.drawable.nim_message_button_bottom_audio_selector);
					ev_content.setVisibility(View.VISIBLE);
				}
			break;
		case R.id.btn_confirm:
			// Only status "4" (redial) places a call with callee, hospital, doctor, record and
			// disease ids; "1" and every other status call getgoAndFrom with the hospital id.
			if(chatIntentBean.getMessageStatus().equals("1")){
				presenter.getgoAndFrom(chatIntentBean.getHospitalId());
			}else if(chatIntentBean.getMessageStatus().equals("4")){
				presenter.getCalling(chatIntentBean.getCallee(), chatIntentBean.getHospitalId(), chatIntentBean.getDoctorId(), chatIntentBean.getRecId(), chatIntentBean.getDisId());
			}else{
				presenter.getgoAndFrom(chatIntentBean.getHospitalId());
			}
			break;
		default:
			break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A camera shot goes through the crop first. A gallery pick sends each path of the
		// "images" array as its own image message. A crop result is checked only for non-null
		// data, not for resultCode, and sends capturePath.
		if (requestCode == TO_CAMEIA && resultCode == Activity.RESULT_OK) {// 拍照
			startPhotoZoom(Uri.fromFile(new File(capturePath)));
		} else if (requestCode == TO_PHOTO && resultCode == Activity.RESULT_OK && data != null) {// 相册中获得
			String[] images = data.getExtras().getStringArray("images");

			for (String path : images) {
				presenter.sendImageFromUri(chatIntentBean.getSessionId(),chatIntentBean.getSessionName(),path,chatIntentBean.getOrderNo()); // 获取本地路径
			}

		} else if (requestCode == TO_ZOOM_PHOTO && data != null) {// 照片处理
			presenter.sendImageFromUri(chatIntentBean.getSessionId(),chatIntentBean.getSessionName(),capturePath,chatIntentBean.getOrderNo()); // 获取本地路径

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/*
	 * 监听用户资料更新
	 */
	private Observer<List<NimUserInfo>> userInfoUpdateObserver = new Observer<List<NimUserInfo>>() {
		@Override
		public void onEvent(List<NimUserInfo> users) {
			
		}
	};

	public void setView() {
		topbar=(LinearLayout)findViewById(R.id.topbar);
		// The shared top bar is hidden; tv_title shows the session name instead.
		topbar.setVisibility(View.GONE);
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setText(chatIntentBean.getSessionName());
		ev_content = (EditText) findViewById(R.id.ev_content);
		but_send = (Button) findViewById(R.id.but_send);
		but_send_recorder = (Button) findViewById(R.id.but_send_recorder);
		but_more = (ImageButton) findViewById(R.id.but_more);
		addMorePanel = (LinearLayout) findViewById(R.id.addMorePanel);
		addRecordPanel = findViewById(R.id.addRecordPanel);
		but_record = (RecorderButton) findViewById(R.id.but_record);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		lv_forum = (RefreshListView) findViewById(R.id.lv_forum);
		lv_forum.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onPullDownRefresh() {
				// Each pull-down asks for the next page, for example page 1 becomes 2. The refresh
				// is ended at once, not when addData arrives.
				page++;
				presenter.loadData(page,chatIntentBean.getOrderNo(),chatIntentBean.getSessionId()); // 加载更多
				lv_forum.onRefreshFinish();
			}

			@Override
			public void onLoadMoring() {
			}

			@Override
			public void onScrollListener(AbsListView absListView, int i, int i2, int i3) {

			}
		});

		adapter = new OneToOneChatListAdapter_bak(this,chatIntentBean);
		lv_forum.setAdapter(adapter);
		but_send_recorder.setOnClickListener(this);
		but_send.setOnClickListener(this);
		ABAppUtil.hideSoftInput(this);
		but_more.setOnClickListener(this);
		// Swaps the more button and the send button by whether the box is empty, so only one of
		// them shows at a time.
		ev_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (Util.isEmpty(ev_content.getText().toString())) {
					but_more.setVisibility(View.VISIBLE);
					but_send.setVisibility(View.GONE);
				} else {
					but_more.setVisibility(View.GONE);
					but_send.setVisibility(View.VISIBLE);
				}
			}
		});

		but_record.setAudioFinshListener(new RecorderButton.AudioFinshListener() {

			@Override
			public void onFinish(float seconds, String EndFilePath) {
				// Seconds are cut to an int, so a 3.7 s recording is sent as 3.
				presenter.sendSecord((int) seconds, chatIntentBean.getSessionId(),chatIntentBean.getSessionName(), EndFilePath,chatIntentBean.getOrderNo());
			}
		});

		// The listeners above call presenter, but they can only fire after setView returns, by
		// which time it is set here.
		presenter = new OneToOneChatPresenter(this, this,chatIntentBean.getOrderNo());
		mllGoonChat = (LinearLayout)findViewById(R.id.sendContentPanel);
		mRlStartChat = (RelativeLayout)findViewById(R.id.rl_startchat);
		// Status "0" shows the input panel. "1" shows the start button. "2" opens
		// NewEvaluateActivity with order, session, doctor and hospital ids and leaves both panels
		// as the layout has them. "4" shows the start button relabelled for a redial. Any other
		// status hides both.
		if(chatIntentBean.getMessageStatus().equals("0")){
			mllGoonChat.setVisibility(View.VISIBLE);
			mRlStartChat.setVisibility(View.INVISIBLE);
		}else if(chatIntentBean.getMessageStatus().equals("1")){
			mllGoonChat.setVisibility(View.INVISIBLE);
			mRlStartChat.setVisibility(View.VISIBLE);
		}else if(chatIntentBean.getMessageStatus().equals("2")){
			Intent intent = new Intent(this,NewEvaluateActivity.class);
			intent.putExtra("orderNo",chatIntentBean.getOrderNo());
			intent.putExtra("sessionId",chatIntentBean.getSessionId());
			intent.putExtra("sessionName",chatIntentBean.getSessionName());
			intent.putExtra("doctorId",chatIntentBean.getDoctorId());
			intent.putExtra("hospitalId",chatIntentBean.getHospitalId());
			startActivity(intent);
		}else if(chatIntentBean.getMessageStatus().equals("4")){//再次拨打
			mllGoonChat.setVisibility(View.INVISIBLE);
			mRlStartChat.setVisibility(View.VISIBLE);
			btn_confirm.setText("再次拨打");
		}else{
			mllGoonChat.setVisibility(View.GONE);
			mRlStartChat.setVisibility(View.GONE);
		}
		
		
		// First load; pull-down loads continue from this value.
		page=1;
		presenter.loadData(page,chatIntentBean.getOrderNo(),chatIntentBean.getSessionId());
		presenter.startReceiverChatMessage();
		presenter.startUpdataViewReceive();
		// Runs last, so for tourists both panels stay hidden whatever the status branch chose.
		if("1".equals(Token.getIsTourist())){
			mllGoonChat.setVisibility(View.GONE);
			mRlStartChat.setVisibility(View.GONE);
		}
		

	}


	@Override
	public void fillData(List<MessageChatBean> chatMessageList) {

		// Replaces the whole list and scrolls to the newest message. For an inquiry bean, an RTS
		// message is then sent on every fillData call.
		adapter.setData(chatMessageList);
		if (lv_forum.getCount() > 0) {
			lv_forum.setSelection(lv_forum.getCount() - 1);
		}
		if(chatIntentBean.isInQuiry()){
			presenter.sendRTSMsg(chatIntentBean);
		}
		
	}

	/**
	 * Scrolls to the index equal to the number of messages just put in front. For example, 20
	 * older messages give setSelection(20), so the list stays near the rows already read. Posting
	 * the message lets the list take in the new data before the selection.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int size=0;
			if (lv_forum.getCount() > 0) {
				Bundle bundle=msg.getData();
				size=bundle.getInt("size");
				lv_forum.setSelection(size);
			}
		};
	};

	@Override
	public void addData(List<MessageChatBean> chatMessageList) {
		// An empty page shows a no-more-data toast; the page counter has already been raised by
		// the pull-down.
		if (chatMessageList.size() > 0) {
			adapter.addheaddata(chatMessageList);
			android.os.Message msg = new android.os.Message();
			Bundle bundle = new Bundle();
			bundle.putInt("size", chatMessageList.size());
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		} else {
			MyToast.DefaultmakeText(mcontext, "没有更多数据", Toast.LENGTH_SHORT);
		}
	}



	@Override
	public void append(MessageChatBean message) {
		// Adds one message and scrolls to the bottom so the newest message is visible.
		adapter.addData(message);
		if (lv_forum.getCount() > 0) {
			lv_forum.setSelection(lv_forum.getCount() - 1);
		}

	}

	/**
	 * Filled in StartChatOk and read by position when a dialog item is chosen, so both use the
	 * same list.
	 */
	private List<DiaeasesLitapal> litapals= new ArrayList<DiaeasesLitapal>();
	@Override
	public void EvaluateEnd() {
		// Turns the screen back to the start-chat state.
		mllGoonChat.setVisibility(View.INVISIBLE);
		mRlStartChat.setVisibility(View.VISIBLE);
	}

	@Override
	public void StartChatOk() {

		litapals=DiaeasesLitapal.getdisarases();
		DiseaseListDialog diseaseListDialog=new DiseaseListDialog(this, litapals, new DiseaseListDialog.onItemClickListener() {
			@Override
			public void itemClick(int position) {
				DiaeasesLitapal litapal=litapals.get(position);
				String disname=litapal.getName();
				String disid=litapal.getDisId();
				// Opens InquiryActivity with the chosen disease, the doctor, hospital, session and
				// order data, and isCmp "1". NEW_TASK is added to the flags.
				Intent intent = new Intent(OneToOneChatActivity.this, InquiryActivity.class);
				intent.putExtra("disname",disname);
				intent.putExtra("disid",disid);
				intent.putExtra("doctorId", chatIntentBean.getDoctorId());
				intent.putExtra("hosId", chatIntentBean.getHospitalId());
				intent.putExtra("isCmp",  "1");
				intent.putExtra("accId", chatIntentBean.getSessionId());
				intent.putExtra("sign", chatIntentBean.getSign());
				intent.putExtra("name", chatIntentBean.getSessionName());
				intent.putExtra("orderNo", chatIntentBean.getOrderNo());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

			}

			@Override
			public void setfinis() {

			}
		});
		diseaseListDialog.show();
	}

	@Override
	public void StartChatFail(final String orderNo,final String recId) {
		// Confirming opens ChatAndDoctorInforActivity with CLEAR_TOP and a new bean built from the
		// current one. That bean carries the running order's orderNo and recId, status "0" and
		// type "1".
		NoStartChatDialog submitDialog=new NoStartChatDialog(this, "您与该医生有一个订单正在进行中,要想再次咨询需要先结束进行中的订单，去查看进行中的订单？", new NoStartChatDialog.Submitlistener() {
			@Override
			public void submitok() {
				Intent intent=new Intent(OneToOneChatActivity.this,ChatAndDoctorInforActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ChatIntentBean chatIntentBeannew=new ChatIntentBean();
				chatIntentBeannew.setOrderNo(orderNo);
				chatIntentBeannew.setSessionId(chatIntentBean.getSessionId());
				chatIntentBeannew.setSessionName(chatIntentBean.getSessionName());
				chatIntentBeannew.setDoctorId(chatIntentBean.getDoctorId());
				chatIntentBeannew.setHospitalId(chatIntentBean.getHospitalId());
				chatIntentBeannew.setIsCmp("1");
				chatIntentBeannew.setSign(chatIntentBean.getSign());
				chatIntentBeannew.setMessageStatus("0");
				chatIntentBeannew.setMessagetype("1");
				chatIntentBeannew.setRecId(recId);
				intent.putExtra("ChanBean",chatIntentBeannew);
				startActivity(intent);
			}
		});

		submitDialog.show();
	}

	@Override
	public void NotDoctorWorkTime(String temp) {
		// Shows the doctor's working-time text; confirming does nothing further.
		DoctorWorkTimeDialog doctorWorkTimeDialog=new DoctorWorkTimeDialog(this,temp, new DoctorWorkTimeDialog.Submitlistener() {
			@Override
			public void submitok() {

			}
		});
		doctorWorkTimeDialog.show();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open panel first and finishes only when neither panel is open. The method
		// returns true for every key except volume keys, whose false lets the system handle them.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (addMorePanel.getVisibility() == View.VISIBLE || addRecordPanel.getVisibility() == View.VISIBLE) {
				addMorePanel.setVisibility(View.GONE);
				addRecordPanel.setVisibility(View.GONE);
			} else {
				finish();
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			return false;
		}

		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// false for every key, so key-up events are left to default handling.
		return false;
	}


	private void addMoreView() {
		mGvImage = (TagsGridView)findViewById(R.id.gv_image);
		// Each grid item uses item_chat_addmore; taps come back through setItemClick.
		addMoreAdapter = new AddMoreAdapter(this, ChatUtils.addMoreData(this), R.layout.item_chat_addmore);
		mGvImage.setAdapter(addMoreAdapter);
	}



}
