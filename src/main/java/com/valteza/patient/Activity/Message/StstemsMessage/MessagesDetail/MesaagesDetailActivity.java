/*
 * Shows one system notification: init fills the title, time and content views from the launching
 * Intent's "title", "time" and "context" extras, then asks MessagesDetailPresenter to mark the
 * notification with the "messageID" extra as read. Nothing on this screen reacts to clicks or to
 * the outcome of the read request.
 */
package com.valteza.patient.Activity.Message.StstemsMessage.MessagesDetail;

import android.view.View;
import android.widget.TextView;

import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;

/**
 * 功能描述：系统通知详情
 */
public class MesaagesDetailActivity extends EduActivity implements MessagesDetailView {
    private MessagesDetailPresenter presenter;

    private TextView mTvMsgTitle;
    private TextView mTvMsgTime;
    private TextView mTvMsgContent;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_messages_detail);
    }

    @Override
    public void init() {
        setText(R.id.tv_title, "通知详情");
        mTvMsgTitle = (TextView) findViewById(R.id.tv_msgtitle);
        mTvMsgTime = (TextView) findViewById(R.id.tv_msgtime);
        mTvMsgContent = (TextView) findViewById(R.id.tv_msgcontext);
        mTvMsgTitle.setText(getIntent().getStringExtra("title"));
        mTvMsgContent.setText(getIntent().getStringExtra("context"));
        mTvMsgTime.setText(getIntent().getStringExtra("time"));
        presenter = new MessagesDetailPresenter(this, this);
        // The read request runs after the text is shown, and a missing "messageID" extra is passed
        // on as null.
        presenter.getMsgRead(getIntent().getStringExtra("messageID"));
    }

    @Override
    public void onClickEvent(View v) {

    }

}
