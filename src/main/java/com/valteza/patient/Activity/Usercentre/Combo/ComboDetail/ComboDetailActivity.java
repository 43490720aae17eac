/*
 * Inflates the activity_combo_detail layout through the base activity's content hook; init and the
 * click handler are empty, so the screen loads no data.
 */
package com.valteza.patient.Activity.Usercentre.Combo.ComboDetail;

import android.view.View;

import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;

public class ComboDetailActivity extends EduActivity {


    @Override
    public void init() {

    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_combo_detail);
    }
}
