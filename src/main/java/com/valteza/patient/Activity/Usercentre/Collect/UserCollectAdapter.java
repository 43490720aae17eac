/*
 * Binds each favourited doctor (UserCollect) into one row of the item_doctor layout. It fills in
 * the name with the position, a labelled sign count, the hospital, a rating with a percent sign,
 * the distance with "m", and two badges driven by flags. The head picture loads asynchronously,
 * with a default drawable shown at load start and on failure. Tapping the row opens
 * DoctorDetailActivity with the entry's hospital id and the globally stored coordinates. The view
 * fields are scratch references that each convert call overwrites, so they only ever point at the
 * row bound most recently.
 */
package com.valteza.patient.Activity.Usercentre.Collect;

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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class UserCollectAdapter extends CommonAdapter<UserCollect> {

    private TextView mTvNameOrJob;
    private TextView mTvSige;
    private TextView mTvAddress;
    private TextView mTvPing;
    private TextView mTvDistance;
    private TextView mTvcall;
    private UserHeadImage headImage;
    private TextView mTvdoctor;
    private LoaderImage loaderImage;
    private Context context;

    /**
     * The layout id passed to the super constructor determines which ids the getView lookups in
     * convert can find. A single LoaderImage serves every row.
     */
    public UserCollectAdapter(Context context, List<UserCollect> datas) {
        super(context, datas, R.layout.item_doctor);
        this.context = context;
        loaderImage = new LoaderImage(context);
    }

    @Override
    public void convert(int position, ViewHolder helper, final UserCollect item) {

        headImage = helper.getView(R.id.img_userimg);
        // Keep this row's image view; the shared field is reassigned for later rows before async callbacks run
        final UserHeadImage rowImage = headImage;
        // Only the start and failure callbacks touch rowImage, so a successful load keeps whatever
        // LoaderImage put in the view. The complete and cancelled callbacks deliberately do
        // nothing.
        loaderImage.load(headImage, item.getHeadPic(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                rowImage.setImageResource(R.drawable.img_doctordefault);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                rowImage.setImageResource(R.drawable.img_doctordefault);

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        mTvNameOrJob = helper.getView(R.id.tv_doctornameorjob);
        // Name and position are joined with five spaces by string concatenation, so a null value
        // would appear as the text "null".
        mTvNameOrJob.setText(item.getName() + "     " + item.getPosition());

        mTvSige = helper.getView(R.id.tv_doctorsigenum);
        mTvSige.setText("签约数：" + item.getSignNum());

        mTvAddress = helper.getView(R.id.tv_address);
        mTvAddress.setText(item.getHospital());

        mTvPing = helper.getView(R.id.tv_ping);
        // The evaluate value is shown exactly as received with "%" appended, so "95" becomes 95%;
        // no scaling happens here.
        mTvPing.setText("好评率：" + item.getEvaluate() + "%");

        mTvDistance = helper.getView(R.id.tv_distance);
        // No unit conversion is done, so a distance of 1200 shows as 1200m rather than in
        // kilometres.
        mTvDistance.setText(item.getDistance() + "m");

        mTvdoctor = helper.getView(R.id.tv_isdoctor);
        mTvcall = helper.getView(R.id.tv_call);
        // Only the exact string "1" shows a badge; "0", null or anything else hides it. Both
        // branches set the visibility, so a row view bound to another item never keeps the
        // previous item's badge state.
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

        // Each bind attaches a new listener that captures this row's final item, replacing any
        // earlier listener on the view. The coordinates are read from SharedPreferences at click
        // time, defaulting to "0".
        helper.getView(R.id.lin_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DoctorDetailActivity.class);
                intent.putExtra("hospitalId", item.getHospitalId());
                intent.putExtra("latitude", SharedPreferencesUtils.getParam(context, "Globallatitude", "0"));
                intent.putExtra("longitude", SharedPreferencesUtils.getParam(context, "Globallongitude", "0"));
                context.startActivity(intent);
            }
        });
    }
}
