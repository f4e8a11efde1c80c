/*
 * The main menu: a ListView of feature titles. Tapping a row starts the matching feature screen
 * with the extra "From Notification" set to "No".
 */
package com.security.master.anti.virus.prod.antivirus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.security.master.anti.virus.prod.BaseActivity;
import com.security.master.anti.virus.prod.R;
import com.security.master.anti.virus.prod.applocker.ui.AppLockMainActivity;
import com.security.master.anti.virus.prod.cpucooler.ui.CPUAnalysisActivity;
import com.security.master.anti.virus.prod.cpucooler.ui.PhoneMainActivity;
import com.security.master.anti.virus.prod.junkcleaner.JunkMainActivity;

/** The main menu: one entry per feature, each opening that feature's first screen. */
public class MenuActivity extends BaseActivity {

    /**
     * TITLES and SCREENS are parallel: entry i of one names the screen at entry i of the other.
     * Both must keep the same length and order, or a tap opens the wrong screen or goes out of
     * range.
     */
    private static final int[] TITLES = {R.string.menu_antivirus, R.string.menu_quick_scan, R.string.menu_app_lock,
            R.string.menu_cpu_cooler, R.string.menu_phone_booster, R.string.menu_junk_cleaner};
    private static final Class<?>[] SCREENS = {MainActivity.class, ScannerActivity.class, AppLockMainActivity.class,
            CPUAnalysisActivity.class, PhoneMainActivity.class, JunkMainActivity.class};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // Resource ids are turned into text here because ArrayAdapter shows each item's toString.
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            titles[i] = getString(TITLES[i]);
        }
        ListView list = findViewById(R.id.menu_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        // The position is both the row index and the SCREENS index; e.g. tapping the third row
        // (position 2) opens AppLockMainActivity.
        list.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, SCREENS[position]).putExtra("From Notification", "No")));
    }
}
