/*
 * Binds each SystemMessage to an item_messages row: start time, title, contents and an unread dot,
 * plus a button that opens MesaagesDetailActivity for that message. The list is passed to
 * CommonAdapter and also kept in datas.
 */
package com.valteza.patient.Activity.Message.StstemsMessage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valteza.patient.Activity.Message.StstemsMessage.MessagesDetail.MesaagesDetailActivity;
import com.valteza.patient.Activity.Message.SystemMessage.SystemMessage;
import com.valteza.patient.MV.adapter.CommonAdapter;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.valteza.patient.R;

import java.util.ArrayList;
import java.util.List;

public class MessagesAdapter extends CommonAdapter<SystemMessage> {
    private List<SystemMessage> datas = new ArrayList<>();
    private Context context;
    /**
     * These view fields are reassigned for every row bound, so they only ever refer to the last
     * row's views.
     */
    private TextView mImgMessageDot ;
    private TextView mTvContent ;
    private TextView mTvMsgTime ;
    private TextView mTvMsgTitle ;
    public MessagesAdapter(Context context, List<SystemMessage> systemMessages) {
        super(context, systemMessages, R.layout.item_messages);
        this.datas=systemMessages;
        this.context=context;
    }
    @Override
    public void convert( final int position,ViewHolder helper, final SystemMessage item) {
        mTvContent=helper.getView(R.id.tv_content);
        mTvMsgTime=helper.getView(R.id.tv_msgtime);
        mTvMsgTitle=helper.getView(R.id.tv_title);
        mTvMsgTime.setText(item.getStartTime());
        mTvMsgTitle.setText(item.getTitle());
        mTvContent.setText(item.getContents());
        // The dot shows only when isRead is exactly "0"; any other value, including null, hides
        // it.
        if("0".equals(item.getIsRead())){
            helper.setVisibility(R.id.img_message_dot, View.VISIBLE);
        }else{
            helper.setVisibility(R.id.img_message_dot, View.GONE);
        }
        helper.getView(R.id.tv_look_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the contents under the key "context" and the id under
                // "messageID"; the detail activity must read these same keys.
                Intent intent=new Intent(context, MesaagesDetailActivity.class);
                intent.putExtra("time",item.getStartTime());
                intent.putExtra("title",item.getTitle());
                intent.putExtra("context",item.getContents());
                intent.putExtra("messageID",item.getMessageId());
                context.startActivity(intent);
            }
        });
    }
}
