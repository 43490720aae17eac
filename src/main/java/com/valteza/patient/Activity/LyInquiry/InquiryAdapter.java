/*
 * Binds each InquiryBean to an item_inquiry_details row, writing its question and answer into two
 * text views and substituting a fixed failure text when either value is null or empty.
 */
package com.valteza.patient.Activity.LyInquiry;

import android.content.Context;

import com.valteza.patient.MV.adapter.CommonAdapter;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.valteza.patient.R;

import java.util.List;

public class InquiryAdapter extends CommonAdapter<InquiryBean> {

    public InquiryAdapter(Context context, List<InquiryBean> datas) {
        super(context, datas, R.layout.item_inquiry_details);
        this.context = context;
    }

    @Override
    public void convert(int position, ViewHolder helper, InquiryBean item) {
        String question = item.getQuestion();
        // The question and answer are checked separately, so a row can show a real question next
        // to the placeholder answer.
        if (question == null || "".equals(question)) {
            helper.setText(R.id.tv_question, "获取问题失败");

        } else {
            helper.setText(R.id.tv_question, question);

        }

        String answer = item.getAnswer();
        if (answer == null || "".equals(answer)) {
            helper.setText(R.id.tv_answer, "获取答案失败");
        } else {
            helper.setText(R.id.tv_answer, answer);
        }

    }
}
