/*
 * Lists the infected file paths held by VirusRepository and deletes a file when its entry is
 * tapped. onCreate reads the shared list and starts the banner ad. It then either hides an empty
 * list or binds an ArrayAdapter over that same list. The click handler edits this list in place,
 * so the repository's contents shrink as files are deleted. The banner is paused, resumed and
 * destroyed with the activity, and the screen closes itself once the last entry is removed.
 */
package com.security.master.anti.virus.prod.antivirus.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.security.master.anti.virus.prod.BaseActivity;
import com.security.master.anti.virus.prod.R;
import com.security.master.anti.virus.prod.ads.AdManager;
import com.security.master.anti.virus.prod.ads.RemoteConfig;
import com.security.master.anti.virus.prod.antivirus.repository.VirusRepository;
import util.status.bar.StatusBarStyler;

import java.io.File;
import java.util.List;

public class InfectedFilesActivity extends BaseActivity {

    public List<String> infectedFiles;
    public ListView listView;
    RemoteConfig prefs;
    AdManager adHelper;
    private AdView adView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClickEvent(View view) {
        // The back button closes the screen, and the click still goes on to the base class handler
        // afterwards.
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        }
        super.onClickEvent(view);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.threats_activity_infected_files);
        prefs = new RemoteConfig(this);
        adHelper = new AdManager(this);
        StatusBarStyler.makeStatusBarTransparent(this);
        StatusBarStyler.setStatusBarColor(this, getResources().getColor(R.color.colorPrimaryDark), 10);
        listView = findViewById(R.id.list01);
        // getFiles returns the repository's own list, so removals below change what other readers
        // of VirusRepository see.
        infectedFiles = VirusRepository.getInstance().getFiles();
        loadAds();
        if (this.infectedFiles.size() <= 0) {
            // With nothing to show, the adapter and click handler are never set up.
            listView.setVisibility(View.GONE);
            return;
        }
        listView.setAdapter(new ArrayAdapter(this, R.layout.threats_item_malware, this.infectedFiles));
        // Tapping an entry deletes the infected file and removes it from the list
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes infectedFiles directly because the adapter wraps that same
                // list.
                File file = new File(infectedFiles.get(position));
                // A path that no longer exists stays listed and the tap does nothing. The result
                // of delete is not checked, so the entry is removed even if deletion fails.
                if (file.exists()) {
                    file.delete();
                    infectedFiles.remove(position);
                    // Redraws the visible rows so they match the now shorter list.
                    listView.invalidateViews();
                    if (infectedFiles.size() == 0) {
                        onBackPressed();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // adView stays null when ads are disabled, so each lifecycle method checks it first.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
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
        // The banner loads only when the google_ad_enable setting is true, and true is the default
        // when the setting is absent.
        if (prefs.getBoolean(R.string.google_ad_enable, true)) {
            adView = adHelper.loadAdaptiveBanner((LinearLayout) findViewById(R.id.linearAds), 0);
        }
    }
}
