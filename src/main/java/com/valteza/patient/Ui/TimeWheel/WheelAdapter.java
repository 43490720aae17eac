package com.valteza.patient.Ui.TimeWheel;

/**
 * 滚轮的适配器接口
 *
 */
public interface WheelAdapter {
	
	/**
	 * 获取项目总数
	 * @return 项目总数
	 */
	int getItemsCount();
	/**
	 * 得到给定索引的项目
	 * @param index 项目索引
	 * @return 项目字符串
	 */
	String getItem(int index);
	
	/**
	 * 返回项目文本的最大长度
	 * @return 项目文本的最大长度
	 */
	int getMaximumLength();
}
