/*
 * Shows a failure page for a cash withdrawal or a refund, chosen by the from extra, and offers a
 * retry or a call to customer service. Retry finishes with RESULT_OK, which the calling list
 * screen uses to reload its records.
 */
package com.valteza.patient.Activity.Usercentre.Consume;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valteza.patient.Dialog.CallPhoneDialog;
import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;

//订单取消失败
public class WithdrawalsFailActivity extends EduActivity {
    private TextView mTvTop;
    private TextView mTvBottom;
    private Button mBtnTry;
    private Button mBtnService;
    private String from;
    @Override
    public void init() {
        initView();
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_try:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.btn_call_service:
                // Passes a fixed service number to CallPhoneDialog; the screen stays open.
                CallPhoneDialog dialog = new CallPhoneDialog(this, "4000000000");
                dialog.show();
                break;
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_withdrawalsfail);
    }

    public void initView() {
        from =getIntent().getStringExtra("from");
        mTvTop = (TextView) findViewById(R.id.tv_top);
        mTvBottom = (TextView) findViewById(R.id.tv_bottom);
        // from equal to 0 selects withdrawal wording; any other value, including the 1 sent by
        // UserConsumeActivity, selects refund wording.
        if(from.equals("0")) {
            ((TextView) findViewById(R.id.tv_title)).setText("提现失败");
            mTvTop.setText("抱歉提现失败");
            mTvBottom.setText("很抱歉没能提现成功，因此给您带来的不便，敬请谅解");
        }
        else {
            ((TextView) findViewById(R.id.tv_title)).setText("退款失败");
            mTvBottom.setText("很抱歉没能退款成功，因此给您带来的不便，敬请谅解");
            mTvTop.setText("抱歉退款失败");
        }
        mBtnTry=(Button) findViewById(R.id.btn_try);
        mBtnTry.setOnClickListener(this);
        mBtnService=(Button) findViewById(R.id.btn_call_service);
        mBtnService.setOnClickListener(this);
    }
}
