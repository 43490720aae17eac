/*
 * Shows the evaluations of the user given by Token.getId in a pull-to-refresh list, loading pages
 * of ten through UserEvaluatePresenter. init wires the list listener, adapter and presenter, then
 * asks for page 1. Pull-down resets pageIndex to 1 and load-more increments it before asking
 * again. The presenter answers through getEvaluate or getEvaluatefail, and both read the shared
 * pageIndex to decide whether to replace the list, append to it, show the empty layout or roll the
 * page back.
 */
package com.valteza.patient.Activity.Usercentre.Evaluate;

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

public class UserEvaluateActivity extends EduActivity implements UserEvaluateView{

    private UserEvaluateAdapter adapter;
    private RefreshListView listView;
    /**
     * 1-based page number. The callbacks read it to tell a first page from a later one, so it must
     * be set before each request.
     */
    private int pageIndex = 1;
    private List<UserEvaluate> evaluates = new ArrayList<UserEvaluate>();
    /**
     * Empty-state layout, shown in place of the list when page 1 returns nothing.
     */
    private LinearLayout ll_on_order;
    private UserEvaluatePresenter presenter;

    @Override
    public void init() {
        setText(R.id.tv_title,"我的评价");
        listView = (RefreshListView) findViewById(R.id.listview);
        ll_on_order = (LinearLayout) findViewById(R.id.ll_on_order);
        listView.setHeadAndFoot(true, true);
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onScrollListener(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onPullDownRefresh() {
                // Restarting at page 1 makes the response replace the list instead of appending to
                // it.
                pageIndex = 1;
                presenter.getEvaluate(pageIndex);
            }

            @Override
            public void onLoadMoring() {
                // Incremented before the request is sent, so the response is handled as a later
                // page.
                pageIndex++;
                presenter.getEvaluate(pageIndex);
            }
        });
        adapter = new UserEvaluateAdapter(this,evaluates);
        listView.setAdapter(adapter);
        // The presenter is created after the adapter, so the first results always have an adapter
        // to go into.
        presenter = new UserEvaluatePresenter(this,this);
        presenter.getEvaluate(pageIndex);
    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_user_evaluate);
    }

    @Override
    public void getEvaluate(List<UserEvaluate> evaluates) {
        if (evaluates != null && evaluates.size() > 0){
            ll_on_order.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // Page 1 replaces whatever the list held, which covers both the first load and a
            // pull-down refresh.
            if (pageIndex == 1){
                this.evaluates.clear();
                adapter.setData(evaluates);
                listView.onRefreshFinish();
            }
            else {
                // A page shorter than the requested 10 is the last one. For example, 7 items on
                // page 3 are appended and the footer switches to no more data.
                if (evaluates.size() < 10){
                    adapter.addData(evaluates);
                    listView.showNoMoreData();
                }
                else {
                    adapter.addData(evaluates);
                    listView.hideNoMoreData();
                }
            }
            adapter.notifyDataSetChanged();
        }
        else {
            // A null or empty result on page 1 means there is nothing to show. On a later page it
            // means the previous page was the last. The presenter also sends an empty list when
            // the server reports failure, so that case lands here too.
            if (pageIndex == 1){
                ll_on_order.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
            else {
                listView.showNoMoreData();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void getEvaluatefail() {
        // A failed load-more gives its page back, so the next one asks for the same page again.
        if (pageIndex > 1) pageIndex--;
        listView.onRefreshFinish();
        MyToast.DefaultmakeText(UserEvaluateActivity.this,"您的网络异常请稍候再试！",Toast.LENGTH_SHORT);
    }

    @Override
    public void getEvaluateno() {
        // Only ends the refresh indicator and leaves the list unchanged.
        listView.onRefreshFinish();
    }
}
