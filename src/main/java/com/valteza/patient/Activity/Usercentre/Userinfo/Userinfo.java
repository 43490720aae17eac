/*
 * Holds the user's profile as strings, read through getters for display and editing. The id, IM
 * account, IM password and token fields have setters only, so values set there cannot be read back
 * through this class.
 */
package com.valteza.patient.Activity.Usercentre.Userinfo;

/**
 * 用户详细信息（clientInfo/userInfo.json）
 */
public class Userinfo {
    private String id;    //用户id
    private String phone;    //手机号码
    private String name;    //姓名
    private String headPic;    //头像
    /**
     * Sex is a text code: "0" female and "1" male, per its comment.
     */
    private String sex;    //性别 0女 1男
    /**
     * The birth date is stored as received; no date format is checked here.
     */
    private String birth;    //出生日期
    private String idNo;    //身份证号
    /**
     * city holds the city id while cityName holds its display name, so both must be updated
     * together to stay matched.
     */
    private String city;    //城市id
    private String address;    //地址
    private String accId;    //云信账号
    private String accPwd;    //云信密码
    private String token;
    private String cityName;    //城市名称

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public void setAccPwd(String accPwd) {
        this.accPwd = accPwd;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
