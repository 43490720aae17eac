/*
 * Keeps the context and view handed in by ChatAndDoctorInforActivity, which creates it in
 * onCreate.
 */
package com.valteza.patient.Activity.DoctorInfor;

import android.content.Context;

public class ChatAndDoctorInforPresenter {
	private ChatAndDoctorInforView view;
	private Context mContext;

	public ChatAndDoctorInforPresenter(Context context,
			ChatAndDoctorInforView view) {
		this.view = view;
		this.mContext = context;

	}

}
