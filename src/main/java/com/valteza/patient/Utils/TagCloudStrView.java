/*
 * Shows each string as an unselected, unclickable tag; setTags removes all earlier tags first, so
 * each call replaces the tags rather than adding to them.
 */
package com.valteza.patient.Utils;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * 只显示的标签云: 一个字符串一个标签
 */
public class TagCloudStrView extends TagCloudLayout {

	public TagCloudStrView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTags(List<String> tags) {
		removeAllViews();
		for (String tag : tags) {
			addTag(tag, false);
		}
	}
}
