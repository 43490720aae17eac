/*
 * Runs a form screen where a visit record is entered or edited: five text values, a visit date
 * picked in a popup, four advice entries that can each be switched on, and a grid of at most six
 * images. init finds the views, then initdata reads recId from the intent and asks
 * CasesDetailUpPresenter for existing data, which comes back through getcasesdetail to fill the
 * form. An image goes camera or album, then crop, then presenter.updateImageFromUri, and a grid
 * delete goes through presenter.deletePic and back through deletesucced. Saving checks the fields,
 * turns advices and image keys into JSON and calls presenter.uploadCases, whose result arrives in
 * uploadsucced or uploadfail. isSignRemoved is shared between the load, add and delete paths to
 * track whether the grid's add sign has been taken out.
 */
package com.valteza.patient.Activity.Usercentre.Record.Cases.CasesDetailUp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valteza.patient.Activity.ConstantValue;
import com.valteza.patient.Activity.Usercentre.Record.Cases.CasesDetail.Advice;
import com.valteza.patient.Activity.Usercentre.Record.Cases.CasesDetail.CasesDetail;
import com.valteza.patient.Activity.Usercentre.Record.Cases.CasesDetail.Quslist;
import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;
import com.valteza.patient.Ui.TagsGridView;
import com.valteza.patient.Ui.TimeWheel.MyDatePicker;
import com.valteza.patient.Utils.ABAppUtil;
import com.valteza.patient.Utils.ABFileUtil;
import com.valteza.patient.Utils.ImageInfo;
import com.valteza.patient.Utils.MyToast;
import com.valteza.patient.Utils.PhotoHelper;
import com.valteza.patient.Utils.PictureGridViewAdapter;
import com.valteza.patient.Utils.Util;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CasesDetailUpActivity extends EduActivity implements CasesDetailUpView{
    private TextView mTvDate,mTvFinish,mTvSurvey,mTvMedicine,mTvSee,mTvOther;
    private EditText mEtHospital,mEtDoctorName,mEtJibing,mEtResult,mEtSurevy,
            mEtMedicine,mEtSee,mEtOther;
    private TagsGridView mGvImg;

    private ImageAdapter adapter;
    private CasesDetailUpPresenter presenter;
    /**
     * Form values copied out of the views when saving. advices and pics hold JSON strings built in
     * onClickEvent, and pics is set to an empty string when no image key is collected.
     */
    private String hospital="",doctorName="",clinicDate="",descr="",result="",advices="",pics="";
    /**
     * recId is whatever the intent carried, possibly null. capturePath is one temp file path that
     * every camera shot and crop reuses.
     */
    private String recId="",capturePath,selectDate,selectTime;
    /**
     * Which advice entries are switched on. Only the entries that are on are sent when saving,
     * whatever text the disabled fields still hold.
     */
    private boolean issurvey=false,ismedcine=false,issee=false,isother=false;
    /**
     * currOnclickImage is the index removed when the image viewer returns a delete. The current
     * and select day, hour and minute are filled by getYearMD, and dateYear, dateMonth and dateDay
     * by getYearMD and then by the picker listener.
     */
    private int currOnclickImage=0, position = 0, selectHour,selectMinute,currentDay,currentMinute,currentHour,selectDay,dateMonth,dateDay,dateYear;
    private PhotoHelper mPhotoHelper;
    /**
     * Taken once in init, so the preset date and the current time used in the date popup are those
     * from when the screen was set up, not from when the popup opens.
     */
    private Calendar calendar;
    private MyDatePicker tp_test;
    private TextView tv_ok;
    private TextView tv_cancel;
    private PopupWindow pw;
    private RelativeLayout Rl_all;
    private ScrollView scrollView ;
    int imagenum=0;
    private Handler mHandler = new Handler();
    public void setHandler(Handler handler){
        this.mHandler=handler;
    }
    /**
     * Camera and album chooser panel. The adapter's add action shows it, and its buttons, a tap on
     * the panel itself and the back key hide it.
     */
    private RelativeLayout rel_camera_album;

    /**
     * Back first closes the chooser panel if it is showing, and only finishes the screen when the
     * panel is already hidden.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(rel_camera_album.getVisibility()==View.VISIBLE){
                rel_camera_album.setVisibility(View.GONE);
            }else{
                finish();
            }
        }
        return true;

    }

    /**
     * Views must be found before initdata, which binds the adapter to mGvImg and uses
     * rel_camera_album through the adapter callbacks.
     */
    @Override
    public void init() {
        initview();
        initdata();
        calendar = Calendar.getInstance();
    }
    /**
     * True while the grid holds six photos and no add sign. getcasesdetail and addImage set it,
     * and deletesucced clears it after putting the sign back.
     */
    private boolean isSignRemoved = false;
    private void initdata() {
        // Every capture uses this same file, so each new photo overwrites the previous temp file.
        capturePath = ABFileUtil.getAppTmpPath() + "/"+"TMP"+".jpg";
        mPhotoHelper = new PhotoHelper(this, capturePath);
        recId = getIntent().getStringExtra("recId");
        presenter = new CasesDetailUpPresenter(this,this);
        presenter.getcasesdetail(recId);
        adapter = new ImageAdapter(this);
        mGvImg.setIsIntercept(false);
        mGvImg.setAdapter(adapter);
        // The sign goes into the empty adapter, so a new grid starts as the sign alone, count 1,
        // and later loaded or added photos join it.
        adapter.addImageSign();
    }
    /**
     * The title uses the detail wording when recId is non-empty and the upload wording otherwise,
     * and it is set again on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(!Util.isEmpty(recId)){
            setText(R.id.tv_title,"电子病历详情");
        }else{
            setText(R.id.tv_title,"上传电子病历");
        }
    }




    /**
     * Only looks up views and sends their clicks to this activity, where onClickEvent sorts them
     * by view id.
     */
    private void initview() {
        mEtHospital = (EditText) findViewById(R.id.et_hospital);
        mEtDoctorName = (EditText) findViewById(R.id.et_doctorname);
        mEtJibing = (EditText) findViewById(R.id.et_jibing);
        mEtResult = (EditText) findViewById(R.id.et_result);
        mTvDate = (TextView) findViewById(R.id.tv_date_time);
        mTvFinish = (TextView) findViewById(R.id.tv_finish);
        mTvFinish.setVisibility(View.VISIBLE);
        mTvFinish.setText("保存");
        mTvSurvey = (TextView) findViewById(R.id.tv_survey);
        mTvMedicine = (TextView) findViewById(R.id.tv_medicine);
        mTvSee = (TextView) findViewById(R.id.tv_see);
        mTvOther = (TextView) findViewById(R.id.tv_other);
        mEtSurevy = (EditText) findViewById(R.id.et_survey);
        mEtMedicine = (EditText) findViewById(R.id.et_medicine);
        mEtSee = (EditText) findViewById(R.id.et_see);
        mEtOther = (EditText) findViewById(R.id.et_other);
        mGvImg = (TagsGridView) findViewById(R.id.gv_image);
        Rl_all = (RelativeLayout) findViewById(R.id.Rl_all);
        rel_camera_album = (RelativeLayout) findViewById(R.id.rel_camera_album);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        rel_camera_album.setOnClickListener(this);
        mTvFinish.setOnClickListener(this);
        findViewById(R.id.tv_finish).setOnClickListener(this);
        mTvSurvey.setOnClickListener(this);
        mTvMedicine.setOnClickListener(this);
        mTvSee.setOnClickListener(this);
        mTvOther.setOnClickListener(this);
        findViewById(R.id.btn_camera).setOnClickListener(this);
        findViewById(R.id.btn_album).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.ll_time).setOnClickListener(this);
    }

    /**
     * Each advice label flips its flag, style and edit field. Switching on enables and focuses the
     * field, and switching off disables it but keeps its text.
     */
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.tv_survey:
                if(issurvey){
                    issurvey=false;
                    ischeckfalse(mTvSurvey);
                    mEtSurevy.setEnabled(false);
                }else{
                    mEtSurevy.setEnabled(true);
                    ischecktrue(mTvSurvey);
                    mEtSurevy.requestFocus();
                    issurvey=true;
                }
                break;
            case R.id.tv_medicine:
                if(ismedcine){
                    ismedcine=false;
                    ischeckfalse(mTvMedicine);
                    mEtMedicine.setEnabled(false);
                }else{
                    mEtMedicine.setEnabled(true);
                    mEtMedicine.requestFocus();
                    ismedcine=true;
                    ischecktrue(mTvMedicine);
                }
                break;
            case R.id.tv_see:
                if(issee){
                    issee=false;
                    ischeckfalse(mTvSee);
                    mEtSee.setEnabled(false);
                }else{
                    mEtSee.setEnabled(true);
                    ischecktrue(mTvSee);
                    mEtSee.requestFocus();
                    issee=true;
                }
                break;
            case R.id.tv_other:
                if(isother){
                    isother=false;
                    ischeckfalse(mTvOther);
                    mEtOther.setEnabled(false);
                }else{
                    mEtOther.setEnabled(true);
                    mEtOther.requestFocus();
                    isother=true;
                    ischecktrue(mTvOther);
                }
                break;
            // A tap on the panel backdrop or Cancel only hides the panel. Camera and Album hide it
            // before launching, and their results come back through onActivityResult.
            case R.id.rel_camera_album:
                rel_camera_album.setVisibility(View.GONE);
                break;
            case R.id.btn_cancel://取消
                rel_camera_album.setVisibility(View.GONE);
                break;
            case R.id.btn_camera: //拍照
                rel_camera_album.setVisibility(View.GONE);
                mPhotoHelper.takePhoto();
                break;
            case R.id.btn_album://相册
                rel_camera_album.setVisibility(View.GONE);
                mPhotoHelper.takePictureFromAlbum();
                break;
            // The soft keyboard is hidden before the date popup is shown over the whole layout.
            case R.id.ll_time:
                ABAppUtil.hideSoftInput(this);
                getYearMD(mTvDate);
                break;
            case R.id.tv_finish:
                // Advices are collected in type order 1, 2, 3, 4 from mEtSurevy, mEtSee,
                // mEtMedicine and mEtOther, and only for entries that are on. The content is the
                // field text, even if it is empty.
                final List<Advice> advicelist = new ArrayList<>();
                if(issurvey){
                    Advice advice = new Advice();
                    advice.setType("1");
                    advice.setContent(mEtSurevy.getText().toString());
                    advicelist.add(advice);
                }
                if(issee){
                    Advice advice = new Advice();
                    advice.setType("2");
                    advice.setContent(mEtSee.getText().toString());
                    advicelist.add(advice);
                }
                if(ismedcine){
                    Advice advice = new Advice();
                    advice.setType("3");
                    advice.setContent(mEtMedicine.getText().toString());
                    advicelist.add(advice);
                }
                if(isother){
                    Advice advice = new Advice();
                    advice.setType("4");
                    advice.setContent(mEtOther.getText().toString());
                    advicelist.add(advice);
                }
                Gson gson = new Gson();
                advices = gson.toJson(advicelist);

                //获取图片pics;
                if(adapter.getCount()==6){
                    if(adapter.getItem(0).getType()==0){
                        String[] strings=new String[adapter.getCount()-1];
                        for (int i = 1; i < adapter.getCount(); i++) {
                            strings[i-1]=adapter.getItem(i).getKey();
                        }
                        pics = gson.toJson(strings);
                    }else{
                        String[] strings=new String[mGvImg.getCount()];
                        for(int i=0;i<mGvImg.getCount();i++){
                            strings[i]=adapter.getItem(i).getKey();
                        }
                        pics = gson.toJson(strings);
                    }
                }else if(adapter.getCount()<6){
                    String[] strings=new String[adapter.getCount()-1];
                    for(int i=1;i< mGvImg.getCount();i++){
                        strings[i-1]=adapter.getItem(i).getKey();
                    }
                    pics = gson.toJson(strings);
                }
                // Field checks run first, so a missing-field toast comes before the advice check.
                // An empty image array is sent as an empty string, but an empty advice array stops
                // the save.
                if(getcasesdata()){
                    if("[]".equals(pics)){
                        pics="";
                    }
                    if("[]".equals(advices)){
                        showToastMessage("请选择医生建议");
                        return;
                    }
                    presenter.uploadCases(hospital,clinicDate,doctorName,descr,result,advices,pics,recId);
                }
                break;
        }

    }

    /**
     * Off style: dark grey text on the unselected background. Only the look changes; callers
     * handle the flag and the edit field.
     */
    private void ischeckfalse(TextView textView) {
        textView.setTextColor(Color.parseColor("#444444"));
        textView.setBackground(getResources().getDrawable(R.drawable.bg_user_select));
    }

    /**
     * On style: white text on the selected background, used both by toggling and when loaded
     * advices are shown.
     */
    private void ischecktrue(TextView textView) {
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setBackground(getResources().getDrawable(R.drawable.bg_doctor_label_yellow));
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_upload_cases);
    }

    /**
     * RESULT_OK lets the screen that launched this one know the record was saved, before this
     * screen closes.
     */
    @Override
    public void uploadsucced() {
        showToastMessage("保存成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void uploadfail() {
        showToastMessage("保存失败");
    }

    /**
     * Fills the text fields from the loaded detail when it is non-null. Each advice type switches
     * its entry on and fills its text, so a later save sends the loaded advices again unless they
     * are switched off.
     */
    @Override
    public void getcasesdetail(CasesDetail casesDetail, List<Quslist> quslists, List<Advice> advices, List<ImageInfo> imageInfos) {
        if(casesDetail!=null){
            mEtHospital.setText(casesDetail.getHosName());
            mTvDate.setText(casesDetail.getClinicDate());
            mEtDoctorName.setText(casesDetail.getDctName());
            mEtJibing.setText(casesDetail.getDescr());
            mEtResult.setText(casesDetail.getResult());
        }
        if(!Util.isEmpty(advices)){
            for(int i=0;i<advices.size();i++){
                Advice advice = advices.get(i);
                if("1".equals(advice.getType())){
                    issurvey=true;
                    ischecktrue(mTvSurvey);
                    mEtSurevy.setText(advice.getContent());
                }else if("2".equals(advice.getType())){
                    issee=true;
                    ischecktrue(mTvSee);
                    mEtSee.setText(advice.getContent());
                }else if("3".equals(advice.getType())){
                    ismedcine=true;
                    ischecktrue(mTvMedicine);
                    mEtMedicine.setText(advice.getContent());
                }else if("4".equals(advice.getType())){
                    isother=true;
                    ischecktrue(mTvOther);
                    mEtOther.setText(advice.getContent());
                }
            }
        }
        if (!Util.isEmpty(imageInfos)){
            // When the record already has six images, the sign is removed before they are added,
            // so the grid never exceeds six. isSignRemoved lets a later delete restore the sign.
            if(imageInfos.size()==6){
                adapter.removeData(0);
                isSignRemoved=true;
            }
            adapter.addData(imageInfos);
            
        }
    }

    @Override
    public void getcasesdetailfail() {

    }

    @Override
    public void addImage(ImageInfo image) {
        // A full grid is the sign plus five photos, six items. Adding a sixth photo appends it and
        // drops the sign at 0, so the grid holds six photos and no add button. isSignRemoved records
        // that the sign was removed.
        if(adapter.getData().size()<6){
            adapter.addData(image);
        }else{
            adapter.addData(image);
            adapter.removeData(0);
            isSignRemoved=true;
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * Copies the five values into fields and checks them in the order hospital, date, doctor,
     * disease, result. It shows a toast for the first empty one and returns false, and returns
     * true only when all five are non-empty.
     */
    public boolean getcasesdata(){
        hospital = mEtHospital.getText().toString();
        clinicDate =mTvDate.getText().toString();
        doctorName = mEtDoctorName.getText().toString();
        descr=mEtJibing.getText().toString();
        result=mEtResult.getText().toString();
        if(Util.isEmpty(hospital)){
            showToastMessage("请输入就诊医院");
            return false;
        }else if(Util.isEmpty(clinicDate)){
            showToastMessage("请选择就诊日期");
            return false;
        }else if(Util.isEmpty(doctorName)){
            showToastMessage("请输入医生姓名");
            return false;
        }else if(Util.isEmpty(descr)){
            showToastMessage("请输入您所患的疾病");
            return false;
        }else if(Util.isEmpty(result)){
            showToastMessage("请输入诊断结果");
            return false;
        }
        return true;
    }
    /**
     * A camera result crops the file at capturePath, and an album result crops the returned Uri
     * and needs non-null data. A viewer delete removes currOnclickImage from the grid without
     * calling the presenter. A crop result with data passes capturePath to
     * presenter.updateImageFromUri.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PhotoHelper.TO_CAMERA && resultCode == RESULT_OK) {//拍照
            Uri takePictureUrl = Uri.fromFile(new File(capturePath));
            mPhotoHelper.startPhotoZoom(takePictureUrl);
        } else if (requestCode == PhotoHelper.TO_ALBUM && resultCode == RESULT_OK && data != null) {//相册
            Uri uri = data.getData();
            mPhotoHelper.startPhotoZoom(uri);
        } else if (requestCode == ConstantValue.TO_OPENIMAGE && resultCode == ConstantValue.RESULT_DELETE) {
            adapter.removeData(currOnclickImage);
        } else if (requestCode == PhotoHelper.TO_ZOOM && null != data) {//裁剪完成
            presenter.updateImageFromUri(capturePath);
        }

        // After any OK result the view scrolls to the bottom. The scroll is posted so it runs
        // after this callback returns.
        if(resultCode == RESULT_OK){
            handler.post(new Runnable() {//使scoll恒久向下不消失
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
    }
    /**
     * Created while the activity is built, so it posts to the main thread's looper where the
     * scroll must run.
     */
    Handler handler = new Handler();


    /**
     * Ties the shared grid adapter to this screen. Add opens the chooser panel, delete goes to the
     * presenter with the item's url and position, and existing-image handling does nothing.
     */
    private class ImageAdapter extends PictureGridViewAdapter {

        public ImageAdapter(Context context) {
            super(context);
        }

        @Override
        protected void handleExistImage() {

        }

        @Override
        protected void deleteImage(int position) {
            // The item is removed only in deletesucced, so the grid keeps it when the presenter
            // reports failure through the empty deletefail.
            presenter.deletePic(adapter.getItem(position).getUrl(),position);
        }

        @Override
        protected void addImage() {
            ABAppUtil.hideSoftInput(CasesDetailUpActivity.this);
            rel_camera_album.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If the grid was full with no sign, removing one photo leaves five, so the sign is added back
     * and the flag cleared; otherwise only the photo goes. For example, six photos minus one gives
     * five photos plus the sign.
     */
    @Override
    public void deletesucced(int position) {
        if(isSignRemoved){
            adapter.removeData(position);
            adapter.addImageSign();
            isSignRemoved=false;
        }else{
            adapter.removeData(position);
        }
    }

    @Override
    public void deletefail() {

    }
    /**
     * Builds a new popup view and PopupWindow on each call. Passing true for focusable lets it
     * take touches and the back key. selectDate starts as the calendar date in year-month-day form
     * with no zero padding, so month 3 and day 7 end in -3-7.
     */
    protected void getYearMD(final TextView mTvDate) {//获取年月日的时间
        View view = View.inflate(this, R.layout.dialog_select_time, null);
        selectDate = (calendar.get(Calendar.YEAR) +"-"+ (calendar.get(Calendar.MONTH) + 1)
                + "-"+calendar.get(Calendar.DAY_OF_MONTH));
        // The OK check starts from the preset date, not from a date left by an earlier popup.
        dateYear=calendar.get(Calendar.YEAR);
        dateMonth=calendar.get(Calendar.MONTH)+1;
        dateDay=calendar.get(Calendar.DAY_OF_MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        currentMinute= calendar.get(Calendar.MINUTE);
        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        selectDay=currentDay;
        selectMinute=currentMinute;
        selectHour=currentHour;
        // Hour and minute text with the minute padded to two digits, so hour 9 and minute 5 give
        // 9点05分.
        selectTime = (currentHour + "点" + (currentMinute < 10 ? "0" + currentMinute : currentMinute) + "分");
        tp_test = (MyDatePicker) view.findViewById(R.id.tp_test);
        tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        // The listener keeps dateYear, dateMonth, dateDay and selectDate up to date as the wheels
        // move.
        tp_test.setOnChangeListener(tp_onchanghelistener);

        pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.showAtLocation(Rl_all, Gravity.NO_GRAVITY, 0, Gravity.END);
        // 确认选择的日期
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //不能选择当前时间之前的时间，也不能选择今天之后的日期
                if(selectDay==currentDay){
                    if(selectHour<currentHour){
                        MyToast.DefaultmakeText(getApplicationContext(),"不能选择过去的时间\n        请重新选择",Toast.LENGTH_SHORT);
                    }else{
                        if(selectHour==currentHour&&selectMinute<currentMinute){
                            MyToast.DefaultmakeText(getApplicationContext(),"不能选择过去的时间\n        请重新选择",Toast.LENGTH_SHORT);
                        }else{
                            // Picker months are compared as 1-based against Calendar.MONTH + 1, so
                            // picker month 3 matches a Calendar.MONTH of 2. If the picker was
                            // never moved, dateYear holds the preset date (today), which passes
                            // and is used. A rejected future date shows a toast, but the popup still
                            // closes and the old date stays.
                            Calendar now = Calendar.getInstance();
                            if(dateYear>now.get(Calendar.YEAR)){
                                showToastMessage("您只能选择今天之前的日期作为就诊日期");
                            }else if(dateYear==now.get(Calendar.YEAR)){
                                if(dateMonth>now.get(Calendar.MONTH)+1){
                                    showToastMessage("您只能选择今天之前的日期作为就诊日期");
                                }else if(dateMonth==now.get(Calendar.MONTH)+1){
                                    if(dateDay>now.get(Calendar.DAY_OF_MONTH)){
                                        showToastMessage("您只能选择今天之前的日期作为就诊日期");
                                    }else{
                                        mTvDate.setText(selectDate);
                                    }
                                }else{
                                    mTvDate.setText(selectDate);
                                }
                            }else{
                                mTvDate.setText(selectDate);
                            }
                            pw.dismiss();
                        }
                    }
                }else{
                    mTvDate.setText(selectDate);
                    pw.dismiss();
                }
            }
        });
        // Cancel closes the popup without writing, so the shown date stays as it was.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });


    }

    /**
     * Holds the latest picker date for the OK check and as the text to show. The month is written
     * as received, with no zero padding, so day 9 of month 11 ends in -11-9.
     */
    MyDatePicker.OnChangeListener tp_onchanghelistener = new MyDatePicker.OnChangeListener() {
        @Override
        public void onChange(int year, int month, int day, int day_of_week) {

            dateYear=year;
            dateMonth=month;
            dateDay=day;
            selectDate = year+"-"+month+"-"+day;

        }
    };

}
