/*
 * Shows the details of one diagnosis record: patient facts passed in the launching intent are
 * displayed at once, while the summary text and advice list are loaded from the server. init
 * copies the intent extras into fields and calls initView, which fills the header views, starts
 * the avatar load and finally asks the presenter for details. The presenter answers through
 * fillData, which sets the summary and binds the advices to the list through
 * DiagnosisDetailsAdapter.
 */
package com.valteza.patient.Activity.DiagnosisDetails;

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

/**
 *功能描述：诊疗建议详情页面
 */

public class DiagnosisDetailsActivity extends EduActivity implements DiagnosisDetailsView {
    private TextView mTvTitle;//标题
    private UserHeadImage mImgUserimg;//患者头像
    private ImageView mIvGender;//性别
    private TextView mTvName;//姓名
    private TextView mTvAge;//年龄
    private TextView mTvDisease;//病例
    private TextView mTvContent;//具体描述
    private ListView mLvSuggest;//建议列表
    private String recId;//病例ID
    private String patientName;//患者姓名
    private String age;//患者年龄
    private String illName;//病例
    private String sex;//性别
    private String patientHeadPic;//头像
    private DiagnosisDetailsPresenter mPresenter;//MV
    private LoaderImage loaderImage;//图片加载
    private ImageView mIvHead;//头像
    private DiagnosisDetailsAdapter mAdapter;//适配器

    @Override
    public void init() {
        // Every extra is read as a string; a missing one becomes null and shows as empty text or,
        // for sex, as the boy icon.
        recId = getIntent().getStringExtra("recId");
        patientName = getIntent().getStringExtra("patientName");
        age = getIntent().getStringExtra("age");
        illName = getIntent().getStringExtra("illName");
        sex = getIntent().getStringExtra("sex");
        patientHeadPic = getIntent().getStringExtra("patientHeadPic");
        //初始化视图
        initView();
    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_diagnosis_details);
    }

    private void initView() {
        //标题
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("诊疗建议详情");
        //头像
        mImgUserimg = (UserHeadImage) findViewById(R.id.img_userimg);
        //性别
        mIvGender = (ImageView) findViewById(R.id.iv_gender);
        // Only "0" selects the girl icon; any other value, including null, shows the boy icon.
        if ("0".equals(sex)) {
            mIvGender.setImageResource(R.drawable.icon_girl);
        } else {
            mIvGender.setImageResource(R.drawable.icon_boy);
        }
        //姓名
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvName.setText(patientName);
        //年龄
        mTvAge = (TextView) findViewById(R.id.tv_age);
        mTvAge.setText(age);
        //病例
        mTvDisease = (TextView) findViewById(R.id.tv_disease);
        mTvDisease.setText(illName);
        //概述
        mTvContent = (TextView) findViewById(R.id.tv_content);
        //建议
        mLvSuggest = (ListView) findViewById(R.id.lv_suggest);

        //对象实例化
        loaderImage = new LoaderImage(this);
        //加载头像，开始加载或失败时显示默认图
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
        // The request goes last because fillData writes to mTvContent and mLvSuggest, which must
        // already be looked up.
        mPresenter = new DiagnosisDetailsPresenter(this, this);
        mPresenter.getInquiryDetails(recId);
    }

    @Override
    public void fillData(List<DiagnosisDetailsBean> data, String content) {
        mTvContent.setText(content);
        // A new adapter is built on each call, so a repeated fillData replaces the list rather
        // than appending to it.
        mAdapter = new DiagnosisDetailsAdapter(this, data);
        mLvSuggest.setAdapter(mAdapter);
    }

    @Override
    public void getDataFail() {

    }
}
