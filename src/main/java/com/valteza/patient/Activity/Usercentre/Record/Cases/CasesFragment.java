/*
 * Shows the patient's records as a paged, pull-to-refresh list. pageIndex is shared state:
 * onResume and pull-down reset it to 1, load-more increments it, and getCasesSucced reads it to
 * decide between replacing and appending the rows. CasesPresenter fetches pages of 10 and answers
 * through getCasesSucced or getCasesFail. The confirm button opens CasesDetailUpActivity to add a
 * self-uploaded record.
 */
package com.valteza.patient.Activity.Usercentre.Record.Cases;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;

import com.valteza.patient.Activity.Usercentre.Record.Cases.CasesDetailUp.CasesDetailUpActivity;
import com.valteza.patient.MV.BaseFragment;
import com.valteza.patient.R;
import com.valteza.patient.Ui.customlistview.OnRefreshListener;
import com.valteza.patient.Ui.customlistview.RefreshListView;
import com.valteza.patient.Utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 病历列表
 * 可通过 getcases方法刷新 病历列表
 */
public class CasesFragment extends BaseFragment implements CasesView, View.OnClickListener {

    private CasesPresenter presenter;
    /**
     * Saved in onAttach and used as the context for the adapter and presenter, and to start the
     * upload screen.
     */
    private Activity activity;
    private RefreshListView lv_forum;
    private CasesAdapter adapter;
    private Button btn_confirm;
    private List<CasesBean> casesBeans = new ArrayList<>();
    /**
     * One-based page number, sent as pageIndex by CasesPresenter.getCases.
     */
    private int pageIndex = 1;

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_cases, null);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        lv_forum = (RefreshListView) rootView.findViewById(R.id.lv_forum);
        adapter = new CasesAdapter(activity, casesBeans);
        lv_forum.setAdapter(adapter);


        lv_forum.setHeadAndFoot(true, true);
        lv_forum.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                pageIndex = 1;
                presenter.getCases(pageIndex);
                // Ends the refresh indicator right after issuing the request, not when the
                // response arrives.
                lv_forum.onRefreshFinish();
            }

            @Override
            public void onLoadMoring() {
                // Incremented before the request, so the next load-more asks for the page after
                // this one.
                pageIndex++;
                presenter.getCases(pageIndex);
                lv_forum.onRefreshFinish();
            }

            @Override
            public void onScrollListener(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        btn_confirm = (Button) rootView.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        // Created after the listeners are set; they read presenter only when they fire, and
        // onResume runs after onCreateView.
        presenter = new CasesPresenter(activity, this);

    }

    @Override
    public void onResume() {
        super.onResume();
        pageIndex = 1;
        presenter.getCases(pageIndex);
    }

    @Override
    public void getCasesSucced(List<CasesBean> casesBeans) {
        if (!Util.isEmpty(casesBeans)) {
            lv_forum.setVisibility(View.VISIBLE);
            if (pageIndex == 1) {
                adapter.setData(casesBeans);
                lv_forum.onRefreshFinish();
            } else {
                adapter.addData(casesBeans);
                if (casesBeans.size() < 10) {
                    lv_forum.showNoMoreData();
                } else {
                    lv_forum.hideNoMoreData();
                }

            }
        } else {
            // An empty first page clears the list by setting the empty result; an empty later page
            // only shows the no-more footer.
            if (pageIndex == 1) {
                adapter.setData(casesBeans);
            } else {
                lv_forum.showNoMoreData();
            }
        }
    }

    @Override
    public void getCasesFail() {
        lv_forum.onRefreshFinish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 填写自传病例
            case R.id.btn_confirm:
                Intent intent = new Intent(activity, CasesDetailUpActivity.class);
                // Started through the host activity, so the result with code 1003 goes to the
                // activity's onActivityResult, not this fragment's.
                activity.startActivityForResult(intent, 1003);
                break;
        }
    }

    /**
     * 刷新病历列表
     */
    public void getcases() {
        // Reloads the current pageIndex. When that is above 1, the result is appended rather than
        // replacing the list.
        presenter.getCases(pageIndex);
    }
}
