package com.valteza.patient.Ui.customlistview;

import android.widget.AbsListView;

/**
 * 下拉刷新、上拉加载更多的回调
 */
public interface OnRefreshListener {
    /** 下拉松开后开始刷新 */
    void onPullDownRefresh();

    /** 滑到底部开始加载更多 */
    void onLoadMoring();

    /** 列表滚动 */
    void onScrollListener(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
