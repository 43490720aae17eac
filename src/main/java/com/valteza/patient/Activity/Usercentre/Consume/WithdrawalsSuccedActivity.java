/*
 * Shows a success page for a cash withdrawal or a refund, putting the amount from the balance
 * extra into the message; its confirm button finishes with RESULT_OK so the caller can reload.
 */
package com.valteza.patient.Activity.Usercentre.Consume;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;

public class WithdrawalsSuccedActivity extends EduActivity {
    private TextView mTvTop;
    private TextView mTvBottom;
    private Button mBtnConfrim;

    private String balance = "";    // 余额
    private String from = "";    // 来自哪里，从设置中提现 0， 消费记录取消1
    @Override
    public void init() {
        initView();

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                setResult(RESULT_OK);
                finish();
                break;

        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_withdrawals);
    }

    public void initView() {
        // The amount is inserted into the text as given, so a balance of "12.5" reads as 12.5元.
        balance = getIntent().getStringExtra("balance");
        from = getIntent().getStringExtra("from");
        mTvTop = (TextView) findViewById(R.id.tv_top);
        mTvBottom = (TextView) findViewById(R.id.tv_bottom);
        mBtnConfrim = (Button) findViewById(R.id.btn_confirm);
        mBtnConfrim.setOnClickListener(this);
        // Only 0 gives withdrawal wording; every other value gives refund wording.
        if (from.equals("0")) {
            ((TextView) findViewById(R.id.tv_title)).setText("提现成功");

            mTvTop.setText("恭喜您提现成功");
            mTvBottom.setText("恭喜您成功提现" + balance + "元到您绑定的收款账户，我们将在72小时内将钱转到您的账上，届时请注意查收");
        }
        else{
            ((TextView) findViewById(R.id.tv_title)).setText("退款成功");
            mTvTop.setText("恭喜您退款成功");
            mTvBottom.setText("恭喜您成功退款" + balance + "元到您原支付账户，我们将在72小时内将钱转到您的账上，届时请注意查收");
            //退款成功
        }
    }
}
