/*
 * Installs itself as the process-wide default uncaught exception handler and keeps the one it
 * replaced. On a crash it clears the image loader caches. A new Looper thread then shows a toast
 * and posts the message and stack trace, with user, device, version and network details, to a
 * server. The crashing thread waits three seconds and kills the process. The replaced handler is
 * called only when handleException returns false, which happens only for a null throwable.
 */
package com.valteza.patient.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.valteza.patient.Bean.Token;
import com.valteza.patient.MV.BusinessClient;
import com.valteza.patient.MV.FastHttpResponseHandler;
import com.valteza.patient.MV.Response;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private Context context = null;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private ImageLoader imageLoader;

	public CrashHandler(Context context) {
		this.context = context;
		// Saved before replacing it, so an unhandled case can still reach the previous handler.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		imageLoader = ImageLoader.getInstance();
		Thread.setDefaultUncaughtExceptionHandler(this);

	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		System.out.println("发生异常:" + ex.getMessage());
		ex.printStackTrace();
		try {
			if (!handleException(ex) && null != defaultHandler) {
				defaultHandler.uncaughtException(thread, ex);
			} else {
				try {
					// The pause gives the toast and the upload thread time to run before the kill;
					// a response arriving later is lost with the process.
					Thread.sleep(3000);

				} catch (InterruptedException e) {
					Log.e("CrashHandler", "Error : ", e);
				}
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(10);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false only for null; otherwise it starts the report thread and returns true without
	 * waiting for it.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		} else {
			// A crash before any screen set up the image loader has no caches to clear.
			if (imageLoader.isInited()) {
				imageLoader.clearMemoryCache();
				imageLoader.clearDiskCache();
			}
			// A toast and the upload's response handler need a Looper, and the crashing thread may
			// be unable to loop, so a new thread prepares its own and loops until the process dies.
			new Thread() {
				public void run() {
					Looper.prepare();
					Toast.makeText(context, "很抱歉,出现异常,即将退出.", Toast.LENGTH_LONG).show();
					sendErrorInfo(ex);
					Looper.loop();
				};
			}.start();
			return true;
		}
	}

	private void sendLogoutBroadcast() {
		Intent intent = new Intent();
		intent.setAction("");
		context.sendBroadcast(intent);
	}

	private void sendErrorInfo(Throwable ex) {
		// The message followed by each stack frame's text, joined with no separator.
		StringBuffer exceptionStr = new StringBuffer();
		exceptionStr.append(ex.getMessage());
		StackTraceElement[] elements = ex.getStackTrace();

		for (StackTraceElement ele : elements) {
			exceptionStr.append(ele.toString());
		}

		RequestParams params = new RequestParams();
		params.put("userId", Token.getId());
		params.put("token", Token.getToken());	
		params.put("reqType","1");
		params.put("phoneType", Build.MODEL);
		// Single quotes in the trace are replaced by spaces before sending.
		params.put("err", exceptionStr.toString().replaceAll("'", " "));
		params.put("versionCode", getVersion());
		params.put("osVersion", Build.VERSION.RELEASE);

		// Status codes 1 to 4 map to the wifi, 2G, 3G and 4G labels; any other value gets the
		// unknown label.
		int netType=ABAppUtil.getNetWorkStatus(context);
		String netwirkType="";
		if(1==netType){
			netwirkType="NETWORK_WIFI";
		}else if(2==netType){
			netwirkType="NETWORK_CLASS_2_G";
		}else if(3==netType){
			netwirkType="NETWORK_CLASS_3_G";
		}else if(4==netType){
			netwirkType="NETWORK_CLASS_4_G";
		}else {
			netwirkType="未知网络类型";
		}
		params.put("netType", netwirkType);

		// 日志中不记录token
		String paramsLog = params.toString();
		String token = Token.getToken();
		if (token != null && token.length() > 0) {
			paramsLog = paramsLog.replace(token, "***");
		}
				 
		// Stage 3 makes LogUtil append these lines to the day's log file instead of logcat.
		LogUtil.info(context.getClass(), "=======请求接口:https://app.example/apperrmsg.json", 3);
		LogUtil.info(context.getClass(), "=======请求参数："+paramsLog, 3);

		BusinessClient.post("https://app.example/apperrmsg.json", params, new FastHttpResponseHandler() {
			@Override
			public void onResponse(Response response) {
				LogUtil.info(response.getJson(), 3);
			}
		});
	}

	/**
	 * Returns the app's versionName, or "0" if the package lookup fails.
	 */
	public String getVersion() {
		PackageManager pm = context.getPackageManager();
		String version = "";
		try {
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			version = "0";
		}
		return version;
	}

}
