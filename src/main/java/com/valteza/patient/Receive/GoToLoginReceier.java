/*
 * Handles the broadcast sent when the account is kicked off or displaced by another login. A
 * "1000" msgType always opens the login screen with a dialog flag. When isT is false it first
 * wipes the current session: toast, caches, NIM logout, status-bar notification and Token. The isT
 * flag is passed on to the login screen either way.
 */
package com.valteza.patient.Receive;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.valteza.patient.Activity.Login.loginActivity;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.Utils.DataCleanManager;
import com.valteza.patient.Utils.MyToast;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

/**
 * 作用：被顶了或者被挤了的广播
 */

public class GoToLoginReceier extends BroadcastReceiver {
    private Context context;
    /**
     * Filled on each broadcast before use, so it only holds the manager from the latest onReceive.
     */
    private NotificationManager notiManager;
    @Override
    public void onReceive(Context context, Intent intent) {
      this.context=context;
        String action = intent.getAction();
        notiManager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (action.equals("com.dididoctorpatient.gotologin")) {
    //接收推送的参数
            String message = intent.getStringExtra("message");
            String msgType = intent.getStringExtra("msgType");
            boolean isT=intent.getBooleanExtra("isT",false);
    //根据功能代码确定
            if ("1000".equals(msgType)) {
                // Built before the branch so both cases share the "isshowdialog" extra and the
                // later isT extra.
                Intent loginIntent = new Intent(context,loginActivity.class);
                loginIntent.putExtra("isshowdialog","show");
                //如果是T的情况
                if (isT) {
                    // NEW_TASK alone is needed to start an activity from a receiver context and
                    // leaves existing tasks in place; no session data is cleared on this path.
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {//如果是被挤的情况
                    // CLEAR_TASK removes the whole existing task, so Back from login cannot return
                    // to screens of the logged-out session.
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    //退出聊天，清除缓存
                    MyToast.DefaultmakeText(context,message,Toast.LENGTH_LONG);
                    DataCleanManager.cleanExternalCache(context);
                    DataCleanManager.cleanInternalCache(context);
                   // Runs after the cache wipe and before Token.logout(), so the NIM session ends
                   // while the local token is still present.
                   NIMClient.getService(AuthService.class).logout();
                    //取消状态栏
                    notiManager.cancel(0);
                    Token.logout();
                }
                // Always set, so the login screen can tell a kick (true) from a displacement
                // (false, the default when the extra is missing).
                loginIntent.putExtra("isT",isT);
                context.startActivity(loginIntent);
            }
        }
    }
}
