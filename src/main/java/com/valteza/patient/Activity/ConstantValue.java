/*
 * Gathers the patient app's shared constants in one interface: broadcast action strings, request
 * and result codes, limits for chat history and picked images, a storage path, encoding settings
 * and server endpoint URLs. Each endpoint is ServerURL followed by a relative path, so changing
 * ServerURL moves every request to the new host. Interface fields are implicitly public static
 * final. The literal ones, including the ServerURL concatenations, are compile-time constants
 * copied into the classes that read them, so those classes must be recompiled after a value
 * changes. There are no methods and no mutable state.
 */
package com.valteza.patient.Activity;

import android.os.Environment;

/**
 * 类描述：常量接口
 */
public interface ConstantValue {

    //退出时候的Action
    String Main_CHANGE = "patient_change";

    //用于 绑定成员 时候的退出当前界面
    String FAMILYMEMBER_CHANGE = "familyMember_change";

    //    退出登录 暂定code
    String OGTOLOGINCODE = "1000";
    //    退出登录
    String goToLogin = "com.dididoctorpatient.gotologin";

    int LOAD_MESSAGE_COUNT = 10;  //加载历史聊天窗口数目

    int MAX_PICTURE_NUMBER = 6;   // 在图库中添加 最大的图片数量

    int PHOTO_SIZE = 300;
    /**
     * This code is an int, while OGTOLOGINCODE holds the String "1000". The two are compared in
     * different ways, == for ints and equals for strings, so they never collide despite similar
     * numbers.
     */
    int TO_OPENIMAGE = 1001;
    /**
     * This is an exact intent action string. Android matches actions by full string equality, so
     * the sender and the receiver must both use this constant rather than retyped text; the same
     * holds for the action strings below.
     */
    String UPDATAVIEW = "stopReceiverChatMessage.updataview";

    String MY_Message_CHANGE = "android.intent.action.MY_Message_CHANGE";
    String WYYX = "com.getP2PMessage";

    /**
     * This is the directory name under external storage. APP_PATH_BASE is built from it, so
     * renaming it changes where the app's files are placed.
     */
    String APP_NAME = "nep";
    /**
     * This value is not a compile-time constant, because it calls a method. It is therefore
     * computed once, when the interface is initialized on first use of the field, and is not
     * inlined like the literals. For example, a storage root of /storage/emulated/0 gives
     * /storage/emulated/0/nep/. The trailing slash lets callers append a file name directly.
     */
    String APP_PATH_BASE = Environment.getExternalStorageDirectory() + "/" + APP_NAME + "/";

    // DES 加密相关配置
    int DES_MODE = 2;
    String DES_PASSWORD = "YOUR_DES_PASSWORD";
    /**
     * This is a charset name rather than a Charset object. Java APIs that take an encoding by name
     * declare UnsupportedEncodingException, so callers must handle it even though UTF-8 is always
     * available.
     */
    String ENCODING = "UTF-8";

    /**
     * 微信appID
     */
    String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * 图片最大为压缩之前 显示 为放大后的Activity
     */
    int currentStage = 3;

    /**
     * 是否用于删除  {名片库和病历的 图片删除相关操作}
     */
    int RESULT_DELETE = 301;

    // 服务器地址
    String ServerURL = "http://api.example/";
//    获取app的微信信息和最新版本号
    String splashUrl = ServerURL + "appinfo2.json";
    // 登录接口
    String LoginUrl = ServerURL + "login.json";
    // 退出接口
    String logout = ServerURL + "logout.json";
    // 获取验证码接口
    String intCode = ServerURL + "vericode.json";
    // 套餐信息获取
    String prdetail = ServerURL + "prdetail.json";
    // 生成微信订单接口
    String prdbuy = ServerURL + "prdbuy.json";
    // 套餐信息列表
    String prdlist = ServerURL + "prdlist.json";
    // 支付成功接口
    String paysuccess = ServerURL + "paysuccess.json";
    // 支付宝回调地址
    String alipayback = ServerURL + "alipayback.do";
    // 微信支付回调地址
    String payback = ServerURL + "weichatpayback.json";
    // 健康账户管理：我的套餐详情查看
    String mypkg = ServerURL + "order/mypkg.json";
    // 健康账户管理：我的套餐列表
    String paylist = ServerURL + "paylist.json";
    // 客户呼叫接口
    String clientcallUrl = ServerURL + "clientcall.json";
    // 获取医生投票标签接口
    String impresstaglistUrl = ServerURL + "impresstaglist.json";
    // 评价提交接口
    String submitimpress = ServerURL + "submitimpress.json";
    // 医生投票标签更新接口
    String impresslist = ServerURL + "impresslist.json";
    // 收集医生信息
    String collect = ServerURL + "doctorInfo/collect.json";
    // 查询收集医生信息
    String collectInfo = ServerURL + "collectInfo/list.json";
    // 客户退出接口 相当于解绑
    String clientExitUrl = ServerURL + "clientExit.json";
    // 签约医生 列表
    String signDoctor = ServerURL + "doctorInfo/signDoctor.json";
    // 签约接口
    String sign = ServerURL + "doctorInfo/sign.json";
    // 提交app错误信息，upLoadErrorMessage
    String apperrmsgUrl = ServerURL + "apperrmsg.json";
    // 提交病历问题接口
    String submitmdcqus = ServerURL + "submitmdcqus.json";
    // 提交病历档案接口
    String submitmdcrecord = ServerURL + "submitmdcrecord.json";
    // 删除图片接口
    String dltmdcpic = ServerURL + "dltmdcpic.json";
    // 获取 我 的界面 信息
    String userinfo = ServerURL + "clientInfo/userInfo.json";
    // 提交修改 我 的界面 信息
    String userupdate = ServerURL + "clientInfo/userUpdate.json";
    // 上传头像
    String uploadImgUrl = ServerURL + "clientInfo/upload.json";
    //上传手机号
    String phoneUpdate = ServerURL + "clientInfo/phoneUpdate.json";
    // 获取获取最新号码和告知信息
    String statementUpdate = ServerURL + "clientInfo/statementUpdate.json";
    // 检查用户信息
    String checkinfoUrl = ServerURL + "clientInfo/checkinfo.json";
    // 订单 消息数量 查询
    String msgunreadnoUrl = ServerURL + "messageInfo/msgunreadno.json";
    // 消息列表查询
    String message = ServerURL + "messageInfo/actlist.json";
    // 查询问诊档案问题列表
    String medicalqus = ServerURL + "medicalqus.json";
    // 查询问诊档案列表
    String medicalist = ServerURL + "medicalist.json";
    //查询问诊档案详情
    String medicaldetail = ServerURL + "medicaldetail.json";
    // 点击按钮工具接口
    String callingUrl = ServerURL + "calling.json";
    // 订单列表查询,获取订单基本信息
    String clientUrl = ServerURL + "order/client.json";
    // 客服预约电话接口
    String bookingcall = ServerURL + "bookingcall.json";
    // 订单列表：再次咨询客服所需获取订单信息接口
    String findbyordernoUrl = ServerURL + "order/findbyorderno.json";
    // 根据id拿到一组医生信息,findDoctorByIds
    String findDoctorByIdsUrl = ServerURL + "doctorInfo/findDoctorByIds.json";
    // 查询医生详细
    String doctorInfoDetailUrl = ServerURL + "doctorInfo/detail.json";
    // 查询往期病历列表
    String medicalchatUrl = ServerURL + "medicalchat.json";
    // 切换家庭成员
    String changefamily = ServerURL + "family/change.json";
    // 获取家人信息
    String familylist = ServerURL + "family/list.json";
    // 获取家人详细信息
    String familydetail = ServerURL + "family/detail.json";
    // 编辑家人信息
    String editfamily = ServerURL + "family/edit.json";
    // 绑定家人信息
    String bindingfamily = ServerURL + "family/bind.json";
    // 删除家人信息
    String deletefamily = ServerURL + "family/delete.json";
    // 家人头像上传
    String familyupload = ServerURL + "family/upload.json";
    // 查询健康账户
    String healthqry = ServerURL + "healthqry.json";
    // 编辑健康账户
    String healthmdy = ServerURL + "healthmdy.json";
    // 查询消息列表
    String messageinfo = ServerURL + "messageInfo/list.json";
    // 查询已读接口
    String msgReadUrl = ServerURL + "messageInfo/msgread.json";
    // 根据订单号查询消息内容
    String findmsgbyodno = ServerURL + "findMsgByOdno.json";
    // 评价完成提交结束呼叫
    String medicalendUrl = ServerURL + "medicalend.json";
    // 查询问诊档案详情
    String medicalview = ServerURL + "medicalview.json";
    // 获取医生列表
    String doctorList = ServerURL + "doctorInfo/doctorList.json";
    // 获取医生详情
    String doctorDetail = ServerURL + "doctorInfo/doctorDetail.json";
    // 取消收藏医生
    String collectcancle = ServerURL + "doctorInfo/collectCancle.json";
    // 意见反馈
    String feedBack = ServerURL + "feedBack.json";
}
