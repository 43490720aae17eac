/*
 * One row of the family member list, as plain text fields filled by setters and read back
 * unchanged.
 */
package com.valteza.patient.Activity.FamilyMember;

/**
 * 家庭成员列表项（family/list.json）
 */
public class FamilyMemberBean {
    /**
     * Key of the member; nothing here enforces uniqueness across rows.
     */
    private String userId;
    private String headPic;
    private String name;
    /**
     * Age is text, so parse it before numeric comparison, because "10" < "9" as strings.
     */
    private String age;
    private String relationId;    //关系id

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }
}
