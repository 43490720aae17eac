/*
 * Row for an incoming phone-appointment request. After the shared header it shows a text naming
 * the patient and wires the confirm button to getCalling. getCalling posts a call request built
 * from the stored account credentials and the patient's phone, then shows a toast for the outcome.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AdapterChatConvert;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.valteza.patient.Activity.DoctorInfor.ChatIntentBean;
import com.valteza.patient.Bean.MessageChatBean;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.MV.BusinessClient;
import com.valteza.patient.MV.FastHttpResponseHandler;
import com.valteza.patient.MV.Response;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.valteza.patient.R;
import com.valteza.patient.Utils.LogUtil;
import com.valteza.patient.Utils.MyToast;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class LeftAppointmentphoneConvert extends BaseAdapterConvert {
	private Context mcontext;

	public LeftAppointmentphoneConvert(Context context) {
		super(context);
		mcontext = context;

	}

	@Override
	public void convert(ViewHolder helper, final MessageChatBean item, ChatIntentBean chatIntentBean) {
		super.convert(helper, item, chatIntentBean);
		// The text reads "Patient X submitted a phone appointment request to the doctor".
		helper.setText(R.id.tv_content, "患者"+item.getPatientName()+"向医生提交了预约电话服务申请");
		helper.getView(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener captures this row's item, so each button calls the patient of its
				// own message.
				getCalling(item.getPatientPhone());

			}
		});
	}
	/**
	 * The caller is the logged-in account's phone from Token and the callee is the number passed
	 * in. reqType "2" marks the appointment-call type, as the inline note says.
	 */
	public void getCalling(String callee) {
		RequestParams params = new RequestParams();
		params.put("userId", Token.getId());
		params.put("token", Token.getToken());
		params.put("reqType", "2");//预约电话
		params.put("accId", Token.getAccId());
		params.put("caller", Token.getPhone());
		params.put("callee", callee);
		LogUtil.info("=======请求接口:https://api.example/calling.json", 3);
		BusinessClient.post("https://api.example/calling.json",
				params, new FastHttpResponseHandler() {

					@Override
					public void onResponse(Response response) {
						String status = response.getStatus();
						// Status "0" and a transport failure both show the same failure toast.
						// Status "1" shows a "calling, please wait" toast, and any other status
						// shows nothing.
						if ("0".equals(status)) {
							MyToast.DefaultmakeText(mcontext, "拨打失败", Toast.LENGTH_SHORT);// 拨打失败
					} else if ("1".equals(status)) {
						MyToast.DefaultmakeText(mcontext, "正在拨打，请稍后", Toast.LENGTH_SHORT);
					}
				}

				@Override
				public void onFailure(int i, Header[] headers,
						byte[] bytes, Throwable throwable) {
					super.onFailure(i, headers, bytes, throwable);
					MyToast.DefaultmakeText(mcontext, "拨打失败", Toast.LENGTH_SHORT);
				}
			});
	}

}
