/*
 * Holds the two styling values that NativeTemplateView.setStyles applies, built through a fluent
 * builder.
 */
package com.security.master.anti.virus.prod.views;

import android.graphics.drawable.Drawable;

/**
 * Colours a native ad template: the main colour for its call-to-action and a card background.
 */
public class NativeAdCard {
    private int mainColor;
    private Drawable background;

    public int getMainColor() {
        return mainColor;
    }

    public Drawable getBackground() {
        return background;
    }

    public static class NativeAdCardBuilder {
        /**
         * The builder fills one card, and build returns that same instance, so calls made after
         * build still change it. Unset fields stay 0 and null.
         */
        private final NativeAdCard card = new NativeAdCard();

        public NativeAdCardBuilder withMainColor(int mainColor) {
            card.mainColor = mainColor;
            return this;
        }

        public NativeAdCardBuilder withBackground(Drawable background) {
            card.background = background;
            return this;
        }

        public NativeAdCard build() {
            return card;
        }
    }
}
