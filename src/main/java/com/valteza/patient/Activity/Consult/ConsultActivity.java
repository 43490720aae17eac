/*
 * Screen that shows one doctor's profile, a paged message list and an optional event banner, and
 * starts text or phone consultations with that doctor. init binds the views and then creates a
 * ConsultPresenter with this activity as its view; results come back through the ConsultView
 * methods below. Those methods store the doctor's ids in fields that later clicks and dialogs pass
 * on to intents and presenter calls. The doctor is requested again on every onResume. For either
 * consult button, guest sessions are sent to login instead of reaching the presenter.
 */
package com.valteza.patient.Activity.Consult;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valteza.patient.Activity.DoctorInfor.ChatAndDoctorInforActivity;
import com.valteza.patient.Activity.DoctorInfor.ChatIntentBean;
import com.valteza.patient.Activity.Inquiry.InquiryActivity;
import com.valteza.patient.Activity.Message.SystemMessage.SystemMessage;
import com.valteza.patient.Activity.Message.SystemMessage.SystemMessageAdapter;
import com.valteza.patient.Activity.PicScan.PicScanActivity;
import com.valteza.patient.Activity.Service.ServiceDetail.ServiceDetailActivity;
import com.valteza.patient.Activity.Usercentre.Userinfo.UserInfoActivity;
import com.valteza.patient.Bean.DiaeasesLitapal;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.Dialog.DiseaseListDialog;
import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;
import com.valteza.patient.Ui.customlistview.OnRefreshListener;
import com.valteza.patient.Ui.customlistview.RefreshListView;
import com.valteza.patient.Utils.ActivityAnimationUtils;
import com.valteza.patient.Utils.LoaderImage;
import com.valteza.patient.Utils.SharedPreferencesUtils;
import com.valteza.patient.Utils.UserHeadImage;
import com.valteza.patient.Utils.Util;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ConsultActivity extends EduActivity implements ConsultView{
    private LoaderImage loaderImage;
    private UserHeadImage headImage;
    private Button mBtSige;
    private LinearLayout mLlCall,mLlImgOrText,mLlBottom,mLlDefeated;
    private TextView  mTvName,mTvJob,mTVSige,mTvAddress;
    private RefreshListView listView;
    private SystemMessageAdapter adapter;
    private ConsultPresenter presenter;
    private RelativeLayout mRlTop,mRelActivity;
    /**
     * Doctor fields filled by getdoctorsucced. hosid and hosId both get the hospital id: hosid
     * goes to getgoAndFrom, while hosId goes to intents and getCalling. The strings stay empty
     * until the doctor loads, and phone stays null until then.
     */
    private String hosid = "",doctorid="",price="",phone,hosId = "",signNum="",evaluate="";
    private SmartImageView mImgDetail;
    private ImageView mImgDelete;
    /**
     * Replaced in initview by DiaeasesLitapal.getdisarases(). Both disease dialogs receive this
     * list and index into it by the clicked position.
     */
    private List<DiaeasesLitapal> litapals = new ArrayList<>();
    private List<SystemMessage> messages = new ArrayList<>();
    /**
     * Current message page. getmessage reads it to decide between replacing and appending, so it
     * must be updated before each request.
     */
    private int pageIndex = 1;
    /**
     * Set only in getdoctorsucced and null before that, so a head-image tap before the doctor
     * loads passes null to the viewer.
     */
    private String accId,name,doctorHeadPic;
    @Override
    public void init() {
        // Views are bound before the presenter exists, so every view field is ready before any
        // presenter callback writes to it.
        initview();
        initdata();
    }

    private void initdata() {
         presenter = new ConsultPresenter(this,this);
        presenter.getdoctorInfo();
    }

    private void initview() {
        mRlTop = (RelativeLayout) findViewById(R.id.rel_top);
        mLlBottom = (LinearLayout) findViewById(R.id.lin_bottom);
        mLlDefeated = (LinearLayout) findViewById(R.id.ll_rob_defeated);
        mBtSige = (Button) findViewById(R.id.btn_fail_ok);
        mBtSige.setOnClickListener(this);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvJob = (TextView) findViewById(R.id.tv_job);
        mTVSige = (TextView) findViewById(R.id.tv_sigeorpin);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mLlImgOrText = (LinearLayout) findViewById(R.id.lin_imgortext);
        mLlCall = (LinearLayout) findViewById(R.id.lin_call_counsel);
        headImage = (UserHeadImage) findViewById(R.id.img_user);
        headImage.setOnClickListener(this);
        loaderImage = new LoaderImage(ConsultActivity.this);
        mRelActivity = (RelativeLayout) findViewById(R.id.rel_activity);
        mImgDetail = (SmartImageView) findViewById(R.id.img_detail);
        mImgDetail.setOnClickListener(this);
        mImgDelete = (ImageView) findViewById(R.id.img_delete);
        mImgDelete.setOnClickListener(this);
        findViewById(R.id.lin_call_counsel).setOnClickListener(this);
        findViewById(R.id.lin_imgortext).setOnClickListener(this);
         litapals = DiaeasesLitapal.getdisarases();
        listView = (RefreshListView) findViewById(R.id.listview);
        //实例化适配器
        adapter = new SystemMessageAdapter(ConsultActivity.this, messages);
        //listview设置适配器
        listView.setAdapter(adapter);
        listView.setHeadAndFoot(true, true);
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                // Pull-down resets to page 1, so the next getmessage replaces the list instead of
                // appending.
                pageIndex = 1;
                presenter.getmessageInfo(pageIndex);
                // The refresh indicator is ended as soon as the request is issued, without waiting
                // for getmessage.
                listView.onRefreshFinish();
            }

            @Override
            public void onLoadMoring() {
                // Incremented before the request, so getmessage sees a page above 1 and appends.
                // For example, after two load-mores pageIndex is 3.
                pageIndex++;
                presenter.getmessageInfo(pageIndex);
                listView.onRefreshFinish();
            }

            @Override
            public void onScrollListener(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
               //滑动监听
            }
        });
        // The banner appears only when the stored event_isShow flag is "1"; the default "0" keeps
        // it hidden. Its image URL comes from event_picUrl.
        if("1".equals(SharedPreferencesUtils.getParam(this,"event_isShow","0")))
        {
            mRelActivity.setVisibility(View.VISIBLE);
            mImgDetail.setImageUrl(SharedPreferencesUtils.getParam(this,"event_picUrl","0"));
        }
    }
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_fail_ok:
                // Sends a broadcast with action "MyReceiver" and no extras from the failure
                // panel's button.
                Intent intent = new Intent("MyReceiver");
                sendBroadcast(intent);
                break;
            case R.id.img_user:
                Intent intenthead = new Intent(this, PicScanActivity.class);
                ArrayList<String> arr = new ArrayList<>();
                arr.add(doctorHeadPic);
                intenthead.putStringArrayListExtra("img_urls", arr);
                ActivityAnimationUtils.startNewActivity(this, intenthead);
                break;
            case R.id.lin_imgortext:
                // Token.getIsTourist() returning "1" marks a guest session. Such a user is sent to
                // login with main tab 0 selected, and the presenter is not called.
                if("1".equals(Token.getIsTourist())) {
                    Token.gotoLogin("", true);
                    Token.changeMainViewCurrentTab(0);
                }else{
                    presenter.getgoAndFrom(hosid);
                }
                // The button is disabled for 3000 ms in both branches, so repeated taps within
                // that window fire nothing. The Handler is created on the UI thread, so the
                // re-enable also runs there.
                mLlImgOrText.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLlImgOrText.setEnabled(true);
                    }
                }, 3000L);
                break;
            case R.id.lin_call_counsel:
                if("1".equals(Token.getIsTourist())) {
                    Token.gotoLogin("", true);
                    Token.changeMainViewCurrentTab(0);
                }else{
                    // Guests never reach this check; only a logged-in user starts a phone
                    // consultation.
                    presenter.getCheckInfo();
                }

                // Same 3000 ms lockout as the text/image button, applied to the call button.
                mLlCall.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLlCall.setEnabled(true);
                    }
                }, 3000L);
                break;
            case R.id.img_detail:
                Intent detailIntent = new Intent(this, ServiceDetailActivity.class);
                // The event page URL comes from event_webUrl. Opening it stores event_isShow as
                // "0", so initview keeps the banner hidden from then on.
                detailIntent.putExtra("webUrl", SharedPreferencesUtils.getParam(this,"event_webUrl","0"));
                startActivity(detailIntent);
                SharedPreferencesUtils.setParam(this,"event_isShow","0");
                mRelActivity.setVisibility(View.GONE);
                break;
            case R.id.img_delete:
                // Closing hides the banner for this screen only. event_isShow is left unchanged,
                // so the banner shows again the next time initview runs.
                mRelActivity.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * 功能描述：根据生日计算周岁
     *
     * @param birthday 生日
     * @return 年龄
     */
    public static int getAgeByBirthday(Date birthday) {
        Calendar cal = Calendar.getInstance();

        // A birthday later than the current time is rejected before any arithmetic.
        if (cal.getTime().before(birthday)) {
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }

        int yearNow = cal.get(Calendar.YEAR);
        // Adding 1 turns Calendar's 0-based month into 1..12. Both dates are shifted equally, so
        // the comparisons below are unaffected.
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        // The same Calendar is reused for the birthday, so the current date fields must be read
        // before this line.
        cal.setTime(birthday);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;

        // Subtract one when this year's birthday has not come yet: either the current month is
        // earlier, or the month is the same and the day is earlier. Example: born month 8 day 15,
        // with 34 years between the years; on month 8 day 14 the result is 33, and on day 15 it is
        // 34.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {

                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {

                age--;
            }
        }

        return age;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_consult);
    }

    @Override
    public void getdoctorsucced(Consult consult) {
        // Stores what later steps need: hosid for getgoAndFrom; doctorid, hosId, accId and name
        // for the inquiry and chat intents; phone for getCalling.
        hosid = consult.getHospitalId();
        accId = consult.getAccId();
        phone = consult.getPhone();
         doctorid = consult.getDoctorId();
        // doctorid is also persisted in SharedPreferences under isSignDoctorid.
        SharedPreferencesUtils.setParam(this, "isSignDoctorid",doctorid);
         hosId = consult.getHospitalId();
        price = consult.getPrice();
        name  = consult.getName();
        doctorHeadPic  = consult.getHeadPic();
         mTvName.setText(consult.getName());
         mTvJob.setText(consult.getPosition());
        // An empty sign count is shown as 0 and an empty rating as 100. So a doctor with neither
        // value reads a count of 0 and a rating of 100%.
        if(Util.isEmpty(consult.getSignNum()))
        {
             signNum ="0";
        }
        else{
             signNum = consult.getSignNum();
        }
        if(Util.isEmpty(consult.getEvaluate()))
        {
            evaluate ="100";
        }
        else{
            evaluate = consult.getEvaluate();
        }
        mTVSige.setText("签约数："+signNum+"       好评率："+evaluate+"%");
        mTvAddress.setText(consult.getHospital());
        // The default doctor image is set when loading starts and again on failure, so the
        // placeholder stays unless a picture arrives.
        loaderImage.load(headImage, consult.getHeadPic(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                headImage.setImageResource(R.drawable.img_doctordefault);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                headImage.setImageResource(R.drawable.img_doctordefault);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        // Success shows the top profile and the bottom bar and hides the failure panel.
        // getdoctorfail and getdoctorno do the reverse, and only getdoctorfail also shows a toast.
        mLlBottom.setVisibility(View.VISIBLE);
        mRlTop.setVisibility(View.VISIBLE);
        mLlDefeated.setVisibility(View.GONE);
    }

    @Override
    public void getdoctorfail() {
        showToastMessage("加载失败");
        mLlBottom.setVisibility(View.GONE);
        mRlTop.setVisibility(View.GONE);
        mLlDefeated.setVisibility(View.VISIBLE);
    }

    @Override
    public void getdoctorno() {
        mLlBottom.setVisibility(View.GONE);
        mRlTop.setVisibility(View.GONE);
        mLlDefeated.setVisibility(View.VISIBLE);
    }

    @Override
    public void IntentInquiryActivity(final String isCmp) {
        // Choosing a disease opens InquiryActivity with that disease plus the stored doctor fields
        // and isCmp. position indexes litapals, the same list given to the dialog.
        DiseaseListDialog diseaseListDialog = new DiseaseListDialog(this, litapals, new DiseaseListDialog.onItemClickListener() {
            @Override
            public void itemClick(int position) {
                DiaeasesLitapal litapal = litapals.get(position);
                String disname = litapal.getName();
                String disid = litapal.getDisId();
                Intent intent = new Intent(ConsultActivity.this, InquiryActivity.class);
                intent.putExtra("disname", disname);
                intent.putExtra("disid", disid);
                intent.putExtra("doctorId", doctorid);
                intent.putExtra("hosId", hosId);
                intent.putExtra("isCmp", isCmp);
                intent.putExtra("accId", accId);
                intent.putExtra("sign", "1");
                intent.putExtra("name", name);
                startActivity(intent);
            }

            @Override
            public void setfinis() {

            }
        });
        diseaseListDialog.show();
    }

    @Override
    public void IntentP2PActivity(String recId, String status, String orderNo, String isCmp) {
        Intent intent = new Intent(this, ChatAndDoctorInforActivity.class);
        ChatIntentBean chatIntentBean = new ChatIntentBean();
        chatIntentBean.setOrderNo(orderNo);
        chatIntentBean.setSessionId(accId);
        chatIntentBean.setSessionName(name);
        chatIntentBean.setDoctorId(doctorid);
        chatIntentBean.setHospitalId(hosId);
        chatIntentBean.setIsCmp(isCmp);
        chatIntentBean.setSign("1");
        // Maps the status to messageStatus: "2"→2, "3"→0, "4"→1, and anything else, including
        // null, →3. For example, status "3" is sent as "0".
        int messageStatus = "2".equals(status) ? 2 : "3".equals(status) ? 0 : "4".equals(status) ? 1 : 3;
        // The chat screen receives everything inside the single ChatIntentBean extra, under the
        // key "ChanBean".
        chatIntentBean.setMessageStatus("" + messageStatus);
        chatIntentBean.setMessagetype("1");
        chatIntentBean.setRecId(recId);
        intent.putExtra("ChanBean", chatIntentBean);
        startActivity(intent);
    }

    @Override
    public void IntentP2PActivityGo() {
    }

    @Override
    public void IntentP2PActivityTwo() {
    }

    @Override
    public void getmessage(List<SystemMessage> messages) {
        if (pageIndex == 1) {
            // Page 1 replaces the adapter data, and any later page is appended to it.
            adapter.setData(messages);
        } else {
            adapter.addData(messages);
        }
    }

    @Override
    public void getmessagefail() {
        showToastMessage("请求失败，请检查网络");
    }

    @Override
    public void NotDoctorWorkTime(String msg) {
        // The dialog only shows msg; its confirm callback does nothing further.
        DoctorWorkTimeDialog doctorWorkTimeDialog = new DoctorWorkTimeDialog(this,msg, new DoctorWorkTimeDialog.Submitlistener() {

            @Override
            public void submitok() {

            }
        });
        doctorWorkTimeDialog.show();
    }

    @Override
    public void ShowIsCmp(String cmp) {
        // cmp "1" goes straight to the disease list. Otherwise, when the current id equals the
        // main user id, a CmpDialog first prompts for profile completion: confirm opens
        // UserInfoActivity and cancel continues to the disease list. Other accounts skip the
        // prompt. Token.getId() must be non-null here, because equals is called on it.
        if("1".equals(cmp))
        {
            ShowDisease();
        }else{
            if(!Token.getId().equals(Token.getMainuserid()))
            {
                ShowDisease();
            }else{
                CmpDialog cmpDialog = new CmpDialog(this, "完善个人信息，有利于医生更好的给您下载诊断建议，快去完善吧", new CmpDialog.Submitlistener() {

                    @Override
                    public void submitok() {
                        Intent intent = new Intent(ConsultActivity.this, UserInfoActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void submitFail() {
                        ShowDisease();
                    }
                });
                cmpDialog.show();
            }
        }
    }
    private void ShowDisease()
    {
        // Choosing a disease asks the presenter to place a call with the stored phone, hospital id
        // and doctor id, an empty fourth argument and the chosen disease id.
        DiseaseListDialog diseaseListDialog = new DiseaseListDialog(this, litapals, new DiseaseListDialog.onItemClickListener() {
            @Override
            public void itemClick(int position) {
                DiaeasesLitapal litapal = litapals.get(position);
                String disname = litapal.getName();
                String disid = litapal.getDisId();
                presenter.getCalling(phone,hosId,doctorid,"",disid);
            }

            @Override
            public void setfinis() {
            }
        });
        diseaseListDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the doctor on every resume, so the profile is refreshed on return from the
        // login, profile, inquiry or chat screens this activity opens.
        presenter.getdoctorInfo();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Both key handlers return false without calling super, so the Activity's own handling in
        // these methods is skipped for every key.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
