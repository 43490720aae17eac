/*
 * Shows the user's purchased packages in a pull-to-refresh list, ten per page. Pulling down resets
 * pageIndex to 1 and reloads, while load-more increments it and requests the next page.
 * getComboSucced replaces the data for page 1 and appends it otherwise. It shows the no-more
 * footer when a later page brings fewer than 10 entries or none. pageIndex is shared by the
 * listener and the callbacks, so it must still hold the requested page when the response arrives.
 */
package com.valteza.patient.Activity.Usercentre.Combo;

import android.view.View;
import android.widget.AbsListView;

import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;
import com.valteza.patient.Ui.customlistview.OnRefreshListener;
import com.valteza.patient.Ui.customlistview.RefreshListView;
import com.valteza.patient.Utils.Util;

import java.util.ArrayList;
import java.util.List;

public class ComboActivity extends EduActivity implements ComboView {

    private ComboAdapter adapter;
    private RefreshListView listview;
    private List<ComboBean> comboBeans = new ArrayList<>();
    private ComboPresenter comboPresenter;
    /**
     * Starts at 1, which is the value both the first request and the page-1 replace branch depend
     * on.
     */
    private int pageIndex = 1;

    @Override
    public void init() {

        setText(R.id.tv_title,"我的套餐");
        listview = (RefreshListView) findViewById(R.id.listview);
        adapter = new ComboAdapter(this,comboBeans);
        listview.setAdapter(adapter);
        listview.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                pageIndex = 1;
                comboPresenter.getcombo(pageIndex);
            }

            @Override
            public void onLoadMoring() {
                pageIndex++;
                comboPresenter.getcombo(pageIndex);
            }

            @Override
            public void onScrollListener(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The listener only reads comboPresenter when it fires, so creating the presenter after
        // registering the listener works as long as no refresh fires before this line.
        comboPresenter = new ComboPresenter(this,this);
        comboPresenter.getcombo(pageIndex);

    }

    @Override
    public void onClickEvent(View view) {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_combo);

    }

    @Override
    public void getComboSucced(List<ComboBean> comboBeans) {

        // For example, a second page of 7 items is appended and shows the footer, while a page of
        // exactly 10 hides the footer so another load-more can follow.
        if (!Util.isEmpty(comboBeans)){
            // Page 1 replaces the list and stops the pull indicator but leaves the footer
            // untouched.
            if (pageIndex == 1){
                adapter.setData(comboBeans);
                listview.onRefreshFinish();
            }else {
                adapter.addData(comboBeans);
                if (comboBeans.size() < 10){
                    listview.showNoMoreData();
                }else {
                    listview.hideNoMoreData();
                }
            }
        }else {

            if (pageIndex == 1){
                listview.onRefreshFinish();
            }else {
                // An empty later page shows the footer, and notifyDataSetChanged redraws the list
                // around it.
                listview.showNoMoreData();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void getCombofail() {
        // A failed load-more gives its page back, so the next one asks for the same page again.
        if (pageIndex > 1) pageIndex--;

        // The same finish call ends the indicator for both pull-down and load-more failures before
        // the toast is shown.
        listview.onRefreshFinish();
        showToastMessage("您的网络异常请稍候再试！");
    }
}
