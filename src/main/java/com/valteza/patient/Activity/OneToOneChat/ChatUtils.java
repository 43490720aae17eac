/*
 * Builds the lookup maps the one-to-one chat code uses to pick a converter: by NIM message type
 * for incoming messages and chat replies, by integer code for custom messages, by row type for the
 * chat list, and by AddMoreEnum for the extra-functions panel. It also decides when a time header
 * is shown, sizes voice bubbles from their length and plays a voice clip when it is tapped. Voice
 * playback state sits in static fields shared by every listener and call, so only one clip's
 * animation is tracked at a time. Avatar and name lookup starts an asynchronous NIM fetch and
 * falls back to a synchronous query.
 */
package com.valteza.patient.Activity.OneToOneChat;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AdapterChatConvert.LeftAppointmentphoneConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AdapterChatConvert.LeftCallFailureConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AdapterChatConvert.LeftImageConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AdapterChatConvert.LeftMediccaladviceConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AdapterChatConvert.LeftRtsConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AdapterChatConvert.LeftTextConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AdapterChatConvert.LeftTimelyConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AdapterChatConvert.LeftVoiceConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AdapterChatConvert.RightAppointmentphoneConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AdapterChatConvert.RightCallFailureConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AdapterChatConvert.RightImageConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AdapterChatConvert.RightMediccaladviceConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AdapterChatConvert.RightRtsConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AdapterChatConvert.RightTextConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AdapterChatConvert.RightTimelyConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AdapterChatConvert.RightVoiceConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AddMoreConvert.AddMoreBean;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AddMoreConvert.AddMoreEnum;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AddMoreConvert.CameraConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AddMoreConvert.PicConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ChatAdapterConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceiveChatConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceiveConvert.ReceiveAudioChatConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceiveConvert.ReceiveCustomChatConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceiveConvert.ReceiveImageChatConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceiveConvert.ReceiveTextChatConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceiveNotificatSlimMessageConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceivenotificationConvert.ReceiveAudioConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceivenotificationConvert.ReceiveCustomConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceivenotificationConvert.ReceiveImageConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceivenotificationConvert.ReceiveNotificationCustomConvert.ReceiveCustomAppointmentphoneConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceivenotificationConvert.ReceiveNotificationCustomConvert.ReceiveCustomMediccaladviceConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceivenotificationConvert.ReceiveNotificationCustomConvert.ReceiveCustomRTSConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceivenotificationConvert.ReceiveNotificationCustomConvert.ReceiveCustomTimelyphoneConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceivenotificationConvert.ReceiveTextConvert;
import com.valteza.patient.Activity.OneToOneChat.rec.RecordPlayer;
import com.valteza.patient.Bean.MessageChatBean;
import com.valteza.patient.MV.Utils.DisplayUtil;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.valteza.patient.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 聊天公共类
 *
 */
public class ChatUtils {

    /**
     * Reference time for ShowData, in milliseconds. It starts at class load, so until the first
     * header is shown, gaps are measured from that moment. Being static, it is shared by every
     * chat list in the process.
     */
    private static long newTime = System.currentTimeMillis();
    /**
     * Last voice length parsed by setViewWidth. A later body that cannot be parsed returns this
     * value again, so a failed parse reports the previous message's length.
     */
    private static int seconds = 0;
    /**
     * The ImageView whose voice animation is running, or null when nothing is playing. Every
     * RecordOnclickListener reads and replaces it, which lets a tap on one bubble stop the icon of
     * another.
     */
    private static ImageView animaction;

    /*获取是否显示数据*/
    public static boolean ShowData(String createTime) {
        boolean datashow = false;
        // createTime must be a decimal millisecond count. A null or non-numeric value throws
        // NumberFormatException out of this method and leaves newTime unchanged.
        long oldtime = Long.parseLong(createTime);
        // Compares against a shared reference time that only moves when a gap is found. Example:
        // newTime 1,000,000 and createTime 800,000 give a gap of 200,000 ms, over 180,000, so this
        // returns true and 800,000 becomes the reference. Then 700,000 gives a gap of 100,000 and
        // returns false. The gap counts either way, so a createTime later than newTime (a message
        // sent or received after the last header) shows a header once it is over 3 minutes later.
        if (Math.abs(newTime - oldtime) > 3 * 60 * 1000) {
            newTime = Long.parseLong(createTime);
            datashow = true;
        } else {
            datashow = false;
        }
        return datashow;
    }

    /**
     * 网易云信收到消息处理
     *
     * @param context
     * @return
     */
    public static Map<MsgTypeEnum, ReceiveNotificatSlimMessageConvert> addWYYXReceiveConvert(Context context) {
        // Hashtable keyed by message type, with one converter per type and each built with the
        // same context. Any other type has no entry, so get returns null for it.
        Map<MsgTypeEnum, ReceiveNotificatSlimMessageConvert> convert = new Hashtable<>();
        convert.put(MsgTypeEnum.text, new ReceiveTextConvert(context));//文本
        convert.put(MsgTypeEnum.image, new ReceiveImageConvert(context));//图片
        convert.put(MsgTypeEnum.audio, new ReceiveAudioConvert(context));//音频
        convert.put(MsgTypeEnum.custom, new ReceiveCustomConvert(context));//自定义消息
        return convert;
    }

    /**
     * 网易云信收到自定义消息处理
     *
     * @param context
     * @return
     */
    public static Map<Integer, ReceiveNotificatSlimMessageConvert> addWYYXReceiveCustomConvert(Context context) {
        // Custom messages are keyed by an integer code. Only 1000 to 1003 have converters, and any
        // other code gives null from get.
        Map<Integer, ReceiveNotificatSlimMessageConvert> convert = new Hashtable<>();

        convert.put(1000, new ReceiveCustomRTSConvert(context));

        convert.put(1001, new ReceiveCustomMediccaladviceConvert(context));

        convert.put(1002, new ReceiveCustomAppointmentphoneConvert(context));

        convert.put(1003, new ReceiveCustomTimelyphoneConvert(context));

        return convert;
    }

    /**
     * 发送聊天消息界面回复消息处理
     *
     * @param context
     * @return
     */
    public static Map<MsgTypeEnum, ReceiveChatConvert> addChatConvert(Context context, OneToOneChatView oneToOneChatView) {
        // Covers the same four types as addWYYXReceiveConvert, but these converters also receive
        // the chat view they act on.
        Map<MsgTypeEnum, ReceiveChatConvert> convert = new Hashtable<>();
        convert.put(MsgTypeEnum.text, new ReceiveTextChatConvert(context, oneToOneChatView));//文本
        convert.put(MsgTypeEnum.image, new ReceiveImageChatConvert(context, oneToOneChatView));//图片
        convert.put(MsgTypeEnum.audio, new ReceiveAudioChatConvert(context, oneToOneChatView));//音频
        convert.put(MsgTypeEnum.custom, new ReceiveCustomChatConvert(context, oneToOneChatView));//自定义消息
        return convert;
    }

    /**
     * 聊天列表各类消息的显示处理（偶数为左侧，奇数为右侧）
     *
     * @param context
     * @return
     */
    public static Map<Integer, ChatAdapterConvert> addChatAdapterConvert(Context context) {
        // Keys run from 0 to 15 with no gaps, two per message kind, so kind k sits at 2k on the
        // left and 2k+1 on the right. For example, voice is 4 and 5, the same values
        // RecordOnclickListener checks.
        Map<Integer, ChatAdapterConvert> convert = new Hashtable<>();
        convert.put(0, new LeftTextConvert(context));
        convert.put(1, new RightTextConvert(context));
        convert.put(2, new LeftImageConvert(context));
        convert.put(3, new RightImageConvert(context));
        convert.put(4, new LeftVoiceConvert(context));
        convert.put(5, new RightVoiceConvert(context));
        convert.put(6, new LeftRtsConvert(context));
        convert.put(7, new RightRtsConvert(context));
        convert.put(8, new LeftMediccaladviceConvert(context));
        convert.put(9, new RightMediccaladviceConvert(context));
        convert.put(10, new LeftAppointmentphoneConvert(context));
        convert.put(11, new RightAppointmentphoneConvert(context));
        convert.put(12, new LeftTimelyConvert(context));
        convert.put(13, new RightTimelyConvert(context));
        convert.put(14, new LeftCallFailureConvert(context));
        convert.put(15, new RightCallFailureConvert(context));
        return convert;
    }

    /**
     * 按语音时长设置语音控件宽度，返回语音秒数
     */
    public static int setViewWidth(View tvContent, MessageChatBean chatMessage, int width, Context mContext) {
        // Holds the length from the previous call. It is returned only by the early exit for a
        // body with no colon.
        int voice_length = seconds;
        try {
            int voiceLength = 0;
            // The length is the second colon-separated field, with an optional trailing s. For
            // example, a body such as x:12s gives arg[1] 12s, which is trimmed to 12.
            String[] arg = chatMessage.getBody().split(":");
            if (arg.length < 2) {
                return voice_length;
            }
            if (arg[1].endsWith("s")) {
                arg[1] = arg[1].substring(0, arg[1].length() - 1);
            }
            voiceLength = Integer.parseInt(arg[1]);
            // seconds is updated before any layout work, so if a later step throws, the new length
            // is still returned.
            seconds = voiceLength;
            Point point = DisplayUtil.getScreenMetrics(mContext);
            ViewGroup.LayoutParams layoutParams = tvContent.getLayoutParams();
            // Width starts at 20% of the screen width and adds 40% more per 60 seconds. On a 1080
            // px screen, a 30 s clip gives 216 + 0.5 × 432 = 432 px.
            int barWidth = (int) (point.x * 0.2f + (voiceLength / 60f * (point.x * 0.4f)));
            int textwidth = (int) mContext.getResources().getDimension(R.dimen.DIMEN_50PX);
            // The bar is capped so that it, the caller's width, the text dimension and a 100 px
            // margin fit the screen. With width 200 and a 50 px dimension on 1080 px, a 30 s bar
            // (432) fits. A 90 s bar (864) would total 1214, so it is cut to 1080 − 200 − 50 − 100
            // = 730.
            if (barWidth + width + textwidth + 100 >= point.x) {
                layoutParams.width = point.x - width - textwidth - 100;
            } else {
                layoutParams.width = barWidth;
            }
            tvContent.setLayoutParams(layoutParams);
        } catch (Exception ec) {
            ec.printStackTrace();
        }
        return seconds;
    }

    /**
     * Called for each bound voice row. It attaches a new listener for this message and resets the
     * icon to the idle left or right image.
     */
    public static RecordOnclickListener getRecordOnclickListener(MessageChatBean chatMessage, ViewHolder holder, boolean isleft) {
        // The view just bound stays local: the shared animaction field is only the view playing.
        ImageView animaction = holder.getView(R.id.tv_content);
        RecordOnclickListener listener = new RecordOnclickListener(chatMessage, animaction);
        animaction.setOnClickListener(listener);
        if (isleft) {
            animaction.setImageResource(R.drawable.voice_a_left);
        } else {
            animaction.setImageResource(R.drawable.voice_a_right);
        }
        return listener;
    }

    /**
     * 语音消息点击播放/停止
     */
    public static class RecordOnclickListener implements View.OnClickListener {
        /**
         * Static like animaction. It holds the row type (4 left, 5 right) of the view that is
         * animating. The completion callback and a switch to another clip use it to restore that
         * view's matching idle icon, even when the tapped row is on the other side.
         */
        private static int aniviewType;
        private MessageChatBean chatMessage = null;

        public RecordOnclickListener(MessageChatBean chatMessage, ImageView animImageView) {
            this.chatMessage = chatMessage;
        }

        @Override
        public void onClick(View v) {
            // position is parsed as the row type. 4 and 5 choose left or right images, and any
            // other value leaves the drawable as it is.
            int position = Integer.parseInt(chatMessage.getPosition());
            // Three cases follow. If nothing is playing, this clip starts. A tap on the view whose
            // tag matches this message's attachment toggles it. Any other tap resets the old icon
            // and plays this clip instead.
            if (animaction == null) {
                animaction = ((ImageView) v);
                aniviewType = position;
                // The drawable is started as an AnimationDrawable right after, so the
                // down_voice_list images must be animation drawables or the cast throws
                // ClassCastException.
                if (position == 4) {
                    animaction.setImageResource(R.drawable.down_voice_list_left);
                } else if (position == 5) {
                    animaction.setImageResource(R.drawable.down_voice_list_right);
                }
                ((AnimationDrawable) animaction.getDrawable()).start();
                // On completion the player is released, the icon goes back to idle according to
                // aniviewType, and animaction is cleared, so the next tap takes the first branch.
                RecordPlayer.paly(chatMessage.getAttach(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        RecordPlayer.release();
                        if (aniviewType == 4) {
                            animaction.setImageResource(R.drawable.voice_a_left);
                        } else if (aniviewType == 5) {
                            animaction.setImageResource(R.drawable.voice_a_right);
                        }
                        animaction = null;
                    }
                });
            } else {
                String tag = (String) animaction.getTag();
                // The tag is set at the end of every click to the attachment last started from
                // that view, so a match means the same clip was tapped again.
                if (tag != null && tag.equals(chatMessage.getAttach())) {
                    // 如果正在播放则停止播放
                    if (RecordPlayer.isPlay()) {
                        if (position == 4) {
                            animaction.setImageResource(R.drawable.voice_a_left);
                        } else if (position == 5) {
                            animaction.setImageResource(R.drawable.voice_a_right);
                        }
                        // Stopping leaves animaction set, so the next tap on this clip reaches the
                        // replay path below rather than the first branch.
                        RecordPlayer.release();
                    } else {
                        if (position == 4) {
                            animaction.setImageResource(R.drawable.down_voice_list_left);
                        } else if (position == 5) {
                            animaction.setImageResource(R.drawable.down_voice_list_right);
                        }
                        ((AnimationDrawable) animaction.getDrawable()).start();
                        RecordPlayer.paly(chatMessage.getAttach(), new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                RecordPlayer.release();
                                if (aniviewType == 4) {
                                    animaction.setImageResource(R.drawable.voice_a_left);
                                } else if (aniviewType == 5) {
                                    animaction.setImageResource(R.drawable.voice_a_right);
                                }
                                animaction = null;
                            }
                        });
                    }
                } else {
                    Log.d("aaaa", "播放中点击不一样的语音");

                    // The previous view's icon is reset using aniviewType, the old row's side,
                    // before both fields move to the tapped view.
                    if (aniviewType == 4) {
                        animaction.setImageResource(R.drawable.voice_a_left);
                    } else if (aniviewType == 5) {
                        animaction.setImageResource(R.drawable.voice_a_right);
                    }

                    animaction = (ImageView) v;
                    aniviewType = position;
                    if (position == 4) {
                        animaction.setImageResource(R.drawable.down_voice_list_left);
                    } else if (position == 5) {
                        animaction.setImageResource(R.drawable.down_voice_list_right);
                    }

                    ((AnimationDrawable) animaction.getDrawable()).start();
                    // 如果播放的语音不一样了，重新播放
                    RecordPlayer.paly(chatMessage.getAttach(), new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            RecordPlayer.release();
                            if (aniviewType == 4) {
                                animaction.setImageResource(R.drawable.voice_a_left);
                            } else if (aniviewType == 5) {
                                animaction.setImageResource(R.drawable.voice_a_right);
                            }
                            animaction = null;
                        }
                    });
                }
            }
            // Tagging the view with its attachment runs after every branch. The same-clip check in
            // the else branch depends on it.
            animaction.setTag(chatMessage.getAttach());
        }
    }

    /**
     * 更多功能列表数据
     */
    public static List<AddMoreBean> addMoreData(Context context) {
        List<AddMoreBean> convert = new ArrayList<>();
        // getEnumConstants returns the constants in declaration order, so the list holds one bean
        // per AddMoreEnum value in that order. Each bean takes getValue as its description and
        // getKey as its resource.
        AddMoreEnum[] items = AddMoreEnum.class.getEnumConstants();
        for (int x = 0; x < items.length; x++) {
            AddMoreBean bean = new AddMoreBean();
            bean.setAddMoreEnum(items[x]);
            bean.setDes(items[x].getValue());
            bean.setRes(items[x].getKey());
            convert.add(bean);
        }
        return convert;
    }

    /**
     * 添加更多功能
     *
     * @param context
     * @param oneToOneChatView
     * @return
     */
    public static Map<AddMoreEnum, AddMoreConvert> addMoreConvert(Context context, OneToOneChatView oneToOneChatView) {
        // Only camera and pic get converters. Any AddMoreEnum constant besides these has no entry,
        // and get returns null for it.
        Map<AddMoreEnum, AddMoreConvert> convert = new Hashtable<>();
        convert.put(AddMoreEnum.camera, new CameraConvert(context, oneToOneChatView));//拍照
        convert.put(AddMoreEnum.pic, new PicConvert(context, oneToOneChatView));//相册
        return convert;
    }

    /**
     * 获取头像和姓名
     */
    public static Map<String, String> getAccidToAvatarAndName(String accid) {
        // Keys are useravatar and username. The map is returned empty if neither source has the
        // user.
        final Map<String, String> avatarAndName = new HashMap<>();
        List<String> accids = new ArrayList<>();
        accids.add(accid);
        // The callback fills avatarAndName when the fetch completes, which may be after this method
        // has returned. It only writes when the first user's avatar is non-empty.
        NIMClient.getService(UserService.class).fetchUserInfo(accids).setCallback(new RequestCallback<List<NimUserInfo>>() {
            @Override
            public void onSuccess(List<NimUserInfo> nimUserInfos) {
                // A null or empty avatar skips the write. The equals call is made on the literal,
                // so a null avatar does not throw.
                if ((!"".equals(nimUserInfos.get(0).getAvatar())) && (nimUserInfos.get(0).getAvatar() != null)) {
                    NimUserInfo nimUserInfo = nimUserInfos.get(0);
                    avatarAndName.put("useravatar", nimUserInfo.getAvatar());
                    avatarAndName.put("username", nimUserInfo.getName());
                }
            }

            @Override
            public void onFailed(int i) {

            }

            @Override
            public void onException(Throwable throwable) {

            }
        });

        // This runs right after the fetch starts. If the callback has not yet written an avatar,
        // both keys are filled from getUserInfo, which answers synchronously. A later successful
        // fetch overwrites them.
        if ("".equals(avatarAndName.get("useravatar")) || avatarAndName.get("useravatar") == null) {
            NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(accid);
            if (user != null) {
                avatarAndName.put("useravatar", user.getAvatar());
                avatarAndName.put("username", user.getName());
            }
        }
        return avatarAndName;
    }
}
