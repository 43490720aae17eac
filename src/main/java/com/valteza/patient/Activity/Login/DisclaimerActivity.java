/*
 * Shows a bundled HTML page in a WebView. Once the user confirms, it records acceptance with the
 * server, stores statement "1" in Token and replaces itself with MainActivity. LoginPresenter
 * routes here whenever the statement in the login reply is not "1".
 */
package com.valteza.patient.Activity.Login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteza.patient.Activity.mvp.MainActivity;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.Http.MyHttpResponseHandler;
import com.valteza.patient.MV.BusinessClient;
import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.MV.Response;
import com.valteza.patient.R;
import com.valteza.patient.Utils.LogUtil;
import com.loopj.android.http.RequestParams;

public class DisclaimerActivity extends EduActivity{

   private ImageView mBtnBack;
   private TextView mTvTitle;
   private WebView mWebView;
   private Button mBtnConfirm;
   @Override
   public void init() {
      initView();
   }
   private Handler mHandler = new Handler();

   @Override
   public void onClickEvent(View v) {
      // Only the confirm button is given this listener here, and no view id is checked, so every
      // click that reaches this method posts the acceptance. Nothing happens on a failure or a
      // non-success reply, so the user stays on the page and can press again.
      RequestParams params=new RequestParams();
      params.put("userId",Token.getId());
      params.put("statement","1");
      params.put("token",Token.getToken());
      LogUtil.info(DisclaimerActivity.class, "=======请求接口:http://api.example/clientInfo/statementUpdate.json", 3);
      // token stays out of the log
      params.remove("token");
      LogUtil.info(DisclaimerActivity.class, "=======请求参数：" + params.toString(), 3);
      params.put("token",Token.getToken());
      BusinessClient.post("http://api.example/clientInfo/statementUpdate.json", params, new MyHttpResponseHandler(){
         @Override
         public void onMyResponse(Response response) {
            if (response.isSucceed()){
               IntentActivity(MainActivity.class);
               Token.setStatement("1");
            }
         }
      });
   }

   @Override
   public void setContentLayout() {
      setContentView(R.layout.activity_disclaimer);
   }
   /**
    * finish removes the disclaimer from the back stack, so pressing back in MainActivity does not
    * return here.
    */
   private void IntentActivity(Class activityClass) {
      Intent intent =new Intent(this, activityClass);
      startActivity(intent);
      finish();
   }

   @SuppressLint("JavascriptInterface")
   public void initView() {
      mBtnBack = (ImageView) findViewById(R.id.btn_back);
      // The back arrow is hidden, which leaves confirm as the only on-screen way forward from this
      // page.
      mBtnBack.setVisibility(View.GONE);
      mTvTitle = (TextView) findViewById(R.id.tv_title);
      mTvTitle.setText("免责声明");
      mWebView = (WebView) findViewById(R.id.web);
      mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
      mBtnConfirm.setOnClickListener(this);
      mWebView.getSettings().setJavaScriptEnabled(true);

      // The page can call clickOnAndroid through the object named demo. That call arrives off the
      // main thread, so the WebView access is posted to mHandler, which was created on the main
      // thread along with the activity.
      mWebView.addJavascriptInterface(new Object() {
         @JavascriptInterface
         public void clickOnAndroid() {
            mHandler.post(new Runnable() {
               public void run() {
                  // Call javascript function here
                  mWebView.loadUrl("javascript:wave()");
               }
            });
         }
      }, "demo");
      mWebView.loadUrl("file:///android_asset/main.html");
   }
}
