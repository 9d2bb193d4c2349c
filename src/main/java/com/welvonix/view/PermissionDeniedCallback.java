/*
 * Handles permissions the user refused: an always-denied permission sends the user to the system
 * settings page, otherwise the screen just closes.
 */
package com.welvonix.view;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Action;

import java.util.List;

/**
 * 权限被拒绝：勾选了不再提示时打开系统设置（请求码100，返回后关闭页面），否则直接关闭
 */
class PermissionDeniedCallback implements Action {
    private PermissionActivity activity;

    PermissionDeniedCallback(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(List<String> permissions) {
        // The list holds the permissions that were refused in this request.
        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
            AndPermission.permissionSetting(activity).execute(100);
        } else {
            activity.finish();
        }
    }
}
