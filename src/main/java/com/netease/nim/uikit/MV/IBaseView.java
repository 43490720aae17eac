/*
 * Callbacks a presenter uses to drive the view: loading dialog, toast and progress.
 */
package com.netease.nim.uikit.MV;

/**
 * 功能描述：mvp模式用于调用View层
 */
public interface IBaseView {

    void showLoadingDialog(String showMessage);

    void cancelLoadingDialog();

    void showToastMessage(String showMessage);

    void onProgress(int ntotal, int ncur);


}
