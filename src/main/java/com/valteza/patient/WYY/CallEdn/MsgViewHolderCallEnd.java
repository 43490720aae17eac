/*
 * Renders a custom chat message carrying a CallEndAttachment as a centred notice, with no bubble,
 * saying that the patient asked for a phone-appointment service. Each bind copies the patient and
 * consultation fields from the attachment into this holder. When the message is at least as new as
 * the stored "GuessTime", the same data is also written to SharedPreferences under "Guess…" keys,
 * so the preferences track the newest such message. The confirm button, hidden at inflation, posts
 * a call request to the patient's phone and shows a toast with the server's status.
 */
package com.valteza.patient.WYY.CallEdn;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valteza.patient.Activity.Consult.ConsultPresenter;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.MV.BusinessClient;
import com.valteza.patient.MV.FastHttpResponseHandler;
import com.valteza.patient.MV.Response;
import com.valteza.patient.R;
import com.valteza.patient.Utils.MyToast;
import com.valteza.patient.Utils.SharedPreferencesUtils;
import com.loopj.android.http.RequestParams;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

import org.apache.http.Header;

public class MsgViewHolderCallEnd extends MsgViewHolderBase implements View.OnClickListener{

    private TextView tv_content;

    /**
     * Overwritten on every bind, so in a recycled holder these always describe the message shown
     * last.
     */
    private String disId;
    private String recId;
    private String patientName;
    private String age;
    private String illName;

    private Button btn_confirm;
    private ConsultPresenter presenter;
    private String patientHeadPic;
    private String sex;
    /**
     * Used only as the callee when the confirm button is clicked.
     */
    private String patientPhone;

    @Override
    protected int getContentResId() {
        return R.layout.item_mack_call;
    }

    @Override
    protected int leftBackground() {
        // Returning 0 gives neither direction a background resource, which fits isShowBubble
        // returning false.
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }


    @Override
    protected boolean isShowBubble() {
        return false;
    }


    @Override
    protected void inflateContentView() {

        tv_content = (TextView) view.findViewById(R.id.tv_content);

        btn_confirm = (Button)view.findViewById(R.id.btn_confirm);
        // The listener is set even though the button is hidden right after, so only its visibility
        // has to change for clicks to reach onClick.
        btn_confirm.setOnClickListener(this);

        //隐藏确认按钮
        btn_confirm.setVisibility(View.GONE);

    }

    @Override
    protected void setLayoutParams(int width, int height, View... views) {
        // The width and height passed in are ignored; ll_medical always spans the full width and
        // wraps its height.
        View ll_medical = view.findViewById(R.id.ll_medical);
        super.setLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, ll_medical);

    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected void bindContentView() {

        // The cast throws ClassCastException for any other attachment type, so this holder must be
        // used only for CallEndAttachment messages.
        CallEndAttachment attachment = (CallEndAttachment)message.getAttachment();

        patientPhone = attachment.getPatientPhone();
        disId = attachment.getDisId();
        recId = attachment.getRecId();
        patientName = attachment.getPatientName();
        age = attachment.getAge();
        illName = attachment.getIllName();
        patientHeadPic = attachment.getPatientHeadPic();
        sex=attachment.getSex();

        // Only a message at least as new as the one whose ids are stored replaces them, so binding
        // an older message again while scrolling keeps the current consultation's ids.
        if (message.getTime() >= Long.parseLong(SharedPreferencesUtils.getParam(Token.getMcontext(), "GuessTime", "0"))) {
            SharedPreferencesUtils.setParam(Token.getMcontext(), "GuessTime", message.getTime());
            // Key names are used exactly as spelled, including "GuessdsiID", so readers must use
            // the same strings; sex and patientPhone are not stored.
            SharedPreferencesUtils.setParam(Token.getMcontext(), "GuessdsiID", disId);
            SharedPreferencesUtils.setParam(Token.getMcontext(), "GuessRecId", recId);
            SharedPreferencesUtils.setParam(Token.getMcontext(), "GuesspatientName", patientName);
            SharedPreferencesUtils.setParam(Token.getMcontext(), "Guessage", age);
            SharedPreferencesUtils.setParam(Token.getMcontext(), "GuessillName", illName);
            SharedPreferencesUtils.setParam(Token.getMcontext(), "GuesspatientHeadPic", patientHeadPic);
        }


        tv_content.setText("患者"+ attachment.getPatientName()+ "向医生提交了预约电话服务申请");
    }

    @Override
    protected boolean onItemLongClick() {
        return false;
    }

    /**
     * Moves the click view within ll_medical's parent: to index 1 for received messages and to
     * index 0 for sent ones. The view is removed first, because addView requires a view with no
     * parent.
     */
    private void layoutByDirection() {
        View ll_medical = findViewById(R.id.ll_medical);
        View tv_guess_medical_click = findViewById(R.id.tv_guess_medical_click);
        ViewGroup parent = (ViewGroup) ll_medical.getParent();
        parent.removeView(tv_guess_medical_click);
        if (isReceivedMessage()) {
            parent.addView(tv_guess_medical_click, 1);
        } else {
            parent.addView(tv_guess_medical_click, 0);
        }
        if (message.getStatus() == MsgStatusEnum.success) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.btn_confirm:
                // A click does nothing unless the message status is success, so a failed or
                // pending message never starts a call.
                if (message.getStatus() == MsgStatusEnum.success) {
                    getCalling(patientPhone);
                }
                break;
        }
    }
    /**
     * 拨打电话
     */
    public void getCalling(String callee) {
        // The caller is the signed-in user's phone from Token, authenticated by userId, token and
        // accId, with reqType fixed at "2".
        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        params.put("reqType", "2");
        params.put("accId", Token.getAccId());
        params.put("caller", Token.getPhone());
        params.put("callee", callee);
        BusinessClient.post("http://app.example/calling.json", params, new FastHttpResponseHandler() {
            private String hasDoctor = "";

            @Override
            public void onResponse(Response response) {
                // Status "0" shows a failure toast and "1" says the call is being placed; any
                // other status shows nothing.
                String status = response.getStatus();
                if ("0".equals(status)) {
                    MyToast.DefaultmakeText(context, "拨打失败", Toast.LENGTH_SHORT);
                } else if ("1".equals(status)) {
                    // 正在拨打
                    MyToast.DefaultmakeText(context, "正在拨打，请稍后", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // Transport or HTTP failures run the base handler first and then show the same
                // failure toast as status "0".
                super.onFailure(statusCode, headers, responseBody, error);
                MyToast.DefaultmakeText(context, "拨打失败", Toast.LENGTH_SHORT);
            }
        });
    }

}
