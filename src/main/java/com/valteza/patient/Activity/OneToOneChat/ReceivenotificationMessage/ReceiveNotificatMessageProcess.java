/*
 * Shows a system notification that opens the given intent when tapped, then vibrates.
 * OneToOneprocess wraps the intent in a pending intent, and sendNotification builds and posts the
 * notification.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.valteza.patient.R;

import java.util.Random;

public class ReceiveNotificatMessageProcess implements ReceiveNotificatMessageOut{
	private NotificationManager manager;
	private Notification notification;
	private Context mcontext;
	private PendingIntent pendingIntent;
	private Vibrator vibrator;
	/**
	 * Seeded from the clock. Each call draws a new request code, so pending intents for different
	 * messages stay distinct instead of one updating another's extras under FLAG_UPDATE_CURRENT.
	 */
	private static final Random random = new Random(
			System.currentTimeMillis());
	public ReceiveNotificatMessageProcess(Context context) {
		mcontext = context;
	}
	@Override
	public void OneToOneprocess(Intent intent, String des,String title) {
		//通知
		manager = (NotificationManager) mcontext.getSystemService(Context.NOTIFICATION_SERVICE);
		pendingIntent = PendingIntent.getActivity(mcontext,  random.nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		sendNotification(title,des,pendingIntent);
				
	}
	/**
	 * 发送通知
	 */
	private void sendNotification( String title, String des,PendingIntent intent) {
		notification = new Notification();
		notification.icon = R.drawable.applogos;
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.when = System.currentTimeMillis();
		notification.tickerText = des;
		/**
		 *最新事件的标题
		 *消息内容
		 *pendingIntent：点击事件后的页面跳转
		 */
		notification.setLatestEventInfo(mcontext, title,des,intent);
		// Every notification is posted with the fixed id 0, so each new one replaces the one
		// before it in the status bar.
		manager.notify(0, notification);
		vibrator = (Vibrator)mcontext.getSystemService(Context.VIBRATOR_SERVICE);
		// The pattern alternates wait and vibrate times in milliseconds: wait 100, vibrate 10,
		// wait 100, vibrate 1000. The repeat index -1 plays it once, on top of the default
		// vibration.
		vibrator.vibrate(new long[]{100,10,100,1000},-1);
	}


}
