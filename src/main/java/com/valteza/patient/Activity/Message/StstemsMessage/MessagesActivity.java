/*
 * Lists notification messages page by page in a pull-to-refresh list. The page number in index
 * drives every load. Pulling down or resuming the screen resets it to 1 and reloads, while
 * scrolling to the bottom increments it and asks MessagesPresenter for the next page. Results come
 * back through getmessage, which replaces the list for page 1 and appends for later pages.
 */
package com.valteza.patient.Activity.Message.StstemsMessage;

import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.valteza.patient.Activity.Message.SystemMessage.SystemMessage;
import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;
import com.valteza.patient.Ui.customlistview.OnRefreshListener;
import com.valteza.patient.Ui.customlistview.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MessagesActivity extends EduActivity implements  MessagesView   {
    private LinearLayout ll_no_evaluate;
    private List<SystemMessage> messages=new ArrayList<>();
    private RefreshListView listview;
    private MessagesAdapter adapter;
    private MessagesPresenter presenter;
    /**
     * The 1-based page number last requested; getmessage reads it to decide between replacing and
     * appending.
     */
    private int index=1;
    @Override
    public void setContentLayout() {
         setContentView(R.layout.activity_messages);
    }
    @Override
    public void init() {
        setText(R.id.tv_title,"通知");
        ll_no_evaluate=(LinearLayout)findViewById(R.id.ll_no_evaluate);
        listview=(RefreshListView)findViewById(R.id.listview);
        adapter=new MessagesAdapter(this,messages);
        listview.setAdapter(adapter);
        listview.setHeadAndFoot(true, true);
        listview.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onScrollListener(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onPullDownRefresh() {
                index=1;
                presenter.getmessageInfo(index);
            }

            @Override
            public void onLoadMoring() {

                index++;
                presenter.getmessageInfo(index);


            }
        });
        // The refresh listener reads presenter only when the user pulls or scrolls, so creating it
        // after the listener is set is enough.
        presenter=new MessagesPresenter(this,this);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading the first page on every resume rebuilds the list each time the screen comes
        // back into view.
        index=1;
        presenter.getmessageInfo(index);
    }

    @Override
    public void onClickEvent(View view) {

    }


    @Override
    public void getmessage(List<SystemMessage> messages) {
        listview.onRefreshFinish();
        if(messages!=null&&messages.size()>0) {
              ll_no_evaluate.setVisibility(View.GONE);
            if(index==1) {
                this.messages.clear();
                adapter.setData(messages);
                listview.onRefreshFinish();
            }else{
                // The presenter asks for 10 items per page, so a shorter page means the server has
                // no more, and the footer switches to its no-more-data state.
                if (messages.size()<10) {
                    adapter.addData(messages);
                    listview.showNoMoreData();
                }else{
                    adapter.addData(messages);
                    listview.hideNoMoreData();

                }
            }
            adapter.notifyDataSetChanged();
        }else{
            // An empty first page shows the empty-state layout; an empty later page only marks the
            // list as finished.
            if(index==1) {
                ll_no_evaluate.setVisibility(View.VISIBLE);
            }else{
                listview.showNoMoreData();
            }
        }
    }

    @Override
    public void getmessagefail() {
        listview.onRefreshFinish();
    }
}
