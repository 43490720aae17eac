/*
 * Minimal EduActivity subclass that only sets the ss layout; its click handler and init method are
 * empty.
 */
package com.valteza.patient.Activity;

import android.view.View;

import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;

public class ss extends EduActivity {

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    public void init() {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.ss);
    }
}
