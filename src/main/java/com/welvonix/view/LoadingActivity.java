package com.welvonix.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.g_2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.d;
import com.welvonix.car.R;
import com.welvonix.car.application.CarApplication;
import com.welvonix.car.session.SessionManager;
import com.welvonix.permission.ui.PermissionRationaleHandler;
import com.umeng.message.PushAgent;
import com.yanzhenjie.permission.b_2;
import com.yanzhenjie.permission.e;
import com.yanzhenjie.permission.f;
import com.yanzhenjie.permission.i;

import java.util.List;

/**
 * Splash screen: requests permissions, then routes to the guide or the main screen.
 */
public class LoadingActivity extends AppCompatActivity {
    private ImageView loadingImage;
    private d immersionBar;
    private f permissionRequest;

    /**
     * Despite extending Thread it is only posted to a Handler, so run() executes on the main
     * thread, where starting activities is allowed.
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
            LoadingActivity.this.finish();
        }

    }
    
    /**
     * Shown when permissions were denied with the do-not-ask-again option, so the only way on is
     * through the settings screen.
     */
    private void showPermissionDeniedDialog(List<String> permissions) {
        String message = getString(R.string.message_permission_always_failed, TextUtils.join("\n", e.a(this, permissions)));

        // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
        final i rationale = b_2.a(this);

        // 对话框；
        new android.support.v7.app.b.a_2(this)
                .a(false)
                .a("提示")
                .b(message)
                .a("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(LoadingActivity.this, PermissionActivity.class);
                        // Request code 99 is matched in onActivityResult to ask for permissions
                        // again on return.
                        startActivityForResult(intent, 99);
                    }
                })
                .b("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel ends the app, since startup does not proceed without the
                        // permissions.
                        rationale.a();
                        CarApplication.getInstance().finishProgram();
                    }
                }).c();
    }

    private void requestPermissions() {
        b_2.b(this)
                .a(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .a(permissionRequest)
                .a(new com.yanzhenjie.permission.a_2() {
                    @Override
                    public void a(List<String> permissions) {
                        CarApplication.getInstance().add(LoadingActivity.this);
                        PushAgent.getInstance(LoadingActivity.this).onAppStart();
                        // The 500 ms delay keeps the splash on screen briefly before navigating.
                        new Handler().postDelayed(new LaunchThread(), 500);
                    }
                })
                .b(new com.yanzhenjie.permission.a_2() {
                    @Override
                    public void a(List<String> permissions) {
                        // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                        if (b_2.a(LoadingActivity.this, permissions)) {
                            showPermissionDeniedDialog(permissions);
                        } else {
                            CarApplication.getInstance().finishProgram();
                        }
                    }
                })
                .a();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from the settings screen re-runs the whole request, so a grant made there
        // continues startup.
        if (requestCode == 99) {
            requestPermissions();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_act);
        loadingImage = (ImageView) findViewById(R.id.loading_img);

        g_2.a(this).a(Integer.valueOf(R.drawable.loading_gif)).h().a(DiskCacheStrategy.SOURCE).a(loadingImage);
        immersionBar = d.a(this);
        immersionBar.a(BarHide.FLAG_HIDE_STATUS_BAR).a();

        permissionRequest = new PermissionRationaleHandler();

        requestPermissions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The status bar helper is released only if onCreate got as far as creating it.
        if (immersionBar != null) {
            immersionBar.b();
        }
    }
}
