/*
 * Fills the parts that every chat row shares: the timestamp, the sender's avatar and name, and an
 * avatar tap that opens a picture viewer. Subclasses call super.convert first and then fill their
 * own content views, so each row layout must contain the ids used here.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AdapterChatConvert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valteza.patient.Activity.DoctorInfor.ChatIntentBean;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ChatAdapterConvert;
import com.valteza.patient.Activity.PicScan.PicScanActivity;
import com.valteza.patient.Bean.MessageChatBean;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.valteza.patient.R;
import com.valteza.patient.Utils.ActivityAnimationUtils;
import com.valteza.patient.Utils.LoaderImage;
import com.valteza.patient.Utils.UserHeadImage;
import com.valteza.patient.Utils.Util;

import java.util.ArrayList;
import java.util.List;

public class BaseAdapterConvert implements ChatAdapterConvert {
	/**
	 * One avatar loader per converter, set to 180x180 with the head-image options and reused for
	 * every row.
	 */
	private LoaderImage faceLoaderImage = null;
	private Context mcontext;
	
	public BaseAdapterConvert(Context context) {
		mcontext = context;
		faceLoaderImage = new LoaderImage(context, 180, 180,
				LoaderImage.userHeadImageOptions);
	}
	@Override
	public void convert(ViewHolder helper, final MessageChatBean item, ChatIntentBean chatIntentBean) {

		//显示时间
		helper.setText(R.id.tv_time, Util.formatDateTime(item.getMsgTimestamp()));
		// CUSTOM messages always show their time; other types follow the item's own show-time
		// flag.
		if ("CUSTOM".equals(item.getMsgType())) {
			helper.setVisibility(R.id.tv_time, View.VISIBLE);

		} else {
			if(item.isshowTime()){
				helper.setVisibility(R.id.tv_time, View.VISIBLE);
			}else {
				helper.setVisibility(R.id.tv_time, View.GONE);
			}
			
		}

		// 用户头像
		// 加载用户头像
		UserHeadImage headImage = helper.getView(R.id.iv_userface);
		faceLoaderImage.load(headImage, item.getUseravatar());
		headImage.UserHeadShow();
		
		//用户姓名
		TextView mTvUserName = helper.getView(R.id.tv_userName);
		// The name text is set but hidden, so rows show only the avatar.
		mTvUserName.setVisibility(View.GONE);
		mTvUserName.setText(item.getUsername());
		
		//头像点击
		headImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The viewer receives a one-element list holding the avatar URL under "img_urls".
				Intent intent = new Intent(mcontext, PicScanActivity.class);
				List<String> arr=new ArrayList<String>();
				arr.add(item.getUseravatar());
				intent.putStringArrayListExtra("img_urls", (ArrayList<String>) arr);
				mcontext.startActivity(intent);
				// This cast requires the context given to the constructor to be an Activity; any
				// other context throws a ClassCastException here.
				ActivityAnimationUtils.startnewActivity((Activity) mcontext);
			}
		});
	}

}
