/*
 * Receives picked-image results as a request code plus Intent, with one callback for each of two
 * picture sources.
 */
package com.netease.nim.uikit.session.actions;

import android.content.Intent;

/**
 * 接收选图广播结果的界面: requestCode 4 本地图片, 6 拍照图片
 */
public interface ImageBaseView {

    void getLocalPicture(int requestCode, Intent data);

    void getPackPicture(int requestCode, Intent data);
}
