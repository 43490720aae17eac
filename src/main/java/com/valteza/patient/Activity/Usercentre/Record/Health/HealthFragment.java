/*
 * Shows the user's health profile. Name, age and sex are read-only; job, food allergy (agfood) and
 * drug allergy (agpill) are editable. The profile is reloaded through HealthPresenter every time
 * the fragment resumes. Saving is not started by this fragment's own controls. A broadcast with
 * the action "SubmitReceiver" calls updatehealth, which checks that all three text fields are
 * filled before sending them. The receiver is registered on the host activity when the view is
 * created and unregistered in onDestroy.
 */
package com.valteza.patient.Activity.Usercentre.Record.Health;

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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.valteza.patient.MV.BaseFragment;
import com.valteza.patient.R;
import com.valteza.patient.Utils.Util;

public class HealthFragment extends BaseFragment implements HealthView {
    private TextView mTvName;
    private TextView mTvAge;
    private TextView mTvSex;
    private EditText mEtJob;
    private EditText mEtAgfood;
    private EditText mEtAgpill;
    private HealthPresenter presenter;
    private Activity activity;
    private Context context;
    private HealthBean healthBean=new HealthBean();
    private String job="";
    private String agfood="";
    private String agpill="";

    private SubmitReceiver receiver;

    @Override
    public void onAttach(Activity activity) {
        // Stored before super runs, because initView later uses this activity as the presenter's
        // context and registers the receiver on it.
        this.activity = activity;
        super.onAttach(activity);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_healthy, null);
        // Resize mode shrinks the window when the soft keyboard opens, so the lower edit fields
        // stay visible.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initView(view);
        initmyBroadcast();
        return view;
    }

    private void initView(View view) {
        mEtJob = (EditText) view.findViewById(R.id.et_job);
        mEtAgfood = (EditText) view.findViewById(R.id.et_agfood);
        mEtAgpill = (EditText) view.findViewById(R.id.et_agpill);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvAge = (TextView) view.findViewById(R.id.tv_age);
        mTvSex = (TextView) view.findViewById(R.id.tv_sex);
        presenter = new HealthPresenter(activity, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so server values overwrite whatever is in the edit fields at that
        // moment, including text that was never saved.
        presenter.gethealth();
    }

    /**
     * Any field that is empty, as judged by Util.isEmpty, stops the save with a toast. Otherwise
     * all three values go to the server together.
     */
    public void updatehealth() {
        job=mEtJob.getText().toString();
        agfood=mEtAgfood.getText().toString();
        agpill=mEtAgpill.getText().toString();
        if (Util.isEmpty(job)||Util.isEmpty(agfood)||Util.isEmpty(agpill)){
            showToastMessage("请将信息填写完整");
        }else{
            presenter.updatehealth(job,agfood,agpill);
        }
    }
    @Override
    public void gethealthsucced(HealthBean healthBean) {
        if(healthBean!=null){
            this.healthBean=healthBean;
            mTvName.setText(healthBean.getName());
            mTvAge.setText(healthBean.getAge());
            // The label is chosen by comparing against "1", so any other value, null included,
            // gets the second label.
            mTvSex.setText(("1").equals(healthBean.getSex())?"男":"女");
            mEtJob.setText(healthBean.getJob());
            mEtAgfood.setText(healthBean.getAgfood());
            mEtAgpill.setText(healthBean.getAgpill());
        }
    }

    @Override
    public void gethealthfail() {
        showToastMessage("加载失败");
    }

    @Override
    public void updatesucced() {
        showToastMessage("保存成功");
    }

    @Override
    public void updatefail() {
        showToastMessage("修改失败");
    }

    private void initmyBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SubmitReceiver");
        receiver = new SubmitReceiver();
        // Any broadcast with this action, sent from anywhere while the fragment is alive, starts a
        // save.
        activity.registerReceiver(receiver,intentFilter);
    }
    public class SubmitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updatehealth();
        }
    }
    @Override
    public void onDestroy() {
        // This must be the same activity the receiver was registered on in initmyBroadcast.
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }
}
