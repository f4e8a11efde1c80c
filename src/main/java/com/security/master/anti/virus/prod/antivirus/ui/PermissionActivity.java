/*
 * Detail screen for one app: it loads the package named by "AppPackage" with its requested
 * permissions and lists those found in MainActivity.riskPermissions. Uninstall hands the package
 * to the system delete prompt; ignore writes false under the package name in the VirusRepository
 * preferences, which RiskAppsActivity then skips. Either button closes the screen, so the list is
 * rebuilt on return.
 */
package com.security.master.anti.virus.prod.antivirus.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.security.master.anti.virus.prod.BaseActivity;
import com.security.master.anti.virus.prod.R;
import com.security.master.anti.virus.prod.antivirus.repository.VirusRepository;
import util.status.bar.StatusBarStyler;

import java.util.Arrays;

/**
 * Shows the app named by the extra "AppPackage" with the risky permissions it asks for, and lets
 * the user uninstall it or ignore it (false under its package name in "WhiteListApps").
 */
public class PermissionActivity extends BaseActivity {

    String packageName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.threats_activity_permission);
        StatusBarStyler.makeStatusBarTransparent(this);
        StatusBarStyler.setStatusBarColor(this, getResources().getColor(R.color.colorPrimaryDark), 10);
        packageName = getIntent().getStringExtra("AppPackage");
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo;
        try {
            // GET_PERMISSIONS is needed for requestedPermissions to be filled in.
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            // Uninstalled since it was listed.
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.img_app_icon)).setImageDrawable(packageInfo.applicationInfo.loadIcon(packageManager));
        ((TextView) findViewById(R.id.txt_app_name)).setText(packageInfo.applicationInfo.loadLabel(packageManager));
        StringBuilder permissions = new StringBuilder();
        // requestedPermissions is null for an app that asks for none; the permission text then
        // stays empty.
        if (packageInfo.requestedPermissions != null) {
            for (String permission : packageInfo.requestedPermissions) {
                if (Arrays.asList(MainActivity.riskPermissions).contains(permission)) {
                    // Matching is exact string equality, one permission per line. trim drops the
                    // last newline, so an app with no risky permissions shows empty text.
                    permissions.append(permission).append('\n');
                }
            }
        }
        ((TextView) findViewById(R.id.txt_permissions)).setText(permissions.toString().trim());
        findViewById(R.id.btn_uninstall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "package:" URI names the app for the system uninstall dialog, where the user
                // still has to confirm.
                startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
                finish();
            }
        });
        findViewById(R.id.btn_ignore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply updates the in-memory preferences at once, so RiskAppsActivity's onResume
                // already sees false when this screen finishes.
                getSharedPreferences(VirusRepository.PREFS_NAME, MODE_PRIVATE).edit().putBoolean(packageName, false).apply();
                finish();
            }
        });
    }
}
