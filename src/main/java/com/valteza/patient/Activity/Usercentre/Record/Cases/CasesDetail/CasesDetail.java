/*
 * Plain holder for one medical record's detail: visit hospital and date, doctor, complaint and
 * diagnosis. All values are strings with getters and setters. The ids hosId and doctorId sit
 * beside the display names hosName and dctName, so each id and name pair should come from the same
 * record.
 */
package com.valteza.patient.Activity.Usercentre.Record.Cases.CasesDetail;

/**
 * 病历详情（medicaldetail.json）
 */
public class CasesDetail {
    private String recId;
    private String hosName;    //就诊医院
    /**
     * The visit date is kept as the text received; no date parsing or format check happens here.
     */
    private String clinicDate;    //日期
    private String dctName;    //医生名字
    private String descr;    //病症
    private String result;    //诊断结果
    private String hosId;
    private String doctorId;

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public String getClinicDate() {
        return clinicDate;
    }

    public void setClinicDate(String clinicDate) {
        this.clinicDate = clinicDate;
    }

    public String getDctName() {
        return dctName;
    }

    public void setDctName(String dctName) {
        this.dctName = dctName;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getHosId() {
        return hosId;
    }

    public void setHosId(String hosId) {
        this.hosId = hosId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }
}
