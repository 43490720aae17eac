/*
 * Binds each UserEvaluate to a row of item_user_evaluate through CommonAdapter's ViewHolder. It
 * fills in the name, hospital, disease, a rating text built from point and the remark, and loads
 * the avatar with LoaderImage.
 */
package com.valteza.patient.Activity.Usercentre.Evaluate;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.valteza.patient.MV.adapter.CommonAdapter;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.valteza.patient.R;
import com.valteza.patient.Utils.LoaderImage;
import com.valteza.patient.Utils.UserHeadImage;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class UserEvaluateAdapter extends CommonAdapter<UserEvaluate> {

    /**the context*/
    private Context mcontext;
    /**头像*/
    private UserHeadImage headImage;
    /**名称*/
    private TextView mtvName;
    /**医院*/
    private TextView mTvHospital;
    /**疾病名*/
    private TextView mTvdiseName;
    /**评价*/
    private TextView mTvLevel;
    /**评价内容*/
    private TextView mTvRemark;
    /**加载图片*/
    private LoaderImage loaderImage;

    public UserEvaluateAdapter(Context context, List<UserEvaluate> evaluates) {
        super(context, evaluates, R.layout.item_user_evaluate);
        this.mcontext = context;
        // A single LoaderImage is created here and shared by every row.
        loaderImage = new LoaderImage(context);
    }


    @Override
    public void convert(int position, ViewHolder helper, UserEvaluate item) {
        // These view fields are overwritten on every call, so they only refer to the row bound
        // last and are meaningful only inside convert.
        mtvName = helper.getView(R.id.tv_name);
        mTvHospital = helper.getView(R.id.tv_hospital);
        mTvdiseName = helper.getView(R.id.tv_dise);
        mTvLevel = helper.getView(R.id.tv_level);
        mTvRemark = helper.getView(R.id.tv_remark);
        mtvName.setText(item.getName());
        mTvHospital.setText(item.getHospital());
        mTvdiseName.setText("治疗疾病：" + item.getDiseName());
        // point is compared as a string. "5" shows satisfied and "4" shows average. Anything else,
        // including null, shows dissatisfied.
        if ("5".equals(item.getPoint())){
            mTvLevel.setText("评价:满意");
        }else if ("4".equals(item.getPoint())){
            mTvLevel.setText("评价:一般");
        }else {
            mTvLevel.setText("评价:不满意");
        }
        mTvRemark.setText(item.getRemark());
        headImage = helper.getView(R.id.user_head_image);
        // The default doctor image is set when loading starts and again if it fails, so a recycled
        // row does not keep the previous row's avatar. onLoadingComplete and onLoadingCancelled do
        // nothing here.
        loaderImage.load(headImage, item.getPicUrl(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                ((UserHeadImage) view).setImageResource(R.drawable.img_doctordefault);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ((UserHeadImage) view).setImageResource(R.drawable.img_doctordefault);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        // Every bound row gets a click listener whose onClick is empty.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

}
