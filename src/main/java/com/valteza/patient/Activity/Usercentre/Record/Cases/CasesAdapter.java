/*
 * Binds each CasesBean to an item_case row and routes taps on the row's detail icon to the
 * matching detail screen. The hospital, date, doctor and description texts are copied straight
 * from the bean. The type label's text, colour and background depend on whether the record's type
 * is "2". The same test on type also picks the screen the click opens, so a row's label and its
 * destination always agree. The TextView fields are reassigned on every convert call, so they only
 * ever hold the views of the row bound last.
 */
package com.valteza.patient.Activity.Usercentre.Record.Cases;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.valteza.patient.Activity.Usercentre.Record.Cases.CasesDetail.CasesDetailActivity;
import com.valteza.patient.Activity.Usercentre.Record.Cases.CasesDetailUp.CasesDetailUpActivity;
import com.valteza.patient.MV.adapter.CommonAdapter;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.valteza.patient.R;

import java.util.List;

public class CasesAdapter extends CommonAdapter<CasesBean> {
    /**
     * Kept to start the detail activities from the click listener and to read the label drawables.
     */
    private Context context;
    private TextView mTvHostipal;
    private TextView mTvDate;
    private TextView mTvName;
    private TextView mTvType;
    private TextView mTvBing;

    public CasesAdapter(Context context, List<CasesBean> datas) {
        super(context, datas, R.layout.item_case);
        this.context = context;
    }

    @Override
    public void convert(int position, ViewHolder helper, final CasesBean item) {
        mTvHostipal = helper.getView(R.id.tv_hospital);
        mTvDate = helper.getView(R.id.tv_date);
        mTvName = helper.getView(R.id.tv_doctorname);
        mTvType = helper.getView(R.id.tv_type);
        mTvBing = helper.getView(R.id.tv_jibing);
        helper.getView(R.id.img_look_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "2".equals(...) tolerates a null type, which falls through to the general detail
                // screen.
                if ("2".equals(item.getType())){
                    Intent intent = new Intent(CasesAdapter.this.context, CasesDetailUpActivity.class);
                    // Type "2" records open the upload screen with only recId, since that screen
                    // is reached without a type.
                    intent.putExtra("recId",item.getRecId());
                    CasesAdapter.this.context.startActivity(intent);
                }else {
                    Intent intent = new Intent(CasesAdapter.this.context, CasesDetailActivity.class);
                    intent.putExtra("recId",item.getRecId());
                    // Only this branch passes type, which CasesDetailActivity reads to decide
                    // whether to show its inquiry section.
                    intent.putExtra("type",item.getType());
                    CasesAdapter.this.context.startActivity(intent);
                }
            }
        });
        mTvHostipal.setText(item.getHosName());
        mTvDate.setText(item.getClinicDate());
        mTvName.setText(item.getDctName());
        // Same test as the click listener, e.g. type "2" gets the blue label and opens
        // CasesDetailUpActivity, while any other value, including null, gets the yellow label.
        if ("2".equals(item.getType())) {
            mTvType.setText("自传");
            mTvType.setTextColor(Color.parseColor("#43b2ff"));
            mTvType.setBackground(context.getResources().getDrawable(R.drawable.bg_doctor_label_blue));
        } else {
            mTvType.setText("医生");
            mTvType.setTextColor(Color.parseColor("#fc8713"));
            mTvType.setBackground(context.getResources().getDrawable(R.drawable.bg_doctor_label_yellow));
        }

        mTvBing.setText(item.getDescr());
    }
}
