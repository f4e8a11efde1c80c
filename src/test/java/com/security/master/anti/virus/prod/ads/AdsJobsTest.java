/*
 * Robolectric tests for the ads layer. RemoteConfig is checked reading settings by the text of a
 * resource string. The banner and native loader chains in AdManager are checked retrying up to a
 * max-try setting and then handing over to whatever the next-ad setting names. Also covered:
 * rendering a loaded native ad into a template, EventTracker logging through analytics, and
 * InstallStateHolder. Settings are written straight into RemoteConfig's preferences file. Ad
 * answers arrive only when the main looper runs, so each test idles or steps the looper before
 * counting log lines or recorded loader calls.
 */
package com.security.master.anti.virus.prod.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.play.core.install.InstallState;
import com.security.master.anti.virus.prod.R;
import com.security.master.anti.virus.prod.constants.AdType;
import com.security.master.anti.virus.prod.model.TrackerModel;
import com.security.master.anti.virus.prod.utils.appUpdater.InstallStateHolder;
import com.security.master.anti.virus.prod.views.NativeTemplateView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {
    private Activity activity;
    private LinearLayout container;
    /**
     * This editor writes the same preferences file RemoteConfig reads, so a commit here changes
     * what any RemoteConfig returns, even one created earlier.
     */
    private SharedPreferences.Editor remote;

    @Before
    public void setUp() {
        // ShadowLog keeps lines across tests. Clearing it makes every logged count start at zero.
        ShadowLog.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The container is never attached to the activity; it only serves as the parent the
        // loaders add ad views to.
        container = new LinearLayout(activity);
        remote = activity.getSharedPreferences(RemoteConfig.PREFS_NAME, Context.MODE_PRIVATE).edit();
    }

    /**
     * The key is the text of the string resource, matching how RemoteConfig looks values up. The
     * type is chosen from the value at run time, and any value that is not a Boolean or an Integer
     * is cast to String.
     */
    private void put(int keyRes, Object value) {
        String key = activity.getString(keyRes);
        if (value instanceof Boolean) remote.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) remote.putInt(key, (Integer) value);
        else remote.putString(key, (String) value);
        // commit writes synchronously, so the next read already sees the value.
        remote.commit();
    }

    /**
     * Counts the lines under tag whose message starts with start. A prefix is matched because the
     * logged messages carry more text after it.
     */
    private static int logged(String tag, String start) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start)) n++;
        }
        return n;
    }

    private static void idle() {
        // Runs every due task on the main looper, including tasks posted while it runs. That is
        // how the ad answers, and the retries they trigger, get delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void remoteConfigReadsStoredValuesByKeyTextElseDefaults() {
        // No values are stored yet, so every getter below returns its default.
        RemoteConfig config = new RemoteConfig(activity);
        assertFalse(config.getBoolean(R.string.ad_app_enable, false));
        assertEquals(2, config.getInt(R.string.pref_google_max_try, 2));
        assertEquals("", config.getString(R.string.pref_google_next_ad, ""));
        // getStringRes falls back to the text of the second resource, here the banner_unit1
        // string.
        assertEquals("google-banner-unit-1", config.getStringRes(R.string.pref_google_banner_ad1, R.string.banner_unit1));
        // The interstitial unit id is resolved through the same config, falling back to a resource
        // default when nothing is stored.
        assertEquals("google-interstitial-unit", AdUnitHelper.getAdUnitId(config, AdType.INTERSTITIAL));

        // The stored keys are the literal resource names. This shows the key is the resource's
        // text, not its id.
        remote.putBoolean("ad_app_enable", true).putInt("pref_google_max_try", 5)
                .putString("pref_google_next_ad", "facebook_ad").putString("pref_google_banner_ad1", "stored-banner")
                .putString("pref_google_interstitial_ad", "stored-interstitial").commit();
        // The config created before the writes now returns the new values, so it does not cache
        // what it read.
        assertTrue(config.getBoolean(R.string.ad_app_enable, false));
        assertEquals(5, config.getInt(R.string.pref_google_max_try, 2));
        assertEquals("facebook_ad", config.getString(R.string.pref_google_next_ad, ""));
        assertEquals("stored-banner", config.getStringRes(R.string.pref_google_banner_ad1, R.string.banner_unit1));
        assertEquals("stored-interstitial", AdUnitHelper.getAdUnitId(config, AdType.INTERSTITIAL));
    }

    @Test
    public void adaptiveBannerRetriesThenHandsOverToFacebookBanner() {
        put(R.string.ad_app_enable, true);
        put(R.string.pref_google_next_ad, "facebook_ad");
        container.setVisibility(View.VISIBLE);

        // The banner is added to the container and returned straight away; its load finishes
        // later.
        AdView banner = new AdManager(activity).loadAdaptiveBanner(container, 0);
        assertTrue(container.getChildAt(0) == banner);
        assertEquals(View.VISIBLE, container.getVisibility()); // no answer before the main looper runs

        idle();
        // max tries 2 each: two adaptive loads, then two Facebook banners, then the empty next-ad ends it
        assertEquals(2, logged("Anavil", "loadAdaptiveBannerAds: Call"));
        // Once the adaptive tries run out, the next-ad setting sends control to the Facebook
        // banner loader, which gets its own two tries.
        assertEquals(2, logged("Anavil", "loadFacebookBannerAds: Call"));
        // Each Facebook attempt replaces the previous child, so one Facebook AdView is left.
        assertTrue(container.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertEquals(1, container.getChildCount());
        // When the chain ends with no next ad, the container is hidden with GONE.
        assertEquals(View.GONE, container.getVisibility());
        // One no-fill error is logged for each Facebook attempt.
        assertEquals(2, logged("Anavil", "onError: Facebook==> MessageNo Fill"));
    }

    @Test
    public void googleNextAdMovesBannersToTheSmartBanner() {
        put(R.string.ad_app_enable, true);
        // One try per loader, so each failure hands over at once.
        put(R.string.pref_google_max_try, 1);
        put(R.string.pref_google_next_ad, "google_ad");
        new AdManager(activity).loadAdaptiveBanner(container, 0);
        // the smart banner hands over to itself, so run a few answers only
        for (int i = 0; i < 3; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        // With next-ad set to google_ad and one try, three looper tasks give one adaptive load and
        // three smart loads. The adaptive failure starts smart load 1, and each smart failure
        // starts another.
        assertEquals(1, logged("Anavil", "loadAdaptiveBannerAds: Call"));
        assertEquals(3, logged("Anavil", "loadSmartBannerAds: Call"));
        // An exact class check, so a Facebook AdView in the container would fail it.
        assertEquals(AdView.class, container.getChildAt(0).getClass());

        put(R.string.pref_google_next_ad, ""); // the next smart banner reads it and ends the chain
        // Drains the chain: the pending smart banner reads the now-empty next-ad and stops.
        idle();
        // Clears the earlier chain's lines so the counts below cover only the Facebook run.
        ShadowLog.reset();
        put(R.string.pref_facebook_max_try, 1);
        put(R.string.pref_facebook_next_ad, "google_ad");
        new AdManager(activity).loadFacebookBanner(container, 0);
        idle();
        // One Facebook try, then a handover to the smart banner, not the adaptive one. That smart
        // banner stops after one load because Google's next-ad is now empty.
        assertEquals(1, logged("Anavil", "loadFacebookBannerAds: Call"));
        assertEquals(1, logged("Anavil", "loadSmartBannerAds: Call"));
    }

    @Test
    public void bannerLoadersReturnEarlyWhenAdsOffOrNoNetwork() {
        // ad_app_enable has not been stored, so it reads as its default false and ads are off.
        RecordingAdManager off = new RecordingAdManager(activity);
        // An AdView is still returned while ads are off, but it is never added to any parent.
        AdView unused = off.loadAdaptiveBanner(container, 0);
        off.loadSmartBanner(container, 0);
        off.loadFacebookBanner(container, 0);
        off.showNativeFacebookAd(container, 0, 1);
        // No loader added anything to the container.
        assertEquals(0, container.getChildCount());
        assertTrue(unused.getParent() == null);

        put(R.string.ad_app_enable, true);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network makes isNetworkAvailable false while ads are enabled.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(AdUnitHelper.isNetworkAvailable(activity));
        RecordingAdManager offline = new RecordingAdManager(activity);
        offline.loadAdaptiveBanner(container, 0);
        offline.loadSmartBanner(container, 0);
        offline.loadFacebookBanner(container, 0);
        offline.showNativeFacebookAd(container, 0, 0);
        // Idling makes sure no load was posted for later either.
        idle();
        assertEquals(0, container.getChildCount());
        // Both lists are empty, so neither the off check nor the offline check let any loader
        // reach a render method or loadUnifiedNative.
        assertTrue(off.calls.isEmpty() && offline.calls.isEmpty());
    }

    @Test
    public void facebookNativeChainRetriesThenFallsBackToGoogleNative() {
        put(R.string.ad_app_enable, true);
        // Facebook's next-ad points to Google, so the native chain continues after its own tries.
        put(R.string.pref_facebook_next_ad, "google_ad");
        RecordingAdManager manager = new RecordingAdManager(activity);
        container.setVisibility(View.VISIBLE);
        // The last argument is the ad type; it is passed on unchanged to the Google native loader.
        manager.showNativeFacebookAd(container, 0, 1);
        idle();
        // the native ad fails and is retried; then Google gets its own tries, counted from 0
        assertEquals(Arrays.asList("native:0", "native:1", "unified:1:0", "unified:1:1"), manager.calls);
        // Google's next-ad is unset, so after its failures the chain ends and the container is
        // hidden.
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void unifiedNativeRetriesThenFallsBackToFacebookByAdType() {
        put(R.string.ad_app_enable, true);
        put(R.string.pref_google_next_ad, "facebook_ad");
        put(R.string.pref_facebook_max_try, 1);
        RecordingAdManager manager = new RecordingAdManager(activity);
        // The arguments are code 0, ad type 0 and retry 0.
        manager.loadUnifiedNative(container, 0, 0, 0);
        idle();
        // Two Google tries at the default max. Ad type 0 then hands over to the Facebook native
        // banner, which gets one try because Facebook's max is 1.
        assertEquals(Arrays.asList("unified:0:0", "unified:0:1", "banner:0"), manager.calls);

        manager.calls.clear();
        // The same chain with ad type 1 ends in the full native ad instead. The ad type alone
        // picks the Facebook format.
        manager.loadUnifiedNative(container, 0, 1, 0);
        idle();
        assertEquals(Arrays.asList("unified:1:0", "unified:1:1", "native:0"), manager.calls);
    }

    /**
     * Public and static, with a public subscriber method, as EventBus requires to deliver events
     * by reflection.
     */
    public static class EventCollector {
        /**
         * Messages are kept in the order they were posted.
         */
        final List<String> messages = new ArrayList<>();

        @Subscribe
        public void onStatus(StatusEvent event) {
            messages.add(event.getMessage());
        }
    }

    @Test
    public void loadedNativeAdShowsInTemplateWithCardColoursAndPostsStatus() throws Exception {
        EventCollector collector = new EventCollector();
        // The default EventBus is process-wide, so the collector is unregistered in finally to
        // keep it from receiving other tests' events.
        EventBus.getDefault().register(collector);
        try {
            // The template's colours are only checked to be members of these arrays; which entry
            // is chosen is not asserted.
            int[] backgrounds = activity.getResources().getIntArray(R.array.rainbow_200);
            int[] mains = activity.getResources().getIntArray(R.array.rainbow_500);
            for (int adType = 0; adType < 2; adType++) {
                // Code 4 is passed through. The returned builder is used below to deliver an ad
                // without any network.
                AdLoader.Builder builder = new AdManager(activity).loadUnifiedNative(container, 4, adType, 0);
                // Reads the builder's private listener by name. If the Builder class declares no
                // field called nativeAdListener, this throws NoSuchFieldException.
                Field field = AdLoader.Builder.class.getDeclaredField("nativeAdListener");
                field.setAccessible(true);
                ((UnifiedNativeAd.OnUnifiedNativeAdLoadedListener) field.get(builder)).onUnifiedNativeAdLoaded(new UnifiedNativeAd() {
                    // Only the three text getters supply content; they are all the template's text
                    // views are checked against.
                    public String getHeadline() { return "Headline"; }
                    public String getBody() { return "Body text"; }
                    public String getCallToAction() { return "Install"; }
                });

                // One child after each pass, so the second load replaced the first template rather
                // than adding to it.
                assertEquals(1, container.getChildCount());
                NativeTemplateView template = (NativeTemplateView) container.getChildAt(0);
                assertEquals(View.VISIBLE, container.getVisibility());
                assertEquals("Headline", ((TextView) template.findViewById(R.id.gnt_headline)).getText().toString());
                assertEquals("Body text", ((TextView) template.findViewById(R.id.gnt_body)).getText().toString());
                TextView cta = template.findViewById(R.id.gnt_cta);
                assertEquals("Install", cta.getText().toString());
                LinearLayout card = template.findViewById(R.id.gnt_background);
                // Ad type 1 lays the card out vertically; ad type 0 lays it out horizontally.
                assertEquals(adType == 1 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL, card.getOrientation());
                int cardColour = ((ColorDrawable) card.getBackground()).getColor();
                int mainColour = ((ColorDrawable) cta.getBackground()).getColor();
                assertTrue(Arrays.stream(backgrounds).anyMatch(c -> c == cardColour));
                assertTrue(Arrays.stream(mains).anyMatch(c -> c == mainColour));
            }
            // Each loaded ad posts one Success status.
            assertEquals(Arrays.asList("Success", "Success"), collector.messages);
        } finally {
            EventBus.getDefault().unregister(collector);
        }
    }

    @Test
    public void eventTrackerLogsNameAndPropertiesThroughAnalytics() throws Exception {
        TrackerModel model = new TrackerModel();
        model.setEvent_names("scan_finished");
        HashMap<String, String> properties = new HashMap<>();
        properties.put("result", "clean");
        model.setEvent_properties(properties);
        // Constructing the tracker is enough to log the event; no further call is made.
        new EventTracker(activity, model);
        TrackerModel bare = new TrackerModel();
        bare.setEvent_names("app_open"); // no properties: still logged, with an empty bundle
        new EventTracker(activity, bare);

        List<String> events = new ArrayList<>();
        // Logging happens off the main thread, so this polls: up to 600 rounds of 50 ms, about 30
        // seconds. Each round idles the looper and rebuilds the list from the FA log lines, and
        // the loop stops once two lines are present.
        for (int i = 0; i < 600 && events.size() < 2; i++) {
            Thread.sleep(50);
            idle();
            events.clear();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA")) events.add(item.msg);
        }
        assertEquals(2, events.size());
        // The expected text follows the Bundle's string form, so properties appear as a map inside
        // Bundle[...].
        assertTrue(events.contains("Logging event: name=scan_finished, params=Bundle[{result=clean}]"));
        assertTrue(events.contains("Logging event: name=app_open, params=Bundle[{}]"));
    }

    @Test
    public void installStateHolderReportsOnlyAFinishedDownload() {
        InstallStateHolder holder = new InstallStateHolder();
        assertFalse(holder.isDownloaded());
        // A status of 11 makes isDownloaded true.
        holder.setInstallState(state(11));
        assertTrue(holder.isDownloaded());
        holder.setInstallState(state(2)); // downloading again: the latest state counts
        assertFalse(holder.isDownloaded());
    }

    /**
     * Only installStatus is overridden, returning the given code.
     */
    private static InstallState state(final int status) {
        return new InstallState() {
            @Override
            public int installStatus() {
                return status;
            }
        };
    }

    /** Records which loader ran, then runs it. */
    static class RecordingAdManager extends AdManager {
        /**
         * Entries read banner:attempt, native:attempt and unified:adType:retry. Each is recorded
         * before the real method runs, so the list keeps call order and still records a call that
         * returns early. The chain's own retries and handovers call these public methods on the
         * same object, so they are recorded too.
         */
        final List<String> calls = new ArrayList<>();

        RecordingAdManager(Context context) {
            super(context);
        }

        @Override
        public void renderNativeBannerAd(String id, LinearLayout parent, int maxTries, String next, int attemptNo) {
            calls.add("banner:" + attemptNo);
            super.renderNativeBannerAd(id, parent, maxTries, next, attemptNo);
        }

        @Override
        public void renderNativeAd(String id, LinearLayout parent, int maxTries, String next, int attemptNo) {
            calls.add("native:" + attemptNo);
            super.renderNativeAd(id, parent, maxTries, next, attemptNo);
        }

        @Override
        public AdLoader.Builder loadUnifiedNative(LinearLayout container, int code, int adType, int retry) {
            calls.add("unified:" + adType + ":" + retry);
            return super.loadUnifiedNative(container, code, adType, retry);
        }
    }
}
