/*
 * Lists the patient's recent instant-messaging sessions with doctors. initView builds a
 * SystemMessagePresenter and a PersonalAdapter and calls getData. getData queries recent contacts
 * from the NIM MsgService and hands the contact ids and per-contact data to
 * presenter.getfindDoctorByIds. The presenter reports back through the SystemMessageView
 * callbacks: getPersonalmessage fills the list, the fail callbacks show a toast, and the
 * navigation callbacks open the chat or inquiry screens. The success and failure callbacks end the
 * list's refresh state.
 */
package com.valteza.patient.Activity.Message.SystemMessage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.valteza.patient.Activity.Inquiry.InquiryActivity;
import com.valteza.patient.Activity.DoctorInfor.ChatIntentBean;
import com.valteza.patient.Activity.DoctorInfor.ChatAndDoctorInforActivity;
import com.valteza.patient.Bean.DiaeasesLitapal;
import com.valteza.patient.Dialog.DiseaseListDialog;
import com.valteza.patient.MV.BaseFragment;
import com.valteza.patient.R;
import com.valteza.patient.Ui.customlistview.OnRefreshListener;
import com.valteza.patient.Ui.customlistview.RefreshListView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：个人消息列表
 */
public class PersonalFragment extends BaseFragment implements SystemMessageView {


    private View rootView;
    private RefreshListView listview;
    private PersonalAdapter adapter;
    private SystemMessagePresenter presenter;
    private List<PersonalBean> messages = new ArrayList<>();
    private int pageIndex = 1;
    private int loadOffset = 0;
    private List<DiaeasesLitapal> litapals = new ArrayList<>();
    private String status;


    public PersonalFragment() {

    }

    /**
     * Keeps the status passed in; when the system recreates the fragment through the no-argument
     * constructor, status stays null.
     */
    @SuppressLint("ValidFragment")
    public PersonalFragment(String status) {
        this.status = status;
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private Activity activity;

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the view is kept in rootView so onResume can run initView on
        // it again.
        rootView = inflater.inflate(R.layout.activity_forum_module, null);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running initView here replaces the presenter and adapter and reloads the sessions on
        // every resume. On first display, onCreateView and onResume both run it, so getData is
        // called twice.
        initView(rootView);

    }

    private void initView(View rootView) {
        presenter = new SystemMessagePresenter(getActivity(), this);
        listview = (RefreshListView) rootView.findViewById(R.id.lv_forum);
        // The adapter starts over the messages field, which stays empty; loaded rows arrive
        // through adapter.setData in getPersonalmessage.
        adapter = new PersonalAdapter(getActivity(), messages, presenter);
        listview.setAdapter(adapter);
        listview.setHeadAndFoot(false, false);
        listview.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                getData();
            }

            @Override
            public void onLoadMoring() {
                // Loading more only ends the refresh indicator, since all sessions come from one
                // recent-contacts query with no next page.
                listview.onRefreshFinish();
            }

            @Override
            public void onScrollListener(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        getData();
        // The disease list is read after getData starts; the dialog in IntentInquiryActivity later
        // picks from this list.
        litapals = DiaeasesLitapal.getdisarases();
    }

    /**
     * Builds one YXBean and one TimeBean per recent contact, in the same order, so contacts.get(i)
     * and times.get(i) describe the same contact. The contact ids are joined with commas for a
     * single doctor lookup.
     */
    public void getData() {
        //获取用户会话列表
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recents, Throwable e) {
                // The result code and exception are ignored. When recents is null, nothing is
                // built and the refresh state is left as it is.
                if (recents != null) {
                    String ids = "";
                    List<Map<String, String>> maps = new ArrayList<>();
                    List<TimeBean> times = new ArrayList<>();
                    List<YXBean> contacts = new ArrayList<>();
                    for (int x = 0; x < recents.size(); x++) {
                        YXBean yxb = new YXBean();
                        ids = ids + recents.get(x).getContactId() + ",";
                        yxb.setAddId(recents.get(x).getContactId());
                        // Status "0" marks a contact with unread messages, and "1" a contact with
                        // none.
                        if (recents.get(x).getUnreadCount() > 0) {
                            yxb.setStatus("0");
                        } else {
                            yxb.setStatus("1");
                        }
                        // Custom messages carry their attachment as JSON, with no data if the
                        // attachment is null. Tips get a fixed end-of-session text, and text,
                        // image and audio messages carry their content. Any other type leaves
                        // msgType and data unset.
                        if (recents.get(x).getMsgType() == MsgTypeEnum.custom) {
                            //自定义消息
                            yxb.setMsgType(recents.get(x).getMsgType());
                            MsgAttachment attachment = recents.get(x).getAttachment();
                            if (attachment != null) {
                                String json = attachment.toJson(false);
                                yxb.setData(json);
                            }
                        } else if (recents.get(x).getMsgType() == MsgTypeEnum.tip) {
                            //结束会话消息
                            yxb.setMsgType(recents.get(x).getMsgType());
                            String content = "结束会话";
                            yxb.setData(content);
                        } else if (recents.get(x).getMsgType() == MsgTypeEnum.text) {
                            //文本消息
                            yxb.setMsgType(recents.get(x).getMsgType());
                            String content = recents.get(x).getContent();
                            yxb.setData(content);
                        } else if (recents.get(x).getMsgType() == MsgTypeEnum.image) {
                            //图片消息
                            yxb.setMsgType(recents.get(x).getMsgType());
                            String content = recents.get(x).getContent();
                            yxb.setData(content);
                        } else if (recents.get(x).getMsgType() == MsgTypeEnum.audio) {
                            //声音消息
                            yxb.setMsgType(recents.get(x).getMsgType());
                            String content = recents.get(x).getContent();
                            yxb.setData(content);
                        }
                        TimeBean timeBean = new TimeBean();
                        // The message time is stored as its decimal string form.
                        timeBean.setTime(recents.get(x).getTime() + "");
                        times.add(timeBean);
                        contacts.add(yxb);
                    }
                    // ids is empty only when recents is empty, and then the refresh ends without
                    // asking the presenter for doctors.
                    if ("".equals(ids) || ids == null) {
                        listview.onRefreshFinish();
                    } else {
                        // Drops the trailing comma: contacts "a" and "b" build "a,b," and are sent
                        // as "a,b".
                        ids = ids.substring(0, ids.length() - 1);
                        presenter.getfindDoctorByIds(ids, contacts, times);

                    }

                }
            }

        });

    }

    @Override
    public void getmessage(List<SystemMessage> messages) {
    }

    @Override
    public void getPersonalmessage(List<PersonalBean> messages) {
        // Replaces the adapter's data with the presenter's list, ends the pull-down refresh and
        // redraws the rows.
        adapter.setData(messages);
        listview.onRefreshFinish();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getmessagefail() {
        showToastMessage("网络连接失败，请检查您的网络设置");
        // Ending the refresh here keeps the pull-down indicator from staying on after a failed
        // load.
        listview.onRefreshFinish();
    }

    @Override
    public void IntentInquiryActivity(final String isCmp, final String hosId, final String doctorID, final String accID) {
        // Shows the disease dialog over litapals. Choosing entry i opens InquiryActivity with that
        // disease's name and id, the doctor, hospital, isCmp and account ids passed in, a fixed
        // sign of "1", and the name field.
        DiseaseListDialog diseaseListDialog = new DiseaseListDialog(getActivity(), litapals, new DiseaseListDialog.onItemClickListener() {
            @Override
            public void itemClick(int position) {
                DiaeasesLitapal litapal = litapals.get(position);
                String disname = litapal.getName();
                String disid = litapal.getDisId();
                Intent intent = new Intent(getActivity(), InquiryActivity.class);
                intent.putExtra("disname", disname);
                intent.putExtra("disid", disid);
                intent.putExtra("doctorId", doctorID);
                intent.putExtra("hosId", hosId);
                intent.putExtra("isCmp", isCmp);
                intent.putExtra("accId", accID);
                intent.putExtra("sign", "1");
                // name is the field last set by IntentP2PActivity, not a parameter of this method,
                // and it is null if that method has not run yet.
                intent.putExtra("name", name);
                startActivity(intent);
            }

            @Override
            public void setfinis() {

            }
        });
        diseaseListDialog.show();
    }

    /**
     * Shared between the two navigation callbacks: written by IntentP2PActivity and read when an
     * inquiry is started.
     */
    private String name;

    @Override
    public void IntentP2PActivity(String recId, String status, String hosId, String doctorID, String accId, String isSign,String name, String orderNo) {
        this.name=name;
        Intent intent = new Intent(getActivity(), ChatAndDoctorInforActivity.class);
        // The chat screen reads everything from the ChanBean extra.
        ChatIntentBean chatIntentBean = new ChatIntentBean();
        chatIntentBean.setOrderNo(orderNo);
        chatIntentBean.setSessionId(accId);
        chatIntentBean.setSessionName(name);
        chatIntentBean.setDoctorId(doctorID);
        chatIntentBean.setHospitalId(hosId);
        chatIntentBean.setSign(isSign);
        chatIntentBean.setRecId(recId);
        // Maps status to the chat's message status: "2" gives 2, "3" gives 0, "4" gives 1, and
        // anything else, null included, gives 3. The number is stored as a string, so status "3"
        // becomes "0".
        chatIntentBean.setMessageStatus("" + ("2".equals(status) ? 2 : "3".equals(status) ? 0 : "4".equals(status) ? 1 : 3));
        chatIntentBean.setMessagetype("1");
        intent.putExtra("ChanBean", chatIntentBean);
        startActivity(intent);


    }

    @Override
    public void IntentP2PActivityGo() {

    }

    @Override
    public void IntentP2PActivityTwo() {

    }

    @Override
    public void getdoctorfail() {
        // Same handling as getmessagefail: a network-failure toast, and the refresh indicator
        // stopped.
        showToastMessage("网络连接失败，请检查您的网络设置");
        listview.onRefreshFinish();
    }
}
