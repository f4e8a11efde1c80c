/*
 * Keeps the last InstallState passed to setInstallState and answers from it whether an update
 * download has finished; setInstallState must be called before isDownloaded can return true.
 */
package com.security.master.anti.virus.prod.utils.appUpdater;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.InstallState;

public final class InstallStateHolder {
    private InstallState installState;

    public final void onUpdateInfo(AppUpdateInfo updateInfo) {
    }

    public final void setInstallState(InstallState installState) {
        this.installState = installState;
    }

    /**
     * Returns false while no state has been set, and otherwise true only when the stored status
     * equals 11.
     */
    public final boolean isDownloaded() {
        boolean downloaded = false;
        if (installState != null) {
            // 11 is the Play Core install status for a finished download
            if (installState.installStatus() == 11) {
                downloaded = true;
            }
        }
        return downloaded;
    }
}
