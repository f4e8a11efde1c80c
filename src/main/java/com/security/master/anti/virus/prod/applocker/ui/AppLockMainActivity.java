/*
 * Runs the app-lock home screen. On creation it sends the user to LockSplashActivity unless an
 * unlock check was just passed or no PIN is stored. Otherwise it builds the pager, the banner ad,
 * the popup menu and its animations, asks for usage access, and starts the lock service once. The
 * "more" button opens and closes a scaled popup menu, and togglePopup and hidePopup both decide by
 * popLayout's visibility. The banner follows the activity's pause, resume and destroy steps, and
 * onResume opens SecretConfig once each time the application's flag is set.
 */
package com.security.master.anti.virus.prod.applocker.ui;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.security.master.anti.virus.prod.AntivirusApplication;
import com.security.master.anti.virus.prod.BaseActivity;
import com.security.master.anti.virus.prod.R;
import com.security.master.anti.virus.prod.ads.AdManager;
import com.security.master.anti.virus.prod.ads.RemoteConfig;
import com.security.master.anti.virus.prod.common.adapter.MainPagerAdapter;
import com.security.master.anti.virus.prod.common.util.LockConfig;
import com.security.master.anti.virus.prod.common.util.MessageDialog;
import com.security.master.anti.virus.prod.widgets.actionview.ActionView;
import com.security.master.anti.virus.prod.widgets.actionview.CloseAction;
import com.security.master.anti.virus.prod.widgets.actionview.MoreAction;
import com.security.master.anti.virus.prod.widgets.anim.AnimationEndListener;
import util.status.bar.StatusBarStyler;

import java.util.List;

public class AppLockMainActivity extends BaseActivity {
	/**
	 * Assigned first in onCreate; initViews hands it to MainPagerAdapter, so it must be set before
	 * initViews runs.
	 */
	public AppLockMainActivity self;
	/**
	 * Passed to startActivityForResult for the usage settings screen; onActivityResult only calls
	 * super, so the result is never read.
	 */
	public int requestCode = 1;
	private View popLayout;
	private View popBackground;
	private ScaleAnimation showAnimation;
	private ScaleAnimation hideAnimation;
	private ActionView moreButton;
	MainPagerAdapter pagerAdapter;
	ViewPager viewPager;
	RemoteConfig prefs;
	AdManager adLoader;
	LinearLayout adsLayout;
	LinearLayout headerLayout;
	private AdView adView;

	/**
	 * A visible popLayout counts as open, so the call closes it; otherwise it shows the close
	 * icon, plays the show animation and reveals the background layer that catches taps outside
	 * the menu.
	 */
	private void togglePopup() {
		if (this.popLayout.getVisibility() == View.VISIBLE) {
			hidePopup();
			return;
		}
		this.moreButton.setAction(new CloseAction(), 1);
		// Cancels any show or hide still running, so the new animation starts from its first
		// frame.
		this.popLayout.clearAnimation();
		this.popLayout.startAnimation(this.showAnimation);
		this.popBackground.setVisibility(View.VISIBLE);
	}

	private void initAnimations() {
		AccelerateInterpolator interpolator = new AccelerateInterpolator();

		// Pivots are relative to the view itself, so (1.0, 0.0) is the top-right corner; the
		// popup grows out of it on show and shrinks back into it on hide, over 160 ms each.
		this.showAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
		// Mirrors the show animation, going from full size to zero about the same top-right pivot.
		this.hideAnimation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
		this.showAnimation.setDuration(160L);
		this.showAnimation.setInterpolator(interpolator);
		// The listener gets the popLayout reference that exists at this moment, so initAnimations
		// must run after initViews has found the view.
		this.showAnimation.setAnimationListener(new AnimationEndListener(this.popLayout, 0));
		this.hideAnimation.setDuration(160L);
		this.hideAnimation.setInterpolator(interpolator);
		this.hideAnimation.setAnimationListener(new AnimationEndListener(this.popLayout, 1));
	}

	// 初始化控件
	private void initViews() {
		moreButton = findViewById(R.id.btn_more);
		viewPager = findViewById(R.id.vp_main);
		pagerAdapter = new MainPagerAdapter(self);
		viewPager.setAdapter(pagerAdapter);
		popLayout = findViewById(R.id.layout_pop);
		popBackground = findViewById(R.id.pop_background);
		adsLayout = findViewById(R.id.linearAds);
		popBackground.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				hidePopup();
			}
		});

		// The background layer starts invisible until the popup is opened.
		this.popBackground.setVisibility(View.INVISIBLE);
	}

	// 检查使用权
	private void checkUsageAccess() {
		// The usage stats API exists only from Lollipop on; older devices skip the check entirely.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
			long now = System.currentTimeMillis();
			// The daily bucket, over the last 10 seconds. A null or empty list is
			// taken to mean usage access has not been granted, so the dialog is shown.
			List<UsageStats> statsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 10000, now);
			if (statsList == null || statsList.isEmpty()) {
				final MessageDialog dialog = new MessageDialog(this, getString(R.string.permission_title), getString(R.string.permission_message));
				dialog.setOnConfirmListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setAction(Settings.ACTION_USAGE_ACCESS_SETTINGS);
						// On return, onActivityResult only calls super, so access is not checked
						// again until the next onCreate.
						startActivityForResult(intent, requestCode);
					}

				});
				dialog.setCancelButton(getString(R.string.lock_cancel), new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				dialog.show();
				dialog.getConfirmButton().setText(getString(R.string.lock_ok));
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClickEvent(View view) {
		// Ids not listed here fall through. super.onClickEvent runs for every click, including the
		// ones handled here.
		switch (view.getId()) {
			case R.id.btn_more:
				togglePopup();
				break;
			case R.id.btn_back:
				onBackPressed();
				break;
			case R.id.lr_pop_set:
				// Each menu entry opens its screen and then closes the popup, so the menu is shut
				// when the user comes back.
				startActivity(new Intent(self, SettingActivity.class));
				hidePopup();
				break;
			case R.id.lr_pop_log:
				startActivity(new Intent(self, LookMyPrivateActivity.class));
				hidePopup();
				break;
		}

		super.onClickEvent(view);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.self = this;
		// With a PIN stored, the lock home opens only right after its check is passed
		// (LockSplashActivity picks the check screen); a pass counts for this one opening.
		boolean passed = AntivirusApplication.getInstance().isUnlockPassed();
		AntivirusApplication.getInstance().setUnlockPassed(false);
		if (!passed && !LockConfig.getPassword().isEmpty()) {
			startActivity(new Intent(this, LockSplashActivity.class));
			// Finishing keeps this instance from staying under the splash, and return skips all
			// layout and service setup.
			finish();
			return;
		}
		setContentView(R.layout.applock_main);
		// Both must exist before loadAds is called below.
		this.prefs = new RemoteConfig(this);
		this.adLoader = new AdManager(this);

		StatusBarStyler.makeStatusBarTransparent(self);
		StatusBarStyler.setStatusBarColor(self, getResources().getColor(R.color.colorPrimaryDark), 10);

		// Order matters: loadAds needs adsLayout from initViews, and initAnimations needs
		// popLayout from it.
		initViews();
		loadAds();
		initAnimations();
		checkUsageAccess();

		Button btnProtect = this.findViewById(R.id.btn_protect);
		headerLayout = findViewById(R.id.layout_header);

		try {
			// With the lock on or a PIN stored, the protect button and header are hidden and the
			// pager turns white. If reading the settings throws, the error is printed and the
			// button stays visible.
			if (AntivirusApplication.getInstance().getLockSettings().isLockActivated() || !LockConfig.getPassword().equals("")) {
				btnProtect.setVisibility(View.GONE);
				headerLayout.setVisibility(View.GONE);
				viewPager.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		btnProtect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// The button acts only while the lock is not activated; it then opens
					// LockSplashActivity and closes this screen.
					if (!AntivirusApplication.getInstance().getLockSettings().isLockActivated()) {
						Intent intent = new Intent(AppLockMainActivity.this, LockSplashActivity.class);
						self.startActivity(intent);
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Reached only when onCreate did not redirect to the splash.
		startLockService();
	}

	@Override
	public void onDestroy() {
		// adView stays null when ads are disabled, so each lifecycle call checks for null first.
		if (this.adView != null) {
			this.adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is sent to onBackPressed and consumed; any other key goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onPause() {
		if (this.adView != null) {
			this.adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (this.adView != null) {
			this.adView.resume();
		}
		// The flag is cleared right after starting SecretConfig, so one request opens it once.
		if (AntivirusApplication.getInstance().isSecretConfigRequested()) {
			startActivity(new Intent(this, SecretConfig.class));
			AntivirusApplication.getInstance().setSecretConfigRequested(false);
		}
	}

	// Adsloader
	public void loadAds() {
		// Defaults to true, so the banner loads when the config has no value. The returned view is
		// kept for the lifecycle calls.
		if (prefs.getBoolean(R.string.google_ad_enable, true)) {
			adView = adLoader.loadAdaptiveBanner(adsLayout, 0);
		}
	}

	// 隐藏PopMenu
	public void hidePopup() {
		// Does nothing when the popup is already hidden, so menu entries and background taps can
		// call it at any time.
		if (this.popLayout.getVisibility() == View.VISIBLE) {
			this.moreButton.setAction(new MoreAction(), 1);
			this.popLayout.clearAnimation();
			this.popLayout.startAnimation(this.hideAnimation);
			this.popBackground.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 开启锁屏服务
	 */
	public void startLockService() {
		// The LockConfig flag is set right after startService, so later openings skip the start
		// even if the service has since stopped.
		if (!LockConfig.isLockServiceStarted()) {
			// The service action is built from the package_name string plus the service suffix,
			// and the intent is limited to this app's package.
			Intent lockService = new Intent(getResources().getString(R.string.package_name) + ".applocker.service.LockService").setPackage("com.security.master.anti.virus.prod");
			startService(lockService);
			LockConfig.setLockServiceStarted(true);
		}
	}
}
