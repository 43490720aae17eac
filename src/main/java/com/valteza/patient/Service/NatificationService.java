/*
 * Turns custom notifications from the NIM SDK into system tray notifications. Each message's JSON
 * content supplies the text ("msg"), a "type" and a "webUrl". Type "1" makes tapping the
 * notification open ServiceDetailActivity with that URL. Every onStartCommand swaps in a fresh
 * observer. A broadcast with action "listener" calls startService, which re-runs onStartCommand,
 * and onDestroy starts the service again after dropping its observer.
 */
package com.valteza.patient.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import com.valteza.patient.Activity.Service.ServiceDetail.ServiceDetailActivity;
import com.valteza.patient.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class NatificationService extends Service {
    private NotificationManager manager;
    private Notification notification;
    /**
     * Supplies the request code for each PendingIntent, so every type "1" message gets its own
     * pending intent instead of FLAG_UPDATE_CURRENT rewriting one shared entry.
     */
    private static final Random random = new Random(System.currentTimeMillis());
    private PendingIntent pendingIntent;
    private Vibrator vibrator;
    private BroadcastReceiver listenerReceiver;
    private IntentFilter listenerFilter;
    // The observer registered by the last onStartCommand; a new start replaces it, destroy removes it.
    private Observer<CustomNotification> registered;
    public NatificationService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        listenerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent receivedIntent) {
                Intent intent=new Intent(NatificationService.this,NatificationService.class);
                startService(intent);
            }
        };

        listenerFilter = new IntentFilter();
        listenerFilter.addAction("listener");
        registerReceiver(listenerReceiver, listenerFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
            @Override
            public void onEvent(CustomNotification message) {
                // 在这里处理自定义通知。
                String content=message.getContent();
                Log.e("CONTENT",content);
                String des="";
                String webUrl="";
                String type="";
                // The keys are read in the order msg, type, webUrl, and a missing key stops the
                // rest. A payload with "msg" and "type":"1" but no "webUrl" still builds a detail
                // intent, carrying an empty webUrl.
                try{
                    JSONObject jsonObject=new JSONObject(content);
                    des=jsonObject.getString("msg");
                    type=jsonObject.getString("type");
                    webUrl=jsonObject.getString("webUrl");
                }catch (JSONException e){
                    e.printStackTrace();
                }
                // Only type "1" builds a new PendingIntent; any other type leaves pendingIntent as it
                // was, which is null before the first type "1" message.
                if(type.equals("1")){
                    Intent intent=new Intent(getApplication(), ServiceDetailActivity.class);
                    intent.putExtra("webUrl",webUrl);
                    Log.e("WEB_URL",webUrl);
                    pendingIntent = PendingIntent.getActivity(getApplication(), random.nextInt(), intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                }


                notification = new Notification();
                notification.icon = R.drawable.applogos;

                notification.defaults = Notification.DEFAULT_SOUND;// 设置默认铃声
                notification.defaults |= Notification.DEFAULT_VIBRATE;// 使用默认的震动
                notification.defaults |= Notification.DEFAULT_LIGHTS;// 使用默认闪光

                // The notification is dismissed from the tray once the user taps it.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.when = System.currentTimeMillis();// 通知产生的时间，会在通知信息里显示
                String title="滴滴医生";
                notification.setLatestEventInfo(getApplication(), title, des,
                        pendingIntent);
                // Every message uses the fixed id 0, so a new notification replaces the previous
                // one rather than stacking beside it.
                manager.notify(0, notification);
                vibrator =(Vibrator)getApplication().getSystemService(Service.VIBRATOR_SERVICE);
                // The pattern waits 100 ms, vibrates 10 ms, waits 100 ms, then vibrates 1000 ms;
                // the index -1 means it plays once.
                vibrator.vibrate(new long[]{100,10,100,1000},-1);
            }
        };
        // The previous observer is removed before the new one is added, so repeated starts never
        // leave two observers posting each message twice.
        if (registered != null) {
            NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(registered, false);
        }
        registered = customNotificationObserver;
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, true);
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    @Override
    public void onDestroy() {
        if (registered != null) {
            NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(registered, false);
        }
        // Starting the service from inside onDestroy brings up a new instance, which registers a
        // fresh observer through onStartCommand.
        Intent localIntent = new Intent();
        localIntent.setClass(this, NatificationService.class);
        //启动当前的Service
        this.startService(localIntent);
        super.onDestroy();
    }
}
