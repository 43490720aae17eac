/*
 * Shows a two-tab message screen: a ViewPager holding PersonalFragment and SystemMessageFragment,
 * with two clickable title tabs above it. Swiping to a page and tapping a tab both lead to select,
 * which recolours the tabs. curPos records which tab is highlighted, so the swipe path and the tap
 * path stay in step. The fragments array is built in init and read by the inner adapter, so init
 * must run before the pager asks for pages.
 */
package com.valteza.patient.Activity.Message;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteza.patient.Activity.Message.SystemMessage.PersonalFragment;
import com.valteza.patient.Activity.Message.SystemMessage.SystemMessageFragment;
import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;

public class MessageActivity extends EduActivity {
    /**
     * Index of the highlighted tab. It starts at 0, matching the first page shown by
     * setCurrentItem(0).
     */
    private int curPos=0;
    /**
     * textViewIds and layoutIds are parallel arrays: entry i holds the title text and the
     * clickable container of tab i.
     */
    private final int[] textViewIds=new int[]{R.id.tv_title1,R.id.tv_title2};
    private final int[] layoutIds=new int[]{R.id.layout1,R.id.layout2};
    private TextView[] textViews;
    private ViewPager viewPager;
    private TextView tv_title;
    private Fragment[] fragments;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_message);
    }
    @Override
    public void init() {
        initTopbar();
        textViews = new TextView[2];
        LinearLayout[] layouts = new LinearLayout[2];
        for (int i = 0; i < 2; i++) {
            textViews[i] = (TextView) findViewById(textViewIds[i]);
            layouts[i] = (LinearLayout) findViewById(layoutIds[i]);
            layouts[i].setOnClickListener(this);
        }
        viewPager = (ViewPager) findViewById(R.id.frg_layout);
        Fragment personalFragment = new PersonalFragment("1");
        Fragment systemMessageFragment = new SystemMessageFragment("2");
        fragments = new Fragment[]{personalFragment, systemMessageFragment};
        viewPager.setAdapter(new MessageTabAdapter(getSupportFragmentManager()));
        // A limit of 2 keeps both fragments alive, so switching tabs does not rebuild either page.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                select(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    /**
     * Swaps the text and background colours between the old tab title and the new one. When
     * position already equals curPos nothing changes, so calling it twice for one switch (once
     * from the click and once from onPageSelected) is harmless.
     */
    private void select(int position) {
        if (curPos != position) {
            textViews[curPos].setTextColor(Color.parseColor("#fcb314"));
            textViews[position].setTextColor(Color.parseColor("#f3f3f3"));
            textViews[position].setBackgroundColor(Color.parseColor("#fcb314"));
            textViews[curPos].setBackgroundColor(Color.parseColor("#f3f3f3"));
            curPos = position;
        }
        switch (position) {
            case 0:

                break;

        }
    }
    private void initTopbar() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("消息");
    }
    @Override
    public void onClickEvent(View view) {
        int id = view.getId();
        // setCurrentItem also fires onPageSelected, so select runs a second time for the same
        // position and its curPos check ignores it.
        if (id == layoutIds[0]) {
            select(0);
            viewPager.setCurrentItem(0);
        } else if (id == layoutIds[1]) {
            viewPager.setCurrentItem(1);
            select(1);
        } else if (id == layoutIds[2]) {
            viewPager.setCurrentItem(2);
            select(2);
        }
    }

    class MessageTabAdapter extends FragmentPagerAdapter {

        public MessageTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments[i];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }
}
