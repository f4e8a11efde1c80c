/*
 * Robolectric tests for the antivirus screens. Each test installs fake packages through the shadow
 * package manager and writes files under external storage. It then drives the scan, risk,
 * permission, infected-file and ignored-app screens and checks their views, shared preferences,
 * the scan database and VirusRepository. Scans finish in the background, so waitFor alternates
 * idling the main looper with short sleeps until a condition holds. Every expected threat is an
 * app or file holding the EICAR content.
 */
package com.security.master.anti.virus.prod.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.security.master.anti.virus.prod.R;
import com.security.master.anti.virus.prod.antivirus.database.ScanDatabase;
import com.security.master.anti.virus.prod.antivirus.database.VirusChecker;
import com.security.master.anti.virus.prod.antivirus.model.ScanInfo;
import com.security.master.anti.virus.prod.antivirus.ui.InfectedFilesActivity;
import com.security.master.anti.virus.prod.antivirus.ui.MainActivity;
import com.security.master.anti.virus.prod.antivirus.ui.MenuActivity;
import com.security.master.anti.virus.prod.antivirus.ui.PermissionActivity;
import com.security.master.anti.virus.prod.antivirus.ui.RiskAppsActivity;
import com.security.master.anti.virus.prod.antivirus.ui.ScannerActivity;
import com.security.master.anti.virus.prod.antivirus.ui.WhiteListActivity;
import com.security.master.anti.virus.prod.antivirus.repository.VirusRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AntivirusJobsTest {
    /**
     * The content every test treats as infected. Written as ISO-8859-1 bytes, it gives one byte
     * per character.
     */
    private static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Files written here are what the file scan walks.
     */
    private final File storage = Environment.getExternalStorageDirectory();

    private static File write(File file, String content) throws Exception {
        // Parent folders are created first, so nested paths like Download/deep work.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("ISO-8859-1"));
        }
        return file;
    }

    /**
     * The label is "Label " plus the package name, which the UI assertions compare against.
     * sourceDir points at the file whose content the app scan reads. flags can carry FLAG_SYSTEM,
     * and the tests expect such apps to be skipped.
     */
    private void install(String pkg, int flags, File apk, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.nonLocalizedLabel = "Label " + pkg;
        info.requestedPermissions = permissions;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private File apk(String name, String content) throws Exception {
        // App files go in the cache directory, outside external storage. That keeps them out of
        // the stored-file totals, as the two-file count in the scan test depends on.
        return write(new File(context.getCacheDir(), name + ".apk"), content);
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // Waits up to 1500 rounds of 20 ms, about 30 seconds. The final assert fails the test if
        // the condition never held.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private SharedPreferences whiteList() {
        // A value of false marks a package as ignored; restoring it writes true.
        return context.getSharedPreferences("WhiteListApps", 0);
    }

    private static Intent menuEntry(int position) {
        // A fresh MenuActivity is clicked at the given position. The intent it starts is returned,
        // so each screen is launched exactly as the menu launches it: position 0 opens
        // MainActivity and position 1 opens ScannerActivity.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ListView list = menu.findViewById(R.id.menu_list);
        list.performItemClick(list.getChildAt(position), position, position);
        return shadowOf(menu).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Activity from, Class<T> expected) {
        // Fails unless the last started activity is the expected class, then builds that class
        // from the same intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ActivityController<MainActivity> scan() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, menuEntry(0)).setup();
        View scanning = controller.get().findViewById(R.id.layout_scanning);
        // The scan is finished when its in-progress layout is hidden.
        waitFor(() -> scanning.getVisibility() == View.GONE);
        return controller;
    }

    @Test
    public void signatureDatabaseIsInstalledAtStartAndLooksUpHashes() {
        // No activity has been launched yet, so the signature database must already be installed
        // by application start.
        assertTrue(new File(context.getFilesDir(), "antivirus.db").isFile());
        assertTrue(VirusChecker.isKnownVirus("44d88612fea8a8f36de82e1278abb02f", context));
        assertTrue(VirusChecker.getVirusDesc("44d88612fea8a8f36de82e1278abb02f", context).contains("EICAR"));
        // A hash absent from the database is not known and has an empty description.
        assertFalse(VirusChecker.isKnownVirus("d41d8cd98f00b204e9800998ecf8427e", context));
        assertEquals("", VirusChecker.getVirusDesc("d41d8cd98f00b204e9800998ecf8427e", context));
    }

    @Test
    public void scanFindsInfectedAppsAndFilesAndShowsRisk() throws Exception {
        install("com.test.infected", 0, apk("infected", EICAR));
        install("com.test.ignored", 0, apk("ignored", EICAR));
        // The ignored package is excluded from the results.
        whiteList().edit().putBoolean("com.test.ignored", false).apply();
        install("com.test.system", ApplicationInfo.FLAG_SYSTEM, apk("system", EICAR));
        install("com.test.clean", 0, apk("clean", "clean app"));
        // The app file is never written, and the scan must carry on past it.
        install("com.test.missing", 0, new File(context.getCacheDir(), "gone.apk"));
        File eicarApk = write(new File(storage, "Download/eicar.apk"), EICAR);
        // The file is found in a nested folder and under a .apk.bak name.
        File other = write(new File(storage, "Download/deep/other.apk.bak"), EICAR);
        write(new File(storage, "Download/game.apk"), "clean file");
        // The same content in a .txt file is not counted.
        write(new File(storage, "notes.txt"), EICAR);
        // A directory whose name ends in .apk must not be read as a file.
        new File(storage, "folder.apk").mkdirs();

        // Counts open descriptors before and after the scan, allowing a margin of one, so streams
        // left open by the scan fail the test.
        int openFiles = new File("/proc/self/fd").list().length;
        MainActivity main = scan().get();
        assertTrue(new File("/proc/self/fd").list().length < openFiles + 2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_suspicious).getVisibility());
        // The total is 1 infected app plus 2 infected files.
        assertEquals("3 Problem(s) found", text(main, R.id.txt_suspicious));
        assertEquals("2", text(main, R.id.txt_virusFiles));
        assertTrue(VirusRepository.getInstance().getFiles().contains(eicarApk.getAbsolutePath()));
        assertTrue(VirusRepository.getInstance().getFiles().contains(other.getAbsolutePath()));
        ListView apps = main.findViewById(R.id.lv_virus_apps);
        // The only app listed is the infected one: the ignored, system, clean and missing apps are
        // all left out.
        assertEquals(1, apps.getCount());
        View row = apps.getAdapter().getView(0, null, apps);
        assertEquals("Label com.test.infected", ((TextView) row.findViewById(R.id.txt_app_name)).getText().toString());
        // The scan result is saved as isRisk in MasterPrefs.
        assertTrue(context.getSharedPreferences("MasterPrefs", 0).getBoolean("isRisk", false));
    }

    @Test
    public void cleanScanShowsProtected() throws Exception {
        install("com.test.clean", 0, apk("clean", "clean app"), "android.permission.INTERNET");
        write(new File(storage, "game.apk"), "clean file");

        MainActivity main = scan().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_protected).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout_suspicious).getVisibility());
        // A clean scan stores false, and the default of true makes sure a value was actually
        // written.
        assertFalse(context.getSharedPreferences("MasterPrefs", 0).getBoolean("isRisk", true));
    }

    @Test
    public void riskyPermissionsOnlyShowNoMalwareAndPreviewUpToThreeAppsOnce() throws Exception {
        // Two risky permissions on one app still count as a single risky app.
        install("com.test.risk1", 0, apk("r1", "a"), "android.permission.SEND_SMS", "android.permission.RECORD_AUDIO");
        ActivityController<MainActivity> controller = scan();
        MainActivity main = controller.get();
        ListView preview = main.findViewById(R.id.listRiskApps);
        // Risky permissions without infection report no malware.
        assertEquals("No Malware found!", text(main, R.id.txt_suspicious));
        // The count text has a trailing space.
        assertEquals("1 ", text(main, R.id.txt_riskApps));
        assertEquals(1, preview.getCount());

        install("com.test.risk2", 0, apk("r2", "b"), "android.permission.READ_SMS");
        install("com.test.risk3", 0, apk("r3", "c"), "android.permission.CALL_PHONE");
        install("com.test.risk4", 0, apk("r4", "d"), "android.permission.ACCESS_FINE_LOCATION");
        install("com.test.risk5", 0, apk("r5", "e"), "android.permission.RECORD_AUDIO");
        install("com.test.systemRisk", ApplicationInfo.FLAG_SYSTEM, apk("r6", "f"), "android.permission.SEND_SMS");
        whiteList().edit().putBoolean("com.test.risk5", false).apply();
        // The list is re-read on resume. Resuming twice checks the preview does not grow twice,
        // which is what "once" in the test name means.
        controller.pause().resume();
        controller.pause().resume();
        // Four risky apps: risk1 to risk4. risk5 is ignored and the system app is skipped.
        assertEquals("4 ", text(main, R.id.txt_riskApps));
        assertEquals(4, main.riskPackages.size());
        // The preview shows at most three of the four.
        assertEquals(3, preview.getCount());

        // A preview row opens a screen for the package at the same index in riskPackages.
        preview.performItemClick(null, 2, 2);
        assertEquals(main.riskPackages.get(2).packageName, shadowOf(main).getNextStartedActivity().getStringExtra("AppPackage"));
        main.findViewById(R.id.layout_riskApps).performClick();
        assertEquals(RiskAppsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void infectedFilesAreDeletedOnTapAndScreenLeavesWhenEmpty() throws Exception {
        File first = write(new File(storage, "a/first.apk"), EICAR);
        File second = write(new File(storage, "b/second.apk"), EICAR);
        MainActivity main = scan().get();
        main.findViewById(R.id.layout_virusFiles).performClick();
        InfectedFilesActivity files = open(main, InfectedFilesActivity.class);
        ListView list = files.findViewById(R.id.list01);
        assertEquals(2, list.getCount());

        // The index is looked up because the repository's order is not assumed.
        int firstAt = VirusRepository.getInstance().getFiles().indexOf(first.getAbsolutePath());
        // Tapping a row deletes the file at once.
        list.performItemClick(null, firstAt, firstAt);
        assertFalse(first.exists());
        assertEquals(1, list.getAdapter().getCount());
        // The screen stays open while any file is left.
        assertFalse(files.isFinishing());
        list.performItemClick(null, 0, 0);
        assertFalse(second.exists());
        // Removing the last file closes the screen and empties the repository.
        assertTrue(files.isFinishing());
        assertTrue(VirusRepository.getInstance().getFiles().isEmpty());
    }

    @Test
    public void riskyAppCanBeIgnoredOrUninstalledFromItsPermissionScreen() throws Exception {
        install("com.test.sms", 0, apk("sms", "a"), "android.permission.SEND_SMS", "android.permission.INTERNET");
        install("com.test.mic", 0, apk("mic", "b"), "android.permission.RECORD_AUDIO");
        install("com.test.safe", 0, apk("safe", "c"), "android.permission.INTERNET");
        ActivityController<RiskAppsActivity> risky = Robolectric.buildActivity(RiskAppsActivity.class).setup();
        ListView list = risky.get().findViewById(R.id.list_risk_apps);
        // INTERNET alone is not risky, so the safe app is not listed.
        assertEquals(2, list.getCount());
        // The list order is not assumed, so the SMS app's row is located first.
        int sms = risky.get().riskPackages.get(0).packageName.equals("com.test.sms") ? 0 : 1;

        list.performItemClick(null, sms, sms);
        PermissionActivity permission = open(risky.get(), PermissionActivity.class);
        assertEquals("Label com.test.sms", text(permission, R.id.txt_app_name));
        // Only the risky permission is shown; INTERNET is left out.
        assertEquals("android.permission.SEND_SMS", text(permission, R.id.txt_permissions));
        permission.findViewById(R.id.btn_ignore).performClick();
        // Ignoring writes false into the ignored-app store and closes the screen.
        assertFalse(whiteList().getBoolean("com.test.sms", true));
        assertTrue(permission.isFinishing());
        risky.pause().resume();
        // After resume the ignored app drops out, leaving only the microphone app.
        assertEquals(1, list.getCount());

        list.performItemClick(null, 0, 0);
        permission = open(risky.get(), PermissionActivity.class);
        permission.findViewById(R.id.btn_uninstall).performClick();
        Intent uninstall = shadowOf(permission).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // Uninstall starts ACTION_DELETE with a package: URI for the app.
        assertEquals("package:com.test.mic", uninstall.getDataString());

        risky.get().findViewById(R.id.btn_ignored_apps).performClick();
        WhiteListActivity ignored = open(risky.get(), WhiteListActivity.class);
        // The ignored-apps screen lists the SMS app ignored above.
        assertEquals(1, ((ListView) ignored.findViewById(R.id.list_whitelist)).getCount());
    }

    @Test
    public void ignoredAppsAreRestoredOneByOneOrAll() throws Exception {
        install("com.test.one", 0, apk("one", "a"));
        install("com.test.two", 0, apk("two", "b"));
        install("com.test.three", 0, apk("three", "c"));
        install("com.test.sys", ApplicationInfo.FLAG_SYSTEM, apk("sys", "d"));
        whiteList().edit().putBoolean("com.test.one", false).putBoolean("com.test.two", false)
                .putBoolean("com.test.three", false).putBoolean("com.test.sys", false).apply();
        WhiteListActivity activity = Robolectric.buildActivity(WhiteListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_whitelist);
        View empty = activity.findViewById(R.id.txt_empty);
        // Three rows, not four: the ignored system app is not listed.
        assertEquals(3, list.getCount());
        assertEquals(View.GONE, empty.getVisibility());

        // The name is read before the click, because the list shrinks afterwards.
        String restored = activity.unlistedPackages.get(1).packageName;
        list.performItemClick(null, 1, 1);
        assertTrue(whiteList().getBoolean(restored, false));
        assertEquals(2, list.getCount());
        // Restoring all writes true for every listed package. The system app was never listed, so
        // it stays false.
        activity.findViewById(R.id.btn_resolve).performClick();
        assertTrue(whiteList().getBoolean("com.test.one", false));
        assertTrue(whiteList().getBoolean("com.test.three", false));
        assertFalse(whiteList().getBoolean("com.test.sys", true));
        // With nothing left, the empty text replaces the list.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void quickScanCountsThreatsAndSavesTheResult() throws Exception {
        install("com.test.bad1", 0, apk("bad1", EICAR));
        install("com.test.bad2", 0, apk("bad2", EICAR));
        install("com.test.good", 0, apk("good", "fine"));
        install("com.test.bad3", 0, apk("bad3", EICAR));
        ScanDatabase database = new ScanDatabase(context);
        ScanInfo ignored = new ScanInfo();
        ignored.setPackname("com.test.bad3");
        ignored.setIsIgnored("true");
        // A stored record marks bad3 as ignored before the scan runs.
        database.saveScanInfo(ignored);
        int openFiles = new File("/proc/self/fd").list().length;
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, menuEntry(1)).setup().get();
        waitFor(() -> text(scanner, R.id.scan_title).equals("The scan finished"));
        // Three infected apps, but bad3 is ignored, so only 2 threats are counted.
        assertEquals("2 threat(s) found", text(scanner, R.id.scan_issue));
        assertFalse(text(scanner, R.id.scan_app_name).isEmpty());
        // The quick scan must not leave descriptors open either, within a margin of one.
        assertTrue(new File("/proc/self/fd").list().length < openFiles + 2);

        // The scan keeps bad3's ignored flag and stores new threats as not ignored. The clean app
        // gets no record.
        assertEquals("true", database.findScanInfo("com.test.bad3").getIsIgnored());
        assertEquals("false", database.findScanInfo("com.test.bad1").getIsIgnored());
        assertEquals("Label com.test.bad2", database.findScanInfo("com.test.bad2").getName());
        assertEquals(null, database.findScanInfo("com.test.good"));
        Cursor cursor = database.getReadableDatabase().rawQuery("SELECT virus_found FROM lastScanresult", null);
        assertTrue(cursor.moveToFirst());
        // The last-result table stores the threat count as text.
        assertEquals("2", cursor.getString(0));
        cursor.close();
        // Upgrading from version 1 to 2 must keep saved scan records.
        database.onUpgrade(database.getWritableDatabase(), 1, 2);
        assertEquals("Label com.test.bad1", database.findScanInfo("com.test.bad1").getName());
        database.close();
    }

    @Test
    public void quickScanAsksBeforeStopping() {
        // Built without a menu intent; the scan starts anyway.
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        scanner.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Declining the dialog keeps the scan running and the screen open.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(scanner.isFinishing());
        assertTrue(scanner.scanning);

        // The toolbar's navigation button is an ImageButton child. Clicking it must raise the same
        // stop dialog as back.
        Toolbar toolbar = scanner.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Confirming stops the scan and finishes the screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(scanner.scanning);
        assertTrue(scanner.isFinishing());
    }
}
