/*
 * Screen shown after a failed scan: it loads the activity_scan_fail layout, sets the title, and
 * closes itself when the OK button is pressed, handled through the shared onClickEvent dispatch.
 */
package com.valteza.patient.Activity.Capture.ScanResults;

import android.view.View;

import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;

public class ScanResultFailActivity extends EduActivity {
    @Override
    public void init() {
        setText(R.id.tv_title, "扫描失败");
        findViewById(R.id.btn_fail_ok).setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_fail_ok:
                finish();
                break;
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_scan_fail);
    }
}
