/*
 * Runs a one-to-one chat screen. It reads the session id, session name and order number from the
 * launching intent and wires up the input bar, the extra panels and a pull-to-refresh message
 * list. Send actions go to OneToOneChatPresenter, which reports back through the OneToOneChatView
 * callbacks fillData, addData and append. Images go from the camera or gallery through a crop
 * activity that writes to capturePath, and that path is then sent. Voice clips come from
 * RecorderButton's finish callback. The presenter is created and starts receiving in setView and
 * is stopped in onDestroy, so onDestroy relies on setView having run first.
 */
package com.valteza.patient.Activity.OneToOneChat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valteza.patient.Activity.DoctorInfor.ChatIntentBean;
import com.valteza.patient.Activity.OneToOneChat.rec.RecorderButton;
import com.valteza.patient.Bean.MessageChatBean;
import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;
import com.valteza.patient.Ui.customlistview.OnRefreshListener;
import com.valteza.patient.Ui.customlistview.RefreshListView;
import com.valteza.patient.Utils.ABAppUtil;
import com.valteza.patient.Utils.ABFileUtil;
import com.valteza.patient.Utils.MyToast;
import com.valteza.patient.Utils.Util;
import com.valteza.patient.Utils.imageprocess.ABImageProcess;

import java.io.File;
import java.util.List;

/**
 * 一对一聊天界面
 */
public class OneToOneChatActivity_backups extends EduActivity implements OneToOneChatView {
    /**
     * Request codes let onActivityResult tell the camera, gallery and crop results apart.
     */
    private final static int TO_CAMEIA = 1001;
    private final static int TO_PHOTO = 1002;
    private final static int TO_ZOOM_PHOTO = 1004;
    private String sessionId;
    private String sessionName;
    private String orderNo;
    private TextView tv_title;
    private EditText ev_content = null;
    private ImageButton but_more = null;
    private Button but_send_recorder = null;
    private Button but_send = null;
    private RefreshListView lv_forum;
    private OneToOneChatListAdapter_bak adapter = null;
    private LinearLayout addMorePanel, but_addcamera, but_addnotice, but_addpic;
    private View addRecordPanel = null;
    private RecorderButton but_record = null;
    private OneToOneChatPresenter presenter = null;
    /**
     * One temp file shared by the image flow: the camera writes its photo here, the crop writes
     * its output here, and this path is what gets sent to the presenter.
     */
    private String capturePath = null;
    private Context mcontext;

    /**
     * Set to 1 in setView and incremented on each pull-down refresh.
     */
    private int page;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_accompany_chat_backups);
        // Each value is null when the launching intent lacks that extra, and the null is passed on
        // to the presenter calls as is.
        sessionId = getIntent().getStringExtra("sessionId");
        sessionName = getIntent().getStringExtra("sessionName");
        orderNo = getIntent().getStringExtra("orderNo");

    }

    @Override
    public void init() {
        mcontext = this;
        // Set here so a crop or send has a path even before the camera button sets it again.
        capturePath = ABFileUtil.getAppTmpPath() + "/TMP.jpg";
        setView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the receiving started in setView; presenter is null if setView never ran.
        presenter.stopReceiverChatMessage();
    }


    /**
     * Returns a new empty Bundle on every call.
     */
    public Bundle getBundle() {
        return new Bundle();
    }


    private void startPhotoZoom(Uri uri) {
        // capturePath is passed as both source and destination, with 712, 960 and 85 as the size
        // and quality arguments, before the crop starts.
        ABImageProcess.compressImage2SD(new File(capturePath), capturePath,
                712.0F, 960.0F, 85);
        // The crop intent sets return-data to false and gives an output Uri, so the cropped image
        // is written to capturePath instead of coming back inside the result intent. The result
        // then arrives under TO_ZOOM_PHOTO.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("output", Uri.fromFile(new File(capturePath)));
        intent.putExtra("scale", true);
        startActivityForResult(intent, TO_ZOOM_PHOTO);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.but_send_recorder:
                ABAppUtil.hideSoftInput(this);
                addMorePanel.setVisibility(View.GONE);
                // isvoice being true means the text field is showing. A tap then shows the record
                // panel and clears the flag, and the next tap restores text input. Starting from
                // true, taps alternate record, text, record.
                if (isvoice) {
                    addRecordPanel.setVisibility(View.VISIBLE);
                    but_send_recorder
                            .setBackgroundResource(R.drawable.but_character_selector);
                    ev_content.setVisibility(View.INVISIBLE);
                    isvoice = false;
                } else {
                    addRecordPanel.setVisibility(View.GONE);
                    ev_content.setVisibility(View.VISIBLE);
                    but_send_recorder
                            .setBackgroundResource(R.drawable.but_blue_selector);
                    isvoice = true;
                }
                break;
            case R.id.but_send:
                // Clearing the field fires afterTextChanged, which hides the send button and shows
                // the more button again.
                String content = ev_content.getText().toString();
                presenter.sendTextMsg(sessionId, sessionName, content, orderNo);
                ev_content.setText("");
                break;
            case R.id.but_more:
                ABAppUtil.hideSoftInput(this);
                // Toggles the more panel. Opening it also closes the record panel and brings back
                // the text field, so only one panel is open at a time.
                if (addMorePanel.getVisibility() == View.VISIBLE) {
                    addMorePanel.setVisibility(View.GONE);
                } else {
                    addMorePanel.setVisibility(View.VISIBLE);
                    addRecordPanel.setVisibility(View.GONE);
                    but_send_recorder
                            .setBackgroundResource(R.drawable.but_blue_selector);
                    ev_content.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.but_addcamera:
                // The path is rebuilt on each capture so the camera writes to the same temp file
                // that the crop and send steps read.
                capturePath = ABFileUtil.getAppTmpPath() + "/TMP.jpg";
                Intent intentFromCapture = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(capturePath)));
                startActivityForResult(intentFromCapture, TO_CAMEIA);
                break;
            case R.id.but_addpic:
                // A pick intent limited to images; the chosen Uri comes back in data.getData().
                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("image/*"); // 设置文件类型
                intentFromGallery.setAction(Intent.ACTION_PICK);
                startActivityForResult(intentFromGallery, TO_PHOTO);
                break;
        }

    }

    private boolean isvoice = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A camera result crops the file the camera wrote. A gallery result crops the returned Uri
        // and needs a non-null intent. A crop result sends whatever is at capturePath.
        if (requestCode == TO_CAMEIA && resultCode == RESULT_OK) {
            startPhotoZoom(Uri.fromFile(new File(capturePath)));
        } else if (requestCode == TO_PHOTO && resultCode == RESULT_OK
                && data != null) {
            Uri uri = data.getData();
            startPhotoZoom(uri);
        } else if (requestCode == TO_ZOOM_PHOTO && data != null) {
            presenter.sendImageFromUri(sessionId, sessionName, capturePath, orderNo);
        }
        // The base class gets every result after the local handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(sessionName);
        ev_content = (EditText) findViewById(R.id.ev_content);
        but_send = (Button) findViewById(R.id.but_send);
        but_send_recorder = (Button) findViewById(R.id.but_send_recorder);
        but_more = (ImageButton) findViewById(R.id.but_more);
        addMorePanel = (LinearLayout) findViewById(R.id.addMorePanel);
        addRecordPanel = findViewById(R.id.addRecordPanel);
        but_record = (RecorderButton) findViewById(R.id.but_record);
        lv_forum = (RefreshListView) findViewById(R.id.lv_forum);
        // A pull-down only increments page and ends the refresh animation at once; no messages are
        // loaded from here.
        lv_forum.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                page++;
                lv_forum.onRefreshFinish();
            }


            @Override
            public void onLoadMoring() {

            }

            @Override
            public void onScrollListener(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // The adapter gets an empty ChatIntentBean, which it passes to every row binder.
        adapter = new OneToOneChatListAdapter_bak(this, new ChatIntentBean());
        lv_forum.setAdapter(adapter);
        but_send_recorder.setOnClickListener(this);
        but_send.setOnClickListener(this);
        ABAppUtil.hideSoftInput(this);
        but_more.setOnClickListener(this);
        but_addcamera = (LinearLayout) findViewById(R.id.but_addcamera);
        but_addcamera.setOnClickListener(this);
        but_addpic = (LinearLayout) findViewById(R.id.but_addpic);
        but_addpic.setOnClickListener(this);
        but_addnotice = (LinearLayout) findViewById(R.id.but_addnotice);
        but_addnotice.setOnClickListener(this);
        // Shows the send button only while the text is non-empty, judged by Util.isEmpty.
        // Otherwise the more button takes its place.
        ev_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (Util.isEmpty(ev_content.getText().toString())) {
                    but_more.setVisibility(View.VISIBLE);
                    but_send.setVisibility(View.GONE);
                } else {
                    but_more.setVisibility(View.GONE);
                    but_send.setVisibility(View.VISIBLE);
                }
            }
        });
        but_record.setAudioFinshListener(new RecorderButton.AudioFinshListener() {

            @Override
            public void onFinish(float seconds, String filePath) {
                // Casting truncates the duration: 3.8 seconds is sent as 3.
                presenter.sendSecord((int) seconds, sessionId, sessionName, filePath, orderNo);

            }
        });
        // The presenter is built last, after the adapter and list exist, because its callbacks
        // such as fillData and append use them.
        page = 1;
        presenter = new OneToOneChatPresenter(this, this, orderNo);
        presenter.startReceiverChatMessage();
    }


    @Override
    public void fillData(List<MessageChatBean> chatMessageList) {
        // The adapter stores this list object itself, then the view scrolls to the last row.
        adapter.setData(chatMessageList);
        if (lv_forum.getCount() > 0) {
            lv_forum.setSelection(lv_forum.getCount() - 1);
        }
    }

    @Override
    public void addData(List<MessageChatBean> chatMessageList) {
        // Older messages go in at the head. The handler then selects the index equal to the number
        // added, so the row that was first before stays in view. With 10 added, setSelection(10)
        // is called. This runs on a later pass of the main thread's message queue, not inline.
        if (chatMessageList.size() > 0) {
            adapter.addheaddata(chatMessageList);
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putInt("size", chatMessageList.size());
            msg.setData(data);
            mHandler.sendMessage(msg);
        } else {
            // An empty page only shows a toast and leaves the list unchanged.
            MyToast.DefaultmakeText(mcontext, "没有更多数据", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void EvaluateEnd() {

    }

    @Override
    public void append(MessageChatBean message) {
        // A single new message goes at the end and the list scrolls to it.
        adapter.addData(message);
        if (lv_forum.getCount() > 0) {
            lv_forum.setSelection(lv_forum.getCount() - 1);
        }
    }

    @Override
    public void StartChatOk() {

    }

    @Override
    public void StartChatFail(String orderNo, String recId) {

    }

    @Override
    public void NotDoctorWorkTime(String msg) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes any open panel and only finishes the activity when none is open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (addMorePanel.getVisibility() == View.VISIBLE || addRecordPanel.getVisibility() == View.VISIBLE) {
                addMorePanel.setVisibility(View.GONE);
                addRecordPanel.setVisibility(View.GONE);
            } else {
                this.finish();
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Returning false leaves volume keys to the system. Every other key, back included, is
            // reported as handled by returning true.
            return false;
        }
        return true;
    }


    /**
     * Created with the default constructor while the activity is constructed, so it is bound to
     * that thread's looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (lv_forum.getCount() > 0) {
                // Reads the count put in by addData under the key "size".
                int size = msg.getData().getInt("size");
                lv_forum.setSelection(size);
            }
        }
    };

}
