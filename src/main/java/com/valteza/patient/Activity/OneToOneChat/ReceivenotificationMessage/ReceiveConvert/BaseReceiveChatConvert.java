/*
 * Builds the shared part of a chat-row bean from an incoming IM message: the sender's avatar and
 * name, the timestamp and whether a time label shows. Subclasses call convert first, then fetch
 * the bean through getLocalmessage and add their own fields. Only the subclasses pass the bean on
 * to the output; this class never calls it.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceiveConvert;

import android.content.Context;

import com.valteza.patient.Activity.OneToOneChat.ChatUtils;
import com.valteza.patient.Activity.OneToOneChat.OneToOneChatView;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceiveChatConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceiveChatMessageOut;
import com.valteza.patient.Bean.MessageChatBean;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

public class BaseReceiveChatConvert implements ReceiveChatConvert {
    private Context mcontext;
    private OneToOneChatView view;
    private MessageChatBean Localmessage;

    /**
     * Returns the bean from the most recent convert call, or null before the first call, since
     * each call creates a new bean.
     */
    public MessageChatBean getLocalmessage() {
        return Localmessage;
    }

    public BaseReceiveChatConvert(Context context, OneToOneChatView view) {
        this.mcontext = context;
        this.view = view;
    }

    @Override
    public void convert(IMMessage message, ReceiveChatMessageOut messageOut) {
        Localmessage = new MessageChatBean();
        Map<String, String> useravatarname = ChatUtils.getAccidToAvatarAndName(message.getFromAccount());
        Localmessage.setUseravatar(useravatarname.get("useravatar"));
        Localmessage.setUsername(useravatarname.get("username"));
        // The millisecond timestamp becomes its decimal string before ChatUtils.ShowData decides
        // the show-time flag.
        Localmessage.setIsshowTime(ChatUtils.ShowData(message.getTime() + ""));
        Localmessage.setMsgTimestamp(message.getTime() + "");
        Localmessage.setFromAccount(message.getFromAccount());
        Localmessage.setFromNick("");
        Localmessage.setTo("");
    }
}
