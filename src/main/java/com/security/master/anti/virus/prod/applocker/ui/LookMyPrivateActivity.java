/*
 * Lists the entries kept by LockedItemStore and lets the user wipe them all, with a banner ad
 * under the list. onCreate builds the store, loads the ad when the remote switch allows it, then
 * reads the store to choose between the empty view and the list and gives the loaded items to the
 * adapter. The clear button only shows a snackbar. Its CLEAR action deletes every item, swaps in a
 * fresh load as the adapter's data and reruns the same empty-or-list choice. The ad view, if there
 * is one, is paused, resumed and destroyed along with the activity.
 */
package com.security.master.anti.virus.prod.applocker.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.security.master.anti.virus.prod.BaseActivity;
import com.security.master.anti.virus.prod.R;
import com.security.master.anti.virus.prod.ads.AdManager;
import com.security.master.anti.virus.prod.ads.RemoteConfig;
import com.security.master.anti.virus.prod.applocker.service.LockedItemStore;
import com.security.master.anti.virus.prod.common.adapter.LookMyPrivateAdapter;
import com.security.master.anti.virus.prod.widgets.actionview.ActionView;
import util.status.bar.StatusBarStyler;

public class LookMyPrivateActivity extends BaseActivity {

    /**
     * Stays null when ads are switched off, so every lifecycle method checks it before use.
     */
    private AdView adView;

    AdManager adLoader;

    RemoteConfig adSwitch;

    public LookMyPrivateAdapter adapter;

    public ActionView clearButton;

    public LinearLayout emptyView;

    public ListView listView;

    public LockedItemStore logStore;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClickEvent(View v) {
        if (v.getId() == R.id.btn_menu) {
            onBackPressed();
        }
        super.onClickEvent(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intruder_lookmyprivate);
        adSwitch = new RemoteConfig(this);
        adLoader = new AdManager(this);
        setStatusBarMargin(findViewById(R.id.layout_root));
        StatusBarStyler.makeStatusBarTransparent(this);
        StatusBarStyler.setStatusBarColor(this, getResources().getColor(R.color.colorPrimaryDark), 10);
        this.logStore = new LockedItemStore(getApplicationContext());
        // Runs before the list views are looked up; it needs only the R.id.linearAds container.
        loadAds();
        this.clearButton = findViewById(R.id.btn_clear);
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is deleted unless CLEAR is tapped before the snackbar goes away.
                Snackbar snackbar = Snackbar.make(LookMyPrivateActivity.this.findViewById(R.id.layout_root), LookMyPrivateActivity.this.getString(R.string.clear_all_log), Snackbar.LENGTH_LONG).setAction("CLEAR", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LookMyPrivateActivity.this.logStore.deleteAllItems();
                        // Swapping dataList and then calling notifyDataSetChanged refreshes the
                        // rows without building a new adapter.
                        LookMyPrivateActivity.this.adapter.dataList = LookMyPrivateActivity.this.logStore.loadAllItems();
                        LookMyPrivateActivity.this.adapter.notifyDataSetChanged();
                        // An empty store hides the list and the clear button and shows the empty
                        // view. INVISIBLE, unlike GONE, keeps the button's space in the layout.
                        if (LookMyPrivateActivity.this.logStore.loadAllItems().size() == 0) {
                            LookMyPrivateActivity.this.emptyView.setVisibility( View.VISIBLE);
                            LookMyPrivateActivity.this.listView.setVisibility(View.GONE);
                            LookMyPrivateActivity.this.clearButton.setVisibility( View.INVISIBLE);

                            return;
                        }
                        LookMyPrivateActivity.this.emptyView.setVisibility( View.GONE);
                        LookMyPrivateActivity.this.listView.setVisibility(View.VISIBLE);
                        LookMyPrivateActivity.this.clearButton.setVisibility( View.VISIBLE);

                    }
                });
                snackbar.setActionTextColor(Color.WHITE);
                snackbar.show();
            }
        });
        this.listView = findViewById(R.id.myprivatelistview);
        this.emptyView = findViewById(R.id.myprivate_noshow);
        // Same three-view choice as the CLEAR action. Change both together so the screen looks the
        // same after a clear as on a fresh open.
        if (this.logStore.loadAllItems().size() == 0) {
            this.emptyView.setVisibility( View.VISIBLE);
            this.listView.setVisibility(View.GONE);
            this.clearButton.setVisibility( View.INVISIBLE);

        } else {
            this.emptyView.setVisibility( View.GONE);
            this.listView.setVisibility(View.VISIBLE);
            this.clearButton.setVisibility( View.VISIBLE);
        }
        // The adapter gets its own call to loadAllItems, separate from the load that chose the
        // visibility above.
        this.adapter = new LookMyPrivateAdapter(this.logStore.loadAllItems(), getApplicationContext());
        this.listView.setAdapter(this.adapter);
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is handled on key down by calling onBackPressed, then the event is still passed
            // on to super.
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

    }

    public void loadAds() {
        // With the switch on, the adaptive banner is placed in R.id.linearAds and the returned
        // view is kept for the pause, resume and destroy calls.
        if (adSwitch.getBoolean(R.string.google_ad_enable, true)) {
            adView = adLoader.loadAdaptiveBanner(findViewById(R.id.linearAds), 0);
        }
    }
}
