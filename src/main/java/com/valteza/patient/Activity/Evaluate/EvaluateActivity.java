/*
 * Collects a one-to-five rating and a text remark for a record, then hands both to
 * EvaluatePresenter, which posts them and calls back submitsucced or submitfail. The screen is
 * opened through start with hosId and recId extras, and setContentLayout reads further optional
 * extras used only after a successful submit. Tapping the n-th checkbox stores index n-1 and
 * checks boxes 0 to n-1. Confirm needs a rating and a non-blank remark and sends index + 1 as the
 * point. On success it either opens the chat screen, when the iszq extra is true, or returns
 * RESULT_OK and finishes.
 */
package com.valteza.patient.Activity.Evaluate;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valteza.patient.Activity.OneToOneChat.OneToOneChatActivity;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;
import com.valteza.patient.Utils.MyToast;

public class EvaluateActivity extends EduActivity implements EvaluateView {
    private TextView mTvPoint;
    private EditText mEtEvaluate;
    private String hosId = "";
    private String remark = "";
    private String recId = "";
    private int index = 0;
    private EvaluatePresenter presenter;
    private CheckBox cbone, cbtwo, cbthree, cbfour, cbfive;
    private CheckBox[] checkBoxes;
    private boolean isRated = false;

    /**
     * start puts only hosId and recId; the extras read in setContentLayout are then absent, so
     * iszq stays false and a successful submit simply finishes with RESULT_OK.
     */
    public static void start(Context context, String hosId, String recId) {
        Intent intent = new Intent(context, EvaluateActivity.class);
        intent.putExtra("hosId", hosId);
        intent.putExtra("recId", recId);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        // Views must be looked up before initdata builds the presenter; both steps need the layout
        // already set, because they rely on findViewById.
        initview();
        initdata();

    }

    private void initdata() {
        hosId = getIntent().getStringExtra("hosId");
        recId = getIntent().getStringExtra("recId");
        presenter = new EvaluatePresenter(this, this);

    }

    private void initview() {
        mTvPoint = (TextView) findViewById(R.id.tv_point);
        mEtEvaluate = (EditText) findViewById(R.id.et_evaluate);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.reL_all).setOnClickListener(this);
        cbone = (CheckBox) findViewById(R.id.cb_one);
        cbtwo = (CheckBox) findViewById(R.id.cb_two);
        cbthree = (CheckBox) findViewById(R.id.cb_three);
        cbfour = (CheckBox) findViewById(R.id.cb_four);
        cbfive = (CheckBox) findViewById(R.id.cb_five);
        checkBoxes = new CheckBox[]{cbone, cbtwo, cbthree, cbfour, cbfive};
        cbone.setOnClickListener(this);
        cbtwo.setOnClickListener(this);
        cbthree.setOnClickListener(this);
        cbfour.setOnClickListener(this);
        cbfive.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // index starts at 0, which is itself a valid one-star rating, so this separate
                // flag is what tells "not rated yet" apart from "rated one".
                if (!isRated) {
                    MyToast.DefaultmakeText(this, "请选择评分", Toast.LENGTH_SHORT);
                } else if ("".equals(mEtEvaluate.getText().toString().trim())) {
                    MyToast.DefaultmakeText(this, "请输入评价内容", Toast.LENGTH_SHORT);
                } else {
                    remark = mEtEvaluate.getText().toString();
                    // index is 0-based and the point sent is 1 to 5; for example, tapping cb_four
                    // stores index 3 and sends point 4.
                    presenter.submitevaluate(hosId, index + 1, remark, recId);
                }

                break;
            case R.id.cb_one:
                // Each box case stores its 0-based position, marks the screen as rated, and
                // redraws the star bar with that same position.
                index = 0;
                isRated = true;
                seleted(0);
                break;
            case R.id.cb_two:
                index = 1;
                isRated = true;
                seleted(1);
                break;
            case R.id.cb_three:
                index = 2;
                isRated = true;
                seleted(2);
                break;
            case R.id.cb_four:
                index = 3;
                isRated = true;
                seleted(3);
                break;
            case R.id.cb_five:
                index = 4;
                isRated = true;
                seleted(4);
                break;

        }
    }

    /**
     * The boxes act as a star bar rather than independent checkboxes: all five are cleared, then
     * 0..position are checked. After cb_five, tapping cb_three leaves only the first three
     * checked. The label depends only on position: 4, 3, or 0–2.
     */
    private void seleted(int position) {
        for (int j = 0; j <= 4; j++) {
            checkBoxes[j].setChecked(false);
        }
        for (int j = 0; j <= position; j++) {
            checkBoxes[j].setChecked(true);
        }
        if (position == 4) {
            mTvPoint.setText("满意");
        } else if (position == 3) {
            mTvPoint.setText("一般");
        } else {
            mTvPoint.setText("不满意");
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_evaluate);
        // These extras are present only if the launching intent carried them; otherwise the
        // strings stay null and iszq stays false.
        userid = getIntent().getStringExtra("userid");
        token = getIntent().getStringExtra("token");
        doctorid = getIntent().getStringExtra("doctorid");
        accId = getIntent().getStringExtra("accId");
        name = getIntent().getStringExtra("name");
        sign = getIntent().getStringExtra("sign");
        iszq = getIntent().getBooleanExtra("iszq", false);
    }

    private String accId;
    private String name;
    private String sign;
    private String userid;
    private String token;
    private String doctorid;
    private boolean iszq=false;
    @Override
    public void submitsucced() {
        // In this branch the chat screen is opened with CLEAR_TOP and this activity is not
        // finished. The current user id and token come from Token rather than the userid and token
        // extras.
        if (iszq) {
            Intent intent = new Intent(this, OneToOneChatActivity.class);
            intent.putExtra("orderNo", "123");
            intent.putExtra("sessionId", "1078");
            intent.putExtra("sessionName", "医生");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("start", "4");
            intent.putExtra("recid", recId);
            intent.putExtra("hosId", hosId);
            intent.putExtra("userid", Token.getId());
            intent.putExtra("token", Token.getToken());
            intent.putExtra("doctorid", doctorid);
            intent.putExtra("accId", accId);
            intent.putExtra("name", name);
            intent.putExtra("sign", sign);
            startActivity(intent);
        } else {
            // This branch is the only one that sets a result, so a caller using
            // startActivityForResult sees RESULT_OK only when iszq is false.
            showToastMessage("评价成功");
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void submitfail() {
        // On a non-success response the presenter has already toasted the server message, so this
        // toast follows it.
        showToastMessage("失败");
    }
}
