/*
 * Callback for a review tag toggle, passing the tag's text, its new checked state and its
 * position.
 */
package com.welvonix.car.transaction;

/**
 * 评价标签选中状态变化
 */
public interface ReviewTagListener {
	void onTagClick(String content, boolean checked, int position);
}
