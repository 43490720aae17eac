// Stand-in for the IM SDK (not served), written from the app's callers.
package com.netease.nimlib.sdk.msg.attachment;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

public class AudioAttachment extends FileAttachment {
    private final long duration;

    public AudioAttachment(File file, long duration) {
        super(file);
        this.duration = duration;
    }

    /** Length in milliseconds. */
    public long getDuration() {
        return duration;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = JSONObject.parseObject(super.toJson(send));
        json.put("dur", duration);
        return json.toJSONString();
    }
}
