/*
 * Holds the signed-in patient's profile, session token, guardian account and app-wide flags as
 * static fields, each mirrored in SharedPreferences under a fixed key. Setters update the field
 * and write the preference. Getters return the cached field and read the preference when the field
 * is null or empty, so values survive a process restart. Preference access goes through the static
 * mcontext, which setMcontext fills. logout wipes the profile fields, and gotoLogin and
 * changeMainViewCurrentTab send broadcasts through getMcontext.
 */
package com.valteza.patient.Bean;

import android.content.Context;
import android.content.Intent;

import com.valteza.patient.Activity.GlobalParams;
import com.valteza.patient.Utils.SharedPreferencesUtils;
import com.valteza.patient.Utils.Util;

public class Token {

    //监护人
    private static  String mainuserid;
    private static  String mainphone;
    private static String  maintoken;
    //监护人key
    private  static String MAINUSERID = "mainuserid";//监护人ID
    private  static String MAINPHONE = "mainphone";//监护人手机号
    private  static String MAINTOKEN = "maintoken";//监护人token
    /**用户信息key*/
    //病人id
    private  static String ID = "id";//病人ID
    //病人手机号
    private  static String PHONE = "phone";//手机号
    //病人名
    private  static String NAME = "name";//昵称
    //病人头像
    private  static String HEADPIC = "headPic";//头像地址
    //病人性别
    private  static String SEX = "sex";//性别
    //病人Birth
    private  static String BIRTH = "birth";//生日
    //病人IDNO
    private  static String IDNO = "idNo";//身份证号
    //病人City
    private  static String CITY = "city";//所在城市
    //病人Address
    private  static String ADDRESS = "address";//地址
    //病人Token
    private  static String TOKEN = "token";//密钥(前端)
    /**
     * The stored disease-data version, compared on launch to decide whether the disease table is
     * rewritten.
     */
    private static String DISVERSION="disVersion";//版本
    private  static String ACCID = "accId";//网易云信id
    private  static String ACCPWD = "accPwd";//密码
    private  static String HASDOCTOR = "hasDoctor";//是否有家庭医生
    private  static String CITYNAME = "cityName";//当前城市
    private  static String ISTOURIST = "isTourist";//是否游客
    private  static String STATEMENT = "statement";//1(同意)

    //网易云信id
    private static  String accId;
    //网易云信pwd
    private  static  String accPwd;

    //病人id
    private static  String id;//病人ID
    //手机号
    private  static  String phone;//手机号
    //昵称
    private static  String name;//昵称
    //头像地址
    private static  String headPic;//头像地址
    //性别
    private  static  String sex;//性别
    //生日
    private static  String birth;//生日
    //身份证号
    private static  String idNo;//身份证号
    //所在城市
    private  static  String city;//所在城市
    //地址
    private static  String address;//地址
    //密钥(前端)
    private  static  String token;//密钥(前端)
    //版本号
    private  static  String disVersion;//版本号
    //是否添加过家庭医生
    private  static  String hasDoctor;

    //当前城市
    private  static  String cityName;
    //是否是游客
    private  static  String isTourist;
    //是否同意免责声明
    private  static  String statement;

    /**
     * This lazy-load pattern is shared by the getters below. A null or empty cached value triggers
     * a preference read with "" as the default. The result is cached even if it is still empty, so
     * the read repeats until a non-empty value is stored.
     */
    public static String getIsTourist() {
        if("".equals(isTourist)||isTourist == null){
            isTourist =  SharedPreferencesUtils.getParam(mcontext,ISTOURIST,"");
            return isTourist;
        }else{
            return isTourist;
        }
    }

    public static void setIsTourist(String isTourist) {
        Token.isTourist = isTourist;
        SharedPreferencesUtils.setParam(mcontext,ISTOURIST,isTourist);
    }

    public static String getAccId() {

        if("".equals(accId)||accId == null){
            accId = SharedPreferencesUtils.getParam(mcontext,ACCID,"");
            return accId;
        }else{
            return accId;
        }
    }

    public static void setAccId(String accId) {
        Token.accId = accId;
        SharedPreferencesUtils.setParam(mcontext,ACCID,accId);
    }

    /**
     * Unlike the other fields, accPwd is never written to or read from preferences, so it lasts
     * only as long as the process.
     */
    public static String getAccPwd() {
        return accPwd;
    }

    public static void setAccPwd(String accPwd) {
        Token.accPwd = accPwd;
    }

    public static String getId() {
        if("".equals(id)||id == null){
            id = SharedPreferencesUtils.getParam(mcontext,ID,"");
            return id;
        }else{
            return id;
        }
    }

    public static void setId(String id) {
        Token.id = id;
        SharedPreferencesUtils.setParam(mcontext,ID,id);
    }

    public static String getCityName() {
        if("".equals(cityName)||cityName == null){
            cityName = SharedPreferencesUtils.getParam(mcontext,CITYNAME,"");
            return cityName;
        }else{
            return cityName;
        }
    }

    public static void setCityName(String cityName) {
        Token.cityName = cityName;
        SharedPreferencesUtils.setParam(mcontext,CITYNAME,cityName);
    }

    public static String getHasDoctor() {

        if("".equals(hasDoctor)||hasDoctor == null){
            hasDoctor = SharedPreferencesUtils.getParam(mcontext,HASDOCTOR,"");
            return hasDoctor;
        }else{
            return hasDoctor;
        }
    }

    public static void setHasDoctor(String hasDoctor) {
        Token.hasDoctor = hasDoctor;
        SharedPreferencesUtils.setParam(mcontext,HASDOCTOR,hasDoctor);
    }

    public static String getDisVersion() {

        if("".equals(disVersion)||disVersion == null){
            disVersion = SharedPreferencesUtils.getParam(mcontext,DISVERSION,"");
            return disVersion;
        }else{
            return disVersion;
        }
    }

    public static void setDisVersion(String disVersion) {
        Token.disVersion = disVersion;
        SharedPreferencesUtils.setParam(mcontext,DISVERSION,disVersion);
    }

    public static String getPhone() {
        if("".equals(phone)||phone == null){
            phone = SharedPreferencesUtils.getParam(mcontext,PHONE,"");
            return phone;
        }else{
            return phone;
        }

    }

    public static void setPhone(String phone) {
        Token.phone = phone;
        SharedPreferencesUtils.setParam(mcontext,PHONE,phone);
    }

    public static String getStatement() {
        if("".equals(statement)||statement == null){
            statement = SharedPreferencesUtils.getParam(mcontext,STATEMENT,"");
            return statement;
        }else{
            return statement;
        }

    }

    public static void setStatement(String statement) {
        Token.statement = statement;
        SharedPreferencesUtils.setParam(mcontext,STATEMENT,statement);
    }



    public static String getName() {
        if("".equals(name)||name == null){
            name = SharedPreferencesUtils.getParam(mcontext,NAME,"");
            return name;
        }else{
            return name;
        }
    }

    public static void setName(String name) {
        Token.name = name;
        SharedPreferencesUtils.setParam(mcontext,NAME,name);
    }

    public static String getHeadPic() {
        if("".equals(headPic)||headPic == null){
            headPic = SharedPreferencesUtils.getParam(mcontext,HEADPIC,"");
            return headPic;
        }else{
            return headPic;
        }
    }

    public static void setHeadPic(String headPic) {
        Token.headPic = headPic;
        SharedPreferencesUtils.setParam(mcontext,HEADPIC,headPic);
    }

    public static String getSex() {
        if("".equals(sex)||sex == null){
            sex = SharedPreferencesUtils.getParam(mcontext,SEX,"");
            return sex;
        }else{
            return sex;
        }
    }

    public static void setSex(String sex) {
        Token.sex = sex;
        SharedPreferencesUtils.setParam(mcontext,SEX,sex);
    }

    public static String getBirth() {
        if("".equals(birth)||birth == null){
            birth = SharedPreferencesUtils.getParam(mcontext,BIRTH,"");
            return birth;
        }else{
            return birth;
        }
    }

    public static void setBirth(String birth) {
        Token.birth = birth;
        SharedPreferencesUtils.setParam(mcontext,BIRTH,birth);
    }

    public static String getIdNo() {
        if("".equals(idNo)||idNo == null){
            idNo = SharedPreferencesUtils.getParam(mcontext,IDNO,"");
            return idNo;
        }else{
            return idNo;
        }
    }

    public static void setIdNo(String idNo) {
        Token.idNo = idNo;
        SharedPreferencesUtils.setParam(mcontext,IDNO,idNo);
    }

    public static String getCity() {
        if("".equals(city)||city == null){
            city = SharedPreferencesUtils.getParam(mcontext,CITY,"");
            return city;
        }else{
            return city;
        }
    }

    public static void setCity(String city) {
        Token.city = city;
        SharedPreferencesUtils.setParam(mcontext,CITY,city);
    }

    public static String getAddress() {
        if("".equals(address)||address == null){
            address = SharedPreferencesUtils.getParam(mcontext,ADDRESS,"");
            return address;
        }else{
            return address;
        }
    }

    public static void setAddress(String address) {
        Token.address = address;
        SharedPreferencesUtils.setParam(mcontext,ADDRESS,address);
    }

    public static String getToken() {
        if("".equals(token)||token == null){
            token = SharedPreferencesUtils.getParam(mcontext,TOKEN,"");
            return token;
        }else{
            return token;
        }
    }

    public static void setToken(String token) {
        Token.token = token;
        SharedPreferencesUtils.setParam(mcontext,TOKEN,token);
    }

    /**
     * The guardian getters use Util.isEmpty as the test for when to reload, and otherwise load and
     * cache the same way.
     */
    public static String getMainuserid() {
        if (Util.isEmpty(mainuserid)){
            mainuserid = SharedPreferencesUtils.getParam(mcontext, MAINUSERID,"");
            return mainuserid;
        }else {
            return mainuserid;
        }
    }

    public static void setMainuserid(String mainuserid) {
        Token.mainuserid = mainuserid;
        SharedPreferencesUtils.setParam(mcontext, MAINUSERID, mainuserid);
    }

    public static String getMainphone() {
        if (Util.isEmpty(mainphone )){
            mainphone = SharedPreferencesUtils.getParam(mcontext, MAINPHONE,"");
            return mainphone;
        }else {
            return mainphone;
        }
    }

    public static void setMainphone(String mainphone) {
        Token.mainphone = mainphone;
        SharedPreferencesUtils.setParam(mcontext, MAINPHONE, mainphone);
    }

    public static String getMaintoken() {
        if (Util.isEmpty(maintoken)){
            maintoken = SharedPreferencesUtils.getParam(mcontext,MAINTOKEN,"");
            return maintoken;
        }else {
            return maintoken;
        }
    }

    public static void setMaintoken(String maintoken) {
        Token.maintoken = maintoken;
        SharedPreferencesUtils.setParam(mcontext, MAINTOKEN, maintoken);
    }

    /**
     * The shared context for all preference access. It is public, so it can be assigned directly
     * without going through setMcontext.
     */
    public static Context mcontext;

    /**
     * Falls back to GlobalParams.getContext when mcontext is null. The getters and setters above
     * read the field directly and do not get this fallback.
     */
    public static Context getMcontext(){
        if(mcontext != null){
            return mcontext;
        }else{
            return GlobalParams.getContext();
        }}

    /**
     * The first non-null context wins; later calls with another context are ignored.
     */
    public static void setMcontext(Context mcontext){
        if(Token.mcontext == null && mcontext != null ){
            Token.mcontext = mcontext;
        }}

    /**
     * 退出登录时，清除本地登陆数据
     */
    public static void logout() {
        // Each field is cleared in memory and then in preferences through its setter. Clearing
        // only the field would let the getter reload the old preference. Guardian fields, accId,
        // accPwd, disVersion, hasDoctor, cityName and isTourist are left as they are.
        id = "";
        setId("");
        phone = "";
        setPhone("");
        name = "";
        setName("");
        headPic = "";
        setHeadPic("");
        sex = "";
        setSex("");
        birth = "";
        setBirth("");
        idNo = "";
        setIdNo("");
        city = "";
        setCity("");
        address = "";
        setAddress("");
        token = "";
        setToken("");
        statement = "";
        setStatement("");
    }
    /**
     * Broadcasts the go-to-login action with the message, msgType "1000", and isT carrying
     * showBack.
     */
    public static void gotoLogin(String mess, boolean showBack){

        Intent intent = new Intent();
        intent.setAction("com.dididoctorpatient.gotologin");

        intent.putExtra("message", mess);
        intent.putExtra("msgType", "1000");
        intent.putExtra("isT", showBack);

        getMcontext().sendBroadcast(intent);
    }

    /**
     * Sends the patient_change broadcast with start set to LoginDown through getMcontext.
     */
    public static  void changeMainViewCurrentTab(int CurrentTab){

        Intent intent =  new Intent() ;
        intent.setAction("patient_change");
        intent.putExtra("start","LoginDown");
        getMcontext().sendBroadcast(intent);
    }

}
