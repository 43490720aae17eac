/*
 * Base adapter for lists with one item layout: getView fetches a recycled or new ViewHolder for
 * mItemLayoutId and hands it with the item to the subclass's convert, which fills the views. The
 * mutation methods change datas in place and call notifyDataSetChanged so the list redraws. datas
 * is the caller's own list, not a copy, so changes made outside the adapter also need a refresh.
 */
package com.valteza.patient.MV.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的单布局适配器，子类只需要实现 convert；数据变化后刷新列表
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> datas;
	protected final int mItemLayoutId;

	public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
		this.context = context;
		// A null list is replaced by an empty one so the add methods work at once.
		this.datas = datas == null ? new ArrayList<T>() : datas;
		this.mItemLayoutId = itemLayoutId;
	}

	public List<T> getData() {
		return datas;
	}

	/**
	 * Stores the given list as it is; null shows no rows, since getCount treats it as zero.
	 */
	public void setData(List<T> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	public void addData(List<T> list) {
		if (list != null) {
			datas.addAll(list);
			notifyDataSetChanged();
		}
	}

	public void addData(T item) {
		datas.add(item);
		notifyDataSetChanged();
	}

	public void addToFirst(T item) {
		datas.add(0, item);
		notifyDataSetChanged();
	}

	/**
	 * position must lie within 0..size-1, or List.remove throws.
	 */
	public void removeData(int position) {
		datas.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * Removes the first element equal to item; when none matches the list is unchanged but still
	 * refreshed.
	 */
	public void removeDatas(T item) {
		datas.remove(item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as IDs, so an ID moves to another item after an insert or a removal.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convert runs on every call, so it must set every view it uses, because a recycled row
		// still shows the previous item's values.
		ViewHolder viewHolder = ViewHolder.get(context, convertView, parent, mItemLayoutId, position);
		convert(position, viewHolder, getItem(position));
		return viewHolder.getConvertView();
	}

	public abstract void convert(int position, ViewHolder helper, T item);
}
