/*
 * Shows the user's favourite doctors as a paged pull-to-refresh list, with ll_on_order as the
 * empty-state view. Pull-down and onResume reset pageIndex to 1, and load-more increments it. Each
 * change goes through getcollect to the presenter, which answers on the UserCollectView callbacks.
 * Those callbacks read the same pageIndex to choose between replacing and appending rows, so the
 * page number must be set before its request goes out. A successful delete from the long-press
 * dialog reloads from page 1.
 */
package com.valteza.patient.Activity.Usercentre.Collect;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.valteza.patient.Activity.FamilyMember.FamilyMemberUserInfor.SubmitDialog;
import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;
import com.valteza.patient.Ui.customlistview.OnRefreshListener;
import com.valteza.patient.Ui.customlistview.RefreshListView;
import com.valteza.patient.Utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：收藏的医生，点击进入医生详情，长按取消收藏
 */
public class UserCollectActivity extends EduActivity implements UserCollectView {

    private RefreshListView listView;
    private LinearLayout ll_on_order;
    private UserCollectAdapter adapter;
    private List<UserCollect> collects = new ArrayList<>();
    private UserCollectPresenter presenter;
    /**
     * Page of the pending request: 1 makes the reply replace the rows, and any higher value
     * appends them.
     */
    private int pageIndex = 1;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_user_collect);
    }

    @Override
    public void init() {
        setText(R.id.tv_title, "我的收藏");
        ll_on_order = (LinearLayout) findViewById(R.id.ll_on_order);
        listView = (RefreshListView) findViewById(R.id.listview);
        listView.setHeadAndFoot(true, true);
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                pageIndex = 1;
                getcollect();
            }

            @Override
            public void onLoadMoring() {
                pageIndex++;
                getcollect();
            }

            @Override
            public void onScrollListener(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        adapter = new UserCollectAdapter(this, collects);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // the list's own header and footer rows give null
                final UserCollect item = (UserCollect) parent.getItemAtPosition(position);
                if (item == null) {
                    return false;
                }
                // The dialog callback captures the pressed item, so the id sent on confirm is that
                // row's id even if the list reloads meanwhile.
                new SubmitDialog(UserCollectActivity.this, "确定取消收藏" + item.getName() + "医生吗?", new SubmitDialog.Submitlistener() {
                    @Override
                    public void submitok() {
                        presenter.deletecollect(item.getHospitalId());
                    }
                }).show();
                // Returning true consumes the press, so no click follows it.
                return true;
            }
        });
        // Assigned last in init; getcollect dereferences presenter, so no load may be triggered
        // before init has run.
        presenter = new UserCollectPresenter(this, this);
    }

    /** 距离按当前定位计算 */
    private void getcollect() {
        // Longitude and latitude come from stored preferences as strings, and both default to "0"
        // when none was saved.
        presenter.getcollect(pageIndex, SharedPreferencesUtils.getParam(this, "Globallongitude", "0"),
                SharedPreferencesUtils.getParam(this, "Globallatitude", "0"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从医生详情返回时可能已取消收藏，重新加载第一页
        pageIndex = 1;
        getcollect();
    }

    @Override
    public void onClickEvent(View v) {

    }

    /**
     * The parameter collects shadows the field of that name; these rows reach the adapter only
     * through setData or addData.
     */
    @Override
    public void getcollectsucced(List<UserCollect> collects) {
        if (collects != null && collects.size() > 0) {
            ll_on_order.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            if (pageIndex == 1) {
                adapter.setData(collects);
                listView.onRefreshFinish();
            } else {
                adapter.addData(collects);
                // A full page is taken to be 10 rows: if page 2 returns 7, they are appended and
                // the no-more footer shows; if it returns 10, the footer is hidden so another
                // load-more can follow.
                if (collects.size() < 10) {
                    listView.showNoMoreData();
                } else {
                    listView.hideNoMoreData();
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            // When nothing is returned on page 1, the list is swapped for the empty view; on a
            // later page only the end marker shows, and pageIndex keeps its incremented value.
            if (pageIndex == 1) {
                listView.onRefreshFinish();
                ll_on_order.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                listView.showNoMoreData();
            }
        }
    }

    @Override
    public void getcollectfail() {
        // Only the refresh indicator stops; rows already shown and pageIndex stay as they were.
        listView.onRefreshFinish();
    }

    @Override
    public void deletecollectsucced() {
        showToastMessage("已取消收藏");
        pageIndex = 1;
        getcollect();
    }

    @Override
    public void deletecollectfail() {

    }
}
