/*
 * Builds one tag per NewEvalutaeBean and reports a tap as that bean's index in the list last
 * passed to setTags.
 */
package com.valteza.patient.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.valteza.patient.Activity.NewEvaluate.NewEvalutaeBean;

import java.util.List;

/**
 * 可点选的评价标签云: 显示 data 的 name, status 为 "1" 时是选中样式; 点击交给 OnTagClickListener
 */
public class TagCloudView extends TagCloudLayout {

	public interface OnTagClickListener {
		void onTagClick(int position);
	}

	private OnTagClickListener onTagClickListener;

	public TagCloudView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		onTagClickListener = listener;
	}

	public void setTags(List<NewEvalutaeBean> tags) {
		removeAllViews();
		for (int i = 0; i < tags.size(); i++) {
			// Each listener captures its own final copy of the index.
			final int position = i;
			addTag(tags.get(i).getData().get("name"), "1".equals(tags.get(i).getStatus()))
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The listener is read at click time, so it may be set before or after
							// setTags; with none set, a tap does nothing.
							if (onTagClickListener != null) {
								onTagClickListener.onTagClick(position);
							}
						}
					});
		}
	}
}
