/*
 * Builds the app list once, in the constructor, from the package manager's launcher activities. It
 * keeps the first activity of each package and skips this app, so apps installed later appear only
 * in a new adapter. The pager has a single page: a ListView created in instantiateItem, whose
 * inner adapter reads that list. Each row's check box shows and changes the package's membership
 * in the FavoriteAppStore, the only state the switches share.
 */
package com.security.master.anti.virus.prod.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.security.master.anti.virus.prod.R;
import com.security.master.anti.virus.prod.applocker.service.FavoriteAppStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The lock home's one page: every launchable app but this one, each with a lock switch that adds
 * the package to the locked-apps store or removes it.
 */
public class MainPagerAdapter extends PagerAdapter {

    private final Context context;
    private final FavoriteAppStore lockedApps;
    private final List<ResolveInfo> apps = new ArrayList<>();

    public MainPagerAdapter(Context context) {
        this.context = context;
        this.lockedApps = new FavoriteAppStore(context);
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Seeding the set with this app's own package keeps it out of the list. add returns false
        // for a package already seen, so an app with two launcher activities is listed once.
        Set<String> seen = new HashSet<>();
        seen.add(context.getPackageName());
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            if (seen.add(info.activityInfo.packageName)) {
                apps.add(info);
            }
        }
    }

    @Override
    public int getCount() {
        // There is always exactly one page.
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ListView itself as the page key, so an identity check
        // matches a page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ListView list = new ListView(context);
        list.setAdapter(new AppListAdapter());
        container.addView(list);
        return list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same ListView that instantiateItem added.
        container.removeView((View) object);
    }

    private class AppListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so the icon, label, check state and listener are all set
            // again for this position.
            View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.applock_app_item, parent, false);
            ResolveInfo info = apps.get(position);
            final String packageName = info.activityInfo.packageName;
            PackageManager pm = context.getPackageManager();
            ((ImageView) view.findViewById(R.id.iv_app_icon)).setImageDrawable(info.loadIcon(pm));
            ((TextView) view.findViewById(R.id.tv_app_name)).setText(info.loadLabel(pm));
            final CheckBox lock = view.findViewById(R.id.cb_app_lock);
            // The check box state comes from the store each time, so a row scrolled back into view
            // shows the stored choice.
            lock.setChecked(lockedApps.isAppFavorite(packageName));
            lock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click listener runs after the box has toggled, so isChecked already
                    // gives the new state: checked adds the package, unchecked removes it.
                    if (lock.isChecked()) {
                        lockedApps.addFavoriteApp(packageName);
                    } else {
                        lockedApps.removeFavoriteApp(packageName);
                    }
                }
            });
            return view;
        }
    }
}
