package com.eltarex.android.eduapp18;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

/**
 * The house banner along the bottom of the window, 50dp high over the Unity player. When it gives
 * up, han puts the AdMob banner in its place. It also loads the AdMob interstitial at once.
 */
public class EltarexAd {
	private EltarexAdNetWork eltarexAdNetWork;
	private InterstitialAd interstitial;

	public EltarexAd(final Activity act) {
		String lang = act.getResources().getConfiguration().locale.getLanguage();
		final boolean isJp = lang.equals("ja");
		boolean isTablet = (act.getResources().getConfiguration().screenLayout
		  & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		  (int) (50 * act.getResources().getDisplayMetrics().density), Gravity.BOTTOM);

		// The house banner sends sAd here when its "a" fetch fails.
		Handler han = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				((ViewGroup) eltarexAdNetWork.getParent()).removeView(eltarexAdNetWork);
				AdView adView = new AdView(act, AdSize.BANNER,
				  isJp ? EltarexAdDefUnity.Ad_Admob_ID : EltarexAdDefUnity.Ad_Admob_EN_ID);
				act.addContentView(adView, lp);
				adView.loadAd(new AdRequest());
			}
		};
		eltarexAdNetWork = new EltarexAdNetWork(act, han, "admob",
		  isTablet ? EltarexAdDefUnity.EltarexAdNetworkTablet_NO : EltarexAdDefUnity.EltarexAdNetwork_NO, lang);
		act.addContentView(eltarexAdNetWork, lp);

		interstitial = new InterstitialAd(act,
		  isJp ? EltarexAdDefUnity.Ad_Admob_Interstitial_ID : EltarexAdDefUnity.Ad_Admob_Interstitial_EN_ID);
		interstitial.loadAd(new AdRequest());
	}

	public void showAdmobInterstitial() {
		interstitial.show();
	}

	public void MyDestroy() {
		eltarexAdNetWork.MyDestroy();
	}
}
