/*
 * Non-cancelable dialog that passes both of its buttons and the back key to a BackListenct
 * supplied by the caller.
 */
package com.valteza.patient.Activity.Inquiry;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.valteza.patient.MV.BaseDialog;
import com.valteza.patient.R;

public class UserinfoDialog extends BaseDialog {

   private Context context;
   private TextView mTvConfirm;
   private TextView mTvCancel;
   private BackListenct backListenct;
   private TextView mTvPhoneNum;

   public UserinfoDialog(Context context, BackListenct backListenct) {
      super(context);
      this.context=context;
      this.backListenct=backListenct;
      setContentView(R.layout.dialog_userinfo);
      mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
      mTvConfirm.setOnClickListener(this);
      mTvCancel = (TextView) findViewById(R.id.tv_cancel);
      mTvCancel.setOnClickListener(this);
      // With cancel turned off, touches outside cannot close the dialog; the back key is handled
      // in onKeyDown instead.
      setCancelable(false);
   }
   @Override
   public void onClick(View v) {
      switch (v.getId()){
         case R.id.tv_cancel:
            // Cancel closes the dialog before calling goback, whereas confirm leaves it showing
            // and only calls goUserinfo.
            dismiss();
            backListenct.goback();
            break;
         case R.id.tv_confirm:
            backListenct.goUserinfo();
            break;
         default:
            break;
      }
      super.onClick(v);
   }
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Every key returns true and is treated as handled. Back while the dialog is showing calls
      // goback without dismissing it.
      switch (keyCode){
         case KeyEvent.KEYCODE_BACK:
            if (isShowing()){
               backListenct.goback();
            }
            return true;
      }
      return true;
   }

   public interface BackListenct{
      void goback();
      void goUserinfo();
   }
}
