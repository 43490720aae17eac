/*
 * Shows the detail of one medical record and lets the patient evaluate it. init reads recId, type
 * and iscome from the intent, sets the title, shows or hides the inquiry section and attaches the
 * question adapter, in that order. Each onResume creates a presenter and requests the detail,
 * which comes back through getcasesdetail. That callback fills the header texts, the question list
 * in the overlay, the advice sections, and either the star-and-tag evaluation area or the evaluate
 * button. casesDetail holds the last loaded record and supplies the ids passed to
 * NewEvaluateActivity. A RESULT_OK return from that screen triggers a reload.
 */
package com.valteza.patient.Activity.Usercentre.Record.Cases.CasesDetail;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valteza.patient.Activity.NewEvaluate.NewEvaluateActivity;
import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;
import com.valteza.patient.Ui.ItemListView;
import com.valteza.patient.Utils.TagCloudStrView;
import com.valteza.patient.Utils.Util;

import java.util.ArrayList;
import java.util.List;

public class CasesDetailActivity extends EduActivity implements CasesDetailView {
    private TextView mTvHospital;
    private TextView mTvdate;
    private TextView mTvName;
    private TextView mTvJibing;
    private TextView mTvResult;
    private TextView mTvFinish;
    private ItemListView listview;
    private TextView mTvSurvey;
    private TextView mTvMedicine;
    private TextView mTvSee;
    private TextView mTvOther;
    private LinearLayout mLlSurvey;
    private LinearLayout mLlMedicine;
    private LinearLayout mLlSee;
    private LinearLayout mLlOther;
    private LinearLayout mLlEvaluate;     //评价布局
    private CheckBox cbone;
    private CheckBox cbtwo;
    private CheckBox cbthree;
    private CheckBox cbfour;
    private CheckBox cbfive;
    private CheckBox[] checkBoxes;

    private TagCloudStrView mTagCloudView;
    private ListView mLvDialog;
    private CasesDetailPresenter presenter;
    private RelativeLayout mRldialog;
    private LinearLayout mLlInquirty;
    private CasesDetailDialogAdapter dialogadapter;
    private List<Quslist> quslists = new ArrayList<>();
    private String recId = "";
    private String type = "";
    /**
     * Starts as an empty object so an evaluate click before the response arrives still has an
     * object to read ids from.
     */
    private CasesDetail casesDetail = new CasesDetail();
    private List<String> tags = new ArrayList<>();
    /**
     * Overwritten from the "iscome" extra in initview; a missing extra leaves it null, which gets
     * the default title.
     */
    public String iscome = "0";   //1 来自诊断书
    /**
     * Request code for NewEvaluateActivity, matched again in onActivityResult.
     */
    public static final int TO_EVLAU = 1003;

    @Override
    public void init() {
        // initview must run first, because initdata sets the adapter on mLvDialog, which initview
        // looks up.
        initview();
        initdata();
    }

    private void initdata() {
        dialogadapter = new CasesDetailDialogAdapter(this, quslists);
        mLvDialog.setAdapter(dialogadapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new presenter is created and the detail re-requested every time the screen comes to
        // the front. This includes coming back from evaluation. onActivityResult uses the
        // presenter created by an earlier onResume.
        presenter = new CasesDetailPresenter(this, this);
        presenter.getcasesdetail(recId);

    }

    private void initview() {
        recId = getIntent().getStringExtra("recId");
        type = getIntent().getStringExtra("type");
        iscome = getIntent().getStringExtra("iscome");
        if ("1".equals(iscome)) {
            setText(R.id.tv_title, "诊断书");
        } else {
            setText(R.id.tv_title, "病历详情");
        }
        mTvHospital = (TextView) findViewById(R.id.tv_hospital);
        mTvdate = (TextView) findViewById(R.id.tv_date_time);
        mTvJibing = (TextView) findViewById(R.id.tv_jibing);
        mTvName = (TextView) findViewById(R.id.tv_doctorname);
        mTvResult = (TextView) findViewById(R.id.tv_result);
        mTvFinish = (TextView) findViewById(R.id.tv_finish);
        mTvFinish.setText("评价");
        mTvFinish.setOnClickListener(this);
        mTagCloudView = (TagCloudStrView) findViewById(R.id.tag_cloud_view);
        mRldialog = (RelativeLayout) findViewById(R.id.rl_dialog);

        listview = (ItemListView) findViewById(R.id.listview);
        mLvDialog = (ListView) findViewById(R.id.dialog_listview);

        mLlEvaluate = (LinearLayout) findViewById(R.id.ll_evluate);

        mLlInquirty = (LinearLayout) findViewById(R.id.ll_inquiry);
        // type comes from CasesAdapter's extra; a null type (no extra) keeps the inquiry section
        // visible.
        if ("5".equals(type) || "4".equals(type)) { //类型为4或5时隐藏问诊单
            mLlInquirty.setVisibility(View.GONE);
        } else {
            mLlInquirty.setVisibility(View.VISIBLE);
        }

        mTvSurvey = (TextView) findViewById(R.id.tv_survey);
        mTvMedicine = (TextView) findViewById(R.id.tv_medicine);
        mTvSee = (TextView) findViewById(R.id.tv_see);
        mTvOther = (TextView) findViewById(R.id.tv_other);
        mLlSurvey = (LinearLayout) findViewById(R.id.ll_survey);
        mLlMedicine = (LinearLayout) findViewById(R.id.ll_medicine);
        mLlSee = (LinearLayout) findViewById(R.id.ll_see);
        mLlOther = (LinearLayout) findViewById(R.id.ll_other);

        cbone = (CheckBox) findViewById(R.id.cb_one);
        cbtwo = (CheckBox) findViewById(R.id.cb_two);
        cbthree = (CheckBox) findViewById(R.id.cb_three);
        cbfour = (CheckBox) findViewById(R.id.cb_four);
        cbfive = (CheckBox) findViewById(R.id.cb_five);
        // Star boxes in rating order; index j shows the (j+1)th star.
        checkBoxes = new CheckBox[]{cbone, cbtwo, cbthree, cbfour, cbfive};

        findViewById(R.id.ll_inquiry).setOnClickListener(this);
        findViewById(R.id.img_cancel).setOnClickListener(this);
        mRldialog.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.ll_inquiry:
                // The inquiry section only toggles the overlay that holds mLvDialog; img_cancel
                // hides it again.
                mRldialog.setVisibility(View.VISIBLE);
                break;
            case R.id.img_cancel:
                mRldialog.setVisibility(View.GONE);
                break;
            case R.id.tv_finish:    //评价

                Intent intent = new Intent(this, NewEvaluateActivity.class);
                // Ids come from the most recently loaded casesDetail, so they are whatever the
                // last response carried.
                intent.putExtra("recId", casesDetail.getRecId());
                intent.putExtra("hospitalId", casesDetail.getHosId());
                intent.putExtra("doctorId", casesDetail.getDoctorId());
                startActivityForResult(intent, TO_EVLAU);
                break;

        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_case_detail);

    }


    @Override
    public void getcasesdetail(CasesDetail casesDetail, List<Quslist> quslists, List<Advice> advices, Impress impress) {
        if (casesDetail != null) {
            this.casesDetail = casesDetail;
            mTvHospital.setText(casesDetail.getHosName());
            mTvdate.setText(casesDetail.getClinicDate());
            mTvName.setText(casesDetail.getDctName());
            mTvJibing.setText(casesDetail.getDescr());
            mTvResult.setText(casesDetail.getResult());
        }

        if (!Util.isEmpty(quslists)) {
            this.quslists.clear();
            // The field now refers to the presenter's list itself, which is then handed to the
            // adapter.
            this.quslists = quslists;
            dialogadapter.setData(this.quslists);
            dialogadapter.notifyDataSetChanged();
        }

        if (!Util.isEmpty(advices)) {
            // Advice types map to sections: "1" survey, "2" see, "3" medicine, "4" other, and
            // unknown types are ignored. Sections are only ever made visible here, so after a
            // reload, sections shown earlier stay visible. A later advice of the same type
            // overwrites the text, e.g. types "1" and "3" show the survey and medicine sections.
            for (int i = 0; i < advices.size(); i++) {
                Advice advice = advices.get(i);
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

        // An empty tag string is taken to mean the record has not been evaluated, so the evaluate
        // button shows instead of the evaluation area.
        if (Util.isEmpty(impress.getTag())) {
            mLlEvaluate.setVisibility(View.GONE);
            mTvFinish.setVisibility(View.VISIBLE);
        } else {
            mLlEvaluate.setVisibility(View.VISIBLE);
            mTvFinish.setVisibility(View.GONE);
            //评星
            for (int j = 0; j < Util.toInteger(impress.getPoint()); j++) {
                checkBoxes[j].setVisibility(View.VISIBLE);
            }
            //标签
            if (tags != null) {
                tags.clear();
            }
            // The regex splits on the literal separator ",|,", e.g. "kind,|,patient" gives two
            // tags, and a string without the separator gives one tag.
            String[] tag = impress.getTag().split(",\\|,");
            for (int i = 0; i < tag.length; i++) {
                tags.add(tag[i]);
            }
            mTagCloudView.setTags(tags);
        }

    }

    @Override
    public void getcasesdetailfail() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloading after a successful evaluation lets the response's tags replace the button with
        // the evaluation area.
        if (requestCode == TO_EVLAU && resultCode == RESULT_OK) { // 从评价界面返回
            presenter.getcasesdetail(recId);
        }

    }
}
