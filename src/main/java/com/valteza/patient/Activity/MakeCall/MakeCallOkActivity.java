/*
 * Shows the purchase result. The Intent's type "1" shows the package text and "2" the
 * phone-booking text; any other value keeps the layout's own text. The confirm button just closes
 * the screen.
 */
package com.valteza.patient.Activity.MakeCall;

import android.view.View;
import android.widget.TextView;

import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;

public class MakeCallOkActivity extends EduActivity {

    private TextView tv_bottom;
    private String type = "";

    @Override
    public void init() {
        setText(R.id.tv_title, "购买结果");
        // MakeCallActivity passes "2" here after the booking message is sent.
        type = getIntent().getStringExtra("type");
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        tv_bottom = (TextView) findViewById(R.id.tv_bottom);
        if ("1".equals(type)) {
            tv_bottom.setText("您已成功购买套餐成功，您可以在个人中心的“我的套餐”中查看套餐的使用情况");
        } else if ("2".equals(type)) {
            tv_bottom.setText("您已成功购买预约电话服务，您的家庭医生将会在3小时内给您回电话");
        }
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                finish();
                break;
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_makecallok);
    }
}
