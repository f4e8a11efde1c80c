/*
 * Robolectric tests that run the junk-cleaning screen end to end: they install fake packages,
 * write files under emulated external storage, open JunkMainActivity from the menu, from a
 * notification or by direct intent, and wait for both scans to finish. They then check group sizes
 * and checkbox state, which files a clean deletes, and what the result screen and back navigation
 * do. Each test writes its files before the activity is built, because the scan runs from that
 * point.
 */
package com.security.master.anti.virus.prod.junkcleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.security.master.anti.virus.prod.R;
import com.security.master.anti.virus.prod.antivirus.ui.MenuActivity;
import com.security.master.anti.virus.prod.common.util.JunkUtils;
import com.security.master.anti.virus.prod.fcm.NotificationNavigator;
import com.security.master.anti.virus.prod.junkcleaner.model.JunkInfo;
import com.security.master.anti.virus.prod.utils.CleanTimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes size zero bytes under the external storage root, creating parent directories first,
     * and returns the File so a test can later check whether a clean removed it.
     */
    private File write(String path, int size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    /**
     * Registers the package with the shadow package manager; nonLocalizedLabel supplies the name,
     * such as "Game", that the cache entry is expected to show.
     */
    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Opens the screen the intent names and waits until both scans have reported. */
    private JunkMainActivity scan(Intent intent) throws Exception {
        JunkMainActivity activity = Robolectric.buildActivity(JunkMainActivity.class, intent).setup().get();
        // Polls for up to 3000 × 10 ms, about 30 seconds, idling the main looper each time so
        // results posted to the main thread are handled before the two flags are read.
        for (int i = 0; i < 3000 && !(activity.systemScanDone && activity.overallScanDone); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test here if either scan has not reported before the time runs out.
        assertTrue(activity.systemScanDone && activity.overallScanDone);
        return activity;
    }

    /**
     * Polls for up to about 30 seconds and returns whether the file is gone, so a test does not
     * assume deletion happens at once.
     */
    private static boolean waitGone(File file) throws Exception {
        for (int i = 0; i < 3000 && file.exists(); i++) {
            Thread.sleep(10);
        }
        return !file.exists();
    }

    @Test
    public void menuEntryScansSizesCleansCheckedGroupsAndShowsResult() throws Exception {
        install("com.example.game", "Game");
        install("com.example.empty", "Empty");
        // The two Game cache files give 300 + 200 = 500 bytes, matching group 0's size and its
        // three rows: the app entry plus one row per file.
        File cacheA = write("Android/data/com.example.game/cache/img/a.bin", 300);
        File cacheB = write("Android/data/com.example.game/cache/b.bin", 200);
        // An app cache directory with no files, which the assertions expect to produce no entry.
        new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.empty/cache").mkdirs();
        File apk = write("Download/old.apk", 1000);
        // The two temp files give 50 + 70 = 120 bytes in group 2, as two children.
        File tmp = write("tmp/x.tmp", 50);
        File temp = write("y.temp", 70);
        File log = write("logs/z.log", 30);
        // A music file that no group counts, so the total is 500 + 1000 + 120 + 30 = 1650.
        File music = write("Music/song.mp3", 400);

        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ListView menuList = menu.findViewById(R.id.menu_list);
        // Clicking menu position 5 starts the junk screen, and the intent it started is handed to
        // scan.
        menuList.performItemClick(null, 5, 5);
        JunkMainActivity activity = scan(shadowOf(menu).getNextStartedActivity());

        // one entry for the app with a non-empty cache, its files following it hidden
        List<JunkInfo> cache = activity.groups.get(0).mChildren;
        assertEquals(3, cache.size());
        assertEquals("Game", cache.get(0).name);
        assertFalse(cache.get(1).mIsVisible || cache.get(2).mIsVisible);
        assertEquals(500, activity.groups.get(0).mSize);
        assertEquals(1000, activity.groups.get(1).mSize);
        assertEquals(120, activity.groups.get(2).mSize);
        assertEquals(2, activity.groups.get(2).mChildren.size());
        assertEquals(30, activity.groups.get(3).mSize);
        assertEquals(JunkUtils.formatSize(app, 1650), ((TextView) activity.findViewById(R.id.total_size)).getText());

        // a tap on the app's entry shows its files
        ExpandableListView list = activity.findViewById(R.id.junk_list);
        // Flat position 1 is the first row after group 0's header, the Game entry; tapping it
        // reveals that app's files.
        list.performItemClick(null, 1, 0);
        assertTrue(cache.get(1).mIsVisible && cache.get(2).mIsVisible);

        // uncheck the temp files group and clean
        View tmpGroup = activity.junkAdapter.getGroupView(2, false, null, list);
        ((CheckBox) tmpGroup.findViewById(R.id.mcb_cat)).performClick();
        View clean = activity.findViewById(R.id.do_junk_clean);
        assertEquals(View.VISIBLE, clean.getVisibility());
        clean.performClick();

        // Only files in checked groups are awaited; any one still present after the timeout fails
        // the test.
        assertTrue(waitGone(cacheA) && waitGone(cacheB) && waitGone(apk) && waitGone(log));
        assertTrue(tmp.exists() && temp.exists() && music.exists());
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(JunkCleanActivity.class.getName(), result.getComponent().getClassName());
        // The reported amount is 1650 minus the unchecked 120, that is 1530.
        String done = JunkUtils.formatSize(app, 1530) + "Cleaned";
        assertEquals(done, result.getStringExtra("Done"));
        JunkCleanActivity screen = Robolectric.buildActivity(JunkCleanActivity.class, result).setup().get();
        assertEquals(done, ((TextView) screen.findViewById(R.id.txt_done)).getText().toString());
        assertEquals("system cache junks cleaned", ((TextView) screen.findViewById(R.id.txt_value)).getText().toString());
        screen.findViewById(R.id.btn_back).performClick();
        // Opened from the menu, the back button starts no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void cleanWithinTwentyMinutesFromNotificationShowsAlreadyCleanedAndBackOpensMenu() throws Exception {
        write("Download/old.apk", 1000);
        // A last-clean time of now, in yyyyMMddHHmm form, falls inside the twenty-minute window,
        // so the screen reports Already Cleaned instead of offering a clean.
        CleanTimeUtils.init(app);
        CleanTimeUtils.setLastCleanTime(new SimpleDateFormat("yyyyMMddHHmm").format(new Date()));
        HashMap<String, String> data = new HashMap<>();
        // These two entries make the navigator route to the junk-clean page.
        data.put("navigate", "action");
        data.put("page", "junkClean");
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Building the navigator is enough to start the activity; the intent is read back from the
        // menu.
        new NotificationNavigator(data, menu);
        JunkMainActivity activity = scan(shadowOf(menu).getNextStartedActivity());

        assertTrue(activity.isFinishing());
        // The clean button is hidden and the activity finishes by itself.
        assertEquals(View.GONE, activity.findViewById(R.id.do_junk_clean).getVisibility());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals("Already Cleaned", result.getStringExtra("Done"));
        JunkCleanActivity screen = Robolectric.buildActivity(JunkCleanActivity.class, result).setup().get();
        assertEquals("Already Cleaned", ((TextView) screen.findViewById(R.id.txt_done)).getText().toString());
        screen.onBackPressed();
        assertEquals(MenuActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // No file was deleted, because no clean ran.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Download/old.apk").exists());
    }

    @Test
    public void groupRowReboundToAnotherGroupLeavesTheUncheckedGroupUnchecked() throws Exception {
        // No files are written here, since only checkbox state is checked.
        JunkMainActivity activity = scan(new Intent(app, JunkMainActivity.class).putExtra("From Notification", "No"));
        ExpandableListView list = activity.findViewById(R.id.junk_list);
        // Builds group 2's row with no recycled view and unchecks it, then rebinds the same view
        // to group 0, as list recycling would; the click must stay with group 2 and group 0 must
        // stay checked.
        View row = activity.junkAdapter.getGroupView(2, false, null, list);
        ((CheckBox) row.findViewById(R.id.mcb_cat)).performClick();
        activity.junkAdapter.getGroupView(0, false, row, list);
        assertFalse(activity.tmpChecked || activity.groups.get(2).mChecked);
        assertTrue(activity.cacheChecked && ((CheckBox) row.findViewById(R.id.mcb_cat)).isChecked());
    }

    @Test
    public void backAfterRecreationFromNotificationStillOpensMenu() throws Exception {
        ActivityController<JunkMainActivity> controller = Robolectric.buildActivity(JunkMainActivity.class,
                new Intent(app, JunkMainActivity.class).putExtra("From Notification", "Yes")).setup();
        // Recreation must keep the "From Notification" value, so back still leads to MenuActivity.
        controller.recreate();
        controller.get().onBackPressed();
        assertEquals(MenuActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
