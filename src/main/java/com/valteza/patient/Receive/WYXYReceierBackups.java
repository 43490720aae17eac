/*
 * Builds status-bar notifications straight from incoming NIM messages, with no server lookup. Each
 * broadcast makes a new observer, unregisters the previous static one and registers the new one.
 * Every message in a batch maps by type to a fixed description and a PendingIntent, then goes to
 * sendNotification. sendNotification reads the context and manager fields set in onReceive, so it
 * relies on onReceive having run first.
 */
package com.valteza.patient.Receive;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valteza.patient.Activity.mvp.MainActivity;
import com.valteza.patient.R;
import com.valteza.patient.WYY.CustomAttachmentType;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;
import java.util.Random;

/**
 * 作用：网易云信的广播
 */

public class WYXYReceierBackups extends BroadcastReceiver {
    private Context context;
    /**
     * Reused across all messages of a batch; each sendNotification call reads the value just
     * written.
     */
    private String des;
    private PendingIntent pintent;
    private NotificationManager manager;
    private Notification notification;
    /**
     * Seeded once per process and used only for PendingIntent request codes, so each notification
     * gets its own PendingIntent instead of sharing one updated by FLAG_UPDATE_CURRENT.
     */
    private static final Random random = new Random(System.currentTimeMillis());
    private Vibrator vibrator;
    //已注册的监听器，每次广播换成新的，不重复注册
    private static Observer<List<IMMessage>> registered;
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context=context;
    manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);

    // Created inside onReceive so it captures this call's context parameter; the
    // getRunningActivityName check below uses that captured context.
    Observer<List<IMMessage>> incomingMessageObserver =
        new Observer<List<IMMessage>>() {
          @Override
          public void onEvent(List<IMMessage> messages) {
            for (int x=0;x<messages.size();x++){
            // Checked per message. When OneToOneChatActivity is on top, every message in the batch
            // is skipped, whatever its type.
            if (!getRunningActivityName(context).equals("com.valteza.patient.Activity.OneToOneChat.OneToOneChatActivity")){
               if (messages.get(x).getMsgType()== MsgTypeEnum.custom){
                   MsgAttachment msgAttachment=messages.get(x).getAttachment();
                   if (msgAttachment!=null){
                       // The attachment is serialized to JSON and re-parsed so its
                       // "messageAttachType" and "patientName" keys can be read generically.
                       String attachmentJson=msgAttachment.toJson(false);
                       JSONObject jsonObject= JSON.parseObject(attachmentJson);
                       // Only RTS and APPOINTMENTPHONE attachment types notify; other custom
                       // attachments fall through silently.
                       if (Integer.parseInt(jsonObject.get("messageAttachType").toString())==CustomAttachmentType.RTS){

                           Intent mainIntent = new Intent(context,MainActivity.class);
                           // Both custom-attachment notifications open MainActivity on tab 1.
                           mainIntent.putExtra("CurrentTab",1);
                           pintent =
                                   PendingIntent.getActivity(
                                           context, random.nextInt(), mainIntent,
                                           PendingIntent.FLAG_UPDATE_CURRENT);
                           des="用户"+jsonObject.get("patientName").toString()+"向你发送了图文咨询申请";
                           sendNotification(des,pintent);
                       }else if (Integer.parseInt(jsonObject.get("messageAttachType").toString())==CustomAttachmentType.APPOINTMENTPHONE){
                           Intent mainIntent = new Intent(context,MainActivity.class);
                           mainIntent.putExtra("CurrentTab",1);
                           pintent =
                                   PendingIntent.getActivity(
                                           context, random.nextInt(), mainIntent,
                                           PendingIntent.FLAG_UPDATE_CURRENT);
                           des="用户"+jsonObject.get("patientName").toString()+"向你发送了电话预约申请";
                           sendNotification(des,pintent);
                       }
                   }
               }else if (messages.get(x).getMsgType()== MsgTypeEnum.tip){
                   // Tip, text, image and audio notifications wrap an Intent with no component, so
                   // only the custom-attachment notifications name a target activity.
                   Intent tipIntent = new Intent();
                   pintent =
                           PendingIntent.getActivity(
                                   context, random.nextInt(), tipIntent,
                                   PendingIntent.FLAG_UPDATE_CURRENT);
                   des="结束会话";
                   sendNotification(des,pintent);
               }else if (messages.get(x).getMsgType()== MsgTypeEnum.text){
                   Intent textIntent = new Intent();
                   pintent =
                           PendingIntent.getActivity(
                                   context, random.nextInt(), textIntent,
                                   PendingIntent.FLAG_UPDATE_CURRENT);
                   // Only text messages show their own content; tip, image and audio use fixed
                   // descriptions.
                   des=messages.get(x).getContent();
                   sendNotification(des,pintent);
               }else if (messages.get(x).getMsgType()== MsgTypeEnum.image){
                   Intent imageIntent = new Intent();
                   pintent =
                           PendingIntent.getActivity(
                                   context, random.nextInt(), imageIntent,
                                   PendingIntent.FLAG_UPDATE_CURRENT);
                   des="一张图片消息";
                   sendNotification(des,pintent);
               }
               else if (messages.get(x).getMsgType()== MsgTypeEnum.audio){
                   Intent audioIntent = new Intent();
                   pintent =
                           PendingIntent.getActivity(
                                   context, random.nextInt(), audioIntent,
                                   PendingIntent.FLAG_UPDATE_CURRENT);
                   des="一条语音消息";
                   sendNotification(des,pintent);
               }
            }
           }
          }
        };
    // Without this step each broadcast would add another observer and every message would be
    // notified once per registration.
    if (registered!=null){
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(registered, false);
    }
    registered=incomingMessageObserver;
    NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
  }

    /**
     * 发送通知
     */
   private void sendNotification(String des,PendingIntent intent) {
    // Uses the legacy Notification fields and setLatestEventInfo instead of a builder.
    notification = new Notification();
    notification.icon = R.drawable.applogos;
    notification.defaults = Notification.DEFAULT_SOUND;
    // The defaults are OR-ed together, so sound, lights and vibration all apply; AUTO_CANCEL
    // dismisses the notification when tapped.
    notification.defaults |= Notification.DEFAULT_LIGHTS;
    notification.defaults |= Notification.DEFAULT_VIBRATE;
    notification.flags |= Notification.FLAG_AUTO_CANCEL;
    notification.when = System.currentTimeMillis();
    String title = "滴滴医生";
    notification.setLatestEventInfo(context, title, des, intent);
    // Always id 0, so each new notification replaces the previous one rather than stacking.
    manager.notify(0, notification);
    vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    // Pattern values alternate off and on in milliseconds: wait 100, vibrate 10, wait 100, vibrate
    // 1000; -1 plays it once. This is on top of DEFAULT_VIBRATE.
    vibrator.vibrate(new long[]{100L, 10L, 100L, 1000L}, -1);
}
    //获取当前的Activityname
    private String getRunningActivityName(Context context){
        ActivityManager am=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks=am.getRunningTasks(1);
        // Returns "" when no task is reported, which never equals the chat activity name, so
        // notifications go ahead.
        return tasks.isEmpty()?"":tasks.get(0).topActivity.getClassName();
    }
}
