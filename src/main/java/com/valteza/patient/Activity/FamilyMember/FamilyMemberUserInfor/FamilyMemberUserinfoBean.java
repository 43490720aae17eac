/*
 * The full profile of one family member, held as text fields with setters and getters and no
 * validation.
 */
package com.valteza.patient.Activity.FamilyMember.FamilyMemberUserInfor;

/**
 * 家庭成员详情（family/detail.json）
 */
public class FamilyMemberUserinfoBean {
    /**
     * Spelled userid, unlike userId in FamilyMemberBean, so any name-based mapping must use this
     * exact key.
     */
    private String userid;
    private String phone;
    private String name;
    private String headPic;
    private String relationId;
    /**
     * The birth date is a string with no format check; parse it wherever a date is needed.
     */
    private String birth;
    /**
     * Compare with "1".equals(sex) so that a null value does not throw.
     */
    private String sex;    //0女 1男

    public void setUserid(String userid) {
        this.userid = userid;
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

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
