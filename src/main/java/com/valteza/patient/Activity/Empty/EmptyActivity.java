/*
 * Shows a disease-picking dialog over an otherwise empty screen. When a disease is chosen, it
 * opens InquiryActivity with that disease plus the doctor and account details taken from this
 * activity's intent, then finishes. Dismissing the dialog through setfinis also finishes the
 * activity.
 */
package com.valteza.patient.Activity.Empty;

import android.content.Intent;
import android.view.View;

import com.valteza.patient.Activity.Inquiry.InquiryActivity;
import com.valteza.patient.Bean.DiaeasesLitapal;
import com.valteza.patient.Dialog.DiseaseListDialog;
import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;
import com.valteza.patient.Receive.xmppPresenter;

import java.util.ArrayList;
import java.util.List;

public class EmptyActivity extends EduActivity {
    private String recId;
    /**
     * Replaced in init by getdisarases; itemClick indexes this same list by the dialog position.
     */
    private List<DiaeasesLitapal> litapals = new ArrayList<>();
    private String hosId;
    private String userid;
    private String token;
    private String doctorid;
    private String accId;
    private String name;
    private xmppPresenter presenter;
    private String sign;

    @Override
    public void init() {

        litapals = DiaeasesLitapal.getdisarases();
        DiseaseListDialog diseaseListDialog = new DiseaseListDialog(this, litapals, new DiseaseListDialog.onItemClickListener() {
            @Override
            public void itemClick(int position) {
                // The position comes from the dialog, which was built from this same list, so it
                // indexes the matching entry.
                DiaeasesLitapal litapal = litapals.get(position);
                String disname = litapal.getName();
                String disid = litapal.getDisId();
                Intent intent = new Intent(EmptyActivity.this, InquiryActivity.class);
                intent.putExtra("disname", disname);
                intent.putExtra("disid", disid);
                // Read from the extra "doctorid" but forwarded under the key "doctorId".
                intent.putExtra("doctorId", doctorid);
                intent.putExtra("hosId", hosId);
                // isCmp is always "1" on this path.
                intent.putExtra("isCmp", "1");
                intent.putExtra("accId", accId);
                intent.putExtra("sign", sign);
                intent.putExtra("name", name);
                startActivity(intent);
                // Finishing here means going back from InquiryActivity skips this empty screen.
                finish();
            }

            @Override
            public void setfinis() {
                // Closing the dialog without a choice leaves nothing to show, so the activity
                // ends.
                finish();

            }
        });
        diseaseListDialog.show();
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_empty);
        recId = getIntent().getStringExtra("recId");
        hosId = getIntent().getStringExtra("hosId");
        userid = getIntent().getStringExtra("userid");
        token = getIntent().getStringExtra("token");
        doctorid = getIntent().getStringExtra("doctorid");
        accId = getIntent().getStringExtra("accId");
        name = getIntent().getStringExtra("name");
        sign = getIntent().getStringExtra("sign");
    }

    @Override
    public void onClickEvent(View view) {

    }
}
