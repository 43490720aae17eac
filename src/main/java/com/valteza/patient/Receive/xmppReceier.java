/*
 * Handles "com.getP2PMessage" broadcasts by msgType and also acts as the view for its own
 * presenter. "END" asks the server to end the consultation, then goes to evaluation. "CONSULT"
 * shows a disease picker that opens the inquiry form. "TWOEND" goes straight to evaluation. The
 * intent extras are copied into fields first so the dialog click handler and the presenter path
 * can read them later.
 */
package com.valteza.patient.Receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.Toast;

import com.valteza.patient.Activity.Evaluate.EvaluateActivity;
import com.valteza.patient.Activity.Inquiry.InquiryActivity;
import com.valteza.patient.Bean.DiaeasesLitapal;
import com.valteza.patient.Dialog.DiseaseListDialog;
import com.valteza.patient.Utils.MyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 作用：处理接诊和了解诊后的广播
 */

public class xmppReceier  extends BroadcastReceiver implements xmppView{
    /**
     * Replaced with the full disease list on each CONSULT, and read by position when an item is
     * clicked.
     */
    private List<DiaeasesLitapal> litapals = new ArrayList<>();
    private Context context;
    private xmppPresenter presenter;
    /**
     * Shared by every case and by the dialog callback. A later broadcast overwrites them, so an
     * item clicked afterwards uses the newer values.
     */
    private String recId,userid,token,hosId,doctorid,accId,name,sign;
    @Override
    public void onReceive(Context context, Intent intent) {
      this.context=context;
      // A new presenter per broadcast, tied to this receiver and its context; onEndFailed can only
      // report through that context.
      presenter=new xmppPresenter(context, this);
        String action=intent.getAction();
        //接收点对点消息的广播
        if ("com.getP2PMessage".equals(action)) {
         String msgType = intent.getStringExtra("msgType");
         recId=intent.getStringExtra("recId");
         hosId=intent.getStringExtra("hosId");
         userid=intent.getStringExtra("userid");
         token=intent.getStringExtra("token");
         doctorid=intent.getStringExtra("doctorid");
         accId=intent.getStringExtra("accId");
         name=intent.getStringExtra("name");
         sign=intent.getStringExtra("sign");
          // Any msgType other than the three handled values is ignored after the fields are
          // filled.
          switch (msgType){
                // Server round trip first; the evaluation screen opens only if the presenter gets
                // status "1".
                case "END":
                    //传递给详情界面跳转
                    //跳转到详情然后到评价
                    presenter.getgoAndFrom(recId,hosId,userid,token,doctorid,accId,name,sign);
                    break;
                case "CONSULT":
                    //弹出需要的页面进行新建订单
                    litapals = DiaeasesLitapal.getdisarases();
                    // The click handler reads the litapals field, not a snapshot, so the position
                    // must index the list loaded just above.
                    final DiseaseListDialog diseaseListDialog = new DiseaseListDialog(context, litapals, new DiseaseListDialog.onItemClickListener() {
                        @Override
                        public void itemClick(int position) {
                            DiaeasesLitapal litapal = litapals.get(position);
                            String disname = litapal.getName();
                            String disid = litapal.getDisId();
                            //跳转到填写问诊
                            Intent intent=new Intent(context,InquiryActivity.class);
                            intent.putExtra("disname",disname);
                            intent.putExtra("disid",disid);
                            // The inquiry gets doctorId, hosId, accId, sign and name from the
                            // broadcast, with isCmp fixed to "1"; recId, userid and token are not
                            // passed.
                            intent.putExtra("doctorId",doctorid);
                            intent.putExtra("hosId",hosId);
                            intent.putExtra("isCmp","1");
                            intent.putExtra("accId",accId);
                            intent.putExtra("sign",sign);
                            intent.putExtra("name",name);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                        @Override
                        public void setfinis() {
                        }
                    });
                    // The system-alert window type lets the dialog appear from a receiver context
                    // that has no activity window.
                    diseaseListDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    diseaseListDialog.show();
                    break;
              //弹出评价框
            case "TWOEND":
                //跳过详情，直接跳转到评价
                Intent evaluateIntent=new Intent(context,EvaluateActivity.class);
                // Same extras and iszq flag as the presenter's success path, but no server call is
                // made.
                evaluateIntent.putExtra("recId",recId);
                evaluateIntent.putExtra("hosId",hosId);
                evaluateIntent.putExtra("userid",userid);
                evaluateIntent.putExtra("token",token);
                evaluateIntent.putExtra("doctorid",doctorid);
                evaluateIntent.putExtra("accId",accId);
                evaluateIntent.putExtra("name",name);
                evaluateIntent.putExtra("iszq",true);
                evaluateIntent.putExtra("sign",sign);
                evaluateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(evaluateIntent);
                break;
                default:
                break;
            }
        }
    }

    /**
     * These view callbacks do nothing; only onEndFailed gives feedback.
     */
    @Override
    public void showToastMessage(String message) {

    }

    @Override
    public void showLoadingDialog(String message) {

    }

    @Override
    public void cancelLoadingDialog() {

    }

    @Override
    public void onProgress(int progress, int requestCode) {

    }

    @Override
    public void onEndSucceed() {

    }

    @Override
    public void onEndFailed() {
      // Uses the context stored by the latest onReceive.
      MyToast.DefaultmakeText(context,"结束会话失败",Toast.LENGTH_SHORT);
    }
}
