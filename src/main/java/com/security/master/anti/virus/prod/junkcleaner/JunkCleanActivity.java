/*
 * Shows the junk cleaner's result texts from its launch extras; when opened from a notification,
 * back (key or button) first opens the menu.
 */
package com.security.master.anti.virus.prod.junkcleaner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.security.master.anti.virus.prod.R;
import com.security.master.anti.virus.prod.antivirus.ui.MenuActivity;

/**
 * Result screen of the junk cleaner: shows the "Done" and "Value" texts it is opened with.
 */
public class JunkCleanActivity extends Activity {

    String fromNotification = "No";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cleaner_activity_junk_clean);
        Bundle extras = getIntent().getExtras();
        // Overwrites the "No" default; a launch without this extra gives null, which the back
        // check treats like "No".
        fromNotification = extras.getString("From Notification");
        ((TextView) findViewById(R.id.txt_done)).setText(extras.getString("Done"));
        ((TextView) findViewById(R.id.txt_value)).setText(extras.getString("Value"));
    }

    @Override
    public void onBackPressed() {
        // The menu opens only for "Yes"; super then closes this screen either way.
        if ("Yes".equals(fromNotification)) {
            startActivity(new Intent(this, MenuActivity.class));
        }
        super.onBackPressed();
    }

    /**
     * Only btn_back acts, through the same back logic.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }
}
