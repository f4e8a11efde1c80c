/*
 * Plays the result screen's animations and reveals the ad area afterwards. onCreate starts the
 * star, line and rocket animations, and a 3000 ms delayed step swaps in the done layout and starts
 * to_middle on imageView1. From there the animation listener drives the flip. The ad area is
 * revealed only when a StatusEvent arrives over EventBus, so registration must span from onCreate
 * to onDestroy. The cards at the bottom hand a page name to NotificationNavigator and finish this
 * screen.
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
import android.widget.RelativeLayout;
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
import com.security.master.anti.virus.prod.fcm.NotificationNavigator;
import com.security.master.anti.virus.prod.widgets.actionview.ActionView;
import util.status.bar.StatusBarStyler;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Result screen: a rocket animation runs, then a check-mark flip, and then the ad area slides in.
 */
public class PhoneCleanActivity extends BaseActivity implements Animation.AnimationListener {
    ActionView backButton;
    LinearLayout doneLayout, adsLayout;
    TextView optimizedText;
    ScrollView helpScroll;
    RelativeLayout doingLayout, rocketLayout;
    ImageView starsImage, linesImage;
    Animation starsAnim, linesAnim, rocketAnim, toMiddleAnim, fromMiddleAnim;
    AdManager adManager;
    RemoteConfig config;
    String fromNotification = "No";
    private boolean toggled = true;

    /**
     * Any StatusEvent, whether an ad load or the "Success" or "Failed" fallback posts, takes the
     * same path. It slides in the ad container and hides the help scroll.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoaded(StatusEvent event) {
        Transition transition = new Slide(Gravity.BOTTOM);
        transition.setDuration(1500);
        transition.addTarget(R.id.linearAds);
        // The transition is begun before the visibility changes, so the switch of linearAds from
        // hidden to VISIBLE is captured and drawn as a 1500 ms slide from the bottom. A second
        // event only sets the same visibility again.
        TransitionManager.beginDelayedTransition(doneLayout, transition);
        adsLayout.setVisibility(View.VISIBLE);
        helpScroll.setVisibility(View.GONE);
    }

    public void onAnimationEnd(Animation animation) {
        // When to_middle ends, the image is swapped for the check mark and the flip finishes with
        // from_middle.
        if (animation == toMiddleAnim) {
            ((ImageView) findViewById(R.id.imageView1)).setImageResource(R.drawable.fan_animation_check_mark);
            // Clearing first stops to_middle on this view, so from_middle replaces it instead of
            // being combined with it.
            findViewById(R.id.imageView1).clearAnimation();
            findViewById(R.id.imageView1).setAnimation(fromMiddleAnim);
            findViewById(R.id.imageView1).startAnimation(fromMiddleAnim);
            return;
        }
        if (animation == fromMiddleAnim) {
            // 500 ms after the check mark appears, an event is posted that this activity receives
            // itself, which reveals the ad area.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new StatusEvent(0, "Success"));
                }
            }, 500);
        }

        // Only reached for animations other than to_middle, because that branch returns early.
        toggled = !toggled;
    }

    public void onAnimationRepeat(Animation animation) {

    }

    public void onAnimationStart(Animation animation) {

    }

    public void onBackPressed() {
        // super.onBackPressed runs first and finishes this screen, and the menu is started
        // afterwards. The null check covers a launch intent or saved state without the "From
        // Notification" value.
        super.onBackPressed();
        if(fromNotification!=null && fromNotification.equals("Yes"))
            startActivity(new Intent(this, MenuActivity.class));
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_activity_boost);
        config = new RemoteConfig(this);
        adManager = new AdManager(this);
        // initViews has to run first, because the listener and animation calls below use the
        // fields it fills.
        initViews();
        // Events are received from here until onDestroy, so one posted while the screen is
        // stopped still reveals the ad area.
        EventBus.getDefault().register(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneCleanActivity.this.onBackPressed();
            }
        });

        // The done layout starts hidden and the working layout visible while the three looping
        // visuals begin. None of these three animations has a listener, so they never reach
        // onAnimationEnd.
        this.doneLayout.setVisibility(View.GONE);
        this.doingLayout.setVisibility(View.VISIBLE);
        this.starsImage.startAnimation(this.starsAnim);
        this.linesImage.setVisibility(View.VISIBLE);
        this.linesImage.startAnimation(this.linesAnim);
        this.rocketLayout.startAnimation(this.rocketAnim);

        loadAds();
        // On a fresh launch the intent must carry extras. "Extra" holds the text shown as the
        // optimized result.
        fromNotification = savedInstanceState == null ? getIntent().getExtras().getString("From Notification") : (String) savedInstanceState.getSerializable("From Notification");

        // On a restore, both values come back from the Bundle written in onSaveInstanceState. They
        // were stored with putString, so the cast to String holds.
        optimizedText.setText(savedInstanceState == null ? getIntent().getExtras().getString("Extra") : (String) savedInstanceState.getSerializable("Extra"));
        // After 3000 ms the working layout slides down by its own height and the done layout
        // replaces it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // By 3000 ms the layout has been measured, so getHeight returns the real height
                // and the slide moves it fully out of view.
                PhoneCleanActivity.this.doingLayout.animate().setDuration(500).translationY(PhoneCleanActivity.this.doingLayout.getHeight());
                PhoneCleanActivity.this.doneLayout.setVisibility(View.VISIBLE);
                // Starting to_middle here begins the chain that onAnimationEnd continues: flip to
                // the check mark, then the Success event.
                PhoneCleanActivity.this.findViewById(R.id.imageView1).clearAnimation();
                PhoneCleanActivity.this.findViewById(R.id.imageView1).setAnimation(PhoneCleanActivity.this.toMiddleAnim);
                PhoneCleanActivity.this.findViewById(R.id.imageView1).startAnimation(PhoneCleanActivity.this.toMiddleAnim);
            }
        }, 3000);
        setupCardClicks();
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("From Notification", fromNotification);
        // The shown result text is saved, so a recreated screen can restore it without the launch
        // intent.
        outState.putString("Extra", optimizedText.getText().toString());
    }

    public void onDestroy() {
        // Matches the register call in onCreate. Without it the bus would keep holding this
        // destroyed activity as a subscriber.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    public void onStart() {
        super.onStart();
        // The status bar is styled again each time the screen becomes visible, not only once at
        // creation.
        StatusBarStyler.makeStatusBarTransparent(this);
        StatusBarStyler.setStatusBarColor(this, getResources().getColor(R.color.colorPrimaryDark), 10);
    }

    public void onStop() {
        super.onStop();
    }


    public void loadAds() {
        // When the remote value is absent, the default of true loads ads.
        if(config.getBoolean(R.string.google_ad_enable, true)) {
            adManager.loadUnifiedNative((LinearLayout) findViewById(R.id.linearSuggestAds1), 0, 1, 0);
            adManager.loadUnifiedNative((LinearLayout) findViewById(R.id.linearSuggestAds2), 0, 1, 0);
        }else
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new StatusEvent(0, "Failed"));
                }
            }, 2500);
    }

    public void initViews() {
        backButton = findViewById(R.id.btn_back);
        doneLayout = findViewById(R.id.ll_done);
        optimizedText = findViewById(R.id.txt_optimized);
        helpScroll = findViewById(R.id.srl_help);
        doingLayout = findViewById(R.id.rl_doing);
        starsImage = findViewById(R.id.img_stars);
        linesImage = findViewById(R.id.img_lines);
        rocketLayout = findViewById(R.id.rl_rocket);
        adsLayout=findViewById(R.id.linearAds);
        starsAnim = AnimationUtils.loadAnimation(this, R.anim.anim_stars);
        linesAnim = AnimationUtils.loadAnimation(this, R.anim.anim_lines);
        rocketAnim = AnimationUtils.loadAnimation(this, R.anim.anim_rocket);
        toMiddleAnim = AnimationUtils.loadAnimation(this, R.anim.to_middle);
        fromMiddleAnim = AnimationUtils.loadAnimation(this, R.anim.from_middle);
        // Only the two flip animations report to this activity, so onAnimationEnd sees nothing but
        // to_middle and from_middle.
        toMiddleAnim.setAnimationListener(this);
        fromMiddleAnim.setAnimationListener(this);
    }

    public void setupCardClicks() {
        // The phone booster card is hidden, so its listener set further down cannot be reached
        // while it stays hidden.
        findViewById(R.id.card_phone_booster).setVisibility(View.GONE);
        // One map is shared by every card. Each click overwrites both keys before the map is
        // handed to NotificationNavigator.
        final HashMap extras = new HashMap<>();
        findViewById(R.id.card_cpu_cooler).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                extras.put("navigate", "action");
                extras.put("page", "cpucooler");
                new NotificationNavigator(extras,PhoneCleanActivity.this);
                // This screen is finished right after the navigator is built, so going back does
                // not return to it.
                finish();
            }
        });

        findViewById(R.id.card_junk_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                extras.put("navigate", "action");
                extras.put("page", "junkClean");
                new NotificationNavigator(extras,PhoneCleanActivity.this);
                finish();
            }
        });

        findViewById(R.id.card_applock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                extras.put("navigate", "action");
                extras.put("page", "applock");
                new NotificationNavigator(extras,PhoneCleanActivity.this);
                finish();
            }
        });

        findViewById(R.id.card_antivirus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                extras.put("navigate", "action");
                extras.put("page", "antivirus");
                new NotificationNavigator(extras,PhoneCleanActivity.this);
                finish();
            }
        });

        findViewById(R.id.card_phone_booster).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                extras.put("navigate", "action");
                extras.put("page", "phoneboost");
                new NotificationNavigator(extras,PhoneCleanActivity.this);
                finish();
            }
        });
    }

}
