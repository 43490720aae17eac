/*
 * Shows the result of scanning a doctor's QR code, choosing a success or a failure screen from the
 * "keyWord" extra of the launching Intent. On success the doctor's name from the "name" extra is
 * shown, and the sign and collection buttons open DoctorDetailActivity or UserCollectActivity. On
 * failure only the return button remains, and it finishes the activity. initView finds views by
 * id, so it only works once setContentLayout has installed activity_scanresults.
 */
package com.valteza.patient.Activity.Capture;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteza.patient.Activity.Doctor.Doctordetail.DoctorDetailActivity;
import com.valteza.patient.Activity.Usercentre.Collect.UserCollectActivity;
import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;
import com.valteza.patient.Utils.SharedPreferencesUtils;
import com.valteza.patient.Utils.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 二维码扫描医生页面
 */
public class ScanResultsActivity extends EduActivity{
    private ImageView mIvHead;
    private TextView mTvTop;
    private TextView mTvBottom;
    private Button mBtnSign;
    private Button mBtnCollection;
    private Button mBtnRetrun;
    /**
     * Only the exact, case-sensitive value "succed" selects the success screen; null, empty and
     * every other value lead to fail.
     */
    private   String keyWord = "";
    /**
     * Stays null when the extra is absent, and string concatenation in succed then prints it as
     * "null".
     */
    private   String  name = null;
    @Override
    public void init() {
        initView();
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.btn_sign:
                // Both coordinates fall back to "0" when nothing is stored, and they are forwarded
                // as strings.
                String longitude = SharedPreferencesUtils
                        .getParam(this, "longitude", "0").toString();
                String latitude = SharedPreferencesUtils
                        .getParam(this, "latitude", "0").toString();
                //签约
                Intent intent = new Intent(this, DoctorDetailActivity.class);
                // The hospital id is forwarded unchanged from this activity's own Intent, so it is
                // null if whoever launched this screen did not supply it.
                intent.putExtra("hospitalId", getIntent().getStringExtra("hospitalId"));
                intent.putExtra("longitude", longitude);
                intent.putExtra("latitude", latitude);
                startActivity(intent);

                break;
            case R.id.btn_collection:
                // Opens the collection list with no extras; nothing about the scanned doctor is
                // passed along.
                Intent intent0 = new Intent(this, UserCollectActivity.class);
                startActivity(intent0);
                  //要去收藏
                break;
            case R.id.btn_return:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_scanresults);
    }
    public void initView(){
        mIvHead = (ImageView) findViewById(R.id.iv_head);
        mTvTop = (TextView) findViewById (R.id.tv_top);
        mTvBottom = (TextView) findViewById (R.id.tv_bottom);

        mBtnSign = (Button) findViewById(R.id.btn_sign);
        mBtnSign.setOnClickListener(this);

        mBtnCollection = (Button) findViewById(R.id.btn_collection);
        mBtnCollection.setOnClickListener(this);

        mBtnRetrun = (Button) findViewById(R.id.btn_return);
        mBtnRetrun.setOnClickListener(this);
        // The extras are read after every button is bound, because succed and fail change the
        // visibility of those buttons.
        keyWord = getIntent().getStringExtra("keyWord");
        name = getIntent().getStringExtra("name");
        // An empty or missing keyWord and any value other than "succed" all end in fail, so
        // success needs both a non-empty value and an exact match.
        if (!Util.isEmpty(keyWord)) {
            if (keyWord.equals("succed")){
                succed();
            }else{
                fail();
            }
        }else{
            fail();
        }
    }

    /**
     * 判断是否是数字
     * @param str
     * @return
     */
    public boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return  isNum.matches();
    }


    /**
     * Hides the sign and collection buttons and leaves only return, so the user can only go back;
     * the title, texts and head image switch to the failure versions.
     */
    public void fail(){
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("扫描失败");
        mBtnSign.setVisibility(View.GONE);
        mBtnCollection.setVisibility(View.GONE);
        mBtnRetrun.setVisibility(View.VISIBLE);
        mTvTop.setText("抱歉扫描失败");
        mTvBottom.setText("您扫描的并不是医生的二维码");
        mIvHead.setBackgroundResource(R.drawable.img_rob_defeated);
    }

    /**
     * Mirrors fail with the opposite button visibility, so whichever of the two runs last decides
     * what the screen shows.
     */
    public void succed(){
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("扫描成功");
        mBtnSign.setVisibility(View.VISIBLE);
        mBtnCollection.setVisibility(View.VISIBLE);
        mBtnRetrun.setVisibility(View.GONE);
        mTvTop.setText("恭喜您扫描成功");
        mTvBottom.setText("您已成功收藏"+name+"医生，您可以在“我的收藏”中查看详细信息");
        mIvHead.setBackgroundResource(R.drawable.img_no_order);
    }
}
