/*
 * Wraps two ad networks. The two-argument constructor prepares one Google ad request and unit id,
 * which showInterstitial and loadBanner share. The one-argument constructor creates only the
 * StartApp object, so pause and resume need an instance built that way. Each instance is used for
 * one network only.
 */
package com.lanlalin.core;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.lanlalin.R;

public class AdManager {
    private Context context;
    // Google
    private String adUnitId;
    private AdRequest adRequest;
    // StartApp
    private StartAppAd startAppAd;


    public AdManager(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
        adRequest = new AdRequest.Builder().build();
    }

    public void showInterstitial() {
        // create ad
        final InterstitialAd interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(adUnitId);
        interstitial.loadAd(adRequest);
        // The listener shows the interstitial as soon as it loads, so the ad appears later than
        // this call returns.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitial.show();
            }
        });
    }

    public void loadBanner(LinearLayout container, final EventLogger eventLogger, boolean isCentered) {
        Resources resources = context.getResources();
        AdView adView = new AdView(context);
        int width;
        // A centered banner takes its width from the ad_width integer resource, otherwise the
        // smart-banner width; the height is always 50.
        if (isCentered) {
            width = resources.getInteger(R.integer.ad_width);
        } else {
            width = AdSize.SMART_BANNER.getWidth();
        }
        adView.setAdSize(new AdSize(width, 50));
        adView.setAdUnitId(adUnitId);
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(adView);
        adView.loadAd(adRequest);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are logged under "Preview" with a null label.
                eventLogger.sendEvent("Preview", "small advertising pressed", null, 0L);
            }
        });
    }

    /**********************************
     * StartApp Connector
     *********************************/
    public AdManager(Context context) {
        this.context = context;
        // create startapp ad
        startAppAd = new StartAppAd(context);
    }

    public void pause() {
        startAppAd.onPause();
    }

    public void resume() {
        startAppAd.onResume();
    }

}
