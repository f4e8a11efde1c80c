// Stand-in for the Play Core library's InstallState: there is no app store here, so no install
// state is ever reported by the store; it carries an install status (11 is a finished download).
package com.google.android.play.core.install;

public abstract class InstallState {
    public abstract int installStatus();
}
