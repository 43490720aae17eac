/*
 * Caches the views of one inflated list row: get reuses the holder kept in a recycled
 * convertView's tag when it was built for the same layout, and otherwise inflates a new row.
 * getView looks each child up once by ID and keeps it in a SparseArray, and the chaining setters
 * work on top of that cache.
 */
package com.valteza.patient.MV.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 列表项的 View 缓存，convertView 的 tag 保存自己
 */
public class ViewHolder {
	private final SparseArray<View> mViews = new SparseArray<View>();
	private View mConvertView;
	private int mLayoutId;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mLayoutId = layoutId;
		// Passing the parent with false lets the parent's layout params apply while the ListView
		// attaches the row itself.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/**
	 * convertView 为空或者布局不同时重新创建
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		// The layout ID check stops a row inflated from another layout from being reused with the
		// wrong children.
		if (convertView != null && convertView.getTag() instanceof ViewHolder
				&& ((ViewHolder) convertView.getTag()).mLayoutId == layoutId) {
			return (ViewHolder) convertView.getTag();
		}
		return new ViewHolder(context, parent, layoutId);
	}

	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			// An ID absent from the row stores null, which SparseArray.get returns again as a
			// miss, so the search repeats on every call.
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// The cast is unchecked; asking for the wrong view type fails with ClassCastException
		// where the caller assigns the result.
		return (T) view;
	}

	public View getConvertView() {
		return mConvertView;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public ViewHolder setVisibility(int viewId, int visibility) {
		getView(viewId).setVisibility(visibility);
		return this;
	}
}
