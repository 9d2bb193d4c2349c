package com.welvonix.view;

/**
 * 提供下单地图中心点Marker的页面
 */
public interface CenterMarkerProvider {
}
