/*
 * Lists the 31 provincial plate abbreviations as single characters in a fixed order.
 */
package com.welvonix.car.constants;

/**
 * 车牌省份简称，下标即选项id
 */
public class PlateAreas {

	public static final String[] NAMES = { "京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘", "皖", "鲁",
			"新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏", "川", "宁",
			"琼" };
}
