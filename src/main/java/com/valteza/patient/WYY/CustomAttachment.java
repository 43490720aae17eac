/*
 * Subclasses pass their type code to the constructor and implement parseData and packData. toJson
 * wraps packData's fields together with that type, and fromJson hands incoming fields to
 * parseData.
 */
package com.valteza.patient.WYY;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * Base of the app's custom IM attachments. They travel as the flat JSON of
 * CustomAttachParser.packData, which CustomAttachParser.parse reads back.
 */
public abstract class CustomAttachment implements MsgAttachment {

    protected int type;

    protected CustomAttachment(int type) {
        this.type = type;
    }

    void fromJson(JSONObject data) {
        parseData(data);
    }

    /**
     * The send flag is ignored, so the sent form and the stored form are the same JSON.
     */
    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(type, packData());
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();
}
