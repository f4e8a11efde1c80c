package com.security.master.anti.virus.prod.fcm;

import android.content.Context;
import android.content.Intent;

import com.security.master.anti.virus.prod.antivirus.ui.MainActivity;
import com.security.master.anti.virus.prod.applocker.ui.AppLockMainActivity;
import com.security.master.anti.virus.prod.cpucooler.ui.CPUAnalysisActivity;
import com.security.master.anti.virus.prod.cpucooler.ui.PhoneMainActivity;
import com.security.master.anti.virus.prod.junkcleaner.JunkMainActivity;

import java.util.Map;

/**
 * Opens the first screen of the feature a notification (or a result card) names: navigate=action
 * with page cpucooler, junkClean, applock, antivirus or phoneboost. The screen gets
 * "From Notification" = "Yes": the cooler, booster and junk cleaner screens read it and lead back to
 * the menu; the antivirus and app lock screens don't read it. Any other data opens nothing.
 */
public class NotificationNavigator {

    public NotificationNavigator(Map<String, String> data, Context context) {
        if (!"action".equals(data.get("navigate"))) {
            return;
        }
        Class<?> target;
        String page = data.get("page");
        if ("cpucooler".equals(page)) {
            target = CPUAnalysisActivity.class;
        } else if ("junkClean".equals(page)) {
            target = JunkMainActivity.class;
        } else if ("applock".equals(page)) {
            target = AppLockMainActivity.class;
        } else if ("antivirus".equals(page)) {
            target = MainActivity.class;
        } else if ("phoneboost".equals(page)) {
            target = PhoneMainActivity.class;
        } else {
            return;
        }
        Intent intent = new Intent(context, target);
        intent.putExtra("From Notification", "Yes");
        context.startActivity(intent);
    }
}
