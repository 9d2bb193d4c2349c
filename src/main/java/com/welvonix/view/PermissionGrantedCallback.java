/*
 * Closes the permission screen once the requested permissions are granted, since nothing else is
 * needed there.
 */
package com.welvonix.view;

import com.yanzhenjie.permission.Action;

import java.util.List;

/**
 * 权限已授予：关闭授权页面，回到启动页重新检查权限
 */
class PermissionGrantedCallback implements Action {
    private PermissionActivity activity;

    PermissionGrantedCallback(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(List<String> permissions) {
        activity.finish();
    }
}
