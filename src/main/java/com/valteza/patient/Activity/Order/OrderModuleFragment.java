/*
 * Shows one type of order as a paged, pull-to-refresh list. Each load first reads recent contacts
 * from the NIM SDK, turns each into a YXDoctorBean holding its unread count and the order number
 * kept in its last message, and passes them with type and page to OrderPresenter. The presenter
 * answers through getordersucced or getorderfail, which replace or extend the adapter's rows
 * depending on pageIndex. Loads start on resume, on pull-down and load-more, and whenever the SDK
 * reports a recent-contact change.
 */
package com.valteza.patient.Activity.Order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.valteza.patient.MV.BaseFragment;
import com.valteza.patient.R;
import com.valteza.patient.Ui.customlistview.OnRefreshListener;
import com.valteza.patient.Ui.customlistview.RefreshListView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Built with the order type it lists, which it passes on to the adapter and to every presenter
 * request.
 */
@SuppressLint("ValidFragment")
public class OrderModuleFragment extends BaseFragment implements View.OnClickListener, OrderView {

    private Activity activity;
    private RefreshListView listView;
    private LinearLayout nofirend;
    private OrderAdapter adapter;
    /**
     * The page last asked for. getordersucced reads this field to choose replace or append, so it
     * is set before initData runs.
     */
    private int pageIndex = 1;
    private List<OrderBean> orders = new ArrayList<>();
    private String type = "";

    public OrderModuleFragment(String type) {
        this.type = type;
    }

    private OrderPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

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
        View rootView = inflater.inflate(R.layout.activity_order_list, null);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        listView = rootView.findViewById(R.id.lv_forum);
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                // A pull-down always starts again from page 1, so the result replaces the list.
                pageIndex = 1;
                initData(pageIndex, false);
            }

            @Override
            public void onLoadMoring() {
                // Moves forward before the request. getorderfail moves it back.
                pageIndex++;
                initData(pageIndex, false);
            }

            @Override
            public void onScrollListener(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        listView.setHeadAndFoot(true, true);
        nofirend = rootView.findViewById(R.id.nofirend);
        // The adapter starts on the orders field list; later pages are added through setData and
        // addData.
        adapter = new OrderAdapter(getActivity(), orders, type);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1, which replaces the list. The observer registered here is removed in
        // onDestroy.
        pageIndex = 1;
        initData(pageIndex, false);
        getUnreadCountReceive(true);
        // While the screen is shown the chatting account is "all"; onPause sets it back to
        // MSG_CHATTING_ACCOUNT_NONE.
        NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
    }

    public void initData(final int pageIndex, final boolean isaccept) {
        // A new presenter is made on each load, tied to this fragment as its OrderView.
        presenter = new OrderPresenter(activity, this);
        // 查询最近联系人列表数据
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable e) {
                        if (recents != null) {
                            List<YXDoctorBean> contacts = new ArrayList<>();
                            for (int x = 0; x < recents.size(); x++) {
                                YXDoctorBean contact = new YXDoctorBean();
                                String contactId = recents.get(x).getContactId();
                                int unreadCount = recents.get(x).getUnreadCount();

                                String recentMessageId = recents.get(x).getRecentMessageId();
                                List<String> uuids = new ArrayList<>();
                                // An empty message id is skipped, so the lookup gets an empty list
                                // and the contact has no order number.
                                if (!"".equals(recentMessageId)) {
                                    uuids.add(recentMessageId);
                                }
                                List<IMMessage> imMessages = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                                if (imMessages != null && !imMessages.isEmpty()) {
                                    Map<String, Object> remoteExtension = imMessages.get(0).getRemoteExtension();
                                    // The order number is only taken from the remote extension of
                                    // the contact's most recent message when the key "orderNo"
                                    // exists there.
                                    if (remoteExtension != null && remoteExtension.containsKey("orderNo")) {
                                        String orderNo = remoteExtension.get("orderNo").toString();
                                        contact.setOrderNo(orderNo);
                                    }
                                }
                                contact.setContactId(contactId);
                                // The unread count is stored as text, as OrderBean and the adapter
                                // expect.
                                contact.setUnReadNum(unreadCount + "");
                                contacts.add(contact);
                            }
                            presenter.getOrderList(type, pageIndex, contacts);
                        } else {
                            listView.onRefreshFinish();
                            nofirend.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }

                    }
                });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getUnreadCountReceive(false);
    }

    @Override
    public void getorderfail() {
        // Undoes the forward step of load-more, so a failed load from page 2 to 3 leaves pageIndex
        // at 2 and the next load-more asks for 3 again; page 1 stays at 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        listView.onRefreshFinish();
    }

    @Override
    public void getordersucced(List<OrderBean> orders) {
        nofirend.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        if (orders != null && orders.size() > 0) {
            // Page 1 replaces the rows: the field list is cleared and the new page goes to
            // setData.
            if (pageIndex == 1) {
                this.orders.clear();
                adapter.setData(orders);
                listView.onRefreshFinish();
            } else {
                // A later page with fewer than 10 rows is taken as the last one. For example, 7
                // rows on page 2 are appended and the no-more footer shows, while 10 rows hide it.
                if (orders.size() < 10) {
                    adapter.addData(orders);
                    listView.showNoMoreData();
                } else {
                    adapter.addData(orders);
                    listView.hideNoMoreData();
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            // An empty page 1 shows the empty view, and an empty later page only shows the no-more
            // footer.
            if (pageIndex == 1) {
                listView.onRefreshFinish();
                nofirend.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                listView.showNoMoreData();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void updatestatussucced() {

    }

    @Override
    public void updatesatusfail() {

    }

    /**
     * Any change to recent contacts reloads from page 1, so new messages and unread counts show up
     * in the list.
     */
    Observer<List<RecentContact>> messageObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> messages) {
            pageIndex = 1;
            initData(pageIndex, true);
        }
    };

    public void getUnreadCountReceive(boolean register) {
        // 监听最近联系人的变化
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(messageObserver, register); // 传入true 表示注册
    }

    @Override
    public void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }
}
