/*
 * Hears broadcasts from the image picker and passes the picked image results to an ImageBaseView.
 * The receiver is created and registered by initBroadcast. It stays registered until a broadcast
 * with the "End" flag arrives. setView must be called before any non-final broadcast arrives,
 * because onReceive calls the view directly.
 */
package com.netease.nim.uikit.session.actions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class ImageBasePresenter {

    private Context context;

    private MyBroadcastReceiver mMyBroadcastReceiver;

    private ImageBaseView imagebaseview;

    public ImageBasePresenter(Context context){
        this.context = context;
    }

    public void setView(ImageBaseView view){
        this.imagebaseview = view;
    }


    public void initBroadcast(){
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("W_Y_Y_PICK_IMAGE_RECEIVE");
        //注册广播
        mMyBroadcastReceiver = new MyBroadcastReceiver();
        // From API 33 (TIRAMISU) on, registerReceiver takes an export flag; RECEIVER_NOT_EXPORTED
        // keeps the action from being delivered by other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mMyBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mMyBroadcastReceiver, myIntentFilter);
        }
    }


    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("W_Y_Y_PICK_IMAGE_RECEIVE")){
                boolean isFinish = intent.getBooleanExtra("End",false);
                int requestCode = intent.getIntExtra("requestCode",0);
                // The picker's result Intent travels inside the extras under "data" and is handed
                // on unchanged.
                Intent data = (Intent) intent.getExtras().get("data");
                // An "End" broadcast only unregisters the receiver; its requestCode and data are
                // ignored.
                if (isFinish){
                    if (mMyBroadcastReceiver != null) {
                        context.unregisterReceiver(mMyBroadcastReceiver);
                    }
                }else{
                    // Only request codes 4 (local picture) and 6 (pack picture) reach the view;
                    // any other code, including the default 0, is dropped.
                    switch (requestCode){
                        case 4:
                            imagebaseview.getLocalPicture(requestCode,data);
                            break;
                        case 6:
                            imagebaseview.getPackPicture(requestCode,data);
                            break;
                    }
                }
            }
        }
    }
}
