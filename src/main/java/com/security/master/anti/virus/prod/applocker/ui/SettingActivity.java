/*
 * Builds the settings screen. It fills a fixed list of SettingItem rows and shows them in a
 * ListView through SettingAdapter. A banner ad is loaded only when a remote flag allows it. The
 * activity forwards resume, pause and destroy to that ad view, and the menu button and the back
 * key both go through onBackPressed.
 */
package com.security.master.anti.virus.prod.applocker.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.security.master.anti.virus.prod.BaseActivity;
import com.security.master.anti.virus.prod.R;
import com.security.master.anti.virus.prod.applocker.model.SettingItem;
import com.security.master.anti.virus.prod.ads.AdManager;
import com.security.master.anti.virus.prod.ads.RemoteConfig;
import com.security.master.anti.virus.prod.common.adapter.SettingAdapter;
import util.status.bar.StatusBarStyler;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity {
	private ListView settingListView;
	private SettingAdapter settingAdapter;
	private List<SettingItem> settingItems;
	private SettingActivity instance;
	RemoteConfig settingPrefs;
	AdManager adLoader;
	private AdView adView;

	private void initSettingItems() {
		//设置选项列表
		settingItems = new ArrayList<SettingItem>();
		// Rows 0 and 20 carry section titles, -1 for icon and details, and 4 as the last argument.
		// They split the list into a normal group (1, 3, 4) and an advanced group (21 to 25).
		settingItems.add(new SettingItem(0,-1,R.string.title_set_normal,-1,-1,4));
		settingItems.add(new SettingItem(1,R.drawable.setting_item_01,R.string.server_startlock_title,R.string.server_startlock_detail,R.string.server_unlock_detail,0));
		settingItems.add(new SettingItem(3,R.drawable.setting_item_03,R.string.pwdsetting_modify_title,R.string.pwdsetting_modify_detail,R.string.pwdsetting_modify_detail,1));
		settingItems.add(new SettingItem(4,R.drawable.setting_item_04,R.string.pwdsetting_secret_title,R.string.pwdsetting_secret_detail,R.string.pwdsetting_secret_detail,1));


		settingItems.add(new SettingItem(20,-1,R.string.title_set_advanced,-1,-1,4));
		settingItems.add(new SettingItem(21,R.drawable.setting_item_21,R.string.pwdsetting_advance_aoturecordpic__title,R.string.pwdsetting_advance_aoturecordpic__detail,R.string.pwdsetting_advance_noaoturecordpic__detail,0));
		settingItems.add(new SettingItem(22,R.drawable.setting_item_22,R.string.pwdsetting_advance_playwarringsound__title,R.string.pwdsetting_advance_playwarringsound__detail, R.string.pwdsetting_advance_noplaywarringsound__detail,0));
		settingItems.add(new SettingItem(24,R.drawable.setting_item_24,R.string.pwdsetting_advance_allowleave_title,R.string.pwdsetting_advance_allowleave_detail,R.string.pwdsetting_advance_noallowleave_detail,0));
		// Row 25 passes the same 30-second string for both detail arguments and uses type 2,
		// unlike the type 0 and type 1 rows above it.
		settingItems.add(new SettingItem(25, -1, R.string.pwdsetting_advance_allowleavetime_title, R.string.pwdsetting_advance_allowleavetime_detail_30second, R.string.pwdsetting_advance_allowleavetime_detail_30second, 2));

	}
	private void initListView() {
		settingListView = findViewById(R.id.appsettinglistview);
		// The adapter receives instance, so onCreate must set that field before calling this
		// method; otherwise a null context is passed.
		settingAdapter = new SettingAdapter(instance,settingItems);
		settingListView.setAdapter(settingAdapter);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()){
			case R.id.btn_menu:
				// The menu button behaves exactly like pressing back.
				onBackPressed();
				break;
		}
		super.onClickEvent(v);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applock_setting);

		settingPrefs = new RemoteConfig(this);
		adLoader = new AdManager(this);
		StatusBarStyler.makeStatusBarTransparent(this);
		StatusBarStyler.setStatusBarColor(this, getResources().getColor(R.color.colorPrimaryDark),10);
		// loadAds reads settingPrefs and adLoader, so it must stay after both are created.
		loadAds();



		setStatusBarMargin(findViewById(R.id.layout_setting));

		// This assignment has to come before initListView, which passes instance to the adapter.
		instance = this;
		initSettingItems();
		initListView();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// The back key is routed to onBackPressed, and the event is still passed on to the
			// base handler afterwards.
			this.onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume(){
		super.onResume();
		// adView stays null when ads are disabled, so each lifecycle forward checks for null
		// first.
		if (adView != null) adView.resume();
	}

	@Override
	public void onPause() {
		// The ad is paused before the base pause and destroyed before the base destroy runs.
		if (adView != null) adView.pause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	public void loadAds() {
		// The default of true means the banner loads when the flag has no stored value.
		if (settingPrefs.getBoolean(R.string.google_ad_enable, true)) {
			adView = adLoader.loadAdaptiveBanner(findViewById(R.id.linearAds), 0);
		}
	}
}
