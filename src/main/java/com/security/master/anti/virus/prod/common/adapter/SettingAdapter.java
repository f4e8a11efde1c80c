/*
 * Renders each SettingItem either as a header (type 4) or as a row with an optional icon, a title,
 * a detail text and, for switch rows, a check box. Switch states are not kept in the items. isOn
 * and setOn map each id to a setting in LockConfig or the application, and getView reads them
 * again on every bind. A switch click flips the stored value and calls notifyDataSetChanged, so
 * every row is rebound from the stored values.
 */
package com.security.master.anti.virus.prod.common.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.security.master.anti.virus.prod.AntivirusApplication;
import com.security.master.anti.virus.prod.R;
import com.security.master.anti.virus.prod.applocker.model.SettingItem;
import com.security.master.anti.virus.prod.applocker.ui.NumberCheckActivity;
import com.security.master.anti.virus.prod.applocker.ui.SecretConfig;
import com.security.master.anti.virus.prod.common.util.LockConfig;

import java.util.List;

/**
 * The lock settings rows. A tap on a switch row (type 0) flips and stores it; id 3 opens the PIN
 * check for a PIN change, id 4 the secret question.
 */
public class SettingAdapter extends BaseAdapter {

    private final Context context;
    private final List<SettingItem> items;
    private final AntivirusApplication app = AntivirusApplication.getInstance();

    public SettingAdapter(Context context, List<SettingItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item's own id, not its position, is used as the row id.
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.applock_setting_item, parent, false);
        final SettingItem item = items.get(position);
        // Headers show only their title and return before the rest of the row setup, so they get
        // no click listener.
        boolean isTitle = item.type == 4;
        TextView header = view.findViewById(R.id.tv_setting_header);
        header.setVisibility(isTitle ? View.VISIBLE : View.GONE);
        header.setText(item.title);
        View row = view.findViewById(R.id.layout_setting_row);
        row.setVisibility(isTitle ? View.GONE : View.VISIBLE);
        if (isTitle) {
            return view;
        }
        ImageView icon = view.findViewById(R.id.iv_setting_icon);
        // An icon of -1 means no icon; INVISIBLE rather than GONE keeps the icon's space in the
        // row.
        icon.setVisibility(item.icon == -1 ? View.INVISIBLE : View.VISIBLE);
        if (item.icon != -1) {
            icon.setImageResource(item.icon);
        }
        ((TextView) view.findViewById(R.id.tv_setting_title)).setText(item.title);
        // Only switch rows read a stored state. The detail shows detailOn for non-switch rows and
        // for switches that are on, and detailOff only for a switch that is off.
        boolean on = item.type == 0 && isOn(item.id);
        ((TextView) view.findViewById(R.id.tv_setting_detail)).setText(item.type != 0 || on ? item.detailOn : item.detailOff);
        CheckBox toggle = view.findViewById(R.id.cb_setting);
        toggle.setVisibility(item.type == 0 ? View.VISIBLE : View.GONE);
        // setChecked runs on every bind, so a recycled box never shows another row's state; the
        // click listener is set on the whole row.
        toggle.setChecked(on);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item);
            }
        });
        return view;
    }

    private void onItemClick(SettingItem item) {
        if (item.type == 0) {
            // Flips the stored value rather than reading the check box, so the stored settings
            // remain the one source of state.
            setOn(item.id, !isOn(item.id));
            // The intruder photo needs the camera, which is granted at run time.
            if (item.id == 21 && isOn(21) && context instanceof Activity) {
                // Requests the camera only when the intruder photo switch (21) has just turned on
                // and the context is an Activity that can show the prompt; 21 also serves as the
                // request code.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, 21);
            }
            notifyDataSetChanged();
        } else if (item.id == 3) {
            context.startActivity(new Intent(context, NumberCheckActivity.class).putExtra("change_password", true));
        } else if (item.id == 4) {
            context.startActivity(new Intent(context, SecretConfig.class));
        }
    }

    private boolean isOn(int id) {
        switch (id) {
            case 1:
                return LockConfig.isLockEnabled();
            case 21:
                return app.isIntruderPhotoEnabled();
            case 22:
                return app.isIntruderAlarmEnabled();
            // Any id other than 1, 21 or 22 maps to the allow-leave setting, so a new switch id
            // needs its own case here and in setOn.
            default:
                return app.isAllowLeave();
        }
    }

    private void setOn(int id, boolean on) {
        switch (id) {
            case 1:
                LockConfig.setLockEnabled(on);
                break;
            case 21:
                app.setIntruderPhotoEnabled(on);
                break;
            case 22:
                app.setIntruderAlarmEnabled(on);
                break;
            default:
                // Matches the default in isOn, so reads and writes for any other id stay paired.
                app.setAllowLeave(on);
        }
    }
}
