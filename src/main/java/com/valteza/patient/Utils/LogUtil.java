/*
 * Routes log text by a stage number passed on every call. Stage 0 goes to logcat, and 1 or any
 * unknown value is dropped. Stages 2 and 3 append a timestamped entry to a per-day file in a log
 * folder on external storage. Each call overwrites the shared currentStage with its argument. The
 * file stream is static and shared, and CheckFile reopens it when the date changes.
 */
package com.valteza.patient.Utils;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * 日志记录输出工具
 *
 */
public class LogUtil {
    private static final int DEVELOP = 0;//开发阶段
    private static final int DEBUG = 1;//集成阶段
    private static final int BATE = 2;//测试阶段
    private static final int RELEASE = 3;//上线阶段

    /**
     * Overwritten by each info call with its stage argument.
     */
    private static int currentStage = DEVELOP;//当前的运行阶段
    private static File file;
    private static FileOutputStream outputStream;
    // 定义一个显示格式
    private static String pattern = "yyyy-MM-dd HH:mm:ss";
    private static String Filepattern = "yyyy-MM-dd";
    /**
     * Path of the file outputStream appends to; empty until the first open succeeds.
     */
    private static String fileAutoCreated = "";

    private static String path;

    static {
        // Runs once at class load. If storage is not mounted then, path stays null and no file
        // logging happens for the rest of the process.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdDir = Environment.getExternalStorageDirectory();// 获取根目录
            path = sdDir.getAbsolutePath() + "/zqlog/";
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }

    /**
     * Uses LogUtil itself as the tag class.
     */
    public static void info(String text, int stage) {
        currentStage = stage;
        info(LogUtil.class, text, currentStage);
    }

    public static void info(Class clazz, String text, int stage) {
        DES des;
        currentStage = stage;
        // Runs for every stage, so even a logcat-only call may open or roll over the day's file.
        CheckFile();
        des = new DES();
        switch (currentStage) {
            case DEVELOP:
                Log.i(clazz.getSimpleName(), text);
                break;
            case DEBUG:
                break;
            case BATE:
                // Entry layout: timestamp, four spaces, class name, four spaces, device model and
                // OS release, CRLF, the text, CRLF.
                Date newdate2 = new Date();
                String newtime2 = DateUtil.formatDateTime(newdate2);
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    if (outputStream != null) {
                        try {
                            outputStream.write(newtime2.getBytes());
                            String className = "";
                            if (clazz != null) {
                                className = clazz.getSimpleName();
                            }
                            outputStream.write(("    " + className).getBytes());
                            outputStream.write(("    " + (Build.MODEL + "    " + Build.VERSION.RELEASE + "\r\n")).getBytes());
                            outputStream.write(text.getBytes());
                            outputStream.write("\r\n".getBytes());
                            outputStream.flush();
                        } catch (IOException e) {

                        }
                    } else {
                        Log.i("SDCAEDTAG", "file is null");
                    }
                }
                break;
            // Same file output as stage 2.
            case RELEASE:
                Date newdate = new Date();
                String newtime = DateUtil.formatDateTime(newdate);
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    if (outputStream != null) {
                        try {
                            outputStream.write(newtime.getBytes());
                            String className = "";
                            if (clazz != null) {
                                className = clazz.getSimpleName();
                            }
                            outputStream.write(("    " + className).getBytes());
                            outputStream.write(("    " + (Build.MODEL + "    " + Build.VERSION.RELEASE + "\r\n")).getBytes());
                            outputStream.write(text.getBytes());
                            outputStream.write("\r\n".getBytes());
                            outputStream.flush();
                        } catch (IOException e) {

                        }
                    } else {
                        Log.i("SDCAEDTAG", "file is null");
                    }
                }
                break;
            default:
                break;
        }
    }

    private static void CheckFile() {
        // 未挂载存储卡时没有日志目录
        if (path == null) {
            return;
        }
        Date newdate = new Date();
        String newtime = DateUtil.formatDateByFormat(newdate, Filepattern);
        // One file per day, named from the current date in yyyy-MM-dd followed by -log.txt.
        file = new File(new File(path), newtime + "-" + "log.txt");
        // The stream is opened on the first call and again only when the date gives a new file
        // name.
        if (!fileAutoCreated.equals(file.toString())) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                // true opens in append mode, so later runs on the same day add to the existing
                // file.
                outputStream = new FileOutputStream(file, true);
                fileAutoCreated = file.toString();
            } catch (FileNotFoundException e) {

            }

        }
    }

}
