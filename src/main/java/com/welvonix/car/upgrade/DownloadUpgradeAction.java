/*
 * Downloads an app upgrade package to the version-specific APK file given by DiskUtils. Once the
 * download finishes, it records that version in the system preferences, which is the marker
 * UpgradeHelper checks. The URL and version are fixed at construction.
 */
package com.welvonix.car.upgrade;

import com.welvonix.util.DiskUtils;
import com.welvonix.car.session.SessionManager;
import com.welvonix.http.FileDownloadAction;

import java.io.File;

public class DownloadUpgradeAction extends FileDownloadAction {
    private String version;
    private String url;

    public DownloadUpgradeAction(String version, String url) {
        super(url, DiskUtils.getApkFile(version));
        this.url = url;
        this.version = version;
    }

    @Override
    protected void beforeSend() {

    }

    @Override
    protected void onDownloaded(File file) {
        // Written only when a download completes, so the stored version marks a finished download
        // of that version.
        SessionManager.getInstance().getSystemPrefs().setUpgradeAppVersion(version);
    }

    @Override
    protected String getUrl() {
        return url;
    }

}
