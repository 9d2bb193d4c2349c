/*
 * Shows a dialog through the AndPermission library for permissions the user has denied for good.
 * It names each permission and offers to open the permission settings or to cancel. The context
 * given at construction is used for the text, the settings service and the dialog.
 */
package com.welvonix.permission.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.welvonix.car.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.SettingService;

import java.util.List;

public class PermissionDeniedDialog {
  private Context context;

  public PermissionDeniedDialog(Context context) {
    this.context = context;
  }

  public void showAlwaysDeniedDialog(List<String> permissions) {
    // Permission strings are turned into readable names, which are joined one per line into the
    // message.
    List<String> permissionNames = Permission.transformText(context, permissions);
    String permisionText = context.getString(R.string.message_permission_always_failed,
        TextUtils.join("\n", permissionNames));

    final SettingService setting = AndPermission.permissionSetting(context);

    // Not cancelable, so the dialog closes only through a button, and each button calls the
    // settings service.
    new AlertDialog.Builder(context).setCancelable(false)
        .setTitle("提示")
        .setMessage(permisionText)
        .setPositiveButton("设置", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            // execute is called with 22 as given; the negative button calls cancel instead.
            setting.execute(22);
          }
        })
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            setting.cancel();
          }
        })
        .show();
  }
}
