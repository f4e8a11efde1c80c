/*
 * Tests the CPU cooler and phone boost flows under Robolectric, using fake process lists, memory
 * figures and battery broadcasts set on the system-service shadows. Each test builds screens from
 * the intents the previous screen started. It advances the main looper by whole seconds so timed
 * scans and animations hand off to the next screen. Results are read from view texts, background
 * drawable ids, the last killed package and the stored cool time. Other tests cover recreation,
 * leaving early, the per-row action dialog, the result cards that open other features, and
 * notification data that should open nothing.
 */
package com.security.master.anti.virus.prod.cpucooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.security.master.anti.virus.prod.R;
import com.security.master.anti.virus.prod.antivirus.ui.MainActivity;
import com.security.master.anti.virus.prod.antivirus.ui.MenuActivity;
import com.security.master.anti.virus.prod.applocker.ui.AppLockMainActivity;
import com.security.master.anti.virus.prod.cpucooler.ui.CPUAnalysisActivity;
import com.security.master.anti.virus.prod.cpucooler.ui.CPUCoolingActivity;
import com.security.master.anti.virus.prod.cpucooler.ui.CPUDoneActivity;
import com.security.master.anti.virus.prod.cpucooler.ui.CPUHeatingAppsActivity;
import com.security.master.anti.virus.prod.cpucooler.ui.PhoneCleanActivity;
import com.security.master.anti.virus.prod.cpucooler.ui.PhoneMainActivity;
import com.security.master.anti.virus.prod.fcm.NotificationNavigator;
import com.security.master.anti.virus.prod.junkcleaner.JunkMainActivity;
import com.security.master.anti.virus.prod.utils.CleanTimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CoolerJobsTest {
    private Context app;
    private ActivityManager activityManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /** Installs the packages and runs a process for each, plus the app itself and a daemon. */
    private void run(String... packages) {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        // The app's own process and a daemon with no package list are added so tests can check
        // that neither is counted: two installed packages give a count of "2".
        processes.add(new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[]{app.getPackageName()}));
        processes.add(new ActivityManager.RunningAppProcessInfo("surfaceflinger", 2, null));
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new android.content.pm.ApplicationInfo();
            info.applicationInfo.packageName = name;
            // The label is the part after the last dot, so "com.example.game" becomes "game"; with
            // no dot, lastIndexOf returns -1 and the whole name is used.
            info.applicationInfo.nonLocalizedLabel = name.substring(name.lastIndexOf('.') + 1);
            shadowOf(app.getPackageManager()).installPackage(info);
            processes.add(new ActivityManager.RunningAppProcessInfo(name, 3, new String[]{name}));
        }
        // Replaces the whole process list, so a later call drops the processes set by an earlier
        // one.
        shadowOf(activityManager).setProcesses(processes);
    }

    private void memory(long total, long avail) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = total;
        info.availMem = avail;
        // Values are in bytes; tests build them with shifts, for example 4L << 30 for 4 GiB.
        shadowOf(activityManager).setMemoryInfo(info);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Intent fromMenu(int position) {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ListView list = menu.findViewById(R.id.menu_list);
        // Positions used here: 3 opens the CPU analysis and 4 the phone boost.
        list.performItemClick(list.getChildAt(position), position, position);
        return shadowOf(menu).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int background(Activity activity, int id) {
        // Compares the resource id a background drawable was created from, so a theme is checked
        // by which gradient resource the view got.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Opens the row's action dialog and picks an item: 0 kill, 1 check, 2 ignore, 3 settings. */
    private static void rowAction(Activity activity, int row, int item) {
        ListView list = activity.findViewById(R.id.listview);
        // populateItems lays out the rows in the shadow so getChildAt returns a view to click.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(row), row, row);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
    }

    @Test
    public void cpuCoolerHibernatesCheckedAppsCoolsAndStoresTheTime() throws Exception {
        run("com.example.game", "com.example.chat");
        Intent analysis = fromMenu(3);
        Activity analysing = Robolectric.buildActivity(CPUAnalysisActivity.class, analysis).setup().get();
        // Seven seconds let the analysis hand off to the heating list, and the analysis screen
        // finishes.
        idle(7);
        Intent heatingIntent = next(analysing, CPUHeatingAppsActivity.class);
        assertTrue(analysing.isFinishing());

        // The sticky battery broadcast is sent before the heating screen is built, so it is
        // already present at creation. The value 476 is in tenths of a degree and shows as 47.0
        // °C, so the tenth is dropped.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 476));
        CPUHeatingAppsActivity heating = Robolectric.buildActivity(CPUHeatingAppsActivity.class, heatingIntent).setup().get();
        idle(1);
        assertEquals("47.0 °C", text(heating, R.id.txt_cpuTemp));
        assertEquals(heating.getString(R.string.heated_cpu), text(heating, R.id.txt_cpuStatus));
        // At 47 degrees the status is heated and the CPU panel uses the risk gradient; the bands
        // test shows 45 giving the medium gradient and 30.5 the main one.
        assertEquals(R.drawable.grdnt_risk_bg, background(heating, R.id.layout_cpu));
        assertEquals("2", text(heating, R.id.txt_appsCount));

        rowAction(heating, 1, 1); // uncheck chat
        heating.findViewById(R.id.btn_kill_ram).performClick();
        // The shadow reports the last package passed to killBackgroundProcesses, so game being
        // reported means chat, unchecked, was not killed after it.
        assertEquals("com.example.game", shadowOf(activityManager).getBackgroundPackage());
        Intent coolingIntent = next(heating, CPUCoolingActivity.class);
        assertEquals("No", coolingIntent.getStringExtra("From Notification"));
        // The count text keeps its two spaces after the number and its newline, and is compared
        // exactly.
        assertEquals("1  App(s) \n hibernated to cool phone CPU", coolingIntent.getStringExtra("appCount"));

        Activity cooling = Robolectric.buildActivity(CPUCoolingActivity.class, coolingIntent).setup().get();
        idle(6);
        Intent doneIntent = next(cooling, CPUDoneActivity.class);
        // The cool time is stored as yyyyMMddHHmm in local time; the two-minute window covers the
        // dropped seconds and the run time.
        Date stored = new SimpleDateFormat("yyyyMMddHHmm").parse(CleanTimeUtils.getLastCoolTime());
        assertTrue(Math.abs(System.currentTimeMillis() - stored.getTime()) < 120_000);
        Activity done = Robolectric.buildActivity(CPUDoneActivity.class, doneIntent).setup().get();
        assertEquals("1  App(s) \n hibernated to cool phone CPU", text(done, R.id.txt_optimized));
    }

    @Test
    public void recentCoolingSkipsTheHeatingAppsAcrossTheHour() {
        TimeZone zone = TimeZone.getDefault();
        long now = System.currentTimeMillis();
        // a zone whose clock reads five past the hour, so ten minutes ago was in the hour before
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+00:%02d", (65 - now / 60000 % 60) % 60)));
        try {
            CleanTimeUtils.init(app);
            CleanTimeUtils.setLastCoolTime(new SimpleDateFormat("yyyyMMddHHmm").format(new Date(now - 600_000)));
            Intent analysis = new Intent(app, CPUAnalysisActivity.class).putExtra("From Notification", "No");
            Activity analysing = Robolectric.buildActivity(CPUAnalysisActivity.class, analysis).setup().get();
            idle(7);
            Intent cooling = next(analysing, CPUCoolingActivity.class);
            // A cool ten minutes back skips the heating list. The pattern accepts 10 or 11 in case
            // a minute boundary passes during the test, and expects no space before "minutes".
            assertTrue(cooling.getStringExtra("appCount").matches("No CPU Heat Problem\nRecent CPU cooled: 1[01]minutes ago"));
        } finally {
            // Restoring the default zone in finally keeps the shifted zone from reaching later
            // tests in the same JVM.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void temperatureBandsPickStatusAndTheme() {
        run("com.example.game");
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 305));
        Intent intent = new Intent(app, CPUHeatingAppsActivity.class).putExtra("From Notification", "No");
        ActivityController<CPUHeatingAppsActivity> controller = Robolectric.buildActivity(CPUHeatingAppsActivity.class, intent).setup();
        CPUHeatingAppsActivity heating = controller.get();
        idle(1);
        // At 305, that is 30.5 degrees, the status is fine with the main gradient.
        assertEquals(heating.getString(R.string.running_fine), text(heating, R.id.txt_cpuStatus));
        assertEquals(R.drawable.grdnt_main_bg, background(heating, R.id.relativeWave));

        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 450));
        // Pause and resume make the screen read the new sticky value: 450 shows as 45.0 °C,
        // heated, with the medium gradient.
        controller.pause().resume();
        idle(1);
        assertEquals("45.0 °C", text(heating, R.id.txt_cpuTemp));
        assertEquals(heating.getString(R.string.heated_cpu), text(heating, R.id.txt_cpuStatus));
        assertEquals(R.drawable.grdnt_medium_bg, background(heating, R.id.relativeWave));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void recreatedScreensKeepTheirValuesAndRunOnce() {
        // One intent carries every extra these screens read, with From Notification set to Yes;
        // setClass retargets it for each screen in turn.
        Intent extras = new Intent().putExtra("From Notification", "Yes").putExtra("appCount", "3 apps").putExtra("Extra", "3 apps");
        Class<?>[] screens = {CPUDoneActivity.class, CPUHeatingAppsActivity.class, PhoneMainActivity.class, PhoneCleanActivity.class};
        for (Class<?> screen : screens) {
            // recreate() destroys and rebuilds each screen, so the checked text must survive a
            // second creation.
            Activity activity = Robolectric.buildActivity((Class<Activity>) screen, extras.setClass(app, screen)).setup().recreate().get();
            if (activity.findViewById(R.id.txt_optimized) != null) {
                assertEquals("3 apps", text(activity, R.id.txt_optimized));
            }
            // With From Notification set to Yes, pressing back on each screen opens the menu.
            activity.onBackPressed();
            next(activity, MenuActivity.class);
        }
        Activity cooling = Robolectric.buildActivity(CPUCoolingActivity.class, extras.setClass(app, CPUCoolingActivity.class)).setup().recreate().get();
        idle(6);
        Intent done = next(cooling, CPUDoneActivity.class);
        assertEquals("Yes", done.getStringExtra("From Notification"));
        assertEquals("3 apps", done.getStringExtra("appCount"));
        // After the recreated cooling screen's six seconds, only one start is queued.
        assertNull(shadowOf(cooling).getNextStartedActivity());
        Robolectric.buildActivity(CPUAnalysisActivity.class, extras.setClass(app, CPUAnalysisActivity.class)).setup().recreate();
        idle(7); // the latest start is the recreated analysis screen's
        // Robolectric keeps one queue of started activities for the application, so reading
        // through the cooling screen's shadow sees the analysis screen's start, which here goes
        // straight to cooling.
        assertEquals("Yes", next(cooling, CPUCoolingActivity.class).getStringExtra("From Notification"));
    }

    @Test
    public void phoneBoostKillsSelectedAppsAndThenReportsRecentOptimize() {
        run("com.example.game", "com.example.chat");
        // 4 GiB total and 1 GiB free give 3.00GB used of 4.00GB; 3/4 gives 75.00%, both shown with
        // two decimals.
        memory(4L << 30, 1L << 30);
        Intent boostIntent = fromMenu(4);
        PhoneMainActivity boost = Robolectric.buildActivity(PhoneMainActivity.class, boostIntent).setup().get();
        assertEquals("3.00GB/4.00GB", text(boost, R.id.ram_info));
        assertEquals("75.00%", text(boost, R.id.per_ram_info));
        assertEquals("2", text(boost, R.id.tv_appCount));
        // After five seconds the scan panel shows, using the risk gradient at 75% use.
        idle(5);
        assertEquals(View.VISIBLE, boost.findViewById(R.id.rl_phoneScanned).getVisibility());
        assertEquals(R.drawable.grdnt_risk_bg, background(boost, R.id.layout_phone_main));

        rowAction(boost, 1, 1); // deselect chat
        boost.findViewById(R.id.btn_kill_ram).performClick();
        // Only game was killed after chat was deselected.
        assertEquals("com.example.game", shadowOf(activityManager).getBackgroundPackage());
        Intent cleanIntent = next(boost, PhoneCleanActivity.class);
        assertEquals("2  App(s) \n hibernated to boost phone", cleanIntent.getStringExtra("Extra"));
        PhoneCleanActivity clean = Robolectric.buildActivity(PhoneCleanActivity.class, cleanIntent).setup().get();
        // Three seconds bring up the done panel.
        idle(3);
        assertEquals(View.VISIBLE, clean.findViewById(R.id.ll_done).getVisibility());
        assertEquals("2  App(s) \n hibernated to boost phone", text(clean, R.id.txt_optimized));

        Activity again = Robolectric.buildActivity(PhoneMainActivity.class, boostIntent).setup().get();
        idle(5);
        // Opening boost again after a clean skips the list and sends a recent-optimize text to the
        // clean screen.
        assertTrue(next(again, PhoneCleanActivity.class).getStringExtra("Extra").contains("Recent optimize: "));
    }

    @Test
    public void boostLeftWithinFiveSecondsOpensNoMoreScreens() {
        run("com.example.game");
        Intent intent = new Intent(app, PhoneMainActivity.class).putExtra("From Notification", "No");
        ActivityController<PhoneMainActivity> boost = Robolectric.buildActivity(PhoneMainActivity.class, intent).setup();
        boost.get().findViewById(R.id.btn_kill_ram).performClick();
        next(boost.get(), PhoneCleanActivity.class);
        // The boost screen is destroyed before its five seconds pass, and the test then checks
        // that it opens no further screens.
        boost.pause().stop().destroy();
        idle(5);
        assertNull(shadowOf(boost.get()).getNextStartedActivity());
    }

    @Test
    public void smallMemoryShowsMegabytesAndMediumTheme() {
        // 512 MiB total and 256 MiB free: below a gigabyte the figures are shown in MB, 256/512
        // gives 50.00%, and the scanned panel uses the medium gradient.
        memory(512L << 20, 256L << 20);
        Intent intent = new Intent(app, PhoneMainActivity.class).putExtra("From Notification", "No");
        Activity boost = Robolectric.buildActivity(PhoneMainActivity.class, intent).setup().get();
        idle(5);
        assertEquals("256.00MB/512.00MB", text(boost, R.id.ram_info));
        assertEquals("50.00%", text(boost, R.id.per_ram_info));
        assertEquals(R.drawable.grdnt_medium_bg, background(boost, R.id.rl_phoneScanned));
    }

    @Test
    public void rowDialogKillsIgnoresAndOpensAppSettings() {
        run("com.example.mail", "com.example.maps", "com.example.music");
        Intent intent = new Intent(app, PhoneMainActivity.class).putExtra("From Notification", "No");
        Activity boost = Robolectric.buildActivity(PhoneMainActivity.class, intent).setup().get();
        ListView list = boost.findViewById(R.id.listview);

        rowAction(boost, 0, 0);
        // Kill (item 0) on row 0 kills mail and drops it from the list, leaving 2 rows.
        assertEquals("com.example.mail", shadowOf(activityManager).getBackgroundPackage());
        assertEquals(2, list.getAdapter().getCount());

        // After the removal, row 0 is maps; settings (item 3) opens the system app-details screen
        // with a package URI.
        rowAction(boost, 0, 3);
        Intent settings = shadowOf(boost).getNextStartedActivity();
        assertEquals("com.android.settings.applications.InstalledAppDetails", settings.getComponent().getClassName());
        assertEquals("package:com.example.maps", settings.getDataString());

        // Ignore (item 2) removes maps from the list.
        rowAction(boost, 0, 2);
        assertEquals(1, list.getAdapter().getCount());
        Activity later = Robolectric.buildActivity(PhoneMainActivity.class, intent).setup().get();
        assertEquals("2", text(later, R.id.tv_appCount)); // mail still runs, maps stays ignored
    }

    @Test
    public void resultCardsOpenEachFeatureAsFromNotification() {
        Intent extras = new Intent().putExtra("From Notification", "No").putExtra("appCount", "x").putExtra("Extra", "x");
        Activity done = Robolectric.buildActivity(CPUDoneActivity.class, extras.setClass(app, CPUDoneActivity.class)).setup().get();
        int[] cards = {R.id.card_junk_clean, R.id.card_applock, R.id.card_antivirus, R.id.card_phone_booster};
        Class<?>[] screens = {JunkMainActivity.class, AppLockMainActivity.class, MainActivity.class, PhoneMainActivity.class};
        for (int i = 0; i < cards.length; i++) {
            // Each card opens its feature with From Notification set to Yes, although the done
            // screen got No; the done screen then finishes.
            done.findViewById(cards[i]).performClick();
            assertEquals("Yes", next(done, screens[i]).getStringExtra("From Notification"));
        }
        assertTrue(done.isFinishing());
        Activity clean = Robolectric.buildActivity(PhoneCleanActivity.class, extras.setClass(app, PhoneCleanActivity.class)).setup().get();
        clean.findViewById(R.id.card_cpu_cooler).performClick();
        Intent cooler = next(clean, CPUAnalysisActivity.class);
        assertEquals("Yes", cooler.getStringExtra("From Notification"));

        // Boost opened from a card goes back to the menu.
        clean.findViewById(R.id.card_phone_booster).performClick();
        Activity boost = Robolectric.buildActivity(PhoneMainActivity.class, next(clean, PhoneMainActivity.class)).setup().get();
        boost.onBackPressed();
        next(boost, MenuActivity.class);
    }

    @Test
    public void navigatorOpensNothingForOtherData() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> data = new HashMap<>();
        data.put("navigate", "action");
        data.put("page", "settings");
        // Each instance is built and dropped; neither an action naming settings nor a url naming
        // cpucooler starts an activity.
        new NotificationNavigator(data, activity);
        data.put("navigate", "url");
        data.put("page", "cpucooler");
        new NotificationNavigator(data, activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
