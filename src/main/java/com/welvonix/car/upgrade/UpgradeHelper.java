/*
 * Wraps one UpgradeInfo, to start the download of its package and to check whether the package is
 * already on disk. download queues a DownloadUpgradeAction through HttpManager, whose completion
 * stores the version that isDownloaded later compares.
 */
package com.welvonix.car.upgrade;

import com.welvonix.util.DiskUtils;
import com.welvonix.car.model.UpgradeInfo;
import com.welvonix.car.session.SessionManager;
import com.welvonix.http.FileDownloadAction;
import com.welvonix.http.HttpManager;

import java.io.File;

public class UpgradeHelper { 
    private UpgradeInfo upgradeInfo;
    
    public UpgradeHelper(UpgradeInfo info) {
        this.upgradeInfo = info;
    }
    
    public void download(FileDownloadAction.DownloadCallback callback) {
        DownloadUpgradeAction action = new DownloadUpgradeAction(upgradeInfo.getVersion(), upgradeInfo.getUrl());
        action.setCallback(callback);
        HttpManager.getInstance().sendDownload(action);
    }
    
    /**
     * Both checks are needed: the file alone does not show completion, because the version is
     * stored only after the download ends. For example, stored "2.1" against info "2.2" gives
     * false even when a file exists.
     */
    public boolean isDownloaded() {
        File apkFile = getApkFile();
        String version = SessionManager.getInstance().getSystemPrefs().getUpgradeAppVersion();
        // The stored version must be non-null, because equals is called on it.
        return apkFile.exists() && version.equals(upgradeInfo.getVersion());
    }
    
    public File getApkFile() {
        return DiskUtils.getApkFile(upgradeInfo.getVersion());
    }
}
