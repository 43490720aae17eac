package com.valteza.patient.Ui;

/**
 * 滚轮的适配器接口
 *
 */
public interface WheelAdapter {
	
	/**
	 * 获取选项的总数
	 * @return 选项的总数
	 */
	public int getItemsCount();
	/**
	 * 获取一个给定索引的字符串项目。
	 * @param index 字符串项目的索引
	 * @return 项目文本
	 */
	public String getItem(int index);
	
	/**
	 * 返回项目文本的最大长度
	 * @return 项目文本的最大长度
	 */
	public int getMaximumLength();
}
