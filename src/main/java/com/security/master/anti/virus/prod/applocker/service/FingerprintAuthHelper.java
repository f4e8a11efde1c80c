/*
 * Drives one fingerprint prompt: it checks for hardware and enrolled prints, starts an
 * authentication session and shows the outcome in an icon and a status text. Errors, help messages
 * and misses switch the icon and text to a warning, which resetHintRunnable turns back into the
 * hint after 1600 ms unless a newer message or a success removes it first. A success tells the
 * listener after 3000 ms, and an error on a session that was not cancelled tells it after 1600 ms,
 * so the prompt can close. stopListening cancels the current session, and each startListening
 * makes a new signal.
 */
package com.security.master.anti.virus.prod.applocker.service;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.security.master.anti.virus.prod.R;

public class FingerprintAuthHelper extends FingerprintManager.AuthenticationCallback {

    private final FingerprintManager fingerprintManager;
    private final ImageView iconView;
    private final TextView statusView;
    private final FingerprintAuthListener listener;

    /**
     * Null when no session is running; stopListening cancels it and sets it back to null, so a
     * second stop does nothing.
     */
    private CancellationSignal cancellationSignal;
    /**
     * Read only by this class's own onAuthenticationError override.
     */
    private boolean cancelled;

    public FingerprintAuthHelper(FingerprintManager fingerprintManager, ImageView icon,
                                 TextView status, FingerprintAuthListener listener) {
        this.fingerprintManager = fingerprintManager;
        this.iconView = icon;
        this.statusView = status;
        this.listener = listener;
    }

    /**
     * Restores the idle look. showErrorMessage posts it, and a success removes it so a pending
     * reset cannot overwrite the success text.
     */
    private Runnable resetHintRunnable = new Runnable() {
        @Override
        public void run() {
            statusView.setTextColor(
                    statusView.getResources().getColor(R.color.white, null));
            statusView.setText(
                    statusView.getResources().getString(R.string.fingerprint_hint));
            iconView.setImageResource(R.drawable.fingerprint);
        }
    };

    public boolean isFingerprintAvailable() {
        // Both checks are needed: a sensor with no enrolled print counts as unavailable, and
        // startListening then returns without starting.
        return fingerprintManager.isHardwareDetected()
                && fingerprintManager.hasEnrolledFingerprints();
    }

    public void startListening(FingerprintManager.CryptoObject cryptoObject, Context ctx) {
        if (!isFingerprintAvailable()) {
            return;
        }
        // Each session gets a fresh signal, because a cancelled CancellationSignal stays
        // cancelled.
        cancellationSignal = new CancellationSignal();
        cancelled = false;
        if (cancellationSignal.isCanceled()) {
            stopListening();
        }
        // Callbacks come from this anonymous object, not from this class's own overrides below.
        // Both copies must be kept in step, except that this one asks its own session's signal
        // whether it was cancelled. A null handler delivers them on the main looper.
        final CancellationSignal signal = cancellationSignal;
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                Log.e("TAG", "onAuthenticationError: "+errMsgId +"\n+Error==>"+errString);
                // An error that arrives after this session's signal was cancelled shows nothing
                // and does not notify the listener.
                if (!signal.isCanceled()) {
                    showErrorMessage(errString);
                    iconView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onErrorDismissed();
                        }
                    }, 1600);
                }

            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                Log.e("TAG", "onAuthenticationHelp: "+helpMsgId +"\n+Help==>"+helpString);
                // Help messages use the warning style but never notify the listener; the session
                // keeps running.
                showErrorMessage(helpString);
            }

            @Override
            public void onAuthenticationFailed() {
                Log.e("TAG", "onAuthenticationFailed: ");
                showErrorMessage(iconView.getResources().getString(R.string.fingerprint_not_recognized));
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                Log.e("TAG", "onAuthenticationSucceeded: ");
                // Drops any pending hint reset, so a miss just before the match cannot revert the
                // success text 1600 ms later.
                statusView.removeCallbacks(resetHintRunnable);
                iconView.setImageResource(R.drawable.fingerprint_ok);

                statusView.setTextColor(statusView.getResources().getColor(R.color.white, null));
                statusView.setText(statusView.getResources().getString(R.string.fingerprint_success));

                iconView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccessDismissed();
                    }
                }, 3000);
            }
        }, null);
        // Runs right after authenticate returns, so the idle icon shows while waiting, even if an
        // earlier error left the warning icon in place.
        iconView.setImageResource(R.drawable.fingerprint);
        Log.e("TAG", "Start Listening: ");
    }

    public void stopListening() {
        Log.e("TAG", "Stop Listening: ");
        if (cancellationSignal != null) {
            cancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        Log.e("TAG", "onAuthenticationError: "+errMsgId +"\n+Error==>"+errString);
        // The same silence rule as the session callback, but it uses the shared flag, which the
        // next startListening clears.
        if (!cancelled) {
            showErrorMessage(errString);
            iconView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onErrorDismissed();
                }
            }, 1600);
        }

    }

    @Override
    public void onAuthenticationFailed() {
        Log.e("TAG", "onAuthenticationFailed: ");
        showErrorMessage(iconView.getResources().getString(R.string.fingerprint_not_recognized));
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        Log.e("TAG", "onAuthenticationHelp: "+helpMsgId +"\n+Help==>"+helpString);
        showErrorMessage(helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        Log.e("TAG", "onAuthenticationSucceeded: ");
        statusView.removeCallbacks(resetHintRunnable);
        iconView.setImageResource(R.drawable.fingerprint_ok);

        statusView.setTextColor(statusView.getResources().getColor(R.color.white, null));
        statusView.setText(statusView.getResources().getString(R.string.fingerprint_success));

        iconView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onSuccessDismissed();
            }
        }, 3000);
    }

    private void showErrorMessage(CharSequence errString) {
        iconView.setImageResource(R.drawable.fingerprint_error);

        statusView.setText(errString);
        statusView.setTextColor(statusView.getResources().getColor(R.color.warning_color, null));
        // Removing before posting restarts the 1600 ms timer: with two messages 1000 ms apart, the
        // hint returns 1600 ms after the second, not 600 ms after it.
        statusView.removeCallbacks(resetHintRunnable);
        statusView.postDelayed(resetHintRunnable, 1600);
    }

    /**
     * Both methods run on the views' UI thread after the delay, once for each success or each
     * error that was shown.
     */
    public interface FingerprintAuthListener{
        void onErrorDismissed();

        void onSuccessDismissed();
    }

}
