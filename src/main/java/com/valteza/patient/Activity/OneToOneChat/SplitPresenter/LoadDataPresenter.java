/*
 * Rebuilds one stored history message, given as a map of string fields, into a MessageChatBean for
 * the chat list. LoadsingleChat first sets the show-time flag, then SaveMessage copies the sender
 * profile, ids and type-specific content. Finally a layout position is chosen by matching msgType
 * against MessageChatBean's view-type list and, for custom messages, the attach type against its
 * custom-type list. The position lists are read at the index of the matched entry: the right-side
 * list when the logged-in account sent the message, the left-side list otherwise.
 */
package com.valteza.patient.Activity.OneToOneChat.SplitPresenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valteza.patient.Activity.OneToOneChat.ChatUtils;
import com.valteza.patient.Bean.MessageChatBean;
import com.valteza.patient.Bean.Token;

import java.util.Map;

/**
 * 加载历史聊天信息
 */
public class LoadDataPresenter {
    public static MessageChatBean LoadsingleChat(Map<String,String> parames) {
            MessageChatBean cm = new MessageChatBean();
            cm.setIsshowTime(ChatUtils.ShowData(parames.get("msgTimestamp")));
            // SaveMessage must run before the loop, because the CUSTOM branch reads
            // messageAttachType and only SaveMessage sets it.
            SaveMessage(cm,parames);
            for (int x = 0; x < MessageChatBean.getViewTypeLAR().size(); x++) {
                if (MessageChatBean.getViewTypeLAR().get(x).equals(parames.get("msgType"))){
                    if ("CUSTOM".equals(parames.get("msgType"))) {
                        for (int y = 0; y < MessageChatBean.getCustomType().size(); y++) {
                            // A custom message without messageAttachType fails here, because
                            // parseInt rejects null. If the type matches at y=2 and the current
                            // account sent it, the position becomes the string form of
                            // getPositionRightCustomList().get(2).
                            if (MessageChatBean.getCustomType().get(y) == Integer.parseInt(cm.getMessageAttachType())) {
                                if (Token.getAccId().equals(parames.get("fromAccount"))) {
                                    cm.setPosition(MessageChatBean.getPositionRightCustomList().get(y)+"");
                                } else {
                                    cm.setPosition(MessageChatBean.getPositionLeftCustomList().get(y)+"");
                                }
                            }
                        }
                    } else if ("TIPS".equals(parames.get("msgType")) || "CUSTOM_P2P_MSG".equals(parames.get("msgType"))) {
                        //提示类消息不设置位置
                    } else {
                        if (Token.getAccId().equals(parames.get("fromAccount"))) {
                            cm.setPosition(MessageChatBean.getPositionRightList().get(x)+"");
                        } else {
                            cm.setPosition(MessageChatBean.getPositionLeftList().get(x)+"");
                        }
                    }
                }
            }
            // A msgType missing from the view-type list, or a custom type missing from the
            // custom-type list, leaves position unset.
            return cm;
    }

    /**
     * Fills the shared fields first, then the fields for each type. Only PICTURE and AUDIO set
     * url, and only PICTURE, AUDIO, TEXT and the fallback branch set body.
     */
    private static void SaveMessage(MessageChatBean cm,Map<String,String> parames){
        Map<String,String> map=ChatUtils.getAccidToAvatarAndName(parames.get("fromAccount"));
        cm.setUseravatar(map.get("useravatar"));
        cm.setUsername(map.get("username"));
        cm.setId(parames.get("id"));
        cm.setTo(parames.get("to"));
        cm.setFromAccount(parames.get("fromAccount"));
        cm.setFromNick(parames.get("fromNick"));
        cm.setId(parames.get("id"));
        cm.setMsgTimestamp(parames.get("msgTimestamp"));
        cm.setMsgType(parames.get("msgType"));
        String url="";
        if ("PICTURE".equals(parames.get("msgType"))){
            if (!"".equals(parames.get("attach"))&&parames.get("attach")!=null) {
                // The stored attach has one extra character at each end around the JSON object,
                // and substring removes them before parsing; a one-character value would make
                // substring throw.
                url = JSON.parseObject(parames.get("attach").substring(1, parames.get("attach").length() - 1)).getString("url");
                cm.setBody("[图片]");
            }
        }else if ("AUDIO".equals(parames.get("msgType"))){
            if (!"".equals(parames.get("attach"))&&parames.get("attach")!=null) {
                JSONObject object = JSON.parseObject(parames.get("attach").substring(1, parames.get("attach").length() - 1));
                url = object.getString("url");
                // dur is in milliseconds and integer division truncates, so a dur of 3500 shows as
                // [对讲]:3.
                cm.setBody("[对讲]:" + Integer.parseInt(object.getString("dur"))/1000);
            }
        }else if ("CUSTOM".equals(parames.get("msgType"))){
            // No empty check comes before this parse, so a CUSTOM message needs a non-null attach
            // of at least two characters.
            JSONObject object = JSON.parseObject(parames.get("attach").substring(1, parames.get("attach").length() - 1));
            cm.setAge(object.getString("age"));
            cm.setDisId(object.getString("disId"));
            cm.setIllName(object.getString("illName"));
            cm.setMessageAttachType(object.getString("messageAttachType"));
            cm.setPatientHeadPic(object.getString("patientHeadPic"));
            cm.setPatientName(object.getString("patientName"));
            cm.setRecId(object.getString("recId"));
            cm.setSex(object.getString("sex"));
            cm.setSuggestion(object.getString("suggestion"));
            cm.setSuggestionResult(object.getString("suggestionResult"));
            cm.setDoctorName(object.getString("DoctorName"));
            cm.setPatientPhone(object.getString("patientPhone"));
        }else if ("TEXT".equals(parames.get("msgType"))){
            cm.setBody(parames.get("body"));
        }else {
            // Any type other than PICTURE, AUDIO, CUSTOM and TEXT, including TIPS, gets this fixed
            // end-of-consultation text as its body.
            cm.setBody("结束咨询");
        }

        // url is still empty unless a picture or audio attach was parsed, so every other message
        // stores an empty attach.
        cm.setAttach(url);
        cm.setResendFlag(parames.get("resendFlag"));
        cm.setOrderNo(parames.get("orderNo"));
    }
}
