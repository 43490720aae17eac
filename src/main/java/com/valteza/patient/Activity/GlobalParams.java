/*
 * Application subclass that, on creation, installs a crash handler, starts periodic location
 * updates and initialises the IM SDK, then registers two observers, but only in the main process.
 * One observer watches online status and leads to a login dialog or a logout broadcast. The other
 * dispatches P2P custom notifications by the push payload's "type" value: most branches build a
 * PendingIntent and pass it to sendNotification, which posts a status-bar notification, vibrates
 * and broadcasts an unread-count refresh, while others send a custom IM message or show a dialog.
 * Location fixes go into shared preferences through the inner listener. The static context and
 * instance getters only return non-null values once onCreate has run.
 */
package com.valteza.patient.Activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.valteza.patient.Activity.Message.StstemsMessage.MessagesDetail.MesaagesDetailActivity;
import com.valteza.patient.Activity.Service.ServiceDetail.ServiceDetailActivity;
import com.valteza.patient.Activity.Usercentre.Consume.UserConsumeActivity;
import com.valteza.patient.Activity.Usercentre.Record.Cases.CasesDetail.CasesDetailActivity;
import com.valteza.patient.Activity.Usercentre.Record.Cases.CasesDetailUp.CasesDetailUpActivity;
import com.valteza.patient.Activity.Usercentre.Setting.UserSettingActivity;
import com.valteza.patient.Activity.Welcome.LoginOutDialog;
import com.valteza.patient.Activity.Welcome.WelcomeDialog;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.R;
import com.valteza.patient.Ui.cityList.CityBean;
import com.valteza.patient.Utils.CrashHandler;
import com.valteza.patient.Utils.LogUtil;
import com.valteza.patient.Utils.SharedPreferencesUtils;
import com.valteza.patient.Utils.Util;
import com.valteza.patient.WYY.CallFailure.CallFailureAttachment;
import com.valteza.patient.WYY.CustomAttachParser;
import com.valteza.patient.WYY.CustomAttachmentType;
import com.valteza.patient.WYY.SystemUtil;
import com.valteza.patient.WYY.Timely.TimelyAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.litepal.LitePalApplication;

public class GlobalParams extends LitePalApplication {

	public static ArrayList<String> listPath = new ArrayList<>();

	public static String PROXY_IP = "";
	public static int PROXY_PORT = 0;
	public static int WIN_WIDTH = 0;
	public static Context MAIN_CONTEXT = null;
	public static boolean isLocking = true;

	public static String unread_message_count = "";
	public static boolean success = false;

	public static int IMAGE_INDEX = 0;
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	public TextView mLocationResult,logMsg;
	public TextView trigger,exit;
	public Vibrator mVibrator;

	/**
	 * Set at the start of onCreate, so getInstance returns null if it is called before the
	 * application object has been created.
	 */
	private static GlobalParams instance;
	/**
	 * Application context used by initLocation, loginInfo and the notification branches, which is
	 * why onCreate assigns it before calling either of those.
	 */
	private static Context context;

	public static String uuid;
	/**
	 * Overwritten by each push branch with the PendingIntent it just built, which is then passed
	 * straight to sendNotification.
	 */
	private PendingIntent intent;
	private NotificationManager manager;
	private Notification notification;
	/**
	 * Supplies request codes for PendingIntent.getActivity; distinct codes keep
	 * FLAG_UPDATE_CURRENT from replacing the extras of an earlier PendingIntent that targets the
	 * same component.
	 */
	private static final Random random = new Random(System.currentTimeMillis());

	private Vibrator notifyVibrator;

	/**
	 * Filled by addActivity and walked by exit; nothing in this class removes entries from it.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();

	/**
	 * Latest location strings, written by MyLocationListener on each fix and mirrored into shared
	 * preferences.
	 */
	private String latitude,longitude,cityCode;

	public static ArrayList<CityBean> getHotCityData() {
		return hotCityData;
	}

	public static void setHotCityData(ArrayList<CityBean> hotCities) {
		hotCityData = hotCities;
	}

	/**
	 * Shared hot-city list behind the static getter and setter; it stays null until setHotCityData
	 * is called.
	 */
	public static ArrayList<CityBean> hotCityData = null;
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Installed before location and IM setup, so uncaught exceptions from the rest of onCreate
		// reach the crash handler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		context = getApplicationContext();
		initLocation();
		// Credentials come from loginInfo, which yields null when either the stored account or the
		// token is empty.
		NIMClient.init(this, loginInfo(), options());
		// The process name must equal the package name, so the notification manager and both
		// observers exist only in the main process.
		if (inMainProcess()) {
			// manager is assigned only here, so sendNotification works only in the main process,
			// where its callers are registered.
			manager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
			NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
			// The trailing true registers this observer; false would unregister it.
			NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(new Observer<StatusCode>() {
				@Override
				public void onEvent(StatusCode status) {
					Log.i("tag","================User status changed to: " + status + "status.wontAutoLogin()======"+status.wontAutoLogin());
					//账号在另一台设备上被登录，跳入登录页面
					if (status.wontAutoLogin()&&!Util.isEmpty(Token.getId())&&!Util.isEmpty(Token.getMainuserid())) {

						// Reached only when the SDK will not auto-login and both ids are
						// non-empty; a non-main user gets a blocking dialog, the main user gets
						// the logout broadcast.
						if(!Token.getId().equals(Token.getMainuserid())) {
							LoginOutDialog outDialog = new LoginOutDialog(getApplicationContext());
							outDialog.setCancelable(false);
							// The dialog is built from the application context, which has no
							// activity window, so its window type is set to a system alert before
							// show.
							outDialog.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
							outDialog.show();
						}else {
							logOut();
						}
					}
				}
			}, true);
			NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(new Observer<CustomNotification>() {
				@Override
				public void onEvent(CustomNotification message) {
					SessionTypeEnum sessionType = message.getSessionType();
					//获取发送的数据
					if(sessionType == SessionTypeEnum.P2P) {
						message.getContent();
						Map<String, Object> pushPayload = message.getPushPayload();
						if (pushPayload != null) {
							String pushApp = Util.toString(pushPayload.get("app"));
							LogUtil.info("===发送来的系统通知类消息" + pushPayload.toString(), 3);
							if ("1".equals(pushApp)) {
								String pushType = Util.toString(pushPayload.get("type"));
								// Each branch calls toString on raw map values, so the keys that
								// branch reads must be present in the payload. Type 1 saves the
								// event flag and URLs to preferences and opens
								// ServiceDetailActivity with the web URL.
								if ("1".equals(pushType)) {
									//活動資訊
									String des = pushPayload.get("msg").toString();
									pushPayload.get("type").toString();
									String webUrl = pushPayload.get("webUrl").toString();
									String picUrl = pushPayload.get("picUrl").toString();
									SharedPreferencesUtils.setParam(GlobalParams.getContext(), "event_isShow", "1");
									SharedPreferencesUtils.setParam(GlobalParams.getContext(), "event_webUrl", webUrl);
									SharedPreferencesUtils.setParam(GlobalParams.getContext(), "event_picUrl", picUrl);
									Intent detailIntent = new Intent(GlobalParams.getContext(), ServiceDetailActivity.class);
									detailIntent.putExtra("webUrl", webUrl);
									Log.e("WEB_URL", webUrl);
									intent = PendingIntent.getActivity(GlobalParams.getContext(), random.nextInt(), detailIntent, PendingIntent.FLAG_UPDATE_CURRENT);
									sendNotification(des, intent);
								} else if ("2".equals(pushType)) {
									// recType picks the screen: "2" opens CasesDetailUpActivity,
									// "1" opens CasesDetailActivity with type "1", and any other
									// value gives an Intent with no component.
									String recType = pushPayload.get("recType").toString();
									String recId = pushPayload.get("recId").toString();
									Intent it;
									if ("2".equals(recType)) {
										it = new Intent(context, CasesDetailUpActivity.class);
										it.putExtra("recId", recId);
									} else if ("1".equals(recType)) {
										it = new Intent(context, CasesDetailActivity.class);
										it.putExtra("recId", recId);
										it.putExtra("type", "1");
									} else {
										it = new Intent();
									}
									intent = PendingIntent.getActivity(context, random.nextInt(), it, PendingIntent.FLAG_UPDATE_CURRENT);
									String des = pushPayload.get("msg").toString();
									sendNotification(des, intent);
								} else if ("3".equals(pushType)) {
									//消费状态
									Intent it = new Intent(context, UserConsumeActivity.class);
									intent = PendingIntent.getActivity(context, random.nextInt(), it, PendingIntent.FLAG_UPDATE_CURRENT);
									String des = pushPayload.get("msg").toString();
									sendNotification(des, intent);
								} else if ("4".equals(pushType)) {
									String recType = pushPayload.get("recType").toString();
									String recId = pushPayload.get("recId").toString();
									Intent it;
									if ("2".equals(recType)) {
										it = new Intent(context, CasesDetailUpActivity.class);
										it.putExtra("recId", recId);
									} else if ("1".equals(recType)) {
										it = new Intent(context, CasesDetailActivity.class);
										it.putExtra("recId", recId);
										it.putExtra("type", "5");
									} else {
										it = new Intent();
									}
									intent = PendingIntent.getActivity(context, random.nextInt(), it, PendingIntent.FLAG_UPDATE_CURRENT);
									String des = pushPayload.get("msg").toString();
									sendNotification(des, intent);
								}else if ("7".equals(pushType)) {
									pushPayload.get("msg").toString();
									String accid = pushPayload.get("accid").toString();
									String recId = pushPayload.get("recId").toString();
									String diseId = pushPayload.get("diseId").toString();
									String orderNo = pushPayload.get("orderNo").toString(); //订单号,自定义扩展消息携带
									TimelyAttachment attachment = new TimelyAttachment(CustomAttachmentType.TIMELYPHONE);
									attachment.setPatientName(Token.getName());
									//年龄
									String dateString = Token.getBirth();
									// Age is the current year minus the first dash-separated field
									// of the birth string; a birth year 30 below the current year
									// gives 30, and a non-numeric field makes parseInt throw
									// NumberFormatException.
									String[] split = dateString.split("-");
									int age = 0;
									if(split!=null&&split.length>0){
										SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy");
										String currentYear = sDateFormat.format(new Date());
										if(!Util.isEmpty(currentYear)&&!Util.isEmpty(split[0])){
											age = Integer.parseInt(currentYear)-Integer.parseInt(split[0]);
										}
									}
									// An age of zero or below, including the case where the year
									// field was empty, is sent as "0".
									if(age>0){
										attachment.setAge(age + "");
									}else {
										attachment.setAge("0");
									}
									attachment.setIllName("");
									attachment.setPatientHeadPic(Token.getHeadPic());
									attachment.setRecId(recId);
									attachment.setDisId(diseId);
									attachment.setSuggestion("");
									attachment.setSuggestionResult("");
									attachment.setMessageAttachType("1003");
									attachment.setSex(Token.getSex());
									IMMessage imMessage =  MessageBuilder.createCustomMessage(accid, SessionTypeEnum.P2P,"", attachment);
									Map<String,Object> data =new HashMap<>();
									data.put("orderNo",orderNo);
									// The order number travels in the message's remote extension,
									// not in the attachment fields.
									imMessage.setRemoteExtension(data);
									NIMClient.getService(MsgService.class).sendMessage(imMessage, true);
								}else if ("5".equals(pushType)) {
									Intent it = new Intent();
									intent = PendingIntent.getActivity(context, random.nextInt(), it, PendingIntent.FLAG_UPDATE_CURRENT);
									String des = pushPayload.get("msg").toString();
									sendNotification(des, intent);
								}else if ("6".equals(pushType)) {
									Intent it = new Intent(context, UserSettingActivity.class);
									intent = PendingIntent.getActivity(context, random.nextInt(), it, PendingIntent.FLAG_UPDATE_CURRENT);
									String des = pushPayload.get("msg").toString();
									sendNotification(des, intent);
								} else if ("8".equals(pushType)) {
									Intent it = new Intent();
									intent = PendingIntent.getActivity(context, random.nextInt(), it, PendingIntent.FLAG_UPDATE_CURRENT);
									String des = pushPayload.get("msg").toString();
									sendNotification(des, intent);
								} else if ("9".equals(pushType)) {
									String msg = pushPayload.get("msg").toString();
									String content = pushPayload.get("content").toString();
									WelcomeDialog wd = new WelcomeDialog(getApplicationContext(), msg, content);
									wd.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
									wd.show();
									Intent it = new Intent();
									intent = PendingIntent.getActivity(context, random.nextInt(), it, PendingIntent.FLAG_UPDATE_CURRENT);
									sendNotification(msg, intent);
								}else if ("11".equals(pushType)) {
									String title = pushPayload.get("msg").toString();
									String content = pushPayload.get("content").toString();
									String time = pushPayload.get("time").toString();
									String orderNo = pushPayload.get("orderNo").toString(); //订单号,自定义扩展消息携带
									String recId = pushPayload.get("recId").toString();
									String diseId = pushPayload.get("diseId").toString();
									String doctorName = pushPayload.get("doctorName").toString();
									pushPayload.get("accid").toString();
									CallFailureAttachment attachment = new CallFailureAttachment(CustomAttachmentType.CallFailure);
									attachment.setPatientName(Token.getName());
									//年龄
									String dateString = Token.getBirth();
									String[] split = dateString.split("-");
									int age = 0;
									if(split!=null&&split.length>0){
										SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy");
										String currentYear = sDateFormat.format(new Date());
										if(!Util.isEmpty(currentYear)&&!Util.isEmpty(split[0])){
											age = Integer.parseInt(currentYear)-Integer.parseInt(split[0]);
										}
									}
									if(age>0){
										attachment.setAge(age + "");
									}else {
										attachment.setAge("0");
									}
									attachment.setIllName("");
									attachment.setPatientHeadPic(Token.getHeadPic());
									attachment.setRecId(recId);
									attachment.setDisId(diseId);
									attachment.setSuggestion("");
									attachment.setSuggestionResult("");
									attachment.setMessageAttachType("1004");
									attachment.setSex(Token.getSex());
									attachment.setDoctorName(doctorName);
									IMMessage imMessage =  MessageBuilder.createCustomMessage("systemdot", SessionTypeEnum.P2P,"", attachment);
									Map<String,Object> data =new HashMap<>();
									data.put("orderNo",orderNo);
									imMessage.setRemoteExtension(data);
									NIMClient.getService(MsgService.class).sendMessage(imMessage, true);
									Intent it = new Intent(context, MesaagesDetailActivity.class);
									it.putExtra("title", title);
									it.putExtra("context", content);
									it.putExtra("time", time);
									intent = PendingIntent.getActivity(context, random.nextInt(), it, PendingIntent.FLAG_UPDATE_CURRENT);
									sendNotification(title, intent);
								}else if ("12".equals(pushType)) { //刷新顶部未读数
									UpdataTopUnReadNumBroadCastReceive();
								}else {
									// Any other type posts the payload's message with an Intent
									// that names no component.
									String des = pushPayload.get("msg").toString();
									Intent emptyIntent = new Intent();
									intent = PendingIntent.getActivity(GlobalParams.getContext(),random.nextInt(), emptyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
									sendNotification(des, intent);
								}
							}
						}
					}
				}
			}, true);
		}
	}
	/**
	 * Requests high-accuracy fixes with address, location description and POI results, starts the
	 * client, and registers myListener so each fix is written to preferences.
	 */
	private void initLocation(){
		mLocationClient = new LocationClient(context);		//声明LocationClient类
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度

		option.setCoorType("bd09ll");//设置返回经纬度坐标类型：百度经纬度坐标

		// 15 * 1000 gives 15000 ms between location requests.
		int span = 15*1000;
		option.setScanSpan(span);//设置发起定位请求的间隔，单位ms

		option.setPriority(2);//设置定位优先级

		option.setIsNeedAddress(true);//需要地址信息
		option.setOpenGps(true);//使用gps
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);//需要位置语义化结果
		option.setIsNeedLocationPoiList(true);//需要POI结果
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		mLocationClient.registerLocationListener(myListener);
	}


	/**
	 * Builds a legacy Notification with sound, lights, vibration and auto-cancel, using des as
	 * both ticker and body. Every call uses notification id 0, so a new notification replaces the
	 * one already shown. It then vibrates once more and requests an unread-count refresh.
	 */
	private void sendNotification(String des,PendingIntent intent) {
		notification = new Notification();// 创建一个Notification对象
		notification.icon = R.drawable.applogos;// 设置在系统状态栏上显示的图标
		notification.defaults = Notification.DEFAULT_SOUND;
		//通知的声音、指示灯和震动
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.when = System.currentTimeMillis();
		notification.tickerText=des;
		String title = "滴滴医生";
		notification.setLatestEventInfo(getContext(), title, des, intent);
		//执行notify仅仅是将数据送出，至于通知在系统上是如何显示的，这个是交由系统处理
		manager.notify(0, notification);
		notifyVibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
		// Pattern: wait 100 ms, vibrate 10 ms, pause 100 ms, vibrate 1000 ms; the repeat index -1
		// plays it only once.
		notifyVibrator.vibrate(new long[]{100,10,100,1000},-1);

		UpdataTopUnReadNumBroadCastReceive();
	}

	/**
	 * 消息通讯录红点
	 */
	private void UpdataTopUnReadNumBroadCastReceive() {
		// Sent after every posted notification and for push type 12, asking receivers of
		// patient_change to reload the top unread count.
		Intent unreadIntent = new Intent();
		unreadIntent.setAction("patient_change");
		unreadIntent.putExtra("start", "getTopUnReadNum");
		sendBroadcast(unreadIntent);
	}
	private MessageNotifierCustomization messageNotifierCustomization = new MessageNotifierCustomization() {

		@Override
		public String makeNotifyContent(String nick, IMMessage message) {
			return null; // 采用SDK默认文案
		}

		@Override
		public String makeTicker(String nick, IMMessage message) {
			return null; // 采用SDK默认文案
		}
	};
	public static void Logout(){
	}
	/**
	 * Broadcasts the go-to-login action with a fixed message and msgType "1000"; the status
	 * observer calls it when the logged-in id equals the main user id.
	 */
	public void logOut() {
		String mess = "发现您的帐号在其它设备上登录,请重新登录";
		Intent intent = new Intent();
		intent.setAction("com.dididoctorpatient.gotologin");
		intent.putExtra("message", mess);
		intent.putExtra("msgType", "1000");
		sendBroadcast(intent);
	}

	/**
	 * Plain SDK options with no fields changed.
	 */
	private SDKOptions options() {
		return new SDKOptions();
	}

	/**
	 * 判断当前是否运行在主进程
	 */
	public boolean inMainProcess() {
		// The process name comes from SystemUtil; any process whose name differs from the package
		// name counts as secondary.
		String packageName = getPackageName();
		String processName = SystemUtil.getProcessName(this);
		return packageName.equals(processName);
	}

	// 账号或token为空时返回null
	private LoginInfo loginInfo() {
		// Reads the stored IM credentials through the static context, so it only works after
		// onCreate has set context.
		String account = SharedPreferencesUtils.getParam(context, "WYYaccountpatient", "");
		String token = SharedPreferencesUtils.getParam(context, "WYYtokenpatient", "");
		if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
			return new LoginInfo(account, token);
		}
		return null;
	}

	public static Context getContext() {
		return context;
	}
	/**
	 * Returns whatever the telephony service reports as the line number, which can be null or
	 * empty when the SIM does not provide it.
	 */
	public static String myphone(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); // 取得相關系統服務
		String tel = tm.getLine1Number(); // 取出MSISDN
		return tel;
	}
	/**
	 * Colours the entire string black; estring must be non-null, because its length sets the
	 * span's end.
	 */
	public static SpannableStringBuilder errorMsg(String estring){
		int ecolor=Color.BLACK;// 黑色
		ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);
		SpannableStringBuilder ssbuilder = new SpannableStringBuilder(estring);
		ssbuilder.setSpan(fgcspan, 0, estring.length(), 0);
		return ssbuilder;
	}
	/**
	 * Generates a 32-character hex UUID (the 36-character form with its four hyphens removed) on
	 * first use and caches it in memory only. Later calls in the same process return the same
	 * value; the context argument is unused.
	 */
	public static String getUUID(Context context) {
		if (uuid == null || "".equals(uuid))
			uuid = UUID.randomUUID().toString().replaceAll("-", "");
		return uuid;
	}
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	  /**
     * 获得设备唯一码
     */
    public static String getDeviceId(Context context) {
        // Starts with "client" and appends a tag plus the first non-empty value among the Wi-Fi
        // MAC, IMEI, SIM serial and cached UUID.
        StringBuilder deviceId = new StringBuilder();
        // 渠道标志
        deviceId.append("client");
        try {
            //wifi mac地址
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            String wifiMac = info.getMacAddress();
            if (!TextUtils.isEmpty(wifiMac)) {
                deviceId.append("wifi");
                deviceId.append(wifiMac);
                // Only this branch strips colons and lowercases, so "AA:BB" turns the result into
                // "clientwifiaabb".
                return deviceId.toString().replace(":", "").toLowerCase();
            }
            //IMEI（imei）
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                deviceId.append("imei");
                deviceId.append(imei);
                return deviceId.toString();
            }

            //序列号（sn）
            String sn = tm.getSimSerialNumber();
            if (!TextUtils.isEmpty(sn)) {
                deviceId.append("sn");
                deviceId.append(sn);
                return deviceId.toString();
            }

            //如果上面都没有， 则生成一个id：随机码
            uuid = getUUID(context);
            // getUUID never returns an empty string, so this branch always returns once it is
            // reached.
            if (!TextUtils.isEmpty(uuid)) {
                deviceId.append("id");
                deviceId.append(uuid);
                return deviceId.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the system services falls back to "client" + "id" + the cached
            // UUID.
            deviceId.append("id").append(getUUID(context));
        }
        return deviceId.toString();
    }

    public static GlobalParams getInstance() {
        return instance;
    }

	public List<Activity> getActivityList() {
		return activityList;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * Finishes every registered activity in list order, but the list keeps its references
	 * afterwards.
	 */
	public void exit() {
		for(Activity activity:activityList){
			activity.finish();
		}
	}
	/**
	 * Runs on each fix from the 15-second request cycle and overwrites the fields and preferences
	 * with the newest values.
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// "#.000000" always writes six decimals but an optional integer digit, so 39.9 becomes
			// "39.900000" while 0.5 becomes ".500000"; the default locale's decimal separator is
			// used.
			DecimalFormat df = new DecimalFormat("#.000000");
			latitude = Util.toString(df.format(location.getLatitude()));//获取纬度信息
			SharedPreferencesUtils.setParam(GlobalParams.getContext(), "Globallatitude",latitude);
			longitude = Util.toString(df.format(location.getLongitude()));//获取经度信息
			SharedPreferencesUtils.setParam(GlobalParams.getContext(), "Globallongitude",longitude);
			cityCode = Util.toString(location.getCityCode());//获取城市编码信息
			SharedPreferencesUtils.setParam(GlobalParams.getContext(), "GlobalcityCode",cityCode);
		}
	}


}
