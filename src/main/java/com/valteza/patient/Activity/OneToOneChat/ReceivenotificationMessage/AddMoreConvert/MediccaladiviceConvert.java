/*
 * Sends a medical-advice custom message to the chat peer from the extra-actions panel and echoes
 * it locally. convert fills a MedicaladviceAttachment entirely with fixed literal values,
 * including patient name, age, illness, suggestion and result, rather than reading the Token. It
 * sends the attachment as a P2P IMMessage to uid carrying an orderNo remote extension. The same
 * fields go into a MessageChatBean tagged position 9 with the current user's avatar and name, and
 * ReceiveChatMessageProcess renders that bean in the given chat view.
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
import com.valteza.patient.WYY.CustomAttachmentType;
import com.valteza.patient.WYY.Medicaladvice.MedicaladviceAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public class MediccaladiviceConvert extends BaseAddMoreConvert {
    private Context mcontext;
    private Activity mActivity;
    private static final int TO_CAMEIA = 1001;
    private OneToOneChatView view;

    public MediccaladiviceConvert(Context mcontext, OneToOneChatView view) {
        this.mcontext = mcontext;
        // Throws ClassCastException when the supplied context is not an Activity.
        this.mActivity = (Activity) mcontext;
        this.view=view;
    }

    @Override
    public void convert(ViewHolder helper, AddMoreBean addMoreBean, String uid,ReceiveChatMessageProcess messageOut) {
        super.convert(helper, addMoreBean, uid,messageOut);

        MedicaladviceAttachment guess = new MedicaladviceAttachment(CustomAttachmentType.MEDICCALADVICE);

        guess.setPatientName("患者姓名");
        guess.setAge("10");
        guess.setIllName("小病名称");
        guess.setPatientHeadPic("http://files.example/userfilespace/avatar.JPG");
        guess.setRecId("100");
        guess.setDisId("100");
        guess.setSuggestion("诊疗建议");
        guess.setSuggestionResult("诊疗结果");
        // This attach type is copied unchanged into the local bean, so the sent message and the
        // local bubble carry the same type value.
        guess.setMessageAttachType("1001");
        guess.setSex("0");
        IMMessage message = MessageBuilder.createCustomMessage(uid, SessionTypeEnum.P2P, "", guess);
        Map<String, Object> map = new HashMap<>();
        map.put("orderNo", "789");
        // Must be set before sendMessage so the orderNo entry travels with the outgoing message.
        message.setRemoteExtension(map);
        NIMClient.getService(MsgService.class).sendMessage(message, true);

        //自己的界面上添加一条信息
        MessageChatBean Localmessage = new MessageChatBean();

        Map<String, String> accidToAvatarAndName = ChatUtils.getAccidToAvatarAndName(Token.getAccId());
        //设置自己的头像和 姓名
        Localmessage.setUseravatar(accidToAvatarAndName.get("useravatar"));
        Localmessage.setUsername(accidToAvatarAndName.get("username"));

        // Each field is read back from the attachment, so editing a literal above changes both the
        // sent message and the local bubble.
        Localmessage.setPatientName(guess.getPatientName());
        Localmessage.setAge(guess.getAge());
        Localmessage.setIllName(guess.getIllName());
        Localmessage.setPatientHeadPic(guess.getPatientHeadPic());
        Localmessage.setRecId(guess.getRecId());
        Localmessage.setDisId(guess.getDisId());
        Localmessage.setSuggestion(guess.getSuggestion());
        Localmessage.setSuggestionResult(guess.getSuggestionResult());
        Localmessage.setMessageAttachType(guess.getMessageAttachType());
        Localmessage.setSex(guess.getSex());
        // Position 9 is the value ReceiveChatMessageProcess gets for this bubble; the other
        // sending classes here use 7, 11 and 13.
        Localmessage.setPosition("9");
        messageOut.OneToOneprocess(view, Localmessage);

    }
}
