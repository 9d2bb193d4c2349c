/*
 * Launch screen that plays an animated loading image, asks for phone-state, location and storage
 * permissions, then routes to the first-run guide or the main screen. When all the permissions are
 * granted, the activity is registered with CarApplication, push is started, and LaunchThread runs
 * after 500 ms to pick the next screen from the first-in flag. A denial exits the program, unless
 * some permission was permanently denied. In that case a dialog offers the system settings
 * instead, and coming back with request code 99 asks for the permissions again.
 */
package com.welvonix.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.welvonix.car.R;
import com.welvonix.car.application.CarApplication;
import com.welvonix.car.session.SessionManager;
import com.welvonix.permission.ui.PermissionRationaleHandler;
import com.umeng.message.PushAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.SettingService;

import java.util.List;

public class LoadingActivity extends AppCompatActivity {
    private ImageView loadingImage;
    private ImmersionBar immersionBar;
    private Rationale permissionRequest;

    /**
     * Although it extends Thread, it is only posted to a Handler as a Runnable, so run executes on
     * that Handler's looper thread and no separate thread is started.
     */
    private class LaunchThread extends Thread {

        @Override
        public void run() {
            boolean shouldGuide = SessionManager.getInstance()
                    .getSystemPrefs().isFirstIn();
            Intent intent;
            if (shouldGuide) {
                intent = new Intent(LoadingActivity.this, GuideActivity.class);
            } else {
                intent = new Intent(LoadingActivity.this, NewMainActivity.class);
            }
            
            LoadingActivity.this.startActivity(intent);
            // Finishing keeps this launch screen out of the back stack.
            LoadingActivity.this.finish();
        }

    }
    
    private void showPermissionDeniedDialog(List<String> permissions) {
        // The message lists the denied permissions one per line, using the readable names from
        // Permission.transformText.
        String message = getString(R.string.message_permission_always_failed, TextUtils.join("\n", Permission.transformText(this, permissions)));

        // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
        final SettingService rationale = AndPermission.permissionSetting(this);

        // 对话框；
        new android.support.v7.app.AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(LoadingActivity.this, PermissionActivity.class);
                        // Request code 99 is matched in onActivityResult to retry the permission
                        // request.
                        startActivityForResult(intent, 99);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is not cancelable, so the user must pick a button; this one
                        // cancels the settings request before the whole program exits.
                        rationale.cancel();
                        CarApplication.getInstance().finishProgram();
                    }
                }).show();
    }

    private void requestPermissions() {
        AndPermission.with(this)
                .permission(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale(permissionRequest)
                .onGranted(new com.yanzhenjie.permission.Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        CarApplication.getInstance().add(LoadingActivity.this);
                        PushAgent.getInstance(LoadingActivity.this).onAppStart();
                        new Handler().postDelayed(new LaunchThread(), 500);
                    }
                })
                .onDenied(new com.yanzhenjie.permission.Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                        if (AndPermission.hasAlwaysDeniedPermission(LoadingActivity.this, permissions)) {
                            showPermissionDeniedDialog(permissions);
                        } else {
                            CarApplication.getInstance().finishProgram();
                        }
                    }
                })
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code is ignored, so the request is repeated however PermissionActivity ended,
        // and the granted or denied callbacks decide what follows.
        if (requestCode == 99) {
            requestPermissions();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_act);
        loadingImage = (ImageView) findViewById(R.id.loading_img);

        // The GIF resource is cached on disk as source data.
        Glide.with(this).load(Integer.valueOf(R.drawable.loading_gif)).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadingImage);
        immersionBar = ImmersionBar.with(this);
        // Hides the status bar for this screen; the ImmersionBar instance is kept so onDestroy can
        // release it.
        immersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();

        permissionRequest = new PermissionRationaleHandler();

        requestPermissions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }
}
