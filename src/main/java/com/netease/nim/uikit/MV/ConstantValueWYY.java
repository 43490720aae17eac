/*
 * Holds the app's shared constants: server endpoint URLs built by appending paths to one base
 * address, broadcast action strings, request and size numbers, app identity and storage path
 * values, and one shared list of activities. As interface fields, every value here is implicitly
 * public, static and final, so any class can read them either by implementing the interface or by
 * naming it.
 */
package com.netease.nim.uikit.MV;

import android.app.Activity;
import android.os.Environment;

import java.util.LinkedList;
import java.util.List;

import javax.crypto.Cipher;

public interface ConstantValueWYY {
    /** 通用返回码 */
    String OGTOLOGINCODE = "1000";

    /**
     * Base address for every endpoint below; each one is this string plus a relative path, so
     * changing the host here moves all of them together.
     */
    String ServerURL = "http://app.example/";



    /** 登录  */
    String LoginUrl = ServerURL + "login.json";
    /** 验证码  */
    String intCode = ServerURL + "vericode.json";
    /** 头像上传 */
    String uploadImgUrl = ServerURL + "clientInfo/upload.json";
    /** 健康档案上传 */
    String healthmdy = ServerURL + "healthmdy.json";
    /** 健康档案查询 */
    String healthqry = ServerURL + "healthqry.json";
    /** 删除病历照片 */
    String dltmdcpic = ServerURL + "dltmdcpic.json";
    /** 基础资料 */
    String userinfo = ServerURL + "clientInfo/userInfo.json";
    String impresslist = ServerURL + "impresslist.json";//印象列表
    /** 基础资料 */
    String userupdate = ServerURL + "clientInfo/userUpdate.json";
    /** 注销登录 */
    String logout = ServerURL + "logout.json";
    /** 宣传页URL */
    String splashUrl = ServerURL + "appinfo.json";


    /** 聊天正常结束接口 */
    String medicalendUrl = ServerURL + "medicalend.json";
    /** 聊天 */
    String medicalchatUrl = ServerURL + "medicalchat.json";
    /** 被邀请医生列表接口 */
    String doctorList = ServerURL + "doctorInfo/doctorList.json";
    /** 医生信息接口 */
    String doctorDetail = ServerURL + "doctorInfo/doctorDetail.json";
    /** 收藏列表接口 */
    String collectInfo = ServerURL + "collectInfo/list.json";
    /** 收藏接口 */
    String collect = ServerURL + "doctorInfo/collect.json";
    /** 取消收藏接口 */
    String collectcancle = ServerURL + "doctorInfo/collectCancle.json";
    /**
     * Phone-number update endpoint, under the same clientInfo path as the user info calls.
     */
    String phoneUpdate = ServerURL + "clientInfo/phoneUpdate.json";
    /** 问诊接口 */
    String submitmdcqus = ServerURL + "submitmdcqus.json";
    /** 用户问诊接口 */
    String medicaldetail = ServerURL + "medicaldetail.json";
    /** 用户约定或通知消息列表接口 */
    String message = ServerURL + "messageInfo/list.json";
    /** 用户问诊提交评价结束问诊接口 */
    String submitmdcrecord = ServerURL + "submitmdcrecord.json";
    /** 用户问诊解决数 */
    String medicalqus = ServerURL + "medicalqus.json";
    /** IM呼叫 */
    String callingUrl = ServerURL + "calling.json";
    /** 急救员签到 */
    String sign = ServerURL + "doctorInfo/sign.json";
    /** 急救列表 */
    String prdlist = ServerURL + "prdlist.json";
    /** 推送详情 */
    String prdetail = ServerURL + "prdetail.json";
    /** 回执 */
    String bookingcall = ServerURL + "bookingcall.json";
    /** 签到接口*/
    String signDoctor = ServerURL + "doctorInfo/signDoctor.json";
    /** 收支明细及余额接口*/
    String paylist = ServerURL + "paylist.json";
    /** 提交印象 */
    String submitimpress = ServerURL + "submitimpress.json";
    /** 意见反馈 */
    String feedBack = ServerURL + "feedBack.json";
    /** 回显 */
    String medicalview = ServerURL + "medicalview.json";

    String zhangServerURL = "http://192.168.1.171:8080/doctor/";

    /**
     * Action name for a broadcast, compared against the string by whatever sends or receives it.
     */
    String goToLogin = "com.getP2PMessage";
    /** 接受消息 */
    String PICK_IMAGE_RECEIVE = "W_Y_Y_PICK_IMAGE_RECEIVE";
    /** 转入医生信息 */
    String Main_CHANGE = "change";
    /** 接受消息 */
    String MY_Message_CHANGE = "android.intent.action.MY_Message_CHANGE";

    int PHOTO_SIZE = 300;

    int MAX_PICTURE_NUMBER = 6;

    int RESULT_DELETE = 301;

    int TO_OPENIMAGE = 1001;
    int currentStage = 3;// 当前服务阶段

    /** app基本信息 */
    String APP_ID = "a1b2c3d4";
    /**
     * The forward reference to APP_NAME is legal because it is qualified and is a compile-time
     * constant, so its value is already known here. The path is the external storage root, then
     * APP_NAME, then a trailing slash.
     */
    String APP_PATH_BASE = Environment.getExternalStorageDirectory() + "/"
            + ConstantValueWYY.APP_NAME + "/";
    /**
     * Holds the Cipher decrypt-mode flag, so code that reads this constant gets a decrypt mode
     * rather than encrypt.
     */
    int DES_MODE = Cipher.DECRYPT_MODE;
    String DES_PASSWORD = APP_ID;
    String ENCODING = "UTF-8";

    /**
     * Only the reference is final; the list itself is one shared, mutable collection, and any
     * Activity added to it stays reachable until something removes it.
     */
    List<Activity> activityList = new LinkedList<Activity>();

    /** 字符串定义 */
    String APP_NAME = "nep";

    /** 消息首页 单次最多拉取的数量 */
    int LOAD_MESSAGE_COUNT = 10;

}
