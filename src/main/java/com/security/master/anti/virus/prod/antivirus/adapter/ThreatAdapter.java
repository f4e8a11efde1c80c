/*
 * A ListView adapter over a fixed list of ApplicationInfo. A row is inflated from threats_item_app
 * only when no recycled row is offered, and its icon and label are loaded from the PackageManager
 * on every bind.
 */
package com.security.master.anti.virus.prod.antivirus.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.security.master.anti.virus.prod.R;

import java.util.List;

/**
 * One row per app, with its icon and label. A position is the index into the given list.
 */
public class ThreatAdapter extends BaseAdapter {
    private List<ApplicationInfo> apps;
    private Context context;

    public ThreatAdapter(List<ApplicationInfo> apps, Context context) {
        this.apps = apps;
        this.context = context;
    }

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
        // The row id is the position itself, so it identifies a row only within this list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The parent supplies layout params, but attachToRoot is false because the ListView
            // attaches the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.threats_item_app, parent, false);
        }
        // Icon and label are set on every bind, recycled or not, so a reused row never keeps the
        // previous app's values.
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = apps.get(position);
        ((ImageView) convertView.findViewById(R.id.img_app_icon)).setImageDrawable(applicationInfo.loadIcon(packageManager));
        ((TextView) convertView.findViewById(R.id.txt_app_name)).setText(applicationInfo.loadLabel(packageManager));
        return convertView;
    }
}
