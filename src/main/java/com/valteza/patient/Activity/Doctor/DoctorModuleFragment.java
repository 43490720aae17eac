/*
 * Shows a pull-to-refresh doctor list that asks DoctorPresenter for pages and applies the results
 * through the DoctorView callbacks. Every request first runs GetAddress, which reloads longitude,
 * latitude and city from SharedPreferences, so each query uses the latest stored location.
 * pageIndex is the shared cursor: pull-down, resume and the city broadcast set it to 1, load-more
 * raises it, a failure lowers it, and getdoctorsucced reads it to choose between replacing and
 * appending. The presenter and receiver are created in initView from onCreateView, which runs
 * before onResume, so the first load happens in onResume.
 */
package com.valteza.patient.Activity.Doctor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.valteza.patient.MV.BaseFragment;
import com.valteza.patient.R;
import com.valteza.patient.Ui.customlistview.OnRefreshListener;
import com.valteza.patient.Ui.customlistview.RefreshListView;
import com.valteza.patient.Utils.SharedPreferencesUtils;
import com.valteza.patient.Utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Doctor list filtered by isOnline and loaded 10 per page. It reloads page 1 on every resume and
 * on each city-change broadcast.
 */
@SuppressLint("ValidFragment")
public class DoctorModuleFragment extends BaseFragment implements View.OnClickListener, DoctorView {
    /**
     * Supplied by the constructor rather than by getActivity; every preference read in GetAddress
     * uses it.
     */
    private Context context;
    private Activity activity;
    private RefreshListView listView;
    private DoctorPresenter doctorPresenter;
    private LinearLayout nodoctor;

    // 当前页
    private int pageIndex = 1;
    private DoctorListAdapter adapter;
    /**
     * Empty list handed to the adapter when it is created; later results go through
     * adapter.setData and addData.
     */
    private List<Doctor> doctors=new ArrayList<Doctor>();

    private String longitude;
    private String latitude;
    private String cityCode;
    private String oldCityCode;
    /**
     * null until a city broadcast arrives; once set, it overrides the stored city in every later
     * request.
     */
    private String chosenCityCode;
    /**
     * Passed unchanged as the isOnline filter in every request.
     */
    private String isOnline;
    private MyReceiver myReceiver;

    @SuppressLint("ValidFragment")
    public DoctorModuleFragment(Context context,String isOnline) {
        this.isOnline = isOnline;
        // cityCode has not been read yet, so oldCityCode starts as null. Nothing shown reassigns
        // it.
        this.oldCityCode=cityCode;
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_doctor_list, null);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }


    /**
     * 初始化控件
     *
     * @param view
     */
    private void initView(View view) {
        //初始化地址
        GetAddress();

        doctorPresenter = new DoctorPresenter(getActivity(), this);
        listView = (RefreshListView) view.findViewById(R.id.lv_forum);
        nodoctor = (LinearLayout) view.findViewById(R.id.nodoctor);
        listView.setHeadAndFoot(false, false);
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                // 刷新
                pageIndex = 1;
                 // Re-reads the stored location, and the located city unless one was chosen, before
                 // each request, so the query uses the latest values.
                 GetAddress();
                doctorPresenter.getdoctordata(longitude, latitude,isOnline,pageIndex,cityCode,"", oldCityCode);

            }

            @Override
            public void onLoadMoring() {
                // 加载更多
                pageIndex++;
                 GetAddress();
                // With pages 1 and 2 loaded this requests page 3; if that fails, getdoctorfail
                // takes pageIndex back to 2.
                doctorPresenter.getdoctordata(longitude, latitude,isOnline,pageIndex,cityCode,"", oldCityCode);
            }

            @Override
            public void onScrollListener(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        listView.setHeadAndFoot(true, true);
        adapter = new DoctorListAdapter(getActivity(), doctors);
        listView.setAdapter(adapter);
        initmyBroadcast();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts at page 1, so the whole list is replaced.
        pageIndex=1;
        GetAddress();
        // chosenCityCode survives pause and resume, so coming back after a city broadcast reloads
        // that city.
        doctorPresenter.getdoctordata(longitude, latitude,isOnline,pageIndex,cityCode,"", oldCityCode);
    }

    /**
     * 获取地址数值(经纬度与城市代码)
     */
    private void GetAddress() {
        //经纬度
        longitude = SharedPreferencesUtils.getParam(context, "Globallongitude", "");
        // Missing keys yield empty strings, which are sent as they are.
        latitude = SharedPreferencesUtils.getParam(context, "Globallatitude", "");
        //城市代码：选过城市后用选的城市
        cityCode = chosenCityCode != null ? chosenCityCode : SharedPreferencesUtils.getParam(context, "GlobalcityCode", "");
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void getdoctorfail() {
        // A failed load-more asks for the same page again next time.
        if (pageIndex > 1) {
            pageIndex--;
        }
        // Both pull-down and load-more failures end the refresh indicator here.
        listView.onRefreshFinish();
    }

    @Override
    public void getdoctorsucced(List<Doctor> doctordata) {
        // Util.isEmpty separates a page with doctors from an empty result; the presenter also
        // sends an empty list when the response is not marked succeeded.
        if (!Util.isEmpty(doctordata)) {
            listView.setVisibility(View.VISIBLE);
            nodoctor.setVisibility(View.GONE);
            // Page 1 replaces the adapter data and ends the pull-down refresh. Later pages append
            // instead. Fewer than 10 items, the page size the presenter sends, marks the end of
            // data.
            if (pageIndex == 1) {
                adapter.setData(doctordata);
                listView.onRefreshFinish();
            } else {
                adapter.addData(doctordata);
                // For example, a second page of 7 doctors shows the no-more-data footer, while a
                // full page of 10 hides it so load-more stays available.
                if(doctordata.size()<10){
                    listView.showNoMoreData();
                }else{
                    listView.hideNoMoreData();
                }
            }
        } else {
            // An empty first page swaps the list for the nodoctor placeholder. An empty later page
            // only marks the end of data.
            if (pageIndex == 1) {
                // The adapter is still reset, so rows from an earlier city or filter do not stay
                // on screen.
                adapter.setData(doctordata);
                listView.onRefreshFinish();
                listView.setVisibility(View.GONE);
                nodoctor.setVisibility(View.VISIBLE);
            } else {
                listView.showNoMoreData();
            }
        }
    }
    /**
     * 接收城市代码的切换
     */
    private void initmyBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        // Senders must use this exact action and put the new city in the cityCode extra.
        intentFilter.addAction("MyFoumModuleReceiver");
        myReceiver = new MyReceiver();
        // Registered on the host activity, so it must be unregistered in onDestroy.
        getActivity().registerReceiver(myReceiver, intentFilter);
    }

    /**
     * An inner, non-static class, so onReceive can reset the fragment's pageIndex and call its
     * presenter.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //刷新数据
            pageIndex = 1;
            // The broadcast's city stays for later refreshes and load-more.
            chosenCityCode=intent.getStringExtra("cityCode");
            // Runs after chosenCityCode is set, so cityCode takes the broadcast's value; a
            // broadcast without the extra gives null and falls back to the stored city.
            GetAddress();
            doctorPresenter.getdoctordata(longitude, latitude,isOnline,pageIndex,cityCode, "", oldCityCode);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered. The catch keeps teardown
        // from crashing in that case.
        try {
            getActivity().unregisterReceiver(myReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
