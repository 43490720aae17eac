/*
 * Fills one item_doctor row for each Doctor in the list. CommonAdapter calls convert for each row
 * with a ViewHolder. The head image is loaded with a default placeholder, and the text fields, the
 * online, call and signed markers, and the distance come from the Doctor's string fields. Tapping
 * the whole row opens DoctorDetailActivity. The view fields below are reassigned on every convert
 * call, so they only ever point at the views of the most recently bound row.
 */
package com.valteza.patient.Activity.Doctor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.valteza.patient.Activity.Doctor.Doctordetail.DoctorDetailActivity;
import com.valteza.patient.MV.adapter.CommonAdapter;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.valteza.patient.R;
import com.valteza.patient.Utils.LoaderImage;
import com.valteza.patient.Utils.SharedPreferencesUtils;
import com.valteza.patient.Utils.UserHeadImage;
import com.valteza.patient.Utils.Util;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DecimalFormat;
import java.util.List;

public class DoctorListAdapter extends CommonAdapter<Doctor> {

    private Context context;
    private LoaderImage loaderImage;
    private UserHeadImage headImage;
    /**
     * These hold no state for a given row and should not be read outside convert.
     */
    private TextView mTvDistance, mTvNameOrJob, mTvSige, mTvAddress, mTvPing, mTvcall, mTvdoctor;
    private TextView mVOnLine;
    /**
     * The item_doctor layout is handed to CommonAdapter, and a single LoaderImage serves every
     * row.
     */
    public DoctorListAdapter(Context context, List<Doctor> datas) {
        super(context, datas, R.layout.item_doctor);
        this.context = context;
        loaderImage = new LoaderImage(context);
    }

    @Override
    public void convert(final int position, ViewHolder helper, final Doctor item) {
        //头像
        headImage = helper.getView(R.id.img_userimg);
        mVOnLine=helper.getView(R.id.view_online);
        // The default doctor image is shown when loading starts and again if it fails; a completed
        // or cancelled load adds nothing here.
        loaderImage.load(headImage, item.getHeadPic(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                ((UserHeadImage) view).setImageResource(R.drawable.img_doctordefault);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                ((UserHeadImage) view).setImageResource(R.drawable.img_doctordefault);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        // The constant comes first in equals, so a null online value shows view_online instead of
        // throwing; only "1" hides it.
        if("1".equals(item.getOnline())){
            mVOnLine.setVisibility(View.GONE);
        }else{
            mVOnLine.setVisibility(View.VISIBLE);
        }
        //医生姓名职称
        mTvNameOrJob = helper.getView(R.id.tv_doctornameorjob);
        mTvNameOrJob.setText(item.getName() + "     " + item.getOfficeName());
        //签约数
        mTvSige = helper.getView(R.id.tv_doctorsigenum);
        String num;
        // An empty sign count is shown as "签约数：0".
        if(Util.isEmpty(item.getSignNum())){
            num = "0";
        }else {
            num = item.getSignNum();
        }
        mTvSige.setText("签约数：" + num);
        //地址
        mTvAddress = helper.getView(R.id.tv_address);
        mTvAddress.setText(item.getHospital());
        // 好评率
        mTvPing = helper.getView(R.id.tv_ping);

        // Both an empty and a null evaluate fall to the else branch and show 100%. Any other value
        // is printed as it is, followed by %.
        if(!"".equals(item.getEvaluate()) && item.getEvaluate()!=null){
            mTvPing.setText("好评率：" + item.getEvaluate()+"%");
        }else{
            mTvPing.setText("好评率：" + 100+"%");
        }

        //距离

        mTvDistance = helper.getView(R.id.tv_distance);
        // For example, "1530" becomes 1.53f and is shown as "1.53km", while "850" stays "850m".
        // Below 1000 the raw string is printed, not the parsed value.
        if (Util.toInteger(item.getDistance()) >= 1000) {
            float distanceKm = Util.toInteger(item.getDistance()) / (float) 1000;
            DecimalFormat df = new DecimalFormat("0.00");
            mTvDistance.setText(df.format(distanceKm) + "km");
        } else {
            mTvDistance.setText(item.getDistance() + "m");
        }
        //签约与电话标识
        mTvdoctor = helper.getView(R.id.tv_isdoctor);
        mTvcall = helper.getView(R.id.tv_call);
        // The call and signed markers are visible only when their flag is exactly "1".
        if ("1".equals(item.getCallSwitch())) {
            mTvcall.setVisibility(View.VISIBLE);
        } else {
            mTvcall.setVisibility(View.GONE);
        }
        if ("1".equals(item.getIsSign())) {
            mTvdoctor.setVisibility(View.VISIBLE);
        } else {
            mTvdoctor.setVisibility(View.GONE);
        }
        //点击跳转详情过去
        helper.getView(R.id.lin_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hospitalId and the latest stored coordinates are passed on, not the
                // doctor's own id.
                Intent intent = new Intent(context, DoctorDetailActivity.class);
                // If no coordinates were stored, the default "" is sent.
                intent.putExtra("hospitalId", item.getHospitalId());
                intent.putExtra("longitude", SharedPreferencesUtils.getParam(context, "Globallongitude", ""));
                intent.putExtra("latitude", SharedPreferencesUtils.getParam(context, "Globallatitude", ""));
                // item is final and captured by the listener, so the tap uses the doctor bound at
                // that moment.
                context.startActivity(intent);
            }
        });
    }

}
