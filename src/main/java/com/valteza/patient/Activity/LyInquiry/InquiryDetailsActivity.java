/*
 * Shows one patient's inquiry form. The patient's name, age, disease, gender and head image come
 * from intent extras, while InquiryDetailsPresenter fetches the question and answer list using the
 * recId extra. The presenter answers through fillData, which installs an InquiryAdapter on the
 * list, or through getDataFail, which shows a toast and closes the screen.
 */
package com.valteza.patient.Activity.LyInquiry;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;
import com.valteza.patient.Utils.LoaderImage;
import com.valteza.patient.Utils.UserHeadImage;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class InquiryDetailsActivity extends EduActivity implements InquiryDetailsView {

    private ImageView mIvGender;
    private ListView mLvQuestion;
    private InquiryDetailsPresenter mPresenter;
    private InquiryAdapter mAdapter;
    private UserHeadImage mImgUserimg;
    private LoaderImage loaderImage;
    private String recId;
    private String patientName;
    private String age;
    private String illName;
    private String sex;
    private String patientHeadPic;
    private TextView mTvName;
    private TextView mTvAge;
    private TextView mTvDisease;
    @Override
    public void init() {

        // All extras are read before initView, which uses them at once. An extra that is missing
        // stays null.
        recId = getIntent().getStringExtra("recId");
        patientName = getIntent().getStringExtra("patientName");
        age = getIntent().getStringExtra("age");
        illName = getIntent().getStringExtra("illName");
        sex = getIntent().getStringExtra("sex");
        patientHeadPic = getIntent().getStringExtra("patientHeadPic");
        initView();


    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_inquirydetails);
    }

    public void initView() {
        TextView mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("问诊表详情");
        mImgUserimg = (UserHeadImage) findViewById(R.id.img_userimg);
        mIvGender = (ImageView) findViewById(R.id.iv_gender);
        // Only the string "0" selects the girl icon. Any other value, including a missing extra,
        // shows the boy icon.
        if ("0".equals(sex)) {//女
            mIvGender.setImageResource(R.drawable.icon_girl);
        } else {
            mIvGender.setImageResource(R.drawable.icon_boy);
        }
        //加载姓名，年龄，疾病到界面上
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvAge = (TextView) findViewById(R.id.tv_age);
        mTvDisease = (TextView) findViewById(R.id.tv_disease);
        mLvQuestion = (ListView) findViewById(R.id.lv_question);
        // A null extra is concatenated as the text null after its label.
        mTvName.setText("患者:" + patientName);
        mTvAge.setText("年龄:" + age);
        mTvDisease.setText("疾病:" + illName);

        loaderImage = new LoaderImage(InquiryDetailsActivity.this);
        // The default head image is shown when loading starts and again on failure. Completion and
        // cancellation add no handling of their own.
        loaderImage.load(mImgUserimg, patientHeadPic, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                mImgUserimg.setImageResource(R.drawable.img_doctordefault);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                mImgUserimg.setImageResource(R.drawable.img_doctordefault);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

        mPresenter = new InquiryDetailsPresenter(InquiryDetailsActivity.this, this);
        // The request is sent last, after every view that fillData or the header needs has been
        // looked up.
        mPresenter.getInquiryDetails(recId);
    }

    @Override
    public void fillData(List<InquiryBean> data) {

        // A new adapter is built on every call, replacing whatever list the view showed before.
        mAdapter = new InquiryAdapter(InquiryDetailsActivity.this, data);
        mLvQuestion.setAdapter(mAdapter);

    }

    @Override
    public void getDataFail() {
        showToastMessage("获取问诊表信息失败");
        // This is reached on a transport failure. A response the server marks as failed only shows
        // its message in the presenter and leaves this screen open.
        finish();
    }
}
