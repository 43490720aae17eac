/*
 * Fragment base that forwards toast and loading-dialog requests to its host activity when that
 * activity implements IBaseView. It drops them otherwise, including when the fragment is detached
 * and getActivity returns null.
 */
package com.valteza.patient.MV;

import android.support.v4.app.Fragment;

/**
 * 页面碎片基类，提示和加载框交给所在的 activity
 */
public class BaseFragment extends Fragment implements IBaseView {

	/**
	 * Progress reports are ignored unless a subclass overrides this.
	 */
	@Override
	public void onProgress(int bytesWritten, int totalSize) {
	}

	@Override
	public void showToastMessage(String message) {
		if (getActivity() instanceof IBaseView) {
			((IBaseView) getActivity()).showToastMessage(message);
		}
	}

	@Override
	public void showLoadingDialog(String message) {
		if (getActivity() instanceof IBaseView) {
			((IBaseView) getActivity()).showLoadingDialog(message);
		}
	}

	@Override
	public void cancelLoadingDialog() {
		if (getActivity() instanceof IBaseView) {
			((IBaseView) getActivity()).cancelLoadingDialog();
		}
	}
}
