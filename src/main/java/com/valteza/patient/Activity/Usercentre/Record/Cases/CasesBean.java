/*
 * Serializable holder for one medical-record list entry, filled by CasesPresenter from the
 * "medicalist" response and shown by CasesAdapter. Every field is a String, including the date and
 * the type code.
 */
package com.valteza.patient.Activity.Usercentre.Record.Cases;

import java.io.Serializable;

public class CasesBean implements Serializable {
    /**
     * Identifier passed as the "recId" extra to both detail screens.
     */
    private String recId;
    private String hosName; //就诊医院
    private String clinicDate;  //日期
    private String dctName; //医生名字
    private String descr;   //病症
    /**
     * Compared only against "2" elsewhere; any other value, including null, is treated as a
     * doctor-created record.
     */
    private String type;    //类型 2、患者自传

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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
}
