// Stand-in for the IM SDK (not served), written from the app's callers.
package com.netease.nimlib.sdk.msg.attachment;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

public class FileAttachment implements MsgAttachment {
    private final String url;

    /** The cloud is held in the app process and serves a file from where it lies, so its URL is the file's own. */
    public FileAttachment(File file) {
        url = Uri.fromFile(file).toString();
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toJson(boolean send) {
        // Only url is written; the NIM SDK's JSON also carries size, md5 and name.
        JSONObject json = new JSONObject();
        json.put("url", url);
        return json.toJSONString();
    }
}
