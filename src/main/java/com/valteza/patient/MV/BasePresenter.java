/*
 * Holds the Context and IBaseView a presenter works with; the shorter constructors chain to the
 * two-argument one with null, and the setters fill the fields in later.
 */
package com.valteza.patient.MV;

import android.content.Context;

/**
 * 在每个Eduactvity里面，都应该有一个根据业务来具体实现的Presenter类，继承自此类
 */
public class BasePresenter {
	protected Context context = null;
	protected IBaseView view = null;

	public BasePresenter(Context context, IBaseView view) {
		this.context = context;
		this.view = view;
	}

	public BasePresenter(IBaseView view) {
		this(null, view);
	}

	public BasePresenter() {
		this(null);
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setView(IBaseView view) {
		this.view = view;
	}
}
