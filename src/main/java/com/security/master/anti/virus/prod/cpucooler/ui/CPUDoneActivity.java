/*
 * Shows the result screen after cooling and writes the current time as the last cooling stamp
 * again. The passed appCount text is displayed, and a fan image flips into a check mark in two
 * halves. One second after onCreate the to_middle half starts. When it ends, onAnimationEnd swaps
 * the image and starts the from_middle half. When that half ends, a "Success" StatusEvent is
 * posted 500 ms later. onAdLoaded receives that event, or the "Failed" event that loadSuggestAds
 * posts when ads are disabled in remote config. It then slides in the ad panel and hides the help
 * scroll view. Cards on the screen pass a page name to NotificationNavigator and close this
 * screen. Back from a notification-started flow opens MenuActivity first.
 */
package com.security.master.anti.virus.prod.cpucooler.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.security.master.anti.virus.prod.BaseActivity;
import com.security.master.anti.virus.prod.R;
import com.security.master.anti.virus.prod.ads.AdManager;
import com.security.master.anti.virus.prod.ads.RemoteConfig;
import com.security.master.anti.virus.prod.ads.StatusEvent;
import com.security.master.anti.virus.prod.antivirus.ui.MenuActivity;
import com.security.master.anti.virus.prod.utils.CleanTimeUtils;
import com.security.master.anti.virus.prod.fcm.NotificationNavigator;
import com.security.master.anti.virus.prod.widgets.actionview.ActionView;
import util.status.bar.StatusBarStyler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Final screen after CPU cooling
 */
public class CPUDoneActivity extends BaseActivity implements Animation.AnimationListener {

    /**
     * Its click calls onBackPressed, so the menu button behaves exactly like the back key,
     * including the MenuActivity step.
     */
    ActionView actionView;
    /**
     * The scene root for the slide transition in onAdLoaded; the layout changes under it are
     * animated.
     */
    LinearLayout done;
    ScrollView helpScrollView;
    String fromNotification = "No";
    TextView optimizeText;
    private LinearLayout linearAds;
    /**
     * Toggled only when an animation other than toMiddleAnimation ends, because the toMiddle
     * branch returns first.
     */
    private boolean flipState = true;
    public Animation toMiddleAnimation;
    private Animation fromMiddleAnimation;
    /**
     * Read once in loadSuggestAds; google_ad_enable defaults to true when no value is available.
     */
    RemoteConfig googleAdsConfig;
    AdManager adManager;

    /**
     * Runs for every StatusEvent whatever its status, so both the "Failed" post from
     * loadSuggestAds and the "Success" post after the check-mark flip bring in the ad panel.
     * Delivered from onCreate, once it has set done, linearAds and helpScrollView, until onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoaded(StatusEvent event) {
        // The ad panel slides in from the bottom over 1.5 s.
        Transition slide = new Slide(Gravity.BOTTOM);
        slide.setDuration(1500);
        slide.addTarget(R.id.linearAds);
        TransitionManager.beginDelayedTransition(this.done, slide);
        this.linearAds.setVisibility(View.VISIBLE);
        this.helpScrollView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Both flip animations report to this one listener, so object identity tells the halves
        // apart.
        if (animation == this.toMiddleAnimation) {
            ((ImageView) findViewById(R.id.imageView1)).setImageResource(R.drawable.fan_animation_check_mark);
            findViewById(R.id.imageView1).clearAnimation();
            findViewById(R.id.imageView1).setAnimation(this.fromMiddleAnimation);
            findViewById(R.id.imageView1).startAnimation(this.fromMiddleAnimation);
            return;
        } else if (animation == this.fromMiddleAnimation) {
            // Posting "Success" 500 ms after the flip finishes triggers onAdLoaded, which shows
            // the ad panel on the ad-enabled path.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    EventBus.getDefault().post(new StatusEvent(0, "Success"));
                }
            }, 500);
        }
        this.flipState = !this.flipState;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onBackPressed() {
        // The flag is "Yes" only when the previous screens passed it through, so MenuActivity is
        // started before the default handling finishes this screen.
        if (this.fromNotification.equals("Yes")) {
            startActivity(new Intent(this, MenuActivity.class));
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpu_activity_done);

        this.googleAdsConfig = new RemoteConfig(this);
        new CleanTimeUtils(this);
        // Refreshes the stamp that CPUAnalysisActivity compares against, in the same yyyyMMddHHmm
        // pattern, so the next analysis within 20 minutes skips the heating-apps screen.
        CleanTimeUtils.setLastCoolTime(new SimpleDateFormat("yyyyMMddHHmm").format(new Date()));
        this.actionView = findViewById(R.id.btn_menu);
        this.actionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CPUDoneActivity.this.onBackPressed();
            }
        });
        this.done = findViewById(R.id.done);
        this.helpScrollView = findViewById(R.id.srl_help);
        this.toMiddleAnimation = AnimationUtils.loadAnimation(this, R.anim.to_middle);
        this.toMiddleAnimation.setAnimationListener(this);
        this.fromMiddleAnimation = AnimationUtils.loadAnimation(this, R.anim.from_middle);
        this.fromMiddleAnimation.setAnimationListener(this);
        this.optimizeText = findViewById(R.id.txt_optimized);
        this.linearAds = findViewById(R.id.linearAds);
        // Paired with unregister in onDestroy, so an event posted while this screen is stopped
        // still reveals the ad panel.
        EventBus.getDefault().register(this);
        // Called after registration, so in the ad-disabled branch the delayed "Failed" post
        // reaches onAdLoaded.
        loadSuggestAds();
        if (savedInstanceState == null) {
            this.fromNotification = getIntent().getExtras().getString("From Notification");
            this.optimizeText.setText(getIntent().getExtras().getString("appCount"));
        } else {
            this.fromNotification = (String) savedInstanceState.getSerializable("From Notification");
            // The saved text is the one that was displayed, taken from optimizeText in
            // onSaveInstanceState.
            this.optimizeText.setText((String) savedInstanceState.getSerializable("appCount"));
        }
        // Starts the first half of the flip one second after creation; the listener chains the
        // rest.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                CPUDoneActivity.this.findViewById(R.id.imageView1).clearAnimation();
                CPUDoneActivity.this.findViewById(R.id.imageView1).setAnimation(CPUDoneActivity.this.toMiddleAnimation);
                CPUDoneActivity.this.findViewById(R.id.imageView1).startAnimation(CPUDoneActivity.this.toMiddleAnimation);
            }
        }, 1000);
        setupCardNavigation();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, ending the delivery to onAdLoaded that started in
        // onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("From Notification", this.fromNotification);
        // The displayed text is saved, not the original extra, so a recreated screen shows the
        // same message.
        outState.putString("appCount", this.optimizeText.getText().toString());
    }

    @Override
    public void onStart() {
        super.onStart();
        StatusBarStyler.makeStatusBarTransparent(this);
        StatusBarStyler.setStatusBarColor(this, getResources().getColor(R.color.colorPrimaryDark), 10);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * With ads enabled, two native ad slots are filled and the panel later appears through the
     * "Success" event from the flip. With ads disabled, a "Failed" event is posted after 2500 ms,
     * so the panel still slides in.
     */
    public void loadSuggestAds() {
        this.adManager = new AdManager(this);


        if (this.googleAdsConfig.getBoolean(R.string.google_ad_enable, true)) {


            this.adManager.loadUnifiedNative((LinearLayout) findViewById(R.id.linearSuggestAds1), 0, 1, 0);

            this.adManager.loadUnifiedNative((LinearLayout) findViewById(R.id.linearSuggestAds2), 0, 1, 0);
        } else {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    EventBus.getDefault().post(new StatusEvent(0, "Failed"));
                }
            }, 2500);
        }
    }

    public void setupCardNavigation() {
        // All five card listeners share this one map. Each click overwrites both keys before the
        // map is handed to NotificationNavigator, so it receives only the tapped card's page.
        final HashMap<String, String> redirectData = new HashMap<>();

        // Hidden as soon as it is set up, so its listener below cannot be reached by a tap while
        // the view stays GONE.
        findViewById(R.id.card_cpu_cooler).setVisibility(View.GONE);
        findViewById(R.id.card_cpu_cooler).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectData.put("navigate", "action");
                redirectData.put("page", "cpucooler");
                // Built only for its effect with the map and this activity; this screen then
                // finishes so it is not left behind the chosen feature.
                new NotificationNavigator(redirectData, CPUDoneActivity.this);
                CPUDoneActivity.this.finish();

            }
        });
        findViewById(R.id.card_junk_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectData.put("navigate", "action");
                redirectData.put("page", "junkClean");
                new NotificationNavigator(redirectData, CPUDoneActivity.this);
                CPUDoneActivity.this.finish();

            }
        });
        findViewById(R.id.card_applock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectData.put("navigate", "action");
                redirectData.put("page", "applock");
                new NotificationNavigator(redirectData, CPUDoneActivity.this);
                CPUDoneActivity.this.finish();

            }
        });
        findViewById(R.id.card_antivirus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectData.put("navigate", "action");
                redirectData.put("page", "antivirus");
                new NotificationNavigator(redirectData, CPUDoneActivity.this);
                CPUDoneActivity.this.finish();

            }
        });
        findViewById(R.id.card_phone_booster).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectData.put("navigate", "action");
                redirectData.put("page", "phoneboost");
                new NotificationNavigator(redirectData, CPUDoneActivity.this);
                CPUDoneActivity.this.finish();

            }
        });

    }
}
