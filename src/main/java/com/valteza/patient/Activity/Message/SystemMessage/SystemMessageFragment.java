/*
 * Shows the system messages as a paged pull-to-refresh list. It asks SystemMessagePresenter for
 * one page at a time and gets the results back through the SystemMessageView callbacks. pageIndex
 * is shared state: pulling down resets it to 1, loading more increments it, and getmessage reads
 * it to decide whether a result replaces the list or is appended. The adapter is built over the
 * messages field, and the first page is requested as soon as the view is inflated.
 */
package com.valteza.patient.Activity.Message.SystemMessage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.valteza.patient.MV.BaseFragment;
import com.valteza.patient.R;
import com.valteza.patient.Ui.customlistview.OnRefreshListener;
import com.valteza.patient.Ui.customlistview.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:消息界面的系统消息fragment
 */
public class SystemMessageFragment extends BaseFragment implements SystemMessageView {

    private SystemMessageAdapter adapter;
    private RefreshListView listview;
    private List<SystemMessage> messages = new ArrayList<>();
    /**
     * Page numbers start at 1. The value is changed before each request, so getmessage sees the
     * page that was asked for.
     */
    private int pageIndex = 1;
    private String status;
    private Activity activity;

    private SystemMessagePresenter presenter;

    public SystemMessageFragment() {
    }

    @SuppressLint("ValidFragment")
    public SystemMessageFragment(String status) {
        this.status = status;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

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
        View view = inflater.inflate(R.layout.activity_forum_module, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        listview = (RefreshListView) view.findViewById(R.id.lv_forum);
        adapter = new SystemMessageAdapter(getActivity(), messages);
        listview.setAdapter(adapter);
        listview.setHeadAndFoot(true, true);
        listview.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                // Pulling down always starts over from the first page, so the next result replaces
                // the list instead of extending it.
                pageIndex = 1;
                presenter.getmessageInfo(pageIndex);
            }

            @Override
            public void onLoadMoring() {
                // Incremented before the request, so when the response arrives getmessage treats
                // it as a page to append.
                pageIndex += 1;
                presenter.getmessageInfo(pageIndex);

            }

            @Override
            public void onScrollListener(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });


        // Created after the listener is attached; the listener reads the presenter field only when
        // a gesture fires. The first page is requested right away with pageIndex still at 1.
        presenter = new SystemMessagePresenter(getActivity(), this);
        presenter.getmessageInfo(pageIndex);

    }

    @Override
    public void getmessage(List<SystemMessage> messages) {
        // A null or empty result only ends the current gesture. On page 1 the refresh indicator
        // stops; on later pages the footer shows that there is no more data.
        if (messages != null && messages.size() > 0) {
            if (pageIndex == 1) {
                this.messages.clear();
                adapter.setData(messages);
                listview.onRefreshFinish();
            } else {
                // The presenter asks for pages of 10, so a shorter page is taken as the last one.
                // For example, 7 items on page 2 are appended and the footer shows no more data,
                // while exactly 10 keeps load-more available.
                if (messages.size() < 10) {
                    adapter.addData(messages);
                    listview.showNoMoreData();
                } else {
                    adapter.addData(messages);
                    listview.hideNoMoreData();
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            if (pageIndex == 1) {
                listview.onRefreshFinish();
            } else {
                listview.showNoMoreData();
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void getPersonalmessage(List<PersonalBean> messages) {

    }

    @Override
    public void getmessagefail() {
        showToastMessage("网络连接失败，请检查您的网络设置");
        // Stops the refresh indicator so that a failed pull or load does not leave the list
        // waiting.
        listview.onRefreshFinish();

    }

    @Override
    public void IntentP2PActivity(String recId, String status, String hosId, String doctorID, String addId, String isSign, String name, String orderNo) {

    }

    @Override
    public void IntentP2PActivityGo() {

    }

    @Override
    public void IntentP2PActivityTwo() {

    }

    @Override
    public void IntentInquiryActivity(String isCmp, String hosId, String doctorID, String recId) {

    }

    @Override
    public void getdoctorfail() {

    }
}
