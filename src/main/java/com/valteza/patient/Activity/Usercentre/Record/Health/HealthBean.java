/*
 * Plain string holder for a health record: name, sex, age, job, and food and drug allergies. hid
 * has a setter but no getter, so its value cannot be read back through this class.
 */
package com.valteza.patient.Activity.Usercentre.Record.Health;

/**
 * 健康档案（healthqry.json）
 */
public class HealthBean {
    private String hid;
    private String name;
    /**
     * Sex is a text code in which "1" means male per its comment; compare with equals on strings,
     * since other values are not defined here.
     */
    private String sex;    //1男
    /**
     * Age is text, not a number, so arithmetic or range checks need a parse first.
     */
    private String age;
    private String job;    //职业
    private String agfood;    //食物过敏
    private String agpill;    //药物过敏

    public void setHid(String hid) {
        this.hid = hid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getAgfood() {
        return agfood;
    }

    public void setAgfood(String agfood) {
        this.agfood = agfood;
    }

    public String getAgpill() {
        return agpill;
    }

    public void setAgpill(String agpill) {
        this.agpill = agpill;
    }
}
