/*
 * Binds each Quslist to an item_case_dialog row, showing the question content above its answer.
 * CasesDetailActivity uses it for the inquiry overlay list and swaps in new data with setData.
 */
package com.valteza.patient.Activity.Usercentre.Record.Cases.CasesDetail;

import android.content.Context;
import android.widget.TextView;

import com.valteza.patient.MV.adapter.CommonAdapter;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.valteza.patient.R;

import java.util.List;

public class CasesDetailDialogAdapter extends CommonAdapter<Quslist> {

    private TextView mTvQuestion;
    private TextView mTvAnswer;

    public CasesDetailDialogAdapter(Context context, List<Quslist> datas) {
        super(context, datas, R.layout.item_case_dialog);
    }

    @Override
    public void convert(int position, ViewHolder helper, Quslist item) {

        // Both fields are reassigned per row, so they hold only the last bound row's views.
        mTvQuestion = helper.getView(R.id.tv_question);
        mTvAnswer = helper.getView(R.id.tv_answer);

        mTvQuestion.setText(item.getContent());
        mTvAnswer.setText(item.getAnswer());
    }
}
