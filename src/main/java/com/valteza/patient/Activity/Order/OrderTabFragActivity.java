/*
 * Two-tab order screen. The two header labels double as tab buttons, and a ViewPager below them
 * holds two OrderModuleFragment pages, built with "1" for current orders and "2" for history. Taps
 * on a header move the pager, and swipes reach select through onPageSelected, so both paths keep
 * the highlighted header in step with the visible page. The selection index curPos starts at 0,
 * which matches the initial page.
 */
package com.valteza.patient.Activity.Order;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;

public class OrderTabFragActivity extends EduActivity {
    /**
     * Index of the highlighted header. select only recolours when it changes, so the first
     * header's starting colours must come from the layout.
     */
    private int curPos = 0;
    private String schoolname;


    private TextView[] textViews;
    private ViewPager viewPager;

    /**
     * Parallel arrays: entry i of each belongs to tab i, and onClickEvent compares click ids
     * against layoutIds.
     */
    private final int[] textViewIds = {R.id.tv_title1, R.id.tv_title2};
    private final int[] layoutIds = {R.id.layout1, R.id.layout2};

    /**
     * Filled in init before the adapter is set. The adapter serves pages straight from this array.
     */
    private Fragment fragments[];

    @Override
    public void setContentLayout() {
        setContentView(R.layout.order_tab_frg);
        schoolname = getIntent().getStringExtra("schoolname");
    }

    /**
     * 界面所有控件的初始化
     */
    @Override
    public void init() {
        // 头部数据的初始化
        textViews = new TextView[2];
        LinearLayout[] layouts = new LinearLayout[2];
        for (int i = 0; i < 2; i++) {
            textViews[i] = (TextView) findViewById(textViewIds[i]);
            layouts[i] = (LinearLayout) findViewById(layoutIds[i]);
            layouts[i].setOnClickListener(this);
        }
        viewPager = (ViewPager) findViewById(R.id.frg_layout);

        //viewPager的fragment数据的初始化
        OrderModuleFragment currentFragment = new OrderModuleFragment("1");
        OrderModuleFragment historyFragment = new OrderModuleFragment("2");


        // Array order fixes page order: index 0 is the "1" fragment and index 1 is the "2"
        // fragment.
        fragments = new Fragment[]{currentFragment,historyFragment};
        viewPager.setAdapter(new OrderTabAdapter(getSupportFragmentManager()));
        // With a limit of 2, both pages stay alive when the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                select(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Swaps the two headers' styles. The old one gets #fcb314 text on white, and the new one white
     * text on #fcb314. For example, with curPos 0, select(1) highlights tab 1 and sets curPos to
     * 1. Calling it with the current index does nothing.
     */
    private void select(int i) {
        if (curPos != i) {
            textViews[curPos].setTextColor(Color.parseColor("#fcb314"));
            textViews[i].setTextColor(Color.parseColor("#ffffff"));
            textViews[i]
                    .setBackgroundColor(Color.parseColor("#fcb314"));
            textViews[curPos]
                    .setBackgroundColor(Color.parseColor("#ffffff"));

            curPos = i;
        }
    }

    @Override
    public void onClickEvent(View view) {
        // setCurrentItem can also fire onPageSelected and call select again. The curPos check
        // makes that second call a no-op, so the order of the two calls does not matter.
        int id = view.getId();
        if (id == layoutIds[0]) {
            select(0);
            viewPager.setCurrentItem(0);
        } else if (id == layoutIds[1]) {
            viewPager.setCurrentItem(1);
            select(1);
        } else if (id == layoutIds[2])

        {
            viewPager.setCurrentItem(2);
            select(2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 处理frag的get更换
     */
    class OrderTabAdapter extends FragmentPagerAdapter {

        public OrderTabAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the instances built in init, not new fragments.
         */
        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }

    /**
     * Both key callbacks return false for every key and never call the superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return false;
    }
}
