/*
 * Callbacks through which OneToOneChatPresenter reports history pages, sent messages, chat start
 * results, call responses and the end-of-consultation broadcast back to the chat screen.
 */
package com.valteza.patient.Activity.OneToOneChat;

import com.valteza.patient.Bean.MessageChatBean;
import com.valteza.patient.MV.IBaseView;

import java.util.List;

/**
 * fillData replaces the list for page 1, and addData receives every later page.
 */
public interface OneToOneChatView extends IBaseView {
    //网络请求结果处理
    /*主线程轮询向服务器获取对应医院医生的在线状态之后,执行的操作*/
    void StartChatOk();

    /*主线程轮询向服务器获取对应医院医生的在线状态之后,但是没有医生在线显示对话框*/
    void StartChatFail(String orderNo, String recId);

    /*广播接受之后的操作<结束咨询 评价>*/
    void EvaluateEnd();

    //消息接受变化
    /*赋予数据源*/
    void fillData(List<MessageChatBean> list);

    /*追加数据源*/
    void addData(List<MessageChatBean> list);

    /*发送消息之后页面变化*/
    void append(MessageChatBean msg);

    //自定义对话框设置之后的操作
    void NotDoctorWorkTime(String msg);

    @Override
    void onProgress(int current, int total);
}
