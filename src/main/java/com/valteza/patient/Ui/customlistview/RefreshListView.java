/*
 * Adds a pull-to-refresh header and a load-more footer to a ListView. The header is hidden by a
 * negative top padding equal to its measured height. onTouchEvent moves that padding with half the
 * finger travel and steps headerState from PULL_DOWN to RELEASE to REFRESHING, calling
 * onPullDownRefresh on release. Reaching the last row while not dragging sets isLoadingMore and
 * calls onLoadMoring. The host must call onRefreshFinish after either load, and showNoMoreData or
 * hideNoMoreData; until then neither action starts again.
 */
package com.valteza.patient.Ui.customlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带下拉刷新头和加载更多脚的ListView
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    private static final int PULL_DOWN = 0;     // 下拉刷新
    private static final int RELEASE = 1;       // 松开刷新
    private static final int REFRESHING = 2;    // 正在刷新

    private LinearLayout headerView;
    private TextView headerText;
    private TextView footerView;
    private int headerHeight;
    private int headerState = PULL_DOWN;
    private boolean isLoadingMore;
    private boolean noMoreData;
    private boolean headEnabled = true;
    private boolean footEnabled = true;
    private float downY = -1;
    private OnRefreshListener listener;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 头：用负的paddingTop藏起来，下拉时逐渐露出
        headerView = new LinearLayout(context);
        headerText = newTextView(context);
        headerView.addView(headerText);
        // measure(0, 0) measures without constraints, giving the text height plus its padding
        // before any layout; the hiding padding needs that height now.
        headerView.measure(0, 0);
        headerHeight = headerView.getMeasuredHeight();
        headerView.setPadding(0, -headerHeight, 0, 0);
        addHeaderView(headerView, null, false);
        // 脚：加载中或没有更多数据时才显示文字
        LinearLayout footer = new LinearLayout(context);
        footerView = newTextView(context);
        footerView.setVisibility(GONE);
        footer.addView(footerView);
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    private TextView newTextView(Context context) {
        TextView tv = new TextView(context);
        int pad = (int) (15 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tv.setText("下拉刷新");
        return tv;
    }

    /** 是否启用下拉刷新头和加载更多脚 */
    public void setHeadAndFoot(boolean head, boolean foot) {
        headEnabled = head;
        footEnabled = foot;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** 刷新或加载完成，收起头和脚 */
    public void onRefreshFinish() {
        // Each part resets only if it is active, so one call serves either load. After
        // showNoMoreData the footer keeps its message.
        if (headerState == REFRESHING) {
            headerState = PULL_DOWN;
            headerView.setPadding(0, -headerHeight, 0, 0);
        }
        if (isLoadingMore) {
            isLoadingMore = false;
            if (!noMoreData) {
                footerView.setVisibility(GONE);
            }
        }
    }

    /** 没有更多数据：显示提示，不再加载 */
    public void showNoMoreData() {
        isLoadingMore = false;
        noMoreData = true;
        footerView.setText("没有更多数据了");
        footerView.setVisibility(VISIBLE);
    }

    /** 还有数据：收起脚，可以继续加载 */
    public void hideNoMoreData() {
        isLoadingMore = false;
        noMoreData = false;
        footerView.setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While a refresh runs, or with the header disabled, touches just scroll the list and the
        // header state is left alone.
        if (!headEnabled || headerState == REFRESHING) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // downY is still -1 when the DOWN arrived during a refresh, so the first MOVE
                // becomes the start point.
                if (downY == -1) {
                    downY = ev.getY();
                }
                // Half the drag distance minus the hidden height: with headerHeight 80, a 100px
                // drag gives 50 - 80 = -30 (PULL_DOWN), and 160px or more gives top >= 0
                // (RELEASE).
                int top = (int) ((ev.getY() - downY) / 2) - headerHeight;
                // The move is consumed only at the top of the list with some header showing;
                // otherwise it scrolls the list.
                if (getFirstVisiblePosition() == 0 && top > -headerHeight) {
                    headerView.setPadding(0, top, 0, 0);
                    setHeaderState(top >= 0 ? RELEASE : PULL_DOWN);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                // Releasing in RELEASE pins the header fully open and clears noMoreData, so a
                // refresh re-enables paging. Releasing in PULL_DOWN hides the header again.
                if (headerState == RELEASE) {
                    headerView.setPadding(0, 0, 0, 0);
                    setHeaderState(REFRESHING);
                    noMoreData = false;
                    footerView.setVisibility(GONE);
                    if (listener != null) {
                        listener.onPullDownRefresh();
                    }
                } else if (headerState == PULL_DOWN) {
                    headerView.setPadding(0, -headerHeight, 0, 0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderState(int state) {
        headerState = state;
        headerText.setText(state == PULL_DOWN ? "下拉刷新" : state == RELEASE ? "松开刷新" : "正在刷新...");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when all of these hold: the footer is enabled, the finger is not dragging,
        // nothing is loading, more data is possible, no header refresh runs, there is at least one
        // data row, and the last position, the footer, is visible.
        if (footEnabled && scrollState != SCROLL_STATE_TOUCH_SCROLL && !isLoadingMore && !noMoreData
                && headerState != REFRESHING && getCount() > getHeaderViewsCount() + getFooterViewsCount()
                && getLastVisiblePosition() == getCount() - 1) {
            isLoadingMore = true;
            footerView.setText("正在加载...");
            footerView.setVisibility(VISIBLE);
            setSelection(getCount() - 1);
            if (listener != null) {
                listener.onLoadMoring();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listener != null) {
            listener.onScrollListener(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
