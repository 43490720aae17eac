/*
 * Re-subscribes a NIM custom system-message observer each time a broadcast arrives, showing a
 * toast first. The static field keeps at most one observer live across receiver instances. The
 * observer only logs each event.
 */
package com.valteza.patient.Receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

public class NoticeReciver extends BroadcastReceiver {
   //已注册的监听器，每次广播换成新的，不重复注册
   private static Observer<SystemMessage> registered;

   //Observe自定义系统通知
   @Override
   public void onReceive(Context context, Intent intent) {
      Toast.makeText(context,"进入广播接收器",Toast.LENGTH_SHORT).show();
      // On the first broadcast this is null and there is nothing to unregister.
      if (registered != null) {
         NIMClient.getService(SystemMessageObserver.class).observeReceiveSystemMsg(registered, false);
      }
      // The assignment runs before the call, so the static field already points at the new
      // observer when it is registered.
      NIMClient.getService(SystemMessageObserver.class).observeReceiveSystemMsg(registered = new Observer<SystemMessage>() {
         @Override
         public void onEvent(SystemMessage message) {
         Log.e(">>>>>","!!!!!!!!!!!!!!!!!!!!");
    }
    }, true);
   }
}
