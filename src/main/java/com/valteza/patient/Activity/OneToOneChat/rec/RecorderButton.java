/*
 * Turns a press-and-hold on this button into a voice recording with an on-screen dialog. A long
 * click asks RecordAudio to prepare, and its wellPrepared callback goes through mHandler to mark
 * recording, start a thread that ticks mTime every 100 ms and redraws the volume, and show the
 * dialog. Touch moves switch between recording and cancel states, which change both the button
 * text and the dialog. Lifting the finger then cancels a short take, discards a cancelled one or
 * releases the recorder and reports length and file path to the AudioFinshListener, and reset
 * always returns the fields to their idle values.
 */
package com.valteza.patient.Activity.OneToOneChat.rec;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.valteza.patient.Activity.ConstantValue;
import com.valteza.patient.Utils.LogUtil;

import java.io.File;

/**
 * The button and RecordAudio call each other: the button starts preparation, and RecordAudio
 * reports readiness back through wellPrepared.
 */
public class RecorderButton extends Button implements RecordAudio.RecordStateListener {

    // 未开始录音
    private static final int STATE_NORMAL = 1;
    // 准备开始录音
    private static final int STATE_RECORDING = 2;
    //是否取消录音
    private static final int STATE_WANT_TO_CANCEL = 3;
    /**
     * changeState compares against this, so text and dialog are only redrawn when the state really
     * changes.
     */
    private int mCurState = STATE_NORMAL;

    // 手指上滑的距离
    private int DISTANCE_WANT_TO_CANCEL = 50;

    private static final int MSG_PREPARED = 0x100;
    private static final int MSG_VOICE_CHANGE = 0x101;
    private static final int MSG_DISMISS = 0x102;

    private RecordDialog mDialog;
    private RecordAudio mAudio;


    /**
     * Set only by the long click, so on release it tells a plain tap, which never started the
     * recorder, apart from a real hold.
     */
    private boolean isReady;
    /**
     * Volatile because the polling thread reads it as its loop condition while the UI thread sets
     * and clears it.
     */
    private volatile boolean isRecording;

    /**
     * Seconds of recording, built only from 0.1 steps of the polling thread, so it measures time
     * since preparation rather than since the finger went down.
     */
    private volatile float mTime;//记录时间长短

    /**
     * MSG_PREPARED sets isRecording before starting the polling thread, because the loop exits at
     * once while the flag is false. It zeroes mTime too, since a tick that wakes after reset()
     * still adds to it.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PREPARED:
                    LogUtil.info("RecorderButton====显示dialog", 3);
                    //可以显示dialog
                    isRecording = true;
                    mTime = 0;
                    //开个线程不断录音
                    //录音更加动画的更新，获取录音了，音量的变化
                    new Thread(mGetVoiceLevelRunnable).start();
                    mDialog.showRecordDialog();
                    break;
                case MSG_VOICE_CHANGE:
                    //不断录音
                    mDialog.updateVoiceLevel(mAudio.getVoiceLevel(7));
                    break;
                case MSG_DISMISS:
                    LogUtil.info("RecorderButton====消失dialog", 3);
                    mDialog.dismiss();
                    break;
            }
        }

        ;
    };


    private Runnable mGetVoiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            // Ends once reset clears isRecording; an interrupt is only printed, and the loop goes
            // on while the flag stays true.
            while (isRecording) {
                try {
                    Thread.sleep(100);
                    mTime += 0.1f;

                    mHandler.sendEmptyMessage(MSG_VOICE_CHANGE);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 所有的属性初始化，都会调用
     *
     * @param context
     * @param attrs
     */
    public RecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Recordings go into a "recorder" subfolder of the app base path, which is created here if
        // it is missing.
        String filePath = ConstantValue.APP_PATH_BASE + "/recorder";

        //创建路径,可能不存在sd卡 ，我们可以局部的捕获异常
        try {
            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAudio = RecordAudio.getInstance(filePath);
        // Registering here is what makes wellPrepared, and so the dialog and timer, follow
        // prepareAudio.
        mAudio.setRecordStataListener(this);

        mDialog = new RecordDialog(context);

        //长按监听事件
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LogUtil.info("RecorderButton====的长按事件", 3);
                isReady = true;
                //准备
                mAudio.prepareAudio();
                // Returning false reports the long click as not consumed; the press still goes on
                // into the touch handling below.
                return false;
            }
        });
    }

    //录音结束跳出回掉接口
    private AudioFinshListener mListener;

    //暴露给外界设置监听
    public void setAudioFinshListener(AudioFinshListener listener) {
        mListener = listener;
    }

    @Override
    public void wellPrepared() {
        // Posts to mHandler so the dialog and the polling thread are started from the handler's
        // thread, not from the caller.
        mHandler.sendEmptyMessage(MSG_PREPARED);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        //获取x,y坐标值
        int x = (int) event.getX();
        int y = (int) event.getY();

        try {
            switch (action) {
                //按下事件
                case MotionEvent.ACTION_DOWN:
                    // The button reads "松开结束" as soon as the finger goes down, before any long
                    // click has prepared the recorder.
                    changeState(STATE_RECORDING);
                    LogUtil.info("RecorderButton====的按下事件", 3);
                    break;
                //拿起事件
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    //如果没有出发longclick事件就走reset方法
                    if (!isReady) {
                        reset();
                        return super.onTouchEvent(event);
                    }
                    ;
                    //没有准备好
                    if (!isRecording || mTime < 0.6f) {
                        LogUtil.info("RecorderButton====时间太短没有完成", 3);
                        mDialog.tooShort();
                        mAudio.cancel();
                        //延迟
                        mHandler.sendEmptyMessageDelayed(MSG_DISMISS, 1300);
                    } else if (mCurState == STATE_RECORDING) {
                        LogUtil.info("RecorderButton====录音完成要消失dialog", 3);
                        mAudio.release();
                        mDialog.dismiss();
                        //callbakc
                        if (mListener != null) {
                            LogUtil.info("RecorderButton====调了onFinish方法" + mListener, 3);
                            mListener.onFinish(mTime, mAudio.getFilePath());
                        }
                    } else if (mCurState == STATE_WANT_TO_CANCEL) {
                        mDialog.dismiss();
                        mAudio.cancel();
                    }
                    // Reached on every prepared release, so isRecording goes false and the polling
                    // thread stops.
                    reset();
                    LogUtil.info("RecorderButton====的抬起事件", 3);
                    break;
                //滑动事件
                case MotionEvent.ACTION_MOVE:
                    // Cancel tracking starts only after wellPrepared has set isRecording; earlier
                    // moves leave the state alone.
                    if (isRecording) {
                        if (wantToCancel(x, y)) {
                            LogUtil.info("RecorderButton====的移动事件", 3);
                            changeState(STATE_WANT_TO_CANCEL);
                        } else {
                            LogUtil.info("RecorderButton====的移动事件", 3);
                            changeState(STATE_RECORDING);
                        }
                    }
                    LogUtil.info("RecorderButton====的移动事件", 3);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every event still goes to Button's own handling, which is what detects the long press
        // that starts preparation.
        return super.onTouchEvent(event);
    }

    /**
     * 恢复默认状态
     */
    private void reset() {
        isRecording = false;
        isReady = false;
        mTime = 0;
        changeState(STATE_NORMAL);
    }

    /**
     * 是否想要取消
     *
     * @param x 用户手指所在的x轴
     * @param y 用户手指所在的y轴
     * @return 如果上滑到当前是取消，否则为录制状态
     */
    private boolean wantToCancel(int x, int y) {
        // Any horizontal exit cancels. Vertically there is a 50 px margin: with a height of 120, y
        // = -40 still records but y = -60 or y = 171 cancels.
        if (x < 0 || x > getWidth()) {
            return true;
        }
        //如果你的 −y (向上的像素) 超过了一个上下距离的值，（根据你们的UI设计图得到的值可能是负的）
        if (y < -DISTANCE_WANT_TO_CANCEL || y > getHeight() + DISTANCE_WANT_TO_CANCEL) {
            return true;
        }
        return false;
    }

    private void changeState(int state) {
        if (mCurState != state) {
            mCurState = state;
            switch (mCurState) {
                case STATE_NORMAL:
                    setText("按住说话");
                    break;
                case STATE_RECORDING:
                    setText("松开结束");
                    LogUtil.info("RecorderButton====松开结束====后面调用手指上滑，取消发送" + mDialog, 3);
                    mDialog.recording();
                    break;
                case STATE_WANT_TO_CANCEL:
                    setText("取消发送");
                    mDialog.wantToCancle();
                    break;
            }
        }
    }

    //回调接口录音完成后onfinish的时长秒,和文件路径
    public interface AudioFinshListener {

        /**
         * seconds is mTime at release, so it counts whole 0.1 steps since preparation.
         */
        public void onFinish(float seconds, String filePath);
    }
}
