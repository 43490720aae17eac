/*
 * Handles the appointment-phone entry of the chat's extra-actions panel by sending a custom
 * peer-to-peer message and echoing it in the sender's own chat list. convert fills a
 * CallEndAttachment from the logged-in user's Token data plus fixed values. It wraps the
 * attachment in an IMMessage addressed to uid, adds an orderNo remote extension, and sends it
 * through the NIM MsgService. It then copies the same fields into a MessageChatBean with the
 * sender's own avatar and name, and hands that bean and the chat view to ReceiveChatMessageProcess
 * for display.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AddMoreConvert;

import android.app.Activity;
import android.content.Context;

import com.valteza.patient.Activity.OneToOneChat.ChatUtils;
import com.valteza.patient.Activity.OneToOneChat.OneToOneChatView;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceiveChatMessageProcess;
import com.valteza.patient.Bean.MessageChatBean;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.valteza.patient.WYY.CallEdn.CallEndAttachment;
import com.valteza.patient.WYY.CustomAttachmentType;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public class AppointmentPhoneConvert extends BaseAddMoreConvert {
    private Context mcontext;
    private Activity mActivity;
    private static final int TO_CAMEIA = 1001;
    private OneToOneChatView view;

    public AppointmentPhoneConvert(Context mcontext, OneToOneChatView view) {
        this.mcontext = mcontext;
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException at construction.
        this.mActivity = (Activity) mcontext;
        this.view=view;
    }

    @Override
    public void convert(ViewHolder helper, AddMoreBean addMoreBean, String uid, ReceiveChatMessageProcess messageOut) {
        // The base convert has an empty body, so this call adds no behaviour.
        super.convert(helper, addMoreBean, uid,messageOut);

        CallEndAttachment guess = new CallEndAttachment(CustomAttachmentType.APPOINTMENTPHONE);

        guess.setPatientName(Token.getName());
        guess.setAge("10");
        guess.setIllName("疾病名称");
        guess.setPatientHeadPic(Token.getHeadPic());
        guess.setRecId("100");
        guess.setDisId("100");
        guess.setSuggestion("");
        guess.setSuggestionResult("");
        guess.setMessageAttachType("1002");
        guess.setPatientPhone("13800000000");
        guess.setSex(Token.getSex());

        // Session type P2P makes uid the single recipient account, and the text is empty because
        // the content is carried entirely by the attachment.
        IMMessage message = MessageBuilder.createCustomMessage(uid, SessionTypeEnum.P2P, "", guess);
        Map<String, Object> map = new HashMap<>();
        map.put("orderNo", "789");
        message.setRemoteExtension(map);
        NIMClient.getService(MsgService.class).sendMessage(message, true);

        //自己的界面上添加一条信息
        MessageChatBean Localmessage = new MessageChatBean();

        // Looks up the current user's own account so the echoed bubble shows the sender's avatar
        // and name, read under the keys useravatar and username.
        Map<String, String> accidToAvatarAndName = ChatUtils.getAccidToAvatarAndName(Token.getAccId());
        //设置自己的头像和 姓名
        Localmessage.setUseravatar(accidToAvatarAndName.get("useravatar"));
        Localmessage.setUsername(accidToAvatarAndName.get("username"));

        Localmessage.setPatientName(guess.getPatientName());
        Localmessage.setAge(guess.getAge());
        Localmessage.setIllName(guess.getIllName());
        Localmessage.setPatientHeadPic(guess.getPatientHeadPic());
        Localmessage.setRecId(guess.getRecId());
        Localmessage.setDisId(guess.getDisId());
        Localmessage.setPatientPhone(guess.getPatientPhone());
        Localmessage.setSuggestion(guess.getSuggestion());
        Localmessage.setSuggestionResult(guess.getSuggestionResult());
        Localmessage.setMessageAttachType(guess.getMessageAttachType());
        Localmessage.setSex(guess.getSex());
        Localmessage.setPosition("11");   //设置为拨打电话
        messageOut.OneToOneprocess(view, Localmessage);


    }



}
