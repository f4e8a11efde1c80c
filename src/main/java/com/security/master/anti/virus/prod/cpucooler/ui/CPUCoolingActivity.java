/*
 * Plays a six-second cooling screen between the analysis and the done screen. A fan image spins,
 * three snow views share one loaded animation and three others share a second. A fan sound starts
 * after 400 ms. At 6000 ms the sound is released, CPUDoneActivity opens with the notification flag
 * and the appCount message, the current time is stored as the last cooling stamp, and the screen
 * finishes. The flag and the message come from the intent on a fresh launch, or from the saved
 * bundle after recreation.
 */
package com.security.master.anti.virus.prod.cpucooler.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.security.master.anti.virus.prod.R;
import com.security.master.anti.virus.prod.utils.CleanTimeUtils;
import com.security.master.anti.virus.prod.sound.FanSoundPlayer;
import util.status.bar.StatusBarStyler;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Process CPU Cooling step
 */
public class CPUCoolingActivity extends Activity {

    /**
     * Started by the 400 ms callback and released both in the 6000 ms callback and in onDestroy.
     */
    FanSoundPlayer coolingEffect;
    /**
     * Views 1–3 all run one Animation instance and views 4–6 run another, so each group of three
     * moves in step.
     */
    ImageView snowView1;
    ImageView snowView2;
    ImageView snowView3;
    ImageView snowView4;
    ImageView snowView5;
    ImageView snowView6;
    String fromNotification = "No";
    /**
     * Not shown on this screen; it is only carried through to CPUDoneActivity and saved across
     * recreation.
     */
    String appCountText;
    Handler handler = new Handler();

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpu_activity_cooling);
        ((ImageView) findViewById(R.id.img_coolingFan)).startAnimation(AnimationUtils.loadAnimation(this, R.anim.cooling_fan));
        this.snowView1 = findViewById(R.id.img_snow1);
        this.snowView2 = findViewById(R.id.img_snow2);
        this.snowView3 = findViewById(R.id.img_snow3);
        this.snowView1.setVisibility(View.VISIBLE);
        this.snowView2.setVisibility(View.VISIBLE);
        this.snowView3.setVisibility(View.VISIBLE);
        Animation snowOrigin = AnimationUtils.loadAnimation(this, R.anim.activity_snow);
        this.coolingEffect = new FanSoundPlayer(getApplicationContext());
        this.snowView3.startAnimation(snowOrigin);
        this.snowView2.startAnimation(snowOrigin);
        this.snowView1.startAnimation(snowOrigin);
        this.snowView4 = findViewById(R.id.img_snow4);
        this.snowView5 = findViewById(R.id.img_snow5);
        this.snowView6 = findViewById(R.id.img_snow6);
        this.snowView4.setVisibility(View.VISIBLE);
        this.snowView5.setVisibility(View.VISIBLE);
        this.snowView6.setVisibility(View.VISIBLE);
        Animation snowShimmer = AnimationUtils.loadAnimation(this, R.anim.alpha_snow);
        this.snowView4.startAnimation(snowShimmer);
        this.snowView5.startAnimation(snowShimmer);
        this.snowView6.startAnimation(snowShimmer);
        // The instance is discarded; only its construction is used, before the static
        // setLastCoolTime call below.
        new CleanTimeUtils(this);
        if (savedInstanceState == null) {
            this.fromNotification = getIntent().getExtras().getString("From Notification");
            this.appCountText = getIntent().getExtras().getString("appCount");
        } else {
            this.fromNotification = (String) savedInstanceState.getSerializable("From Notification");
            // Both values are written with putString in onSaveInstanceState, and the String cast
            // holds because String is Serializable.
            this.appCountText = (String) savedInstanceState.getSerializable("appCount");
        }
        this.handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                CPUCoolingActivity.this.coolingEffect.play();
            }
        }, 400);
        // The steps run in order: stop the sound, open the done screen with both extras, store the
        // stamp, then finish.
        this.handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                CPUCoolingActivity.this.coolingEffect.release();
                Intent i = new Intent(CPUCoolingActivity.this, CPUDoneActivity.class);
                i.putExtra("From Notification", CPUCoolingActivity.this.fromNotification);
                i.putExtra("appCount", CPUCoolingActivity.this.appCountText);
                CPUCoolingActivity.this.startActivity(i);
                // Stored in the yyyyMMddHHmm form that CPUAnalysisActivity parses as a date; a
                // recent stamp sends the next analysis straight to the cooling screen.
                CleanTimeUtils.setLastCoolTime(new SimpleDateFormat("yyyyMMddHHmm").format(new Date()));
                CPUCoolingActivity.this.finish();
            }
        }, 6000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending play and the 6000 ms step if the screen dies early, so no stamp is
        // written and no done screen opens.
        this.handler.removeCallbacksAndMessages(null);
        this.coolingEffect.release();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("From Notification", this.fromNotification);
        // Saved so that a recreated screen can still pass the message on to CPUDoneActivity.
        outState.putString("appCount", this.appCountText);
    }

    @Override
    protected void onStart() {
        super.onStart();
        StatusBarStyler.makeStatusBarTransparent(this);
        StatusBarStyler.setStatusBarColor(this, getResources().getColor(R.color.colorPrimaryDark), 10);
    }
}
