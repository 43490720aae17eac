/*
 * Evaluation screen where the user picks a 1–5 star rating, writes a remark and submits them
 * through EvaluatePresenter. setContentLayout loads the layout and reads userid and token from the
 * Intent. init then wires the views and reads hosId and recId. Star clicks update index and the
 * star display. The confirm button sends everything to the presenter, which calls submitsucced or
 * submitfail back.
 */
package com.netease.nim.uikit.session.activity.Evaluate;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.MV.EduActivity;
import com.netease.nim.uikit.R;

/**
 *    Evaluate ： 评价页面
 */

public class EvaluateActivity extends EduActivity implements EvaluateView {

    private TextView mTvPoint;
    private EditText mEtEvaluate ;

    private CheckBox cbone, cbtwo,cbthree,cbfour,cbfive;
    private CheckBox[] checkBoxes ;
    /**
     * Zero-based star index, 0 to 4. It is sent as index+1, so the point is 1 to 5, and it is 1 if
     * no star is tapped.
     */
    private int index = 0 ;
    private String hosId = "" ;
    private String remark = "" ;
    private String recId = "" ;
    private String token ;
    private String userid;
    private EvaluatePresenter presenter;

    /**
     * Puts only hosId and recId in the Intent; userid and token are read from extras in
     * setContentLayout, so a launch through this method leaves them null.
     */
    public static void start(Context context,String hosId,String recId){
        Intent intent = new Intent(context, EvaluateActivity.class) ;
        intent.putExtra("hosId",hosId);
        intent.putExtra("recId",recId);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        // initdata creates the presenter, so clicks can only reach submitevaluate after init has
        // finished.
        initview();
        initdata() ;
    }

    private void initdata() {
        hosId = getIntent().getStringExtra("hosId");
        recId = getIntent().getStringExtra("recId");
        presenter = new EvaluatePresenter(this,this) ;
    }

    private void initview() {
        mTvPoint = (TextView) findViewById(R.id.tv_point);
        mEtEvaluate = (EditText) findViewById(R.id.et_evaluate) ;
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.reL_all).setOnClickListener(this);

        cbone = (CheckBox) findViewById(R.id.cb_one);
        cbtwo = (CheckBox) findViewById(R.id.cb_two) ;
        cbthree = (CheckBox) findViewById(R.id.cb_three) ;
        cbfour = (CheckBox) findViewById(R.id.cb_four) ;
        cbfive = (CheckBox) findViewById(R.id.cb_five) ;

        checkBoxes = new CheckBox[]{cbone,cbtwo,cbthree,cbfour,cbfive} ;

        cbone.setOnClickListener(this);
        cbtwo.setOnClickListener(this);
        cbthree.setOnClickListener(this);
        cbfour.setOnClickListener(this);
        cbfive.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            remark = mEtEvaluate.getText().toString();
            // For example, tapping the third star sets index 2, so the point sent is 3.
            presenter.submitevaluate(hosId,index+1,remark,recId,userid,token);
        } else if (id != R.id.reL_all) {
            if (id == R.id.cb_one) {
                index = 0 ;
                seleted(0);
            } else if (id == R.id.cb_two) {
                index = 1 ;
                seleted(1);
            } else if (id == R.id.cb_three) {
                index = 2 ;
                seleted(2);
            } else if (id == R.id.cb_four) {
                index = 3 ;
                seleted(3);
            } else if (id == R.id.cb_five) {
                index = 4 ;
                seleted(4);
            }
        }
    }

    /**
     * Clears all five boxes, then checks boxes 0 to position. For position 2, the first three are
     * checked and the label reads 不满意. Only 4 gives 满意 and only 3 gives 一般.
     */
    private void seleted(int position) {
        for (int i = 0; i <= 4; i++) {
            checkBoxes[i].setChecked(false);
        }
        for (int i = 0; i <= position; i++) {
            checkBoxes[i].setChecked(true);
        }
        if (position==4){
            mTvPoint.setText("满意");
        }else if (position==3){
            mTvPoint.setText("一般");
        }else {
            mTvPoint.setText("不满意");
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_evaluate) ;
        userid = getIntent().getStringExtra("userid");
        token = getIntent().getStringExtra("token");
    }

    @Override
    public void submitsucced() {
        showToastMessage("成功");
        // RESULT_OK tells a caller that started this for a result that the evaluation was saved.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void submitfail() {
        showToastMessage("失败");
    }
}
