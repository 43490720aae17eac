/*
 * Fixed set of menu actions, each with a system drawable id and a label. Declaration order gives
 * camera ordinal 0 and pic ordinal 1.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AddMoreConvert;

/**
 * 聊天界面加号更多的功能项：key 为图标资源，value 为文字
 */
public enum AddMoreEnum {
    camera(android.R.drawable.ic_menu_camera, "拍照"),
    pic(android.R.drawable.ic_menu_gallery, "相册");

    private int key;
    private String value;

    AddMoreEnum(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
