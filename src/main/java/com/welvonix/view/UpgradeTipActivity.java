/*
 * Dialog-styled screen that offers an app update described by the UpgradeInfo passed in the
 * "upgrade_info" extra. initData fills in the title and description, falling back to fixed texts.
 * Confirm checks the active network: with none it shows a toast, on Wi-Fi it downloads, and on
 * mobile data it asks first. startDownload installs an APK already on disk through UpgradeHelper,
 * or starts a download with this activity as the DownloadCallback; progress updates the bar,
 * success installs and closes, failure shows a toast and closes. When the upgrade is forced, back
 * is ignored, and both cancel and onDestroy end the whole program.
 */
package com.welvonix.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvonix.util.StringUtil;
import com.welvonix.util.ToastUtils;
import com.welvonix.car.R;
import com.welvonix.car.application.CarApplication;
import com.welvonix.car.model.UpgradeInfo;
import com.welvonix.car.upgrade.UpgradeHelper;
import com.welvonix.http.FileDownloadAction;

import java.io.File;

/**
 * 检查更新对话框
 */
public class UpgradeTipActivity extends AppCompatActivity implements FileDownloadAction.DownloadCallback {

    private void installApk(File file) {
        // From API 24 a plain file URI can't be handed to another app, so a content URI is taken
        // from the FileProvider registered under this authority.
        if (Build.VERSION.SDK_INT >= 24) {
            Uri apkUri = FileProvider.getUriForFile(UpgradeTipActivity.this, "com.welvonix.car.fileprovider", file);
            Intent install = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the installer start in its own task.
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //给目标应用一个临时授权
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            startActivity(install);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Below API 24 a plain file URI is used; file + "" is the file's path string.
            Uri data = Uri.fromFile(new File(file + ""));
            intent.setDataAndType(data,
                    "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * 按钮点击响应类
     */
    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Cancel on a forced upgrade ends the whole program; otherwise only this dialog
            // closes.
            if (v == cancelButton) {
                if (upgradeInfo != null && upgradeInfo.isForceUpgrade()) {
                    CarApplication.getInstance().finishProgram();
                } else {
                    UpgradeTipActivity.this.finish();
                }
            } else if (v == confirmButton) {
                ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo returns null when there is no connection, which gives the
                // toast below.
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info == null) {
                    ToastUtils.showToast("无网络连接", UpgradeTipActivity.this);
                } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    startDownload();
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    new android.app.AlertDialog.Builder(UpgradeTipActivity.this, R.style.myDialogTheme)
                            .setTitle("下载提示").setMessage("当前非WIFI状态哦").setPositiveButton("土豪随意", new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button downloads over mobile data anyway. The negative
                            // one closes the dialog, and for a forced upgrade onDestroy then ends
                            // the program.
                            startDownload();
                        }
                    }).setNegativeButton("稍后再下", new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UpgradeTipActivity.this.finish();
                        }
                    }).show();
                }
            }
        }
    }

    /**
     * Made anew on each startDownload and used by all three download callbacks, so those callbacks
     * depend on startDownload having run first.
     */
    private ProgressDialog downloadDialog;

    private void startDownload() {
        downloadDialog = new ProgressDialog(this);
        downloadDialog.setTitle("正在下载");
        downloadDialog.setMessage("请稍候...");
        downloadDialog
                .setProgressStyle(ProgressDialog.STYLE_SPINNER);
        downloadDialog.setMax(100);
        UpgradeHelper helper = new UpgradeHelper(upgradeInfo);
        // With the APK already downloaded, the installer opens at once and the buttons are left
        // alone. Otherwise both buttons are hidden and the progress views shown, so the user can't
        // cancel mid-download.
        if (!helper.isDownloaded()) {
            cancelButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            helper.download(this);
        } else {
            installApk(helper.getApkFile());
        }
    }

    private Button cancelButton;
    private Button confirmButton;

    private TextView titleText;
    private TextView descriptionText;
    private UpgradeInfo upgradeInfo;

    private void initViews() {
        cancelButton = (Button) findViewById(R.id.custom_dialog_cancel_btn);
        confirmButton = (Button) findViewById(R.id.custom_dialog_confirm_btn);
        titleText = (TextView) findViewById(R.id.title_tv_1);
        descriptionText = (TextView) findViewById(R.id.upgrade_tv_description);
        progressBar = (ProgressBar) findViewById(R.id.progress_down);
        progressText = (TextView) findViewById(R.id.tv_progress);
    }


    private ProgressBar progressBar;
    private TextView progressText;

    private void initListeners() {
        ButtonClickListener l = new ButtonClickListener();
        cancelButton.setOnClickListener(l);
        confirmButton.setOnClickListener(l);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            upgradeInfo = (UpgradeInfo) intent
                    .getSerializableExtra("upgrade_info");
            String title;
            if (upgradeInfo != null
                    && !StringUtil.isEmpty(upgradeInfo.getVersion())) {
                // The title is the version string with a fixed suffix appended. With no info or an
                // empty version, a generic title is used.
                title = upgradeInfo.getVersion() + "版本已经上线啦";
            } else {
                title = "新版本升级";
            }
            titleText.setText(title);
            if (upgradeInfo != null && upgradeInfo.getDescription() != null) {
                descriptionText.setText(upgradeInfo.getDescription());
            } else {
                descriptionText.setText("您有一个新的版本可以更新，是否立刻下载？");
            }
        } else {
            ToastUtils.showToast("升级失败", this);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // During a forced upgrade back presses are swallowed, so only the two buttons can leave
        // the dialog.
        if (upgradeInfo == null || !upgradeInfo.isForceUpgrade()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme and window feature are set before setContentView, because the window feature can't
        // be requested once content is added.
        setTheme(R.style.customDialogActivityStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.upgrade_dialog);
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        // A forced upgrade ends the program when this screen is destroyed. This also runs after
        // onSuccess finishes the screen, so the app closes once the installer has been launched.
        if (upgradeInfo != null && upgradeInfo.isForceUpgrade()) {
            CarApplication.getInstance().finishProgram();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    @Override
    public void onProgress(int amount, int total) {
        // Multiplying by 100L does the maths in long, so large byte counts don't overflow int. For
        // example, amount 512 of total 2048 gives 51200 / 2048 = 25%.
        progressText.setText("已下载" + amount * 100L / total + "%");
        progressBar.setProgress((int) (amount * 100L / total));
        downloadDialog.setProgress((int) (amount * 100L / total));
    }

    @Override
    public void onSuccess(File file, FileDownloadAction action) {
        // Dismisses the dialog, hands the file to the installer, then closes this screen.
        downloadDialog.dismiss();
        installApk(file);
        finish();
    }

    @Override
    public void onFailure(Throwable t) {
        // A failed download closes the screen; for a forced upgrade onDestroy then ends the
        // program.
        ToastUtils.showToast("升级失败", this);
        downloadDialog.dismiss();
        finish();
    }
}
