/*
 * Inflates a template into itself and fills its headline, body and call-to-action text from a
 * UnifiedNativeAd. setStyles recolours the background and the button from a NativeAdCard.
 */
package com.security.master.anti.virus.prod.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.security.master.anti.virus.prod.R;

/**
 * Shows a Google native ad in the given template layout (gnt_small or gnt_medium_template_view).
 */
public class NativeTemplateView extends FrameLayout {
    private TextView headlineView;
    private TextView bodyView;
    private Button callToActionView;

    public NativeTemplateView(Context context, int layoutRes) {
        super(context);
        // The layout must hold views with the ids gnt_headline, gnt_body, gnt_cta and
        // gnt_background, which are looked up here and in setStyles.
        LayoutInflater.from(context).inflate(layoutRes, this, true);
        headlineView = findViewById(R.id.gnt_headline);
        bodyView = findViewById(R.id.gnt_body);
        callToActionView = findViewById(R.id.gnt_cta);
    }

    public void setStyles(NativeAdCard card) {
        findViewById(R.id.gnt_background).setBackground(card.getBackground());
        // A card built without a colour gives 0, which Android draws as transparent.
        callToActionView.setBackgroundColor(card.getMainColor());
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        headlineView.setText(nativeAd.getHeadline());
        bodyView.setText(nativeAd.getBody());
        callToActionView.setText(nativeAd.getCallToAction());
    }
}
