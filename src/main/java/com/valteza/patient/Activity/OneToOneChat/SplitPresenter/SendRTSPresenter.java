/*
 * Prepares a custom attachment of type CustomAttachmentType.RTS for a consultation request, plus a
 * local bean to display it. getIMMessage fills a GuessAttachment from the logged-in patient's
 * Token data and from the ChatIntentBean's illness, record and disease ids, and tags it with
 * messageAttachType 1000. The receiving converters check for that value before raising a
 * notification. getMessageChatBean copies those fields back out into a MessageChatBean with
 * position 7.
 */
package com.valteza.patient.Activity.OneToOneChat.SplitPresenter;

import com.valteza.patient.Activity.DoctorInfor.ChatIntentBean;
import com.valteza.patient.Activity.OneToOneChat.ChatUtils;
import com.valteza.patient.Bean.MessageChatBean;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.Utils.Util;
import com.valteza.patient.WYY.CustomAttachmentType;
import com.valteza.patient.WYY.GuessAttachment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class SendRTSPresenter {
    public static GuessAttachment getIMMessage(ChatIntentBean chatIntentBean){
        GuessAttachment attachment=new GuessAttachment(CustomAttachmentType.RTS);
        attachment.setPatientName(Token.getName());
        //计算年龄
        String birth[]=Token.getBirth().split("-");
        int age = 0;
        if (!(birth == null || birth.length<=0)){
            SimpleDateFormat simpledateformat=new SimpleDateFormat("yyyy");
            String currentYear=simpledateformat.format(new Date());
            if(!Util.isEmpty(currentYear)&&!Util.isEmpty(birth[0])){
                // Age is the difference of calendar years only, so year parts 1990 and 2020 give
                // 30 whatever the month; non-numeric parts make parseInt throw.
                age=Integer.parseInt(currentYear)-Integer.parseInt(birth[0]);
            }
        }
        // A zero or negative result, or a calculation that was skipped, is sent as "0".
        if (age>0){
            attachment.setAge(age+"");
        }else {
            attachment.setAge("0");
        }
        attachment.setIllName(chatIntentBean.getIllName());
        attachment.setPatientHeadPic(Token.getHeadPic());
        attachment.setRecId(chatIntentBean.getRecId());
        attachment.setDisId(chatIntentBean.getDisId());
        // Suggestion fields start empty because a new request carries no reply yet.
        attachment.setSuggestion("");
        attachment.setSuggestionResult("");
        // 1000 is the value that ReceiveCustomRTSConvert and ReceiveCustomAppointmentphoneConvert
        // test for before building a notification.
        attachment.setMessageAttachType("1000");
        attachment.setSex(Token.getSex());
        return attachment;
    }
    /**
     * Copies the attachment fields one by one, so a new attachment field appears in the bean only
     * if a matching line is added here.
     */
    public static MessageChatBean getMessageChatBean(GuessAttachment attachment){
        MessageChatBean Localmessage=new MessageChatBean();
        Map<String,String> map=ChatUtils.getAccidToAvatarAndName(Token.getAccId());
        Localmessage.setUseravatar(map.get("useravatar"));
        Localmessage.setUsername(map.get("username"));

        Localmessage.setPatientName(attachment.getPatientName());
        Localmessage.setAge(attachment.getAge());
        Localmessage.setIllName(attachment.getIllName());
        Localmessage.setPatientHeadPic(attachment.getPatientHeadPic());
        Localmessage.setRecId(attachment.getRecId());
        Localmessage.setDisId(attachment.getDisId());
        Localmessage.setSuggestion(attachment.getSuggestion());
        Localmessage.setSuggestionResult(attachment.getSuggestionResult());
        Localmessage.setMessageAttachType(attachment.getMessageAttachType());
        Localmessage.setSex(attachment.getSex());
        Localmessage.setPosition("7");
        return Localmessage;
    }
}
