/*
 * Holds one diagnosis record as plain string fields, filled by the diagnosis presenter from a
 * server reply and read by the activity to fill its text views. It implements Serializable so
 * instances can be written with Java serialization; there is no validation, so each field stays
 * null until its setter runs.
 */
package com.valteza.patient.Activity.Diagnosis;

import java.io.Serializable;

/**
 * 功能描述：诊疗建议实体类
 */
public class Diagnosis implements Serializable {
    /**
     * Copied from the reply's recId; the activity does not display it.
     */
    private  String recId;//病例Id
    private String hosName;//医院名称
    private String clinicDate;//就诊日期
    private String dctName;//医生名
    private String descr;// 病情描述
    private String result;//诊断结果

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
}
