/*
 * Shows one diagnosis and its advice sections for the record id passed in the launching intent.
 * init reads the id and looks up every view, then creates the presenter and asks it for data. The
 * presenter answers through getDiagnosis, which fills the header fields and reveals one section
 * per known advice type. Load failures reach getDiagnsisfail, which leaves the screen as it is.
 */
package com.valteza.patient.Activity.Diagnosis;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteza.patient.Activity.Usercentre.Record.Cases.CasesDetail.Advice;
import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;
import com.valteza.patient.Utils.Util;

import java.util.List;

/**
 *功能描述:诊疗建议页面
 */
public class DiagnosisActivity extends EduActivity implements DiagnosisView {

    private DiagnosisPresenter presenter;
    /**
     * Replaced in init by the intent extra, which is null if the launching intent carried no
     * recId.
     */
    private String recId ="";
    private TextView mTvHospital;//医院
    private TextView mTvdate;  //日期
    private TextView mTvJibing; //病情描述
    private TextView mTvName; //医生姓名
    private TextView mTvResult;//诊断结果
    private TextView mTvSurvey; //检查
    private TextView mTvMedicine; //用药
    private TextView mTvSee; //就诊建议
    private TextView mTvOther; //其他建议
    private LinearLayout mLlSurvey; // 检查
    private LinearLayout mLlMedicine; //用药
    private LinearLayout mLlSee; //就诊
    private LinearLayout mLlOther; //其他

    @Override
    public void init() {
        recId = getIntent().getStringExtra("recId");
        mTvHospital =(TextView) findViewById(R.id.tv_hospital);
        mTvdate =(TextView) findViewById(R.id.tv_date);
        mTvJibing =(TextView) findViewById(R.id.tv_jibing);
        mTvName =(TextView) findViewById(R.id.tv_doctorname);
        mTvResult =(TextView) findViewById(R.id.tv_result);
        mTvSurvey =(TextView) findViewById(R.id.tv_survey);
        mTvMedicine =(TextView) findViewById(R.id.tv_medicine);
        mTvSee =(TextView) findViewById(R.id.tv_see);
        mTvOther =(TextView) findViewById(R.id.tv_other);
        mLlSurvey =(LinearLayout) findViewById(R.id.ll_survey);
        mLlMedicine =(LinearLayout) findViewById(R.id.ll_medicine);
        mLlSee =(LinearLayout) findViewById(R.id.ll_see);
        mLlOther =(LinearLayout) findViewById(R.id.ll_other);

        // Views are looked up before the request is made because the presenter's callback writes
        // straight into them.
        presenter = new DiagnosisPresenter(this,this);
        presenter.getDiagnosis(recId);
    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_diagnosis);
    }

    @Override
    public void getDiagnosis(Diagnosis diagnosis,List<Advice> advices) {
        // A null diagnosis skips only the header; the advices are still applied.
        if(diagnosis!=null)
        {
            mTvHospital.setText(diagnosis.getHosName());
            mTvdate.setText(diagnosis.getClinicDate());
            mTvName.setText(diagnosis.getDctName());
            mTvJibing.setText(diagnosis.getDescr());
            mTvResult.setText(diagnosis.getResult());
        }
        // Each advice type selects one section: "1" check, "2" visit advice, "3" medication, "4"
        // other, and unknown types are ignored. A section is made visible only when its type
        // appears, and if two advices share a type the later one's text replaces the earlier, so
        // [{1,A},{1,B}] shows B.
        if(!Util.isEmpty(advices)) {
            for (int j = 0; j < advices.size(); j++) {
                Advice advice = advices.get(j);
                if ("1".equals(advice.getType())) {
                    mLlSurvey.setVisibility(View.VISIBLE);
                    mTvSurvey.setText(advice.getContent());
                } else if ("2".equals(advice.getType())) {
                    mLlSee.setVisibility(View.VISIBLE);
                    mTvSee.setText(advice.getContent());
                } else if ("3".equals(advice.getType())) {
                    mLlMedicine.setVisibility(View.VISIBLE);
                    mTvMedicine.setText(advice.getContent());
                } else if ("4".equals(advice.getType())) {
                    mLlOther.setVisibility(View.VISIBLE);
                    mTvOther.setText(advice.getContent());
                }
            }
        }
    }

    @Override
    public void getDiagnsisfail() {

    }
}
