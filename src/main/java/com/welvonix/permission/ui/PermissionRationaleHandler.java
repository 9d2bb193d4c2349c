/*
 * Tells the user why permissions are being requested before the AndPermission library asks for
 * them. Continue resumes the pending request. Cancel stops the request and then closes the program
 * through CarApplication.
 */
package com.welvonix.permission.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.welvonix.car.R;
import com.welvonix.car.application.CarApplication;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public class PermissionRationaleHandler implements Rationale {
  @Override public void showRationale(Context context, List<String> permissions, final RequestExecutor handler) {
    // Permission strings become readable names, joined one per line into the rationale message.
    String permisionText =
        context.getString(R.string.message_permission_rationale, TextUtils.join("\n", Permission.transformText(context, permissions)));
    // Not cancelable, so the user must press continue or cancel, and the pending request is always
    // resumed or cancelled.
    new android.support.v7.app.AlertDialog.Builder(context).setCancelable(false).setTitle("提示").setMessage(permisionText)
        .setPositiveButton("继续", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            handler.execute();
          }
        })
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            // A refusal here ends the whole program, not just this permission request.
            handler.cancel();
            CarApplication.getInstance().finishProgram();
          }
        })
        .show();
  }
}
