/*
 * Checks app start under Robolectric. SplashActivity must start a service whose intent action
 * names LockService, start MenuActivity and finish itself. MenuActivity is then built from the
 * splash's own intent. Its list must hold six entries with Phone booster fifth, and clicking that
 * entry must open PhoneMainActivity.
 */
package com.security.master.anti.virus.prod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.security.master.anti.virus.prod.antivirus.ui.MenuActivity;
import com.security.master.anti.virus.prod.antivirus.ui.SplashActivity;
import com.security.master.anti.virus.prod.cpucooler.ui.PhoneMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashStartsLockServiceAndMenuWhoseEntriesOpenTheirScreens() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadowSplash = shadowOf(splash);
        // The shadow records started services in order. Only the intent's action is compared, not
        // its component.
        Intent service = shadowSplash.getNextStartedService();
        assertEquals("com.security.master.anti.virus.prod.applocker.service.LockService", service.getAction());
        Intent menuIntent = shadowSplash.getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), menuIntent.getComponent().getClassName());
        // The splash must finish, so going back from the menu does not return to it.
        assertTrue(splash.isFinishing());

        // Building the menu from the recorded intent reproduces exactly what the splash launched.
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class, menuIntent).setup();
        ListView list = menu.get().findViewById(R.id.menu_list);
        assertEquals(6, list.getCount());
        assertEquals("Phone booster", list.getItemAtPosition(4));
        // Position and id are both 4, the zero-based index of Phone booster.
        list.performItemClick(list.getChildAt(4), 4, 4);
        Intent opened = shadowOf(menu.get()).getNextStartedActivity();
        assertEquals(PhoneMainActivity.class.getName(), opened.getComponent().getClassName());
        // A launch from the menu must carry the extra set to No.
        assertEquals("No", opened.getStringExtra("From Notification"));
    }
}
