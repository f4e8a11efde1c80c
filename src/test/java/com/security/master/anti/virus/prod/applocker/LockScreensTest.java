/*
 * Walks the lock home, its settings screen and the intruder log under Robolectric, opening each
 * screen from the intent the previous one started, as a user would. The opened helper both checks
 * the target class and passes the intent on, so each step verifies navigation before the next
 * screen is built. Lock home checks cover the installed-app list and its lock checkboxes, the
 * dialog and header shown on entry, the service start, and how the screen changes once a PIN
 * exists. Settings checks tap rows by position and read back the stored flags and detail texts.
 * The log test seeds two entries and then clears them through the snackbar's action.
 */
package com.security.master.anti.virus.prod.applocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.security.master.anti.virus.prod.AntivirusApplication;
import com.security.master.anti.virus.prod.R;
import com.security.master.anti.virus.prod.antivirus.ui.MenuActivity;
import com.security.master.anti.virus.prod.applocker.data.LookMyPrivate;
import com.security.master.anti.virus.prod.applocker.ui.AppLockMainActivity;
import com.security.master.anti.virus.prod.applocker.ui.LookMyPrivateActivity;
import com.security.master.anti.virus.prod.applocker.ui.NumberCheckActivity;
import com.security.master.anti.virus.prod.applocker.ui.SecretConfig;
import com.security.master.anti.virus.prod.applocker.ui.SettingActivity;
import com.security.master.anti.virus.prod.applocker.service.FavoriteAppStore;
import com.security.master.anti.virus.prod.applocker.service.LockedItemStore;
import com.security.master.anti.virus.prod.common.util.LockConfig;
import com.security.master.anti.virus.prod.common.util.MessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

/** The lock home, its settings and the intruder log, reached as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class LockScreensTest {

    private static Intent opened(Activity activity, Class<?> expected) {
        // Pops the activity's next started intent, so each call consumes one start; if nothing was
        // started, the getComponent call throws.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * A minimal launcher entry: the package, an activity name of package + ".Main" and a fixed
     * non-localized label, so the list shows the label without resources. For "com.example.notes"
     * the activity is com.example.notes.Main.
     */
    private static ResolveInfo launcher(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.nonLocalizedLabel = label;
        return info;
    }

    private AppLockMainActivity openLockHome() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ListView entries = menu.findViewById(R.id.menu_list);
        // Reaches the lock home the way the app does: clicking position 2 of the menu list, with
        // id 2, must start AppLockMainActivity, which is then built from that intent.
        entries.performItemClick(entries.getChildAt(2), 2, 2);
        return Robolectric.buildActivity(AppLockMainActivity.class, opened(menu, AppLockMainActivity.class)).setup().get();
    }

    @Test
    public void lockHomeListsOtherAppsWhoseSwitchesLockThem() {
        // Registers Notes as a launcher app; the home list is expected to show it as its only row.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher("com.example.notes", "Notes"));
        AppLockMainActivity home = openLockHome();
        // With no PIN stored yet, entering the home shows a MessageDialog and keeps the protect
        // button and the header visible.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_protect).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_header).getVisibility());
        // The lock service is started by an implicit action built from the package_name string
        // plus the service's class path.
        assertEquals(AntivirusApplication.getInstance().getString(R.string.package_name) + ".applocker.service.LockService",
                shadowOf(home).getNextStartedService().getAction());

        // The first page of the ViewPager holds the app list.
        ListView apps = (ListView) ((ViewPager) home.findViewById(R.id.vp_main)).getChildAt(0);
        assertEquals(1, apps.getAdapter().getCount());
        View row = apps.getAdapter().getView(0, null, apps);
        assertEquals("Notes", ((TextView) row.findViewById(R.id.tv_app_name)).getText().toString());
        FavoriteAppStore store = new FavoriteAppStore(home);
        // Clicking the row's checkbox toggles the app in the favorite store: the first click adds
        // it and the second removes it. A freshly built row must show the stored state.
        row.findViewById(R.id.cb_app_lock).performClick();
        assertTrue(store.isAppFavorite("com.example.notes"));
        assertTrue(((CheckBox) apps.getAdapter().getView(0, null, apps).findViewById(R.id.cb_app_lock)).isChecked());
        row.findViewById(R.id.cb_app_lock).performClick();
        assertFalse(store.isAppFavorite("com.example.notes"));

        // The popup rows open settings and the intruder log; each opened call consumes that start.
        home.findViewById(R.id.lr_pop_set).performClick();
        opened(home, SettingActivity.class);
        home.findViewById(R.id.lr_pop_log).performClick();
        opened(home, LookMyPrivateActivity.class);

        // The service is started once; a PIN hides the header and the protect button.
        LockConfig.setPassword("hash");
        AntivirusApplication.getInstance().setUnlockPassed(true); // as the PIN check does
        AppLockMainActivity again = Robolectric.buildActivity(AppLockMainActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedService());
        assertEquals(View.GONE, again.findViewById(R.id.btn_protect).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.layout_header).getVisibility());
    }

    @Test
    public void settingsSwitchesPersistAndRowsOpenTheirScreens() {
        AppLockMainActivity home = openLockHome();
        home.findViewById(R.id.lr_pop_set).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, opened(home, SettingActivity.class)).setup().get();
        ListView list = settings.findViewById(R.id.appsettinglistview);
        // Nine rows, addressed by position below, so inserting a row shifts every index that
        // follows it.
        assertEquals(9, list.getAdapter().getCount());
        AntivirusApplication app = AntivirusApplication.getInstance();
        // Locking starts enabled both in LockConfig and on the application, and the two must
        // change together.
        assertTrue(LockConfig.isLockEnabled() && app.isLockEnabled());
        assertEquals(settings.getString(R.string.server_startlock_detail), detail(list, 1));

        // Row 1 is the lock switch; one tap turns both flags off and swaps its detail text.
        tap(list, 1);
        assertFalse(LockConfig.isLockEnabled() || app.isLockEnabled());
        assertEquals(settings.getString(R.string.server_unlock_detail), detail(list, 1));
        // Rows 5, 6 and 7 control intruder photo, intruder alarm and allow-leave; one tap on each
        // must leave its flag on.
        tap(list, 5);
        tap(list, 6);
        tap(list, 7);
        assertTrue(app.isIntruderPhotoEnabled() && app.isIntruderAlarmEnabled() && app.isAllowLeave());
        assertEquals(settings.getString(R.string.pwdsetting_advance_allowleave_detail), detail(list, 7));
        // Row 8 shows the allow-leave time, thirty seconds by default.
        assertEquals(settings.getString(R.string.pwdsetting_advance_allowleavetime_detail_30second), detail(list, 8));

        // Row 2 opens the PIN check in change-password mode, and row 3 opens SecretConfig.
        tap(list, 2);
        assertTrue(opened(settings, NumberCheckActivity.class).getBooleanExtra("change_password", false));
        tap(list, 3);
        opened(settings, SecretConfig.class);
    }

    private static String detail(ListView list, int position) {
        // Builds the row view anew, so the detail text reflects the state after earlier taps.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_setting_detail)).getText().toString();
    }

    private static void tap(ListView list, int position) {
        // Clicks the row's own layout on a freshly built view, not a ListView item click, since
        // that layout is where the row takes taps.
        list.getAdapter().getView(position, null, list).findViewById(R.id.layout_setting_row).performClick();
    }

    @Test
    public void intruderLogListsEntriesAndClearDeletesThem() {
        LockedItemStore store = new LockedItemStore(RuntimeEnvironment.getApplication());
        // Two entries with the same app and the same epoch date are seeded, so both duplicates
        // must be listed.
        for (int i = 0; i < 2; i++) {
            LookMyPrivate item = new LookMyPrivate();
            item.setLookDate(new Date(0));
            item.setResolver("com.example.notes");
            store.insertItem(item);
        }
        LookMyPrivateActivity log = Robolectric.buildActivity(LookMyPrivateActivity.class).setup().get();
        ListView list = log.findViewById(R.id.myprivatelistview);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("com.example.notes", ((TextView) row.findViewById(R.id.tv_intruder_app)).getText().toString());
        // No picture was attached, so the picture view is hidden, and the empty-state view stays
        // hidden while entries exist.
        assertEquals(View.GONE, row.findViewById(R.id.iv_intruder_pic).getVisibility());
        assertEquals(View.GONE, log.findViewById(R.id.myprivate_noshow).getVisibility());

        // Clear works through a snackbar: idling lets it appear, and the delete is done by its
        // action button, found in the window's decor view.
        log.findViewById(R.id.btn_clear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        log.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        // The store and the adapter both end up empty, the empty-state view shows, and the clear
        // button is hidden but still keeps its space.
        assertEquals(0, store.loadAllItems().size());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, log.findViewById(R.id.myprivate_noshow).getVisibility());
        assertEquals(View.INVISIBLE, log.findViewById(R.id.btn_clear).getVisibility());
    }
}
