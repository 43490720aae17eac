/*
 * Binds each advice to one list row, turning its numeric type into a label and writing its
 * content.
 */
package com.valteza.patient.Activity.DiagnosisDetails;

import android.content.Context;

import com.valteza.patient.MV.adapter.CommonAdapter;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.valteza.patient.R;

import java.util.List;

public class DiagnosisDetailsAdapter extends CommonAdapter<DiagnosisDetailsBean> {

    public DiagnosisDetailsAdapter(Context context,List<DiagnosisDetailsBean> datas){
        // Rows use the item_diagnosis_details layout; the inherited context is also set to the
        // given one.
        super(context,datas,R.layout.item_diagnosis_details);
        this.context=context;
    }

    @Override
    public void convert(int position, ViewHolder helper, DiagnosisDetailsBean item) {
        String type = item.getType();
        // Types "1" to "4" map to observation, visit, medication and other labels; null, empty or
        // any other type leaves the label view unchanged, and empty content likewise leaves the
        // content view unchanged.
        if (type != null && !"".equals(type)) {
            if(type.equals("1")){helper.setText(R.id.tv_type,"观察:");}
            if(type.equals("2")){helper.setText(R.id.tv_type,"就诊:");}
            if(type.equals("3")){helper.setText(R.id.tv_type,"用药:");}
            if(type.equals("4")){helper.setText(R.id.tv_type,"其它:");}
        }
        String content = item.getContent();
        if (content != null && !"".equals(content)){helper.setText(R.id.tv_content,content);}
    }
}
