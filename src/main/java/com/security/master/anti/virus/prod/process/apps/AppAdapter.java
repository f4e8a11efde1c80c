/*
 * Binds AppInfo rows to recycled list rows. The checkbox writes straight into the AppInfo objects
 * the caller keeps, so killAllProcesses sees the ticks.
 */
package com.security.master.anti.virus.prod.process.apps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.security.master.anti.virus.prod.R;

import java.util.ArrayList;

/**
 * Rows of running apps: icon, name and a checkbox kept in step with AppInfo. Each row is tagged
 * with its AppItem.
 */
public class AppAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<AppInfo> apps;

    public AppAdapter(Context context, ArrayList<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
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
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated row gets an AppItem. Recycled rows reuse theirs, and the item is
        // pointed at the current app below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.process_app_item, parent, false);
            AppItem item = new AppItem();
            item.checkBox = convertView.findViewById(R.id.chk_app);
            convertView.setTag(item);
        }
        final AppItem item = (AppItem) convertView.getTag();
        item.info = apps.get(position);
        ((ImageView) convertView.findViewById(R.id.img_app_icon)).setImageDrawable(item.info.getIcon());
        ((TextView) convertView.findViewById(R.id.txt_app_name)).setText(item.info.getAppName());
        // The old listener is dropped first. On a recycled row, setChecked would otherwise fire it
        // and copy this app's state into the app the row showed before.
        item.checkBox.setOnCheckedChangeListener(null);
        item.checkBox.setChecked(item.info.isChecked());
        // The listener reads item.info when it is clicked, so it always updates the app the row
        // currently shows.
        item.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.info.setChecked(isChecked);
            }
        });
        return convertView;
    }
}
