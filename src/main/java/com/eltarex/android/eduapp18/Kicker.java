/*
 * Entry points that run work on the UI thread of the hosting activity, which must be a
 * UnityPlayerActivity because each runnable casts it. kickSplash shows an interstitial and
 * kickMoreApps opens the promotion link, each only when the activity's eltarexAd is set, and
 * postAnalyticsEvent forwards an event to the activity.
 */
package com.eltarex.android.eduapp18;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Kicker {
	public void kickPromotion(final Activity acc) {
	}

	public void kickSplash(final Activity acc) {
		acc.runOnUiThread(new Runnable() {
			public void run() {
				UnityPlayerActivity acc2 = (UnityPlayerActivity) acc;
                // When eltarexAd is null this call does nothing.
                if(acc2.eltarexAd != null){
                    acc2.eltarexAd.showAdmobInterstitial();
                }
			}
		});
	}


	public void kickMoreApps(final Activity acc){
		acc.runOnUiThread(new Runnable() {
			public void run() {
				UnityPlayerActivity acc2 = (UnityPlayerActivity) acc;
                if(acc2.eltarexAd != null) {
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(EltarexAdDefUnity.EltarexAdBannerUrlE));
                    acc2.startActivity(it);
                }
			}
		});
	}

	/**
	 * Returns a fixed 10.0 whatever activity is passed.
	 */
	public float getUseAdsTime(final Activity acc){
		return 10.0f;
	}

    public static void postAnalyticsEvent(final Activity acc, final String category, final String action, final String label) {
        acc.runOnUiThread(new Runnable() {
            public void run() {
                UnityPlayerActivity acc2 = (UnityPlayerActivity) acc;
                acc2.postAnalyticsEvent(category,action,label);
            }
        });
    }
}
