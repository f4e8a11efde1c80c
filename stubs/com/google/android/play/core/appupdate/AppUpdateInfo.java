// Stand-in for the Play Core library's AppUpdateInfo: there is no app store here, so no update
// information is ever delivered.
package com.google.android.play.core.appupdate;

public abstract class AppUpdateInfo {
}
