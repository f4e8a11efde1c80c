/*
 * Runs a timed CPU scan screen and then hands off to the next cooling step. A scan light and an
 * overlay share one repeating vertical animation, and a scan sound starts 500 ms in. At 7000 ms
 * the screen measures the minutes since the last stored cooling stamp and opens
 * CPUHeatingAppsActivity or CPUCoolingActivity. It then finishes itself. The "From Notification"
 * flag comes from the intent on a fresh launch, or from the saved bundle after recreation, and is
 * passed on to whichever screen opens next.
 */
package com.security.master.anti.virus.prod.cpucooler.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.security.master.anti.virus.prod.BaseActivity;
import com.security.master.anti.virus.prod.R;
import com.security.master.anti.virus.prod.ads.RemoteConfig;
import com.security.master.anti.virus.prod.utils.CleanTimeUtils;
import com.security.master.anti.virus.prod.sound.ScanningSoundPlayer;
import util.status.bar.StatusBarStyler;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * CPU analysis step of the cooler.
 */
public class CPUAnalysisActivity extends BaseActivity {
    /**
     * Animated with the same TranslateAnimation object as the scan light, so both views move in
     * step.
     */
    RelativeLayout overlayLayout;
    /**
     * Replaced in onCreate; a fresh launch expects the starting intent to carry extras, since
     * getExtras() is dereferenced directly.
     */
    String fromNotification = "No";
    private ScanningSoundPlayer analysisEffect;
    /**
     * Created while the activity is constructed on the main thread, so the delayed runnables run
     * on the UI thread and can start activities.
     */
    Handler handler = new Handler();

    /**
     * The empty body ignores back presses, so the scan can only end through the 7000 ms callback.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpu_activity_analysis);
        new RemoteConfig(this);
        if (savedInstanceState == null) {
            this.fromNotification = getIntent().getExtras().getString("From Notification");
        } else {
            // onSaveInstanceState stores the flag with putString; a String is Serializable, so
            // this cast holds.
            this.fromNotification = (String) savedInstanceState.getSerializable("From Notification");
        }
        Log.e("TAG", "CPU Analysis Activity Start");
        this.overlayLayout = findViewById(R.id.lay_overlay);

        ImageView light = findViewById(R.id.img_scan_light);
        this.analysisEffect = new ScanningSoundPlayer(getApplicationContext());
        // Only Y changes, by -100 at the start and -950 at the end; the X offsets stay 0.
        TranslateAnimation scanAnimation = new TranslateAnimation(0.0f, 0.0f, -100.0f, -950.0f);
        scanAnimation.setDuration(800);
        scanAnimation.setFillAfter(true);
        // The light sweeps from y -100 to -950 and back every 800 ms until the screen finishes.
        scanAnimation.setRepeatCount(Animation.INFINITE);
        scanAnimation.setRepeatMode(Animation.REVERSE);
        light.startAnimation(scanAnimation);
        // The sound starts half a second after the sweep begins and is not stopped here; onDestroy
        // releases it.
        this.handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                CPUAnalysisActivity.this.analysisEffect.play();
            }
        }, 500);
        this.overlayLayout.startAnimation(scanAnimation);
        // The branch below runs once, 7000 ms after onCreate, unless onDestroy removes it first.
        this.handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                CleanTimeUtils.init(CPUAnalysisActivity.this.getApplicationContext());
                // Must match the yyyyMMddHHmm pattern the cooling screens store, because both
                // stamps are parsed with it and their gap is taken in whole minutes.
                String currentTime = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
                String lastCoolTime = CleanTimeUtils.getLastCoolTime();
                // For example, a gap of 21 minutes opens the heating-apps screen, while a gap of
                // 20 goes to the cooling screen, because the test is strictly greater than 20.
                long minutes = CleanTimeUtils.minutesBetween(lastCoolTime, currentTime);
                // Heating apps are shown only if the last cooling is older than the threshold
                if (minutes > 20) {
                    Intent heatingAppsIntent = new Intent(CPUAnalysisActivity.this, CPUHeatingAppsActivity.class);
                    heatingAppsIntent.putExtra("From Notification", CPUAnalysisActivity.this.fromNotification);
                    CPUAnalysisActivity.this.startActivity(heatingAppsIntent);
                } else {
                    Intent coolingIntent = new Intent(CPUAnalysisActivity.this, CPUCoolingActivity.class);
                    coolingIntent.putExtra("From Notification", CPUAnalysisActivity.this.fromNotification);
                    // With minutes = 5 this gives "No CPU Heat Problem\nRecent CPU cooled:
                    // 5minutes ago"; CPUCoolingActivity forwards it unchanged to the done screen.
                    String appCount = "No CPU Heat Problem\n" + "Recent CPU cooled: " + minutes + "minutes ago";
                    coolingIntent.putExtra("appCount", appCount);
                    CPUAnalysisActivity.this.startActivity(coolingIntent);
                }
                // Finishing removes the scan screen from the back stack, so back from the next
                // screen does not return here.
                CPUAnalysisActivity.this.finish();
            }
        }, 7000);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("From Notification", this.fromNotification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, so the sound and the navigation
        // step never run after the screen is destroyed.
        this.handler.removeCallbacksAndMessages(null);
        if (this.analysisEffect != null) {
            this.analysisEffect.release();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs in onStart, so the status bar is styled again each time the screen becomes visible.
        StatusBarStyler.makeStatusBarTransparent(this);
        StatusBarStyler.setStatusBarColor(this, getResources().getColor(R.color.colorPrimaryDark), 10);
    }
}
