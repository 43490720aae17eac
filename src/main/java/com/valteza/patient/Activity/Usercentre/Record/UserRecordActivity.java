/*
 * Shows the same activity_record layout as RecordActivity, but init and onClickEvent are empty, so
 * no tabs, pager or buttons are wired.
 */
package com.valteza.patient.Activity.Usercentre.Record;

import android.view.View;

import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;

public class UserRecordActivity extends EduActivity{

    @Override
    public void init() {
    }

    @Override
    public void onClickEvent(View v) {
    }

    @Override
    public void setContentLayout() {
        //set the content view
        setContentView(R.layout.activity_record);
    }
}
