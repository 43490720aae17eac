/*
 * Feeds a prebuilt list of ZoomImageView pages to a ViewPager. Each page object is the view
 * itself, so isViewFromObject is an identity check.
 */
package com.valteza.patient.Activity.PicScan;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.valteza.patient.Ui.ZoomImageView;

import java.util.List;

/**
 * 大图浏览的页面适配器: 每页是一张已创建好的 ZoomImageView (图片由 PicScanActivity 加载)
 */
public class ImageAdapter extends PagerAdapter {
	private List<ZoomImageView> zooms;

	public ImageAdapter(Context context, List<ZoomImageView> zooms, List<String> urls) {
		this.zooms = zooms;
	}

	@Override
	public int getCount() {
		return zooms.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ZoomImageView view = zooms.get(position);
		// The views are reused from the list, so destroyItem must remove a view before it is added
		// again; adding a view that already has a parent throws.
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
