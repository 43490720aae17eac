// Stand-in for the IM UIKit's message view holder base (not served), written from the app's subclasses.
package com.netease.nim.uikit.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nimlib.sdk.CloudSide;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Shows the body of one custom message: getContentResId is inflated into view once, then
 * inflateContentView runs; every bind sets message and runs bindContentView.
 */
public abstract class MsgViewHolderBase {
    protected Context context;
    protected View view;
    protected IMMessage message;

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    /** The content view bound to message; a custom background is set when the bubble is shown. */
    public View bind(Context context, IMMessage message) {
        if (view == null) {
            this.context = context;
            view = LayoutInflater.from(context).inflate(getContentResId(), null);
            inflateContentView();
            view.setOnLongClickListener(v -> onItemLongClick());
        }
        this.message = message;
        int background = isReceivedMessage() ? leftBackground() : rightBackground();
        if (isShowBubble() && background != 0) {
            view.setBackgroundResource(background);
        }
        bindContentView();
        return view;
    }

    protected void setLayoutParams(int width, int height, View... views) {
        for (View v : views) {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(width, height);
            }
            params.width = width;
            params.height = height;
            v.setLayoutParams(params);
        }
    }

    protected boolean onItemLongClick() {
        return false;
    }

    protected boolean isShowBubble() {
        return true;
    }

    /** A full-width item in the middle of the list rather than a left or right bubble. */
    protected boolean isMiddleItem() {
        // Nothing in this stub reads this flag, so bind lays out a middle item like any bubble;
        // the UIKit's own base uses it to centre the item and hide the avatars.
        return false;
    }

    /** Drawable of a received message's bubble; 0 keeps the default. */
    protected int leftBackground() {
        return 0;
    }

    /** Drawable of a sent message's bubble; 0 keeps the default. */
    protected int rightBackground() {
        return 0;
    }

    protected View findViewById(int id) {
        return view.findViewById(id);
    }

    protected boolean isReceivedMessage() {
        return !message.getFromAccount().equals(CloudSide.account());
    }
}
