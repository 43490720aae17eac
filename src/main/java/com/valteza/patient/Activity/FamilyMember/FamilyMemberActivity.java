/*
 * Lists the family accounts linked to the user and lets them add, edit, delete or switch to a
 * member. FamilyMemberPresenter loads the list, and getfamilysucced pushes it into
 * FamilyMemberAdapter, whose row callbacks come back here. The list is reloaded on resume, after
 * the edit or new screen returns RESULT_OK, after a delete, after a switch, and when a
 * familyMember_change broadcast arrives. The broadcast receiver registered in init is unregistered
 * in onDestroy. Deleting the account currently in use first switches back to the main account.
 */
package com.valteza.patient.Activity.FamilyMember;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valteza.patient.Activity.FamilyMember.FamilyMemberUserInfor.FamilyMemberUserInfoActivity;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;

import java.util.List;

public class FamilyMemberActivity extends EduActivity implements FamilyMemberView {
    private TextView mTvTitle;
    private ListView mlvBank;
    private LinearLayout mLayAddCard;
    private FamilyMemberAdapter adapter;
    private List<FamilyMemberBean> data;
    private FamilyMemberPresenter presenter;
    /**
     * Request codes matched in onActivityResult; both lead to the same reload.
     */
    private static int TO_NEWFAMILY=1005;
    private static int TO_EDITFAMILY=1006;
    private String childId="";
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_family_member);
    }

    @Override
    public void init() {
        initTitleView();
        initview();
        initBroadcast();
    }

    private void initview() {
        mLayAddCard = (LinearLayout) findViewById(R.id.lay_add_card);
        mLayAddCard.setOnClickListener(this);
        mlvBank = (ListView) findViewById(R.id.lv_bank);
        // data is still null here. Rows arrive later through setData in getfamilysucced.
        adapter = new FamilyMemberAdapter(this, data, new FamilyMemberAdapter.FamilyListener() {
            @Override
            public void delFamily(String childId) {
                // The callbacks read presenter through the field assigned just below; they fire
                // only from row taps, and rows exist only after a load.
                presenter.deletefamily(childId);
            }

            @Override
            public void IntentEdit(String childId) {
                Intent intent=new Intent(FamilyMemberActivity.this,FamilyMemberUserInfoActivity.class);
                intent.putExtra("editornew","edit");
                intent.putExtra("childId",childId);
                startActivityForResult(intent,TO_EDITFAMILY);
            }

            @Override
            public void changeFamily(String childId) {
                presenter.changefamily(childId);
            }
        });
        mlvBank.setAdapter(adapter);
        presenter = new FamilyMemberPresenter(this, this);
        presenter.familylist();

    }

    private void initTitleView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("家庭账号管理");
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.lay_add_card:
                Intent intent=new Intent(this,FamilyMemberUserInfoActivity.class);
                intent.putExtra("editornew","new");
                startActivityForResult(intent, TO_NEWFAMILY);
                break;
        }
    }

    @Override
    public void getfamilyfail() {
        // A failed load immediately requests the list again, and each further failure repeats
        // this.
        presenter.familylist();
    }

    @Override
    public void getfamilysucced(List<FamilyMemberBean> members) {
        // The field and the adapter end up holding the same list reference.
        data = members;
        adapter.setData(members);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every return to the foreground picks up changes made on other screens.
        presenter.familylist();
    }

    @Override
    public void delFinish(String childId) {
        // If the deleted member is the account in use, the app switches to the main account;
        // changesucced then reloads and broadcasts. Otherwise it only reloads.
        if (childId.equals(Token.getId())){
            presenter.changefamily(Token.getMainuserid());
        }else {
            presenter.familylist();
        }

    }

    @Override
    public void delfail() {

    }

    @Override
    public void changesucced() {
        presenter.familylist();
        // The broadcast is sent through the context held by Token, with start set to LoginWYYX, to
        // tell other parts of the app that the active patient changed.
        Intent intent=new Intent();
        intent.setAction("patient_change");
        intent.putExtra("start","LoginWYYX");
        Token.getMcontext().sendBroadcast(intent);
    }

    @Override
    public void changefail() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads; a cancelled add or edit leaves the list as it is.
        if (requestCode== TO_NEWFAMILY&&resultCode==RESULT_OK){
            presenter.familylist();
        }else if (requestCode== TO_EDITFAMILY&&resultCode==RESULT_OK){
            presenter.familylist();
        }
    }
    //初始化广播接收器
    private void initBroadcast(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("familyMember_change");
        mMyBroadcastReceiver = new MyBroadcastReceiver();
        // This registration must stay paired with unregisterReceiver in onDestroy.
        registerReceiver(mMyBroadcastReceiver,intentFilter);
    }

    private MyBroadcastReceiver mMyBroadcastReceiver;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mMyBroadcastReceiver);
    }

    /**
     * 自定义广播接受
     */
    private class MyBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action is registered, so in practice every delivered intent reloads the
            // list.
            if (intent.getAction().equals("familyMember_change")){
                presenter.familylist();
            }
        }
    }
}
