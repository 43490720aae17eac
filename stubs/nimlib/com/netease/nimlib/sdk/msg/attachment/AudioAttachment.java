// Stand-in for the IM SDK (not served), written from the app's callers.
package com.netease.nimlib.sdk.msg.attachment;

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
}
