/*
 * Static helpers that upload images through one shared AsyncHttpClient, set up once with a proxy
 * when GlobalParams.PROXY_IP is not empty. The path variants compress each image into a uniquely
 * named cache file and upload the original when no compressed copy exists; the Uri variant turns
 * each Uri into a File and sends it uncompressed. Each method builds one multipart RequestParams
 * and sends a single POST, with the result reported to the caller's handler.
 */
package com.valteza.patient.MV;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.valteza.patient.Bean.Token;
import com.valteza.patient.Utils.ABFileUtil;
import com.valteza.patient.Activity.GlobalParams;
import com.valteza.patient.Utils.imageprocess.ABImageProcess;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;

public class FileResourceClient {
    private static String TAG = "FileResourceClient";
    /**
     * One client for every upload; the static block below runs once when the class loads.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    static {
        if (!"".equals(GlobalParams.PROXY_IP)) client.setProxy(GlobalParams.PROXY_IP, GlobalParams.PROXY_PORT);
    }

    /**
     * 上传图像和文件到指定的上传地址，路径或者Uri，都只可以传图片
     *
     * @param path 要上传的文件的路径，可以是多个文件
     */
    public static void uploadToFileService(Context context, AsyncHttpResponseHandler responseHandler, String... path) {
        // With no paths the method returns before the request, so the handler is never called.
        if (path == null || path.length == 0) {
            Log.w(TAG, "没有要上传的文件");
            return;
        }
        RequestParams params = new RequestParams();
        for (int i = 0; i < path.length; i++) {
            // Each file has its own try, so a bad path is logged and skipped while the others are
            // still sent.
            try {
                File oldPicture = new File(path[i]);
                // The compressed copy goes to the cache folder, so the source file stays as it was.
                File upload = new File(context.getCacheDir(), System.nanoTime() + "_" + oldPicture.getName());
                ABImageProcess.compressImage2SD(oldPicture, upload.getPath(), 712.0F, 960.0F, 85);
                // Keys are profile_picture0, profile_picture1, and so on; if compression left no
                // file, the original is sent instead.
                params.put("profile_picture" + i, upload.exists() ? upload : oldPicture);
            } catch (Exception e) {
                Log.e(TAG, "没有找到文件", e);
            }
        }
        // Posted even when every file failed, in which case the request carries no files.
        client.post("https://api.example/addmdcpic.json", params, responseHandler);
    }

    /**
     * 若使用Uri分享文件，首先调用uri2File()将Uri转为File类，然后再上传到服务器
     *
     * @param uri 要上传的文件的路径，可以是多个文件
     */
    public static void uploadToFileService(Context context, AsyncHttpResponseHandler responseHandler, Uri... uri) {
        if (uri == null || uri.length == 0) {
            Log.w(TAG, "没有要上传的文件");
            return;
        }
        RequestParams params = new RequestParams();
        for (int i = 0; i < uri.length; i++) {
            try {
                // Sent without compression, under the same profile_picture keys as the path
                // variant.
                File file = ABFileUtil.uri2File(context, uri[i]);
                params.put("profile_picture" + i, file);
            } catch (Exception e) {
                Log.e(TAG, "没有找到文件", e);
            }
        }
        client.post("https://api.example/addmdcpic.json", params, responseHandler);
    }

    /**
     * 压缩图片后连同用户信息上传到指定的上传地址
     *
     * @param path 要上传的文件的路径，可以是多个文件
     */
    public static void uploadToAppService(Context context, AsyncHttpResponseHandler responseHandler, String... path) {
        if (path == null || path.length == 0) {
            Log.w(TAG, "没有要上传的文件");
            return;
        }
        RequestParams params = new RequestParams();
        for (int i = 0; i < path.length; i++) {
            try {
                File oldPicture = new File(path[i]);
                // The compressed copy goes to the cache folder, so the source file stays as it was.
                File upload = new File(context.getCacheDir(), System.nanoTime() + "_" + oldPicture.getName());
                ABImageProcess.compressImage2SD(oldPicture, upload.getPath(), 712.0F, 960.0F, 85);
                // The first file goes as "file", the next ones as file1, file2, ...
                params.put(i == 0 ? "file" : "file" + i, upload.exists() ? upload : oldPicture);
                // Every request also carries the user id and token from Token.
                params.put("userId", Token.getId());
                params.put("token", Token.getToken());
            } catch (Exception e) {
                Log.e(TAG, "没有找到文件:" + path[i], e);
                // Unlike the other two methods, one failure stops the whole upload: the handler
                // gets status -1 and nothing is posted.
                if (responseHandler != null) {
                    responseHandler.onFailure(-1, null, null, e);
                }
                return;
            }
        }
        client.post("https://api.example/addmdcpic.json", params, responseHandler);
    }

}
