/*
 * Picks a paired background and text color resource id for a list position, cycling through the
 * first four entries of each array.
 */
package com.valteza.patient.Utils;

import com.valteza.patient.R;

public class InstallColour {

	/**
	 * Entry k here pairs with entry k of TextColour.
	 */
	int[] BackgroundColor = { R.color.theme_score_3, R.color.theme_score_1,
			R.color.theme_score_2, 
			R.color.darkorchid, // 紫色
			R.color.theme_score_4,  R.color.black,
			 R.color.greenyellow, R.color.white,
			R.color.darker_gray };
	int[] TextColour = { R.color.white, R.color.theme_score_4,
			R.color.theme_score_1,  R.color.greenyellow, R.color.theme_score_2, R.color.black,
			R.color.theme_score_3,   R.color.darkorchid, R.color.darker_gray };

	public int getBackgroundColor(int i) {

		// 根据位置对4取余数,结果在0到3之间循环
		int position = i % 4;
		// 返回不同的背景颜色
		return BackgroundColor[position];
	}

	public int getTextColour(int i) {
		int position = i % 4;
		// 返回不同的字体颜色
		return TextColour[position];
	}
}
