/*
 * Keeps track of temporary image files and deletes them. Paths passed to addTempPath collect in a
 * static list, and clearTempImage later deletes them on a background AsyncTask, together with
 * every ".psdtmp" file in the app's temp folder.
 */
package com.valteza.patient.Activity.OneToOneChat.EditImage;

import android.os.AsyncTask;

import com.valteza.patient.Utils.ABFileUtil;
import com.valteza.patient.Utils.StringUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 图片数据清理
 */
public class AddImageUtils {

    /**
     * Static list of registered temp files, shared by every caller in the process.
     */
    private static List<String> tempPaths = new ArrayList<String>();

    /**
     * 清理临时文件
     */
    public static void clearTempImage() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                deleteTemp(tempPaths);
                // 清理image数据
                File file = new File(ABFileUtil.getAppTmpPath());
                // Creating the folder keeps list() from returning null for a missing directory;
                // the null check below still covers other failures.
                if (!file.exists()) {
                    file.mkdirs();
                }
                String[] temps = file.list(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        // Only the suffix is matched: with "a.psdtmp" and "b.jpg" in the folder,
                        // only a.psdtmp is deleted here.
                        return filename.endsWith(".psdtmp");
                    }
                });
                if (temps != null && temps.length > 0) {
                    String tempPathDir = ABFileUtil.getAppTmpPath();
                    List<String> paths = new ArrayList<String>();
                    for (String temp : temps) {
                        paths.add(tempPathDir + "/" + temp);
                    }
                    deleteTemp(paths);
                }

                return null;
            }
        }.execute();
    }

    /**
     * Names the file after the current time in milliseconds, e.g. <tmp>/1234.jpg, so two calls in
     * the same millisecond get the same path.
     */
    public static String getTempImagePath() {
        return ABFileUtil.getAppTmpPath() + "/" + System.currentTimeMillis() + ".jpg";
    }

    public static void addTempPath(String tempPath) {
        if (tempPaths == null) {
            tempPaths = new ArrayList<String>();
        }
        tempPaths.add(tempPath);
    }

    private static void deleteTemp(List<String> list) {
        if (list != null) {
            for (String file : list) {
                // A missing file makes delete() return false rather than throw; any exception is
                // ignored so one failure does not stop the rest of the list.
                try {
                    new File(file).delete();
                } catch (Exception e) {
                }
            }
        }
    }

    public static void clearTempFile(String file) {
        if(!StringUtil.isEmpty(file)){
            try {
                new File(file).delete();
            } catch (Exception e) {
            }
        }
    }

}
