/*
 * Loads ads from Google Mobile Ads and Facebook Audience Network into a caller's LinearLayout.
 * Each call picks one of several remotely configured unit ids at random. Every loader follows the
 * same chain: a failed load calls a loader of the same kind again with the attempt count plus one
 * until the remote max-try count is reached, and then may hand the container to the loader named
 * by the remote next-ad key, starting again at zero. On success the ad view is the container's
 * only child and the container is shown, while most failures hide it. All loaders share adCount,
 * adIndexOffset and the remote config made in the constructor.
 */
package com.security.master.anti.virus.prod.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.security.master.anti.virus.prod.R;
import com.security.master.anti.virus.prod.views.NativeAdCard;
import com.security.master.anti.virus.prod.views.NativeTemplateView;

import org.greenrobot.eventbus.EventBus;

import java.util.Random;

public class AdManager {

    private static String logTag = "Anavil";
    /**
     * These four keys are the values the remote next-ad setting is compared with when a chain has
     * used up its tries.
     */
    private static String facebookAdKey = "facebook_ad";
    private static String applovinAdKey = "applovin_ad";
    private static String tappaxAdKey = "tappax_ad";
    private static String googleAdKey = "google_ad";
    RemoteConfig remoteConfig;
    private Context context;
    /**
     * Used only to style the Google native card: bannerColors supplies the background colour and
     * bannerColorsAlt the main colour.
     */
    private int[] bannerColors;
    private int[] bannerColorsAlt;
    /**
     * Read once in the constructor and left false if that read throws. When false,
     * showNativeFacebookAd, loadAdaptiveBanner, loadFacebookBanner and loadSmartBanner return
     * without requesting anything.
     */
    private boolean adsEnabled;
    /**
     * Exclusive upper bound of every random unit pick. With adIndexOffset 0 the pick is 0, 1 or 2,
     * and a pick of 3 or more can only come after loadUnifiedNative has reset this shared field.
     */
    int adCount = 3;
    /**
     * Lower bound added to each random pick; it must stay below adCount, or nextInt gets a bound
     * of zero or less and throws.
     */
    private int adIndexOffset = 0;

    /**
     * The context supplies resources, builds every ad view and is used for network checks;
     * getAdaptiveBannerSize also casts it to an Activity.
     */
    public AdManager(Context context) {
        this.context = context;
        remoteConfig = new RemoteConfig(context);
        bannerColors = context.getResources().getIntArray(R.array.rainbow_200);
        bannerColorsAlt = context.getResources().getIntArray(R.array.rainbow_500);

        try {
            adsEnabled = remoteConfig.getBoolean(R.string.ad_app_enable, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point of the Facebook native chain. It picks a placement id and reads the Facebook
     * max-try and next-ad settings. It then loads a native banner for ad_type 0 or a full native
     * ad for any other value, passing attemptNo (failed tries so far) on so the listeners can
     * choose between retrying and falling back.
     */
    public void showNativeFacebookAd(LinearLayout linearLayout, int attemptNo, int ad_type) {
        if (!AdUnitHelper.isNetworkAvailable(context)) {
            return;
        }
        if (!adsEnabled) {
            return;
        }

        Log.d(logTag, "showNativeFacebookAds: Call");


        try {

            String adUnitPlacementID;


            Random random = new Random();
            // Example: adCount 3 and offset 0 give nextInt(3), so rand is 0 to 2; rand 0 and the
            // else branch both use the ad3 key.
            int rand = random.nextInt(adCount-adIndexOffset)+adIndexOffset;

            if (rand == 0) {
                adUnitPlacementID = remoteConfig.getStringRes(R.string.pref_facebook_native_ad3, R.string.facebook_native_id);

            } else if (rand == 1) {
                adUnitPlacementID = remoteConfig.getStringRes(R.string.pref_facebook_native_ad1, R.string.facebook_native_id);
            } else if (rand == 2) {
                adUnitPlacementID = remoteConfig.getStringRes(R.string.pref_facebook_native_ad2, R.string.facebook_native_id);
            } else {
                adUnitPlacementID = remoteConfig.getStringRes(R.string.pref_facebook_native_ad3, R.string.facebook_native_id);
            }

            //Get Parameter
            int maxTry = remoteConfig.getInt(R.string.pref_facebook_max_try, 2);
            // An empty next-ad value, which is the default, means the chain stops once tries run
            // out. The Facebook banner chain reads the same two settings.
            String nextAdType = remoteConfig.getString(R.string.pref_facebook_next_ad, "");
            Log.e(logTag, "showNativeFacebookAds: Next Ad type AD==>" + nextAdType );
            //render Ad
            if (ad_type == 0) {
                // A failure in either render method calls this method again, so each retry draws a
                // new random placement id.
                renderNativeBannerAd(adUnitPlacementID, linearLayout, maxTry, nextAdType, attemptNo);
            } else {
                renderNativeAd(adUnitPlacementID, linearLayout, maxTry, nextAdType, attemptNo);
            }



        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one Facebook native banner, and its listener keeps this call's maxTriesCount,
     * nextAdType and attemptNo. Unlike the entry points, it does not check the network or
     * adsEnabled itself.
     */
    public void renderNativeBannerAd(String Addid, LinearLayout parentLayout, int maxTriesCount, String nextAdType, int attemptNo) {

        NativeBannerAd nativeBannerAd = new NativeBannerAd(context, Addid);



        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError error) {
                Log.e(logTag, "onError: ===>" + error.getErrorMessage() + "Error Code==>" + error.getErrorCode());
                // The slot is hidden before any retry or fallback, so it takes no space while the
                // next request runs.
                parentLayout.setVisibility(View.GONE);
                // Retries go through showNativeFacebookAd with type 0, so a failed banner is
                // retried as another native banner.
                int newAttemptNo = attemptNo + 1;

                // Example with maxTriesCount 2: attempt 0 fails and 1 < 2, so it retries. When
                // attempt 1 fails, 2 is not < 2, so the next-ad setting decides what happens.
                if (newAttemptNo < maxTriesCount) {
                    //Try Another Facebook Ad
                    showNativeFacebookAd(parentLayout, newAttemptNo, 0);
                } else {
                    //maxTriesCount end
                    if (!nextAdType.equals("")) {
                        //if user not setup next ad then don't call next ad

                        //Call User AdSetup here
                        if (nextAdType.equals(facebookAdKey)) {
                            showNativeFacebookAd(parentLayout, 0, 0);

                        } else if (nextAdType.equals(applovinAdKey)) {

                        } else if (nextAdType.equals(tappaxAdKey)) {

                        } else if (nextAdType.equals(googleAdKey)) {
                            // The Google fallback here is an adaptive banner, not a Google native
                            // ad.
                            loadAdaptiveBanner(parentLayout, 0);
                        }
                    }
                }

            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Rendered with the HEIGHT_100 banner template. Old children are removed first, so
                // only this ad remains in the layout.
                View adView = NativeBannerAdView.render(context, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100);
                parentLayout.removeAllViews();
                parentLayout.setVisibility(View.VISIBLE);
                parentLayout.addView(adView);


            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

        };

        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                        .build());
    }

    /**
     * Same flow as renderNativeBannerAd but for a full Facebook native ad in the HEIGHT_300
     * template. Retries go back through showNativeFacebookAd with type 1, and a Google fallback
     * starts a Google medium native ad.
     */
    public void renderNativeAd(String addId, LinearLayout parentView, int maxtries, String nextAdtype, int attmeptNo) {

        NativeAd nativeAd = new NativeAd(context, addId);



        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(logTag, "onError: ===>" + adError.getErrorMessage() + "Error Code==>" + adError.getErrorCode());
                parentView.setVisibility(View.GONE);
                int newattmeptNo = attmeptNo + 1;
                if (newattmeptNo < maxtries) {
                    //try Facebook Native Ad
                    showNativeFacebookAd(parentView, newattmeptNo, 1);
                } else {
                    //After Ad type
                    if (!nextAdtype.equals("")) {

                        if (nextAdtype.equals(facebookAdKey)) {
                            showNativeFacebookAd(parentView, 0, 1);

                        } else if (nextAdtype.equals(applovinAdKey)) {

                        } else if (nextAdtype.equals(tappaxAdKey)) {

                        } else if (nextAdtype.equals(googleAdKey)) {
                            // The Google chain starts its own retry count at 0.
                            loadUnifiedNative(parentView, 0, 1, 0);
                        }
                    }
                }


            }

            @Override
            public void onAdLoaded(Ad ad) {
                View view = NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_300);
                parentView.removeAllViews();
                parentView.setVisibility(View.VISIBLE);
                parentView.addView(view);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        // Request an ad
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                        .build());

    }

    /**
     * Converts the screen width to dp for an anchored adaptive banner. For example, 1080 px at
     * density 2.625 gives 411.4, which the cast truncates to 411 dp. A context that is not an
     * Activity makes the cast throw, and loadAdaptiveBanner's catch logs it.
     */
    private AdSize getAdaptiveBannerSize() {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    /**
     * Always returns the AdView. On the early returns it is new, unattached and never loaded.
     * attemptNo counts failed attempts in this chain.
     */
    public AdView loadAdaptiveBanner(final LinearLayout container, final int attemptNo) {
        // Created before the early checks so that there is a view to return on every path.
        AdView mAdView = new AdView(context);


        if (!AdUnitHelper.isNetworkAvailable(context)) {
            return mAdView;
        }
        if (!adsEnabled) {
            return mAdView;
        }
        Log.e(logTag, "loadAdaptiveBannerAds: Call");
        try {

            String adUnitPlacementID;

            Random random = new Random();
            int rand = random.nextInt(adCount-adIndexOffset)+adIndexOffset;

            if (rand == 0) {
                adUnitPlacementID = remoteConfig.getStringRes(R.string.pref_google_banner_ad_3, R.string.banner_ad_time_lock);

            } else if (rand == 1) {
                adUnitPlacementID = remoteConfig.getStringRes(R.string.pref_google_banner_ad1, R.string.banner_unit1);
            } else if (rand == 2) {
                adUnitPlacementID = remoteConfig.getStringRes(R.string.pref_google_banner_ad2, R.string.banner_unit2);
            } else {
                adUnitPlacementID = remoteConfig.getStringRes(R.string.pref_google_banner_ad_3, R.string.banner_ad_time_lock);
            }

            Log.e(logTag, "loadAdaptiveBannerAds: =====> Banner ID" + adUnitPlacementID);
            //Get Parameter
            final int maxTry = remoteConfig.getInt(R.string.pref_google_max_try, 2);
            // These are the Google max-try and next-ad settings, shared with loadSmartBanner and
            // loadUnifiedNative.
            final String nextAdType = remoteConfig.getString(R.string.pref_google_next_ad, "");

            AdSize adSize = getAdaptiveBannerSize();
            mAdView.setAdSize(adSize);
            mAdView.setAdUnitId(adUnitPlacementID);
            // The view goes into the container before loading and replaces any earlier ad; the
            // listener then only toggles visibility.
            container.removeAllViews();
            container.addView(mAdView);



            mAdView.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e(logTag, "Adaptive Banner onAdLoaded: ");
                    container.setVisibility(View.VISIBLE);
                    mAdView.setVisibility(View.VISIBLE);


                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    mAdView.setVisibility(View.GONE);
                    container.setVisibility(View.GONE);
                    // Each retry calls this method again and gets a fresh random unit and a new
                    // AdView. After the last try, a Facebook fallback starts a Facebook banner and
                    // a Google one starts a smart banner, both at attempt 0.
                    int newAttemptNo = attemptNo + 1;
                    if (newAttemptNo < maxTry) {
                        Log.e(logTag, "loadAdaptiveBannerAds: Failed Call with K==>" + newAttemptNo + "Reason==>" + adError.toString());
                        loadAdaptiveBanner(container, newAttemptNo);
                    } else {
                        Log.e(logTag, "loadAdaptiveBannerAds: Failed Call Else with K==>" + newAttemptNo);
                        if (!nextAdType.equals("")) {
                            //Call next ad type here
                            if (nextAdType.equals(facebookAdKey)) {
                                loadFacebookBanner(container, 0);
                            } else if (nextAdType.equals(applovinAdKey)) {

                            } else if (nextAdType.equals(tappaxAdKey)) {

                            } else if (nextAdType.equals(googleAdKey)) {
                                loadSmartBanner(container, 0);
                            }
                        }

                    }

                }
            });

            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);

        } catch (Exception e) {
            // Any exception, including a failed Activity cast, is only logged. The AdView is still
            // returned, possibly already in the container but not loaded.
            Log.e("TAG", "loadBannerAds: " + e.getMessage());
        }
        return mAdView;
    }

    /**
     * Facebook banner chain: a 50 dp high Facebook AdView is placed in the container and then
     * loaded. It uses the Facebook settings shared with the native chain, so a facebook fallback
     * restarts this banner chain at 0 and a google fallback switches to a smart banner.
     */
    public void loadFacebookBanner(final LinearLayout container, final int attemptNo) {
        if (!AdUnitHelper.isNetworkAvailable(context)) {
            return;
        }
        if (!adsEnabled) {
            return;
        }
        Log.e(logTag, "loadFacebookBannerAds: Call");
        try {
            String adUnitPlacementID;

            Random random = new Random();
            int rand = random.nextInt(adCount-adIndexOffset)+adIndexOffset;

            if (rand == 0) {
                adUnitPlacementID = remoteConfig.getStringRes(R.string.pref_facebook_banner_ad3, R.string.facebook_banner_id);

            } else if (rand == 1) {
                adUnitPlacementID = remoteConfig.getStringRes(R.string.pref_facebook_banner_ad1, R.string.facebook_banner_id);
            } else if (rand == 2) {
                adUnitPlacementID = remoteConfig.getStringRes(R.string.pref_facebook_banner_ad2, R.string.facebook_banner_id);
            } else {
                adUnitPlacementID = remoteConfig.getStringRes(R.string.pref_facebook_banner_ad3, R.string.facebook_banner_id);
            }

            //Get Parameter
            final int maxTry = remoteConfig.getInt(R.string.pref_facebook_max_try, 2);
            final String nextAdType = remoteConfig.getString(R.string.pref_facebook_next_ad, "");

            com.facebook.ads.AdView fbadView = new com.facebook.ads.AdView(context,
                    adUnitPlacementID,
                    com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            container.removeAllViews();
            container.addView(fbadView);
            // Create an ad listener to get notified when the ad is loaded.
            final com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.d(logTag, "onError: Facebook==> Message" + adError.getErrorMessage() + "\n Error Code=>" + adError.getErrorCode());
                    fbadView.setVisibility(View.GONE);
                    container.setVisibility(View.GONE);
                    int newAttemptNo = attemptNo + 1;
                    if (newAttemptNo < maxTry) {
                        loadFacebookBanner(container, newAttemptNo);
                    } else {

                        if (!nextAdType.equals("")) {
                            //Call next ad type here
                            if (nextAdType.equals(facebookAdKey)) {
                                loadFacebookBanner(container, 0);
                            } else if (nextAdType.equals(applovinAdKey)) {

                            } else if (nextAdType.equals(tappaxAdKey)) {

                            } else if (nextAdType.equals(googleAdKey)) {
                               loadSmartBanner(container, 0);
                            }
                        }

                    }

                }

                @Override
                public void onAdLoaded(Ad ad) {

                    container.setVisibility(View.VISIBLE);
                    fbadView.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            };

            fbadView.loadAd(
                    fbadView.buildLoadAdConfig()
                            .withAdListener(adListener)
                            .build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Google banner chain with the SMART_BANNER size instead of an adaptive width. It uses the
     * same random unit pick and the same Google settings as loadAdaptiveBanner, and its failure
     * callback receives an int error code.
     */
    public void loadSmartBanner(final LinearLayout container, final int attemptNo) {

        if (!AdUnitHelper.isNetworkAvailable(context)) {
            return;
        }
        if (!adsEnabled) {
            return;
        }
        Log.e(logTag, "loadSmartBannerAds: Call");

        try {

            String adUnitPlacementID;

            Random random = new Random();
            int rand = random.nextInt(adCount-adIndexOffset)+adIndexOffset;

            if (rand == 0) {
                adUnitPlacementID = remoteConfig.getStringRes(R.string.pref_google_banner_ad_3, R.string.banner_ad_time_lock);

            } else if (rand == 1) {
                adUnitPlacementID = remoteConfig.getStringRes(R.string.pref_google_banner_ad1, R.string.banner_unit1);
            } else if (rand == 2) {
                adUnitPlacementID = remoteConfig.getStringRes(R.string.pref_google_banner_ad2, R.string.banner_unit2);
            } else {
                adUnitPlacementID = remoteConfig.getStringRes(R.string.pref_google_banner_ad_3, R.string.banner_ad_time_lock);
            }

            Log.e(logTag, "loadSmartBannerAds: =====> Banner ID" + adUnitPlacementID);
            //Get Parameter
            final int maxTry = remoteConfig.getInt(R.string.pref_google_max_try, 2);
            final String nextAdType = remoteConfig.getString(R.string.pref_google_next_ad, "");
            AdView bannerAd = new AdView(context);
            bannerAd.setAdSize(AdSize.SMART_BANNER);
            bannerAd.setAdUnitId(adUnitPlacementID);
            container.removeAllViews();
            container.addView(bannerAd);

            bannerAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e(logTag, "Smart Banner onAdLoaded: ");
                    container.setVisibility(View.VISIBLE);
                    bannerAd.setVisibility(View.VISIBLE);
                }


                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    bannerAd.setVisibility(View.GONE);
                    container.setVisibility(View.GONE);
                    int newAttemptNo = attemptNo + 1;
                    if (newAttemptNo < maxTry) {
                        Log.e(logTag, "loadSmartBannerAds: Failed Call with K==>" + newAttemptNo + "Reason==>" + errorCode);
                        loadSmartBanner(container, newAttemptNo);
                    } else {
                        Log.e(logTag, "loadSmartBannerAds: Failed Call Else with K==>" + newAttemptNo);
                        // An empty next-ad value ends the chain here, leaving the banner hidden.
                        if (nextAdType.equals("")) {
                            return;
                        }
                        //Call next ad type here
                        if (nextAdType.equals(facebookAdKey)) {
                            loadFacebookBanner(container, 0);
                        } else if (nextAdType.equals(applovinAdKey)) {

                        } else if (nextAdType.equals(tappaxAdKey)) {

                        } else if (nextAdType.equals(googleAdKey)) {
                            loadSmartBanner(container, 0);
                        }
                    }


                }
            });

            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            bannerAd.loadAd(adRequest);

        } catch (Exception e) {
            Log.e("TAG", "loadBannerAds: " + e.getMessage());
        }
    }

    /**
     * Loads one Google unified native ad into a template: adType 1 selects the medium layout and
     * any other value the small one. code takes no part in loading; it is carried through retries
     * into the StatusEvent posted on success. retry counts failed attempts, and neither the
     * network nor adsEnabled is checked here.
     */
    public AdLoader.Builder loadUnifiedNative(final LinearLayout container, final int code, final int adType, final int retry) {
        // Video assets in the native ad start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        String unitId;
        Random random = new Random();
        int rand = random.nextInt(adCount-adIndexOffset)+adIndexOffset;
        if (rand == 0) {
            unitId = remoteConfig.getStringRes(R.string.pref_google_native_ad_1, R.string.native_unit_1);
        } else if (rand == 1) {
            unitId = remoteConfig.getStringRes(R.string.pref_google_native_ad_2, R.string.native_unit_2);
        } else if (rand == 2) {
            unitId = remoteConfig.getStringRes(R.string.pref_google_native_ad_3, R.string.native_unit_3);
        } else {
            unitId = remoteConfig.getStringRes(R.string.pref_google_native_ad_1, R.string.native_unit_1);
        }

        final int maxTry = remoteConfig.getInt(R.string.pref_google_max_try, 2);
        final String nextAdType = remoteConfig.getString(R.string.pref_google_next_ad, "");

        AdLoader.Builder builder = new AdLoader.Builder(context, unitId);

        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Sets the shared adCount to the number of colours, so this colour pick
                        // and all later unit picks range up to that length minus one. For example,
                        // 10 colours make later unit picks 0 to 9, and picks 3 to 9 fall into each
                        // else branch.
                        adCount = bannerColors.length;
                        Random random = new Random();
                        int randColor = random.nextInt(adCount-adIndexOffset)+adIndexOffset;
                        int parentBG = bannerColors[randColor];
                        Drawable cardViewBg = new ColorDrawable(parentBG);

                        // The main colour is drawn separately from the alternate array, so its
                        // index need not match the background's.
                        int randColorAlt = random.nextInt(bannerColorsAlt.length-adIndexOffset)+adIndexOffset;
                        Log.e(logTag, "onUnifiedNativeAdLoaded: Random Inter"+randColorAlt+"\n int color"+bannerColorsAlt[randColorAlt]);
                        NativeAdCard nativeAdCard = new NativeAdCard.NativeAdCardBuilder()
                                .withMainColor(bannerColorsAlt[randColorAlt])
                                .withBackground(cardViewBg)
                                .build();

                        NativeTemplateView template;
                        if (adType == 1) {
                            template = new NativeTemplateView(context, R.layout.gnt_medium_template_view);
                        } else {
                            template = new NativeTemplateView(context, R.layout.gnt_small_template_view);
                        }

                        container.setVisibility(View.VISIBLE);
                        template.setStyles(nativeAdCard);
                        template.setNativeAd(unifiedNativeAd);
                        container.removeAllViews();
                        container.addView(template);
                        //then post the result event
                        EventBus.getDefault().post(new StatusEvent(code, "Success"));


                    }
                });


        builder.withNativeAdOptions(new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build());
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                {
                    super.onAdFailedToLoad(adError);
                    // A failure here does not hide the container. Example with maxTry 2: retry 0
                    // fails and newRetry 1 < 2, so it reloads; the next failure gives 2, and the
                    // next-ad setting decides. The facebook fallback maps adType 0 to a Facebook
                    // native banner and any other adType to a full Facebook native ad.
                    int newRetry = retry + 1;
                    if (newRetry < maxTry) {
                        loadUnifiedNative(container, code, adType, newRetry);
                    } else {
                        Log.e(logTag, "loadSmartBannerAds: Failed Call Else with K==>" + newRetry);
                        if (nextAdType.equals("")) {
                            return;
                        }
                        //Call next ad type here
                        if (nextAdType.equals(facebookAdKey)) {
                            if (adType == 0)
                                showNativeFacebookAd(container, 0, 0); //facebook native banner ad after admob native ad load failure
                            else
                                showNativeFacebookAd(container, 0, 1); //facebook native ad after admob native ad load failure

                        } else if (nextAdType.equals(applovinAdKey)) {

                        } else if (nextAdType.equals(tappaxAdKey)) {

                        } else if (nextAdType.equals(googleAdKey)) {

                        }
                    }
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.e(logTag, "Ad Click Event Called");

            }
        };

        // The loader is built and the load starts here, so the returned builder has already been
        // used.
        builder.withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());

        return builder;
    }

}
