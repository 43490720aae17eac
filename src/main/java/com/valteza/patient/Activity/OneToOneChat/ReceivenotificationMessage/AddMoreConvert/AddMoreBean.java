/*
 * Describes one entry of the plus-button menu: which action it is, its label text and its icon.
 * res is an int so it can hold an Android drawable id such as AddMoreEnum's key.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AddMoreConvert;

/**
 * 加号更多列表的一项
 */
public class AddMoreBean {
    private AddMoreEnum addMoreEnum;
    private String des;
    private int res;

    public AddMoreEnum getAddMoreEnum() {
        return addMoreEnum;
    }

    public void setAddMoreEnum(AddMoreEnum addMoreEnum) {
        this.addMoreEnum = addMoreEnum;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }
}
