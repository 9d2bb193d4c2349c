/*
 * Callback that fills an empty SwipeMenu with items when a new row is created.
 */
package com.welvonix.custom.swipemenulistview;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
