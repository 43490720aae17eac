/*
 * Collects free-text feedback and hands it to FeedBackPresenter to send. init wires a live
 * character counter and a save button in the title bar. Tapping save reads the text, rejects it
 * when empty, and otherwise calls presenter.feedback. The presenter answers through the
 * FeedBackView callbacks: on success the screen toasts and closes; on failure it toasts and keeps
 * the text so the user can retry.
 */
package com.valteza.patient.Activity.Usercentre.Setting.FeedBack;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;
import com.valteza.patient.Utils.Util;

public class FeedBackActivity extends EduActivity implements FeedBackView {

    private EditText mEtFeedBack;
    private TextView mTvFinish;
    private TextView mTvFeedBack;
    private FeedBackPresenter presenter;
    /**
     * Holds the text read on the last save tap; it starts empty and is only refreshed when the
     * save button is tapped.
     */
    private String content = "";
    @Override
    public void init() {
        setText(R.id.tv_title,"意见与反馈");
        mTvFeedBack = (TextView)findViewById(R.id.tv_feedback);
        mEtFeedBack = (EditText)findViewById(R.id.et_feedback);
        mEtFeedBack.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the counter always shows the current length; for
                // example, typing three characters shows 3.
                mTvFeedBack.setText(Util.toString(s.length()));
            }
        });

        mTvFinish = (TextView)findViewById(R.id.tv_finish);
        mTvFinish.setVisibility(View.VISIBLE);
        mTvFinish.setText("保存");
        mTvFinish.setOnClickListener(this);
        presenter = new FeedBackPresenter(this,this);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.tv_finish:
                content = mEtFeedBack.getText().toString();
                if (Util.isEmpty(content)){
                    showToastMessage("请填写评价");
                }else {
                    presenter.feedback(content);
                }
                break;
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    public void backSucced() {
        showToastMessage("提交成功");
        finish();
    }

    @Override
    public void backfail() {
        showToastMessage("提交失败");
    }
}
