/*
 * Follows the same start path as the app-start test but asserts nothing. It builds SplashActivity,
 * takes the activity it started, and builds MenuActivity from that intent. It then prints the
 * class name and each menu entry, numbered from 1, to standard output.
 */
package com.security.master.anti.virus.prod;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.security.master.anti.virus.prod.antivirus.ui.MenuActivity;
import com.security.master.anti.virus.prod.antivirus.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start example: launches the app in Robolectric and prints the menu it shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // If the splash started no activity, this is null and the next line throws.
        Intent menu = shadowOf(splash).getNextStartedActivity();
        ListView list = Robolectric.buildActivity(MenuActivity.class, menu).setup().get().findViewById(R.id.menu_list);
        System.out.println("Started " + menu.getComponent().getShortClassName() + ", which shows:");
        for (int i = 0; i < list.getCount(); i++) {
            // Entries are printed one-based: position 0 appears as 1.
            System.out.println("  " + (i + 1) + ". " + list.getItemAtPosition(i));
        }
    }
}
