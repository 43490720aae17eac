/*
 * Entry screen of the user area. It shows the name, phone, gender icon and head picture stored in
 * Token, and opens a sub-screen for each row tapped. Views are looked up once in init, but the
 * data is rewritten on every onResume, so changes made on other screens, such as the phone editor,
 * appear on return.
 */
package com.valteza.patient.Activity.Usercentre;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteza.patient.Activity.Usercentre.Collect.UserCollectActivity;
import com.valteza.patient.Activity.Usercentre.Combo.ComboActivity;
import com.valteza.patient.Activity.Usercentre.Consume.UserConsumeActivity;
import com.valteza.patient.Activity.Usercentre.Evaluate.UserEvaluateActivity;
import com.valteza.patient.Activity.Usercentre.Record.RecordActivity;
import com.valteza.patient.Activity.Usercentre.Setting.UserSettingActivity;
import com.valteza.patient.Activity.Usercentre.Userinfo.UserInfoActivity;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;
import com.valteza.patient.Utils.LoaderImage;
import com.valteza.patient.Utils.UserHeadImage;
import com.valteza.patient.Utils.Util;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

//用户中心
public class UserCentreActivity extends EduActivity {

    private TextView mTvUserName;
    private TextView mTvUserPhone;
    private UserHeadImage headImage;
    private LoaderImage loaderImage;
    private ImageView mIvGender;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_user_centre);
    }

    @Override
    public void init() {
        initview();
    }
    /**
     * 重置用户数据，修改之后返回本页时重新显示
     */
    private void initdata(){
        // Runs on every resume and needs the views and loader from initview, so init must have run
        // first.
        mTvUserName.setText(Token.getName());
        mTvUserPhone.setText(Token.getPhone());
        String gender = Token.getSex();
        // Gender "0" shows the girl icon and any other non-empty value the boy icon. An empty
        // value leaves whatever icon the view already holds.
        if (!Util.isEmpty(gender)) {
            if (gender.equals("0")) {
                mIvGender.setImageResource(R.drawable.icon_girl);
            }else{
                mIvGender.setImageResource(R.drawable.icon_boy);
            }
        }
        // The default picture is set when loading starts and again on failure, so an earlier
        // picture is replaced during loading and a failed load ends on the default.
        loaderImage.load(headImage,Token.getHeadPic(),new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                headImage.setImageResource(R.drawable.img_userdefault);
            }
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                headImage.setImageResource(R.drawable.img_userdefault);
            }
            // Nothing happens on completion here, because the listener only covers start and
            // failure.
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }
            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    @Override
    protected void onResume() {
        // super runs first, then the refresh, so every return to this screen rereads Token.
        super.onResume();
        initdata();
    }

    //初始化视图
    private void initview() {
        mTvUserName = (TextView) findViewById(R.id.tv_username);
        mTvUserPhone = (TextView) findViewById(R.id.tv_userphone);
        headImage = (UserHeadImage) findViewById(R.id.iv_head);
        mIvGender = (ImageView) findViewById(R.id.iv_gender);
        // One loader per activity instance, reused by each initdata call.
        loaderImage = new LoaderImage(this);

        // All rows report to this activity, and onClickEvent picks the screen by view id.
        findViewById(R.id.lin_user_info).setOnClickListener(this);
        findViewById(R.id.lin_combo).setOnClickListener(this);
        findViewById(R.id.lin_consume).setOnClickListener(this);
        findViewById(R.id.lin_record).setOnClickListener(this);
        findViewById(R.id.lin_evaluate).setOnClickListener(this);
        findViewById(R.id.lin_collect).setOnClickListener(this);
        findViewById(R.id.lin_setting).setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.lin_user_info://个人信息
                // Each row opens its screen with startActivity, not for a result, so this screen
                // learns of changes only by rereading Token in onResume.
                Intent intent = new Intent(this, UserInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_combo://服务套餐
                intent = new Intent(this, ComboActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_consume://消费记录
                intent = new Intent(this, UserConsumeActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_record://问诊记录
                intent = new Intent(this, RecordActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_evaluate://我的评价
                intent = new Intent(this, UserEvaluateActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_collect://收藏
                intent = new Intent(this, UserCollectActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_setting://设置
                intent = new Intent(this, UserSettingActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the base Activity key handling, where Back
        // is normally turned into onBackPressed, and reports the key as unhandled.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Works like onKeyUp for key-down events, so neither half of a key press reaches the base
        // Activity.
        return false;
    }
}
