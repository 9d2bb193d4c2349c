package com.welvonix.car.constant;

/**
 * 常量
 */
public class Constants {

	/**
	 * 车身颜色，按显示顺序
	 */
	public static final String[] CAR_COLORS = { "白色", "黑色", "银色", "灰色", "红色", "蓝色", "黄色", "绿色", "棕色",
			"金色", "其他" };
}
