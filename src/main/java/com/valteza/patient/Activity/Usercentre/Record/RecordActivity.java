/*
 * Hosts HealthFragment and CasesFragment as two pages of a ViewPager, under a header of two
 * clickable tab labels. Swiping or tapping a tab goes through select, which swaps the label
 * colours and tracks curPos, and the save button is shown only on the first page. Save sends a
 * SubmitReceiver broadcast instead of saving here. Back broadcasts a patient_change request to
 * open the left menu. A result for request 1003 reloads the cases list.
 */
package com.valteza.patient.Activity.Usercentre.Record;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteza.patient.Activity.Usercentre.Record.Cases.CasesFragment;
import com.valteza.patient.Activity.Usercentre.Record.Health.HealthFragment;
import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;

public class RecordActivity extends EduActivity {

    private ViewPager viewPager;
    private Fragment[] fgs;
    private HealthFragment healthFragment;
    private CasesFragment casesFragment;
    /**
     * Index of the highlighted label. It starts at 0 to match setCurrentItem(0).
     */
    private int curPos = 0;
    private TextView[] textViews;
    /**
     * Parallel arrays: entry i is the label and the clickable layout for page i, in the same order
     * as fgs.
     */
    private final int[] textViewIds = { R.id.tv_title1, R.id.tv_title2,};
    private final int[] layoutIds = { R.id.layout1, R.id.layout2};
    /**the topbar*/
    private TextView tv_title,tv_finish;
    private ImageView mBtnBack;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_record);
    }

    @Override
    public void init() {
        initTopbar();
        // The size of 2 must match textViewIds, layoutIds and fgs.
        textViews = new TextView[2];
        LinearLayout[] layouts = new LinearLayout[2];
        for (int i = 0; i < 2; i++) {
            textViews[i] = (TextView) findViewById(textViewIds[i]);
            layouts[i] = (LinearLayout) findViewById(layoutIds[i]);
            // Taps on these layouts are matched against layoutIds in onClickEvent.
            layouts[i].setOnClickListener(this);
        }
        viewPager = (ViewPager) findViewById(R.id.frg_layout);
        healthFragment = new HealthFragment();
        casesFragment = new CasesFragment();
        // The fragments are created once and kept. The adapter returns these same instances, and
        // onActivityResult reuses casesFragment.
        fgs = new Fragment[]{healthFragment,casesFragment};
        viewPager.setAdapter(new RecordTabAdapter(getSupportFragmentManager()));
        // With only two pages, a limit of 2 keeps both fragments alive, so each page keeps its
        // state while the other is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        // Swipes reach select through here, so the labels and the save button follow the visible
        // page.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                select(position);
                if(position == 0){
                    tv_finish.setVisibility(View.VISIBLE);
                }else{
                    tv_finish.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void select(int i){
        // Does nothing when i is already current. Going from 0 to 1 gives label 0 the unselected
        // colours and label 1 the selected ones, then records 1.
        if(curPos != i){
            textViews[curPos].setTextColor(Color.parseColor("#fcb314"));
            textViews[i].setTextColor(Color.parseColor("#f3f3f3"));
            textViews[i].setBackgroundColor(Color.parseColor("#fcb314"));
            textViews[curPos].setBackgroundColor(Color.parseColor("#f3f3f3"));
            curPos = i;
        }
    }

    /**init the top bar*/
    private void initTopbar() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("健康档案");
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        tv_finish.setText("保存");
        // Visible at start because page 0 is shown first.
        tv_finish.setVisibility(View.VISIBLE);
        tv_finish.setOnClickListener(this);
        mBtnBack = (ImageView) findViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnBack.setImageResource(R.drawable.img_leftusehead);
    }
    /**back*/
    @Override
    public void back(View view){
        // Back does not finish this activity. It broadcasts patient_change with start=OpenLeftMenu
        // for a registered receiver to act on.
        Intent intent = new Intent();
        intent.setAction("patient_change");
        intent.putExtra("start","OpenLeftMenu");
        sendBroadcast(intent);
    };

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.tv_finish:
                // The form is not saved here: a SubmitReceiver broadcast is sent for a registered
                // receiver to handle.
                Intent intent = new Intent("SubmitReceiver");
                sendBroadcast(intent);
                break;
        }
        // Tapping a tab also moves the pager, which fires onPageSelected. Its extra call to select
        // does nothing because curPos already matches.
        if(v.getId() == layoutIds[0]){
            select(0);
            viewPager.setCurrentItem(0);
            tv_finish.setVisibility(View.VISIBLE);
        }else if(v.getId() == layoutIds[1]){
            viewPager.setCurrentItem(1);
            tv_finish.setVisibility(View.GONE);
            select(1);
        }

    }
    /**
     * 返回结果后刷新病例列表
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1003 returning RESULT_OK reloads the cases, through the instance kept in
        // casesFragment.
        if (requestCode == 1003 && resultCode == RESULT_OK) {
            casesFragment.getcases();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Neither key method calls super, so the Activity's default key handling never runs,
        // including the back key closing the screen.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    class RecordTabAdapter extends FragmentPagerAdapter {
        public RecordTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance for position 0 or 1.
            return fgs[position];
        }

        @Override
        public int getCount() {
            return fgs.length;
        }
    }
}
