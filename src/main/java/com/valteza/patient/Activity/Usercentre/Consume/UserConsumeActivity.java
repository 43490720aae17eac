/*
 * Lists the user's payment records page by page and lets the user cancel a purchase for a refund.
 * Pull-down refresh, load-more, onResume, a matching broadcast and an OK result from a result
 * screen all ask UserConsumePresenter for a page. The presenter answers through the
 * UserConsumeView callbacks, which fill UserConsumeAdapter and toggle the empty layout and the
 * no-more footer. pageIndex is shared by all these paths and decides whether a reply replaces or
 * extends the list. A refund starts in the adapter, passes through payback to the presenter, and
 * its outcome opens a success or failure screen for a result.
 */
package com.valteza.patient.Activity.Usercentre.Consume;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;
import com.valteza.patient.Ui.customlistview.OnRefreshListener;
import com.valteza.patient.Ui.customlistview.RefreshListView;
import com.valteza.patient.Utils.MyToast;

import java.util.ArrayList;
import java.util.List;

public class UserConsumeActivity extends EduActivity implements UserConsumeView, UserConsumeAdapter.PaybackListener {
    /**
     * Request code used for both refund result screens; onActivityResult reloads only for this
     * code.
     */
    private static final int TO_RESULT = 1005;
    private LinearLayout ll_on_order;
    private RefreshListView listView;
    /**
     * 1-based page of the last request: reset to 1 by every full reload, raised by load-more, and
     * read by getConsume to choose between replacing and appending.
     */
    private int pageIndex = 1;
    private List<Consume> consumeList = new ArrayList<>();
    private UserConsumePresenter presenter;
    private UserConsumeAdapter adapter;
    /**
     * Record whose refund was last requested; payback sets it so the success callbacks can pass
     * its money on.
     */
    private Consume consume;

    @Override
    public void init() {
        initview();
        initBroadcast();
    }

    private void initview() {
        setText(R.id.tv_title, "消费记录");
        ll_on_order = (LinearLayout) findViewById(R.id.ll_on_order);
        listView = (RefreshListView) findViewById(R.id.listview);
        listView.setHeadAndFoot(true, true);
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                pageIndex = 1;
                presenter.getConsume(pageIndex);
            }

            @Override
            public void onLoadMoring() {
                pageIndex++;
                presenter.getConsume(pageIndex);
            }

            @Override
            public void onScrollListener(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The adapter gets this activity as its PaybackListener, so a confirmed refund click comes
        // back to payback.
        adapter = new UserConsumeAdapter(this, consumeList, this);
        listView.setAdapter(adapter);
        presenter = new UserConsumePresenter(this, this);
    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_user_consume);
    }


    /**
     * A non-empty page hides the empty layout; page 1 replaces the data and ends the pull-down
     * animation, while later pages are appended. An empty or missing reply shows the empty layout
     * on page 1, or only the no-more footer on later pages.
     */
    @Override
    public void getConsume(List<Consume> consumes) {

        if (consumes != null && consumes.size() > 0) {
            ll_on_order.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            if (pageIndex == 1) {
                consumeList.clear();
                adapter.setData(consumes);
                listView.onRefreshFinish();
            } else {
                // Pages hold 10 records, so a short page marks the end: page 2 with 7 records
                // appends them and shows the footer, while a full 10 hides it.
                if (consumes.size() < 10) {
                    adapter.addData(consumes);
                    listView.showNoMoreData();
                } else {
                    adapter.addData(consumes);
                    listView.hideNoMoreData();
                }
            }

            adapter.notifyDataSetChanged();
        } else {
            if (pageIndex == 1) {
                ll_on_order.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                listView.showNoMoreData();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void getConsumefail() {
        // A failed load-more gives its page back, so the next one asks for the same page again.
        if (pageIndex > 1) pageIndex--;
        listView.onRefreshFinish();
        MyToast.DefaultmakeText(this, "您的网络异常请稍候再试！", Toast.LENGTH_SHORT);
    }

    @Override
    public void getConsumeno() {
        showToastMessage("加载完成");
        listView.onRefreshFinish();
    }

    /**
     * paybackz answers alipayback and paybackw answers payback; both open the success screen with
     * from=1 for refund wording and the refunded record's money.
     */
    @Override
    public void paybackz() {
        Intent intent = new Intent(this, WithdrawalsSuccedActivity.class);
        intent.putExtra("from", "1");
        intent.putExtra("balance", consume.getMoney());
        startActivityForResult(intent, TO_RESULT);
    }

    @Override
    public void paybackzfail() {
        Intent intent = new Intent(this, WithdrawalsFailActivity.class);
        intent.putExtra("from", "1");
        startActivityForResult(intent, TO_RESULT);
    }

    @Override
    public void paybackw() {
        Intent intent = new Intent(this, WithdrawalsSuccedActivity.class);
        intent.putExtra("from", "1");
        intent.putExtra("balance", consume.getMoney());
        startActivityForResult(intent, TO_RESULT);
    }

    @Override
    public void paybackwfail() {
        Intent intent = new Intent(this, WithdrawalsFailActivity.class);
        intent.putExtra("from", "1");
        startActivityForResult(intent, TO_RESULT);
    }

    @Override
    public void showNoData() {
        listView.showNoMoreData();
    }

    /**
     * Called after the user confirms cancelling; pay type 1 goes to alipayback with the pay id
     * alone, any other type to payback with pay id and order id.
     */
    @Override
    public void payback(Consume record) {
        consume = record;
        if ("1".equals(record.getPayType())) {
            presenter.alipayback(record.getPayId());
        } else {
            presenter.payback(record.getPayId(), record.getOrderId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageIndex = 1;
        presenter.getConsume(pageIndex);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both result screens return RESULT_OK from their buttons; leaving them with back returns
        // RESULT_CANCELED and skips this reload.
        if (requestCode == TO_RESULT) {
            if (resultCode == RESULT_OK) {
                pageIndex = 1;
                presenter.getConsume(pageIndex);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The catch keeps a failed unregister from escaping onDestroy.
        try {
            unregisterReceiver(mMyBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private MyBroadcastReceiver mMyBroadcastReceiver;

    /**
     * 初始化广播监听
     */
    private void initBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("patient_change");
        mMyBroadcastReceiver = new MyBroadcastReceiver();
        registerReceiver(mMyBroadcastReceiver, intentFilter);
    }

    /**
     * 广播监听者
     */

    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a patient_change broadcast whose start extra equals getTopUnReadNum reloads
            // page 1.
            if (intent.getAction().equals("patient_change")) {
                String start = intent.getStringExtra("start");
                if ("getTopUnReadNum".equals(start)) {
                    pageIndex = 1;
                    presenter.getConsume(pageIndex);
                }
            }
        }
    }

}
