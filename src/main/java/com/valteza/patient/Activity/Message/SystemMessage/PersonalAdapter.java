/*
 * Fills each personal-message row from a PersonalBean: a head image with a default doctor picture
 * while loading or on failure, then the doctor name, hospital, time, reply text and an unread dot.
 * Tapping a row checks whether the row's doctor is the one stored under "isSignDoctorid". It then
 * hands the row's hospital, doctor and session ids, that sign flag and the name to
 * SystemMessagePresenter.getgoAndFrom.
 */
package com.valteza.patient.Activity.Message.SystemMessage;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteza.patient.MV.adapter.CommonAdapter;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.valteza.patient.R;
import com.valteza.patient.Utils.LoaderImage;
import com.valteza.patient.Utils.SharedPreferencesUtils;
import com.valteza.patient.Utils.UserHeadImage;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 功能描述：个人消息
 */

public class PersonalAdapter extends CommonAdapter<PersonalBean> {
    /**
     * These view fields are overwritten by every convert call and only point at the row bound
     * last; each click listener uses its own final item instead.
     */
    private TextView mTvDoctorName;
    private TextView mTvDoctorHot;
    private TextView mTvDoctorTime;
    private TextView mTvDoctorContent;
    private ImageView mImgMessageDot;
    private LoaderImage loaderImage;
    private UserHeadImage headImage;
    private SystemMessagePresenter presenter;
    private Context context;

    public PersonalAdapter(Context context, List<PersonalBean> datas, SystemMessagePresenter presenter) {
        super(context, datas, R.layout.item_system);
        this.context = context;
        this.presenter = presenter;
        loaderImage = new LoaderImage(context);
    }

    @Override
    public void convert(final int position, ViewHolder helper, final PersonalBean item) {
        headImage = helper.getView(R.id.iv_head);
        // The default picture is set when loading starts and again if it fails; completion and
        // cancellation leave the view as the loader left it.
        loaderImage.load(headImage, item.getHeadPic(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                ((ImageView) view).setImageResource(R.drawable.img_doctordefault);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                ((ImageView) view).setImageResource(R.drawable.img_doctordefault);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
        mTvDoctorName = helper.getView(R.id.tv_doctor_name);
        mTvDoctorName.setText(item.getName());
        mTvDoctorHot = helper.getView(R.id.tv_doctor_hot);
        mTvDoctorHot.setText(item.getHospital());
        mTvDoctorTime = helper.getView(R.id.tv_doctor_time);
        mTvDoctorTime.setText(item.getTime());
        mTvDoctorContent = helper.getView(R.id.tv_doctor_content);
        mTvDoctorContent.setText("回复内容:" + item.getSuggestion());
        mImgMessageDot = helper.getView(R.id.img_message_dot);
        // Status "0" shows the unread dot, and any other value, null included, hides it. Setting
        // GONE explicitly matters for a recycled row, which may still show the previous row's dot.
        if ("0".equals(item.getStatus())) {
            mImgMessageDot.setVisibility(View.VISIBLE);
        } else {
            mImgMessageDot.setVisibility(View.GONE);
        }
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = item.getName();
                String issign = "";
                // The sign flag is "1" only when the stored doctor id equals this row's doctor id.
                // With nothing stored, the default "0" is compared, so a row whose doctor id is
                // "0" also gets "1".
                String isSignDoctorid = SharedPreferencesUtils.getParam(context, "isSignDoctorid", "0");
                if (isSignDoctorid.equals(item.getDoctorId())) {
                    issign = "1";
                } else {
                    issign = "0";

                }
                presenter.getgoAndFrom(item.getHospitalId(), item.getDoctorId(), item.getSessionId(), issign, name);
            }
        });
    }
}
