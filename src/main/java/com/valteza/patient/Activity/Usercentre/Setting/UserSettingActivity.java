/*
 * Settings menu screen. Its rows open the feedback and about screens, show a call dialog for a
 * fixed number, or ask the user to confirm logging out. Logging out goes through LoginOutDialog,
 * whose callback runs loginoutok to clear caches and the session and then restart at the login
 * screen.
 */
package com.valteza.patient.Activity.Usercentre.Setting;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valteza.patient.Activity.Login.loginActivity;
import com.valteza.patient.Activity.Usercentre.Setting.FeedBack.FeedBackActivity;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.Dialog.CallPhoneDialog;
import com.valteza.patient.Dialog.LoginOutDialog;
import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;
import com.valteza.patient.Utils.DataCleanManager;
import com.valteza.patient.Utils.LoaderImage;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

public class UserSettingActivity extends EduActivity {
   /**
    * Obtained in init; loginoutok uses it to cancel notification id 0, so init must have run
    * before logout.
    */
   private NotificationManager notiManager;
    @Override
    public void init() {
        setText(R.id.tv_title,"设置与帮助");
        findViewById(R.id.rl_feedback).setOnClickListener(this);
        findViewById(R.id.rl_call).setOnClickListener(this);
        findViewById(R.id.rl_off).setOnClickListener(this);
        findViewById(R.id.btn_loginout).setOnClickListener(this);
        notiManager = (NotificationManager)getSystemService(
                Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.btn_loginout:
                // The dialog only reaches loginoutok through its outlogin callback; showing the
                // dialog does not log out by itself.
                LoginOutDialog loginOutDialog = new LoginOutDialog(this,new LoginOutDialog.Outlogin() {
                    @Override
                    public void outlogin() {
                        loginoutok();
                    }
                });
                loginOutDialog.show();
                break;
            case R.id.rl_call:
                CallPhoneDialog callPhoneDialog = new CallPhoneDialog(this,"4000000000");
                callPhoneDialog.show();
                break;
            case R.id.rl_feedback:
                Intent intent = new Intent(this,FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_off:
                Intent aboutIntent = new Intent(this,AboutActivity.class);
                startActivity(aboutIntent);
                break;
        }
    }

    /**
     * Clears the external and internal caches, logs out of the NIM client, drops cached images and
     * the stored token, then opens the login screen.
     */
    public void loginoutok() {
        DataCleanManager.cleanExternalCache(getApplicationContext());
        DataCleanManager.cleanInternalCache(getApplicationContext());
        NIMClient.getService(AuthService.class).logout();

        // 清除图片缓存
        LoaderImage.clearCache();
        Token.logout();
        Intent intent = new Intent(this, loginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so Back from the
        // login screen cannot return to signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        notiManager.cancel(0);
        finish();
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_user_setting);
    }
}
