/*
 * Row for an incoming image message. After the shared header it loads the attachment into the
 * content image and opens the picture viewer on that single URL when the image is tapped.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AdapterChatConvert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.valteza.patient.Activity.DoctorInfor.ChatIntentBean;
import com.valteza.patient.Activity.PicScan.PicScanActivity;
import com.valteza.patient.Bean.MessageChatBean;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.valteza.patient.R;
import com.valteza.patient.Utils.ActivityAnimationUtils;
import com.valteza.patient.Utils.LoaderImage;

import java.util.ArrayList;
import java.util.List;

public class LeftImageConvert extends BaseAdapterConvert {
	private Context mcontext;
	/**
	 * This loader is separate from the avatar one, so chat images use 256x256 and the chat-image
	 * options.
	 */
	private LoaderImage loaderImage = null;

	public LeftImageConvert(Context context) {
		super(context);
		mcontext = context;
		loaderImage = new LoaderImage(context, 256, 256,
				LoaderImage.chatImageOptions);
	}

	@Override
	public void convert(ViewHolder helper, final MessageChatBean item, ChatIntentBean chatIntentBean) {
		super.convert(helper, item,chatIntentBean);
		ImageView imageContent = helper.getView(R.id.iv_imageContent);
		loaderImage.load(imageContent, item.getAttach());

		// The viewer is launched the same way as for the avatar: a one-element "img_urls" list,
		// started from the context, which must be an Activity for the transition call.
		helper.getView(R.id.iv_imageContent).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mcontext,PicScanActivity.class);
				List<String> arr=new ArrayList<String>();
				arr.add(item.getAttach());
				intent.putStringArrayListExtra("img_urls", (ArrayList<String>) arr);
				mcontext.startActivity(intent);
				ActivityAnimationUtils.startnewActivity((Activity) mcontext);
			}
		});
	}

}
