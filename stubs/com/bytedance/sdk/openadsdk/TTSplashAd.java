/*
 * Stand-in for the CSJ ad SDK's splash ad (see TTAdSdk): a placeholder view, shown as soon as its
 * listener is set and over a few seconds later.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class TTSplashAd {
    static final long SHOW_MILLIS = 3000;
    private final View view;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    TTSplashAd(View view) {
        this.view = view;
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        view.setOnClickListener(v -> listener.onAdClicked(v, 0));
        listener.onAdShow(view, 0);
        TTAdNative.main().postDelayed(listener::onAdTimeOver, SHOW_MILLIS);
    }
}
